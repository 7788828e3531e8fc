// Small replacement of the wheel widget, written for this app: told which shown item of a wheel was tapped.
package kankan.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
