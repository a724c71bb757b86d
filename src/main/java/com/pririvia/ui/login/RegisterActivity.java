/*
 * Collects the fields for a new account and sends two kinds of requests. Tapping tv_vertify asks
 * for two permissions, and once they are granted, getVerification requests an SMS code for the
 * typed mobile number. Tapping tv_register runs checkData and submits only when every field
 * passes. The selected state of iv_agree acts as the terms checkbox that checkData requires.
 * onSuccess is empty, so the replies to both requests cause no change on this screen.
 */
package com.pririvia.ui.login;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.callback.PermissionListener;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.UserObj;
import com.pririvia.util.DeviceUtil;
import com.pririvia.util.VerifyUtil;
import com.pririvia.widget.CommonTitle;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class RegisterActivity extends BaseInteractActivity implements View.OnClickListener {
	private TextView tv_vertify, tv_register,tv_agree;
	private ImageView iv_agree;
	private EditText et_account, et_psd, et_vertify, et_psw_again, et_invite;

	public RegisterActivity() {
		super(R.layout.act_register);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setTitle("注册");
		et_account = (EditText) findViewById(R.id.et_account);
		et_psd = (EditText) findViewById(R.id.et_psw);
		et_vertify = (EditText) findViewById(R.id.et_vertify);
		et_psw_again = (EditText) findViewById(R.id.et_psw_again);
		et_invite = (EditText) findViewById(R.id.et_invite);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		tv_vertify = (TextView) findViewById(R.id.tv_vertify);
		tv_vertify.setOnClickListener(this);
		iv_agree = (ImageView) findViewById(R.id.iv_agree);
		iv_agree.setOnClickListener(this);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		tv_agree.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vertify:
			String[] permissionStr={Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
			// getVerification runs only from onGranted; if a permission is denied, no code is
			// requested.
			requestRuntimePermission(permissionStr,new PermissionListener(){
				@Override
				public void onGranted() {
					getVerification();
				}

				@Override
				public void onDenied(List<String> deniedPermission) {
					for (String permission : deniedPermission) {
					}
				}
			},this);
			break;
		case R.id.tv_agree:
			startActivity(WebViewActivity.class);
			break;
		case R.id.iv_agree:
			// Flips the selected state on each tap; checkData reads it as agreement to the terms.
			iv_agree.setSelected(iv_agree.isSelected() ? false : true);
			break;
		case R.id.tv_register:
			if (checkData()) {
				submitUserData();
			}

			break;
		default:
			break;
		}
	}

	protected void submitUserData() {
		String account = et_account.getText().toString();
		String vertify = et_vertify.getText().toString();
		String psw = et_psd.getText().toString();

		// The TypeToken supplies UserObj as the type the reply is parsed into.
		Type t = new TypeToken<UserObj>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, InterfaceFinals.REGISTER);

		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("beanName", "appuserinfohttpservice");
		datas.put("methodName", "userRegister");
		datas.put("username", account);
		// The same password goes into both fields; checkData has already made sure the
		// confirmation field matches it.
		datas.put("userpswd", psw);
		datas.put("userpswd1", psw);
		datas.put("verificationcode", vertify);
		datas.put("requesttype", "1");
		datas.put("yqmobile", et_invite.getText().toString());
		datas.put("devicetoken", "111");
		datas.put("logintype", "01");
		task.execute(datas);
	}

	/**
	 * Checks run in a fixed order, and only the first failure is shown. Example: an account with
	 * an empty code shows the code prompt and returns false. Text is not trimmed, so a field
	 * holding only spaces counts as filled.
	 */
	private boolean checkData() {
		boolean valid = false;
		String psw_again = et_psw_again.getText().toString();
		String psw = et_psd.getText().toString();
		if (TextUtils.isEmpty(et_account.getText().toString())) {
			showToast("请输入用户名");
		} else if (TextUtils.isEmpty(et_vertify.getText().toString())) {
			showToast("请输入验证码");
		} else if (TextUtils.isEmpty(psw)) {
			showToast("请输入密码");
		} else if (TextUtils.isEmpty(psw_again)) {
			showToast("请再次输入密码");
		} else if (!psw.equals(psw_again)) {
			showToast("两次密码输入不一致，请检查");
		}else if (!iv_agree.isSelected()){
			showToast("请阅读并同意《拍客服务条款》");
		}
		else {
			valid = true;
		}

		return valid;
	}

	protected void getVerification() {
		String account = et_account.getText().toString();
		// The number must be non-empty and pass VerifyUtil.isMobileNO; otherwise only a toast is
		// shown and nothing is sent.
		if (!TextUtils.isEmpty(account) && VerifyUtil.isMobileNO(account)) {
			// The reply is parsed as a plain Object.
			Type t = new TypeToken<Object>() {
			}.getType();
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.GET_VERTIFY);

			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("beanName", "appuserinfohttpservice");
			datas.put("methodName", "sendMobileVerificationCode");
			datas.put("mobile",account);
			datas.put("requesttype", "1");
			task.execute(datas);
		} else {
			showToast("请输入正确的手机号码！");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each of the five input fields drops the keyboard when the screen leaves the foreground.
		DeviceUtil.hideKeyboard(this, et_account);
		DeviceUtil.hideKeyboard(this, et_psd);
		DeviceUtil.hideKeyboard(this, et_vertify);
		DeviceUtil.hideKeyboard(this, et_psw_again);
		DeviceUtil.hideKeyboard(this, et_invite);

	}
}
