/*
 * Keeps a back stack of Robolectric ActivityControllers in pages. current always points at the
 * activity of the last one, and shownDialog at the topmost dialog still showing. start launches
 * the loading page, then turns each step into a key press, a text entry, a tab or spinner choice,
 * or a click, aimed at shownDialog if it shows and else at current. Every step ends in settle.
 * settle runs the main looper, builds pages for the intents the app starts, pops pages that
 * finish, and then refreshes shownDialog and prints the screen. find, tabs and items locate
 * targets; printTree and cells print the view tree.
 */
package com.evvevik.kingston.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvevik.kingston.gui.loading.activity.LoadingPageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app the way the launcher does, under Robolectric, and prints what each screen and
 * dialog shows. -Dsteps=a,b,@Label then acts as a user would, step by step, on the dialog shown
 * on top or else the page: "@Label" presses what shows that label, "!back" presses the back key,
 * "!waitN" waits N seconds, any other step is typed into the first empty text field. Pages are
 * paused, stopped and resumed as Android does. Run:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dsteps=demo,demo123,@Login
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The pages opened so far, the current one last. */
	private final List<ActivityController<? extends Activity>> pages = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Reset at every settle pass to the activity of the last controller in pages.
	 */
	private Activity current;
	/**
	 * The last still-showing dialog from Robolectric's shown list. It is refreshed only at the end
	 * of settle, so it describes the screen that was printed.
	 */
	private Dialog shownDialog;

	@Test
	public void start() throws Exception {
		// setup takes the page through create, start and resume and makes it visible, as a
		// launcher start would.
		pages.add(Robolectric.buildActivity(LoadingPageActivity.class).setup());
		current = pages.get(0).get();
		print();
		// Gives the loading page 1.5 s to run what it posts before any step acts.
		settle(1500);
		// With no steps property the split gives one empty string, which is skipped, so the run
		// only prints the first screens. "a,,b" runs a and b.
		for (String step : System.getProperty("steps", "").split(",")) {
			if (step.isEmpty()) {
				continue;
			}
			// "!wait3" gives substring "3" and a settle of 3000 ms. A non-numeric suffix throws
			// NumberFormatException and ends the test.
			if (step.startsWith("!wait")) {
				System.out.println(">> wait " + step.substring(5) + " s");
				settle(Long.parseLong(step.substring(5)) * 1000);
				continue;
			}
			if (step.equals("!back")) {
				System.out.println(">> press back");
				// Down and up are each sent to the dialog if it still shows, else to the page.
				for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
					KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
					if (shownDialog != null && shownDialog.isShowing()) {
						shownDialog.dispatchKeyEvent(key);
					} else {
						current.dispatchKeyEvent(key);
					}
				}
				settle(2500);
				continue;
			}
			// While a dialog shows, the search starts from its window, so nothing on the page
			// behind it can be matched.
			View root = shownDialog != null && shownDialog.isShowing()
					? shownDialog.getWindow().getDecorView() : current.getWindow().getDecorView();
			View target = find(root, step);
			// A step with no target is only reported; the settle below still runs.
			System.out.println(">> " + (step.startsWith("@") ? "press " + step.substring(1) : "type " + step)
					+ (target == null ? ": nothing to do it on" : ""));
			// find returns a TabHost only for an "@" step, so substring(1) is the label here. Its
			// position in tabs() selects the tab.
			if (target instanceof TabHost) {
				((TabHost) target).setCurrentTab(tabs((TabHost) target).indexOf(step.substring(1)));
			} else if (target instanceof EditText) {
				((EditText) target).setText(step);
			} else if (target instanceof Spinner) {
				Spinner spinner = (Spinner) target;
				int position = items(spinner).indexOf(step.substring(1));
				spinner.setSelection(position, false);
				// Calls the page's selection listener directly, with the position used as both
				// position and id, so the page reacts within this step.
				spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
			} else if (target != null) {
				// A label inside a clickable row presses the row; inside a list's row, chooses that row.
				while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
					// The climb stops at the first clickable ancestor, at the top of the tree, or
					// just below an AdapterView.
					target = (View) target.getParent();
				}
				if (target.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) target.getParent();
					// Position comes from the row view and id from the adapter, as a real row tap
					// passes them.
					int position = list.getPositionForView(target);
					list.performItemClick(target, position, list.getItemIdAtPosition(position));
				} else {
					target.performClick();
				}
			}
			// Each acting step is followed by 2.5 s of settling and a fresh printout.
			settle(2500);
		}
	}

	/**
	 * "@Label": the visible view showing or described by that label, or the spinner or tab host
	 * offering it; else the first visible empty text field.
	 */
	private static View find(View view, String step) {
		// Hidden subtrees are skipped whole, so nothing inside an invisible or gone view is ever
		// chosen.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The content description is checked before text, so views without text can still be
		// pressed by their description. A spinner matches when any of its items reads as the
		// label.
		if (step.startsWith("@") && (step.substring(1).equals(String.valueOf(view.getContentDescription()))
				|| view instanceof Spinner && items((Spinner) view).contains(step.substring(1)))) {
			return view;
		}
		if (view instanceof TabHost && step.startsWith("@") && tabs((TabHost) view).contains(step.substring(1))) {
			return view;
		}
		// The current tab's content is searched separately because it is not reached through the
		// host's children.
		if (view instanceof TabHost && ((TabHost) view).getCurrentView() != null
				&& find(((TabHost) view).getCurrentView(), step) != null) {
			return find(((TabHost) view).getCurrentView(), step);
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// For "@" steps any TextView with exactly that text matches, buttons included. Any
			// other step matches only an empty EditText, so with "demo,demo123" the first fills
			// the name field, and the second, finding it no longer empty, fills the next field.
			if (step.startsWith("@") ? text.toString().equals(step.substring(1))
					: view instanceof EditText && text.length() == 0) {
				return view;
			}
		}
		// Depth-first in child order, and the first match wins. For a view that is not a group the
		// loop stops at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), step);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Runs the main looper for a while, its clock moving with the time waited, following each page
	 * the app opens or finishes and each dialog it shows.
	 */
	private void settle(long millis) throws Exception {
		// The deadline is wall-clock. Each pass sleeps 100 ms so worker threads can run, then
		// moves the looper clock 100 ms so posted delays keep pace; 2500 ms gives about 25 passes.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			ActivityController<? extends Activity> top = pages.get(pages.size() - 1);
			// getNextStartedActivity consumes the intent, so each start is followed only once.
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null) {
				// The page left behind is paused before the new one starts, and stopped after.
				top.pause();
				// The page class comes from the intent's component and is built with that intent,
				// so it sees the intent's extras.
				Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				pages.add(Robolectric.buildActivity(page, next).setup());
				top.stop();
			} else if (current.isFinishing()) {
				// The page below that has not finished comes back; with none, the app has closed.
				ActivityController<? extends Activity> below = null;
				// Keeps the last page not finishing. For pages A, B, C with only C finishing,
				// below is B; with B and C finishing, it is A.
				for (ActivityController<? extends Activity> page : pages) {
					below = page.get().isFinishing() ? below : page;
				}
				if (below != null) {
					top.pause();
					// Drops every page above below, finished ones included, so current becomes
					// below.
					pages.subList(pages.indexOf(below) + 1, pages.size()).clear();
					// below was stopped when the page above it opened, so it is restarted before
					// resuming.
					below.restart().resume();
					top.stop();
				}
			}
			current = pages.get(pages.size() - 1).get();
		}
		shownDialog = null;
		// The last showing dialog in the shown list wins, which is the one on top.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				shownDialog = dialog;
			}
		}
		if (current.isFinishing()) {
			System.out.println("== no page is open: the app has closed");
		} else if (shownDialog != null) {
			System.out.println("== dialog " + shownDialog.getClass().getSimpleName() + " on " + current.getClass().getSimpleName());
			printTree(shownDialog.getWindow().getDecorView(), "   ");
		} else {
			print();
		}
	}

	/** The tabs' indicator labels: Robolectric's TabHost keeps its tabs out of the TabWidget. */
	private static List<String> tabs(TabHost host) {
		List<String> labels = new ArrayList<String>();
		// Reads the shadow's private tabSpecs list by reflection and takes each spec's indicator
		// label.
		for (Object spec : ReflectionHelpers.<List<?>>getField(Shadow.extract(host), "tabSpecs")) {
			labels.add(((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorLabel());
		}
		return labels;
	}

	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items are compared through String.valueOf, so a spinner label is whatever its items'
			// toString gives.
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
			// Collects the text of every TextView under the row, depth-first, each one prefixed
			// with " | ".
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
		// TextViews with empty text print nothing themselves, but their children, if any, are
		// still visited.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof TabHost && ((TabHost) view).getCurrentView() != null) {
			// Robolectric's TabHost keeps the tabs and the tab's content out of the view tree.
			System.out.println(indent + "tabs: " + tabs((TabHost) view) + ", showing " + tabs((TabHost) view).get(((TabHost) view).getCurrentTab()));
			printTree(((TabHost) view).getCurrentView(), indent);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTree(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
