/*
 * Lets a signed-in user change their password. findView wires three masked fields and a confirm
 * button. A click runs checkData and, only if it passes, modifypwd sends the old and new passwords
 * under the MOBLIEMODIFYPWD request code. The asynchronous reply comes back through onSuccess or
 * onFail, which both match on that same code. Success shows a tip dialog whose button closes the
 * screen, while a failure message containing 错误 becomes a local toast instead of the base
 * handling.
 */
package com.pririvia.ui.login;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.util.DeviceUtil;
import com.pririvia.util.DialogUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ResetActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private EditText et_oldpassword;
	private EditText et_newpassword;
	private EditText et_confrimnewpassword;
	private TextView tv_confirm;

	public ResetActivity() {
		super(R.layout.act_reset);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		new RightImageTitle(this).setTitle(R.string.ui_changePassword);

		et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
		et_newpassword = (EditText) findViewById(R.id.et_newpassword);
		et_confrimnewpassword = (EditText) findViewById(R.id.et_confrimnewpassword);

		// Each field gets the default typeface plus a password transformation, so input is masked
		// while the font stays the normal one.
		et_oldpassword.setTypeface(Typeface.DEFAULT);
		et_oldpassword.setTransformationMethod(new PasswordTransformationMethod());

		et_newpassword.setTypeface(Typeface.DEFAULT);
		et_newpassword.setTransformationMethod(new PasswordTransformationMethod());

		et_confrimnewpassword.setTypeface(Typeface.DEFAULT);
		et_confrimnewpassword.setTransformationMethod(new PasswordTransformationMethod());

		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		// The activity itself handles the click; see onClick.
		tv_confirm.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only the password-change reply is handled here and other request codes are ignored; the
		// screen closes only when the user presses the dialog button.
		if (res.getRequest_code() == InterfaceFinals.MOBLIEMODIFYPWD) {
			DialogUtil.getTipDialog(this, getResString(R.string.ui_update_successed),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}

	@Override
	public void onFail(BaseModel res) {
		if (res.getRequest_code() == InterfaceFinals.MOBLIEMODIFYPWD) {
			// A message containing 错误 gets the username-or-password toast and skips the base
			// handling; any other failure, or any other request code, goes to super.onFail.
			if (res.getError_msg().contains("错误")) {
				showToast(getString(R.string.username_orpassword_error));
				return;
			} else {
				super.onFail(res);
			}
		} else {
			super.onFail(res);
		}			
	}

	/**
	 * 检查输入
	 */
	private boolean checkData() {
		// Checks run in order and only the first failing one shows a tip dialog; valid becomes
		// true only when every check passes.
		boolean valid = false;

		String psw_old = et_oldpassword.getText().toString().trim();
		String psw = et_newpassword.getText().toString().trim();
		String psw_again = et_confrimnewpassword.getText().toString();

		if (TextUtils.isEmpty(psw_old)) {
			DialogUtil.getTipDialog(this, getResString(R.string.ui_inputOldPasswordMention)).show();
		} else if (TextUtils.isEmpty(psw)) {
			DialogUtil.getTipDialog(this, getResString(R.string.ui_inputnewPasswordMention)).show();
		} else if (TextUtils.isEmpty(psw_again)) {
			DialogUtil.getTipDialog(this, getResString(R.string.ui_inputconfirmNewPasswordMention)).show();
		} else if (psw.length() < 8 || psw.length() > 15
				|| !Pattern.compile("(?i)[a-z]").matcher(psw).find()
				|| !Pattern.compile("(?i)[0-9]").matcher(psw).find()) {
			// Reached when the new password is outside 8 to 15 characters or lacks a letter of
			// either case (via (?i)) or a digit; for example abc1234 has 7 characters and fails,
			// abcdefgh has no digit and fails, and abcd1234 moves on to the match check.
			DialogUtil.getTipDialog(this, getResString(R.string.ui_inputNewPasswordMention)).show();
		} else if (!psw.equals(psw_again)) {
			// The confirmation must equal the new password, and this is checked last, so format
			// problems are reported before a mismatch.
			DialogUtil.getTipDialog(this, getResString(R.string.ui_newPasswordNotSame)).show();
		} else {
			valid = true;
		}

		return valid;
	}
	
	/**
	 * 修改密码
	 */
	private void modifypwd() {
		// The reply body is never read, because onSuccess only looks at the request code, so a
		// plain Object type is enough for parsing.
		Type t = Object.class;
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.MOBLIEMODIFYPWD);
		task.setDialogMsg(getResString(R.string.ui_updateing));
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("beanName", "appauthorityservice");
		map.put("methodName", "mobilemodifypwd");
		// The account is identified by the signed-in user's employee id, and both passwords are
		// sent trimmed, the same way checkData read them.
		map.put("username", getUserData().getEmployeeid());
		map.put("opwd", et_oldpassword.getText().toString().trim());
		map.put("npwd", et_newpassword.getText().toString().trim());
		
		task.execute(map);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each field's keyboard is hidden whenever the screen is paused.
		DeviceUtil.hideKeyboard(this, et_oldpassword);
		DeviceUtil.hideKeyboard(this, et_newpassword);
		DeviceUtil.hideKeyboard(this, et_confrimnewpassword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// The request goes out only after validation passes; the keyboard is hidden in both
			// cases.
			if (checkData())
				modifypwd();
			DeviceUtil.hideKeyboard(this, et_oldpassword);
			DeviceUtil.hideKeyboard(this, et_newpassword);
			DeviceUtil.hideKeyboard(this, et_confrimnewpassword);
			break;
		default:
			break;
		}
	}

}
