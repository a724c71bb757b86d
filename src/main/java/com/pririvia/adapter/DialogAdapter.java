/*
 * Shows each TelModel as a single line of text in a dialog_item row, combining its description and
 * phone number.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.TelModel;

import java.util.ArrayList;

public class DialogAdapter extends BaseListAdapter<TelModel> {
    public DialogAdapter(Context context, ArrayList<TelModel> list) {
        super(context, list, 0);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View rowView = convertView;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.dialog_item, null);
            viewHolder.tv_msg = (TextView) rowView.findViewById(R.id.tv_msg);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // A null tel shows the description alone. A non-null tel with a non-empty description
        // shows "desc:tel", so Office and 123 give Office:123. An empty or null description shows
        // the tel alone, and an empty but non-null tel still takes the combined branch.
        if (mList.get(position).getTel() == null) {
            viewHolder.tv_msg.setText(mList.get(position).getDesrc());
        } else {
            if (!TextUtils.isEmpty(mList.get(position).getDesrc())) {
                viewHolder.tv_msg.setText(mList.get(position).getDesrc() + ":" + mList.get(position).getTel());
            } else {
                viewHolder.tv_msg.setText(mList.get(position).getTel());
            }
        }
        return rowView;
    }

    class ViewHolder {
        private TextView tv_msg;
    }
}
