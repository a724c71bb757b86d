/*
 * Title bar view that inflates comm_title into itself and exposes its title text and its two
 * icons. The left icon finishes the hosting activity by default. The right icon has no image or
 * action until setOnRightListener supplies both.
 */
package com.pririvia.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvia.R;

public class CommonTitle extends RelativeLayout{
	private ImageView iv_left,iv_right;
	private TextView tv_title;
	
	/**
	 * Each constructor casts the context to Activity, so creating this view with any other kind of
	 * context throws ClassCastException.
	 */
	public CommonTitle(Context context) {
		super(context);
		init((Activity)context);
	}

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init((Activity)context);
	}

	public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init((Activity)context);
	}
	@SuppressLint("InflateParams")
	private void init(final Activity act){
		 LayoutInflater inflater = (LayoutInflater) act
				 .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		 // Inflated with no parent, so the layout root's own params are dropped and addView below
		 // gives it default params.
		 View v = inflater.inflate(R.layout.comm_title,null);
		iv_left = (ImageView) v.findViewById(R.id.iv_left);
		iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(act!=null){
					act.finish();
				}
			}
		});
		iv_right = (ImageView) v.findViewById(R.id.iv_right);
		tv_title =  (TextView) v.findViewById(R.id.tv_title);
		addView(v);
	}
	
	public void setTitle(String title){
		tv_title.setText(title);
	}
	
	public void setTitle(int stringId){
		tv_title.setText(stringId);
	}
	
	/**
	 * Replaces the default finish-on-click behavior rather than adding to it.
	 */
	public void setOnLeftListener(OnClickListener listener){
		iv_left.setOnClickListener(listener);
	}
	
	public void setOnRightListener(int resId, OnClickListener listener){
		iv_right.setImageResource(resId);
		iv_right.setOnClickListener(listener);
	}
}
