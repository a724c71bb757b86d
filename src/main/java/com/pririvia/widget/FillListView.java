/*
 * A ListView that measures itself tall enough for all its rows, so a scrolling parent sees its
 * full height.
 */
package com.pririvia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按全部内容高度测量的 ListView（放在其它可滚动布局中使用，自身不滚动）。
 */
public class FillListView extends ListView {

	public FillListView(Context context) {
		super(context);
	}

	public FillListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FillListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
		// MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
