/*
 * Backs the order list with two lists: orders is what the list shows and filters, and loadedOrders
 * holds every order appended. appendOrders adds to both, setOrders and filtering replace only
 * orders, and delItem removes from both, so loadedOrders is the set to restore from. Filtering
 * works on a copy on a worker thread, and publishResults swaps the matches in and refreshes the
 * view.
 */
package com.pribevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pribevel.R;
import com.pribevel.entity.Order;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Filtering removes non-matching orders from the backing list itself. They stay gone until
 * setOrders or appendOrders adds them again; getLoadedOrders keeps every order loaded.
 */
public class OrderAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	private OrderFilter filter;
	private LinkedList<Order> orders;
	/**
	 * Changed only by appendOrders and delItem.
	 */
	private LinkedList<Order> loadedOrders;

	public OrderAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		this.orders = new LinkedList<Order>();
		this.loadedOrders = new LinkedList<Order>();
		this.filter = new OrderFilter();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void appendOrders(LinkedList<Order> orderList) {
		orders.addAll(orderList);
		loadedOrders.addAll(orderList);
	}

	/**
	 * Every order appended so far, less the deleted ones, whatever the filter removed.
	 */
	public LinkedList<Order> getLoadedOrders() {
		return loadedOrders;
	}

	public void setOrders(LinkedList<Order> orderList) {
		// Cleared and refilled in place, so a list returned earlier by getOrders sees the new
		// contents, while loadedOrders is left untouched.
		orders.clear();
		orders.addAll(orderList);
	}

	public LinkedList<Order> getOrders() {
		// Returns the live list, not a copy; edits to it show after notifyDataSetChanged.
		return orders;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	final class OrderFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Runs on a worker thread, so it filters a copy; publishResults puts the matches in
			// place on the UI thread. Matches by substring of Order.toString(). A null constraint
			// makes contains throw.
			LinkedList<Order> matches = new LinkedList<Order>(orders);
			// The copy is taken from the current orders, not loadedOrders, so filtering by "a"
			// after filtering by "ab" still sees only the "ab" matches.
			for (Iterator<Order> it = matches.iterator(); it.hasNext();) {
				if (!it.next().toString().contains(constraint))
					it.remove();
			}
			FilterResults results = new FilterResults();
			results.values = matches;
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			setOrders((LinkedList<Order>) results.values);
			notifyDataSetChanged();
		}

	}

	public void delItem(int position) {
		// Removes the shown order at position, then the first equal order from loadedOrders. With
		// orders [A, B, C], delItem(1) drops B from both. A position outside 0 to size-1 throws
		// IndexOutOfBoundsException.
		loadedOrders.remove(orders.remove(position));
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, parent, false);
			ViewHold viewHold = new ViewHold();
			viewHold.statusId = (TextView) convertView
					.findViewById(R.id.statusId);
			viewHold.orderDate = (TextView) convertView
					.findViewById(R.id.orderDate);
			viewHold.customerTotal = (TextView) convertView
					.findViewById(R.id.customerTotal);
			viewHold.orderName = (TextView) convertView
					.findViewById(R.id.orderName);
			viewHold.orderQuantity = (TextView) convertView
					.findViewById(R.id.orderQuantity);
			viewHold.orderId = (TextView) convertView
					.findViewById(R.id.orderId);
			convertView.setTag(viewHold);
		}
		// The tag is set when a row is inflated above, so new and recycled rows both have their
		// holder.
		ViewHold viewHold = (ViewHold) convertView.getTag();
		viewHold.statusId.setText(orders.get(position).getStatusId());
		viewHold.orderDate.setText(orders.get(position).getOrderDate());
		// Converted to a String so setText never gets a number, which as an int it would read as a
		// resource id.
		viewHold.customerTotal.setText(String.valueOf(orders.get(position)
				.getCustomerTotal()));
		viewHold.orderName.setText(orders.get(position).getOrderName());
		viewHold.orderQuantity.setText(String.valueOf(orders.get(position)
				.getOrderQuantity()));
		viewHold.orderId.setText(orders.get(position).getOrderId());
		return convertView;
	}

	final class ViewHold {
		TextView statusId;
		TextView orderDate;
		TextView customerTotal;
		TextView orderName;
		TextView orderQuantity;
		TextView orderId;
	}
}
