/*
 * Runs a bottom popup with a text box for writing a comment. Clicking the public cb listener shows
 * the popup over the activity view R.id.main, clears the box and toggles the soft keyboard. The
 * popup's send button appends the text as a new TextView in the current target layout, dismisses
 * the popup and tells the adapter its data changed. setLayout switches which layout later comments
 * are added to.
 */
package com.pribevel.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pribevel.R;

/**
 * 评论窗口
 */
public class CommentWindow {

	/**
	 * 按钮点击事件
	 */
	public CommentButton cb;

	private View popupView;
	private Activity context;
	private EditText editText;
	private Button button;
	private ViewGroup linerLayout;
	private PopupWindow popupWindow;

	/**
	 * viewGroup only supplies layout parameters for inflating, since attach is false; linerLayout
	 * is the first target for comments, and adapter is notified after each send.
	 */
	public CommentWindow(Activity context, ViewGroup viewGroup,
			LinearLayout linerLayout, BaseAdapter adapter) {
		this.context = context;
		this.linerLayout = linerLayout;
		cb = new CommentButton();
		popupView = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.comment, viewGroup, false);// 加载布局
		// Focusable is true so the popup's EditText can take keyboard input; the window spans the
		// full width and wraps its height.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Adjust-resize makes the window shrink above the keyboard instead of being covered by it.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		editText = (EditText) popupView.findViewById(R.id.comment_body);
		button = (Button) popupView.findViewById(R.id.comment_button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				addTextView();// 增加评论布局
				popupWindow.dismiss();
				// The adapter is notified after the view is added, so list rows are redrawn with
				// the new comment layout.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 增加评论布局
	 */
	public void addTextView() {
		TextView textView = new TextView(context);
		// Empty input adds nothing and leaves the layout's visibility as it is, although the
		// unused TextView is still created.
		if (editText.getText() == null || "".equals(editText.getText().toString())) {

		} else {
			textView.setText(editText.getText());
			textView.setBackgroundColor(Color.rgb(240, 241, 243));
			linerLayout.addView(textView);
			// The target layout is made visible once it holds at least one comment.
			linerLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Later sends add to this layout; views already added stay where they were.
	 */
	public void setLayout(LinearLayout layout) {
		linerLayout = layout;
	}

	/**
	 * 恢复输入框为空
	 */
	public void clearEditText() {
		editText.setText(null);
	}

	public class CommentButton implements View.OnClickListener {

		/**
		 * The private constructor means only CommentWindow creates the listener; callers attach
		 * the shared cb instance.
		 */
		private CommentButton() {
		}

		@Override
		public void onClick(View v) {
			// The activity must contain a view with id main, or findViewById returns null and
			// showing fails.
			popupWindow.showAtLocation((View) context.findViewById(R.id.main),Gravity.BOTTOM,0,0);
			editText.setText(null);
			//显示软件盘
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(
					0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
