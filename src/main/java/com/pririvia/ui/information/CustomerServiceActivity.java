/*
 * Fetches customer service entries from the getCSInfo service and shows them in list views.
 * findView builds two empty lists, their adapters and the list views, then sends the request.
 * onSuccess clears both lists and hands a non-empty result to formatListData. That method fills
 * the service list, sets the visibility of each list view and header, and refreshes both adapters.
 */
package com.pririvia.ui.information;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.CustomerServiceAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.CustomerServiceModel;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomerServiceActivity extends BaseInteractActivity {

	private ListView ptrlv_service;
	private ListView ptrlv_manage;
	private TextView tv_service;
	private TextView tv_manage;

	/**
	 * Each adapter wraps one of the lists below; the lists are filled in place so the adapters see
	 * the changes.
	 */
	private CustomerServiceAdapter adapterService;
	private CustomerServiceAdapter adapterManage;

	private ArrayList<CustomerServiceModel> listdataService;
	private ArrayList<CustomerServiceModel> listdataManage;

	public CustomerServiceActivity() {
		super(R.layout.act_customer_service);
	}

	@Override
	public void onSuccess(BaseModel res) {
		if (res.getRequest_code() == InterfaceFinals.GETCSINFO) {
			ArrayList<CustomerServiceModel> list = (ArrayList<CustomerServiceModel>) res
					.getResult();
			// A null or empty result leaves the previous entries and visibility as they were.
			if (list == null || list.size() == 0) {
				// 一个列表数据都没有
			} else {
				listdataService.clear();
				listdataManage.clear();
				formatListData(list);
			}
		}
	}

	private void formatListData(ArrayList<CustomerServiceModel> list) {
		// Every returned entry goes to the service list; listdataManage is only cleared here, so
		// the second list ends hidden.
		listdataService.addAll(list);

		if (listdataService.isEmpty()) {
			// Both headers are hidden in every branch; only the list views switch between gone and
			// visible.
			tv_service.setVisibility(View.GONE);
			ptrlv_service.setVisibility(View.GONE);
		} else {
			tv_service.setVisibility(View.GONE);
			ptrlv_service.setVisibility(View.VISIBLE);
		}

		if (listdataManage.isEmpty()) {
			tv_manage.setVisibility(View.GONE);
			ptrlv_manage.setVisibility(View.GONE);
		} else {
			tv_manage.setVisibility(View.GONE);
			ptrlv_manage.setVisibility(View.VISIBLE);
		}

		adapterService.notifyDataSetChanged();
		adapterManage.notifyDataSetChanged();
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		RightImageTitle title = new RightImageTitle(this);
		title.setTitle(R.string.ui_customer_service);

		tv_service = (TextView) findViewById(R.id.tv_service);
		tv_manage = (TextView) findViewById(R.id.tv_manage);
		listdataService = new ArrayList<CustomerServiceModel>();
		listdataManage = new ArrayList<CustomerServiceModel>();
		adapterService = new CustomerServiceAdapter(this, listdataService);
		adapterManage = new CustomerServiceAdapter(this, listdataManage);

		ptrlv_service = (ListView) findViewById(R.id.ptrlv_service);
		ptrlv_manage = (ListView) findViewById(R.id.ptrlv_manage);

		ptrlv_service.setAdapter(adapterService);
		ptrlv_manage.setAdapter(adapterManage);

		// The request is sent once, here; no refresh gesture repeats it.
		getCSInfo();
	}

	@Override
	protected void refreshView() {

	}

	private void getCSInfo() {
		// Builds the generic type ArrayList<CustomerServiceModel> for the task, since a class
		// literal cannot carry the element type.
		Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, CustomerServiceModel.class);
		BaseAsyncTask<ArrayList<CustomerServiceModel>> task = new BaseAsyncTask<ArrayList<CustomerServiceModel>>(
				this, t, InterfaceFinals.GETCSINFO);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appmoreservice");
		params.put("methodName", "getCSInfo");
		// The three identifiers come from the logged-in user's data.
		params.put("sid", getUserData().getSid());
		params.put("employeeid", getUserData().getEmployeeid());
		params.put("grpcontno", getUserData().getGrpcontno());

		task.execute(params);
	}
}
