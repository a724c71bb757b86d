/*
 * Lists the documents returned by the getEdocPdfInfo service and opens one on tap. findView builds
 * the list, the adapter and the pull-to-refresh handlers, then sends the first request.
 * getBenefitRiderList sends each request, and onSuccess replaces listdata, which the adapter
 * shows, with the returned LCPlanBSs. A tap passes the chosen row's file id and name to
 * BenefitRiderDetailsActivity.
 */
package com.pririvia.ui.information;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.BenefitRiderListAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.BenefitRiderModel;
import com.pririvia.obj.LCPlanBSModel;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class BenefitRiderActivity extends BaseInteractActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView ptrlv;
	/**
	 * Shared with the adapter, so it is changed in place and never reassigned.
	 */
	private ArrayList<LCPlanBSModel> listdata;
	private BenefitRiderListAdapter adapter;

	public BenefitRiderActivity() {
		super(R.layout.act_benefit_rider);
	}

	@Override
	public void onSuccess(BaseModel res) {
		if (res.getRequest_code() == InterfaceFinals.GETEDOCPDFINFO) {
			BenefitRiderModel data = (BenefitRiderModel) res.getResult();
			// A null result keeps the old rows and shows the server's error message; the adapter
			// is refreshed in both cases.
			if (data == null) {
				showToast(res.getError_msg());
			} else {
				listdata.clear();
				listdata.addAll(data.getLCPlanBSs());
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		RightImageTitle title = new RightImageTitle(this);
		title.setTitle(R.string.ui_benefit_rider);
		listdata = new ArrayList<LCPlanBSModel>();
		adapter = new BenefitRiderListAdapter(BenefitRiderActivity.this, listdata);
		ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
		ptrlv.getRefreshableView().setAdapter(adapter);
		ptrlv.setOnItemClickListener(this);
		// Both pull directions reload the whole list; there is no paging.
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getBenefitRiderList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getBenefitRiderList();
			}
		});
		getBenefitRiderList();
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	@Override
	public void onCancel() {
		// Ends the pull-to-refresh spinner.
		ptrlv.onRefreshComplete();
	}

	@Override
	protected void refreshView() {
		
	}
	
	/**
	 * Built from the user's login id and group contract number plus an insured id, and sent under
	 * request code GETEDOCPDFINFO, which onSuccess matches.
	 */
	private void getBenefitRiderList() {
		Type t = BenefitRiderModel.class;
		BaseAsyncTask<BenefitRiderModel> task = 
				new BaseAsyncTask<BenefitRiderModel>(this, t, InterfaceFinals.GETEDOCPDFINFO);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appclaimservice");
		params.put("methodName", "getEdocPdfInfo");
		//登录授权Id
		params.put("employeeid", getUserData().getEmployeeid());
		//团单号
		params.put("grpcontno", getUserData().getGrpcontno());
		if (getInsureData() != null && !TextUtils.isEmpty(getInsureData().getInsuredid())){
			//代人索赔时传该参数
			params.put("insuredId", getInsureData().getInsuredid());
		}else{
			//自己索赔时传本人的insuredid
			params.put("insuredId", getUserData().getInsuredid());
		}
		task.execute(params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//打开对应文件的详情页
		HashMap<String, String> map = new HashMap<String, String>();
		// The row id is used as the index into listdata. The keys fileId and fileName are the ones
		// BenefitRiderDetailsActivity.getData reads back.
		map.put("fileId", listdata.get((int)id).getFileid());
		map.put("fileName", listdata.get((int)id).getFilename());
		startActivity(
				BenefitRiderDetailsActivity.class, map);
	}
}
