/*
 * Builds one grid cell per list entry from the gv_currency layout and shows that entry's name in
 * it. A new cell inflates the layout once and keeps its TextView in a ViewHolder stored in the
 * cell's tag. A recycled cell gets the same holder back from the tag.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.ProviderObj;

import java.util.ArrayList;

/**
 * Grid of the currencies to choose from (each a ProviderObj), one name per cell.
 */
public class CurrencyGridAdapter extends BaseListAdapter<ProviderObj> {
    public CurrencyGridAdapter(Context context, ArrayList<ProviderObj> list) {
        super(context, list, -1);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gv_currency, null);
            viewHolder.tv_currency = (TextView) convertView.findViewById(R.id.tv_currency);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, for new and recycled cells alike, so a reused cell never
        // keeps the name of the entry it showed before.
        viewHolder.tv_currency.setText(mList.get(position).getName());

        return convertView;
    }

    private class ViewHolder {
        TextView tv_currency;
    }

}
