/*
 * Handles one header view itself rather than as a list row: setAdapter gets it from the adapter,
 * onMeasure and onLayout size it and place it at the top, configureHeaderView decides from the
 * adapter's state whether it shows and how far it is pushed up, and dispatchDraw paints it over
 * the rows. mHeaderViewVisible carries that decision from configureHeaderView to drawing, and a
 * new adapter that isn't a PinnedHeaderAdapter drops the header.
 */
package com.pririvia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的标题固定在列表顶部，下一组的标题到达时把它推上去。
 * The adapter provides the header through PinnedHeaderAdapter; the list asks for it when the
 * adapter is set, and the adapter's scroll listener calls configureHeaderView with the first
 * visible position.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 不显示 */
		int PINNED_HEADER_GONE = 0;
		/** 显示在顶部 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 被下一组的标题往上推 */
		int PINNED_HEADER_PUSHED_UP = 2;

		/** 建立固定标题的 View */
		View createPinnedHeader(ViewGroup parent);

		/**
		 * Returns one of the three constants above for the position; any other value leaves
		 * visibility and placement as they were, though the list is still invalidated.
		 */
		int getPinnedHeaderState(int position);

		/** 把 position 所在分组的标题填入 header */
		void configurePinnedHeader(View header, int position);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof PinnedHeaderAdapter) {
			mAdapter = (PinnedHeaderAdapter) adapter;
			mHeaderView = mAdapter.createPinnedHeader(this);
			setFadingEdgeLength(0);
		} else {
			mAdapter = null;
			mHeaderView = null;
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs, so the header can take the list's full width.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// The position is counted in adapter rows, so views added with addHeaderView are
			// subtracted: first visible 3 with one such view gives position 2.
			configureHeaderView(getFirstVisiblePosition() - getHeaderViewsCount());
		}
	}

	/**
	 * 按第一个可见位置更新固定标题
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
			case PinnedHeaderAdapter.PINNED_HEADER_GONE:
				mHeaderViewVisible = false;
				break;
			case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
				mAdapter.configurePinnedHeader(mHeaderView, position);
				// Relayout only when an earlier push left the header off the top.
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				}
				mHeaderViewVisible = true;
				break;
			case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
				// 第一个可见行是本组最后一行：标题随它的底边上移
				View firstView = getChildAt(0);
				// Example: a 40 px header over a first row whose bottom is at 25 gives y = -15, so
				// the header slides 15 px up; once that bottom is 40 or more, y stays 0, and with
				// no child the header stays at the top.
				int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
				int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
				mAdapter.configurePinnedHeader(mHeaderView, position);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
				break;
			default:
				break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after super so it covers the rows beneath it.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
