/*
 * Wraps a PopupWindow around a caller's content view and shows it as soon as the object is
 * constructed. Each constructor stores the size, content, anchor and flag, then init builds the
 * window once and places it by flag: 1 centered over downview, 2 dropped below downview with a
 * dismiss listener, 3 dropped below without one. Any other flag builds the window without showing
 * it. An outside touch dismisses the window through the touch interceptor.
 */
package com.pririvia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pririvia.R;

public class PopupWindowView {

	/**
	 * PopWindow Width
	 */
	private int mPopupWindowWidth;
	/**
	 * PopWindow Height
	 */
	private int mPopupWindowHeight;
	/**
	 * PopupWindow object
	 */
	private PopupWindow popupWindow;
	/**
	 * Style of pop-up window animation
	 */
	private int animationStyle;
	/**
	 * PopupWindow content view
	 */
	View view;
	private Context context;
	private LinearLayout mll_car;
	/**
	 * All fields must be set before init, which reads every one of them.
	 */
	public PopupWindowView(Context context, int mPopupWindowWidth,
			int mPopupWindowHeight, View view,
			View downview, int flag, LinearLayout mll_car) {
		this.context = context; 
		this.mPopupWindowWidth = mPopupWindowWidth;
		this.mPopupWindowHeight = mPopupWindowHeight;
		this.view = view;
		this.flag = flag;
		this.downview = downview;
		this.mll_car = mll_car;
		init();
	}
	
	public PopupWindowView(Context context, int mPopupWindowWidth,
			int mPopupWindowHeight, View view,
			View downview, int flag,ImageView mimge) {
		this.context = context;
		this.mPopupWindowWidth = mPopupWindowWidth;
		this.mPopupWindowHeight = mPopupWindowHeight;
		this.view = view;
		this.flag = flag;
		this.downview = downview;
		init();
	} 

	View ll_cars;

	/**
	 * 显示位置标识
	 */
	private int flag;

	View downview;

	/**
	 * popupWindows init
	 */
	public void init() {
		// A second call while the window exists does nothing; after a flag 2 dismissal the field
		// is null, and a call then builds and shows a new window.
		if (popupWindow == null) {
			// PopupWindow Default size

			popupWindow = new PopupWindow(view, mPopupWindowWidth,
					mPopupWindowHeight);
			ll_cars = view.findViewById(R.id.ll_cars);
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			popupWindow.setBackgroundDrawable(cd);
			popupWindow.setAnimationStyle(R.style.DialogNoAnimation);  
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true); 
			if(flag == 1){
				//居中
				if (downview != null&&popupWindow != null) {
					popupWindow.showAtLocation(downview, Gravity.CENTER, 0, 0);
				}
			}else if(flag == 2){
				//下拉
				popupWindow.showAsDropDown(downview);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						// Resets the anchor's selected state and drops the window reference so
						// that init can build a fresh one.
						downview.setSelected(false);
						popupWindow = null; 
					}
				});
			}else if(flag == 3){
				//下拉
				popupWindow.showAsDropDown(downview);
			}
			popupWindow.update(); 
			//点击其他位置时，关闭Pop
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes the outside touch after dismissing the window.
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
						popupWindow.dismiss();
	                    return true;
	                }
					return false;
				}
			});
		} 
	}
	public PopupWindow getwindow() { 
		return popupWindow;
	}

	public void popupWindowDismiss() {
		// null once a flag 2 window has been dismissed
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	public Boolean popupWindowisshowing(){
		// Returns false when the window is null, as happens after a flag 2 dismissal.
		return popupWindow != null && popupWindow.isShowing()?true:false;
	}  
	  /**
	   * Needs a live window: after a flag 2 dismissal popupWindow is null and this call throws
	   * NullPointerException.
	   */
	  public void showAsDropDown(View parent) {
		  popupWindow.showAsDropDown(parent, 0, 0);
		  popupWindow.setFocusable(true);
		  popupWindow.setOutsideTouchable(true);
		  popupWindow.update();
	    } 
}
