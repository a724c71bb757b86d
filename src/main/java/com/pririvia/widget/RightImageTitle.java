/*
 * Binds by id to title-bar views that already exist in an activity or a view, rather than creating
 * its own, and offers setters for the title, the icons and their click actions. Only the Activity
 * constructor makes the left icon finish the activity; the View constructor leaves the icon
 * without a listener.
 */
package com.pririvia.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvia.R;

public class RightImageTitle {
	private ImageView iv_left,iv_right;
	private TextView tv_title;
	
	public RightImageTitle(final Activity act){
		findViews(act);
	}
	
	public RightImageTitle(View v){
		findViews(v);
	}
	
	/**
	 * Any id missing from v leaves its field null, and the later setters then throw
	 * NullPointerException.
	 */
	private void findViews(View v){
		iv_right = (ImageView) v.findViewById(R.id.iv_right);
		iv_left = (ImageView) v.findViewById(R.id.iv_left);
		tv_title =  (TextView) v.findViewById(R.id.tv_title);
	}
	private void findViews(final Activity act) {
		iv_left = (ImageView) act.findViewById(R.id.iv_left);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		iv_right = (ImageView) act.findViewById(R.id.iv_right);
		tv_title =  (TextView) act.findViewById(R.id.tv_title);
	}
	
	public void setOnLeftListener(View.OnClickListener listener){
		iv_left.setOnClickListener(listener);
	}
	
	public void setLeftVisible(int visible) {
		iv_left.setVisibility(visible);
	}

	public ImageView getIv_left() {
		return iv_left;
	}
	
	/**
	 * Replaces only the stored reference; later calls act on the given view whether or not it is
	 * in the layout.
	 */
	public void setIv_left(ImageView iv_left) {
		this.iv_left = iv_left;
	}
	
	public void setTitle(int stringId){
		tv_title.setText(stringId);
	}
	
	public void setTitle(String stringId){
		tv_title.setText(stringId);
	}
	
	public void setOnRightListener(int resId, View.OnClickListener listener){
		iv_right.setImageResource(resId);
		iv_right.setOnClickListener(listener);
	}
	
	public ImageView getIv_right() {
		return iv_right;
	}
	
	public TextView getTv_title() {
		return tv_title;
	}
	
}
