/*
 * Shows the image files attached to one preauthorization case in a grid and opens a tapped one at
 * full size. getData reads the case id from the intent and requests the file key list. onSuccess
 * decrypts the first returned string with DES, splits it on ';' and adds each part to the list
 * backing the grid. onItemClick builds a full-image path from the tapped entry and passes it to
 * ViewBigPicActivity.
 */
package com.pririvia.ui.authorization;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.internal.$Gson$Types;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.NoScrollGridAdapter2;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.ui.claims.DES;
import com.pririvia.ui.claims.ViewBigPicActivity;
import com.pririvia.util.MyLog;
import com.pririvia.widget.NoScrollGridView;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 就医记录
 */
public class MedicalRecordActivity extends BaseInteractActivity implements
		OnItemClickListener {
	/**
	 * Holds the ';'-separated parts of the decrypted string; the adapter displays this same list.
	 */
	private ArrayList<String> medical_list;// 票据信息列表
	private NoScrollGridView gv_medical;
	private NoScrollGridAdapter2 adapter;

	private String caseid;// 申请单号

	public MedicalRecordActivity() {
		super(R.layout.act_medical_record);
	}

	@Override
	protected void getData() {
		caseid = getIntent().getStringExtra("data");
		getPreauthFileKeyID();
	}

	@Override
	protected void findView() {
		new RightImageTitle(this).setTitle(R.string.ui_aut_medical_record);
		gv_medical = (NoScrollGridView) findViewById(R.id.gv_medical);

		medical_list = new ArrayList<String>();
		adapter = new NoScrollGridAdapter2(this, medical_list);
		gv_medical.setAdapter(adapter);
		gv_medical.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_medical.setOnItemClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 查看原图
		String path = "";
		if (medical_list.get(position).indexOf("http://") >= 0) {// 添加前的路径
			path = "https://api.medapp.example/apptest/upfile/uploadfile"
					+ medical_list.get(position).substring(
							medical_list.get(position).indexOf("/ui/") + 3);
		} else if(medical_list.get(position).indexOf("jpg")>=0){// 刚打开界面的路径
			path = "https://api.medapp.example/apptest/upfile/uploadfile" + medical_list.get(position);
		}else{
			// In every other case the entry is decrypted only for the log line, and the path is
			// built from the entry as stored; if decryption throws, path stays "" and the viewer
			// is still started with it.
			try {
				DES des = new DES("DES_KEY_PLACEHOLDER");
				MyLog.i("style", medical_list.get(position)+"...."+des.decrypt(medical_list.get(position)));
				des.decrypt(medical_list.get(position)).split(";");
				path = "https://api.medapp.example/apptest/upfile/uploadfile" + medical_list.get(position);
			} catch (Exception e) {
				MyLog.i("style", "Exception");
				e.printStackTrace();
			}
		}
		startActivity(ViewBigPicActivity.class, path);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getRequest_code()) {
		case GET_PREAUTH_FILE:
			// Only the first element is decrypted; an empty result adds nothing, and an exception
			// leaves the list unchanged, though the adapter is still notified.
			ArrayList<String> data = (ArrayList<String>) res.getResult();
			try {
				DES des = new DES("DES_KEY_PLACEHOLDER");
				String urllist = des.decrypt(data.get(0));
				if (urllist.length() != 0) {
					String[] list = urllist.split(";");
					for (int i = 0; i < list.length; i++) {
						medical_list.add(list[i]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	public void getPreauthFileKeyID() {
		// Builds the type ArrayList<String> so the answer is parsed into a list of strings.
		Type t = $Gson$Types.newParameterizedTypeWithOwner(null,
				ArrayList.class, String.class);
		BaseAsyncTask<ArrayList<String>> task = new BaseAsyncTask<ArrayList<String>>(
				this, t, InterfaceFinals.GET_PREAUTH_FILE);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "apppreauthorization");
		params.put("methodName", "getPreauthFileKeyID");
		params.put("sid", getUserData().getSid());
		params.put("caseid", caseid);
		task.execute(params);
	}
}
