/*
 * Lists the user's claims for one insured policy and narrows them by time and status filters
 * chosen from popups. Searching needs the policy list: while it is empty, appWebClaimSearch
 * requests it with isrefresh set, and onSuccess then searches the policy at position, which is 0
 * on the first load. The title's right button opens a picker that sets customid and position, then
 * searches again. Every filter choice, pull-down, getData call and calendar result ends in the
 * same search, which sends all the current filter fields.
 */
package com.pririvia.ui.demo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.ClaimsAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ClaimsModel;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.ui.claims.CalendarActivity;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class YuyueTwoActivity extends BaseInteractActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Each search is gated on this list: while it is empty, appWebClaimSearch fetches the policies
	 * instead of searching.
	 */
	private ArrayList<String> list;//保单
	private ArrayList<String> list_time;//时间筛选条件
	private ArrayList<String> list_type;//报案状态筛选条件
	private ArrayList<InsuredModel> list_insured;//所有保单
	private ArrayList<ClaimsModel> listdata;//数据集合
	
	private RightImageTitle title;
	private PopupWindow mPopupWindow = null;
	private PullToRefreshListView ptrlv;
	private ClaimsAdapter adapter;
	private ImageView im_line;
	private TextView tv_type,tv_time,tv_apply;
	private LinearLayout ll_time,ll_type;
	/**
	 * Defaults mean the last 12 months, every status, and no custom date range; an empty string is
	 * sent as-is to mean no filter.
	 */
	private String monthnum = "12", status = "", startdate = "", enddate = "";//筛选条件
	/**
	 * True when the policy fetch was started by a search, so its reply runs the search instead of
	 * opening the picker.
	 */
	private boolean isrefresh = false;//是否重新刷新
	private String olclaimno = "", customid = "", claimno = "", birthday = "", comefrom = "";//查询参数
	/**
	 * Index into list_insured of the chosen policy, reused when policies are reloaded; it stays 0
	 * until the picker is used.
	 */
	private int position = 0;

	public YuyueTwoActivity() {
		super(R.layout.act_claims_list);
	}
	
	@Override
	public void onSuccess(BaseModel res) {
		// A success flag of "f" is shown as an error whatever the request code was.
		if (res.getSuccess().equalsIgnoreCase("f")) {
			showToast(res.getError_msg());
		} else if(res.getRequest_code() == InterfaceFinals.APPWEBCLAIMSEARCH){
			// The cast matches the ArrayList<ClaimsModel> type handed to the task in
			// appWebClaimSearch.
			ArrayList<ClaimsModel> data = (ArrayList<ClaimsModel>) res.getResult();
			if(data != null){
				// The contents are replaced in place because the adapter was built on this same
				// listdata object.
				listdata.clear();
				listdata.addAll(data);
				adapter.notifyDataSetChanged();
				ptrlv.setAdapter(adapter);			
			} else {
				showToast(res.getError_msg());
			}	
		} else if(res.getRequest_code() == InterfaceFinals.GETINSUREDINFO){
			// The policies fill list and list_insured in the same order. On the search path the
			// policy at position is searched, otherwise the picker opens.
			ArrayList<InsuredModel> data = (ArrayList<InsuredModel>) res.getResult();
			if(data != null && data.size() != 0){
				list_insured.clear();
				list_insured.addAll(data);
				list.clear();
				for(InsuredModel i : list_insured){
					list.add(i.getInsuredename() + i.getInsuredcname());
				}
				if(isrefresh){
					// For example, on the first load position is 0, so the first policy's customid
					// is searched.
					customid = list_insured.get(position).getCustomid();
					appWebClaimSearch();
				} else {
					popInsuredInfo();
				}
			} else {
				showToast(res.getError_msg());
			}
		}
	}

	@Override
	public void onCancel() {
		// Every reply closes its progress dialog, which ends the pull-to-refresh here.
		ptrlv.onRefreshComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the custom range from the calendar: its dates are searched.
		if (resultCode == RESULT_OK && requestCode == 2) {
			// The calendar returns both dates as string extras; monthnum stays as the time picker
			// left it.
			startdate = data.getStringExtra("start_date");
			enddate = data.getStringExtra("end_date");
			appWebClaimSearch();
		}
	}

	@Override
	protected void getData() {
		appWebClaimSearch();
	}

	@Override
	protected void findView() {
			// These lists must exist before the appWebClaimSearch call at the end of this method
			// reads list.
			list = new ArrayList<String>();
			list_insured = new ArrayList<InsuredModel>();
			//时间筛选条件
			list_time = new ArrayList<String>();
			String[] times = getResources().getStringArray(R.array.time);
			for(String s : times){
				list_time.add(s);
			}
			//报案状态筛选条件
			list_type = new ArrayList<String>();
			String[] types = getResources().getStringArray(R.array.type);
			for(String s : types){
				list_type.add(s);
			}
			//头布局
			im_line = (ImageView) findViewById(R.id.im_line);
			ll_time = (LinearLayout) findViewById(R.id.ll_time);
			ll_type = (LinearLayout) findViewById(R.id.ll_type);
			tv_time = (TextView) findViewById(R.id.tv_time);
			tv_type = (TextView) findViewById(R.id.tv_type);
			tv_apply = (TextView) findViewById(R.id.tv_apply);
			tv_apply.setOnClickListener(this);
			ll_type.setOnClickListener(this);
			ll_time.setOnClickListener(this);
			
			title = new RightImageTitle(this);
			title.setTitle(R.string.ui_claims);
			title.setOnRightListener(R.drawable.ic_person_info
					, new View.OnClickListener() {
				@SuppressLint("InflateParams")
				@Override
				public void onClick(View view) {
					// Loaded policies open the picker at once; otherwise they are fetched with
					// isrefresh false so onSuccess opens the picker.
					if(list.size() != 0 && list != null){
						popInsuredInfo();
					} else {
						isrefresh = false;
						getInsuredInfo();
					}
				}
			});
			
			listdata = new ArrayList<ClaimsModel>();
			adapter = new ClaimsAdapter(this, listdata);
			ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
			ptrlv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			ptrlv.getRefreshableView().setAdapter(adapter);
			ptrlv.getRefreshableView().setOnItemClickListener(this);
			
			ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					appWebClaimSearch();
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					
				}
			});
			
			// On the first run list is empty, so this fetches the policies and the claim search
			// follows from onSuccess.
			appWebClaimSearch();//加载数据	
	}
	
	/**
	 * 显示已购买保单信息
	 */
	private void popInsuredInfo(){
		// The picker's rows are list, so a row index also indexes list_insured; it is anchored to
		// the title's left image.
		mPopupWindow = DialogUtil.getWindow(this, list, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				customid = list_insured.get(position).getCustomid();
				YuyueTwoActivity.this.position = position;
				appWebClaimSearch();
				mPopupWindow.dismiss();
			}
		}, title.getIv_left());
	}

	@Override
	protected void refreshView() {
	}
	
	/**
	 * 根据不同筛选条件查询
	 * monthnum 1:最近一个月 3:最近三个月 6:最近六个月 12:最近一年
	 */	
	private void appWebClaimSearch(){
		if(list != null && list.size() != 0){
			// The stored customid preference is the default user, replaced by a policy picked in
			// the popup.
			String user = PrefUtil.getStringPreferences(this, "customid");
			if(!customid.equals("")){
				user = customid;
			}
			// Builds the runtime type ArrayList<ClaimsModel> so the task can parse the reply into
			// the list read in onSuccess.
			Type t = $Gson$Types.newParameterizedTypeWithOwner(
					null, ArrayList.class, ClaimsModel.class);
			BaseAsyncTask<ArrayList<ClaimsModel>> task = new BaseAsyncTask<ArrayList<ClaimsModel>>(
					this, t, InterfaceFinals.APPWEBCLAIMSEARCH);
			HashMap<String, String> params = new HashMap<String, String>();		
			params.put("beanName", "appclaimservice");
			params.put("methodName", "appWebClaimSearch");
			params.put("customid", user);
			params.put("sid", getUserData().getSid());
			params.put("olclaimno", olclaimno);
			params.put("status", status);
			params.put("claimno", claimno);
			params.put("monthnum", monthnum);
			params.put("startdate", startdate);
			params.put("enddate", enddate);
			params.put("birthday", birthday);
			params.put("comefrom", comefrom);
			task.execute(params);
			MyLog.i("style", "monthnum=" + monthnum
					+ "startdate=" + startdate + "enddate=" + enddate);
		} else {
			// The search is not retried here; onSuccess runs it once the policies arrive.
			isrefresh = true;
			getInsuredInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_type://筛选回答状态
			mPopupWindow = DialogUtil.getWindow(this, list_type, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The first entry sends an empty status; any other sends its index, so the
					// third entry (position 2) sends "2".
					switch (position) {
					case 0:
						status = "";
						break;
					default:
						status = "" + position;
						break;
					}
					tv_type.setText(list_type.get(position));
					appWebClaimSearch();
					mPopupWindow.dismiss();
				}
			}, im_line);
			break;
		case R.id.ll_time://筛选时间
			mPopupWindow = DialogUtil.getWindow(this, list_time, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Cleared first so the custom-range entry (position 4) sends no month count;
					// for example position 2 sets "6" and clears both dates.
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
					default:
						break;
					}
					// Position 4 opens the calendar with the current range; the search runs in
					// onActivityResult only if it returns RESULT_OK for request 2.
					if(position == 4){
						SelectDateModel s = new SelectDateModel();
						s.setStart_date(startdate);
						s.setEnd_date(enddate);
						s.setIssearch(false);
						startActivityForResult(CalendarActivity.class, s, 2);//跳转到日历，自定义时间
					} else {
						startdate = "";
						enddate = "";
						appWebClaimSearch();
					}
					// The label changes immediately, even while the calendar result is still
					// pending.
					tv_time.setText(list_time.get(position));
					mPopupWindow.dismiss();
				}
			}, im_line);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
