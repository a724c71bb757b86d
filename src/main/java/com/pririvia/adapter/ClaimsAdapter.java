/*
 * Binds claim records to item_claims rows that show the member name, the hospital, the amount with
 * its currency, and a status label. The label's text and colour both come from the numeric status,
 * and the status names are loaded once from R.array.type in the constructor.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.ClaimsModel;
import com.pririvia.util.NumUtil;
import com.pririvia.util.StrParseUtil;

import java.util.ArrayList;
import java.util.Locale;

public class ClaimsAdapter extends BaseListAdapter<ClaimsModel> {

	private ArrayList<String> list_type = new ArrayList<String>();
	
	public ClaimsAdapter(Context context, ArrayList<ClaimsModel> list) {
		super(context, list, 0);
		String[] s_type = context.getResources().getStringArray(R.array.type);
		for (String s : s_type) {
			list_type.add(s);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_claims, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_currency = (TextView) convertView
					.findViewById(R.id.tv_currency);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.tv_hospital_name = (TextView) convertView
					.findViewById(R.id.tv_hospital_name);
			viewHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(mList.get(position).getMemberName());
		Locale locale = context.getResources().getConfiguration().locale;
		// Under Locale.ENGLISH the English hospital name is preferred, and the other name is used
		// when it is null or empty; other locales reverse the preference. Writing "".equals(x)
		// before the null check cannot throw, because equals returns false for null.
		if (locale == Locale.ENGLISH) {
			viewHolder.tv_hospital_name.setText((!"".equals(mList.get(position)
					.getHospitalEName())&&mList.get(position)
							.getHospitalEName()!=null)?mList.get(position)
							.getHospitalEName():mList.get(position)
											.getHospitalName());
		} else {
			viewHolder.tv_hospital_name.setText((!"".equals(mList.get(position)
					.getHospitalName())&&mList.get(position)
							.getHospitalName()!=null)?mList.get(position)
							.getHospitalName():mList.get(position)
											.getHospitalEName());
		}
		viewHolder.tv_price.setText(NumUtil.getFormatedNumString(mList.get(position).getAmount()));
		// An amount of "--" marks a missing value, so the currency is blanked rather than shown
		// beside it.
		if (!"--".equals(mList.get(position).getAmount())){
			viewHolder.tv_currency.setText(mList.get(position).getCurrency());
		}else{
			viewHolder.tv_currency.setText("");
		}
		// The parsed status is used directly as an index into the status names, so it must lie
		// within the size of the R.array.type array.
		int i_status = StrParseUtil.parseInt(mList.get(position).getStatus());
		viewHolder.tv_state.setText(list_type.get(i_status));
		// Statuses 1, 2, 5 and 6 share td2d2d2, 3 uses tf67f23 and 4 uses t8fc31f. Any other value
		// leaves the text colour the view already had from an earlier bind.
		switch (i_status) {
		case 1:
		case 2:
		case 5:
		case 6:
			viewHolder.tv_state.setTextColor(context.getResources().getColor(
					R.color.td2d2d2));
			break;
		case 3:
			viewHolder.tv_state.setTextColor(context.getResources().getColor(
					R.color.tf67f23));
			break;
		case 4:
			viewHolder.tv_state.setTextColor(context.getResources().getColor(
					R.color.t8fc31f));
			break;
		default:
			break;
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_name, tv_price, tv_currency, tv_hospital_name,
				tv_state;
	}
}
