/*
 * City picker list adapter that also drives the pinned letter header of PinnedHeaderListView.
 * mSections and mPositions are parallel lists: section i has the letter mSections[i], and its
 * first row is mPositions[i]. getView shows a letter only on a section's first row. onScroll
 * passes the first visible row to the list, which asks getPinnedHeaderState and
 * configurePinnedHeader how to draw the header.
 */
package com.pririvia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.cityObj;
import com.pririvia.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择列表：按首字母分组，每组第一行显示字母，当前组的字母固定在列表顶部。
 * sections and positions are the caller's lists (section letters and the row where each section
 * starts); the caller refills them in place and calls notifyDataSetChanged. A tap on a row reports
 * (row view, position in datas) to the OnCustomListener.
 */
public class citySelectAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderAdapter {

    private LayoutInflater mInflater;
    private ArrayList<cityObj> datas;
    private List<String> mSections;
    private List<Integer> mPositions;
    /** 1：国内，2：国际 */
    private int number = 1;
    private OnCustomListener listener;

    /**
     * @param headerView 常用城市区域。CitySelectActivity 把它放在列表上方自己的容器里，不是列表的行，
     *                   所以这里的位置直接对应 datas 的下标。
     */
    public citySelectAdapter(Context context, ArrayList<cityObj> datas, List<String> sections,
                             List<Integer> positions, View headerView) {
        this.mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.mSections = sections;
        this.mPositions = positions;
    }

    /** 当前页签：1 国内，2 国际（两者的行显示相同） */
    public void setNumber(int number) {
        this.number = number;
    }

    public void setOnItemClickListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_city_select, parent, false);
        }
        TextView tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        // Example: with positions [0, 3, 7], row 3 has index 1 and shows mSections[1], while row 4
        // is not found and hides the letter.
        int start = mPositions.indexOf(position);
        if (start >= 0) {
            tv_letter.setVisibility(View.VISIBLE);
            tv_letter.setText(mSections.get(start));
        } else {
            tv_letter.setVisibility(View.GONE);
        }
        tv_name.setText(datas.get(position).getCityname());
        // A new listener is set on each bind so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        return convertView;
    }

    /** position 所在的分组；没有分组时为 -1 */
    private int getSectionForPosition(int position) {
        // Scans every section and keeps the last index whose start is at or before position.
        // Example: with starts [0, 3, 7], position 5 gives 1. If the first section starts after
        // position, the result is -1.
        int section = -1;
        for (int i = 0; i < mPositions.size(); i++) {
            if (mPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }

    @Override
    public View createPinnedHeader(ViewGroup parent) {
        // Reuses the row layout with the name hidden, so the pinned header looks like a row's
        // letter strip.
        View header = mInflater.inflate(R.layout.item_city_select, parent, false);
        header.findViewById(R.id.tv_name).setVisibility(View.GONE);
        return header;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // No header is drawn outside the data range or above the first section.
        if (position < 0 || position >= datas.size() || getSectionForPosition(position) < 0) {
            return PINNED_HEADER_GONE;
        }
        // 下一行是下一组的开头：本组标题被推上去
        if (mPositions.contains(position + 1)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        int section = getSectionForPosition(position);
        TextView tv_letter = (TextView) header.findViewById(R.id.tv_letter);
        tv_letter.setVisibility(View.VISIBLE);
        // When no section applies, the letter shows empty text instead of being hidden.
        tv_letter.setText(section < 0 ? "" : mSections.get(section));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracts the ListView's own header rows so the position passed on matches an index in
        // datas.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(
                    firstVisibleItem - ((ListView) view).getHeaderViewsCount());
        }
    }
}
