// Small replacement of the wheel widget, written for this app: a column of rows showing the items
// around the current one (highlighted); tapping a shown row tells the clicking listeners its index.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Unlike the kankan wheel, which draws its items itself and scrolls them by dragging, this stub
 * only rebuilds a column of text rows, so its current item changes only through setCurrentItem.
 */
public class WheelView extends LinearLayout {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFF4F4F4);
		showItems();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, count() - 1));
		showItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Ignores an index outside the items; tells the changing listeners when the item changes. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= count() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** The wheel does not select a tapped item itself; its listeners decide. */
	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void showItems() {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		for (int row = 0; row < visibleItems; row++) {
			final int index = currentItem - visibleItems / 2 + row;
			boolean shown = index >= 0 && index < count();
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setMinHeight((int) (40 * density));
			text.setTextSize(16);
			text.setSingleLine(true);
			text.setTextColor(0xFF222222);
			text.setText(shown ? adapter.getItemText(index) : "");
			if (shown && index == currentItem) {
				text.setTypeface(Typeface.DEFAULT_BOLD);
				text.setTextColor(0xFF000000);
				text.setBackgroundColor(0xFFD8D8D8);
			}
			if (shown) {
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
							listener.onItemClicked(WheelView.this, index);
						}
					}
				});
			}
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
