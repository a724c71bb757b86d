/*
 * Builds the "More" menu screen, which shows a logged-in or a logged-out panel and sends each menu
 * tap to another screen or dialog. The base-class constructor is given the layout. getData reads
 * the phone list from the launching intent. findView binds the views and makes this activity the
 * one click listener for all of them. refreshView sets the localized labels and picks the panel by
 * whether stored user data exists, and onResume reruns it. The gesture-password and logout actions
 * change stored preferences before leaving.
 */
package com.pririvia.ui.more;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.obj.TelModel;
import com.pririvia.ui.information.CustomerServiceActivity;
import com.pririvia.ui.login.LoginActivity;
import com.pririvia.ui.login.ResetActivity;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.RightImageTitle;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each logged-out item (tv_unlogin_*) has a logged-in twin (tv_login_*) that onClick handles
     * in the same case, so both panels reach the same screens.
     */
    private TextView tv_customer_service, tv_login_phone, tv_news_list, tv_feed_back, tv_change_password, tv_login_language,
            tv_login_about, tv_login_help, tv_unlogin_phone, tv_unlogin_about, tv_unlogin_help, tv_unlogin_language, tv_gesture_password,
            tv_logout, tv_unlogin_privacy_protocol;
    private LinearLayout ll_unlogin, ll_login, ll_message_center, privacy_protocol_ll;
    /**
     * Phone entries from the launching intent; the phone items open a call dialog only when this
     * holds at least one entry.
     */
    private ArrayList<TelModel> list_tel;
    private TextView tv_message;
    private TextView tv_new;

    public MoreActivity() {
        super(R.layout.act_more);
    }

    @Override
    protected void getData() {
        // Precondition: the launching intent must carry extras. The unchecked cast needs the
        // "data" entry to be an ArrayList of TelModel or to be absent, which leaves the list null.
        list_tel = (ArrayList<TelModel>) getIntent().getExtras().getSerializable("data");

    }

    @Override
    protected void findView() {
        new RightImageTitle(this).setTitle(R.string.ui_more);
        ll_unlogin = (LinearLayout) findViewById(R.id.ll_unlogin);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        ll_message_center = (LinearLayout) findViewById(R.id.ll_message_center);
        privacy_protocol_ll=(LinearLayout)findViewById(R.id.privacy_protocol_ll);//隐私保护声明
        tv_unlogin_phone = (TextView) findViewById(R.id.tv_unlogin_phone);
        tv_unlogin_about = (TextView) findViewById(R.id.tv_unlogin_about);
        tv_unlogin_help = (TextView) findViewById(R.id.tv_unlogin_help);
        tv_unlogin_language = (TextView) findViewById(R.id.tv_unlogin_language);
        tv_unlogin_privacy_protocol = (TextView) findViewById(R.id.tv_unlogin_privacy_protocol);
        tv_customer_service = (TextView) findViewById(R.id.tv_customer_service);
        tv_login_phone = (TextView) findViewById(R.id.tv_login_phone);
        tv_news_list = (TextView) findViewById(R.id.tv_news_list);
        tv_new = (TextView) findViewById(R.id.tv_new);
        // The "new" marker starts hidden, and nothing in this class makes it visible again.
        tv_new.setVisibility(View.INVISIBLE);
        tv_feed_back = (TextView) findViewById(R.id.tv_feed_back);
        tv_change_password = (TextView) findViewById(R.id.tv_change_password);
        tv_login_language = (TextView) findViewById(R.id.tv_login_language);
        tv_login_about = (TextView) findViewById(R.id.tv_login_about);
        tv_login_help = (TextView) findViewById(R.id.tv_login_help);
        tv_gesture_password=(TextView) findViewById(R.id.tv_gesture_password);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_logout = (TextView) findViewById(R.id.tv_logout);

        // Every tappable item shares this activity as its listener, and onClick tells them apart
        // by view id.
        privacy_protocol_ll.setOnClickListener(this);
        tv_unlogin_phone.setOnClickListener(this);
        tv_unlogin_about.setOnClickListener(this);
        tv_unlogin_help.setOnClickListener(this);
        tv_unlogin_language.setOnClickListener(this);
        tv_unlogin_privacy_protocol.setOnClickListener(this);
        tv_customer_service.setOnClickListener(this);
        tv_login_phone.setOnClickListener(this);
        tv_news_list.setOnClickListener(this);
        ll_message_center.setOnClickListener(this);
        tv_feed_back.setOnClickListener(this);
        tv_change_password.setOnClickListener(this);
        tv_login_language.setOnClickListener(this);
        tv_login_about.setOnClickListener(this);
        tv_login_help.setOnClickListener(this);
        tv_gesture_password.setOnClickListener(this);
        tv_logout.setOnClickListener(this);

    }

    @Override
    protected void refreshView() {

        // Labels are read from resources on every refresh rather than only from the layout, so a
        // resource configuration change made while another screen was on top shows when this one
        // resumes.
        tv_login_language.setText(getString(R.string.ui_language));
        tv_customer_service.setText(getString(R.string.ui_customer_service));
        tv_login_phone.setText(getString(R.string.ui_24h7_authorization_phone));
        tv_news_list.setText(getString(R.string.ui_news_list));
        tv_message.setText(getString(R.string.ui_message_center));
        tv_feed_back.setText(getString(R.string.ui_feed_back));
        tv_gesture_password.setText(getString(R.string.ui_imagelocker_title_1));
        tv_change_password.setText(getString(R.string.ui_change_password));
        tv_login_about.setText(getString(R.string.ui_about_msh));
        tv_login_help.setText(getString(R.string.ui_help));
        tv_logout.setText(getString(R.string.ui_more_logout));

        // No stored user data counts as logged out: only the logged-out panel shows, and logged-in
        // items such as news, message centre, password change and logout stay hidden.
        if (getUserData() == null) {
            ll_login.setVisibility(View.GONE);
            ll_unlogin.setVisibility(View.VISIBLE);
        } else {
            ll_unlogin.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Refreshing before super.onResume() re-checks the panel on every return, for example
        // after coming back from LoginActivity.
        refreshView();
        super.onResume();
    }

    /**
     * Static flag that both gesture-password branches set to true before opening LoginActivity;
     * being static, other classes can read it and it outlives this activity.
     */
    public static boolean isOpenSettingGestures=false;

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_service:
                startActivity(CustomerServiceActivity.class);
                break;
            case R.id.tv_unlogin_phone:
            case R.id.tv_login_phone:
                // Both phone items share this check, so an empty or missing list makes the tap do
                // nothing.
                if (list_tel != null && list_tel.size() != 0) {
                    // The view is inflated with a null parent, which is why the InflateParams lint
                    // is suppressed; DialogUtil builds the call dialog around it.
                    View callView = LayoutInflater.from(MoreActivity.this).inflate(R.layout.dialog_list, null);
                    DialogUtil.getCallDialog(MoreActivity.this, callView, list_tel).show();
                }
                break;
            case R.id.tv_unlogin_about:
            case R.id.tv_login_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.tv_unlogin_language:
            case R.id.tv_login_language:
                startActivity(LanguageActivity.class);
                break;
            case R.id.tv_unlogin_help:
            case R.id.tv_login_help:
                startActivity(HelpActivity.class);
                break;
            case R.id.tv_unlogin_privacy_protocol:
            case R.id.privacy_protocol_ll://隐私保护声明
                startActivity(MorePrivacyProtectionStatementActivity.class);
                break;
            case R.id.tv_news_list:
                startActivity(NewsListActivity.class);
                break;
            case R.id.ll_message_center:
                startActivity(MessageCenterActivity.class);
                break;
            case R.id.tv_feed_back:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.tv_gesture_password:
                // An empty or absent gestures_key means no gesture password is stored, so
                // LoginActivity opens with isOpenCloseGesturesPWD true. Otherwise the stored user
                // and gesture key are cleared first and the flag is set false. Both paths pass
                // fromMore=true.
                if(TextUtils.isEmpty(PrefUtil.getStringPreferences(this,"gestures_key"))){
                    isOpenSettingGestures=true;
                    GesturesActivitythree.isOpenCloseGesturesPWD=true;
                    startActivity(new Intent(this,LoginActivity.class).putExtra("fromMore",true));
                    Log.e("测试", "onClick: 5"  );
                    return;}else{
                    // Clearing "user" and blanking "gestures_key" makes the next tap on this item
                    // take the first branch.
                    PrefUtil.setPreferences(MoreActivity.this, "user", null);
                    PrefUtil.setPreferences(MoreActivity.this, "gestures_key", "");
                    isOpenSettingGestures=true;
                    GesturesActivitythree.isOpenCloseGesturesPWD=false;
                    startActivity(new Intent(this,LoginActivity.class).putExtra("fromMore",true));
                    Log.e("测试", "onClick: 6"  );
                }
                break;
            case R.id.tv_change_password:
                startActivity(ResetActivity.class);
                break;
            case R.id.tv_logout:
                // Logout runs only from the confirm button; the cancel button's listener is null.
                DialogUtil
                        .getAlertNoTitleDialog(MoreActivity.this, getResString(R.string.ui_more_logout_confirm),
                                getResString(R.string.ui_comfirm), getResString(R.string.ui_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clearing both stored "user" and "login" values logs out,
                                        // and RESULT_OK reports this to the caller before the
                                        // screen closes.
                                        PrefUtil.setPreferences(MoreActivity.this, "user", null);
                                        PrefUtil.setPreferences(MoreActivity.this, "login", null);
                                        showToast(R.string.ui_more_logout_success);
                                        setResult(RESULT_OK);
                                        finish();
                                        refreshView();

                                    }
                                }, null).show();
                break;

        }
    }

    @Override
    public void finish() {
        super.finish();
        // The push animation is applied on every close, including the one after logout.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
