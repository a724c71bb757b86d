/*
 * Builds an alphabet-indexed list from three children: a ListView filling the layout, a gray
 * letter box centered and hidden by default, and a 50-pixel Sliderbar pinned to the right edge.
 * setAdapter hands the list and the letter box to the Sliderbar. notifyDataSetChanged refreshes
 * the adapter and then rebuilds the bar's section labels, so setAdapter must be called first.
 */
package com.pririvia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlphaListView extends RelativeLayout{
	private ListView mListView;
	private TextView mShowText;
	private Sliderbar mSliderbar;
	private BaseAdapter adapter;
	
	public AlphaListView(Context context) {
		super(context);
		init(context);
	}

	public AlphaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlphaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ctx){
		// Children are added in the order list, letter box, bar; in a RelativeLayout later
		// children draw on top, so the box and the bar sit over the list.
		LayoutParams lp_match = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mListView = new ListView(ctx);
		mListView.setLayoutParams(lp_match);
		addView(mListView);
		
		mShowText = new TextView(ctx);
		mShowText.setTextColor(Color.WHITE);
		mShowText.setTextSize(30);
		mShowText.setBackgroundColor(Color.GRAY);
		// These are 100 by 100 raw pixels, not scaled for screen density.
		LayoutParams lp_wrap = new LayoutParams(100,100);
		lp_wrap.addRule(CENTER_IN_PARENT);
		mShowText.setPadding(20,20,20,20);
		mShowText.setLayoutParams(lp_wrap);
		mShowText.setGravity(Gravity.CENTER);
		mShowText.setVisibility(View.GONE);
		addView(mShowText);
		
		mSliderbar = new Sliderbar(ctx);
		LayoutParams lp_bar = new LayoutParams(50,LayoutParams.MATCH_PARENT);
		lp_bar.addRule(ALIGN_PARENT_RIGHT);
		lp_bar.setMargins(0, 20, 0, 20);
		mSliderbar.setLayoutParams(lp_bar);
		addView(mSliderbar);
	}
	
	public void setSliderSelectBackColor(int color){
		mSliderbar.setSelectColor(color);
	}
	
	public void setSliderSelectBackRes(int resId){
		mSliderbar.setSelectRes(resId);
	}
	
	/**
	 * The adapter must also implement SectionIndexer, because Sliderbar casts the list's adapter
	 * to it. Setting the adapter does not fill the bar with labels; call notifyDataSetChanged
	 * afterwards.
	 */
	public void setAdapter(BaseAdapter adapter){
		this.adapter = adapter;
		mListView.setAdapter(adapter);
		mSliderbar.setView(mListView, mShowText);
	}
	
	/**
	 * Throws NullPointerException if setAdapter has not been called yet, since adapter is still
	 * null.
	 */
	public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
		mSliderbar.updateData();
	}
	
	public ListView getListView(){
		return mListView;
	}
}
