package com.pririvia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.HospitalListObj;

import java.util.ArrayList;

/**
 * 海外（美国、欧洲）介绍性图文列表：每行一个名称，点击打开 greetings1cn 中的网址（由页面处理）。
 * The row shows the English name when the app runs in English, otherwise the Chinese name; when that is empty, the
 * other one, and when both are empty, the address the row opens.
 */
public class HospitalEuropeAdapter extends BaseListAdapter<HospitalListObj> {

    public HospitalEuropeAdapter(Context context, ArrayList<HospitalListObj> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_hospital_europe, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        HospitalListObj obj = mList.get(position);
        boolean english = "en".equals(context.getResources().getConfiguration().locale.getLanguage());
        String first = english ? obj.getHenglishname() : obj.getPname();
        String second = english ? obj.getPname() : obj.getHenglishname();
        if (!TextUtils.isEmpty(first)) {
            tv_title.setText(first);
        } else if (!TextUtils.isEmpty(second)) {
            tv_title.setText(second);
        } else {
            tv_title.setText(obj.getGreetings1cn());
        }
        return convertView;
    }
}
