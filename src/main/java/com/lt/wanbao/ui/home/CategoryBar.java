/*
 * A horizontal bar built in code: a left arrow, a scrolling row of category buttons, then a right
 * arrow. addItemAll appends one button per name, each remembering its index. A click stores that
 * index in mLastPosition and then calls the single listener. The arrows page-scroll the row left
 * or right.
 */
package com.lt.wanbao.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目条：一排可横向滚动的栏目按钮，两端的箭头按钮滚动它。
 */
public class CategoryBar extends LinearLayout {

	public interface OnSubItemClickListener {
		void onSubItemClickListener(int position);
	}

	// 选中的栏目下标，在监听器运行之前设置
	public int mLastPosition;

	private final List<Button> mButtons = new ArrayList<Button>();
	private final LinearLayout mItems;
	private final HorizontalScrollView mScrollView;
	private final Button mLeftArrow;
	private final Button mRightArrow;
	private OnSubItemClickListener mListener;

	public CategoryBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScrollView = new HorizontalScrollView(context);
		mItems = new LinearLayout(context);
		mScrollView.addView(mItems);
		mLeftArrow = arrowButton("<", View.FOCUS_LEFT);
		mRightArrow = arrowButton(">", View.FOCUS_RIGHT);
		addView(mLeftArrow);
		// Width 0 with weight 1 makes the scroll view fill the space between the two arrows.
		addView(mScrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mRightArrow);
	}

	private Button arrowButton(String text, final int direction) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// pageScroll moves the row by one visible width in the given direction.
				mScrollView.pageScroll(direction);
			}
		});
		return button;
	}

	public void addItemAll(List<String> items) {
		for (String item : items) {
			// Indexes continue from the buttons already added: with 7 buttons present, the next
			// new one gets index 7.
			final int position = mButtons.size();
			Button button = new Button(getContext());
			button.setText(item);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mLastPosition = position;
					// The listener is called directly, so it must be set before any button is
					// clicked.
					mListener.onSubItemClickListener(position);
				}
			});
			mButtons.add(button);
			mItems.addView(button);
		}
	}

	public Button getButton(int position) {
		// Throws IndexOutOfBoundsException for a position outside the buttons added so far.
		return mButtons.get(position);
	}

	public void setOnSubItemClickListener(OnSubItemClickListener listener) {
		mListener = listener;
	}

	public void showLeftArrowButton(boolean visible) {
		mLeftArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showRightArrowButton(boolean visible) {
		mRightArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
