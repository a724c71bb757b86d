/*
 * Shows one flag icon per language code in a grid of gv_add_language cells. Each call logs the
 * code under the tag "style" and then picks a drawable through a chain of exact string
 * comparisons. A new cell inflates the layout and keeps its ImageView in a ViewHolder tag. A
 * recycled cell takes that holder back, so only the image changes between uses.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririvia.R;
import com.pririvia.util.MyLog;

import java.util.ArrayList;

public class HosLanguageAdapter extends BaseListAdapter<String> {

    public HosLanguageAdapter(Context context, ArrayList<String> list) {
        super(context, list, -1);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created only alongside a new inflation. A recycled cell must already carry
        // one in its tag, since getTag() is cast without a check.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gv_add_language, null);
            viewHolder.iv_language = (ImageView) convertView.findViewById(R.id.iv_language);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each comparison calls equals on the literal, so a null entry matches no code and reaches
        // the final branch instead of throwing.
        String language = mList.get(position);
        MyLog.i("style", "language=" + language);
        // Codes must match exactly, including the leading zero, so "1" matches nothing. "01", "12"
        // and "100" all show the same icon. A code not listed here clears the image, so a recycled
        // cell does not keep the icon it showed before. Every code is logged before the match.
        if ("01".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_chinese);
        } else if ("02".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_english);
        } else if ("03".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_japanese);
        } else if ("04".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_french);
        } else if ("05".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_korean);
        } else if ("06".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_thai);
        } else if ("07".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_cambodia);
        } else if ("08".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_malay);
        } else if ("09".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_cantonese);
        } else if ("10".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_german);
        } else if ("11".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_russian);
        } else if ("12".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_chinese);
        } else if ("13".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_spanish);
        } else if ("14".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ruidian);
        } else if ("15".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.yuenan);
        } else if ("16".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.yinni);
        } else if ("17".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.miandian);
        } else if ("18".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.menggu);
        } else if ("19".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.alabo);
        } else if ("20".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.yidali);
        } else if ("100".equals(language)) {
            viewHolder.iv_language.setImageResource(R.drawable.ic_chinese);
        } else {
            viewHolder.iv_language.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Caches the single ImageView lookup for each inflated cell.
     */
    private class ViewHolder {
        ImageView iv_language;
    }
}
