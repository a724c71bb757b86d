/*
 * Drives the home screen. Once privacy consent is stored it checks the app version, and it wires
 * six menu tiles, a phone row and an advertisement pager. When a user is stored, findView calls
 * login(); a successful login stores the fresh user, reloads home info and may show the notice
 * dialog. When no user is stored, or after a failed login, it loads home info without a session.
 * All three requests finish in onSuccess, which branches on the request code to fill list_news and
 * list_tel, set the title and maybe prompt for an update. Tiles that need a user send a signed-out
 * user to LoginActivity with a request code, and onActivityResult refreshes the pager when that
 * screen returns.
 */
package com.pririvia.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.MySever;
import com.pririvia.R;
import com.pririvia.adapter.OnCustomListener;
import com.pririvia.adapter.VPagerFirstInAdapter;
import com.pririvia.adapter.VPagerHomeAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.finals.MSHLocale;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.AppVersion;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.HomeModel;
import com.pririvia.obj.LoginModel;
import com.pririvia.obj.NewsModel;
import com.pririvia.obj.TelModel;
import com.pririvia.obj.UserObj;
import com.pririvia.ui.authorization.AuthorizationActivity;
import com.pririvia.ui.claims.ClaimsListActivity;
import com.pririvia.ui.dialog.OnPPClickLister;
import com.pririvia.ui.dialog.PrivacyProtocolDialog;
import com.pririvia.ui.hospital.HospitalSearchActivity;
import com.pririvia.ui.information.InformationActivity;
import com.pririvia.ui.information.OutStandingBalanceActivity;
import com.pririvia.ui.login.LoginActivity;
import com.pririvia.ui.more.MoreActivity;
import com.pririvia.ui.more.MorePrivacyProtectionStatementActivity;
import com.pririvia.ui.more.NewsDetailsActivity;
import com.pririvia.ui.reservation.ReservationListActivity;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.EncryptUtils;
import com.pririvia.util.FlavorUtils;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.ImageCountView;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The same tiles get both listeners. onTouch only toggles their dark overlays and returns false,
 * so the tap still reaches onClick.
 */
@SuppressLint("InflateParams")
public class HomeActivity extends BaseInteractActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Each tile layout has a matching dark TextView that onTouch shows while the tile is pressed.
     */
    private RelativeLayout rl_member_information;
    private TextView tv_member_information_dark;
    private RelativeLayout rl_hospital_search;
    private TextView tv_hospital_search_dark;
    private RelativeLayout rl_claims_history;
    private TextView tv_claims_history_dark;
    private RelativeLayout rl_per_authorization;
    private TextView tv_per_authorization_dark;
    private RelativeLayout rl_reservation_service;
    private TextView tv_reservation_service_dark;
    private RelativeLayout rl_pharmacy_payment;
    private TextView tv_pharmacy_payment_dark;
    private TextView tv_title;
    private ImageView iv_left;
    /**
     * Credentials read back from preferences under "login". login() encrypts the name and password
     * before sending them.
     */
    private LoginModel login;
    /**
     * Phone entries from the last home info response, plus one trailing cancel entry added in
     * onSuccess. It stays empty until then, and while empty the phone row does nothing. It is also
     * handed to MoreActivity, LoginActivity and ReservationListActivity.
     */
    private ArrayList<TelModel> list_tel;
    private ViewPager vp_advertisement;
    private ImageCountView ll_count;
    /**
     * Backing list shared with vh_dapter and its click listener. onSuccess clears and refills it
     * in place, so both always index the same items.
     */
    private ArrayList<NewsModel> list_news;
    private VPagerHomeAdapter vh_dapter;
    private IntentFilter filter;
    private HomeRecevicer myReceiver;
    private long exitTime = 0;
    private String comfo = "";
    private String webUrl;// 更新链接
    private String msg;// 更新内容
    private LinearLayout ll_phone;
    private PrivacyProtocolDialog dialog;

    public HomeActivity() {
        super(R.layout.act_home_new);
    }

    /**
     * The int extra "data" from the launching intent, 0 when absent. A value of 1 sends the
     * "loginonmain" broadcast.
     */
    private int flag;
    /**
     * Static, so it outlives this activity instance. Once showObDialog sets it, the notice dialog
     * is skipped for as long as it stays true.
     */
    public static boolean mHasBOPayConfirmed = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored "comfo" value equal to "lagu" is reset to an empty string. Any other value is
        // left as it is.
        String storedComfo = PrefUtil.getStringPreferences(this, "comfo", "");
        if (TextUtils.equals(storedComfo, "lagu")) {
            PrefUtil.setPreferences(this, "comfo", "");
        }
        flag = getIntent().getIntExtra("data", 0);
        KLog.e("首页创建---" + flag);
        if (flag == 1) {
            KLog.e("---登录成功--开启手势");
            Intent intent = new Intent();
            intent.setAction("loginonmain");
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home info is reloaded on every resume, so the title, news and phone list follow whatever
        // user is stored when the screen returns.
        getHomeInfo();
        UserObj user = getUserData();
        // The first-login flag is cleared and saved before the dialog call, so it is attempted
        // once per first login. showObDialog may still skip it when mHasBOPayConfirmed is already
        // true.
        if (user != null && user.isFirstLogin()) {
            user.setFirstLogin(false);
            setUserData(user);
            showObDialog();
        }
    }

    /**
     * 是否同意隐私协议，然后决定是否进行版本更新
     */
    private boolean isAgree() {
        return PrefUtil.getBooleanPreferences(this, "isAgree", false);
    }

    /**
     * 显示隐私协议
     */
    private void showPrivacyProtocolDialog() {
        // Relies on the dialog built in findView, so it must run after that assignment. Yes stores
        // consent and starts the version check, No finishes the activity, and link positions 1 and
        // 2 both open the same statement screen.
        dialog.setOnPPClickListener(new OnPPClickLister() {
            @Override
            public void clickYes() {
                PrefUtil.setPreferences(HomeActivity.this, "isAgree", true);
                appVersion(); //隐私协议同意了才进行版本更新检查
            }

            @Override
            public void clickNo() {
                HomeActivity.this.finish();
            }

            @Override
            public void clickLink(int position) {
                if (position == 1) {
                    startActivity(MorePrivacyProtectionStatementActivity.class);
                } else if (position == 2) {
                    startActivity(MorePrivacyProtectionStatementActivity.class);
                }
            }
        });
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void findView() {
        // Created before the consent check because showPrivacyProtocolDialog attaches its listener
        // to this instance.
        dialog = new PrivacyProtocolDialog(this);
        if (!isAgree()) {
            //未同意不做版本更新检查,先显示协议
            showPrivacyProtocolDialog();
        } else {
            //同意，做检查
            appVersion();
        }
        list_tel = new ArrayList<>();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_member_information = (RelativeLayout) findViewById(R.id.rl_member_information);
        tv_member_information_dark = (TextView) findViewById(R.id.tv_member_information_dark);
        rl_member_information.setOnClickListener(this);
        rl_hospital_search = (RelativeLayout) findViewById(R.id.rl_hospital_search);
        tv_hospital_search_dark = (TextView) findViewById(R.id.tv_hospital_search_dark);
        rl_hospital_search.setOnClickListener(this);
        rl_claims_history = (RelativeLayout) findViewById(R.id.rl_claims_history);
        tv_claims_history_dark = (TextView) findViewById(R.id.tv_claims_history_dark);
        rl_claims_history.setOnClickListener(this);
        rl_per_authorization = (RelativeLayout) findViewById(R.id.rl_per_authorization);
        tv_per_authorization_dark = (TextView) findViewById(R.id.tv_per_authorization_dark);
        rl_per_authorization.setOnClickListener(this);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);

        rl_reservation_service = (RelativeLayout) findViewById(R.id.rl_reservation_service);
        tv_reservation_service_dark = (TextView) findViewById(R.id.tv_reservation_service_dark);
        rl_reservation_service.setOnClickListener(this);
        rl_pharmacy_payment = (RelativeLayout) findViewById(R.id.rl_pharmacy_payment);
        tv_pharmacy_payment_dark = (TextView) findViewById(R.id.tv_pharmacy_payment_dark);
        rl_pharmacy_payment.setOnClickListener(this);
        // Touch listeners go only on the six tiles, not on iv_left or ll_phone. This means onTouch
        // only ever receives those six ids.
        rl_member_information.setOnTouchListener(this);
        rl_hospital_search.setOnTouchListener(this);
        rl_claims_history.setOnTouchListener(this);
        rl_per_authorization.setOnTouchListener(this);
        rl_reservation_service.setOnTouchListener(this);
        rl_pharmacy_payment.setOnTouchListener(this);

        vp_advertisement = (ViewPager) findViewById(R.id.vp_advertisement);
        ll_count = (ImageCountView) findViewById(R.id.ll_count);
        // Keeps the ImageCountView selection in step with the visible page.
        vp_advertisement.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ll_count.setSelectOrder(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Until a home info response arrives, the pager shows a single default image and no page
        // dots.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.ic_home_new_default);
        VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this, list);
        vp_advertisement.setAdapter(vpAdapter);
        list_news = new ArrayList<>();
        // vh_dapter is built here but is only set on the pager when a response carries news.
        vh_dapter = new VPagerHomeAdapter(this, list_news);
        vh_dapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int order) {
                // order indexes list_news, the same list the adapter shows, and that item's news
                // id is passed to the detail screen.
                startActivity(NewsDetailsActivity.class, list_news.get(order).getNewid());
            }
        });
        initImageCountView(0);

        // With no stored user, home info is fetched without a session. Otherwise login() renews
        // the session, and its success branch then fetches home info.
        if (getUserData() == null) {
            Log.d("XXXXXXXXXXX", "getHomeInfo()");
            getHomeInfo();
        } else {
            Log.d("XXXXXXXXXXX", "invoke HomeActivity.login()");
            login();
        }
        tv_title.setText(getResString(R.string.ui_default_title));
    }

    /**
     * Resets the indicator to num dots with the first one selected. Callers pass 0 whenever only
     * one page is shown.
     */
    private void initImageCountView(int num) {
        ll_count.setCountNum(num);
        ll_count.setSelectOrder(0);
    }


    private void getHomeInfo() {
        // The response comes back in onSuccess or onFail under request code GETHOMEINFO. onFail
        // ignores that code.
        BaseAsyncTask<HomeModel> task = new BaseAsyncTask<HomeModel>(this,
                HomeModel.class, InterfaceFinals.GETHOMEINFO);
        HashMap<String, String> params = new HashMap<>();
        params.put("beanName", "appmoreservice");
        params.put("methodName", "getHomeInfo");
        // Without a stored user, sid, employeeid and underwriterid are all sent as empty strings.
        params.put("sid", getUserData() != null ? getUserData().getSid() : "");
        params.put("employeeid", getUserData() != null ? getUserData().getEmployeeid() : "");
        params.put("underwriterid", getUserData() != null ? getUserData().getUnderwriterid() : "");

        String newslanguage = getResources().getConfiguration().locale.toString();
        MyLog.i("style", "新闻列表获取=" + newslanguage);
        //e代表英语
        if (getResources().getConfiguration().locale.toString().equals("en")) {
            params.put("language", "e");
        } else {
            params.put("language", "c");
        }
        task.execute(params);
    }


    private void login() {
        try {
            Log.d("XXXXXXXXXXX", "HomeActivity.login()");
            // Any exception while reading or encrypting the credentials is caught and printed. In
            // that case no login request is sent.
            login = (LoginModel) PrefUtil.getPreferences(this, "login");
            BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this,
                    UserObj.class, InterfaceFinals.MOBILELOGIN);
            HashMap<String, String> params = new HashMap<>();
            params.put("username", EncryptUtils.encryptAesForPublicParams(login.getName()));//登录账号加密
            params.put("pwd", EncryptUtils.encryptAesForPublicParams(login.getPassword()));//登录密码加密
            params.put("beanName", "appauthorityservice");
            params.put("methodName", "mobileLogin");
            // Success arrives as MOBILELOGIN in onSuccess. Failure goes to onFail, which clears
            // the user and reloads home info without a session.
            task.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void appVersion() {
        try {
            login = (LoginModel) PrefUtil.getPreferences(this, "login");
            // Handled in onSuccess as SYSVERSION. The request sends the fixed appversion string
            // written below.
            BaseAsyncTask<AppVersion> task = new BaseAsyncTask<AppVersion>(this, AppVersion.class, InterfaceFinals.SYSVERSION);
            HashMap<String, String> params = new HashMap<>();
            params.put("beanName", "appauthorityservice");
            params.put("methodName", "sysVersion");
            params.put("appversion", "YYB_6.0.5");
            task.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void refreshView() {
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event first hides all six overlays, and only ACTION_DOWN shows the touched
        // tile's overlay. The next event of that gesture, whether a move or an up, therefore hides
        // it again.
        TextView selectview = null;
        tv_member_information_dark.setVisibility(View.GONE);
        tv_hospital_search_dark.setVisibility(View.GONE);
        tv_claims_history_dark.setVisibility(View.GONE);
        tv_per_authorization_dark.setVisibility(View.GONE);
        tv_reservation_service_dark.setVisibility(View.GONE);
        tv_pharmacy_payment_dark.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.rl_member_information:
                selectview = tv_member_information_dark;
                break;
            case R.id.rl_hospital_search:
                selectview = tv_hospital_search_dark;
                break;

            case R.id.rl_claims_history:
                selectview = tv_claims_history_dark;
                break;

            case R.id.rl_per_authorization:
                selectview = tv_per_authorization_dark;
                break;

            case R.id.rl_reservation_service:
                selectview = tv_reservation_service_dark;
                break;

            case R.id.rl_pharmacy_payment:
                selectview = tv_pharmacy_payment_dark;
                break;
            default:
                break;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selectview.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            selectview.setVisibility(View.GONE);
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 1 is special in onActivityResult: it refreshes only when MoreActivity
            // returns RESULT_OK.
            case R.id.iv_left:
                startActivityForResultleftin(MoreActivity.class, list_tel, 1);
                break;
            case R.id.rl_member_information:
                // Signed-out users go to LoginActivity with a string extra equal to the request
                // code: 2 to 5 for these four tiles and 6 for reservations. A signed-in user opens
                // the feature directly.
                if (getUserData() == null) {
                    startActivityForResult(LoginActivity.class, "2", 2);
                } else
                    startActivity(InformationActivity.class);
                break;
            case R.id.rl_hospital_search:
                // The static city flag on HospitalSearchActivity is reset on both paths, before
                // the login check.
                HospitalSearchActivity.sIsGetCity = false;
                if (getUserData() == null) {
                    startActivityForResult(LoginActivity.class, "3", 3);
                } else
                    startActivity(HospitalSearchActivity.class);
                break;

            case R.id.rl_claims_history:
                if (getUserData() == null) {
                    startActivityForResult(LoginActivity.class, "4", 4);
                } else
                    startActivity(ClaimsListActivity.class);
                break;

            case R.id.rl_per_authorization:
                if (getUserData() == null) {
                    startActivityForResult(LoginActivity.class, "5", 5);
                } else
                    startActivity(AuthorizationActivity.class);
                break;

            case R.id.ll_phone:
                // Returns without a dialog until a home info response has supplied phone entries.
                if (list_tel == null || list_tel.size() == 0)
                    return;
                View callView = LayoutInflater.from(this).inflate(R.layout.dialog_list, null);
                DialogUtil.getCallDialog(this, callView, list_tel).show();
                break;

            case R.id.rl_reservation_service:
                if (getUserData() == null) {
                    // Builds the intent by hand so that list_tel can travel with it as the "tel"
                    // extra.
                    startActivityForResult(new Intent(this, LoginActivity.class).putExtra("data", "6").putExtra("tel", list_tel), 6);
                } else
                    startActivityForResult(ReservationListActivity.class, list_tel, 110);
                break;

            case R.id.rl_pharmacy_payment:
                // This tile opens no screen; it only shows a tip dialog.
                DialogUtil.getTipDialog(this, getResString(R.string.ui_pharmacy_payment_toast)).show();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Two back presses within 2000 ms exit the app. The first shows a toast and records the
        // time; the second stops MySever and broadcasts "com.pririvia.finshAllActivity". Presses
        // at t=0 and t=1500 exit; at t=0 and t=2500 the second only shows the toast again.
        // exitTime starts at 0, so the first press always shows the toast. Back is always consumed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast(getResources().getString(R.string.pressAgain));
                exitTime = System.currentTimeMillis();
            } else {
                stopService(new Intent(this, MySever.class));
                Intent intent = new Intent();
                intent.setAction("com.pririvia.finshAllActivity");
                sendBroadcast(intent);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onSuccess(BaseModel res) {
        // Branches on the request code each BaseAsyncTask was created with. Codes other than these
        // three are ignored.
        if (res.getRequest_code() == InterfaceFinals.GETHOMEINFO) {
            HomeModel data = (HomeModel) res.getResult();
            // Cleared before data is checked, so a null result also empties the news list.
            list_news.clear();
            if (data != null) {
                // A signed-in user gets the server's title, and a signed-out session gets the
                // default title string.
                if (getUserData() != null)
                    tv_title.setText(data.getHomepagetitle());
                else
                    tv_title.setText(getResString(R.string.ui_default_title));
                if (data.getNewsList() != null && data.getNewsList().size() != 0) {
                    list_news.addAll(data.getNewsList());
                    // Setting the adapter again makes the pager rebind to the refilled list. Dots
                    // appear only for two or more items: 3 news give 3 dots, while 1 news gives
                    // none.
                    vp_advertisement.setAdapter(vh_dapter);
                    if (data.getNewsList().size() > 1) {
                        initImageCountView(data.getNewsList().size());
                    } else {
                        initImageCountView(0);
                    }
                } else {
                    // No news in the response puts back the single default image with no dots.
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(R.drawable.ic_home_new_default);
                    VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this, list);
                    vp_advertisement.setAdapter(vpAdapter);
                    initImageCountView(0);
                }
                // One TelModel whose description is the cancel text is appended to the response
                // list before copying, so list_tel ends with it. For example, 2 server numbers
                // become 3 entries. When the response has no numbers, list_tel keeps its previous
                // contents.
                if (data.get_24tel() != null && data.get_24tel().size() != 0) {
                    list_tel.clear();
                    TelModel t = new TelModel();
                    t.setDesrc(getResString(R.string.ui_cancel));
                    data.get_24tel().add(t);
                    list_tel.addAll(data.get_24tel());

                }
            }
        } else if (res.getRequest_code() == InterfaceFinals.MOBILELOGIN) {
            // The fresh user is stored before getHomeInfo runs, so that request carries the new
            // sid, employeeid and underwriterid.
            UserObj user = (UserObj) res.getResult();
            setUserData(user);
            KLog.e("用户信息更新---》", "IsEmphasize: " + user.getIsEmphasize() + " Ischeckob: " + user.getIscheckob() + " Obnotice: " + user.getObnotice());
            getHomeInfo();
            showObDialog();
        } else if (res.getRequest_code() == InterfaceFinals.SYSVERSION) {
            final AppVersion data = (AppVersion) res.getResult();
            if (null != data) {
                Log.e("更新数据---》", "Isupdate:" + data.getIsupdate() + "------Message:" + data.getMessage() + "------url:" + data.getUrl());
                // The link comes from getUrl when FlavorUtils.isPririvia() is true, and from
                // getUrl_service otherwise.
                if (FlavorUtils.isPririvia()) {
                    webUrl = data.getUrl();
                } else {
                    webUrl = data.getUrl_service();
                }
                // Prompts only when the "update_switch" preference is still true and Isupdate is
                // exactly "Y". The preference is set to false before the dialog shows, so later
                // responses do not prompt while it stays false.
                if (isFirstUpdate() && data.getIsupdate().equals("Y")) {
                    // The message is laid out as "Chinese#English": index 0 for Chinese, 1 for
                    // English; without the "#", English gets the whole text. If mLocale is
                    // neither, msg keeps its previous value.
                    String[] msgs = data.getMessage().split("#");
                    if (MSHLocale.ENGLISH.equals(mLocale))
                        msg = msgs[msgs.length > 1 ? 1 : 0];
                    else if (MSHLocale.CHINESE.equals(mLocale))
                        msg = msgs[0];
                    PrefUtil.setPreferences(this, "update_switch", false);
                    new AlertDialog.Builder(this).setTitle(R.string.qzts)//
                            .setMessage(msg)//
                            .setPositiveButton(R.string.genxin, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens webUrl with ACTION_VIEW.
                                    Uri uri = Uri.parse(webUrl);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }
                            })//
                            .setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel finishes the activity only when IsForceUpdate is "Y".
                                    // Otherwise the dialog just closes.
                                    if (data.getIsForceUpdate().equals("Y"))
                                        HomeActivity.this.finish();

                                }
                            })//
                            .show();
                }
            } else {
                Log.i("强制版本数据：", "错误");
            }


        }
    }


    /**
     * 重要通知弹框
     */
    private void showObDialog() {
        // Shows only when Ischeckob is "Y" and the static flag is still false. The flag is set
        // before the notice is checked for null, so a null notice still uses up the one showing.
        UserObj user = getUserData();
        if (user != null && user.getIscheckob().equals("Y")) {
            Log.e("用户信息判断---》", "IsEmphasize: " + user.getIsEmphasize() + " Ischeckob: " + user.getIscheckob() + " Obnotice: " + user.getObnotice() + " mHasBOPayConfirmed: " + mHasBOPayConfirmed);
            if (!mHasBOPayConfirmed) {
                mHasBOPayConfirmed = true;
                String msgHtml = user.getObnotice();
                if (msgHtml != null) {
                    // Unlike the update message, a single segment is kept for both languages.
                    // "A#B" shows B in English and A in Chinese, while a plain "A" shows A in
                    // either.
                    String[] msgs = msgHtml.split("#");
                    if (msgs.length >= 2) {
                        if (MSHLocale.ENGLISH.equals(mLocale))
                            msgHtml = msgs[1];
                        else if (MSHLocale.CHINESE.equals(mLocale))
                            msgHtml = msgs[0];
                    }
                    // With IsEmphasize "Y", the text is wrapped in a red font tag before
                    // Html.fromHtml renders it.
                    if (user.getIsEmphasize().equals("Y")) {
                        msgHtml = "<font color='red'>" + msgHtml + "</font>";
                    }
                    DialogUtil.getAlertDialog(this, //
                            getResString(R.string.ui_alert_prompt),//
                            Html.fromHtml(msgHtml),//
                            getResString(R.string.ui_alert_no), //
                            getResString(R.string.ui_alert_ok),//
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }, //
                            new DialogInterface.OnClickListener() {
                                // The confirm button opens OutStandingBalanceActivity; the other
                                // button only dismisses the dialog.
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    startActivity(OutStandingBalanceActivity.class);
                                }
                            }//
                    ).show();
                }
            }
        }
    }

    /**
     * Only the "servicestart" action is handled, and all it does is log. Any other action does
     * nothing.
     */
    class HomeRecevicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "servicestart":
                    KLog.e("---服务开启成功---");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void onDestroy() {
        KLog.e("应用销毁");
        super.onDestroy();
    }

    @Override
    public void onFail(BaseModel res) {
        // Only a failed login is handled. The stored user is cleared and home info is loaded
        // without a session; failures of other requests are ignored.
        if (res.getRequest_code() == InterfaceFinals.MOBILELOGIN) {
            setUserData(null);
            getHomeInfo();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("eer_4", "我到主页面了哈哈");
        // Code 1 skips the first block. Any other code with RESULT_OK refreshes here and again in
        // the second block, so it triggers two refreshes. The second block runs for every case
        // except code 1 without RESULT_OK. For example, code 3 with RESULT_CANCELED refreshes
        // once, and code 1 with RESULT_OK refreshes once.
        if (requestCode == 1);
        else if (resultCode == RESULT_OK)
            if (getUserData() != null)
                getHomeInfo();
            else {
                ArrayList<Integer> list = new ArrayList<>();
                list.add(R.drawable.ic_home_new_default);
                VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this, list);
                vp_advertisement.setAdapter(vpAdapter);
                initImageCountView(0);
            }
        if (requestCode == 1 && resultCode != RESULT_OK)
            return;
        // A refresh means a home info request when a user is stored. Otherwise it restores the
        // default image with no dots.
        if (getUserData() != null)
            getHomeInfo();
        else {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(R.drawable.ic_home_new_default);
            VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this, list);
            vp_advertisement.setAdapter(vpAdapter);
            initImageCountView(0);
        }
    }

    //是否进行更新
    private boolean isFirstUpdate() {
        // Defaults to true so the first qualifying version response prompts. onSuccess stores
        // false when it shows that prompt.
        return PrefUtil.getBooleanPreferences(this, "update_switch", true);
    }
}
