/*
 * Shows a paged list of hospital search results, built from a parameter map passed in the intent.
 * getData takes the control keys (numbertype, searchtype, mlocation, city2, cityone) out of that
 * map and leaves the rest as request parameters. refreshView checks the coordinates, then runs the
 * advanced search, the general search, or the general search with a distance filter. Every request
 * reuses the shared params map plus page and pagesize, and onSuccess switches on the request code
 * to fill HospitalsList or EuropeList and choose which pane is visible. Tapping appointment on a
 * row loads that hospital's details and may return the hospital and its languages to the caller
 * through setResult.
 */
package com.pririvia.ui.hospital;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.HospitalEuropeAdapter;
import com.pririvia.adapter.HospitalListAdapter;
import com.pririvia.adapter.HospitalsListAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.HospitalDetailObj;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.obj.HospitalObj;
import com.pririvia.obj.UserObj;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HospitalListActivity extends BaseInteractActivity implements View.OnClickListener {

	/**
	 * findView assigns this to the newest activity; nothing in this class resets it.
	 */
	public static HospitalListActivity instance = null;
	/**
	 * Read once in getData and compared as strings in refreshView and onSuccess; any value other
	 * than the ones tested takes the default branches.
	 */
	private String numbertype = "";
	private String searchtype = "";
	private String mLocation = "";
	private String insuredID = "";
	private String employeeid = "";
	/**
	 * Kept as a field because the dialog's click listener reads it after onSuccess has returned.
	 */
	private HospitalDetailObj detailObj;
	private String mcity = "";
	/**
	 * loadMore and onClick refresh city2 from params; city2 is the value sent under "city" when
	 * the "all" filter is chosen.
	 */
	private String city = "";
	private String city2 = "";

	private RightImageTitle title;
	private PullToRefreshListView lv_hospitals;
	private ListView lv_foreign;
	private LinearLayout ll_area;// 区域，只有附近界面有

	private TextView tv_valdesc;
	private TextView tv_val1;
	private TextView tv_notes;

	/**
	 * Backs adapter and grows page by page; both row listeners index into it, so it must stay in
	 * step with what the adapter shows.
	 */
	private ArrayList<HospitalListObj> HospitalsList;

	/**
	 * Backs eAdapter and is cleared at the start of each search response.
	 */
	private ArrayList<HospitalListObj> EuropeList;// 医院具体信息集合可以共用医院具体对象集合

	/**
	 * One-based page number. For example, a response with 10 rows (equal to pagesize) leaves isEnd
	 * false and allows another pull-up, while 7 rows sets isEnd and the next pull-up only shows a
	 * toast.
	 */
	private int page = 1;
	private int pagesize = 10;
	private boolean isEnd;

	private HospitalListAdapter adapter;
	private HospitalEuropeAdapter eAdapter;

	private LinearLayout ll_3km;
	private LinearLayout ll_5km;
	private LinearLayout ll_8km;
	private LinearLayout ll_10km;
	private LinearLayout ll_all;
	private LinearLayout ll_europe;

	/**
	 * The intent's map, changed in place across requests: control keys are removed, and km, city,
	 * page, pagesize and call names are put before each search.
	 */
	HashMap<String, String> params;

	/**
	 * The row chosen for an appointment, sent back in the result intent once the detail request
	 * succeeds.
	 */
	private HospitalListObj mHospitalToReturn;

	public HospitalListActivity() {
		super(R.layout.act_hospital_list);
	}

	@Override
	protected void getData() {
		// Control keys are read and then removed so they are not sent with search requests;
		// insuredID and employeeid are read but kept because the searches send insuredID.
		params = (HashMap<String, String>) getIntent().getSerializableExtra(
				"data");
		numbertype = params.get("numbertype");
		params.remove("numbertype");
		searchtype = params.get("searchtype");
		params.remove("searchtype");

		mLocation = params.get("mlocation");
		params.remove("mlocation");
		city2 = params.get("city2");
		params.remove("city2");
		mcity = params.get("cityone");
		params.remove("cityone");

		insuredID = params.get("insuredID");
		employeeid = params.get("employeeid");
		MyLog.i("style", "data.." + params.get("insuredID") + "..."
				+ params.get("hospitalname"));
	}

	@Override
	protected void findView() {
		instance = this;

		title = new RightImageTitle(this);
		title.setTitle(R.string.ui_hos_hospital_list);
		// Sends the current HospitalsList to MarkerActivity; onSuccess registers the same listener
		// again after a type "0" search.
		title.setOnRightListener(R.drawable.ic_locate, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(MarkerActivity.class, HospitalsList);

			}
		});
		lv_hospitals = (PullToRefreshListView) findViewById(R.id.lv_hospitals);
		HospitalsList = new ArrayList<HospitalListObj>();
		adapter = new HospitalListAdapter(this, HospitalsList);
		lv_hospitals.setAdapter(adapter);

		// The adapter's position indexes HospitalsList directly, unlike the row click below, which
		// subtracts one.
		adapter.setMakeAppointmentListener(new HospitalsListAdapter.MakeAppointmentListener() {// 设置预约按钮监听
					@Override
					public void onClickButton(int position) {
						mHospitalToReturn = HospitalsList.get(position);
						Log.d("ha_", "linkkey:"+mHospitalToReturn.getProvidersid());
						loadHospitalDetails(mHospitalToReturn);// 加载该医院详情
					}
				});
		lv_hospitals
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting page to 1 makes onSuccess clear the list before adding, so the
						// result replaces the list instead of extending it.
						page = 1;
						refreshView();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						// No request is sent here, so nothing else would call onRefreshComplete;
						// it is posted 1000 ms later to release the pull-up indicator.
						if (isEnd) {
							showToast("没有更多！");
							lv_hospitals.postDelayed(new Runnable() {
								@Override
								public void run() {
									lv_hospitals.onRefreshComplete();
								}
							}, 1000);
						} else {
							// refreshView runs the same search branch as before, now with the next
							// page.
							page++;
							refreshView();
						}
					}
				});

		lv_hospitals
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 设置点击某个医院条目详细信息监听

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Map<String, Object> maps = new HashMap<String, Object>();
						maps.put("hospitalListObj",
								HospitalsList.get(position - 1));// 得到点击的医院页面的对象
						maps.put("employeeid", employeeid);
						maps.put("insuredID", insuredID);
						startActivity(HospitalDetailsActivity.class, maps);
					}
				});

		// 介绍性图文列表
		lv_foreign = (ListView) findViewById(R.id.lv_foreign);
		EuropeList = new ArrayList<HospitalListObj>();
		eAdapter = new HospitalEuropeAdapter(this, EuropeList);
		lv_foreign.setAdapter(eAdapter);

		lv_foreign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// greetings1cn holds the link for an intro row; an empty value makes the tap do
				// nothing.
				String url = EuropeList.get(position).getGreetings1cn();
				if (!TextUtils.isEmpty(url)) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});

		ll_area = (LinearLayout) findViewById(R.id.ll_area);

		ll_3km = (LinearLayout) findViewById(R.id.ll_3km);
		ll_3km.setOnClickListener(this);
		ll_5km = (LinearLayout) findViewById(R.id.ll_5km);
		ll_5km.setOnClickListener(this);
		ll_8km = (LinearLayout) findViewById(R.id.ll_8km);
		ll_8km.setOnClickListener(this);
		ll_10km = (LinearLayout) findViewById(R.id.ll_10km);
		ll_10km.setOnClickListener(this);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_all.setOnClickListener(this);

		ll_europe = (LinearLayout) findViewById(R.id.ll_europe);

		tv_valdesc = (TextView) findViewById(R.id.tv_valdesc);
		tv_val1 = (TextView) findViewById(R.id.tv_val1);
		tv_notes = (TextView) findViewById(R.id.tv_notes);

		// Lets long notes text scroll inside the TextView.
		tv_notes.setMovementMethod(new ScrollingMovementMethod());

	}

	/** 加载医院具体信息 */
	private void loadHospitalDetails(HospitalListObj obj) {
		// Builds the detail request for one row; its response arrives in onSuccess under
		// GET_HOSPITALA_INFO.
		UserObj mUsr = getUserData();
		Type t = HospitalDetailObj.class;
		BaseAsyncTask<HospitalDetailObj> task = new BaseAsyncTask<HospitalDetailObj>(
				this, t, InterfaceFinals.GET_HOSPITALA_INFO);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "apphospitalservice");
		params.put("methodName", "getHospitalaInfo");
		params.put("sid", mUsr.getSid());
		params.put("insuredid", mUsr.getInsuredid());
		// 优先使用 providersid，没有时使用 linkkey
		if (obj.getProvidersid() != null && !obj.getProvidersid().isEmpty()){
			params.put("providerid", obj.getProvidersid());// 医院id
		}else{
			params.put("providerid", obj.getLinkkey());
		}
		// employeeid comes from the intent map and may be null, in which case the logged-in user's
		// employee id is sent.
		if (employeeid != null) {
			params.put("employeeID", employeeid);
		} else
			params.put("employeeID", getUserData().getEmployeeid());

		task.execute(params);
	}

	@Override
	protected void refreshView() {
		// Missing, empty or zero coordinates end the screen: for example, longitude "0.0" parses
		// to 0, shows the dialog, and finish runs when the dialog is dismissed.
		if (TextUtils.isEmpty(params.get("latitude"))
				|| TextUtils.isEmpty(params.get("longitude"))
				|| Double.parseDouble(params.get("longitude")) == 0
				|| Double.parseDouble(params.get("latitude")) == 0) {
			DialogUtil.getTipDialog(this,
					getResString(R.string.ui_alert_permission_no_location),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).show();

		} else {
			if ("1".equals(numbertype)) { // 1 为附近医院，显示距离筛选
				ll_area.setVisibility(View.VISIBLE);
			} else {
				ll_area.setVisibility(View.GONE);
			}
			String co = params.get("residentcountry");

			if ("2".equals(searchtype)) { // 2为搜索获取的界面
				// For the two listed regions, the search-screen filters are dropped, hospitaltype
				// is fixed to "99", a region name is added, and the general search is used instead
				// of the advanced one.
				if (!TextUtils.isEmpty(co)
						&& (TextUtils.equals("113", co) || TextUtils.equals(
								"3", co))) {//113 代表美国，3 代表欧洲
					params.remove("hospitaltype");
					params.remove("hospitalname");
					params.remove("provdep");
					params.remove("dbflag");
					params.remove("deputyflag");
					params.put("hospitaltype", "99");
					params.put("employeeid", getUserData().getEmployeeid());

					if (TextUtils.equals("113", co)) {// 替换各自对应的地区名称
						params.put("residentcountryName", "USA");
					} else {
						params.put("residentcountryName", "Europe");
					}

					hospitalSearch();
				} else {
					hospitalAdvancedSearch();
				}

			} else {
				if ("1".equals(numbertype)) {// 1为附近的精准医院搜索
					// Reuses whichever distance filter is selected, so paging keeps the same
					// filter; on first load none is selected and the 3 km filter is chosen.
					if (ll_3km.isSelected()) {
						loadMore(ll_3km);
					} else if (ll_5km.isSelected()) {
						loadMore(ll_5km);

					} else if (ll_8km.isSelected()) {
						loadMore(ll_8km);

					} else if (ll_10km.isSelected()) {
						loadMore(ll_10km);

					} else if (ll_all.isSelected()) {
						loadMore(ll_all);
					} else {
						loadMore(ll_3km);
					}
				} else {
					hospitalSearch();
				}
			}
		}
	}

	/** 设置页面选择 */
	public void setSelect(int number) {// 控制切换医院列表和介绍性图文的显示
		lv_hospitals.setVisibility(View.GONE);
		ll_europe.setVisibility(View.GONE);
		switch (number) {
		case 1:
			lv_hospitals.setVisibility(View.VISIBLE);
			break;
		case 2:
			ll_europe.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCancel() {
		// Stops the refresh indicator when a request is cancelled.
		lv_hospitals.onRefreshComplete();
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getRequest_code()) {
		case ADVANCED_SEARCH:
			List<HospitalListObj> advanceddata = (List<HospitalListObj>) res
					.getResult();
			// EuropeList is cleared on every advanced response, so the intro pane never keeps old
			// rows; page 1 replaces HospitalsList, and a full page turns on both pull directions.
			EuropeList.clear();
			if (advanceddata != null) {
				if (page == 1)
					HospitalsList.clear();
				if (advanceddata.size() < pagesize) {
					isEnd = true;
				} else {
					isEnd = false;
					lv_hospitals.setMode(PullToRefreshBase.Mode.BOTH);
				}
				HospitalsList.addAll(advanceddata);
				adapter.notifyDataSetChanged();
				lv_hospitals.setAdapter(adapter);
			} else {
				showToast(res.getError_msg());
			}
			eAdapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			break;
		case HOSPITAL_SEARCH:
			HospitalObj data = (HospitalObj) res.getResult();
			EuropeList.clear();// 先清空集合
			if (data != null) {
				// Only the first element fills the text views; each "<br>" in the notes becomes a
				// full-width space, and the English locale uses greetings2en, otherwise
				// greetings2cn.
				if ("1".equals(data.getType())) {// 1 显示介绍性图文描述
					HospitalListObj mEurope = data.getList().get(0);
					if (mEurope != null) {
						tv_valdesc.setText(mEurope.getValdesc());
						tv_val1.setText("Servicetype:" + mEurope.getVal1());
						if (mLocale==Locale.ENGLISH) {
							tv_notes.setText(mEurope.getGreetings2en().replace(
									"<br>", "　"));
						}else{
							tv_notes.setText(mEurope.getGreetings2cn().replace(
									"<br>", "　"));
						}
						EuropeList.addAll(data.getList());
					}
				} else {// 0
					// When page 1 comes back with no list, the adapter is refreshed so the cleared
					// list shows as empty.
					if (page == 1) {
						HospitalsList.clear();
						if (data.getList() == null) {
							adapter.notifyDataSetChanged();
							lv_hospitals.setAdapter(adapter);
						}
					}

					if (data.getList() == null) {// 设置没有更多数据
						isEnd = true;
						// This break leaves the whole HOSPITAL_SEARCH case, so the pane switching
						// below does not run when the list is null.
						break;
					} else {
						if (data.getList().size() < pagesize) {
							isEnd = true;
						} else {
							isEnd = false;
							lv_hospitals.setMode(PullToRefreshBase.Mode.BOTH);
						}
						HospitalsList.addAll(data.getList());
						adapter.notifyDataSetChanged();
						lv_hospitals.setAdapter(adapter);
					}
				}
			} else {
				showToast(res.getError_msg());
			}
			eAdapter.notifyDataSetChanged();
			// Type "0" registers the title button again and shows the list, type "1" shows the
			// intro pane, and a null result or any other type hides both.
			if (data != null && "0".equals(data.getType())) {// type 医院类型：0-普通医院详细信息，1-介绍性图文描述
				title.setOnRightListener(R.drawable.ic_locate,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivity(MarkerActivity.class,
										HospitalsList);

							}
						});
				setSelect(1);
			} else if (data != null && "1".equals(data.getType())) {
				setSelect(2);
			} else {
				setSelect(3);
			}
			break;
			
		case GET_HOSPITALA_INFO:
			// The detail response is handled only while HospitalSearchActivity.sIsGetCity is true;
			// otherwise it is ignored and the screen stays open.
			if(HospitalSearchActivity.sIsGetCity){
				detailObj = (HospitalDetailObj) res.getResult();
				if (detailObj != null) {
					Log.d("et098__", String.valueOf(detailObj.getDirectType()));
					
					// The characters at indices 5 to 8 of directType decide the path: when city is
					// "789" and hospitalPro is "01" a toast is shown and nothing is returned;
					// "OP-Y" (ignoring case) returns the hospital at once; anything else asks the
					// user first.
					String substring = detailObj.getDirectType().substring(5, 9);
					Log.d("er098__", "截取的部分："+substring);
					if("789".equals(detailObj.getCity()) && detailObj.getHospitalPro().equals("01")){
						showToast(R.string.shenzhen_appointment_msg);
					}else
					if(substring.equalsIgnoreCase("OP-Y")){
						// The caller receives the chosen row and the hospital's language list with
						// RESULT_OK, and this screen closes.
						Intent resultData = new Intent();
						resultData.putExtra("hospital",
								mHospitalToReturn);// 返回预约时选中的医院
						Log.d("xmsss__", String.valueOf(mHospitalToReturn.getProvidersid()));
						resultData.putExtra("languages",
								detailObj.getLanguageList());	//预约可以翻译的语言
						setResult(RESULT_OK, resultData);
						finish();
					}
					else{
					// The positive button returns the same result as the direct path; no listener
					// is given for the negative button.
					DialogUtil
							.getAlertNoTitleDialog(
									this,
									getResString(R.string.ui_hospital_no_open),
									getResString(R.string.ui_hospital_yes),
									getResString(R.string.ui_hospital_no),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent resultData = new Intent();
											resultData.putExtra("hospital",
													mHospitalToReturn);
											Log.d("xmsss__", String.valueOf(mHospitalToReturn.getProvidersid()));
											resultData
													.putExtra("languages",
															detailObj
																	.getLanguageList());
											setResult(RESULT_OK, resultData);
											finish();
										}
									}, null).show();
					}
				}
				
			}
			break;
		}
	}

	/** 高级医院搜索 */
	public void hospitalAdvancedSearch() {
		// Builds the type ArrayList<HospitalListObj> with Gson's helper so the task parses the
		// response as a list rather than one object.
		Type t = $Gson$Types.newParameterizedTypeWithOwner(null,
				ArrayList.class, HospitalListObj.class);
		BaseAsyncTask<ArrayList<HospitalListObj>> task = new BaseAsyncTask<ArrayList<HospitalListObj>>(
				this, t, InterfaceFinals.ADVANCED_SEARCH);
		MyLog.i("style", "高级医院搜索" + params.get("insuredID") + "..."
				+ params.get("hospitalname"));

		// Writes into the shared params map, so these call names stay there until the next search
		// overwrites them.
		params.put("beanName", "apphospitalservice");
		params.put("methodName", "hospitalAdvancedSearch");
		params.put("sid", getUserData().getSid());
		params.put("insuredID", params.get("insuredID"));
		params.put("page", page + "");
		params.put("pagesize", pagesize + "");

		task.execute(params);
	}

	/** 一般医院搜索 */
	public void hospitalSearch() {

		MyLog.i("style", "一般医院搜索" + params.get("insuredID"));
		// Parses the response as a HospitalObj, whose type field tells onSuccess whether it holds
		// hospital rows or intro rows.
		Type t = HospitalObj.class;
		BaseAsyncTask<HospitalObj> task = new BaseAsyncTask<HospitalObj>(this,
				t, InterfaceFinals.HOSPITAL_SEARCH);

		params.put("beanName", "apphospitalservice");
		params.put("methodName", "hospitalSearch");
		params.put("sid", getUserData().getSid());
		params.put("insuredID", params.get("insuredID"));
		params.put("page", page + "");
		params.put("pagesize", pagesize + "");
		task.execute(params);
	}

	/**
	 * Does the same as onClick but keeps the current page, which lets pull-up paging continue
	 * under the selected filter.
	 */
	public void loadMore(View v) {
		if (params.get("cityone") != null) {
			mcity = params.get("cityone");
			Log.i("city1----->", mcity);
		}
		if (params.get("km") != null) {
			// km is removed first so the "all" filter sends no distance; "city" is put only for
			// "all" and stays in params afterwards.
			params.remove("km");
		}
		if (params.get("city2") != null) {
			city2 = params.get("city2");
		}
		switch (v.getId()) {

		case R.id.ll_3km:
			setSelectNum(1);
			// Each distance button sends its own km value and marks itself selected, which
			// refreshView reads to repeat the same filter.
			params.put("km", "3000");
			break;
		case R.id.ll_5km:
			setSelectNum(2);
			params.put("km", "5000");
			break;
		case R.id.ll_8km:
			setSelectNum(3);
			params.put("km", "8000");
			break;
		case R.id.ll_10km:
			setSelectNum(4);
			params.put("km", "10000");
			break;
		case R.id.ll_all:
			setSelectNum(5);
			if ("1".equals(PrefUtil.getStringPreferences(this, "SizeType", "1"))) {
				params.put("city", city2);
			} else {
				params.put("city", city2);
			}
			break;
		default:
			break;
		}
		hospitalSearch();
	}

	@Override
	public void onClick(View v) {
		if (params.get("cityone") != null) {
			mcity = params.get("cityone");
			Log.i("city1----->", mcity);
		}
		if (params.get("km") != null) {
			params.remove("km");
		}
		if (params.get("city2") != null) {
			city2 = params.get("city2");
		}
		// A filter tap starts over at page 1 so that onSuccess replaces the list.
		page = 1;
		switch (v.getId()) {
		case R.id.ll_3km:
			setSelectNum(1);
			params.put("km", "3000");
			break;
		case R.id.ll_5km:
			setSelectNum(2);
			params.put("km", "5000");
			break;
		case R.id.ll_8km:
			setSelectNum(3);
			params.put("km", "8000");
			break;
		case R.id.ll_10km:
			setSelectNum(4);
			params.put("km", "10000");
			break;
		case R.id.ll_all:
			setSelectNum(5);
			if ("1".equals(PrefUtil.getStringPreferences(this, "SizeType", "1"))) {
				params.put("city", city2);
			} else {
				params.put("city", city2);
			}
			break;

		default:
			break;
		}
		hospitalSearch();
	}

	/**
	 * Clears every filter before selecting one, so at most one is selected; numbers 1 to 5 map to
	 * 3 km, 5 km, 8 km, 10 km and all, and any other number leaves none selected.
	 */
	public void setSelectNum(int number) {
		ll_3km.setSelected(false);
		ll_5km.setSelected(false);
		ll_8km.setSelected(false);
		ll_10km.setSelected(false);
		ll_all.setSelected(false);
		switch (number) {

		case 1:
			ll_3km.setSelected(true);
			break;
		case 2:
			ll_5km.setSelected(true);
			break;
		case 3:
			ll_8km.setSelected(true);
			break;
		case 4:
			ll_10km.setSelected(true);
			break;
		case 5:
			ll_all.setSelected(true);
			break;

		default:
			break;
		}
	}

}
