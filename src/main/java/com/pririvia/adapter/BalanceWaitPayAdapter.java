/*
 * Binds each pending-payment claim record to an item_balance_wait_pay row, and caches the row's
 * child views in a ViewHolder stored as the view tag so recycled rows skip the lookups. Each row
 * has a header that toggles an expandable detail section, plus a check icon. The expand flag and
 * the check flag live on the WaitPayModel, not on the view, so getView works out both states again
 * on every bind. Tapping the header flips the model's expand flag and refreshes the list. Taps on
 * the check icon and on the details link go to the inherited listener with the row position, and
 * detail rows whose source value is empty are hidden.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.WaitPayModel;
import com.pririvia.util.NumUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BalanceWaitPayAdapter extends BaseListAdapter<WaitPayModel> {

	public BalanceWaitPayAdapter(Context context, ArrayList<WaitPayModel> list) {
		super(context, list, 0);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated once,
		// every child view is looked up and stored in the holder, and later binds get the holder
		// back through getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_balance_wait_pay,
					null);
			viewHolder.tv_expand = (TextView) convertView
					.findViewById(R.id.tv_expand);
			viewHolder.iv_check = (ImageView) convertView
					.findViewById(R.id.iv_check);
			viewHolder.tv_claims_number = (TextView) convertView
					.findViewById(R.id.tv_claims_number);
			viewHolder.tv_currency = (TextView) convertView
					.findViewById(R.id.tv_currency);
			viewHolder.tv_claims_date = (TextView) convertView
					.findViewById(R.id.tv_claims_date);
			viewHolder.tv_claims_no = (TextView) convertView
					.findViewById(R.id.tv_claims_no);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tv_claims_total_money = (TextView) convertView
					.findViewById(R.id.tv_claims_total_money);
			viewHolder.tv_claims_arrears_money = (TextView) convertView
					.findViewById(R.id.tv_claims_arrears_money);
			viewHolder.tv_claims_total_money_paid = (TextView) convertView
					.findViewById(R.id.tv_claims_total_money_paid);
			viewHolder.tv_payment_date = (TextView) convertView
					.findViewById(R.id.tv_payment_date);
			viewHolder.tv_hospital_name = (TextView) convertView
					.findViewById(R.id.tv_hospital_name);
			viewHolder.tv_reason = (TextView) convertView
					.findViewById(R.id.tv_reason);
			viewHolder.tv_view_details = (TextView) convertView
					.findViewById(R.id.tv_view_details);
			viewHolder.ll_bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom);
			viewHolder.ll_top = (LinearLayout) convertView
					.findViewById(R.id.ll_top);
			viewHolder.ll_claims_no = (LinearLayout) convertView
					.findViewById(R.id.ll_claims_no);
			viewHolder.ll_date = (LinearLayout) convertView
					.findViewById(R.id.ll_date);
			viewHolder.ll_claims_total_money = (LinearLayout) convertView
					.findViewById(R.id.ll_claims_total_money);
			viewHolder.ll_claims_total_money_paid = (LinearLayout) convertView
					.findViewById(R.id.ll_claims_total_money_paid);
			viewHolder.ll_claims_arrears_money = (LinearLayout) convertView
					.findViewById(R.id.ll_claims_arrears_money);
			viewHolder.ll_payment_date = (LinearLayout) convertView
					.findViewById(R.id.ll_payment_date);
			viewHolder.ll_hospital_name = (LinearLayout) convertView
					.findViewById(R.id.ll_hospital_name);
			viewHolder.ll_reason = (LinearLayout) convertView
					.findViewById(R.id.ll_reason);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility and selection explicitly because a recycled view still
		// carries the previous row's expanded or collapsed state.
		if (mList.get(position).isIsexpand()) {
			viewHolder.ll_bottom.setVisibility(View.VISIBLE);
			viewHolder.tv_expand.setSelected(true);
		} else {
			viewHolder.ll_bottom.setVisibility(View.GONE);
			viewHolder.tv_expand.setSelected(false);
		}
		// This only reflects the model's check flag and nothing in this adapter changes it, so the
		// code that handles the icon click through the listener must update isIscheck and refresh
		// the list before the icon changes.
		if (mList.get(position).isIscheck()) {
			viewHolder.iv_check.setSelected(true);
		} else {
			viewHolder.iv_check.setSelected(false);
		}

		// Listeners are reassigned on every bind so that a recycled view reports the current
		// position rather than the one it was first created for.
		viewHolder.ll_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mList.get(position).isIsexpand()) {
					mList.get(position).setIsexpand(false);
				} else {
					mList.get(position).setIsexpand(true);
				}

				// Redraws the visible rows, which runs getView again and applies the flipped flag
				// to ll_bottom and tv_expand.
				notifyDataSetChanged();
			}

		});

		// The icon and the details link both call the same listener method with the same position,
		// so the handler tells them apart by the View argument.
		viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		viewHolder.tv_currency.setText(context.getResources().getString(
				R.string.ui_currency_china));
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// The header line shows the formatted surplus amount next to the fixed currency label set
		// just above.
		viewHolder.tv_expand.setText(NumUtil.getFormatedNumString(mList
				.get(position).getOBSurplus()));

		viewHolder.tv_claims_number.setText(": "
				+ mList.get(position).getClaimNo());
		viewHolder.tv_claims_date.setText(mList.get(position).getClaimDate());

		// TextUtils.isEmpty treats both null and an empty string as missing, so each optional
		// detail row collapses with GONE instead of showing a blank value.
		if (TextUtils.isEmpty(mList.get(position).getClaimNo())) {
			viewHolder.ll_claims_no.setVisibility(View.GONE);
		} else {
			viewHolder.ll_claims_no.setVisibility(View.VISIBLE);
			viewHolder.tv_claims_no.setText(mList.get(position).getClaimNo());
		}

		if (TextUtils.isEmpty(mList.get(position).getClaimDate())) {
			viewHolder.ll_date.setVisibility(View.GONE);
		} else {
			viewHolder.ll_date.setVisibility(View.VISIBLE);
			viewHolder.tv_date.setText(mList.get(position).getClaimDate());
		}
		if (TextUtils.isEmpty(mList.get(position).getTotleAnt())) {
			viewHolder.ll_claims_total_money.setVisibility(View.GONE);
		} else {
			viewHolder.ll_claims_total_money.setVisibility(View.VISIBLE);
			viewHolder.tv_claims_total_money
					.setText(NumUtil.getFormatedNumString(mList.get(position)
							.getTotleAnt()));
		}
		if (TextUtils.isEmpty(mList.get(position).getOBAnt())) {
			viewHolder.ll_claims_arrears_money.setVisibility(View.GONE);
		} else {
			viewHolder.ll_claims_arrears_money.setVisibility(View.VISIBLE);
			viewHolder.tv_claims_arrears_money
					.setText(NumUtil.getFormatedNumString(mList.get(position)
							.getOBAnt()));
		}
		if (TextUtils.isEmpty(mList.get(position).getPayAnt())) {
			viewHolder.ll_claims_total_money_paid.setVisibility(View.GONE);
		} else {
			viewHolder.ll_claims_total_money_paid.setVisibility(View.VISIBLE);
			viewHolder.tv_claims_total_money_paid.setText(NumUtil
					.getFormatedNumString(mList.get(position).getPayAnt()));
		}
		// The payment date and reason rows are always visible, even when their values are empty.
		viewHolder.ll_payment_date.setVisibility(View.VISIBLE);
		viewHolder.tv_payment_date.setText(mList.get(position).getPayDate());
		// The hospital row is shown only when the provider name is non-empty. Inside it, the
		// Locale.ENGLISH case prefers getProviderName, while other locales prefer getProviderCName
		// when that is non-empty, and each falls back to the other name.
		if (TextUtils.isEmpty(mList.get(position).getProviderName())) {
			viewHolder.ll_hospital_name.setVisibility(View.GONE);
		} else {
			viewHolder.ll_hospital_name.setVisibility(View.VISIBLE);
			Locale locale = context.getResources().getConfiguration().locale;
			if (locale == Locale.ENGLISH) {
				if (!TextUtils.isEmpty(mList.get(position).getProviderName())) {
					viewHolder.tv_hospital_name.setText(mList.get(position)
							.getProviderName());
				} else {
					viewHolder.tv_hospital_name.setText(mList.get(position)
							.getProviderCName());
				}
			} else {
				if (!TextUtils.isEmpty(mList.get(position).getProviderCName())) {
					viewHolder.tv_hospital_name.setText(mList.get(position)
							.getProviderCName());
				} else {
					viewHolder.tv_hospital_name.setText(mList.get(position)
							.getProviderName());
				}
			}
		}
		viewHolder.ll_reason.setVisibility(View.VISIBLE);
		viewHolder.tv_reason.setText(mList.get(position).getReason());
		viewHolder.tv_view_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views so that each findViewById lookup happens once per inflated row.
	 */
	class ViewHolder {
		private TextView tv_expand, tv_claims_number, tv_currency,
				tv_claims_date, tv_claims_no, tv_date, tv_claims_total_money,
				tv_claims_arrears_money, tv_claims_total_money_paid,
				tv_payment_date, tv_hospital_name, tv_reason, tv_view_details;
		private ImageView iv_check;
		private LinearLayout ll_bottom, ll_top, ll_claims_no, ll_date,
				ll_claims_total_money, ll_claims_total_money_paid,
				ll_claims_arrears_money, ll_payment_date, ll_hospital_name,
				ll_reason;
	}
}
