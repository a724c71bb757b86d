/*
 * Draws a vertical strip of letters and turns touches on it into letter callbacks. onTouchEvent
 * maps the touch's y position to a slice index, stores it in choose and calls the listener when
 * that index changes. onDraw reads choose to tint the background and highlight the letter. Lifting
 * or cancelling the touch resets choose to -1.
 */
package com.pririvia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条。
 * setB1 gives the letters that are drawn, one per equal slice of the height; setB2 the letters
 * reported for them (same order; if it is shorter or missing, the drawn letter is reported).
 * Touching or sliding over a letter reports it once through OnItemClickListener.onItemClick.
 */
public class BladeView extends View {

	private static final int COLOR_TEXT = Color.parseColor("#535353");
	private static final int COLOR_SELECTED = Color.parseColor("#f67f23");
	private static final int COLOR_PRESSED_BG = Color.parseColor("#40000000");

	private String[] b1 = new String[0];
	private String[] b2 = new String[0];
	/**
	 * -1 means no touch is in progress; otherwise this is the index of the highlighted letter.
	 */
	private int choose = -1;
	private Paint paint;
	private OnItemClickListener mOnItemClickListener;

	public BladeView(Context context) {
		super(context);
		init();
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 显示的字母 */
	public void setB1(String[] b1) {
		this.b1 = b1;
		choose = -1;
	}

	/** 点击时回调的字母，与 b1 一一对应 */
	public void setB2(String[] b2) {
		this.b2 = b2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (choose >= 0) {
			canvas.drawColor(COLOR_PRESSED_BG);
		}
		if (b1.length == 0) {
			return;
		}
		float slice = (float) getHeight() / b1.length;
		float density = getResources().getDisplayMetrics().density;
		// Letters fill 80% of a slice but never exceed 14dp, so a tall strip with few letters
		// keeps normal-sized text.
		paint.setTextSize(Math.min(slice * 0.8f, 14 * density));
		for (int i = 0; i < b1.length; i++) {
			paint.setColor(i == choose ? COLOR_SELECTED : COLOR_TEXT);
			paint.setFakeBoldText(i == choose);
			// 文字基线：每格垂直居中
			float y = slice * i + slice / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(b1[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (b1.length == 0) {
			return false;
		}
		// Example: with a height of 260 and 26 letters, y = 125 gives 125 / 260 * 26 = 12.5, so
		// index 12; drags above or below the view are clamped to the first or last letter.
		int index = (int) (event.getY() / getHeight() * b1.length);
		if (index < 0) {
			index = 0;
		} else if (index >= b1.length) {
			index = b1.length - 1;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Reported only on a change, so sliding within one letter does not repeat the
				// callback.
				if (index != choose) {
					choose = index;
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(index < b2.length ? b2[index] : b1[index]);
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				invalidate();
				break;
			default:
				break;
		}
		// Returning true keeps MOVE and UP events for this gesture coming to this view.
		return true;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(String s);
	}
}
