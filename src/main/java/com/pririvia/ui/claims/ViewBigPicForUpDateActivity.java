/*
 * Shows one picture full screen from the path passed in the "data" extra, loaded the same way as
 * the plain viewer. Here the delete button appears for local and remote images alike. Pressing it
 * deletes no file: it only returns RESULT_OK and closes, and the calling screen then drops the
 * picture. findView reads candelete, which getData sets, so the button depends on getData having
 * run first.
 */
package com.pririvia.ui.claims;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pririvia.AppSession;
import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.util.BitmapUtil;
import com.pririvia.widget.RightImageTitle;
import com.pririvia.widget.TouchImageView;

public class ViewBigPicForUpDateActivity extends BaseActivity {

    private TouchImageView iv_img;
    private String path;
    /**
     * getData sets this to false and then to true on both branches whenever the path is non-empty.
     */
    private boolean candelete = true;
    private Bitmap bitmap;

    public ViewBigPicForUpDateActivity() {
        super(R.layout.act_view_big_pic_for_update);
    }

    @Override
    protected void getData() {
        iv_img = (TouchImageView) findViewById(R.id.iv_img);
        candelete = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The path arrives as a Serializable under the "data" key; an empty path leaves
            // candelete false and shows nothing.
            path = (String) getIntent().getExtras().getSerializable("data");
            if (!TextUtils.isEmpty(path)) {
                // "Local" means the path contains the external storage root path somewhere in it.
                if (path.contains(Environment.getExternalStorageDirectory()
                        .getPath())) {
                    bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        // Scales to screen width keeping the ratio, e.g. Wid 720 and a 1600x1200
                        // bitmap give 720*1200/1600 = 540.
                        bitmap = BitmapUtil.zoomImage(bitmap, AppSession.Wid,
                                AppSession.Wid
                                        * bitmap.getHeight() / bitmap
                                        .getWidth());
                    }
                    iv_img.setImageBitmap(bitmap);
                    // MATRIX scaling is applied 500 ms later, after the first layout with the
                    // bitmap.
                    iv_img.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            iv_img.setScaleType(ScaleType.MATRIX);
                        }
                    }, 500);

                    candelete = true;
                } else {

                    // Glide loads asynchronously, and the callback sets the image after getData
                    // returns.
                    Glide.with(this).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null && resource.getWidth() > 0) {
                                // A bitmap with positive width is scaled to a Wid by Wid square
                                // regardless of its ratio.
                                bitmap = BitmapUtil.zoomImage(resource, AppSession.Wid,
                                        AppSession.Wid);
                                iv_img.setImageBitmap(bitmap);
                            } else {
                                iv_img.setImageBitmap(resource);
                            }

                            iv_img.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    iv_img.setScaleType(ScaleType.MATRIX);
                                }
                            }, 500);
                        }
                    });

                    // This runs at once, before Glide finishes, so the button is present even if
                    // the load fails.
                    candelete = true;//修改界面时添加删除按钮
                }
            }
        }
    }

    @Override
    protected void findView() {
        RightImageTitle title = new RightImageTitle(this);
        title.setTitle(R.string.ui_view_detail);
        if (candelete) {

            title.setOnRightListener(R.drawable.ic_delete,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Only reports RESULT_OK and closes, leaving the file in place;
                            // nothing happens when the path is empty.
                            if (!TextUtils.isEmpty(path)) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void refreshView() {

    }
}
