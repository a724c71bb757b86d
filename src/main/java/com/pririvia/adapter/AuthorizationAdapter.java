/*
 * Lists pre-authorization requests, showing for each one the insured name, the submit date, the
 * process date and a status label. getView maps the status codes "01" to "06" to a localized label
 * and a text color. Rows are reused through a ViewHolder.
 */
package com.pririvia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.PreauthInfosObj;

import java.util.ArrayList;

public class AuthorizationAdapter extends BaseListAdapter<PreauthInfosObj> {
    /**
     * This is kept next to the base class context and is used for every resource lookup in this
     * adapter.
     */
    private Context mContext;

    public AuthorizationAdapter(Context context, ArrayList<PreauthInfosObj> list) {
        super(context, list, 0);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_authorization, null);
            viewHolder.tv_auth_name = (TextView) convertView.findViewById(R.id.tv_auth_name);
            viewHolder.tv_apply_date = (TextView) convertView.findViewById(R.id.tv_apply_date);
            viewHolder.tv_modify_date = (TextView) convertView.findViewById(R.id.tv_modify_date);
            viewHolder.tv_prestatus = (TextView) convertView.findViewById(R.id.tv_prestatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Below, the apply date is split on a space and element 0 is kept, so only the text before
        // the first space is shown, and a value without a space is shown whole. The modify date is
        // shown exactly as received.
        PreauthInfosObj mObj = mList.get(position);
        viewHolder.tv_auth_name.setText(mObj.getInsuredName());
        // 授权申请submit date
        viewHolder.tv_apply_date.setText(mContext.getResources().getString(R.string.ui_aut_submit_date) + "：" + mObj.getApplyDate().split(" ")[0]);
        // 处理日期process date
        viewHolder.tv_modify_date.setText(mContext.getResources().getString(R.string.ui_aut_proces_date)+"："+mObj.getModifyDate());

        // 授权状态
        // 授权等待中
        if ("01".equals(mObj.getPreStatus())) {
            // Codes are compared with the constant first, so a null status matches no branch
            // instead of throwing. Only "02" and "03" get their own colors, and codes "01", "04",
            // "05" and "06" share one color value.
            viewHolder.tv_prestatus.setText(mContext.getResources().getString(R.string.ui_aut_pending));
            viewHolder.tv_prestatus.setTextColor(Color.parseColor("#d2d2d2"));
        }
        // 需要就诊记录
        else if ("02".equals(mObj.getPreStatus())) {
            viewHolder.tv_prestatus.setText(mContext.getResources().getString(R.string.ui_aut_need_medical));
            viewHolder.tv_prestatus.setTextColor(Color.parseColor("#f67f23"));
        }
        // 审核中
        else if ("03".equals(mObj.getPreStatus())) {
            viewHolder.tv_prestatus.setText(mContext.getResources().getString(R.string.ui_aut_under_review));
            viewHolder.tv_prestatus.setTextColor(Color.parseColor("#8fc31f"));
        }
        // 审核通过
        else if ("04".equals(mObj.getPreStatus())) {
            viewHolder.tv_prestatus.setText(mContext.getResources().getString(R.string.ui_aut_approved));
            viewHolder.tv_prestatus.setTextColor(Color.parseColor("#d2d2d2"));
        }
        // 拒绝
        else if ("05".equals(mObj.getPreStatus())) {
            viewHolder.tv_prestatus.setText(mContext.getResources().getString(R.string.ui_aut_refuse));
            viewHolder.tv_prestatus.setTextColor(Color.parseColor("#d2d2d2"));
        }
        else if ("06".equals(mObj.getPreStatus())) {
            viewHolder.tv_prestatus.setText(mContext.getResources().getString(R.string.ui_hos_cancle));
            viewHolder.tv_prestatus.setTextColor(Color.parseColor("#d2d2d2"));
        }
        return convertView;
    }

    private class ViewHolder {
        /**
         * These four view references are looked up once for each inflated row.
         */
        TextView tv_auth_name, tv_apply_date, tv_modify_date, tv_prestatus;
    }
}
