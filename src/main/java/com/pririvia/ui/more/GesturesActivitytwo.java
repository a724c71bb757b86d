/*
 * Runs a gesture-lock screen that either checks a drawn pattern against the saved one or walks the
 * user through drawing a new pattern twice. The string field type holds the mode ("1" check, "2"
 * first draw, "3" confirm). findView picks the starting mode from the intent extra and the stored
 * "gestures_key" preference, and OnGestureFinish moves the mode on after each stroke on gv,
 * mirroring it onto the untouchable gv_top. When the pattern must be redone, a login screen is
 * opened with request code 1, and onActivityResult switches back to mode "2" when it returns.
 */
package com.pririvia.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.login.LoginActivity;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.GestureLockView;
import com.pririvia.widget.RightImageTitle;

/**
 *
 *         设置手势密码
 */
public class GesturesActivitytwo extends BaseActivity implements
        GestureLockView.OnGestureFinishListener {
    /**
     * Small preview grid that mirrors the last pattern drawn on gv; it is made display-only in
     * findView and redrawn from gv's state in OnGestureFinish.
     */
    private GestureLockView gv_top;
    private GestureLockView gv;
    private TextView tv_gesture_forget, tv_gesture_msg_bottom,tv_gesture_msg_middle,tv_two_gesture_cancel;
    private String type;// 1:验证 2:第一次设置 3:第二次设置
    /**
     * Attempts left in check mode. It is shown, then decremented, so from 4 the messages read 4,
     * 3, 2, 1 and the fifth failed stroke (count now 0) forces re-login.
     */
    private int count = 4;
    private String className;
    /**
     * Static, so it outlives this instance; once a cancel button sets it, every later findView of
     * this activity jumps straight to HomeActivity until something sets it back to false.
     */
    public static boolean isOpenCloseTwoGesturesPWD = false;


    public GesturesActivitytwo() {
        super(R.layout.act_setting_gesturestwo);
        islock = false;
    }

    @Override
    protected void getData() {
        // The extra "data" holds the class name of the calling screen; when it is absent,
        // className stays null and findView treats the launch as a plain unlock check.
        if (getIntent() != null && getIntent().getExtras() != null)
            className = (String) getIntent().getExtras().getSerializable("data");
    }

    @Override
    protected void findView() {
        new RightImageTitle(this).setTitle(R.string.ui_imagelocker_title_1);
        tv_gesture_forget = (TextView) findViewById(R.id.tv_gesture_forget);
        tv_gesture_msg_middle = (TextView) findViewById(R.id.tv_gesture_msg_middle);
        tv_gesture_msg_bottom = (TextView) findViewById(R.id.tv_gesture_msg_bottom);
        tv_two_gesture_cancel = (TextView)findViewById(R.id.tv_two_gesture_cancel);

        gv = (GestureLockView) findViewById(R.id.gv);
        gv_top = (GestureLockView) findViewById(R.id.gv_top);

        // The top grid only displays; touches are handled on gv alone, whose finish events come
        // back to OnGestureFinish.
        gv_top.setCanTouch(false);
        gv_top.init();
        gv.setOnGestureFinishListener(this);
        tv_gesture_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In check mode the forget link asks for confirmation, then clears the saved user,
                // the login state and the pattern, and opens login with request code 1, which
                // onActivityResult handles.
                if ("1".equals(type)) {
                    DialogUtil.getAlertNoTitleDialog(GesturesActivitytwo.this,
                            getResString(R.string.ui_imagelocker_forget_title),
                            getResString(R.string.ui_comfirm),
                            getResString(R.string.ui_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 1.取消手势密码 清空本地手势密码
                                    // 2.清空本地数据 清空登陆状态 跳转到登陆页重新登录
                                    PrefUtil.setPreferences(GesturesActivitytwo.this, "user", null);
                                    PrefUtil.setPreferences(GesturesActivitytwo.this, "login", null);

									Log.d("XXXXXXXXXXX","2");
                                    // An empty key is stored rather than null, and the
                                    // TextUtils.isEmpty checks on "gestures_key" treat it as no
                                    // pattern set.
                                    PrefUtil.setPreferences(GesturesActivitytwo.this, "gestures_key",
                                            "");
                                    startActivityForResult(LoginActivity.class, null, 1);

                                }
                            }, null).show();
                } else if ("3".equals(type)) {
                    // In confirm mode the same link restarts setup: back to mode "2", gv's stored
                    // first pattern cleared, both grids reset and the link hidden again.
                    tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
                    type = "2";
                    gv.setKey("");
                    gv_top.reset(0);
                    gv.reset(0);
                    tv_gesture_msg_bottom.setText("");
                    tv_gesture_forget.setVisibility(View.INVISIBLE);
                }
            }
        });
        // A null className goes to the else branch and verifies the stored pattern. A non-empty
        // className always enters here, and an empty one enters only when no pattern is saved.
        if (className != null && (!TextUtils.isEmpty(className)
                || TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "gestures_key")))) {
            // A caller of MoreActivity with a pattern already saved must log in first (request 1)
            // before a new pattern is set.
            if (className.equals(MoreActivity.class.getName())
                    && !TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "gestures_key"))) {
                startActivityForResult(LoginActivity.class, null, 1);
            }
        } else {
            // 无来源页面时验证已保存的手势密码
            gv.setKey(PrefUtil.getStringPreferences(this, "gestures_key"));
            tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
            type = "1";
        }

        /**
         * 判断是第一次登陆 还是已经设置过密码 如果是第一次进来需要登陆 到第二步需要右上角按钮可以直接进入程序主界面
         */
        if (TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "gestures_key"))) {
            // No saved pattern overrides the choice made above: setup starts at step one and the
            // cancel button is active, letting the user skip to HomeActivity.
            tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
            type = "2";

            /**
             * 设置手势第二步显示 “取消” 取消后 进入主面页面
             */
            tv_two_gesture_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOpenCloseTwoGesturesPWD = true;
                    startActivity(HomeActivity.class);
                }
            });
        }else {
            // When a pattern exists, the cancel option is hidden, so only the setup flows offer
            // skipping.
            tv_two_gesture_cancel.setVisibility(View.INVISIBLE);
        }

        // Checked after all views are wired, so after an earlier cancel this screen hands over to
        // HomeActivity at once.
        if (isOpenCloseTwoGesturesPWD == true){
            startActivity(HomeActivity.class);
        }

    }

    @Override
    protected void refreshView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK return from login (request 1) ends this screen; HomeActivity is opened first
        // unless the caller was MoreActivity.
        if (RESULT_OK != resultCode) {
            switch (requestCode) {
                case 1:// 登录未完成时关闭当前页面
                    if (className == null || !className.equals(MoreActivity.class.getName())) {
                        startActivity(HomeActivity.class);
                    }
                    finish();
                    break;

                default:
                    break;
            }
        }
        // Runs for any result of request 1, including the non-OK case above, and switches to
        // first-draw mode for a fresh pattern.
        if (requestCode == 1) {
            tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
            type = "2";
        }
    }

    @Override
    public void OnGestureFinish(boolean success, String key) {
        // In mode "1", success is decided by gv against the key passed to gv.setKey in findView,
        // and a match simply closes the screen.
        if ("1".equals(type)) {
            if (success) {
                finish();
            } else {
                // Fifth failure: the confirm action clears the user and the pattern, then opens
                // LoginActivity without a request code and finishes this screen.
                if (count == 0) {
                    DialogUtil.getAlertNoTitleDialog(GesturesActivitytwo.this,
                            getResString(R.string.ui_pleaseReLogin),
                            getResString(R.string.ui_comfirm), "",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 1.取消手势密码 清空本地手势密码
                                    // 2.清空本地数据 清空登陆状态 跳转到登陆页重新登录
                                    PrefUtil.setPreferences(GesturesActivitytwo.this, "user", null);
                                    PrefUtil.setPreferences(GesturesActivitytwo.this, "gestures_key",
                                            "");
                                    startActivity(LoginActivity.class);
                                    finish();
                                }
                            }, null).show();
                } else {
                    // Copies the failed stroke onto the preview: the lit sequence, the result
                    // state and each circle's touched flag, matched by index, then redraws it.
                    gv_top.setLinedCycles(gv.getLinedCycles());
                    gv_top.setResult(success);
                    for (int i = 0; i < gv.getCycles().length; i++) {
                        gv_top.getCycles()[i].isPointIn(gv.getCycles()[i].getOx(),
                                gv.getCycles()[i].getOy());
                        gv_top.getCycles()[i].setOnTouch(gv.getCycles()[i].isOnTouch());
                    }
                    gv_top.invalidate();
                    tv_gesture_msg_middle.setText(getResString(R.string.ui_PatternPassWordBefor) + count + getResString(R.string.ui_PatternPassWordAfter));
                    tv_gesture_forget.setVisibility(View.VISIBLE);
                    count--;
                }
            }
        } else {
            // 设置
            if (gv.getLinedCycles().size() >= 4) {
                if ("2".equals(type)) {
                    // Step one concatenates the string form of each lined circle in draw order and
                    // gives it to gv as the key, so in step two success means the second drawing
                    // matched.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < gv.getLinedCycles().size(); i++) {
                        sb.append(gv.getLinedCycles().get(i));
                    }
                    gv.setKey(sb.toString());
                    type = "3";

                    /**
                     * 设置手势第三步显示 “取消” 取消后 进入主面页面
                     */
                    tv_two_gesture_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isOpenCloseTwoGesturesPWD = true;
                            startActivity(HomeActivity.class);
                        }
                    });
                    // Prompts for the confirming drawing and shows the first drawing on the
                    // preview grid.
                    tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step2);
                    gv_top.setLinedCycles(gv.getLinedCycles());
                    gv_top.setResult(success);
                    for (int i = 0; i < gv.getCycles().length; i++) {
                        gv_top.getCycles()[i].isPointIn(gv.getCycles()[i].getOx(),
                                gv.getCycles()[i].getOy());
                        gv_top.getCycles()[i].setOnTouch(gv.getCycles()[i].isOnTouch());
                    }
                    gv_top.invalidate();

                } else {
                    // In step two, success means gv matched the step-one key. The key argument is
                    // saved at once, not when the dialog is confirmed; confirming finishes with
                    // RESULT_OK.
                    if (success) {
                        DialogUtil.getAlertNoTitleDialog(GesturesActivitytwo.this,
                                getResString(R.string.ui_imagelocker_successful123),
                                getResString(R.string.ui_comfirm), "",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }, null).show();
                        PrefUtil.setPreferences(this, "gestures_key", key);
                    } else {
                        // A mismatch keeps mode "3", so the user can redraw or use the forget
                        // link, which in this mode restarts setup.
                        tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step2_err);
                        tv_gesture_forget.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                tv_gesture_msg_bottom.setText(R.string.ui_imagelocker_length_err);
            }
        }
        // After two seconds the middle message goes back to the prompt for the current mode and
        // the bottom error clears; type is read when the runnable runs, not when it is posted.
        tv_gesture_msg_bottom.postDelayed(new Runnable() {

            @Override
            public void run() {
                if ("3".equals(type)) {
                    tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step2);

                } else
                    tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);

                tv_gesture_msg_bottom.setText("");
            }
        }, 2000);

    }

    /**
     * 锁定页面在返回主页时屏蔽返回事件
     *
     * @see BaseActivity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
    }

}
