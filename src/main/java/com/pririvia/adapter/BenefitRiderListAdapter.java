/*
 * Lists plan entries by their file name, with a header view shown above the first row only, and
 * caches row views in a ViewHolder kept as the row tag.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.LCPlanBSModel;

import java.util.ArrayList;

public class BenefitRiderListAdapter extends BaseListAdapter<LCPlanBSModel> {

	public BenefitRiderListAdapter(Context context,
			ArrayList<LCPlanBSModel> list) {
		super(context, list, -1, 10);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_benefit_rider_list,
					null);
			viewHolder.tv_top = (TextView) convertView
					.findViewById(R.id.tv_top);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every inflated row contains the header, but it is made visible only at position 0. It is
		// hidden explicitly otherwise because a recycled row may have come from the first
		// position.
		if (position == 0) {
			viewHolder.tv_top.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_top.setVisibility(View.GONE);
		}
		viewHolder.tv_title.setText(mList.get(position).getFilename());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_top, tv_title;
	}
}
