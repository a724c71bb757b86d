/*
 * Shows a grid of image paths in which empty entries act as slots. addposition marks the slot that
 * gets the add-picture icon, while later empty slots show a background icon. The field advances
 * during binding past every filled slot it meets, and callers can read or set it.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririvia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NoScrollGridAdapter extends BaseListAdapter<String> {
	private int addposition;

	public NoScrollGridAdapter(Context _context, ArrayList<String> data) {
		super(_context, data, -1);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_gridview, null);
			holder.iv_image = (ImageView) rowView.findViewById(R.id.iv_img);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		if(!TextUtils.isEmpty(mList.get(position))) {
			if(mList.get(position).indexOf("https://") >= 0 || mList.get(position).indexOf("http://") >= 0) {
				ImageLoader.getInstance().displayImage(mList.get(position), holder.iv_image, options);
			} else {
				ImageLoader.getInstance().displayImage("file://" + mList.get(position), holder.iv_image, options);
			}
			// This depends on rows binding in position order. With addposition 0 and items "a",
			// "b", "", positions 0 and 1 move it to 2, so slot 2 shows the add icon.
			if(position == addposition) {
				addposition++;
			}
		} else {
			if(addposition == position) {
				holder.iv_image.setImageResource(R.drawable.ic_add_pic);
			} else {
				holder.iv_image.setImageResource(R.drawable.ic_add_pic_bg);
			}

		}
		return rowView;
	}

	class ViewHolder {
		private ImageView iv_image;
	}

	public int getAddposition() {
		return addposition;
	}

	public void setAddposition(int addposition) {
		this.addposition = addposition;
	}
}
