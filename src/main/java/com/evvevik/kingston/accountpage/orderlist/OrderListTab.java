/*
 * Builds and drives a paged order-list tab: the period spinner and search button turn a day count
 * into a server-date request, and onServerDate asks for orders from that many days back up to the
 * server date. Orders arrive through onOrder into pendingOrders, while the list in orders is
 * sorted and shown 20 rows per page by showOrders. For each page, stock codes collect in
 * pendingIds, names are requested in batches of five, each named stock then gets an info request,
 * and onStockInfo asks OrderBookManager to refresh once every named stock has its info. A shared
 * progress dialog kept in OrderStatus, backed by a timeout, spans each load. Stock-name,
 * stock-data-end and orders-loaded callbacks are posted to a handler bound to the constructing
 * thread, while onStockInfo runs on whatever thread calls it.
 */
package com.evvevik.kingston.accountpage.orderlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvevik.common.ui.R;
import com.evvevik.gui.code.CodeMapper;
import com.evvevik.gui.info.InfoDialogFactory;
import com.evvevik.gui.table.TableCleaner;
import com.evvevik.kingston.accountpage.callback.OrderActionController;
import com.evvevik.kingston.accountpage.callback.OrderController;
import com.evvevik.kingston.accountpage.callback.OrderDialogListener;
import com.evvevik.kingston.accountpage.callback.PageNavigator;
import com.evvevik.kingston.accountpage.comparator.OrderPriceComparator;
import com.evvevik.kingston.accountpage.comparator.OrderTimeComparator;
import com.evvevik.kingston.accountpage.dialog.CancelOrderDialog;
import com.evvevik.kingston.accountpage.dialog.OrderActionDialog;
import com.evvevik.kingston.accountpage.manager.OrderBookManager;
import com.evvevik.kingston.accountpage.util.OrderStatus;
import com.evvevik.stream.exception.StreamException;
import com.evvevik.stream.listener.StockInfoListener;
import com.evvevik.stream.listener.StockNameListener;
import com.evvevik.stream.message.response.StockInfoResponse;
import com.evvevik.stream.message.response.StockNameResponse;
import com.evvevik.stream.service.StreamListenerRegistry;
import com.evvevik.stream.service.StreamSubscriber;
import com.evvevik.trade.listener.LoadingTimeoutListener;
import com.evvevik.trade.listener.OrderListener;
import com.evvevik.trade.listener.ServerDateListener;
import com.evvevik.trade.manager.LoadingTimeoutManager;
import com.evvevik.trade.manager.OrderHistoryRequester;
import com.evvevik.trade.manager.TradeListenerRegistry;
import com.evvevik.trade.model.entity.Order;
import com.evvevik.trade.model.entity.ServerDate;
import com.evvevik.util.helper.NumberFormatter;
import com.evvevik.util.app.TempStore;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One object serves as the tab content factory, the click and spinner listener, and the receiver
 * of the stream and trade callbacks that addListeners registers under accountId.
 */
public final class OrderListTab implements View.OnClickListener, AdapterView.OnItemSelectedListener, TabHost.TabContentFactory,
		OrderListener, LoadingTimeoutListener, ServerDateListener, StockNameListener, StockInfoListener,
		OrderController, OrderActionController, OrderDialogListener {
	
	/**
	 * Bound to the Looper of the constructing thread, so the posted tasks run on that thread
	 * rather than on the caller's thread.
	 */
	private Handler mainHandler = null;
	
	private PageNavigator listener = null;
	/**
	 * Also bound to the constructing thread; it carries only the show and hide tasks for the
	 * progress dialog.
	 */
	private Handler loadHandler = null;
	
	/**
	 * Non-null while an action dialog is open; a row click opens a new dialog only when this is
	 * null, and dismissOrderDialog resets it.
	 */
	private OrderActionDialog orderDialog = null;
	
	/**
	 * Sort code handed to sortOrders and OrderBookManager.refresh: 1 sorts by price and 3 by time,
	 * and any other value leaves the list as it is. The default of 1 matches the first radio,
	 * which bindSortRadios shows as on.
	 */
	int sortType = 1;
	/**
	 * One-based page number read by pageOffset; stays -1 until a page is chosen.
	 */
	int currentPage = -1;
	int pageCount = -1;
	
	/**
	 * Language code sent with every stock-name request and cancel. refreshLabels replaces it.
	 */
	private byte languageCode = 2;
	
	TableLayout orderTable = null;
	
	private View rootView = null;
	Activity activity = null;
	LayoutInflater inflater = null;
	
	/**
	 * Key under which every listener is registered and removed and every stream request or cancel
	 * is sent.
	 */
	private byte accountId = -1;
	
	private ArrayAdapter<String> periodAdapter = null;
	
	/**
	 * Maps an order id to its row position within the current page (0 to 19); showOrders rebuilds
	 * it for each page.
	 */
	ConcurrentHashMap<String, Integer> rowIndexByKey = null;
	
	/**
	 * Stock code to name, filled by applyStockNames; showOrders and a row click read from it.
	 */
	ConcurrentHashMap<Integer, String> stockNames = null;
	/**
	 * Stock code to lot size and to spread type, both filled by onStockInfo.
	 */
	private ConcurrentHashMap<Integer, Integer> lotSizes = null;
	private ConcurrentHashMap<Integer, String> stockCache = null;
	private ConcurrentHashMap<Integer, Byte>  spreadTypes = null;
	
	/**
	 * Stock codes of the shown page whose details were requested, each held once; the same list is
	 * passed to the cancel calls.
	 */
	ArrayList<Integer> pendingIds = null;
	
	private Button infoButton = null;
	
	private ImageButton searchButton = null;
	
	private Spinner periodSpinner = null;
	
	private RadioButton sortRadioFirst = null;
	private RadioButton sortRadioSecond = null;

	private Button firstPageButton = null;
	private Button prevPageButton = null;
	TextView summaryText = null;
	private Button nextPageButton = null;
	private Button lastPageButton = null;
	
	/**
	 * Orders gathered by onOrder; orders is the list that gets sorted and paged.
	 */
	ArrayList<Order> pendingOrders = null;
	ArrayList<Order> orders = null;
	
	private Order selectedOrder = null;
	
	private ScrollView scrollView = null;
	
	/**
	 * Filled with the display size in the constructor; showOrders uses its width for every row.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	
	/**
	 * Days before the server date at which the order query starts; onServerDate reads it.
	 */
	private int dayOffset = 0;
	
	public OrderListTab(Activity activity, byte accountId, PageNavigator listener) {
		super();
		
		this.activity = activity;
		this.listener = listener;
		
		this.accountId = accountId;
		
		// Must run before any rows are built, since showOrders reads the width from these metrics.
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		rowIndexByKey = new ConcurrentHashMap<String, Integer>();
		
		stockNames = new ConcurrentHashMap<Integer, String>();
		lotSizes = new ConcurrentHashMap<Integer, Integer>();
		stockCache = new ConcurrentHashMap<Integer, String>();
		spreadTypes = new ConcurrentHashMap<Integer, Byte>();
		
		pendingIds = new ArrayList<Integer>();
		pendingOrders = new ArrayList<Order>();
		orders = new ArrayList<Order>();
		
		// The no-argument Handler constructor needs a Looper on the current thread, so the tab has
		// to be built on a looper thread such as the UI thread.
		loadHandler = new Handler();
		
		mainHandler = new Handler();
		
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without a parent, so the root's own layout parameters are not applied here.
		rootView = inflater.inflate(R.layout.order_list, null);
		rootView.setPadding(0, 0, 0, 0);
		
		if (scrollView == null) {
			scrollView = (ScrollView) rootView.findViewById(R.id.order_list_scroll);
		}
		
		if (infoButton == null) {
			infoButton = (Button) rootView.findViewById(R.id.order_list_info);
			infoButton.setOnClickListener(this);
		}
		
		if (searchButton == null) {
			searchButton = (ImageButton) rootView.findViewById(R.id.order_list_search);
			searchButton.setOnClickListener(this);
		}
		
		if (periodSpinner == null) {
			periodSpinner = (Spinner) rootView.findViewById(R.id.order_list_period);
			
			// The adapter must exist before populatePeriodOptions is called below, because that
			// method clears and refills it.
			periodAdapter = new ArrayAdapter<String>(this.activity, R.layout.spinner_item); 
			periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			periodSpinner.setAdapter(periodAdapter);
			
			// The adapter must exist before this call, because populatePeriodOptions clears and
			// refills it.
			populatePeriodOptions();
			
			periodSpinner.setOnItemSelectedListener(this);
		}
		
		if (sortRadioFirst == null) {
			sortRadioFirst = (RadioButton) rootView.findViewById(R.id.order_list_sort_first);
			sortRadioFirst.setOnClickListener(this);
		}
		
		if (sortRadioSecond == null) {
			sortRadioSecond = (RadioButton) rootView.findViewById(R.id.order_list_sort_second);
			sortRadioSecond.setOnClickListener(this);
		}
		
		bindSortRadios();
		
		firstPageButton = (Button) rootView.findViewById(R.id.order_list_first);
		firstPageButton.setOnClickListener(this);
		
		prevPageButton = (Button) rootView.findViewById(R.id.order_list_prev);
		prevPageButton.setOnClickListener(this);
		
		summaryText = (TextView) rootView.findViewById(R.id.order_list_summary);
		
		nextPageButton = (Button) rootView.findViewById(R.id.order_list_next);
		nextPageButton.setOnClickListener(this);
		
		lastPageButton = (Button) rootView.findViewById(R.id.order_list_last);
		lastPageButton.setOnClickListener(this);
		
		bindSortRadios();
		
		orderTable = (TableLayout) rootView.findViewById(R.id.order_list_table);
	}
	
	/**
	 * Moves the tab back to the first page; nothing is reloaded here.
	 */
	static void resetPage(OrderListTab tab) {
		tab.currentPage = 1;
	}

	/**
	 * Re-applies localized texts and repopulates the period options. The language code of the
	 * stock-name requests is derived from the given language.
	 */
	public final void refreshLabels(short language) {
		// Later stock-name requests and cancels use the new code. Cancels for names requested
		// under the old code are sent with this new one.
		languageCode = CodeMapper.toByteCode(language);
		
		((RadioButton) rootView.findViewById(R.id.order_list_sort_first)).setText(activity.getText(R.string.sort_by_price));
		((RadioButton) rootView.findViewById(R.id.order_list_sort_second)).setText(activity.getText(R.string.sort_by_time));
		
		((TextView) rootView.findViewById(R.id.order_list_sort_label)).setText(R.string.sort_label);
		
		periodSpinner.setPromptId(R.string.period_prompt);
		
		populatePeriodOptions();
	}
	
	/**
	 * Always fills the same four options in the same order (today, week, month, all);
	 * OrderStatus.getValidityDays turns the selected label into a day count, so the labels must
	 * match what it expects.
	 */
	private void populatePeriodOptions() {
		periodAdapter.clear();
		
		periodAdapter.add(activity.getText(R.string.period_today).toString());
		periodAdapter.add(activity.getText(R.string.period_week).toString());
		periodAdapter.add(activity.getText(R.string.period_month).toString());
		periodAdapter.add(activity.getText(R.string.period_all).toString());
		
		periodAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Pairs with removeListeners, which removes the same registrations by accountId; the
	 * OrderBookManager listener is a single slot that this tab takes over.
	 */
	public final void addListeners() {
		OrderBookManager.getInstance().setListener(this);
		
		StreamListenerRegistry.getInstance().addStockInfoListener(accountId, this);
		StreamListenerRegistry.getInstance().addStockNameListener(accountId, this);
		
		TradeListenerRegistry.getInstance().addOrderListener(accountId, this);
		TradeListenerRegistry.getInstance().addServerDateListener(accountId, this);
	}

	public final void removeListeners() {
		StreamListenerRegistry.getInstance().removeStockInfoListener(accountId);
		StreamListenerRegistry.getInstance().removeStockNameListener(accountId);
		
		OrderBookManager.getInstance().clearListener();
		
		TradeListenerRegistry.getInstance().removeOrderListener(accountId);
		TradeListenerRegistry.getInstance().removeServerDateListener(accountId);
	}
	
	/**
	 * Cancels by the codes in pendingIds, so it must run before clearStockData empties that list;
	 * each cancel swallows its own StreamException so the second still runs.
	 */
	public final void unsubscribeStocks() {
		try {
			StreamSubscriber.getInstance().cancelStockNames(accountId, pendingIds, languageCode);
		} catch (StreamException e) {}
		
		try {
			StreamSubscriber.getInstance().cancelStockInfo(accountId, pendingIds);
		} catch (StreamException e) {}
	}
	
	/**
	 * Removes every row, blanks the page summary and scrolls back to the top.
	 */
	public final void clearTable() {
		summaryText.setText("");
		
		TableCleaner.clear(orderTable);
		
		System.gc();
		
		scrollView.scrollTo(0, 0);
	}
	
	public final void clearStockData() {
		stockNames.clear();
		stockCache.clear();
		lotSizes.clear();
		pendingIds.clear();
		spreadTypes.clear();
	}
	
	/**
	 * The timeout starts only when no dialog is showing yet, so repeated loads do not restart it;
	 * the dialog itself is shown later by the posted task.
	 */
	private void startLoad() {
		if (OrderStatus.progressDialog == null) {
			LoadingTimeoutManager.getInstance().start(this);
		}
		
		loadHandler.post(new ProgressDialogTask(this));
	}
	
	/**
	 * The timeout is cancelled only while a dialog exists; the dismissal itself is posted to
	 * loadHandler.
	 */
	final void hideProgress() {
		if (OrderStatus.progressDialog != null) {
			LoadingTimeoutManager.getInstance().cancel();
		}
		
		loadHandler.post(new HideProgressTask(this));
	}
	
	/**
	 * Twenty rows per page, so page 3 starts at index 40.
	 */
	final int pageOffset() {
		return (currentPage - 1) * 20;
	}
	
	static int firstPageEnd(OrderListTab tab) {
		return tab.pageEnd(0);
	}
	
	/**
	 * Clamps the page end to the list size: with 45 orders, offset 20 ends at 40 and offset 40
	 * ends at 45.
	 */
	private int pageEnd(int offset) {
		int size = orders.size();
		return ((offset + 20) < size) ? (offset + 20) : size; 
	}
	
	static void requestFirstPage(OrderListTab tab, int end) {
		tab.requestStockDetails(0, end);
	}
	
	/**
	 * Both branches add the codes from start up to the smaller of end and the list size, so an end
	 * past the list is safe. Codes already pending are skipped, and an exception on one order
	 * skips only that order.
	 */
	final synchronized void requestStockDetails(int start, int end) {
		int i = 0;
		int size = orders.size();
		
		if (end >= size) {
			for (i=start; i<size; i++) {
				try {
					if (!pendingIds.contains(Integer.valueOf(orders.get(i).getStockCode()))) {
						pendingIds.add(Integer.valueOf(orders.get(i).getStockCode()));
					}
				} catch (Exception ex) {}
			}
		} else {
			for (i=start; i<end; i++) {
				try {
					if (!pendingIds.contains(Integer.valueOf(orders.get(i).getStockCode()))) {
						pendingIds.add(Integer.valueOf(orders.get(i).getStockCode()));
					}
				} catch (Exception ex) {}
			}
		}
		
		int pendingSize = pendingIds.size();
		
		// With no codes, no name replies will follow, so the progress dialog is hidden at once.
		if (pendingSize <= 0) {
			hideProgress();
		} 
		else if (pendingSize > 5) {
			// request in batches of five stocks
			int pages = (pendingSize / 5) + ((pendingSize % 5 > 0) ? 1 : 0);
			
			for (int p=0; p<pages; p++) {
				ArrayList<Integer> list = new ArrayList<Integer>();
				
				for (int n=0; n<5; n++) {
					// Bounds the last batch, which may hold fewer than five codes.
					if ((p * 5 + n) < pendingSize) {
						list.add(pendingIds.get(p * 5 + n));
					}	
				}
				
				try {
					StreamSubscriber.getInstance().requestStockNames(accountId, list, languageCode);
				} catch (StreamException e) {}
			}
		} else {
			// Five or fewer codes go out in one request that passes pendingIds itself.
			try {
				StreamSubscriber.getInstance().requestStockNames(accountId, pendingIds, languageCode);
			} catch (StreamException e) {}
		}
	}
	
	/**
	 * Renders only the current page and rebuilds rowIndexByKey; the progress dialog is hidden at
	 * the end even when orders is null.
	 */
	static void showOrders(OrderListTab tab) {
		if (tab.orders != null) {
			tab.clearTable();
			
			tab.summaryText.setText(String.format(tab.activity.getText(R.string.page_summary).toString(),
					Integer.valueOf(tab.currentPage), Integer.valueOf(tab.pageCount)));
			
			tab.rowIndexByKey.clear();
			
			int start = tab.pageOffset();
			int end = tab.pageEnd(start);
			
			int rowIndex = 0;
			
			for (int i=start; i<end; i++) {
				Order order = tab.orders.get(i);
				
				TableRow row = new TableRow(tab.activity);
				row.setTag(order);
				row.setOnClickListener(tab);
				
				View view = tab.inflater.inflate(R.layout.order_list_row, null);
				
				// The width is the full screen width.
				TableRow.LayoutParams params = new TableRow.LayoutParams(tab.metrics.widthPixels, TableRow.LayoutParams.WRAP_CONTENT);
				((TableRow) view.findViewById(R.id.order_row)).setLayoutParams(params);
				
				// alternate the row background
				if (rowIndex % 2 == 0) {
					view.setBackgroundColor(Color.parseColor("#334053"));
				} else {
					view.setBackgroundColor(Color.parseColor("#161E2D"));
				}
				
				tab.rowIndexByKey.put(order.getOrderId(), rowIndex);
				rowIndex++;
				
				if (order.isBuy()) {
					((TextView) view.findViewById(R.id.order_row_side)).setText(R.string.buy);
					((TextView) view.findViewById(R.id.order_row_side)).setBackgroundColor(Color.BLUE);
				} else {
					((TextView) view.findViewById(R.id.order_row_side)).setText(R.string.sell);
					((TextView) view.findViewById(R.id.order_row_side)).setBackgroundColor(Color.RED);
				}
				
				// Each cell is filled in its own try, so one bad value cannot drop the row; most
				// fall back to the raw string when formatting fails.
				try {
					TextView codeText = (TextView) view.findViewById(R.id.order_row_code);
					codeText.setText(NumberFormatter.getInstance().formatCode(1, Integer.valueOf(order.getStockCode()).intValue()));
				} catch (Exception ex) {
					((TextView) view.findViewById(R.id.order_row_code)).setText(order.getStockCode());
				}
				
				try {
					// A name appears only once it has arrived in stockNames; otherwise the cell
					// keeps its layout text.
					if (tab.stockNames.get(Integer.valueOf(order.getStockCode())) != null) {
						((TextView) view.findViewById(R.id.order_row_name))
								.setText(tab.stockNames.get(Integer.valueOf(order.getStockCode())));
					}
				} catch (Exception ex) {
					((TextView) view.findViewById(R.id.order_row_name)).setText("");
				}
				
				try {
					TextView amountText = (TextView) view.findViewById(R.id.order_row_amount);
					// The amount is read as a BigDecimal and cut to a long, which drops any
					// fraction: "1234.56" becomes 1234 before formatting.
					amountText.setText(NumberFormatter.getInstance().formatNumber(Long.valueOf(new BigDecimal(order.getAmount()).longValue())));
				} catch (Exception ex) {
					((TextView) view.findViewById(R.id.order_row_amount)).setText(order.getAmount());
				}
				
				// Turns the compact order time into the display format; if parsing fails, the cell
				// keeps its layout text.
				try {
					((TextView) view.findViewById(R.id.order_row_time))
							.setText(OrderStatus.dateTimeFormat.format(OrderStatus.compactDateTimeFormat.parse(order.getOrderTime())));
				} catch (Exception ex) {}
				
				try {
					TextView priceText = (TextView) view.findViewById(R.id.order_row_price);
					priceText.setText(NumberFormatter.getInstance().formatPrice(Float.valueOf(order.getPrice()).floatValue()));
				} catch (Exception ex) {
					((TextView) view.findViewById(R.id.order_row_price)).setText(order.getPrice());
				}
				
				// The text is set first, so if a colour lookup fails for a status, the rest of the
				// styling is skipped but the status text stays.
				try {
					((TextView) view.findViewById(R.id.order_row_status))
							.setText(OrderStatus.getStatusText(tab.activity, order.getStatus()));
					((TextView) view.findViewById(R.id.order_row_status))
							.setBackgroundColor(Color.parseColor(OrderStatus.statusColors.get(order.getStatus())));
					((TextView) view.findViewById(R.id.order_row_status))
							.setTextColor(Color.parseColor(OrderStatus.blackStatusColors.get(order.getStatus())));
				} catch (Exception ex) {}
				
				try {
					((TextView) view.findViewById(R.id.order_row_remark)).setText(order.getRemark());
				} catch (Exception ex) {}
				
				try {
					TextView quantityText = (TextView) view.findViewById(R.id.order_row_quantity);
					quantityText.setText(NumberFormatter.getInstance().formatNumber(Long.valueOf(new BigDecimal(order.getQuantity()).longValue())));
				} catch (Exception ex) {
					((TextView) view.findViewById(R.id.order_row_quantity)).setText(order.getQuantity());
				}
				
				try {
					TextView executedText = (TextView) view.findViewById(R.id.order_row_executed);
					executedText.setText(NumberFormatter.getInstance().formatNumber(Long.valueOf(new BigDecimal(order.getFilledQuantity()).longValue())));
				} catch (Exception ex) {
					((TextView) view.findViewById(R.id.order_row_executed)).setText(order.getFilledQuantity());
				}
				
				row.addView(view);
				tab.orderTable.addView(row);
			}
		}
		
		tab.hideProgress();
	}
	
	static void applySort(OrderListTab tab, int sort) {
		tab.sortOrders(sort);
	}
	
	/**
	 * Reversing after the sort puts the elements the comparator ranks highest first. If sorting
	 * throws, the exception is swallowed.
	 */
	private void sortOrders(int sort) {
		switch (sort) {
			case 1: 	try {
							Collections.sort(orders, new OrderPriceComparator());
							Collections.reverse(orders);
						} catch (Exception ex) {}
						break;
			case 3: 	try {
							Collections.sort(orders, new OrderTimeComparator());
							Collections.reverse(orders);
						} catch (Exception ex) {}
						break;
		}
	}
	
	@Override
	public final View createTabContent(String tag) {
		return rootView;
	}
	
	@Override
	public final void onClick(View v) {
		// Search drops the old stock subscriptions and data, clears the table, then setDayOffset
		// starts the load and asks for the server date.
		if (v.equals(searchButton)) {
			unsubscribeStocks();
			clearStockData();
			clearTable();
			
			setDayOffset(OrderStatus.getValidityDays(activity, periodSpinner.getSelectedItem().toString()));
			
			startLoad();
		}
		else if (v.equals(infoButton)) {
			InfoDialogFactory.getInstance().createDialog().show();
		}
		else if (v.equals(sortRadioSecond)) {
			// Changing the sort goes back to page 1, sorts the local list, and asks
			// OrderBookManager to refresh with the new sort code.
			currentPage = 1;
			sortType = 3;
			
			toggleSortRadio(sortRadioSecond);
			
			sortOrders(sortType);
			
			OrderBookManager.getInstance().refresh(sortType);
		}
		else if (v.equals(sortRadioFirst)) {
			currentPage = 1;
			sortType = 1;
			
			toggleSortRadio(sortRadioFirst);
			
			sortOrders(sortType);
			
			OrderBookManager.getInstance().refresh(sortType);
		}
		else if (v.getParent().equals(orderTable)) {
			selectedOrder = (Order) v.getTag();
			
			// Detail and modify pages read the selection from these TempStore keys.
			TempStore.getInstance().put("ORDER_BOOK_ORDER", selectedOrder);
			
			// Fallbacks are stored only when the lookup throws, such as when the stock code fails
			// to convert to an Integer; a code with no cached entry stores null.
			try {
				TempStore.getInstance().put("ORDER_BOOK_STOCK_NAME", stockNames.get(Integer.valueOf(selectedOrder.getStockCode())));
			} catch (Exception ex) {
				TempStore.getInstance().put("ORDER_BOOK_STOCK_NAME", "");
			}
			
			try {
				TempStore.getInstance().put("ORDER_BOOK_STOCK_LOT_SIZE", lotSizes.get(Integer.valueOf(selectedOrder.getStockCode())));
			} catch (Exception ex) {
				TempStore.getInstance().put("ORDER_BOOK_STOCK_LOT_SIZE", Integer.valueOf(-1));
			}
			
			try {
				TempStore.getInstance().put("ORDER_BOOK_STOCK_SPREAD_TYPE", spreadTypes.get(Integer.valueOf(selectedOrder.getStockCode())));
			} catch (Exception ex) {
				TempStore.getInstance().put("ORDER_BOOK_STOCK_SPREAD_TYPE", Byte.valueOf((byte) -1));
			}
			
			// At most one action dialog at a time; further row clicks are ignored until
			// dismissOrderDialog clears the field.
			if (orderDialog == null) {
				orderDialog = new OrderActionDialog(activity, this, selectedOrder);
				orderDialog.show();
			}
		}
		else if (v.equals(firstPageButton)) {
			// Paging does not fetch the orders again; it only requests stock details for the new
			// page range. With 45 orders, pageEnd gives 45 for the last page at offset 40.
			if (currentPage > 1) {
				unsubscribeStocks();
				
				clearStockData();
				clearTable();
				
				currentPage = 1;
				
				startLoad();
				
				int start = pageOffset();
				int end = pageEnd(start);
				
				requestStockDetails(start, end);
			}
		}
		else if (v.equals(lastPageButton)) {
			if (currentPage < pageCount) {
				unsubscribeStocks();
				
				clearStockData();
				clearTable();
				
				currentPage = pageCount;
				
				int start = pageOffset();
				int end = pageEnd(start);
				
				startLoad();
				
				requestStockDetails(start, end);
			}
		}
		else if (v.equals(nextPageButton)) {
			if (currentPage < pageCount) {
				unsubscribeStocks();
				
				clearStockData();
				clearTable();
				
				currentPage++;
				
				int start = pageOffset();
				int end = pageEnd(start);
				
				startLoad();
				
				requestStockDetails(start, end);
			}
		}
		else if (v.equals(prevPageButton)) {
			if (currentPage > 1) {
				unsubscribeStocks();
				
				clearStockData();
				clearTable();
				
				currentPage--;
				
				int start = pageOffset();
				int end = pageEnd(start);
				
				startLoad();
				
				requestStockDetails(start, end);
			}
		}
	}
	
	/**
	 * The tags record which radio is on (ONE) or off (ZERO), and toggleSortRadio reads them; this
	 * sets the first radio on and the second off.
	 */
	private void bindSortRadios() {
		sortRadioFirst.setTag(OrderStatus.ONE);
		sortRadioFirst.setButtonDrawable(activity.getResources().getDrawable(R.drawable.radio_on));
		
		sortRadioSecond.setTag(OrderStatus.ZERO);
		sortRadioSecond.setButtonDrawable(activity.getResources().getDrawable(R.drawable.radio_off));
	}
	
	/**
	 * Acts only when the clicked radio is off, so clicking the active radio again leaves both
	 * drawables as they are.
	 */
	private void toggleSortRadio(RadioButton button) {
		if (button.equals(sortRadioSecond)) {
			if (sortRadioSecond.getTag().equals(OrderStatus.ZERO)) {
				sortRadioSecond.setTag(OrderStatus.ONE);
				sortRadioSecond.setButtonDrawable(activity.getResources().getDrawable(R.drawable.radio_on));
				
				sortRadioFirst.setTag(OrderStatus.ZERO);
				sortRadioFirst.setButtonDrawable(activity.getResources().getDrawable(R.drawable.radio_off));
			}
		}
		else if (button.equals(sortRadioFirst)) {
			if (sortRadioFirst.getTag().equals(OrderStatus.ZERO)) {
				sortRadioFirst.setTag(OrderStatus.ONE);
				sortRadioFirst.setButtonDrawable(activity.getResources().getDrawable(R.drawable.radio_on));
				
				sortRadioSecond.setTag(OrderStatus.ZERO);
				sortRadioSecond.setButtonDrawable(activity.getResources().getDrawable(R.drawable.radio_off));
			}
		}
	}
	
	@Override
	public final void onStockNames(final StockNameResponse message) {
		// Handling is posted to mainHandler rather than run on the calling thread.
		mainHandler.post(new StockNameTask(this, message));
	}
	
	static void updateStockNames(OrderListTab tab, StockNameResponse message) {
		tab.applyStockNames(message);
	}
	
	/**
	 * Each non-empty name is stored and triggers an info request for that single stock. A null or
	 * empty name drops the code from pendingIds, because i is an Integer and remove(Object)
	 * deletes the value, not an index.
	 */
	private synchronized void applyStockNames(final StockNameResponse message) {
		if (message != null) {
			if (message.getNames().size() > 0) {
				for (Integer i : message.getNames().keySet()) {
					if (message.getName(i) != null && !"".equals(message.getName(i))) {
						stockNames.put(i, message.getName(i));
						
						ArrayList<Integer> list = new ArrayList<Integer>();
						list.add(i);
						
						try {
							StreamSubscriber.getInstance().requestStockInfo(accountId, list, false, false);
						} catch (StreamException e) {}
					}
					else {
						pendingIds.remove(i);
					}
				}
			}
		}
	}
	
	@Override
	public final void onStockInfo(StockInfoResponse message) {
		// Runs on the calling thread without posting. A refresh fires when the lot-size count
		// reaches the name count: with 7 named stocks, it fires when the 7th distinct stock's info
		// arrives, and repeated info for a code does not raise the count.
		lotSizes.put(message.getStockCode(), message.getLotSize());
		spreadTypes.put(message.getStockCode(), message.getSpreadType());
		
		if (lotSizes.size() == stockNames.size()) {
			OrderBookManager.getInstance().refresh(sortType);
		}
	}
	
	@Override
	public final void onStockDataEnd() {
		mainHandler.post(new StockDataEndTask(this));
	}
	
	@Override
	public final void cancelOrder(final Order order) {
		new CancelOrderDialog(activity, this, order.getOrderId(), order.isBuy(), Integer.valueOf(order.getStockCode()), order.getPrice(), order.getQuantity()).show();
	}
	
	@Override
	public final void showOrderDetail() {
		// The loading indicator is started before switching to the detail page.
		startLoad();
		listener.showPage("ORDER_DETAIL");
	}
	
	@Override
	public final void modifyOrder() {
		listener.showPage("MODIFY_ORDER");
	}
	
	@Override
	public final void onOrdersLoaded() {
		mainHandler.post(new OrdersLoadedTask(this));
	}
	
	@Override
	public final void onOrder(Order order) {
		// Orders only accumulate here; onOrdersCleared empties them.
		pendingOrders.add(order);
	}
	
	@Override
	public final void onOrdersCleared() {
		pendingOrders.clear();
		// Cancels before clearing, because the cancel uses the codes still held in pendingIds.
		unsubscribeStocks();
		clearStockData();
	}
	
	@Override
	public final void refresh() {
		// Goes through the same path as a real search-button click.
		searchButton.performClick();
	}
	
	@Override
	public final void dismissOrderDialog() {
		if (orderDialog != null) {
			orderDialog.dismiss();
			orderDialog = null;
		}
	}
	
	public final synchronized void reload() {
		try {
			// If nothing is selected, getSelectedItem returns null and the resulting exception is
			// swallowed, so no request is sent.
			setDayOffset(OrderStatus.getValidityDays(activity, periodSpinner.getSelectedItem().toString()));
		} catch (Exception ex) {}
	}
	
	private synchronized void setDayOffset(int dayOffset) {
		startLoad();
		
		// Stored before the server date is requested, because onServerDate reads it to build the
		// query range.
		this.dayOffset = dayOffset;
		
		OrderHistoryRequester.getInstance().requestServerDate();
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long index) {
		if (adapterView.equals(periodSpinner)) {
			// Every change of period starts a new query at once.
			setDayOffset(OrderStatus.getValidityDays(activity, periodSpinner.getSelectedItem().toString()));
		}
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {
		if (adapterView.equals(periodSpinner)) {
			// With no selection, it falls back to the first option.
			periodSpinner.setSelection(0);
		}
	}
	
	@Override
	public final void onTimeout() {
		// A load that times out only hides the dialog; pending requests are not cancelled.
		hideProgress();
	}
	
	@Override
	public final void onServerDate(ServerDate message) {
		try {
			Date date = OrderStatus.compactDateFormat.parse(message.getDate());
			
			// query range ends at the server date and starts dayOffset days before
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// With dayOffset 7, the range runs from seven days before the server date up to the
			// server date itself; a date that fails to parse sends no order request.
			cal.add(Calendar.DATE, dayOffset * -1);
			
			String startDate = OrderStatus.compactDateFormat.format(cal.getTime());
			String endDate = OrderStatus.compactDateFormat.format(date);
			
			OrderHistoryRequester.getInstance().requestOrders(startDate, endDate);
		} catch (ParseException ex) {}
	}
}
