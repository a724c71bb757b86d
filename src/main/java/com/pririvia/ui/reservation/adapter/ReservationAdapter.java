/*
 * Adapts a list of strings to a ListView whose rows cycle through three layouts, chosen by
 * position modulo 3. getItemViewType and getViewTypeCount tell the ListView how many layouts
 * exist, so it hands a recycled row back only to a position of the same type. That lets getView
 * cast a reused row's tag to the holder class its type created. Each holder keeps the three
 * buttons found in its layout, so reused rows skip findViewById.
 */
package com.pririvia.ui.reservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.pririvia.R;

import java.util.List;

public class ReservationAdapter extends BaseAdapter {

	/**
	 * Used only to obtain the inflater.
	 */
	private final Context mContext;
	private List<String> mData;
	private LayoutInflater mInflater;
	private static final int TYPE_1 = 0;
	private static final int TYPE_2 = 1;
	private static final int TYPE_3 = 2;

	public ReservationAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mData = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;

		// Positions 0, 3, 6 give type 0 (item_reservation), positions 1, 4, 7 give type 1
		// (item_processing), and positions 2, 5, 8 give type 2 (item_treated).
		if (position % 3 == 0) {
			type = 0;
		} else if (position % 3 == 1) {
			type = 1;
		} else {
			type = 2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {

		// Must match the distinct values getItemViewType returns, 0 to 2, because the ListView
		// keeps recycled rows separately for each type.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 根据位置序列，返回视图类型
		int type = getItemViewType(position);
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;

		// 缓存为空时，构建视图，并为视图添加tag
		if (convertView == null) {
			// A new row is inflated with the parent only for layout params, not attached, and its
			// holder is stored as the tag for reuse.
			switch (type) {
			case TYPE_1:

				convertView = mInflater.inflate(R.layout.item_reservation,
						parent, false);
				holder1 = new ViewHolder1();

				holder1.btn_reappointment = (Button) convertView
						.findViewById(R.id.btn_reappointment);
				holder1.btn_reservation_modification = (Button) convertView
						.findViewById(R.id.btn_reservation_modification);
				holder1.btn_reservation_cancellations = (Button) convertView
						.findViewById(R.id.btn_reservation_cancellations);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = mInflater.inflate(R.layout.item_processing,
						parent, false);
				holder2 = new ViewHolder2();
				holder2.btn_processing_reappointment = (Button) convertView
						.findViewById(R.id.btn_processing_reappointment);
				holder2.btn_processing_modification = (Button) convertView
						.findViewById(R.id.btn_processing_modification);
				holder2.btn_processing_cancellations = (Button) convertView
						.findViewById(R.id.btn_processing_cancellations);
				convertView.setTag(holder2);
				break;
			case TYPE_3:

				convertView = mInflater.inflate(R.layout.item_treated, parent,
						false);
				holder3 = new ViewHolder3();
				holder3.btn_treated_reappointment = (Button) convertView
						.findViewById(R.id.btn_treated_reappointment);
				holder3.btn_treated_modification = (Button) convertView
						.findViewById(R.id.btn_treated_modification);
				holder3.btn_treated_cancellations = (Button) convertView
						.findViewById(R.id.btn_treated_cancellations);
				convertView.setTag(holder3);
				break;
			}
		}// 缓存不为空时，取出所需的视图和相应的控件对象

		else {
			// The tag was set by the branch for the same type, since the ListView reuses rows only
			// within one type.
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			case TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			break;
		case TYPE_2:
			break;
		case TYPE_3:
			break;
		}
		return convertView;

	}

	public class ViewHolder1 {

		Button btn_reappointment;
		Button btn_reservation_modification;
		Button btn_reservation_cancellations;

	}

	public class ViewHolder2 {
		Button btn_processing_reappointment;
		Button btn_processing_modification;
		Button btn_processing_cancellations;
	}

	public class ViewHolder3 {

		Button btn_treated_reappointment;

		Button btn_treated_modification;

		Button btn_treated_cancellations;

	}

}
