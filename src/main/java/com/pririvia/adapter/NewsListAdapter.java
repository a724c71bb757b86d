/*
 * Shows news items as rows with a title and a picture, marking only the first row with a top
 * label. Each picture is fetched with Glide from a fixed service address followed by the item's
 * picture path.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririvia.R;
import com.pririvia.obj.NewsModel;

import java.util.ArrayList;

/**
 * 资讯列表适配器
 */
public class NewsListAdapter extends BaseListAdapter<NewsModel> {
	
	public NewsListAdapter(Context _context, ArrayList<NewsModel> data) {
		// Calls the four-argument base constructor, unlike the other adapters here.
		super(_context, data, -1, 10);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(rowView == null) {
			viewHolder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_news_list, null);
			viewHolder.tv_top = (TextView) rowView.findViewById(R.id.tv_top);
			viewHolder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			viewHolder.iv_news = (ImageView) rowView.findViewById(R.id.iv_news);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// Only position 0 shows the top label; every other row hides it, so a recycled first row
		// is reset.
		if(position==0){
			viewHolder.tv_top.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_top.setVisibility(View.GONE);
		}

		viewHolder.tv_title.setText(mList.get(position).getNewtitle());
		// The stored picture path is appended directly to the base address, so it needs its own
		// leading separator.
		Glide.with(context).load("https://api.health-portal.example/appservice" + mList.get(position).getBpicurl()).into(viewHolder.iv_news);
		return rowView;
	}
	
	class ViewHolder {
		private TextView tv_top, tv_title;
		private ImageView iv_news;
	}
}
