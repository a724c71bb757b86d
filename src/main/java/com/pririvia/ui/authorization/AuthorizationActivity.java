/*
 * Lists the preauthorization requests of one insured person in a pull-to-refresh list, ten per
 * page, filtered by period and status. Each server answer reaches onSuccess, keyed by request
 * code, and fills either the request list, the insured-person picker or the saved service types.
 * The first insured-person answer sets custom to the first person and requests page 1. After that,
 * the popups, the calendar result and the refresh gestures change the shared fields page,
 * monthnum, prestatus, start_date, end_date and custom, then call appPreauthList again.
 */
package com.pririvia.ui.authorization;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.AuthorizationAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.AuthorizationObj;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.PreauthInfosObj;
import com.pririvia.obj.ProviderObj;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.obj.UserObj;
import com.pririvia.ui.claims.CalendarActivity;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
@TargetApi(9)
public class AuthorizationActivity extends BaseInteractActivity implements
		OnClickListener {
	private RightImageTitle title;
	/**
	 * tv_time and tv_type show the period and status picked in showPopupWindow, and tv_apply opens
	 * the application screen.
	 */
	private TextView tv_time, tv_type, tv_apply;// 随着收索改变(下拉框选择)
	private LinearLayout ll_type, ll_time;
	private ImageView iv_line;

	private PopupWindow mPopupWindow = null;
	private ArrayList<String> mType, mTime;// 下拉框选项
	/**
	 * Each label is a person's English name followed by the Chinese name, in the same order as
	 * list_insured, so a picker position is also an index into list_insured.
	 */
	private ArrayList<String> list;// 用户Dialog
	private ArrayList<InsuredModel> list_insured;// 用户

	private String prestatus = "", monthnum = "12";// 找出预授权信息所需的参数/monthnum
													// 查询月份数 1近一月 3近三月
													// 6近六月 12近一年
	private String start_date = "", end_date = "";

	private PullToRefreshListView lv_auth;// 授权列表
	private ArrayList<PreauthInfosObj> listdata;// 授权信息
	private AuthorizationAdapter adapter;
	private InsuredModel custom;// 当前授权病人
	/**
	 * Counts preauth-list answers; only the first three of them trigger getServicetype again.
	 */
	private int needservicetype = 0;

	/**
	 * page is 1-based; pagesize is sent to the server and also compared with the returned row
	 * count to detect the last page.
	 */
	private int page = 1, pagesize = 10;
	/**
	 * Set when a page returns fewer than pagesize rows; pull-up then shows a toast instead of
	 * requesting more.
	 */
	private boolean isEnd;// 是否已经到达列表底部

	public AuthorizationActivity() {
		super(R.layout.act_authorization);
	}

	@Override
	protected void onStop() {
		super.onStop();
		showGesturesActivity = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	protected void getData() {
		getInsuredInfo();
		getServicetype();
	}

	@Override
	protected void findView() {
		list = new ArrayList<String>();
		list_insured = new ArrayList<InsuredModel>();
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		tv_apply.setOnClickListener(this);
		title = new RightImageTitle(this);
		title.setTitle(R.string.ui_per_authorization);
		title.setOnRightListener(R.drawable.ic_person_info,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// With no labels loaded, the right title button fetches the insured
						// persons; if custom is already set, that answer opens the picker,
						// otherwise it selects the first person and loads the list.
						if (list.size() == 0 || list == null) {
							getInsuredInfo();
						} else {
							popInsuredInfo();
						}

					}
				});

		listdata = new ArrayList<PreauthInfosObj>();
		adapter = new AuthorizationAdapter(this, listdata);
		lv_auth = (PullToRefreshListView) findViewById(R.id.lv_auth);
		lv_auth.setMode(Mode.BOTH);
		lv_auth.getRefreshableView().setAdapter(adapter);
		lv_auth.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the list's header row, so position - 1 is the index into
				// listdata.
				startActivity(AuthDetailsActivity.class,
						listdata.get(position - 1).getCaseID());
			}
		});
		lv_auth.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1 for the chosen person; without one it fetches the
				// insured persons, whose answer selects the first.
				if (custom != null) {
					page = 1;
					appPreauthList();
				} else {
					getInsuredInfo();
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// No request is made at the end; the refresh indicator is closed after 1000 ms.
				if (isEnd) {
					showToast("没有更多！");
					lv_auth.postDelayed(new Runnable() {

						@Override
						public void run() {
							lv_auth.onRefreshComplete();
						}
					}, 1000);

				} else {
					// page is advanced before the request, so onSuccess appends rather than
					// clears.
					page++;
					appPreauthList();
				}

			}
		});
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		ll_time.setOnClickListener(this);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		ll_type.setOnClickListener(this);
		iv_line = (ImageView) findViewById(R.id.iv_line);

		// The order matters: showPopupWindow maps positions 0 to 3 to monthnum "1", "3", "6" and
		// "12", and position 4 opens the calendar.
		mTime = new ArrayList<String>();
		mTime.add(getResources().getString(R.string.ui_in_a_month));
		mTime.add(getResources().getString(R.string.ui_in_three_months));
		mTime.add(getResources().getString(R.string.ui_in_six_months));
		mTime.add(getResources().getString(R.string.ui_in_a_year));
		mTime.add(getResources().getString(R.string.ui_time_custom));

		// The order matters: position 0 clears prestatus, and positions 1 to 6 become the codes
		// "01" to "06" listed at the prestatus parameter.
		mType = new ArrayList<String>();
		mType.add(getResources().getString(R.string.ui_all));
		mType.add(getResources().getString(R.string.ui_aut_pending));
		mType.add(getResources().getString(R.string.ui_aut_need_medical));
		mType.add(getResources().getString(R.string.ui_aut_under_review));
		mType.add(getResources().getString(R.string.ui_aut_approved));
		mType.add(getResources().getString(R.string.ui_aut_refuse));
		mType.add(getResources().getString(R.string.ui_hos_cancle));
	}

	@Override
	public void onCancel() {
		// Closes the refresh indicator when a request is cancelled, so the list does not stay in
		// its refreshing state.
		lv_auth.onRefreshComplete();
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		// A success flag of "f" only shows the server message, leaving listdata, page and custom
		// as they were.
		if (res.getSuccess().equalsIgnoreCase("f")) {// 提示消息
			showToast(res.getError_msg());
			
		} else {
			switch (res.getRequest_code()) {
			case APP_PREAUTH_LIST:// 预授权列表
				AuthorizationObj data = (AuthorizationObj) res.getResult();
				if (data == null || data.getPreauthInfos() == null) {
					showToast(res.getError_msg());
				} else {
					if (page == 1) {
						listdata.clear();
					}
					// With pagesize 10, an answer of 7 rows sets isEnd; exactly 10 rows leaves it
					// false, so the next pull-up requests another page, which may come back empty
					// and only then set isEnd.
					if (data.getPreauthInfos().size() < (pagesize)) {
						isEnd = true;
					} else {
						isEnd = false;
						lv_auth.setMode(Mode.BOTH);
					}

					listdata.addAll(data.getPreauthInfos());
					adapter.notifyDataSetChanged();
					// Only a first page starts again at the top; a later page is appended below
					// the rows the user scrolled to.
					if (page == 1) {
						lv_auth.setAdapter(adapter);
					}
				}

				// Incremented on every list answer, including empty ones, so answers 1, 2 and 3
				// re-request service types and later ones do not.
				needservicetype++;
				if (needservicetype <= 3) {
					getServicetype();
				}

				adapter.notifyDataSetChanged();
				break;

			case GETINSUREDINFO:
				ArrayList<InsuredModel> result = (ArrayList<InsuredModel>) res
						.getResult();
				// An empty list shows no_data, while null shows the server message; in both cases
				// the persons and custom stay unchanged.
				if (result == null || result.size() == 0) {
					if (result != null && result.size() == 0) {
						showToast(R.string.no_data);
					} else {
						showToast(res.getError_msg());
					}
				} else {
					list_insured.clear();
					list_insured.addAll(result);
					list.clear();
					for (InsuredModel i : list_insured) {
						list.add(i.getInsuredename() + i.getInsuredcname());
					}

					// The first successful load chooses index 0 and loads its requests; later
					// loads, such as one from the title button, open the picker instead.
					if (custom == null) {
						custom = result.get(0);
						appPreauthList();
					} else {
						popInsuredInfo();
					}
				}
				break;
			case GET_SERVICE_TYPE:
				ArrayList<ProviderObj> serviceTypes = (ArrayList<ProviderObj>) res
						.getResult();
				// 保存服务类型
				PrefUtil.setPreferences(this, "service_type", serviceTypes);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 找出该用户的预授权信息
	 */
	public void appPreauthList() {
		// The stored customid and customname are sent only while custom is null; otherwise the
		// chosen person's id and Chinese name replace them.
		String user = PrefUtil.getStringPreferences(this, "customid");
		String username = PrefUtil.getStringPreferences(this, "customname");
		if (custom != null) {
			if (!username.equals(custom.getInsuredcname())) {
				username = custom.getInsuredcname();
			}
			if (!user.equals(custom.getCustomid())) {
				user = custom.getCustomid();
			}
		}
		// The answer is parsed as an AuthorizationObj and delivered to onSuccess under
		// APP_PREAUTH_LIST.
		Type t = AuthorizationObj.class;
		BaseAsyncTask<AuthorizationObj> task = new BaseAsyncTask<AuthorizationObj>(
				this, t, InterfaceFinals.APP_PREAUTH_LIST);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "apppreauthorization");
		params.put("methodName", "appPreauthList");
		params.put("sid", getUserData().getSid());
		params.put("customid", user);
		params.put("monthnum", monthnum);
		// With a calendar period, monthnum is "" and the dates are set; with a preset period, the
		// dates are "" and monthnum is set.
		params.put("servicesdate", start_date);
		params.put("serviceedate", end_date);
		params.put("prestatus", prestatus);// 空为全部，01待处理、02待就医、03处理中、04已批准、05已拒绝、06已取消
		params.put("page", "" + page);
		params.put("pagesize", "" + pagesize);
		params.put("insuredname", username);
		task.execute(params);
	}

	public void getServicetype() {
		// Builds the type ArrayList<ProviderObj> so the answer is parsed into a typed list.
		Type t = $Gson$Types.newParameterizedTypeWithOwner(null,
				ArrayList.class, ProviderObj.class);
		BaseAsyncTask<ArrayList<ProviderObj>> task = new BaseAsyncTask<ArrayList<ProviderObj>>(
				this, t, InterfaceFinals.GET_SERVICE_TYPE);
		UserObj userObj = (UserObj) PrefUtil.getPreferences(this, "user");
		// Without a stored user or sid, no request is sent and onSuccess never sees
		// GET_SERVICE_TYPE.
		if (userObj != null && !TextUtils.isEmpty(userObj.getSid())) {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("beanName", "appcodetypeservice");
			params.put("methodName", "getServicetype");
			params.put("sid", userObj.getSid());
			task.execute(params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_time:// 选择时间段
			showPopupWindow(mTime, 1);
			break;
		case R.id.ll_type:// 选择服务类型
			showPopupWindow(mType, 2);
			break;
		case R.id.tv_apply:// 申请授权
			// Request code 2 passes custom; the "custonPos" label in the result is matched against
			// the persons in onActivityResult.
			startActivityForResult(AuthApplicationActivity.class, custom, 2);
			break;

		default:
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the dates, filters and person unchanged.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 1:
				// 自定义的起始、截至日期
				start_date = data.getStringExtra("start_date");
				end_date = data.getStringExtra("end_date");
				appPreauthList();
				break;
			case 2:
				// Compares the returned label with each person's English plus Chinese name; if
				// nothing matches, custom stays as it was, and if several match, the last one
				// wins.
				for (InsuredModel insure : list_insured) {
					if (TextUtils.equals(data.getStringExtra("custonPos"),
							insure.getInsuredename() + insure.getInsuredcname())) {
						custom = insure;
					}
				}
				page = 1;
				appPreauthList();
				break;
			}
	}

	private void popInsuredInfo() {
		mPopupWindow = DialogUtil.getWindow(this, list,
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The index is valid for list_insured because list was built from it in
						// the same order.
						custom = list_insured.get(position);
						page=1;
						appPreauthList();
						mPopupWindow.dismiss();
					}
				}, title.getIv_left());
	}

	/**
	 * 点击按钮显示下拉框
	 */
	public void showPopupWindow(final ArrayList<String> mList,
			final int number) {
		mPopupWindow = DialogUtil.getWindow(this, mList,
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// number 1 is the period popup and number 2 is the status popup.
						switch (number) {
						case 1:
							tv_time.setText(mTime.get(position));
							// Cleared first so that position 4, the custom period, sends no month
							// count.
							monthnum = "";
							switch (position) {
							case 0:
								monthnum = "1";
								break;
							case 1:
								monthnum = "3";
								break;
							case 2:
								monthnum = "6";
								break;
							case 3:
								monthnum = "12";
								break;
							}

							if (position == 4) {// 自定义的起始、截至日期
								// 传入时间值
								SelectDateModel selectDate = new SelectDateModel();
								selectDate.setStart_date(start_date);
								selectDate.setEnd_date(end_date);
								selectDate.setIssearch(false);
								startActivityForResult(CalendarActivity.class,
										selectDate, 1);
							} else {
								start_date = "";
								end_date = "";
								page = 1;
								appPreauthList();
							}

							break;
						case 2:
							if (position == 0) {// 全部
								prestatus = "";
							} else {
								// For example, position 3 gives "03".
								prestatus = "0" + position;
							}
							tv_type.setText(mType.get(position));
							break;
						}
						// Every selection ends here: the popup closes and page 1 is requested with
						// the updated filters.
						mPopupWindow.dismiss();
						page = 1;
						appPreauthList();
					}
				}, iv_line);
	}
}
