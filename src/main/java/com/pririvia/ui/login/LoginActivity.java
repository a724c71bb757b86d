/*
 * Signs a user in and decides where to go next. A tap on login first asks for four runtime
 * permissions, then encrypts the trimmed name and password and sends a MOBILELOGIN request.
 * onSuccess saves the credentials and user ids to preferences. It then opens GesturesActivitythree
 * for a result (code 1 or 10) or calls goToMain, which turns targetPage into a destination screen.
 * onActivityResult handles the return from the gesture screen, and each of its paths opens
 * HomeActivity. targetPage and isFromMore are read once from the starting intent and steer both
 * paths.
 */
package com.pririvia.ui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.callback.PermissionListener;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.LoginModel;
import com.pririvia.obj.UserObj;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.authorization.AuthorizationActivity;
import com.pririvia.ui.claims.ClaimsListActivity;
import com.pririvia.ui.hospital.HospitalSearchActivity;
import com.pririvia.ui.information.InformationActivity;
import com.pririvia.ui.more.GesturesActivitythree;
import com.pririvia.ui.reservation.ReservationListActivity;
import com.pririvia.util.DeviceUtil;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.EncryptUtils;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;
import com.pririvia.util.StrParseUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LoginActivity extends BaseInteractActivity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_password;
    private TextView tv_login, tv_back, tv_forget_psw;
    private ImageView iv_help;
    private String targetPage = "";
    private boolean isFromMore;

    public LoginActivity() {
        super(R.layout.act_login);
    }

    @Override
    protected void getData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The page code replaces the empty default, and goToMain parses it to choose the
            // screen opened after login.
            targetPage = (String) getIntent().getExtras().getSerializable("data");
        }
        // 从“更多”进入时，登录成功后即使无需手势密码也打开手势密码设置页
        isFromMore = getIntent().getBooleanExtra("fromMore", false);

    }

    @Override
    protected void findView() {
        iv_help = (ImageView) findViewById(R.id.iv_help);
        tv_back = (TextView) findViewById(R.id.tv_back);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        // 登录过或已设置手势密码时回填用户名
        LoginModel login = (LoginModel) PrefUtil.getPreferences(this, "login");
        // logname is written on each successful login, so this restores the last name used.
        if (login != null || !PrefUtil.getStringPreferences(this, "gestures_key", "").isEmpty()) {
            et_username.setText(PrefUtil.getStringPreferences(this, "logname", ""));
        }

        // Resetting the typeface and then applying the password mask keeps the characters hidden
        // while showing the normal font.
        et_password.setTypeface(Typeface.DEFAULT);
        et_password.setTransformationMethod(new PasswordTransformationMethod());
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_forget_psw = (TextView) findViewById(R.id.tv_forget_psw);

        tv_login.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {
        MyLog.e("LoginActivity", res.toString());
        if (res.getRequest_code() == InterfaceFinals.MOBILELOGIN) {
            Log.d("mex_",""+res.getRequest_code());
            Log.d("su__","cg"+res.getSuccess()+"和sb"+res.getError());
            UserObj user = (UserObj) res.getResult();
            // A null result means the login failed, so the server's error message is shown and
            // nothing is saved.
            if (user == null) {
                showToast(res.getError_msg());
                Log.d("34__",res.getError_msg());
            } else {
                showToast(R.string.ui_login_success);
                // The trimmed name and password are stored under "login"; findView checks this
                // entry later to decide whether to refill the username.
                LoginModel login = new LoginModel();
                login.setName(et_username.getText().toString().trim());
                login.setPassword(et_password.getText().toString().trim());
                PrefUtil.setPreferences(this, "login", login);
                Log.d("XXXXXXXXXXX","MOBILELOGIN");

                PrefUtil.setPreferences(this, "logname", et_username.getText().toString());

                // The stored sid is reused by ForgetActivity's reset request.
                PrefUtil.setPreferences(this, "sid", user.getSid());

                PrefUtil.setPreferences(this, "customid", user.getCustomid());

                PrefUtil.setPreferences(this, "customname", user.getInsuredname());
                // Defaults to true when never set, so a user with no gesture key is sent to set
                // one up unless this flag was stored as false.
                boolean needGes = PrefUtil.getBooleanPreferences(this, "need_gesures_key", true);
                // 登陆时判断手势密码已经设置
                if (TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "gestures_key"))) {
                    Log.e("测试", "onSuccess: 1");
                    // Example: no gesture key, needGes false and isFromMore true opens the gesture
                    // screen with code 1; if isFromMore is false too, goToMain runs at once.
                    if (needGes) {
                        startActivityForResult(GesturesActivitythree.class, null, 1);
                    } else {
                        if (isFromMore){
                            startActivityForResult(GesturesActivitythree.class, null, 1);
                        }
                        else{
                            goToMain();
                        }
                    }
                } else {
                    // With a gesture key stored but no "user" entry, the gesture screen is opened
                    // with code 10, which onActivityResult accepts whatever the result code.
                    if (PrefUtil.getPreferences(this, "user") == null) {// 本地无用户数据时进入手势密码页
                        Log.e("测试", "onSuccess: 2");
                        startActivityForResult(GesturesActivitythree.class, null, 10);
                    }else{
                        goToMain();
                    }
                }
                // 记录是否是首次登陆
                user.setFirstLogin(true);
                setUserData(user);
            }
        }
    }

    /**
     * RESULT_OK tells a caller that started login for a result that it succeeded. finish does not
     * end the method, so the switch still launches the destination.
     */
    private void goToMain() {
        setResult(RESULT_OK);
        finish();
        // Example: targetPage "4" opens ClaimsListActivity and "6" opens ReservationListActivity
        // with the caller's "tel" extra; anything outside 2 to 6 opens HomeActivity.
        switch (StrParseUtil.parseInt(targetPage)) {
            case 2://个人信息
                startActivity(InformationActivity.class);
                break;
            case 3://寻找医院
                startActivity(HospitalSearchActivity.class);
                break;
            case 4://理赔查询
                startActivity(ClaimsListActivity.class);
                break;
            case 5://医疗授权卡
                startActivity(AuthorizationActivity.class);
                break;
            case 6://我的预约
                startActivity(ReservationListActivity.class, getIntent().getSerializableExtra("tel"));
                break;
            default:
                startActivity(HomeActivity.class);
                break;
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void onClick(View v) {
        // Both fields drop the keyboard before any tap is handled, whichever view was tapped.
        DeviceUtil.hideKeyboard(this, et_username);// 隐藏键盘
        DeviceUtil.hideKeyboard(this, et_password);// 隐藏键盘

        switch (v.getId()) {
            case R.id.tv_back:// 返回
                finish();
                break;
            case R.id.iv_help:
                View memberCardView = LayoutInflater.from(this).inflate(R.layout.dialog_member_card, null);
                DialogUtil.getFullWindow(this, memberCardView, null);
                break;
            case R.id.tv_login:
                // Login proceeds only from onGranted, so no request is sent until all four
                // permissions are granted.
                String Permission []={Manifest.permission.READ_PHONE_STATE
                        ,Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.CAMERA};
                requestRuntimePermission(Permission, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        // The static HomeActivity flag is cleared before each login attempt.
                        HomeActivity.mHasBOPayConfirmed=false;
                        login();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        for (String permission:deniedPermission){
                        }
                    }
                },this);
                break;
            case R.id.tv_forget_psw:
                // The typed username is passed along so the reset screen can start with it.
                startActivity(ForgetActivity.class, et_username.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        MyLog.i("style", "resultcode=" + resultcode + "s=" + StrParseUtil.parseInt(targetPage));
        // Code 10 is accepted with any result code; code 1 is accepted only with RESULT_OK.
        if (resultcode == RESULT_OK || requestcode==10) {
            if (requestcode == 1 || requestcode==10 ) {
                // A static flag on GesturesActivitythree decides the path; when it is set, this
                // screen goes straight home without setting a result.
                if (GesturesActivitythree.isRestOpenGestures){
                    Log.d("eer_4","密码错误我重新设置了");
                    startActivity(HomeActivity.class);
                    finish();

                }
                else {
                    setResult(RESULT_OK);
                    finish();
                    Log.d("eer_4","我回来了呀");
                    // Unlike goToMain, every case here opens HomeActivity, so targetPage does not
                    // change the destination after the gesture screen.
                    switch (StrParseUtil.parseInt(targetPage)) {
                        case 2:// 个人信息
                            startActivity(HomeActivity.class);
                            break;
                        case 3:// 寻找医院
                            startActivity(HomeActivity.class);
                            break;
                        case 4:// 理赔查询
                            startActivity(HomeActivity.class);
                            break;
                        case 5:// 医疗授权卡
                            startActivity(HomeActivity.class);
                            break;
                        case 6:// 我的预约
                            startActivity(HomeActivity.class);
                            break;
                        default:
                            startActivity(HomeActivity.class);
                            break;
                    }
                }
            }
        }
    }

    // 登录
    private void login() {
        // An exception from encryption or request setup is only printed, and the tap then has no
        // visible effect.
        try {
            Log.d("XXXXXXXXXXX","LoginActivity.login()");

            // The name and password are trimmed and encrypted with EncryptUtils before anything is
            // checked or sent.
            String account = EncryptUtils.encryptAesForPublicParams(et_username.getText().toString().trim());

            String psw = EncryptUtils.encryptAesForPublicParams(et_password.getText().toString().trim());

            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw))

            {
                DialogUtil.getTipDialog(this, getResString(R.string.ui_please_input_username_password))
                        .show();
            } else {
                Type t = UserObj.class;
                // The reply is parsed as a UserObj and delivered to onSuccess under MOBILELOGIN.
                BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, InterfaceFinals.MOBILELOGIN);
                task.setDialogMsg(getResString(R.string.tip_login));
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("username", account);
                params.put("pwd", psw);
                params.put("beanName", "appauthorityservice");
                params.put("methodName", "mobileLogin");
                task.execute(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard from both fields whenever the screen leaves the foreground.
        super.onPause();
        DeviceUtil.hideKeyboard(this, et_username);// 隐藏键盘
        DeviceUtil.hideKeyboard(this, et_password);// 隐藏键盘
    }
}
