/*
 * Fills the common-cities list at the top of the city picker, one city name per row.
 */
package com.pririvia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.cityObj;

import java.util.ArrayList;

/**
 * 城市选择页顶部的“常用城市”列表
 */
public class HeaderViewAdapter extends BaseListAdapter<cityObj> {

    public HeaderViewAdapter(Context context, ArrayList<cityObj> list) {
        // 0 sets no placeholder images, since these rows only show text.
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row and only changes its text.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_header_city, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(mList.get(position).getCityname());
        return convertView;
    }
}
