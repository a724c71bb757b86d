/*
 * Fills a grid that always has eight cells from a list of image paths or URLs. getView compares
 * the position with the list size to choose one of three cases: a list entry is loaded through the
 * shared ImageLoader, the cell right after the last entry shows the add tile, and any later cell
 * shows a blank background. Recycled cells keep their ImageView in a ViewHolder tag.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririvia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 功能：<br/>
 * 添加图片适配器
 */
public class AddPhotoGridAdapter extends BaseListAdapter<String> {

    public AddPhotoGridAdapter(Context context, ArrayList<String> list) {
        super(context, list, R.drawable.ic_add_pic_bg);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gv_add_photo, null);
            mHolder.iv_grid_alnum = (ImageView) convertView.findViewById(R.id.iv_grid_alnum);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // With three entries, positions 0 to 2 load images, position 3 shows the add tile and
        // positions 4 to 7 stay blank. With eight or more entries, no add tile appears.
        if (position < mList.size()) {
            if (mList.get(position).indexOf("https://") >= 0 || mList.get(position).indexOf("http://") >= 0) {
                ImageLoader.getInstance().displayImage(mList.get(position), mHolder.iv_grid_alnum, options);
            } else {
                ImageLoader.getInstance().displayImage("file://" + mList.get(position), mHolder.iv_grid_alnum, options);
            }
        } else if (position == mList.size()) {
            // 添加
            mHolder.iv_grid_alnum.setImageResource(R.drawable.ic_add_pic);
        } else {
            // 空白背景
            mHolder.iv_grid_alnum.setImageResource(R.drawable.ic_add_pic_bg);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // The cell count is fixed, so list entries past the eighth are never shown.
        return 8;
    }

    private class ViewHolder {
        ImageView iv_grid_alnum;
    }
}
