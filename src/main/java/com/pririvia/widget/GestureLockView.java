/*
 * Implements a 3x3 pattern pad. Touch events add points to linedCycles, and onDraw renders lines
 * and joined points from that list and from each Cycle's onTouch flag. Lifting the finger builds
 * the key, compares it and reports the outcome through the listener, while result selects the
 * right or wrong colour for everything drawn. A delayed resetRunnable clears the pad after each
 * finished drawing; a new touch or setLinedCycles cancels any clear still pending.
 */
package com.pririvia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件。
 * The nine points are numbered 0..8, row by row. A drawing is the list of the points it joined
 * (getLinedCycles), and its key is those numbers joined in drawing order, e.g. "0125".
 * When the finger is lifted the listener gets OnGestureFinish(success, key):
 * success is true when at least MIN_POINTS points were joined and the key matches the one given
 * by setKey (an empty key accepts any drawing that is long enough: that is the first drawing of a
 * new pattern). The drawing then stays on screen in the right or wrong colour for RESULT_SHOW_TIME
 * ms and is cleared.
 * A view with setCanTouch(false) only shows what the caller copies into it (setLinedCycles,
 * setResult and the points' setOnTouch), like the small preview above the pad.
 */
public class GestureLockView extends View {

	/** 少于这么多个点的手势不算有效 */
	public static final int MIN_POINTS = 4;

	/** 绘制结束后保留结果显示的时间 */
	private static final int RESULT_SHOW_TIME = 1000;

	private static final int COLOR_NORMAL = Color.parseColor("#d2d2d2");
	private static final int COLOR_RIGHT = Color.parseColor("#f67f23");
	private static final int COLOR_WRONG = Color.parseColor("#e53935");

	private final Cycle[] cycles = new Cycle[9];
	private final List<Integer> linedCycles = new ArrayList<Integer>();

	private Paint paint;
	private String key = "";
	private boolean canTouch = true;
	private boolean result = true;
	private boolean drawing;
	private float eventX, eventY;

	private OnGestureFinishListener onGestureFinishListener;

	/**
	 * Posted through the view, so it runs on the UI thread and can clear and invalidate directly.
	 */
	private final Runnable resetRunnable = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	public GestureLockView(Context context) {
		super(context);
		init();
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化：清空已画的手势，并按当前大小排好九个点。
	 */
	public void init() {
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		for (int i = 0; i < cycles.length; i++) {
			if (cycles[i] == null) {
				cycles[i] = new Cycle(i);
			}
		}
		// When this is called from a constructor the size is still 0, so every point sits at the
		// origin until onSizeChanged lays them out again.
		layoutCycles(getWidth(), getHeight());
		clear();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 正方形
		int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
		// When one side is unconstrained, the square takes the size of the side that was given.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			side = getMeasuredWidth();
		} else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			side = getMeasuredHeight();
		}
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutCycles(w, h);
	}

	/** 3x3 排列在居中的正方形里，每格中心一个点，半径为格宽的 0.3 */
	private void layoutCycles(int w, int h) {
		float side = Math.min(w, h);
		float cell = side / 3;
		// Example: a 600 x 800 view gives side 600, cell 200 and top 100, so point 4 sits at (300,
		// 400) with radius 60.
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		for (int i = 0; i < cycles.length; i++) {
			cycles[i].ox = left + cell * (i % 3) + cell / 2;
			cycles[i].oy = top + cell * (i / 3) + cell / 2;
			cycles[i].r = cell * 0.3f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One colour serves all lines and touched points; result stays true except after a wrong
		// drawing, until a clear or setResult changes it.
		int color = result ? COLOR_RIGHT : COLOR_WRONG;
		float r = cycles[0].r;

		// 连线
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(1, r * 0.15f));
		paint.setColor(color);
		for (int i = 1; i < linedCycles.size(); i++) {
			Cycle from = cycles[linedCycles.get(i - 1)];
			Cycle to = cycles[linedCycles.get(i)];
			canvas.drawLine(from.ox, from.oy, to.ox, to.oy, paint);
		}
		// While the finger is down, a loose line runs from the last joined point to the finger.
		if (drawing && !linedCycles.isEmpty()) {
			Cycle last = cycles[linedCycles.get(linedCycles.size() - 1)];
			canvas.drawLine(last.ox, last.oy, eventX, eventY, paint);
		}

		// 点：未选中为灰色圆环，选中为彩色圆环加实心圆心
		for (Cycle c : cycles) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(Math.max(1, r * 0.08f));
			paint.setColor(c.onTouch ? color : COLOR_NORMAL);
			canvas.drawCircle(c.ox, c.oy, c.r, paint);
			if (c.onTouch) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(c.ox, c.oy, c.r * 0.35f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canTouch) {
			return false;
		}
		eventX = event.getX();
		eventY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Cancels a pending clear so that it cannot wipe this new drawing partway through.
				removeCallbacks(resetRunnable);
				clear();
				drawing = true;
				touchPoint(eventX, eventY);
				break;
			case MotionEvent.ACTION_MOVE:
				if (drawing) {
					touchPoint(eventX, eventY);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (drawing) {
					drawing = false;
					finishGesture();
				}
				break;
			// A cancelled gesture is dropped without calling the listener.
			case MotionEvent.ACTION_CANCEL:
				drawing = false;
				clear();
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	/** 手指经过一个还没连上的点时把它连上；跳过中间未连的点时（如 0 到 2）先连上中间点 */
	private void touchPoint(float x, float y) {
		for (Cycle c : cycles) {
			if (!c.onTouch && c.isPointIn(x, y)) {
				if (!linedCycles.isEmpty()) {
					int last = linedCycles.get(linedCycles.size() - 1);
					// The summed rows and columns are both even only when the midpoint of the two
					// points is itself a grid point. Example: 0 to 8 gives row 2 and col 2, so
					// middle point 4 is added; 0 to 5 gives row 1 and adds nothing.
					int row = (last / 3 + c.num / 3), col = (last % 3 + c.num % 3);
					if (row % 2 == 0 && col % 2 == 0) {
						Cycle middle = cycles[row / 2 * 3 + col / 2];
						if (!middle.onTouch) {
							addCycle(middle);
						}
					}
				}
				addCycle(c);
				// Adds at most one new point per event, since the circles do not overlap.
				return;
			}
		}
	}

	private void addCycle(Cycle c) {
		c.onTouch = true;
		linedCycles.add(c.num);
	}

	private void finishGesture() {
		// A tap that touched no point ends without a callback or a colour change.
		if (linedCycles.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (Integer i : linedCycles) {
			// Each index is a single digit from 0 to 8, so the key reads back point by point
			// without separators.
			sb.append(i);
		}
		String drawn = sb.toString();
		boolean success = linedCycles.size() >= MIN_POINTS
				&& (TextUtils.isEmpty(key) || key.equals(drawn));
		result = success;
		invalidate();
		if (onGestureFinishListener != null) {
			onGestureFinishListener.OnGestureFinish(success, drawn);
		}
		reset(RESULT_SHOW_TIME);
	}

	/** 清空手势，恢复初始颜色 */
	private void clear() {
		linedCycles.clear();
		for (Cycle c : cycles) {
			c.onTouch = false;
		}
		result = true;
		drawing = false;
		invalidate();
	}

	/**
	 * 清空手势：delayMillis 毫秒后清空，0 为立即清空。
	 */
	public void reset(int delayMillis) {
		removeCallbacks(resetRunnable);
		if (delayMillis <= 0) {
			clear();
		} else {
			postDelayed(resetRunnable, delayMillis);
		}
	}

	/** 设置要比对的手势密码，空串表示录入新手势 */
	public void setKey(String key) {
		this.key = key == null ? "" : key;
	}

	/** 结果颜色：true 正确色，false 错误色 */
	public void setResult(boolean result) {
		this.result = result;
	}

	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
	}

	public Cycle[] getCycles() {
		// The live array; callers set onTouch on these points to show a copied drawing.
		return cycles;
	}

	/** 已连上的点的编号（按连接顺序） */
	public List<Integer> getLinedCycles() {
		// The live list, not a copy; setLinedCycles on another view copies it.
		return linedCycles;
	}

	/** 复制一份连线（来源控件随后会被清空） */
	public void setLinedCycles(List<Integer> lined) {
		removeCallbacks(resetRunnable);
		// Copying first lets lined be this view's own list, which clear() would otherwise empty
		// before it is read back.
		List<Integer> copy = new ArrayList<Integer>(lined);
		linedCycles.clear();
		linedCycles.addAll(copy);
	}

	public void setOnGestureFinishListener(OnGestureFinishListener listener) {
		this.onGestureFinishListener = listener;
	}

	/**
	 * 九宫格中的一个点
	 */
	public static class Cycle {
		private final int num;
		private float ox;
		private float oy;
		private float r;
		private boolean onTouch;

		Cycle(int num) {
			this.num = num;
		}

		public float getOx() {
			return ox;
		}

		public float getOy() {
			return oy;
		}

		public boolean isOnTouch() {
			return onTouch;
		}

		public void setOnTouch(boolean onTouch) {
			this.onTouch = onTouch;
		}

		/** (x, y) 是否落在这个点的圆内 */
		public boolean isPointIn(float x, float y) {
			float dx = x - ox, dy = y - oy;
			// Comparing squared distances avoids a square root; a point on the edge counts as
			// inside.
			return dx * dx + dy * dy <= r * r;
		}
	}

	public interface OnGestureFinishListener {
		void OnGestureFinish(boolean success, String key);
	}
}
