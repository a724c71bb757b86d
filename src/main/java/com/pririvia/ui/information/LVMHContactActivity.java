/*
 * Shows a fixed contact image under a titled header. findView builds the title and then sets the
 * image. The network and click callbacks are empty, so the screen does nothing else.
 */
package com.pririvia.ui.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.obj.BaseModel;
import com.pririvia.widget.RightImageTitle;

/**
 * The Class LVMHContactActivity.
 */
public class LVMHContactActivity extends BaseInteractActivity
		implements View.OnClickListener {

	private ImageView title_left, image_detail;

	private TextView title;

	public LVMHContactActivity() {
		super(R.layout.activity_lvmh_contact);
	}

	public LVMHContactActivity(int resId) {
		super(resId);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		initView();
		initData();

	}

	@Override
	protected void refreshView() {

	}

	/**
	 * init view data
	 */
	private void initView() {
		RightImageTitle titles = new RightImageTitle(this);
		titles.setTitle(getResString(R.string.lvmh_contact));
		image_detail = (ImageView) findViewById(R.id.image_detail);
	}

	private void initData() {
		// Needs initView to have run first, because image_detail is only assigned there.
		image_detail.setImageResource(R.drawable.lvmh_contact);

	}

	@Override
	public void onSuccess(BaseModel res) {
	}

	@Override
	public void onClick(View view) {
	}
}
