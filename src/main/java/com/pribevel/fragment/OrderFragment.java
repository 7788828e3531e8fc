/*
 * Lists the user's orders page by page from OrderService, with pull-to-refresh loading, text
 * filtering, a popup of per-status order counts, tap to open details and long press to delete.
 * onActivityCreated looks up views, builds the popup, attaches the refresh handlers, creates the
 * adapter, schedules the first load, and wires search. Every load goes through GetDataTask, which
 * fetches off the UI thread and appends the page to the static adapter. The status counts are
 * written only from the first non-empty page. Deletion runs on a worker thread and reports success
 * to MainActivity.MAIN_HANDLER.
 */
package com.pribevel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribevel.R;
import com.pribevel.activity.MainActivity;
import com.pribevel.activity.OrderDetailsProgress;
import com.pribevel.adapter.OrderAdapter;
import com.pribevel.entity.AllOrders;
import com.pribevel.entity.Order;
import com.pribevel.service.OrderService;

import java.util.LinkedList;

public class OrderFragment extends ListFragment {
	/**
	 * Message code for a successful delete. It is sent to MainActivity.MAIN_HANDLER with the
	 * removed order's adapter index in obj.
	 */
	public static int ORDER_DEL = 0;
	/**
	 * Counts pages loaded. The first load asks for rows from 0; a pull asks for the rows
	 * after the orders loaded, so a deleted order shifts none out of reach.
	 */
	private int loadedPages = 0;
	/**
	 * The count argument of every load request.
	 */
	private int pageSize = 10;// 每次加载的订单数量

	private View popupView;
	private PopupWindow popupWindow;
	private Button menuButton;
	private SearchView searchView;
	/**
	 * Last page returned by the service; its per-status counts feed the popup labels.
	 */
	private AllOrders allOrders;
	private ListView listView;

	/**
	 * 当前PullToRefreshListView
	 * */
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Static so code outside this fragment can reach the list data; it is replaced each time
	 * showData runs.
	 */
	public static OrderAdapter adapter;

	/**
	 * Labels inside the popup, one per order status, filled from the first non-empty page's
	 * counts.
	 */
	private TextView createdOrderHeaderListSize,
			approvedOrderHeaderListSize, processingOrderHeaderListSize,
			completedOrderHeaderListSize,
			customerNotPayedOrderHeaderListSize, allOrderHeaderListSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent so that findById can reach the status labels and menuButton
		// can wrap the view in the PopupWindow.
		popupView = inflater.inflate(R.layout.order_menu, container, false);
		return inflater
				.inflate(R.layout.fragment_order, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters here. findById sets the fields every later step uses, and showData creates
		// the adapter that the refresh handlers and the search listener read when they fire.
		findById();
		menuButton();
		createListView(savedInstanceState);
		showData(savedInstanceState);
		search();

	}

	private void findById() {
		// getView() is available here because onCreateView has already returned.
		mPullRefreshListView = (PullToRefreshListView) getView()
				.findViewById(R.id.orderListView);
		listView = mPullRefreshListView.getRefreshableView();
		searchView = (SearchView) getView().findViewById(R.id.orderSearch);
		menuButton = (Button) getView().findViewById(R.id.orderMenu);

		createdOrderHeaderListSize = (TextView) popupView
				.findViewById(R.id.createdOrderHeaderListSize);
		approvedOrderHeaderListSize = (TextView) popupView
				.findViewById(R.id.approvedOrderHeaderListSize);
		processingOrderHeaderListSize = (TextView) popupView
				.findViewById(R.id.processingOrderHeaderListSize);
		completedOrderHeaderListSize = (TextView) popupView
				.findViewById(R.id.completedOrderHeaderListSize);
		customerNotPayedOrderHeaderListSize = (TextView) popupView
				.findViewById(R.id.customerNotPayedOrderHeaderListSize);
		allOrderHeaderListSize = (TextView) popupView
				.findViewById(R.id.allOrderHeaderListSize);
	}

	/**
	 * 搜索
	 * */
	private void search() {
		searchView.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// The adapter is reset to every order loaded so far before every query change.
				adapter.setOrders(adapter.getLoadedOrders());
				// An empty query shows every loaded order again. Any other text goes to the
				// ListView's text filter, which only works because showData enables
				// setTextFilterEnabled.
				if (newText.equals("")) {
					adapter.setOrders(adapter.getLoadedOrders());
					adapter.notifyDataSetChanged();
				} else {
					listView.setFilterText(newText);
				}
				return true;
			}
		});
	}

	/**
	 * 按钮菜单效果
	 * */
	private void menuButton() {
		// Focusable and outside-touchable with a transparent background, so a tap outside the
		// popup closes it.
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens just below the menu button.
				popupWindow.showAsDropDown(menuButton);
			}
		});
	}

	/**
	 * 创建PullToRefreshListView
	 */
	public void createListView(Bundle savedInstanceState) {

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// Pull-down and pull-up both request the page after the orders loaded;
						// neither resets it, so pull-down also appends the next page.
						new GetDataTask().execute(adapter.getLoadedOrders().size(), pageSize);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// Example: with 20 orders loaded and one deleted, getLoadedOrders() holds
						// 19, so this asks the service for 10 orders starting at offset 19.
						new GetDataTask().execute(adapter.getLoadedOrders().size(), pageSize);
					}
				});

	}

	/**
	 * 显示数据
	 * */
	private void showData(Bundle savedInstanceState) {
		// The adapter starts with no orders; rows arrive only through GetDataTask's appendOrders.
		adapter = new OrderAdapter(getLayoutInflater(savedInstanceState));

		listView.setAdapter(adapter);
		// Needed for the setFilterText call in the search listener.
		listView.setTextFilterEnabled(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent in = new Intent(getActivity(), OrderDetailsProgress.class);
				// Position counts one row above the first order, so one is subtracted to index the
				// adapter's current orders. putExtra accepts the Order only because it is
				// Serializable or Parcelable.
				in.putExtra("order", adapter.getOrders().get(position - 1));
				getActivity().startActivity(in);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setMessage("是否删除？");
				// The negative button carries the delete action; the positive button has a null
				// listener and only closes the dialog.
				dialog.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialogInterface,
									int which) {
								// The service call runs off the UI thread. Only a true result
								// posts a message, so a refused delete or an exception sends
								// nothing to the handler.
								new Thread(new Runnable() {

									@Override
									public void run() {
										try {
											if (OrderService.deleteOrder(adapter
													.getOrders().get(position - 1)
													.getOrderId())) {
												Message msg = new Message();
												// Adapter index taken at long-press time: the list
												// position minus one.
												msg.obj = position - 1;
												msg.what = OrderFragment.ORDER_DEL;
												MainActivity.MAIN_HANDLER
														.sendMessage(msg);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}).start();

							}
						});
				dialog.setPositiveButton("取消", null);
				dialog.show();
				return true;
			}
		});
		// 500 ms after setup the refreshing state is shown and the first page is requested.
		MainActivity.MAIN_HANDLER.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Shows the refreshing header before the request starts, so loading is visible.
				mPullRefreshListView.setRefreshing(true);
				// On a new fragment loadedPages is 0, so this asks for 10 orders starting at
				// offset 0.
				new GetDataTask().execute(loadedPages * pageSize, pageSize);
			}
		}, 500);
	}

	/**
	 * 异步加载订单
	 * */
	private final class GetDataTask extends
			AsyncTask<Integer, Void, LinkedList<Order>> {
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the UI
		 * thread after the background step finishes.
		 */
		private AllOrders page;

		@Override
		protected LinkedList<Order> doInBackground(Integer... params) {
			// Runs off the UI thread and keeps the page in this task; onPostExecute hands it to
			// allOrders on the UI thread.
			page = OrderService.getAllOrders(params[0], params[1]);
			return page.getOrders();
		}

		protected void onPostExecute(LinkedList<Order> result) {
			// A screen left while the page loaded has no activity for the toast or strings.
			if (!isAdded()) {
				return;
			}
			// Stored even when the page has no orders, so allOrders always holds the latest
			// response.
			allOrders = page;
			// A null or empty page leaves loadedPages unchanged, so the next pull asks for the same
			// offset again.
			if (result == null || result.size() == 0) {
				Toast.makeText(getActivity(), "没有新的订单信息了",
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
			} else {
				synchronized (mPullRefreshListView) {
					// Only the first non-empty page sets the popup counts; later pages leave them
					// unchanged.
					if (loadedPages == 0) {
						createdOrderHeaderListSize.setText(""+ getString(R.string.verifying)
								+ allOrders.getCreatedOrderHeaderListSize());
						approvedOrderHeaderListSize.setText(""+ getString(R.string.produce)
								+ allOrders.getApprovedOrderHeaderListSize());
						processingOrderHeaderListSize
								.setText(""+ getString(R.string.produceing)
										+ allOrders
												.getProcessingOrderHeaderListSize());
						completedOrderHeaderListSize.setText(""+ getString(R.string.completed)
								+ allOrders.getCompletedOrderHeaderListSize());
						customerNotPayedOrderHeaderListSize
								.setText(""+ getString(R.string.waitingPayment)
										+ allOrders
												.getCustomerNotPayedOrderHeaderListSize());
						allOrderHeaderListSize.setText(""+ getString(R.string.allOrder)
								+ allOrders.getAllOrderHeaderListSize());
					}
					// New orders go after the existing rows; nothing in this class clears them.
					adapter.appendOrders(result);
					adapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
					// Incremented only here, after a page with rows, so loadedPages counts
					// non-empty pages.
					loadedPages++;
				}
			}
		}

	}
}
