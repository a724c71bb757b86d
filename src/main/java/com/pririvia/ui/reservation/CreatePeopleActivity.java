/*
 * Collects a person's name, gx, phone and email from four text fields and returns them to the
 * calling screen as a result. findView binds the views and the submit button's listener. A tap on
 * that button rereads the trimmed text of every field, puts each value under its own extra key and
 * finishes with RESULT_OK.
 */
package com.pririvia.ui.reservation;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.obj.BaseModel;

/**
 * 家庭成员
 *
 */
public class CreatePeopleActivity extends BaseInteractActivity implements View.OnClickListener {

	private EditText mEtName;
	private EditText mEtGx;
	private EditText mEtPhone;
	private EditText mEtEmail;
	private Button mBtnSubmission;

	/**
	 * Trimmed copies of the field text, refreshed by initData; these are the values onClick sends
	 * back.
	 */
	private String name;
	private String gx;
	private String phone;
	private String email;

	public CreatePeopleActivity() {
		super(R.layout.act_create_people);
	}

	@Override
	public void onSuccess(BaseModel res) {

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtGx = (EditText) findViewById(R.id.et_gx);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtEmail = (EditText) findViewById(R.id.et_email);
		mBtnSubmission = (Button) findViewById(R.id.btn_submission);

		initData();
		initListener();
	}

	private void initListener() {
		mBtnSubmission.setOnClickListener(this);
	}

	private void initData() {
		name = mEtName.getText().toString().trim();
		gx = mEtGx.getText().toString().trim();
		phone = mEtPhone.getText().toString().trim();
		email = mEtEmail.getText().toString().trim();
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submission:
			// read the fields as entered at submission time
			initData();
			Intent intent = new Intent();
			// The caller must read the extra keys name, gx, phone and email. An empty field comes
			// back as an empty string rather than being left out.
			intent.putExtra("name", name);
			intent.putExtra("gx", gx);
			intent.putExtra("phone", phone);
			intent.putExtra("email", email);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

}
