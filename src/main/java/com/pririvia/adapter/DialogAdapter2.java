/*
 * Shows a list of plain strings, one per dialog_item2 row. A ViewHolder kept in the row's tag lets
 * a recycled row skip the view lookup.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;

import java.util.ArrayList;

/**
 * 用途：Dialog
 */
public class DialogAdapter2 extends BaseListAdapter<String> {
    public DialogAdapter2(Context context, ArrayList<String> list) {
        super(context, list, 0);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View rowView = convertView;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.dialog_item2, null);
            viewHolder.tv_msg = (TextView) rowView.findViewById(R.id.tv_msg);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // The entry is set as it stands on every call, so a recycled row's old text is always
        // replaced.
        viewHolder.tv_msg.setText(mList.get(position));
        return rowView;
    }

    class ViewHolder {
        private TextView tv_msg;
    }
}
