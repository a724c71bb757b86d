/*
 * Shows the user's favourite hospitals in a pull-to-refresh list, where the user can open a
 * hospital, remove one, clear them all, or pick one for an appointment. The list is fetched in
 * getData, on each onResume and on each pull down, sending the longitude and latitude from the
 * "data" extra. onSuccess replaces the list with the response, and any COLLECT response fetches
 * the list again so the screen follows the server. Choosing an appointment stores the hospital and
 * requests its details; when HospitalSearchActivity.sIsGetCity is set, the details reply returns
 * the hospital and its languages to the caller. Every response, success or failure, stops the
 * refresh spinner through onCancel.
 */
package com.pririvia.ui.hospital;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.HospitalsListAdapter;
import com.pririvia.adapter.OnCustomListener;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.HospitalDetailObj;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.obj.UserObj;
import com.pririvia.util.DialogUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoriteHospitalsActivity extends BaseInteractActivity {

	private ArrayList<HospitalListObj> HospitalsList;
	private PullToRefreshListView prl_hospitals;
	private HospitalsListAdapter adapter;
	private String employeeid;
	private String insuredID;
	/**
	 * Set when the appointment button is tapped and read when the details reply arrives; a second
	 * tap before that reply replaces it.
	 */
	private HospitalListObj mHospitalToReturn;

	/**
	 * The caller's "data" extra. The employeeid, insuredID, longitude and latitude keys are read
	 * from it, and any of them may be absent.
	 */
	private HashMap<String, String> mparams;
	private String latitude;
	private String longitude;

	private AlertDialog mAlertDialog;

	public FavoriteHospitalsActivity() {
		super(R.layout.act_favorite_hospitals);
	}

	@Override
	protected void getData() {

		mparams = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		employeeid =  mparams.get("employeeid");
		insuredID = mparams.get("insuredID");
		
		getHospitalCollectList();
		
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		//软件返回本界面刷新
		getHospitalCollectList();
	}

	/**
	 * Confirming the clear-all dialog sends iscollect "3" with no hospital, so no linkkey is sent.
	 */
	DialogInterface.OnClickListener listerner = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
                collect(null,"3");
        }
	};

	private void showClearAllDialog() {
		mAlertDialog = DialogUtil.getAlertDialog(
				this,
				getResources().getString(R.string.ui_empty_collection),
				getResources().getString(R.string.ui_sure_alldelete),
				getResources().getString(R.string.ui_comfirm),
				getResources().getString(R.string.ui_cancel),
				listerner);
		mAlertDialog.show();

	}

	@Override
	protected void findView() {

		RightImageTitle title = new RightImageTitle(this);
		title.setTitle(R.string.ui_hos_list);

		title.setOnRightListener(R.drawable.ic_delete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showClearAllDialog();

			}
		});
		prl_hospitals = (PullToRefreshListView) findViewById(R.id.prl_hospitals);
		HospitalsList = new ArrayList<HospitalListObj>();
		adapter = new HospitalsListAdapter(this, HospitalsList);
		prl_hospitals.setAdapter(adapter);
		adapter.setMakeAppointmentListener(new HospitalsListAdapter.MakeAppointmentListener() {
			@Override
			public void onClickButton(int position) {
				HospitalListObj objectHospital = HospitalsList.get(position);
				mHospitalToReturn = objectHospital;
				// The details reply, not this tap, decides whether the hospital is returned.
				loadHospitalDetails(objectHospital);
			}
		});
		prl_hospitals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pulling down refetches the whole list; pulling up does nothing.
				getHospitalCollectList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, final int position) {
				switch (v.getId()) {
				// Tapping a row opens the details screen with the hospital and both ids.
				case R.id.ll_relative:
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("hospitalListObj", HospitalsList.get(position));
					maps.put("employeeid", employeeid);
					maps.put("insuredID", insuredID);
					startActivity(HospitalDetailsActivity.class, maps);
					break;
				case R.id.tv_delete:
					Dialog alertDialog = new AlertDialog.Builder(FavoriteHospitalsActivity.this)
							.setTitle(getResources().getString(R.string.ui_cancel_collection))
							.setMessage(getResources().getString(R.string.ui_hos_remove))
							.setPositiveButton(getResources().getString(R.string.ui_hos_ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The row is read when the user confirms, through the
											// position captured when the dialog was built.
											collect(HospitalsList.get(position),"2");
										}
									})
							.setNegativeButton(getResources().getString(R.string.ui_hos_cancle), null).create();
					alertDialog.show();
					break;
				default:
					break;
				}

			}
		});

	}

	private void loadHospitalDetails(HospitalListObj obj) {
		UserObj mUsr = getUserData();
		Type t = HospitalDetailObj.class;
		BaseAsyncTask<HospitalDetailObj> task = new BaseAsyncTask<HospitalDetailObj>(this, t,
				InterfaceFinals.GET_HOSPITALA_INFO);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "apphospitalservice");
		params.put("methodName", "getHospitalaInfo");
		params.put("sid", mUsr.getSid());
		params.put("insuredid", mUsr.getInsuredid());
		// providersid is preferred, and linkkey is sent as providerid when providersid is null or
		// empty.
		if (obj.getProvidersid() != null && !obj.getProvidersid().isEmpty()) {
			params.put("providerid", obj.getProvidersid());
		} else {
			params.put("providerid", obj.getLinkkey());
		}
		// Uses the employeeid from the extra if present, otherwise the signed-in user's.
		if (employeeid != null) {
			params.put("employeeID", employeeid);
		} else {
			params.put("employeeID", getUserData().getEmployeeid());
		}
		task.execute(params);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		// Runs before the switch, so the spinner stops for every request code.
		onCancel(res);
		switch (res.getRequest_code()) {
		case GET_HOSPITAL_COLLECTLIST:
			ArrayList<HospitalListObj> data = (ArrayList<HospitalListObj>) res.getResult();
			// Cleared before the check, so an empty or failed result empties the list and shows
			// the server's message.
			HospitalsList.clear();
			if (data == null || data.isEmpty()) {
				showToast(res.getError_msg());
			} else {
				HospitalsList.addAll(data);
			}
			adapter.notifyDataSetChanged();
			break;
		case COLLECT:
			// Add, remove and clear are all followed by a full refetch, not by a local edit of the
			// list.
			getHospitalCollectList();
			break;
		case GET_HOSPITALA_INFO:
			// When the flag is off, the details reply is ignored and the screen stays open.
			if (HospitalSearchActivity.sIsGetCity) {
				HospitalDetailObj detailObj = (HospitalDetailObj) res.getResult();
				if (detailObj != null) {
					// For this city value combined with hospital type "01", a message is shown and
					// the screen stays open instead of returning the hospital.
					if ("789".equals(detailObj.getCity()) && detailObj.getHospitalPro().equals("01")) {
						showToast(R.string.shenzhen_appointment_msg);
					} else {
						Intent resultData = new Intent();
						resultData.putExtra("hospital", mHospitalToReturn);
						resultData.putExtra("languages", detailObj.getLanguageList());
						setResult(RESULT_OK, resultData);
						finish();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @param mObj
	 *            当iscollect=2（取消收藏）时，入参，根据linkKey取消收藏
	 * @param iscollect
	 *            1：收藏； 2：取消收藏; 3：清空
	 */
	public void collect(HospitalListObj mObj, String iscollect) {
		// Removing needs a hospital for its linkkey, so a null one returns without a request;
		// clear-all ("3") needs none.
		if ("2".equals(iscollect) && mObj == null)
			return;

		UserObj mUsr = getUserData();
		Type t = Object.class;
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.COLLECT);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appmoreservice");
		params.put("methodName", "collect");
		params.put("sid", mUsr.getSid());
		if ("2".equals(iscollect)) {
			params.put("linkkey", mObj.getLinkkey());
		}
		params.put("module", "hospital");
		params.put("iscollect", iscollect);
		task.execute(params);

	}

	public void getHospitalCollectList() {
		// Builds the type ArrayList<HospitalListObj> so that the parsed result can be cast to that
		// list in onSuccess.
		Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, HospitalListObj.class);
		BaseAsyncTask<ArrayList<HospitalListObj>> task = new BaseAsyncTask<ArrayList<HospitalListObj>>(this, t,
				InterfaceFinals.GET_HOSPITAL_COLLECTLIST);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appmoreservice");
		params.put("methodName", "getHospitalCollectList");
		params.put("sid", getUserData().getSid());
		// The coordinates come straight from the extra and may be null.
		params.put("longitude", mparams.get("longitude"));
		params.put("latitude", mparams.get("latitude"));

		task.execute(params);
	}

	@Override
	public void onFail(BaseModel res) {
		onCancel(res);
		super.onFail(res);
	}

	/**
	 * 结束下拉刷新
	 */
	public void onCancel(BaseModel res) {
		// Ignores res and only ends the pull-to-refresh state.
		prl_hospitals.onRefreshComplete();
	}

}
