/*
 * Robolectric tests that drive StreamingAccountPage through its views, against data set up in
 * StubWorld. open makes a JSON user current and builds the activity, and the lookup helpers always
 * search the TabHost's current tab, so a test switches tabs before reading rows. Loading finishes
 * off the main thread, which is why table checks go through await instead of asserting right after
 * a click. The tests cover sorting, paging, cancelling, opening the trade page, the no-permission
 * view, the loading timeout and the OrderStatus mappings.
 */
package com.evvevik.kingston.accountpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.kingston.accountpage.activity.StreamingAccountPage;
import com.evvevik.kingston.accountpage.dialog.CancelOrderDialog;
import com.evvevik.kingston.accountpage.dialog.OrderActionDialog;
import com.evvevik.kingston.accountpage.util.OrderStatus;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.kingston.tradepage.activity.StreamingTradePage;
import com.evvevik.stub.StubWorld;
import com.evvevik.trade.manager.LoadingTimeoutManager;
import com.evvevik.trade.model.entity.Order;
import com.evvevik.util.app.PageRouter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {

	@Before
	public void noProgressLeft() {
		// The field is static, so a progress dialog left by an earlier test would otherwise break
		// this test's null checks on it.
		OrderStatus.progressDialog = null;
	}

	/** Runs the main looper until done holds; the stand-ins answer on worker threads. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is 5000 ms. Each round idles the main looper so posted results reach the
		// views, then sleeps 5 ms to let the worker threads progress.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	static StreamingAccountPage open(JSONObject user) {
		StubWorld.setCurrent(user);
		// setup drives the activity through create, start and resume, so its views exist when this
		// returns.
		return Robolectric.buildActivity(StreamingAccountPage.class).setup().get();
	}

	static View tab(StreamingAccountPage page) {
		// Every helper below resolves ids inside this view, so rows belonging to other tabs are
		// never seen.
		return ((TabHost) page.findViewById(android.R.id.tabhost)).getCurrentView();
	}

	static View find(StreamingAccountPage page, int id) {
		return tab(page).findViewById(id);
	}

	/** The user picks a period; the spinner of a tab that is laid out reports it. */
	static void choosePeriod(StreamingAccountPage page, int position) {
		Spinner spinner = (Spinner) find(page, R.id.order_list_period);
		// Passing false avoids an animated selection. Firing the listener by hand right afterwards
		// makes the page react to the new position at once.
		spinner.setSelection(position, false);
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
	}

	static ViewGroup table(StreamingAccountPage page) {
		return (ViewGroup) find(page, R.id.order_list_table);
	}

	/** The given cell of every row shown, top down. */
	static List<String> column(StreamingAccountPage page, int cell) {
		List<String> result = new ArrayList<String>();
		// The table is fetched again for each row, and every row must contain a TextView with the
		// given id.
		for (int i = 0; i < table(page).getChildCount(); i++) {
			result.add(((TextView) table(page).getChildAt(i).findViewById(cell)).getText().toString());
		}
		return result;
	}

	static String summary(StreamingAccountPage page) {
		return ((TextView) find(page, R.id.order_list_summary)).getText().toString();
	}

	static void click(StreamingAccountPage page, int id) {
		find(page, id).performClick();
	}

	@Test
	public void listsTheOrdersOfThePeriodSortedWithNamesAndStatus() throws Exception {
		StreamingAccountPage page = open(StubWorld.account("demo"));
		choosePeriod(page, 0);

		// the last 3 days up to the server date, highest price first
		await(() -> column(page, R.id.order_row_code).equals(Arrays.asList("00700", "00005", "00001")));
		// These rows line up with the codes above, so the names, statuses and three-decimal prices
		// belong to the same orders, highest price first.
		assertEquals(Arrays.asList("TENCENT", "HSBC HOLDINGS", "CKH HOLDINGS"), column(page, R.id.order_row_name));
		assertEquals(Arrays.asList("Filled", "In Market", "Partially Filled"), column(page, R.id.order_row_status));
		assertEquals(Arrays.asList("410.200", "60.500", "45.100"), column(page, R.id.order_row_price));
		assertEquals("82,040", column(page, R.id.order_row_amount).get(0));
		assertEquals("2026-12-15 10:15:45", column(page, R.id.order_row_time).get(0));
		View status = table(page).getChildAt(0).findViewById(R.id.order_row_status);
		// The status cell of a Filled order is painted in this colour.
		assertEquals(Color.parseColor("#AFFF3E"), ((ColorDrawable) status.getBackground()).getColor());
		assertEquals("Page 1 of 1", summary(page));
		// The first dialog shown is the loading progress; by this point it is hidden and its
		// static reference is cleared.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		assertNull(OrderStatus.progressDialog);

		// a longer period through search, then by time, latest first
		((Spinner) find(page, R.id.order_list_period)).setSelection(1, false);
		click(page, R.id.order_list_search);
		await(() -> column(page, R.id.order_row_code).equals(Arrays.asList("00700", "00388", "00005", "00001")));
		click(page, R.id.order_list_sort_second);
		await(() -> column(page, R.id.order_row_code).equals(Arrays.asList("00700", "00005", "00001", "00388")));
		// Pressing the first sort button again restores the price order seen right after the
		// search.
		click(page, R.id.order_list_sort_first);
		await(() -> column(page, R.id.order_row_code).equals(Arrays.asList("00700", "00388", "00005", "00001")));

		// The info button opens a dialog that is already showing, with no looper idle needed.
		click(page, R.id.order_list_info);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cancelsAnOpenOrderOfTheSecondAccount() throws Exception {
		StreamingAccountPage page = open(StubWorld.account("demo"));
		((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The second tab holds the second trading account. It is selected before a period is
		// chosen because the helpers read the current tab.
		choosePeriod(page, 0);
		await(() -> column(page, R.id.order_row_status).equals(Arrays.asList("In Market")));
		assertEquals("00941", column(page, R.id.order_row_code).get(0));

		// Tapping a row opens the action dialog for that order.
		table(page).getChildAt(0).performClick();
		Dialog actions = ShadowDialog.getLatestDialog();
		assertTrue(actions instanceof OrderActionDialog);
		// The submit button closes the action dialog and opens the cancel confirmation, which
		// shows the order number.
		actions.findViewById(R.id.order_action_dialog_submit_button).performClick();
		assertFalse(actions.isShowing());

		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof CancelOrderDialog);
		assertEquals("O2001", ((TextView) confirm.findViewById(R.id.cancel_order_dialog_order_no_text_view)).getText().toString());
		// Confirming sends the cancel. The row's status changes once the answer arrives, and by
		// then the confirmation is gone.
		confirm.findViewById(R.id.cancel_order_dialog_confirm_button).performClick();
		await(() -> column(page, R.id.order_row_status).equals(Arrays.asList("Cancelled")));
		assertFalse(confirm.isShowing());
	}

	@Test
	public void detailOpensTheOrderPageWithTheOrder() throws Exception {
		// PageRouter.open starts nothing for an unknown id, so the detail button's navigation
		// needs this mapping before the trade page can start.
		PageRouter.getInstance().register((short) 302, StreamingTradePage.class);
		StreamingAccountPage page = open(StubWorld.account("demo"));
		choosePeriod(page, 0);
		// Waits for the three demo orders before tapping the first one, which has the highest
		// price.
		await(() -> column(page, R.id.order_row_code).size() == 3);

		table(page).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.order_action_dialog_secondary_button).performClick();
		// The trade page is built from the exact intent that the account page started.
		StreamingTradePage trade = Robolectric.buildActivity(StreamingTradePage.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		String shown = ((TextView) trade.findViewById(R.id.trade_page_order)).getText().toString();
		// The shown text must hold the order number, name, status and lot size of the tapped
		// order.
		assertTrue(shown, shown.contains("O1002") && shown.contains("TENCENT") && shown.contains("Filled")
				&& shown.contains("Lot size 100"));
	}

	@Test
	public void aUserWithoutTradingAccountSeesNoPermission() {
		StreamingAccountPage page = open(StubWorld.account("viewer"));
		// A user without trading accounts gets a WebView instead of the order list; the HTML it
		// loaded is checked for both strings.
		WebView web = (WebView) tab(page).findViewById(R.id.no_permission_web_view);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("No Permission") && html.contains("(852)"));
	}

	@Test
	public void pagesTwentyOrdersAtATimeWithinBounds() throws Exception {
		// Creates 45 sell orders of stock 5, priced 100 to 144 and all Waiting, which make three
		// pages of 20, 20 and 5 rows.
		JSONArray orders = new JSONArray();
		for (int i = 0; i < 45; i++) {
			orders.put(new JSONObject().put("id", "P" + i).put("stockCode", "5").put("side", "S")
					.put("price", String.valueOf(100 + i)).put("quantity", "400").put("filled", "0")
					.put("status", "Waiting").put("time", "20261215100000").put("remark", ""));
		}
		// The orders are stored under account P1 in the shared data, and the user built below
		// lists only P1.
		StubWorld.data().getJSONObject("orders").put("P1", orders);
		StreamingAccountPage page = open(new JSONObject().put("tradingAccounts", new JSONArray().put("P1")));
		choosePeriod(page, 0);
		await(() -> "Page 1 of 3".equals(summary(page)));
		assertEquals(20, table(page).getChildCount());
		// Highest price comes first, so page 1 starts at 144 and page 2 at 124.
		assertEquals("144.000", column(page, R.id.order_row_price).get(0));

		// Prev and first are ignored on page 1. Idling without await confirms that no reload
		// changes the summary.
		click(page, R.id.order_list_prev);
		click(page, R.id.order_list_first);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Page 1 of 3", summary(page));

		click(page, R.id.order_list_last);
		await(() -> "Page 3 of 3".equals(summary(page)));
		// The last page holds the 5 lowest prices, from 104 down to 100.
		assertEquals(Arrays.asList("104.000", "103.000", "102.000", "101.000", "100.000"), column(page, R.id.order_row_price));
		click(page, R.id.order_list_next);
		// Next is ignored on the last page as well.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Page 3 of 3", summary(page));

		click(page, R.id.order_list_prev);
		await(() -> "Page 2 of 3".equals(summary(page)));
		assertEquals("124.000", column(page, R.id.order_row_price).get(0));
		click(page, R.id.order_list_first);
		await(() -> "Page 1 of 3".equals(summary(page)));
		click(page, R.id.order_list_next);
		await(() -> "Page 2 of 3".equals(summary(page)));
	}

	@Test
	public void theProgressClosesAtTheTimeoutWhenNoAnswerComes() throws Exception {
		String date = StubWorld.data().getString("serverDate");
		// A server date of unknown means the order query gets no answer, so only the timeout can
		// close the progress. The finally block restores the date for later tests.
		StubWorld.data().put("serverDate", "unknown");
		try {
			StreamingAccountPage page = open(StubWorld.account("snap"));
			choosePeriod(page, 0);
			shadowOf(Looper.getMainLooper()).idle();
			ProgressDialog progress = OrderStatus.progressDialog;
			assertTrue(progress.isShowing());
			// Lets background work start before the looper clock is advanced.
			Thread.sleep(100);
			// Advancing the main looper clock by TIMEOUT_MS runs the timeout without waiting that
			// long in real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadingTimeoutManager.TIMEOUT_MS));
			assertFalse(progress.isShowing());
			assertNull(OrderStatus.progressDialog);
			// No rows were added, because no answer came.
			assertEquals(0, table(page).getChildCount());
		} finally {
			StubWorld.data().put("serverDate", date);
		}
	}

	@Test
	public void onlyOpenOrdersOfferCancelAndModify() throws Exception {
		StreamingAccountPage page = open(StubWorld.account("snap"));
		// Final statuses must hide the submit and primary buttons, and open statuses must show
		// them.
		String[] finals = { "Cancel", "Approval Rejected", "Filled", "Market Close Cancel", "Reject New", "Reject", "Override Rejected" };
		String[] open = { "In Market", "Partially Filled", "Waiting", "Approving" };
		for (String[] statuses : new String[][] { finals, open }) {
			for (String status : statuses) {
				// Only the status is set on the Order, and that is all the dialog needs to decide
				// which buttons to show.
				OrderActionDialog dialog = new OrderActionDialog(page, null, new Order(new JSONObject().put("status", status)));
				dialog.show();
				// The identity comparison works because the loop iterates over these two array
				// objects themselves.
				int expected = statuses == finals ? View.GONE : View.VISIBLE;
				assertEquals(status, expected, dialog.findViewById(R.id.order_action_dialog_submit_button).getVisibility());
				assertEquals(status, expected, dialog.findViewById(R.id.order_action_dialog_primary_button).getVisibility());
				dialog.dismiss();
			}
		}
	}

	@Test
	public void statusTextsColoursAndPeriods() {
		StreamingAccountPage page = open(StubWorld.account("snap"));
		for (String status : OrderStatus.statusColors.keySet()) {
			// Every status that has a colour also needs a text and an entry in the black colour
			// table.
			assertTrue(status, OrderStatus.getStatusText(page, status) != null && OrderStatus.blackStatusColors.containsKey(status));
		}
		// The unmapped status Host Reg comes back unchanged, while cancel gives null.
		assertEquals("Host Reg", OrderStatus.getStatusText(page, "Host Reg"));
		assertNull(OrderStatus.getStatusText(page, "cancel"));
		for (String type : new String[] { "L", "E", "S", "A", "O" }) {
			// Converting each of the five type codes to text and back must return the same code.
			assertEquals(type, OrderStatus.toOrderTypeCode(page, OrderStatus.toOrderTypeText(page, type)));
		}

		int[] periods = { R.string.period_today, R.string.period_week, R.string.period_month, R.string.period_all };
		int[] days = { 3, 7, 14, 30 };
		for (int i = 0; i < periods.length; i++) {
			// The four period labels map to 3, 7, 14 and 30 days, and any other label falls back
			// to 3.
			assertEquals(days[i], OrderStatus.getValidityDays(page, page.getString(periods[i])));
		}
		assertEquals(3, OrderStatus.getValidityDays(page, "Last year"));
	}
}
