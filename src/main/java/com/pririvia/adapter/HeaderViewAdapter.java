package com.pririvia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.cityObj;

import java.util.ArrayList;

/**
 * 城市选择页顶部的“常用城市”列表
 */
public class HeaderViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<cityObj> list;

    public HeaderViewAdapter(Context context, ArrayList<cityObj> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_header_city, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(list.get(position).getCityname());
        return convertView;
    }
}
