/*
 * Lists ForgetModel.Info entries in dialog_item3 rows, each showing a name and phone number on one
 * line. A ViewHolder kept in the row's tag saves the view lookup on recycled rows.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.ForgetModel;

import java.util.ArrayList;

public class DialogAdapter3 extends BaseListAdapter<ForgetModel.Info> {
    public DialogAdapter3(Context context, ArrayList<ForgetModel.Info> list) {
        super(context, list, 0);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View rowView = convertView;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.dialog_item3, null);
            viewHolder.tv_msg = (TextView) rowView.findViewById(R.id.tv_msg);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // The separator is a full-width ideographic space, not an ASCII space. A null name or
        // number appears as the text null through string concatenation.
        viewHolder.tv_msg.setText(mList.get(position).getName() + "　" + mList.get(position).getTelNo());
        return rowView;
    }

    class ViewHolder {
        private TextView tv_msg;
    }
}
