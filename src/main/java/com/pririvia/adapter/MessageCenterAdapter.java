/*
 * Adapts MessageCenterObj items to swipeable rows whose content fills the screen width, with a
 * delete label revealed by scrolling horizontally. getView inflates a row once, keeps its views in
 * a tagged ViewHolder, and on each call rebinds the click handlers and resets the scroll offset.
 * Taps on the content or on delete both reach the inherited listener with the row position.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvia.AppSession;
import com.pririvia.R;
import com.pririvia.obj.MessageCenterObj;
import com.pririvia.util.DeviceUtil;

import java.util.ArrayList;

public class MessageCenterAdapter extends BaseListAdapter<MessageCenterObj> {
	private int mScreentWidth;

	public MessageCenterAdapter(Context _context, ArrayList<MessageCenterObj> _list) {
		super(_context, _list, 0);
		DeviceUtil.getTotalScreen(_context);
		// 屏幕宽度
        mScreentWidth = AppSession.Wid;
        context = _context;
	}

	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message_center, null);
			holder.ll_relative = (LinearLayout) convertView.findViewById(R.id.ll_relative);
			ViewGroup.LayoutParams lp = holder.ll_relative.getLayoutParams();
			// A full-screen-width content block leaves tv_delete off-screen to the right until the
			// row is scrolled.
			lp.width = mScreentWidth;
			holder.sv = (HorizontalScrollView) convertView.findViewById(R.id.sv);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Re-created on each bind so the captured position follows the item now shown in a
		// recycled row.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null ){
					listener.onCustomerListener(v, position);
				}

			}
		});
		holder.ll_relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null ){
					listener.onCustomerListener(v, position);
				}
			}
		});
		// On release the row snaps open or shut at half the delete width: with a width of 120, a
		// scrollX of 59 closes and 60 opens to 120. Only ACTION_UP is consumed.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				int tvDeleteW = 0;
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						ViewHolder holder = (ViewHolder) v.getTag();
						int scrollX = holder.sv.getScrollX();
						tvDeleteW = holder.tv_delete.getWidth();
						if(scrollX < tvDeleteW / 2) {
							holder.sv.smoothScrollTo(0, 0);
						} else {
							holder.sv.smoothScrollTo(tvDeleteW, 0);
						}

						flag = true;
						break;
					default:
						break;
				}
				return flag;
			}
		});
		// Closes any delete label left open by the row's previous item.
		if(holder.sv.getScrollX() != 0) {
			holder.sv.scrollTo(0, 0);
		}
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout ll_relative;
		HorizontalScrollView sv;
		TextView tv_delete,tv_msg,tv_date;
	}
}
