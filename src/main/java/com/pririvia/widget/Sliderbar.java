/*
 * Vertical index bar that draws section labels taken from a list adapter and scrolls the list as
 * the user drags over it. setView supplies the list and a letter overlay, and updateData copies
 * the adapter's SectionIndexer sections into mIndexList. onDraw spaces the labels evenly.
 * onTouchEvent maps the touch height to a label, shows it in the overlay and moves the list to
 * that section.
 */
package com.pririvia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

public class Sliderbar extends View{

	//画笔
	private Paint paint;
	
	//所有字母
	private ArrayList<String> mIndexList;
	
	private SectionIndexer mSectionIndexer;
	private ListView mListView;
	private TextView mShowCapital;
	private int selectColor;
	/**
	 * A value of -1 means none; otherwise this resource replaces selectColor as the pressed
	 * background.
	 */
	private int selectRes = -1;
	
	public Sliderbar(Context context) {
		super(context);
		init();
	}

	public Sliderbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public Sliderbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		paint = new Paint();
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(12);
		paint.setStyle(Style.FILL);
		paint.setTextAlign(Align.CENTER);
		selectColor = Color.LTGRAY;
		mIndexList = new ArrayList<String>();
	}
	
	public void setSelectColor(int colr){
		this.selectColor = colr;
	}
	
	public void setSelectRes(int resId){
		this.selectRes = resId;
	}
	
	public void setView(ListView lv, TextView capital){
		mListView = lv;
		mShowCapital = capital;
	}
	
	/**
	 * 更新数据
	 */
	public void updateData(){
		// Requires setView first, and the list's adapter must implement SectionIndexer or the cast
		// throws ClassCastException.
		mSectionIndexer = (SectionIndexer) mListView.getAdapter();
		mIndexList.clear();
		if(mSectionIndexer != null){
			Object[] sectionsArr = mSectionIndexer.getSections();
			if(sectionsArr != null){
				for(int i=0; i<sectionsArr.length; i++){
					// toString is used so that any section object type yields a label.
					mIndexList.add(sectionsArr[i].toString());
				}
				invalidate();
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float widthCenter = getMeasuredWidth() / 2;
		if(mIndexList != null && !mIndexList.isEmpty()){
			// The integer division happens before the float conversion: 270 pixels over 26 labels
			// gives slots of 10, and label i is drawn at (i + 0.5) * 10, so label 0 sits at 5 and
			// label 25 at 255.
			float height = getMeasuredHeight()/mIndexList.size();
			for(int i=0; i< mIndexList.size(); i++){
				canvas.drawText(String.valueOf(mIndexList.get(i)), widthCenter, (i + 0.5F) * height, paint);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 调用父类的触摸事件，返回值为true，事件会进行分发
		super.onTouchEvent(event);
		if(mIndexList != null && !mIndexList.isEmpty()){
			float y = event.getY();
			// With a height of 270 and 26 labels, a touch at y 135 gives 135 * 26 / 270 = 13;
			// touches above or below the bar are clamped into 0..25 by the checks below.
			int i = (int) (y * mIndexList.size() / getMeasuredHeight());
			if(i >= mIndexList.size()){
				i = mIndexList.size() - 1;
			}
			if(i < 0){
				i = 0;
			}
			switch(event.getAction()){
			
			// There is no break here: a press falls through into the move case, so the overlay
			// text and the list position update at once.
			case MotionEvent.ACTION_DOWN: //按下
				
				setBackgroundColor(selectColor);
				
				if(selectRes != -1){
					// Applied after the color, so a resource set here replaces the color.
					setBackgroundResource(selectRes);
				}
				mShowCapital.setVisibility(View.VISIBLE); //显示文本
				
			case MotionEvent.ACTION_MOVE: //滑动
				mShowCapital.setText(String.valueOf(mIndexList.get(i)));
				if(mSectionIndexer == null){
					mSectionIndexer = (SectionIndexer) mListView.getAdapter();
				}
				int position = mSectionIndexer.getPositionForSection(mIndexList.get(i).charAt(0));
				if(position == -1){
					// The touch is still consumed when no row matches, and the list stays where it
					// was.
					return true;
				}
					
				mListView.setSelection(position);
				break;
			case MotionEvent.ACTION_UP: //抬起
				// This also replaces any resource background, since setBackgroundColor sets a new
				// drawable.
				setBackgroundColor(Color.TRANSPARENT);
				mShowCapital.setVisibility(View.GONE);
				break;
			default:
				break;
			
			}
		} else{
			// With no labels the down event is refused, so the bar gets no further events from
			// that gesture.
			return false;
		}
		return true;
	}

	
}
