package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.pririvia.R;
import com.pririvia.ui.claims.DES;
import com.pririvia.util.MyLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class NoScrollGridAdapter2 extends BaseListAdapter<String> {

	public NoScrollGridAdapter2(Context _context, ArrayList<String> data) {
		super(_context, data, R.drawable.ic_title_bg);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_gridview, null);
			holder.iv_image = (ImageView) rowView.findViewById(R.id.iv_img);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		final ProgressBar progressBar3 = (ProgressBar)rowView.findViewById(R.id.progressBar3);
		// setDefaultLoadingListener replaces the shared ImageLoader's default listener on every
		// bind, so the most recently bound cell's progress bar is the one that ImageLoader events
		// toggle.
		ImageLoader.getInstance().setDefaultLoadingListener(new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar3.setVisibility(View.VISIBLE);


			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar3.setVisibility(View.GONE);


			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar3.setVisibility(View.GONE);


			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressBar3.setVisibility(View.GONE);


			}
		});
		if(!TextUtils.isEmpty(mList.get(position))) {
			String url = mList.get(0);
			if(mList.get(position).indexOf("http://") >= 0) {
				MyLog.i("style","http="+"https://api.health-portal.example/apptest/upfile/uploadfile"+mList.get(position).substring(mList.get(position).indexOf("/ui/")+3));
				Glide.with(context).load("https://api.health-portal.example/apptest/upfile/uploadfile"+mList.get(position).substring(mList.get(position).indexOf("/ui/")+3)).into(holder.iv_image);
			} else if(mList.get(position).indexOf("jpg") >= 0) {
                MyLog.i("style","jpg"+"https://api.health-portal.example"+mList.get(position));
                url="https://api.health-portal.example/apptest/upfile/uploadfile"+mList.get(position);
				Glide.with(context).load("https://api.health-portal.example/apptest/upfile/uploadfile"+mList.get(position)).into(holder.iv_image);
			}else {
				// If decrypt throws, the exception is logged and no image is requested, so the
				// cell keeps whatever a recycled view last showed.
				try {
                    DES des = new DES("DES_KEY_PLACEHOLDER");
                    MyLog.i("style", mList.get(position)+"...."+des.decrypt(mList.get(position)));
                    des.decrypt(mList.get(position)).split(";");
					Glide.with(context).load("https://api.health-portal.example/apptest/upfile/uploadfile" + mList.get(position)).into(holder.iv_image);
				} catch (Exception e) {
                    MyLog.i("style", "Exception");
					e.printStackTrace();
				}
            }

		} else {
            MyLog.i("style", "ic_add_pic_bg");
				holder.iv_image.setImageResource(R.drawable.ic_add_pic_bg);
		}
		return rowView;
	}
	
	private class ViewHolder {
		private ImageView iv_image;
	}
}
