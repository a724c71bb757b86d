/*
 * Row of centered page-indicator dots. setCountNum rebuilds one ImageView per item, all showing
 * the default drawable, and setSelectOrder then marks one dot as selected. The drawable setters
 * only affect images set after they are called.
 */
package com.pririvia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririvia.R;

public class ImageCountView extends LinearLayout{
	private ImageView[] images;
	/**
	 * When not -1, this resource is used instead of drawable_sl for the selected dot.
	 */
	private int selectid = -1;
	
	private int drawable_sl = R.drawable.ic_imagecount_select;
	private int drawable_default = R.drawable.ic_imagecount_default;
	
	public ImageCountView(Context context) {
		this(context,null);
	}
	
	public ImageCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
	}
	
	/**
	 * 设置个数显示
	 * @param count
	 */
	public void setCountNum(int count){
		// Old dots are removed first so that repeated calls do not accumulate views.
		if(images != null){
			for(int i=0; i<images.length; i++){
				removeView(images[i]);
			}
		}
		// A negative count passes this check and throws NegativeArraySizeException at the array
		// allocation.
		if(count == 0 || count == 1)//只有一个时不显示
			return;
		this.images = new ImageView[count];
		for(int i=0; i<images.length; i++){
			images[i] = new ImageView(getContext());
			images[i].setImageResource(drawable_default);
			images[i].setPadding(8, 0, 8, 0);
			addView(images[i]);
		}
	}
	
	public int getDrawable_sl() {
		return drawable_sl;
	}

	public void setDrawable_sl(int drawable_sl) {
		this.drawable_sl = drawable_sl;
	}

	public int getDrawable_default() {
		return drawable_default;
	}

	public void setDrawable_default(int drawable_default) {
		this.drawable_default = drawable_default;
	}

	/**
	 * 设置现在选中的图片序号
	 * @param order
	 */
	public void setSelectOrder(int order){
		// Dots are matched by position: with 3 dots and order 1, dots 0 and 2 get the default
		// image and dot 1 the selected one. A negative order matches no dot, so all of them show
		// the default image.
		if(images != null && order < images.length){
			int i=0;
			for(ImageView image : images){
				if(i == order){
					if(selectid != -1)
						image.setImageResource(selectid);
					else
						image.setImageResource(drawable_sl);
				} else{
					image.setImageResource(drawable_default);
				}
				i++;
			}
		}
	}

	public int getSelectid() {
		return selectid;
	}

	public void setSelectid(int selectid) {
		this.selectid = selectid;
	}
}
