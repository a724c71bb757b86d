/*
 * Lets a user ask for a password reset by username. getData takes a prefilled name from the
 * intent's "data" extra, and init copies it into the field, so init depends on both getData and
 * findView having run. Tapping tv_email checks that the field is not blank and then sends a
 * MOBILEFORGETPWD request through BaseAsyncTask. The reply comes back to onSuccess, which either
 * confirms that the email was sent and closes the screen, or hands the reply to a dialog from
 * DialogUtil.
 */
package com.pririvia.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ForgetModel;
import com.pririvia.util.DeviceUtil;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ForgetActivity extends BaseInteractActivity implements View.OnClickListener {
	private EditText et_username;
	private TextView tv_email, tv_back;
	private String mUserName;

	public ForgetActivity() {
		super(R.layout.act_forget);
	}

	@Override
	protected void getData() {
		// Only a non-empty extra is kept, so mUserName stays null otherwise and init leaves the
		// field untouched.
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
			mUserName = getIntent().getStringExtra("data");

		}

	}

	@Override
	protected void findView() {
		et_username = (EditText) findViewById(R.id.et_username);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_email.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		if (!TextUtils.isEmpty(mUserName)) {
			et_username.setText(mUserName);
		}
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onSuccess(BaseModel res) {
		MyLog.i("style", "type=");
		if (res.getRequest_code() == InterfaceFinals.MOBILEFORGETPWD) {

			ForgetModel data = (ForgetModel) res.getResult();
			MyLog.i("style", "type=" + data.getType());

			// 替换服务端返回的“用户名不存在”提示
			if(data.getContent().equals("用户名不存在")){
				data.setContent(getResources().getString(R.string.username_notfound));
			}

			// A type of "2" means the email went out, so a toast is shown and the screen closes;
			// every other type is shown in the dialog with the reply's content.
			if ("2".equals(data.getType())) {
				showToast(R.string.ui_email_send_success);
				finish();
			} else {
				DialogUtil.getForgotWindow(ForgetActivity.this, data, LayoutInflater.from(this).inflate(R.layout.act_forget, null));

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_email:
			if (TextUtils.isEmpty(et_username.getText().toString().trim())) {
				DialogUtil.getTipDialog(this, getResString(R.string.please_inputname)).show();
			} else {
				mobileforgetpwd();

			}

			break;
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 找回密码
	 */
	private void mobileforgetpwd() {
		Type t = ForgetModel.class;
		BaseAsyncTask<ForgetModel> task = new BaseAsyncTask<ForgetModel>(this, t, InterfaceFinals.MOBILEFORGETPWD);
		task.setDialogMsg(getResString(R.string.ui_sending));

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("beanName", "appauthorityservice");
		params.put("methodName", "mobileforgetpwd");
		params.put("pusername", et_username.getText().toString());
		// Uses the sid that LoginActivity saves on a successful login; when none is stored, a
		// fixed fallback value is sent.
		if (!TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "sid", ""))) {
			params.put("sid", PrefUtil.getStringPreferences(this, "sid", ""));
		}else{
			params.put("sid", "005");
		}

		task.execute(params);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK return for request code 1 closes this screen as well.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		DeviceUtil.hideKeyboard(this, et_username);
	}

}
