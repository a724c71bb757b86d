/*
 * Shows one picture full screen from the path passed in the "data" extra, with a delete button
 * only for files stored locally. A path under external storage is decoded directly and scaled to
 * screen width while keeping its aspect ratio. Any other path is loaded by Glide and scaled to a
 * Wid by Wid square. findView reads candelete, which getData sets, so the button depends on
 * getData having run first. Delete removes the file, returns RESULT_OK only if the file existed,
 * and closes the screen.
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
import com.pririvia.util.ZipTool;
import com.pririvia.widget.RightImageTitle;
import com.pririvia.widget.TouchImageView;

import java.io.File;

public class ViewBigPicActivity extends BaseActivity {

    private TouchImageView iv_img;
    private String path;
    /**
     * getData resets this to false and sets it to true only for a local file, so remote images get
     * no delete button.
     */
    private boolean candelete = true;
    private Bitmap bitmap;

    public ViewBigPicActivity() {
        super(R.layout.act_view_big_pic);
    }

    @Override
    protected void getData() {
        iv_img = (TouchImageView) findViewById(R.id.iv_img);
        candelete = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The path arrives as a Serializable under the "data" key; an empty or missing path
            // leaves the view blank.
            path = (String) getIntent().getExtras().getSerializable("data");
            if (!TextUtils.isEmpty(path)) {
                // "Local" means the path contains the external storage root path anywhere in it.
                if (path.contains(Environment.getExternalStorageDirectory()
                        .getPath())) {
                    bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        // The height keeps the aspect ratio with integer math: Wid 1080 and a
                        // 2000x1500 bitmap give 1080*1500/2000 = 810.
                        bitmap = BitmapUtil.zoomImage(bitmap, AppSession.Wid,
                                AppSession.Wid
                                        * bitmap.getHeight() / bitmap
                                        .getWidth());
                    }
                    iv_img.setImageBitmap(bitmap);
                    // The switch to MATRIX scaling is posted 500 ms later, after the first layout
                    // with the image set.
                    iv_img.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            iv_img.setScaleType(ScaleType.MATRIX);
                        }
                    }, 500);

                    candelete = true;
                } else {

                    // Glide loads the image asynchronously, so the bitmap is set later in the
                    // callback, after getData returns.
                    Glide.with(this).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A bitmap with positive width is forced to a square of Wid by Wid
                            // whatever its shape; otherwise the raw resource is shown as it is.
                            if (resource != null && resource.getWidth() > 0) {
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
                            // The screen closes for any non-empty path, but RESULT_OK is set only
                            // when a file was actually deleted.
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    ZipTool.deleteFile(file);
                                    setResult(RESULT_OK);
                                }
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
