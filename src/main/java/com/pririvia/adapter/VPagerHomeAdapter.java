/*
 * Pager adapter for the home news banner, one page per NewsModel with its picture and title. Glide
 * loads the picture with a default placeholder. A tap reports the page's index in the news list to
 * the listener.
 */
package com.pririvia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririvia.R;
import com.pririvia.obj.NewsModel;

import java.util.ArrayList;

/**
 * 首页资讯横幅：每页一条资讯的图片（bpicurl）和标题。
 * A tap reports (page view, position in the news list) to the OnCustomListener.
 */
public class VPagerHomeAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<NewsModel> list;
    private OnCustomListener listener;

    public VPagerHomeAdapter(Context context, ArrayList<NewsModel> list) {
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
        return view == object;
    }

    /**
     * With POSITION_NONE, notifyDataSetChanged destroys and rebuilds every page, so changed titles
     * and pictures show up even when the list size stays the same.
     */
    @Override
    public int getItemPosition(Object object) {
        // 资讯列表刷新后重建所有页
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_vpager_home, container, false);
        ImageView iv_page = (ImageView) page.findViewById(R.id.iv_page);
        TextView tv_title = (TextView) page.findViewById(R.id.tv_title);
        // Throws if position is outside the list, so the list must not shrink without
        // notifyDataSetChanged being called.
        NewsModel news = list.get(position);
        tv_title.setText(news.getNewtitle());
        // 与资讯列表（NewsListAdapter）相同的图片地址
        Glide.with(context).load("https://api.health-portal.example/appservice" + news.getBpicurl())
                .placeholder(R.drawable.ic_home_new_default).into(iv_page);
        // Position is captured final at creation; rebuilding after a refresh keeps it matched to
        // the list.
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        // The inflated page is attached here and returned as its own key for isViewFromObject and
        // destroyItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
