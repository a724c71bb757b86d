/*
 * All transforms go through the single mMatrix: fitImage rebuilds it, zoomBy scales it about a
 * focus point, a drag translates it, and fixBounds corrects each change before setImageMatrix
 * applies it. The zoom level is the matrix's x scale divided by mFitScale, so it only means
 * something once fitImage has run for the current drawable and size, which is why fitImage reruns
 * on a new drawable or a new size in MATRIX mode.
 */
package com.pririvia.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView：双指缩放、双击放大/还原、放大后单指拖动。
 * Zooming works on the image matrix, so it is active once the scale type is MATRIX (the callers
 * switch to it after the image is set; a first touch switches too). On switching, the image is
 * fitted and centred in the view, which is the zoom level 1; zoom stays between 1 and MAX_SCALE,
 * and the image is kept from leaving the view's edges.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix mMatrix = new Matrix();
	/**
	 * Scratch buffer for Matrix.getValues, reused on every zoom read.
	 */
	private final float[] mValues = new float[9];
	/** 适配视图时的缩放比例（即缩放级别 1） */
	private float mFitScale = 1f;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A drag is ignored while a pinch is in progress, so two fingers don't also pan
				// the image.
				if (!mScaleDetector.isInProgress()) {
					mMatrix.postTranslate(-distanceX, -distanceY);
					fixBounds();
					setImageMatrix(mMatrix);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 已放大则还原，否则以点击处为中心放大
				if (getZoom() > 1.01f) {
					fitImage();
				} else {
					zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Read before super changes the type: only a switch into MATRIX refits, so setting MATRIX
		// again keeps the current zoom and position.
		boolean toMatrix = scaleType == ScaleType.MATRIX && getScaleType() != ScaleType.MATRIX;
		super.setScaleType(scaleType);
		if (toMatrix) {
			fitImage();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (getScaleType() == ScaleType.MATRIX) {
			fitImage();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (getScaleType() == ScaleType.MATRIX) {
			fitImage();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (getScaleType() != ScaleType.MATRIX) {
			setScaleType(ScaleType.MATRIX);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Consumes every event once a drawable is set, so both detectors see the whole gesture.
		return true;
	}

	/** 图片按比例缩放到完整显示在视图中并居中 */
	private void fitImage() {
		Drawable d = getDrawable();
		int vw = getWidth(), vh = getHeight();
		// Without a laid-out view or a drawable with a size the fit can't be computed, and the
		// matrix is left as it was.
		if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		// Example: a 1000x500 image in a 500x500 view gives min(0.5, 1) = 0.5, so it shows as
		// 500x250 with 125 px above and below.
		mFitScale = Math.min(vw / dw, vh / dh);
		mMatrix.reset();
		mMatrix.postScale(mFitScale, mFitScale);
		mMatrix.postTranslate((vw - dw * mFitScale) / 2, (vh - dh * mFitScale) / 2);
		setImageMatrix(mMatrix);
	}

	/** 当前缩放级别（1 = 适配视图） */
	private float getZoom() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X] / mFitScale;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float zoom = getZoom();
		// The requested zoom is clamped and the factor recomputed from it: at zoom 3 a factor of 2
		// asks for 6, clamps to 4, and scales by 4/3.
		float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
		factor = target / zoom;
		mMatrix.postScale(factor, factor, focusX, focusY);
		fixBounds();
		setImageMatrix(mMatrix);
	}

	/** 图片小于视图的方向居中，大于视图的方向不露出空白 */
	private void fixBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float vw = getWidth(), vh = getHeight();
		float dx = 0, dy = 0;
		// Example: in a 500 px wide view, a 400 px wide image at left 0 gets dx = 50 to centre it,
		// while a 1000 px wide image at left 20 gets dx = -20 so no gap shows.
		if (rect.width() <= vw) {
			dx = (vw - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < vw) {
			dx = vw - rect.right;
		}
		if (rect.height() <= vh) {
			dy = (vh - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < vh) {
			dy = vh - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}
}
