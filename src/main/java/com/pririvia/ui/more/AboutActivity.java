/*
 * Shows the about menu with two rows: the introduction row opens IntroduceActivity and the address
 * row opens AddressActivity, both routed through onClick.
 */
package com.pririvia.ui.more;

import android.view.View;
import android.widget.TextView;

import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.widget.RightImageTitle;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_introduction;
	private TextView tv_address;

	public AboutActivity() {
		super(R.layout.act_about);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		new RightImageTitle(this).setTitle(R.string.ui_about_msh);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		tv_address = (TextView) findViewById(R.id.tv_address);

		String address = getResString(R.string.ui_address);
		// Only the part of the address string before its first colon becomes the row label, so
		// Address: xyz gives Address; the string must contain a colon, because indexOf returns -1
		// otherwise and substring throws.
		tv_address.setText(address.substring(0,address.indexOf(":")));
		
		tv_introduction.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_introduction:
			startActivity(IntroduceActivity.class);
			break;
		case R.id.tv_address:
			startActivity(AddressActivity.class);
			break;
		default:
			break;
		}
	}

}
