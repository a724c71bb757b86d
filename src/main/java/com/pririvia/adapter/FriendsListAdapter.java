/*
 * Shows friends with a name, a Glide-loaded head image and a letter header above the first row of
 * each letter group. As a SectionIndexer it gives a fast-scroll index: getSections collects the
 * letter groups in list order and getPositionForSection maps a letter to its first row. Both the
 * headers and the index assume the list is already sorted by letter.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririvia.R;
import com.pririvia.obj.FriendObj;

import java.util.ArrayList;

public class FriendsListAdapter extends BaseListAdapter<FriendObj> implements SectionIndexer {

    public FriendsListAdapter(Context context, ArrayList<FriendObj> list) {
        super(context, list, R.drawable.ic_launcher);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.lv_item_friends, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        FriendObj friend = mList.get(position);

        // A header shows on row 0 and wherever the letter differs from the previous row's, so
        // letters A, A, B put headers on rows 0 and 2. Every branch sets visibility, so recycled
        // rows are reset.
        if (position == 0) {
            // 如果是第一个数据，那么直接设置可见放上内容
            viewHolder.tv_letter.setVisibility(View.VISIBLE);
            viewHolder.tv_letter.setText(friend.getLetter());
        } else {
            String lastCatalog = mList.get(position - 1).getLetter();
            if (friend.getLetter().equals(lastCatalog)) {
                viewHolder.tv_letter.setVisibility(View.GONE);
            } else {
                viewHolder.tv_letter.setVisibility(View.VISIBLE);
                viewHolder.tv_letter.setText(friend.getLetter());
            }
        }

        viewHolder.tv_name.setText(mList.get(position).getName());

        // Glide replaces any load still pending on a recycled ImageView with this one, so a reused
        // row does not end up with the previous friend's image.
        Glide.with(context).load(friend.getHead()).into(viewHolder.iv_head);

        return view;
    }

    /**
     * Collects each letter that differs from the previous entry's, so letters A, A, B, A give [A,
     * B, A]. An empty list returns null, not an empty array.
     */
    @Override
    public Object[] getSections() {
        String[] chars = null;
        if (this.getCount() == 0) {
            return chars;
        }
        ArrayList<String> mIndexList = new ArrayList<>();
        mIndexList.add(mList.get(0).getLetter());
        for (int i = 1, len = this.getCount(); i < len; i++) {
            FriendObj friend = mList.get(i);
            if (!mList.get(i - 1).getLetter().equals(friend.getLetter())) {
                mIndexList.add(friend.getLetter());
            }
        }
        chars = new String[mIndexList.size()];
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = mIndexList.get(i);
        }
        return chars;
    }

    /**
     * 获取字母索引的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // The section is compared as a character code. '#' maps to row 0. Any other section
        // returns the first row whose letter starts with that character, or -1 if there is none,
        // and rows with an empty letter are skipped. For example, 'B' with letters A, B, B gives
        // 1.
        if (section != '#') {
            for (int i = 0; i < this.getCount(); i++) {
                String str = mList.get(i).getLetter();
                if (!TextUtils.isEmpty(str)) {
                    if (str.charAt(0) == section) {
                        return i;
                    }
                }

            }
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 for every position.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    private class ViewHolder {
        TextView tv_name, tv_letter;
        ImageView iv_head;
    }
}
