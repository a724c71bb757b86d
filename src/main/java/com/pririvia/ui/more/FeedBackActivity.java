/*
 * Collects feedback of two kinds, app feedback (type 1) and customer-service feedback (type 2),
 * chosen through showType by the left and right tabs. On start, getData fetches customer-service
 * records, and onSuccess joins their non-empty service e-mails into a comma-separated string. That
 * string is kept in the email field and in preferences. Submitting checks that the text is not
 * blank and sends it with the current type; type 2 also adds the joined e-mail, or the stored one
 * when this session has none. The FEEDBACK and GETCSINFO request codes route each reply in
 * onSuccess and onFail.
 */
package com.pririvia.ui.more;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.CustomerServiceModel;
import com.pririvia.util.DeviceUtil;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.RightImageTitle;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private TextView tv_commit;
	private EditText et_clues;

	private TextView tv_app;
	private TextView tv_customer;

	/**
	 * The current feedback kind, 1 for app and 2 for customer service; it is sent as feedbacktype
	 * and set only through showType.
	 */
	private int type;

	/**
	 * The comma-joined service e-mails, which stay null until a GETCSINFO reply holds at least one
	 * address.
	 */
	private String email;
	/**
	 * Holds each e-mail followed by a comma; onSuccess strips the final comma before storing.
	 */
	private StringBuffer sbemail = new StringBuffer();

	public FeedBackActivity() {
		super(R.layout.act_feed_back);
	}

	@Override
	public void onSuccess(BaseModel res) {
		if (res.getRequest_code() == InterfaceFinals.FEEDBACK) {
			DialogUtil.getTipDialog(this, getResString(R.string.ui_feedbacksucess),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}else if (res.getRequest_code() == InterfaceFinals.GETCSINFO) {
			@SuppressWarnings("unchecked")
			ArrayList<CustomerServiceModel> list = (ArrayList<CustomerServiceModel>) res
					.getResult();
			if (list != null && list.size() > 0) {
				// Records with an empty e-mail are skipped and each kept one gets a trailing
				// comma, so a@x and b@y give a@x,b@y, before the trim below.
				for (CustomerServiceModel customerServiceModel : list) {
					if (!TextUtils.isEmpty(customerServiceModel
							.getServiceemail())) {
						sbemail.append(customerServiceModel.getServiceemail());
						sbemail.append(",");
					}
				}

				MyLog.i("style1", "sbemail=" + sbemail.toString());
				// no service e-mail collected: nothing to strip or store
				if (sbemail.length() > 0) {
					// Dropping the last character removes the trailing comma, so a@x,b@y, becomes
					// a@x,b@y, which is also saved under the email preference for later sessions.
					email = sbemail.toString().substring(0,
							sbemail.length() - 1);
					PrefUtil.setPreferences(this, "email", email);
				}
			}
		}
	}
	
	@Override
	public void onFail(BaseModel res) {
		if(res.getRequest_code() == InterfaceFinals.FEEDBACK){
			// A message containing 失败 shows the send-mail failure toast and bypasses the base
			// handling; every other failure goes to super.onFail.
			if(res.getError_msg().contains("失败")){
				showToast(getString(R.string.send_mailfail));
				return;
			}else{
				super.onFail(res);
			}
		}else{
			super.onFail(res);
		}
		
	}

	@Override
	protected void getData() {
		getCSInfo();

	}

	@Override
	protected void findView() {
		new RightImageTitle(this).setTitle(R.string.ui_feed_back);

		tv_app = (TextView) findViewById(R.id.tv_left);
		tv_customer = (TextView) findViewById(R.id.tv_right);
		tv_app.setText(R.string.ui_more_feedback_app);
		tv_customer.setText(R.string.ui_more_feedback_service);

		et_clues = (EditText) findViewById(R.id.et_clues);
		tv_commit = (TextView) findViewById(R.id.tv_commit);

		tv_app.setOnClickListener(this);
		tv_customer.setOnClickListener(this);
		tv_commit.setOnClickListener(this);

		// The screen starts on the app-feedback tab.
		showType(1);
	}

	@Override
	protected void refreshView() {

	}

	private boolean check() {
		boolean valid = false;
		// Only blank input is rejected, and because of trim, whitespace alone counts as blank.
		if (TextUtils.isEmpty(et_clues.getText().toString().trim())) {
			DialogUtil.getTipDialog(this, getResString(R.string.ui_feedbackcantnil)).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 提交反馈
	 */
	private void feedback() {
		BaseAsyncTask<Object> mAsyncTask = new BaseAsyncTask<Object>(this,
				Object.class, InterfaceFinals.FEEDBACK);
		mAsyncTask.setDialogMsg(getResString(R.string.ui_feedback_ing));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appmoreservice");
		params.put("methodName", "feedback");
		params.put("sid", getUserData().getSid());
		// The content is sent as typed, untrimmed, even though check tested the trimmed text.
		params.put("feedbackcontent", et_clues.getText().toString());
		params.put("feedbacktype", "" + type);
		// The e-mail is sent only with customer-service feedback; if no reply set email in this
		// session, the saved preference is used, falling back to an empty string.
		if (type == 2) {
			if (!TextUtils.isEmpty(email)) {
				MyLog.i("style1", "email=" + email);
				params.put("email", email);
			} else {
				params.put("email", PrefUtil.getStringPreferences(this,
						"email", ""));
			}
		}

		mAsyncTask.execute(params);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any branch runs, so it closes on tab switches as well as
		// on submit.
		DeviceUtil.hideKeyboard(this, et_clues);
		switch (v.getId()) {
		case R.id.tv_commit:
			if (check()) {
				feedback();
			}
			break;
		case R.id.tv_left:
			showType(1);
			break;
		case R.id.tv_right:
			showType(2);
			break;
		default:
			break;
		}

	}

	private void showType(int type) {
		this.type = type;
		tv_app.setSelected(false);
		tv_customer.setSelected(false);
		// Switching tabs clears any typed text, even when the same tab is tapped again.
		et_clues.setText("");
		switch (type) {
		case 1:
			tv_app.setSelected(true);
			et_clues.setHint(R.string.ui_more_feedback_app_hint);
			break;
		case 2:
			tv_customer.setSelected(true);
			et_clues.setHint(R.string.ui_more_feedback_service_hint);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DeviceUtil.hideKeyboard(this, et_clues);
	}

	/**
	 * 获取服务信息
	 */
	private void getCSInfo() {
		// The result type is built as an ArrayList of CustomerServiceModel so the reply parses
		// into the list that onSuccess casts to.
		BaseAsyncTask<ArrayList<CustomerServiceModel>> mAsyncTask = new BaseAsyncTask<ArrayList<CustomerServiceModel>>(
				this, $Gson$Types.newParameterizedTypeWithOwner(null,
						ArrayList.class, CustomerServiceModel.class),
				InterfaceFinals.GETCSINFO);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appmoreservice");
		params.put("methodName", "getCSInfo");
		// Sends the signed-in user's sid, employeeid and grpcontno with the request.
		params.put("sid", getUserData().getSid());
		params.put("employeeid", getUserData().getEmployeeid());
		params.put("grpcontno", getUserData().getGrpcontno());

		mAsyncTask.execute(params);
	}

}
