// Stand-in for PullToRefreshBase of the pull-to-refresh library (com.handmark.pulltorefresh.library), which no
// registry serves. Only what the app calls: a vertical LinearLayout holding the refreshable view, a Mode, the
// two listener types, onRefreshComplete/isRefreshing/setRefreshing. There is no drag gesture or animation:
// pullFromStart() and pullFromEnd() stand for a finished pull (code and tests call them); the list subclass also
// starts a pull from the end when the user scrolls to its last row.
// The mode attribute of layouts (ptrMode) is not read; the mode starts as PULL_FROM_START and is set in code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/** Old name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
		/** Old name of PULL_FROM_END. */
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;
	}

	/** Called for a pull from either end. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called for a pull from the start (down) or from the end (up). */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, (AttributeSet) null);
		mMode = mode;
	}

	/** Builds the wrapped view; called once from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Ends the running refresh, so that the next pull is taken. */
	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	/** Starts a refresh as a pull from the start would, unless the mode is DISABLED or one is running. */
	public final void setRefreshing() {
		if (!mRefreshing && mMode != Mode.DISABLED) {
			startRefresh(true);
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * A finished pull from the start (top): when the mode allows it (PULL_FROM_START or BOTH) and no refresh is
	 * running, enters the refreshing state and calls onRefresh / onPullDownToRefresh. Returns whether it did.
	 */
	public final boolean pullFromStart() {
		return pull(true);
	}

	/**
	 * A finished pull from the end (bottom): when the mode allows it (PULL_FROM_END or BOTH) and no refresh is
	 * running, enters the refreshing state and calls onRefresh / onPullUpToRefresh. Returns whether it did.
	 */
	public final boolean pullFromEnd() {
		return pull(false);
	}

	private boolean pull(boolean fromStart) {
		boolean allowed = mMode == Mode.BOTH
				|| (fromStart ? mMode == Mode.PULL_FROM_START : mMode == Mode.PULL_FROM_END);
		if (mRefreshing || !allowed) {
			return false;
		}
		startRefresh(fromStart);
		return true;
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
