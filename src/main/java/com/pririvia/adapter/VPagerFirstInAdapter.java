/*
 * Pager adapter that shows one drawable per page, for the guide screens and the default home
 * banner. Each page is a freshly inflated ImageView that is added to the container and removed
 * again in destroyItem.
 */
package com.pririvia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririvia.R;

import java.util.ArrayList;

/**
 * 图片翻页适配器（启动引导页、首页默认横幅）：每页一张 drawable。
 * A tap on a page reports (page view, page position) to the OnCustomListener, if one is set.
 */
public class VPagerFirstInAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds drawable resource ids, one per page.
     */
    private ArrayList<Integer> list;
    private OnCustomListener listener;

    public VPagerFirstInAdapter(Context context, ArrayList<Integer> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false, so addView below is the only place the page is
        // attached.
        ImageView page = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_vpager_first_in,
                container, false);
        page.setImageResource(list.get(position));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the page position captured when the page was created.
                    listener.onCustomerListener(v, position);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
