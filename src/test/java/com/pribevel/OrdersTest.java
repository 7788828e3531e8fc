/*
 * Tests the orders tab fed by the stub backend. It covers the first page of 10 loading by itself,
 * the status counts in the menu, paging by pull-up, search over the loaded orders, opening an
 * order's production progress, leaving before the first page arrives, and deleting by long press.
 * OrderFragment.adapter is static, so tests read the list from it and call OrderService directly
 * to compare with the server.
 */
package com.pribevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribevel.activity.MainActivity;
import com.pribevel.activity.OrderDetailsProgress;
import com.pribevel.adapter.ProductionProgressAdapter;
import com.pribevel.entity.Order;
import com.pribevel.entity.ProductionProcess;
import com.pribevel.fragment.OrderFragment;
import com.pribevel.service.OrderService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/** Logs in and lets the orders page load its first page by itself. */
	private static MainActivity orders(String user) {
		MainActivity main = App.login(user, "123456");
		// Advances the main looper clock by 500 ms so delayed work posted at start runs. Then it
		// waits until the first page has reached the adapter.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		App.until(() -> OrderFragment.adapter.getCount() > 0);
		return main;
	}

	private static List<String> ids(List<Order> orders) {
		List<String> ids = new ArrayList<>();
		for (Order order : orders) {
			ids.add(order.getOrderId());
		}
		return ids;
	}

	private static int count(View menu, int id) {
		// Menu counts read as label, colon, number, so "已审核:4" gives 4.
		return Integer.parseInt(((TextView) menu.findViewById(id)).getText().toString().split(":")[1]);
	}

	@Test
	public void firstPageLoadsByItselfWithTheCountsInTheMenu() {
		MainActivity main = orders("pro");
		// The first page holds 10 orders.
		assertEquals(10, OrderFragment.adapter.getCount());
		main.findViewById(R.id.orderMenu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();
		assertEquals("已审核:4", ((TextView) menu.findViewById(R.id.approvedOrderHeaderListSize)).getText());
		assertEquals("处理中:6", ((TextView) menu.findViewById(R.id.processingOrderHeaderListSize)).getText());
		assertEquals("已完成:5", ((TextView) menu.findViewById(R.id.completedOrderHeaderListSize)).getText());
		assertEquals("未付款:3", ((TextView) menu.findViewById(R.id.customerNotPayedOrderHeaderListSize)).getText());
		// The created count is the total minus the four other counts: 4+6+5+3=18.
		assertEquals(count(menu, R.id.allOrderHeaderListSize) - 18, count(menu, R.id.createdOrderHeaderListSize));
		// Child 0 of the list is a header, so the first order's row is child 1.
		View firstRow = ((ListView) main.findViewById(android.R.id.list)).getChildAt(1);
		assertEquals(OrderFragment.adapter.getOrders().get(0).getOrderName(),
				((TextView) firstRow.findViewById(R.id.orderName)).getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pullingUpAppendsTheNextPagesUntilNoneIsLeft() throws Exception {
		MainActivity main = orders("pro");
		main.findViewById(R.id.orderMenu).performClick();
		int total = count(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				R.id.allOrderHeaderListSize);
		PullToRefreshListView list = main.findViewById(R.id.orderListView);
		// The pull-up listener is private to PullToRefreshBase, so it is read by reflection and
		// called as a released pull would call it.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		OnRefreshListener2<ListView> listener = (OnRefreshListener2<ListView>) field.get(list);
		// Each pull-up must grow the adapter; the loop ends once all total orders are loaded.
		while (OrderFragment.adapter.getCount() < total) {
			int before = OrderFragment.adapter.getCount();
			listener.onPullUpToRefresh(list);
			App.until(() -> OrderFragment.adapter.getCount() > before);
		}
		// A further pull with nothing left only shows a toast.
		listener.onPullUpToRefresh(list);
		assertEquals("没有新的订单信息了", App.toast());
		// The appended pages must equal the server's first total orders in the same order, with no
		// gaps or repeats.
		assertEquals(ids(OrderService.getAllOrders(0, total).getOrders()), ids(OrderFragment.adapter.getOrders()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void searchKeepsMatchingRowsAndClearingRestoresEveryPageLoaded() throws Exception {
		MainActivity main = App.login("pro", "123456");
		SearchView search = main.findViewById(R.id.orderSearch);
		// typed before the first page has loaded
		search.setQuery("宣传单页", false);
		// The query is cleared again, so later filtering must start from a list loaded after these
		// early queries.
		search.setQuery("", false);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		App.until(() -> OrderFragment.adapter.getCount() == 10);
		PullToRefreshListView list = main.findViewById(R.id.orderListView);
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		((OnRefreshListener2<ListView>) field.get(list)).onPullUpToRefresh(list);
		App.until(() -> OrderFragment.adapter.getCount() > 10);
		List<String> page = ids(OrderFragment.adapter.getOrders());
		// The first order's name is the query, and the expected result is every loaded order with
		// exactly that name, in list order.
		String name = OrderFragment.adapter.getOrders().get(0).getOrderName();
		List<String> matching = new ArrayList<>();
		for (Order order : OrderFragment.adapter.getOrders()) {
			if (order.getOrderName().equals(name)) {
				matching.add(order.getOrderId());
			}
		}
		search.setQuery(name, false);
		// Waits for the list to shrink, then compares the exact ids.
		App.until(() -> OrderFragment.adapter.getCount() < page.size());
		assertEquals(matching, ids(OrderFragment.adapter.getOrders()));
		search.setQuery("", false);
		// Clearing restores every loaded row, the second page included, in the same order.
		App.until(() -> OrderFragment.adapter.getCount() == page.size());
		assertEquals(page, ids(OrderFragment.adapter.getOrders()));
	}

	@Test
	public void tappingTheFirstRowOpensItsProgress() {
		MainActivity main = orders("pro");
		ListView list = main.findViewById(android.R.id.list);
		// Position 1 is the first order because of the header row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		OrderDetailsProgress progress = App.next(main);
		ListView steps = progress.findViewById(R.id.productionProgressListView);
		// The adapter is set once the steps have loaded, and the progress bar is hidden by then.
		App.until(() -> steps.getAdapter() != null);
		assertEquals(View.GONE, progress.findViewById(R.id.progressBar).getVisibility());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(5, steps.getCount());
		View row = steps.getChildAt(0);
		assertEquals("审核", ((TextView) row.findViewById(R.id.productionProcessName)).getText());
		ImageView status = row.findViewById(R.id.productionStatusImage);
		// The first step is not done, so its row shows the false status image.
		assertEquals(R.drawable.production_status_false, shadowOf(status.getDrawable()).getCreatedFromResId());
		// that row recycled for a step that is done
		ProductionProcess done = new ProductionProcess();
		done.setProcessStatus("Y");
		// The same row is passed as convertView, so a recycled view must switch to the done image
		// instead of keeping the earlier one.
		new ProductionProgressAdapter(progress.getLayoutInflater(), new ProductionProcess[] {done}).getView(0, row, steps);
		assertEquals(R.drawable.production_status_true, shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void leavingBeforeTheFirstPageHasLoadedShowsNothing() throws Exception {
		orders("plain");
		// A second MainActivity is built and torn down at once, before its first page comes back.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// the page requested after leaving has come back, and the main looper has handled it
		CountDownLatch loaded = new CountDownLatch(1);
		// Queued on the serial executor behind the page request, so it runs only after that
		// request has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		assertTrue(loaded.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		// The shared adapter stays empty: the page that came back after destroy was not added.
		assertEquals(0, OrderFragment.adapter.getCount());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void longPressAndConfirmDeletesThatOrderAndTheNextPageMissesNone() throws Exception {
		MainActivity main = orders("pro");
		List<String> before = ids(OrderFragment.adapter.getOrders());
		ListView list = main.findViewById(android.R.id.list);
		// A long press on the first order's row asks for confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog the negative button carries the confirm label, so it is the one that
		// deletes.
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		App.until(() -> OrderFragment.adapter.getCount() < before.size());
		// The first order is the one removed, and the others keep their order.
		String deleted = before.remove(0);
		assertEquals(before, ids(OrderFragment.adapter.getOrders()));
		// The server no longer returns the deleted order.
		assertFalse(ids(OrderService.getAllOrders(0, 100).getOrders()).contains(deleted));
		PullToRefreshListView pull = main.findViewById(R.id.orderListView);
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		((OnRefreshListener2<ListView>) field.get(pull)).onPullUpToRefresh(pull);
		App.until(() -> OrderFragment.adapter.getCount() > before.size());
		assertEquals(ids(OrderService.getAllOrders(0, OrderFragment.adapter.getCount()).getOrders()),
				ids(OrderFragment.adapter.getOrders()));
	}
}
