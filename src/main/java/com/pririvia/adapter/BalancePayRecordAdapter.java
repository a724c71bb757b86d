/*
 * Lists balance payment records, one row per claim with its number, date and formatted amount,
 * plus a success label that is the same on every row. getView binds each row through a ViewHolder
 * and shows a bottom image only under the last record.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.PayRecordModel;
import com.pririvia.util.NumUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 功能：余额支付--记录适配器
 */
@SuppressLint("InflateParams")
public class BalancePayRecordAdapter extends BaseListAdapter<PayRecordModel> {

	public BalancePayRecordAdapter(Context context,
			ArrayList<PayRecordModel> list) {
		super(context, list, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_balance_record,null);
			viewHolder.tv_claims_number = (TextView) convertView.findViewById(R.id.tv_claims_number);
			viewHolder.tv_claims_date = (TextView) convertView.findViewById(R.id.tv_claims_date);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.iv_bottom = (ImageView) convertView.findViewById(R.id.iv_bottom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		viewHolder.tv_claims_number.setText(mList.get(position).getClaimno());
		String claimDares = mList.get(position).getClaimDate();
		if (claimDares == null) {
			claimDares = "";
		}
		viewHolder.tv_claims_date.setText(claimDares);
		// Formatting the amount is left to NumUtil.
		viewHolder.tv_money.setText(NumUtil.getFormatedNumString(mList.get(position).getObsurplus()));
		// Every record gets the same success label, because no status field of the record is read
		// here.
		viewHolder.tv_state.setText(context.getResources().getString(R.string.pay_successed));
		// With five records, only position 4 shows the image. The else branch is needed because
		// rows are recycled: a view that was once the last row would otherwise keep the image
		// visible.
		if (position==mList.size()-1) {
			viewHolder.iv_bottom.setVisibility(View.VISIBLE);
		}else {
			viewHolder.iv_bottom.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_claims_number;
		private TextView tv_claims_date;
		private TextView tv_money;
		private TextView tv_state;
		private ImageView iv_bottom;
	}

}
