package com.pririvia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 列表适配器基类：子类只需实现 getView。
 * mList is the caller's own list (callers change it and call notifyDataSetChanged).
 * options are the image-loader options for the rows' pictures: defaultDrawableId (when it is a
 * drawable id, i.e. &gt; 0) is shown while loading, for an empty address and on failure, and a
 * cornerRadius &gt; 0 rounds the pictures' corners.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mList;
    protected DisplayImageOptions options;
    protected OnCustomListener listener;

    public BaseListAdapter(Context context, ArrayList<T> list, int defaultDrawableId) {
        this(context, list, defaultDrawableId, 0);
    }

    public BaseListAdapter(Context context, ArrayList<T> list, int defaultDrawableId, int cornerRadius) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (defaultDrawableId > 0) {
            builder.showImageOnLoading(defaultDrawableId)
                    .showImageForEmptyUri(defaultDrawableId)
                    .showImageOnFail(defaultDrawableId);
        }
        if (cornerRadius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }
        this.options = builder.build();
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
