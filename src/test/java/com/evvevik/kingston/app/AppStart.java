package com.evvevik.kingston.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvevik.kingston.gui.loading.activity.LoadingPageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way the launcher does, under Robolectric, and prints what each screen and
 * dialog shows. -Dsteps=a,b,@Label then acts as a user would, step by step, on the dialog shown
 * last or else the page: "@Label" presses what shows that label, any other step is typed into the
 * first empty text field. Run:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dsteps=demo,demo123,@Login
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private Activity current;
	private Dialog shownDialog;

	@Test
	public void start() throws Exception {
		current = Robolectric.buildActivity(LoadingPageActivity.class).setup().get();
		print();
		settle(1500);
		for (String step : System.getProperty("steps", "").split(",")) {
			if (step.isEmpty()) {
				continue;
			}
			View root = shownDialog != null && shownDialog.isShowing()
					? shownDialog.getWindow().getDecorView() : current.getWindow().getDecorView();
			View target = find(root, step);
			System.out.println(">> " + (step.startsWith("@") ? "press " + step.substring(1) : "type " + step)
					+ (target == null ? ": nothing to do it on" : ""));
			if (target instanceof EditText) {
				((EditText) target).setText(step);
			} else if (target instanceof Spinner) {
				Spinner spinner = (Spinner) target;
				int position = items(spinner).indexOf(step.substring(1));
				spinner.setSelection(position, false);
				spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
			} else if (target != null) {
				// A label inside a clickable row presses the row.
				while (!target.isClickable() && target.getParent() instanceof View) {
					target = (View) target.getParent();
				}
				target.performClick();
			}
			settle(2500);
		}
	}

	/**
	 * "@Label": the visible view showing or described by that label, or the spinner offering it;
	 * else the first visible empty text field.
	 */
	private static View find(View view, String step) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (step.startsWith("@") && (step.substring(1).equals(String.valueOf(view.getContentDescription()))
				|| view instanceof Spinner && items((Spinner) view).contains(step.substring(1)))) {
			return view;
		}
		if (view instanceof TabHost && ((TabHost) view).getCurrentView() != null
				&& find(((TabHost) view).getCurrentView(), step) != null) {
			return find(((TabHost) view).getCurrentView(), step);
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (step.startsWith("@") ? text.toString().equals(step.substring(1))
					: view instanceof EditText && text.length() == 0) {
				return view;
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), step);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper for a while, following each page the app opens and each dialog it shows. */
	private void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(page, next).setup().get();
			}
		}
		shownDialog = ShadowDialog.getLatestDialog();
		if (shownDialog != null && shownDialog.isShowing()) {
			System.out.println("== dialog " + shownDialog.getClass().getSimpleName() + " on " + current.getClass().getSimpleName());
			printTree(shownDialog.getWindow().getDecorView(), "   ");
		} else {
			print();
		}
	}

	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(String.valueOf(spinner.getItemAtPosition(i)));
		}
		return items;
	}

	private void print() {
		System.out.println("== page " + current.getClass().getSimpleName());
		printTree(current.getWindow().getDecorView(), "   ");
	}

	private static void cells(View view, StringBuilder row) {
		if (view instanceof TextView) {
			row.append(" | ").append(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			cells(((ViewGroup) view).getChildAt(i), row);
		}
	}

	private static void printTree(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TableRow) {
			// One line a row, its cells apart by " | ".
			StringBuilder row = new StringBuilder();
			cells(view, row);
			System.out.println(indent + "row:" + row);
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof TabHost && ((TabHost) view).getCurrentView() != null) {
			// Robolectric's TabHost keeps the tab's content out of the view tree.
			printTree(((TabHost) view).getCurrentView(), indent);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTree(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
