/*
 * Builds the app's dialogs and popups through static factory methods, each taking a Context and
 * returning an AlertDialog, Dialog, ProgressDialog or PopupWindow (getViewWindow returns nothing).
 * The plain message, tip, list and progress dialogs come back unshown, so the caller chooses when
 * to call show(). The custom-view dialogs, the phone-call bottom sheets and every popup are shown
 * inside the method, and the dialogs get their content view only after show(). The call sheets
 * chain into getAlertNoTitleDialog to confirm a number before dialling it. The only state kept
 * between calls is the screen width cached in AppSession.Wid by the full-screen image viewer.
 */
package com.pririvia.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pririvia.AppSession;
import com.pririvia.R;
import com.pririvia.adapter.CurrencyGridAdapter;
import com.pririvia.adapter.DialogAdapter;
import com.pririvia.adapter.DialogAdapter2;
import com.pririvia.adapter.DialogAdapter3;
import com.pririvia.obj.ForgetModel;
import com.pririvia.obj.HospitalDetailObj;
import com.pririvia.obj.ProviderObj;
import com.pririvia.obj.TelModel;
import com.pririvia.widget.TouchImageView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class DialogUtil {
    /**
     * Shows the dialog before calling setContentView because an AlertDialog installs its own
     * layout when it is first shown, and that layout would replace a view set earlier. It stays
     * cancelable, so the back key closes it.
     */
    public static AlertDialog getSimAlertDialog(Context context, View view) {
        final Builder builder = new Builder(context);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(view);
        return dialog;
    }

    /**
     * Returns an unshown, cancelable dialog whose only button closes it. BUTTON2 is the legacy
     * constant for the negative slot, so the button sits where a cancel button would.
     */
    public static AlertDialog getAlertDialog(Context context, String msg, String btName) {
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setMessage(msg);
        alert.setButton(DialogInterface.BUTTON2, btName, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
            }
        });
        return alert;
    }

    /**
     * Unlike the overload above, the back key cannot close this dialog, so the caller's listener
     * on the positive slot (legacy BUTTON1) is the intended way out.
     */
    public static AlertDialog getAlertDialog(Context context, String msg, String btName,
                                             DialogInterface.OnClickListener onclickListener) {
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setMessage(msg);
        alert.setCancelable(false);
        alert.setButton(DialogInterface.BUTTON1, btName, onclickListener);
        return alert;
    }

    /**
     * Same as the previous overload, with a title added above the message.
     */
    public static AlertDialog getAlertDialog(Context context, String title, String msg, String btName,
                                             DialogInterface.OnClickListener onclickListener) {
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setCancelable(false);
        alert.setButton(DialogInterface.BUTTON1, btName, onclickListener);
        return alert;
    }

    /**
     * Non-cancelable notice with one confirm button, labelled from R.string.ui_comfirm, that only
     * dismisses. It is returned unshown.
     */
    public static AlertDialog getTipDialog(Context context, String msg) {
        final AlertDialog.Builder builder = new Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(false);

        String commitName = context.getString(R.string.ui_comfirm);
        builder.setPositiveButton(commitName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Same notice, but the caller's listener handles the confirm button instead of the built-in
     * dismiss.
     */
    public static AlertDialog getTipDialog(Context context, String msg, final DialogInterface.OnClickListener onclick) {
        final AlertDialog.Builder builder = new Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(false);

        String commitName = context.getString(R.string.ui_comfirm);
        builder.setPositiveButton(commitName, onclick);
        return builder.create();
    }

    /**
     * The positive button is always added, but the negative one only when cancelName is non-empty:
     * null or "" gives a one-button dialog. A null oncancelClick makes the negative button a plain
     * dismiss. This is the form the call sheets use, passing null for the cancel listener.
     */
    public static AlertDialog getAlertNoTitleDialog(Context context, String msg, String commitName,
                                                    String cancelName, DialogInterface.OnClickListener onClick, DialogInterface.OnClickListener oncancelClick) {
        final AlertDialog.Builder builder = new Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(commitName, onClick);

        if (!TextUtils.isEmpty(cancelName)) {
            if (oncancelClick == null) {
                builder.setNegativeButton(cancelName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                builder.setNegativeButton(cancelName, oncancelClick);
            }
        }
        return builder.create();
    }

    /**
     * The negative button here always just dismisses. Callers that need their own cancel handling
     * use the next overload.
     */
    public static AlertDialog getAlertDialog(Context context, String title, String msg, String commitName,
                                             String cancelName, DialogInterface.OnClickListener onClick) {
        final AlertDialog.Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(commitName, onClick);
        builder.setNegativeButton(cancelName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Both buttons run caller listeners, and no listener of its own is added, so closing is left
     * to them and to AlertDialog's own button handling.
     */
    public static AlertDialog getAlertDialog(Context context, String title, String msg, String commitName,
                                             String cancelName, DialogInterface.OnClickListener onClick, DialogInterface.OnClickListener oncanClick) {
        final AlertDialog.Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(commitName, onClick);
        builder.setNegativeButton(cancelName, oncanClick);
        return builder.create();
    }

    /**
     * Takes a Spanned message so styled text keeps its spans. Otherwise it matches the String
     * overload above.
     */
    public static AlertDialog getAlertDialog(Context context, String title, Spanned msg, String commitName,
                                             String cancelName, DialogInterface.OnClickListener onClick, DialogInterface.OnClickListener oncanClick) {
        final AlertDialog.Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(commitName, onClick);
        builder.setNegativeButton(cancelName, oncanClick);
        return builder.create();
    }

    /**
     * List dialog: msg becomes the title, each string is a row, and the listener receives the
     * tapped row's index as which. A tap on a row closes the dialog, but the back key does not.
     */
    public static AlertDialog getAlertDialog(Context context, String msg, String[] items,
                                             android.content.DialogInterface.OnClickListener onclickListener) {

        AlertDialog alert = new AlertDialog.Builder(context).setItems(items, onclickListener).create();
        alert.setTitle(msg);
        alert.setCancelable(false);

        return alert;
    }

    @SuppressWarnings("unused")
    public static Dialog getCallDialog(final Context context, View view, ArrayList<TelModel> tel) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // Shown before the content is replaced at the end, for the same reason as in
        // getSimAlertDialog.
        dialog.show();

        ListView lv = (ListView) view.findViewById(R.id.lv);
        lv.setBackgroundResource(R.drawable.shape_round_white);
        // Mirrors tel in the same order, so a clicked position picks both the adapter row and the
        // number to dial.
        final ArrayList<String> list = new ArrayList<>();
        for (TelModel telModel : tel) {
            list.add(telModel.getTel());
        }
        lv.setAdapter(new DialogAdapter(context, tel));
        lv.setOnItemLongClickListener(null);
        lv.setSelector(R.color.transparent);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The last position never prompts: with three entries, positions 0 and 1 offer a
                // call, while position 2 only reaches the dismiss below.
                if (position != (list.size() - 1)) {
                    // Copied into a final local so the inner listener can read the position later.
                    final int index = position;
                    getAlertNoTitleDialog(context, context.getResources().getString(R.string.ui_call_phone) + list.get(position),
                            context.getResources().getString(R.string.ui_call), context.getResources().getString(R.string.ui_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    // A number such as "12345" becomes the URI tel:12345.
                                    callIntent.setData(Uri.parse("tel:" + list.get(index)));
                                    // ACTION_CALL dials directly and requires CALL_PHONE. When the
                                    // permission is not granted nothing is started, and no
                                    // permission request is made here.
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        context.startActivity(callIntent);
                                        dialog.dismiss();
                                    }
                                }
                            }, null).show();
                }
                // Runs for every row, so the sheet closes whether or not a confirm dialog opened.
                // That confirm dialog is a separate window and stays up.
                dialog.dismiss();
            }
        });

        // Forces the window to full screen width before the bottom gravity, slide style and
        // content view are applied.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attri = window.getAttributes();
        attri.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attri);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // ****设置窗口在底部
        dialog.getWindow().setWindowAnimations(R.style.myBottomStyle); // ***** 设置动画
        dialog.getWindow().setContentView(view);
        return dialog;
    }

    // 调用电话窗口
    public static Dialog getCallPhoneDialog(final Context context, String title, View view, ArrayList<TelModel> tel) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setBackgroundResource(R.drawable.shape_round_white);
        // Kept in tel's order so that the click position indexes this list and the adapter alike.
        final ArrayList<String> list = new ArrayList<>();
        for (TelModel telModel : tel) {
            list.add(telModel.getTel());
        }
        lv.setAdapter(new DialogAdapter(context, tel));
        lv.setOnItemLongClickListener(null);
        lv.setSelector(R.color.transparent);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Same rule as getCallDialog: the last row skips the call prompt and only closes
                // the sheet.
                if (position != (list.size() - 1)) {
                    final int index = position;
                    getAlertNoTitleDialog(context, context.getResources().getString(R.string.ui_call_phone) + list.get(position),
                            context.getResources().getString(R.string.ui_call), context.getResources().getString(R.string.ui_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + list.get(index)));
                                    // Dials only when CALL_PHONE is already granted; otherwise the
                                    // tap starts nothing.
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        context.startActivity(callIntent);
                                        dialog.dismiss();
                                    }
                                }
                            }, null).show();
                }
                // Closes the sheet for every row, including those that opened a confirm dialog.
                dialog.dismiss();
            }
        });

        // Full-width, bottom-anchored window with the slide style, set before the caller's view
        // replaces the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attri = window.getAttributes();
        attri.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attri);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // ****设置窗口在底部
        dialog.getWindow().setWindowAnimations(R.style.myBottomStyle); // ***** 设置动画
        dialog.getWindow().setContentView(view);
        return dialog;
    }

    // 下拉列表
    public static PopupWindow getWindow(Context context, ArrayList<String> list, OnItemClickListener listener,
                                        View bottom_view) {
        return getWindow(context, list, listener, bottom_view, false);
    }

    public static PopupWindow getWindow(Context context, ArrayList<String> list, OnItemClickListener listener,
                                        View bottom_view, boolean scroll) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        // With scroll true the popup takes the full height available below the anchor; with false
        // it wraps the list's rows.
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                scroll ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A transparent background drawable lets outside touches and the back key dismiss the
        // popup without drawing a visible frame.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);

        final ListView lv = (ListView) view.findViewById(R.id.lv);
        final ImageView iv_shadow = (ImageView) view.findViewById(R.id.iv_shadow);
        DialogAdapter2 adapter = new DialogAdapter2(context, list);
        lv.setAdapter(adapter);
        lv.setOnItemLongClickListener(null);
        lv.setOnItemClickListener(listener);
        // Loads the enter and exit animations once; they are captured by the dismiss listener
        // below.
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_top_in);
        final Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.dialog_top_out);
        // The enter animation runs when the list is first drawn.
        lv.setAnimation(anim);
        iv_shadow.setVisibility(View.VISIBLE);
        iv_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Attaches the exit animation to the list when the popup closes, whether by the shadow, an
        // outside touch or the caller.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lv.setAnimation(anim2);
            }
        });
        // Shown here, so callers receive a popup that is already visible.
        mPopupWindow.showAsDropDown(bottom_view);
        return mPopupWindow;
    }

    /**
     * Popup whose first row is data's content, paired with an empty second field, followed by all
     * of data's CSInfo entries. A tap on any row or on the shadow closes it.
     */
    public static PopupWindow getForgotWindow(Context context, ForgetModel data, View activity) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list3, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);

        final ListView lv = (ListView) view.findViewById(R.id.lv);
        final ImageView iv_shadow = (ImageView) view.findViewById(R.id.iv_shadow);
        ArrayList<ForgetModel.Info> list = new ArrayList<>();
        // With two CSInfo entries the list has three rows, with the content at position 0.
        list.add(new ForgetModel.Info(data.getContent(), ""));
        list.addAll(data.getCSInfo());
        DialogAdapter3 adapter = new DialogAdapter3(context, list);
        lv.setAdapter(adapter);
        // A transparent selector means taps leave no highlight, since rows only serve to close the
        // popup.
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        iv_shadow.setVisibility(View.VISIBLE);

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mPopupWindow.dismiss();
            }
        });
        iv_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The four-argument showAsDropDown with a gravity requires API 19, which matches the
        // class's KITKAT target.
        mPopupWindow.showAsDropDown(activity, 0, 0, Gravity.CENTER);
        return mPopupWindow;
    }

    /**
     * Grid popup of ProviderObj entries under bottom_view. There is no shadow handler here, so
     * only an outside touch, the back key or the caller, through the returned popup, closes it.
     */
    public static PopupWindow getGridWindow(Context context, ArrayList<ProviderObj> list, OnItemClickListener listener, View bottom_view) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gird, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);

        final GridView gv_currency = (GridView) view.findViewById(R.id.gv_currency);
        CurrencyGridAdapter adapter = new CurrencyGridAdapter(context, list);
        gv_currency.setAdapter(adapter);
        gv_currency.setOnItemLongClickListener(null);
        gv_currency.setOnItemClickListener(listener);

        // Same enter and exit animation pair as the list popup, applied to the grid.
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_top_in);
        final Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.dialog_top_out);
        gv_currency.setAnimation(anim);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                gv_currency.setAnimation(anim2);
            }
        });
        mPopupWindow.showAsDropDown(bottom_view);
        return mPopupWindow;
    }

    // 查看地址
    @SuppressWarnings("deprecation")
    public static void getViewWindow(final Context context, HospitalDetailObj hObj, final View close_view, final View open_view) {
        final Dialog dialog = new Dialog(context, R.style.ShakeDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_taxi, null);
        TextView tv_cn_address = (TextView) view.findViewById(R.id.tv_cn_address);
        TextView tv_en_address = (TextView) view.findViewById(R.id.tv_en_address);
        tv_cn_address.setText(hObj.getCAddress());
        tv_en_address.setText(hObj.getEAddress());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {// 控制对话框监听返回键事件
                // Other keys return false so their normal handling continues. Returning true for
                // back consumes the event, so the default cancel does not also run.
                boolean res = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    close_view.setVisibility(View.VISIBLE);
                    open_view.setVisibility(View.GONE);
                    dialog.dismiss();
                    res = true;
                }
                return res;
            }
        });
        // Uses the DialogNoAnimation style so the dialog appears without a window transition.
        dialog.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        dialog.setContentView(view);
        // Fills the screen and pins the content to the top, after the content view is in place.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 显示全屏图片
    public static PopupWindow getFullWindow(final Context context, View view, final String url) {
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);

        TextView tv_back = (TextView) view.findViewById(R.id.tv_back);
        final TouchImageView image = (TouchImageView) view.findViewById(R.id.image);

        // null and "" are handled differently: null takes this branch, while "" takes neither, so
        // the image keeps whatever the layout gave it.
        if (url == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_member_card);
            image.setImageBitmap(bitmap);
            // Switches to MATRIX 500 ms after the bitmap is set, rather than straight away.
            image.postDelayed(new Runnable() {
                @Override
                public void run() {
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                }
            }, 500);
        } else if (!TextUtils.isEmpty(url)) {
            // Rebuild the image address from the part after "/ui" and normalise backslashes
            String newurl = "https://api.provider.example/apptest/upfile/uploadfile" + url.substring(url.indexOf("/ui/") + 3);
            // The suffix starts 3 past the index of "/ui/", keeping its closing slash: for
            // "a/ui/b.png" the index is 1 and substring(4) is "/b.png". If "/ui/" is absent,
            // indexOf returns -1 and the suffix starts at index 2. The regex "\\\\" matches a
            // single backslash, so every backslash becomes "/".
            String strnewurl = newurl.replaceAll("\\\\", "/");

            // Glide decodes the image as a Bitmap and delivers it to the SimpleTarget on the main
            // thread, so the callback can set it on the view directly.
            Glide.with(context).load(strnewurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                                            GlideAnimation<? super Bitmap> glideAnimation) {

                    // A bitmap with positive width is zoomed using the screen width for both
                    // target sizes. A null or zero-width result is passed to the view unchanged.
                    if (resource != null && resource.getWidth() > 0) {
                        // 0 means the width has not been cached yet. The first load stores
                        // widthPixels, and later loads reuse it.
                        if (AppSession.Wid == 0) {
                            AppSession.Wid = context.getResources().getDisplayMetrics().widthPixels;
                        }
                        Bitmap bitmap = BitmapUtil.zoomImage(resource, AppSession.Wid, AppSession.Wid);
                        image.setImageBitmap(bitmap);
                    } else {
                        image.setImageBitmap(resource);
                    }
                    // Same delayed switch to MATRIX as the bundled-image branch, applied after the
                    // remote bitmap is set.
                    image.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            image.setScaleType(ImageView.ScaleType.MATRIX);
                        }
                    }, 500);
                }

            });
        }


        // The back text is the popup's own close control, beside the outside touch and the back
        // key enabled above.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The image slides in with push_left_in as the popup is shown centred.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        image.setAnimation(anim);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        return mPopupWindow;
    }

    public static AlertDialog getAlertDialog(Context context, String title, String[] items, int selectItem,
                                             String cancelName, DialogInterface.OnClickListener onClick) {
        final AlertDialog.Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setSingleChoiceItems(items, selectItem, onClick);
        builder.setNegativeButton(cancelName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Custom-view dialog that the back key cannot close. It is shown before setContentView for the
     * same reason as getSimAlertDialog.
     */
    public static Dialog getDialog(Context context, View view) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        return dialog;
    }

    /**
     * Same as above, but cancel decides whether the back key closes it.
     */
    public static Dialog getDialog(Context context, View view, boolean cancel) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancel);
        dialog.show();
        dialog.getWindow().setContentView(view);
        return dialog;
    }

    /**
     * Progress dialog that the back key cannot close.
     */
    public static ProgressDialog getProgressDialog(Context context, String msg) {
        return getProgressDialog(context, msg, false);
    }

    /**
     * Returned unshown, so the caller must call show() and later dismiss().
     */
    public static ProgressDialog getProgressDialog(Context context, String msg, boolean isCancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(isCancelable);
        return progressDialog;
    }

    @SuppressLint("NewApi")
    public static AlertDialog getTestDialog(View view, Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("测试");
        builder.setMessage(msg);
        builder.setCancelable(false); // 是否可以点(除了按钮)
        builder.setIcon(R.drawable.bg_default); // 设置图标
        builder.setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.ui_comfirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alerDialog = builder.create();
        Window window = alerDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f; //参数为0.0f-1.0f
        window.setAttributes(layoutParams);
        // The window's alpha attribute is applied before show(), so the dialog appears half
        // transparent from the start.
        alerDialog.show();
        PopupWindow popupWindow = new PopupWindow(view);
        // Offsets of -50 on both axes shift the popup left and up from the anchor's bottom edge.
        // The gravity form needs API 19.
        popupWindow.showAsDropDown(view, -50, -50, Gravity.BOTTOM);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        return alerDialog;
    }
}
