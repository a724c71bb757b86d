/*
 * Shows the details of one online claim. getData reads a parameter map from the intent's "data"
 * extra, and getOLCLaimInfo adds the bean name, method name and session id to it before starting a
 * BaseAsyncTask. onSuccess fills the views from the returned ClaimsDetailsModel and then reveals
 * the scroll view, which initialize hides. onSuccess and onClick use the views and lists that
 * initialize creates, so findView must have run first. Rider paths and types from each response
 * are stored in riderinfos and split into single entries when the user taps the view-records text,
 * which opens ViewRecordsActivity.
 */
package com.pririvia.ui.claims;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ClaimsDetailsModel;
import com.pririvia.obj.RiderModel;
import com.pririvia.util.MyLog;
import com.pririvia.util.NumUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ClaimsDetailsActivity extends BaseInteractActivity implements View.OnClickListener  {
	/**
	 * Status text, picked from the R.array.type strings using the numeric status code.
	 */
	private TextView tv_state;
	
	//线上编号
	private TextView tv_online_number;
	//批次号
	private TextView tv_batch_number;
	//理赔编号
	private TextView tv_claims_number;
	//理赔会员
	private TextView tv_claims_member;
	//就诊医院
	private TextView tv_visiting_hospital;
	//服务类型
	private TextView tv_service_type;
	//日期 (起始)
	private TextView tv_start_date;
	//日期 (终止)
	private TextView tv_end_date;
	//已付会员
	private TextView tv_pay_member;
	//免赔金额
	private TextView tv_free_deductible;
	//自付金额
	private TextView tv_self_deductible;
	//发票金额
	private TextView tv_invoice_amount;
	//发票货币
	private TextView tv_invoice_currency;
	//赔款金额
	private TextView tv_payment_amount;
	//赔款货币
	private TextView tv_payment_currentcy;
	//已付至日期
	private TextView tv_payment_date;
	//保单年度
	private TextView tv_policy_year;

	//查看记录
	private TextView tv_view_profile;
	
	/**
	 * Built in initialize with the claims title string.
	 */
	private RightImageTitle title;
	/**
	 * Request parameters from the intent's "data" extra; getOLCLaimInfo writes the service fields
	 * into this same map before sending it.
	 */
	private HashMap<String, String> params;

	/**
	 * One entry per handled response, each holding semicolon-joined rider paths and types that
	 * onClick splits apart.
	 */
	private ArrayList<RiderModel> riderinfos;
	/**
	 * Status labels in R.array.type order, indexed by the numeric status from the response.
	 */
	private ArrayList<String> list_type;
	
	/**
	 * Rows hidden when their value is empty; online_room and claims_numberoom wrap the online and
	 * claim numbers, and ll_payment_information wraps the whole payment section.
	 */
	private LinearLayout ll_payment_amount,ll_payment_date,ll_payment_currentcy,ll_pay_member,ll_payment_information,
	ll_free_deductible,ll_self_deductible,ll_invoice_amount,ll_invoice_currency,ll_policy_year,online_room,claims_numberoom;
	/**
	 * Kept INVISIBLE from initialize until a response with a status is shown.
	 */
	private ScrollView contentview;
	/**
	 * Set when any payment row is shown and decides whether ll_payment_information is visible; it
	 * is only ever set to true here.
	 */
	private boolean isshow=false;
	/**
	 * 构造
	 */
	public ClaimsDetailsActivity() {
		super(R.layout.act_claims_details);
	}

	@Override
	@SuppressLint("NewApi")
	public void onSuccess(BaseModel res) {
		// Only the claim-info response is handled; other request codes are ignored.
		if(res.getRequest_code() == InterfaceFinals.GETOLCLAIMINFO){
			ClaimsDetailsModel data = (ClaimsDetailsModel) res.getResult();
			// Without a status nothing is filled in and the content stays hidden.
			if(data!=null&&data.getStatus()!=null){
				// Appended rather than replaced, so each handled response adds one more entry for
				// onClick.
				riderinfos.add(new RiderModel(data.getRiderpath(), data.getRidertype()));
				
				// The status must be a decimal index into the array, e.g. status "2" shows the
				// third string of R.array.type.
				tv_state.setText(list_type.get(Integer.valueOf(data.getStatus())));
				
				// The row is hidden when there is no online number.
				if(data.getOlclaimno()!=null&&!data.getOlclaimno().isEmpty()){
					tv_online_number.setText(data.getOlclaimno());
				}else{
					online_room.setVisibility(View.GONE);
				}
				
				tv_batch_number.setText(data.getBatchno());
				
				if(data.getClaimno()!=null&&!data.getClaimno().isEmpty()){
					tv_claims_number.setText(data.getClaimno());
				}else{
					claims_numberoom.setVisibility(View.GONE);
				}
				
				tv_claims_member.setText(data.getInsuredname());

				// Uses the English name when the locale string is exactly "en" and the Chinese
				// name when it is exactly "zh"; any other locale string, such as "en_US", takes
				// the English name if present, else the Chinese one.
				if(getResources().getConfiguration().locale.toString().equals("en")&&!TextUtils.isEmpty(data.getHenglishname()))
				tv_visiting_hospital.setText(data.getHenglishname());
				else if(getResources().getConfiguration().locale.toString().equals("zh")&&!TextUtils.isEmpty(data.getHchinesename()))
				tv_visiting_hospital.setText(data.getHchinesename());
				else 	if(!TextUtils.isEmpty(data.getHenglishname())){
				tv_visiting_hospital.setText(data.getHenglishname());}
				else{tv_visiting_hospital.setText(data.getHchinesename());}
				
				// Codes 01 to 04 map to the outpatient, hospitalized, service and others strings;
				// any other value, null included, shows the literal "daycase".
				if("01".equals(data.getClaimtype())){
					tv_service_type.setText(R.string.ui_outpatient);
				}else if("02".equals(data.getClaimtype())){
					tv_service_type.setText(R.string.ui_hospitalized);
				}else if("03".equals(data.getClaimtype())){
					tv_service_type.setText(R.string.ui_service);
				}else if("04".equals(data.getClaimtype())){
					tv_service_type.setText(R.string.ui_others);
				}else{
					tv_service_type.setText("daycase");
				}
				// Only the first ten characters are kept, so a value like "yyyy-MM-dd HH:mm:ss"
				// shows as "yyyy-MM-dd"; the value must be at least ten characters long.
				tv_start_date.setText(data.getStartdate().substring(0, 10));
				tv_end_date.setText(data.getEnddate().substring(0, 10));
				
				// Each payment row below follows the same rule: hidden when empty, otherwise
				// shown, filled in and isshow set.
				if(TextUtils.isEmpty(data.getPayto())){
					ll_pay_member.setVisibility(View.GONE);
				}else{
					ll_pay_member.setVisibility(View.VISIBLE);
					tv_pay_member.setText(data.getPayto());
					isshow=true;
				}
				
				if(TextUtils.isEmpty(data.getDeductible())){
					ll_free_deductible.setVisibility(View.GONE);
				}else{
					ll_free_deductible.setVisibility(View.VISIBLE);
					// Amounts go through NumUtil.getFormatedNumString before display.
					tv_free_deductible.setText(NumUtil.getFormatedNumString(data.getDeductible()));
					isshow=true;
				}
				
				if(TextUtils.isEmpty(data.getSelfpay())){
					ll_self_deductible.setVisibility(View.GONE);
				}else{
					ll_self_deductible.setVisibility(View.VISIBLE);
					tv_self_deductible.setText(NumUtil.getFormatedNumString(data.getSelfpay()));
					isshow=true;
				}
				
				if(TextUtils.isEmpty(data.getInvoiceamount())){
					ll_invoice_amount.setVisibility(View.GONE);
				}else{
					ll_invoice_amount.setVisibility(View.VISIBLE);
					tv_invoice_amount.setText(NumUtil.getFormatedNumString(data.getInvoiceamount()));
					isshow=true;
				}
				
				if(TextUtils.isEmpty(data.getInvoicecurrency())){
					ll_invoice_currency.setVisibility(View.GONE);
				}else{
					ll_invoice_currency.setVisibility(View.VISIBLE);
					tv_invoice_currency.setText(data.getInvoicecurrency());
					isshow=true;
				}
				
				// A payment amount of "--" counts as empty as well.
				if(TextUtils.isEmpty(data.getPayamount())||TextUtils.equals("--", data.getPayamount())){
					ll_payment_amount.setVisibility(View.GONE);
				}else{
					ll_payment_amount.setVisibility(View.VISIBLE);
					tv_payment_amount.setText(NumUtil.getFormatedNumString(data.getPayamount()));
					isshow=true;
				}
				
				if(TextUtils.isEmpty(data.getCurrency())){
					ll_payment_currentcy.setVisibility(View.GONE);
				}else{
					ll_payment_currentcy.setVisibility(View.VISIBLE);
					tv_payment_currentcy.setText(data.getCurrency());
					isshow=true;
				}
				
				if(TextUtils.isEmpty(data.getPaytodate())){
					ll_payment_date.setVisibility(View.GONE);
				}else{
					ll_payment_date.setVisibility(View.VISIBLE);
					// Cut to ten characters like the claim dates.
					tv_payment_date.setText(data.getPaytodate().substring(0, 10));
					isshow=true;
				}
				
				if(TextUtils.isEmpty(data.getPolicyyear())){
					ll_policy_year.setVisibility(View.GONE);
				}else{
					ll_policy_year.setVisibility(View.VISIBLE);
					tv_policy_year.setText(data.getPolicyyear());
					isshow=true;
				}
				
				// The payment section appears only if at least one payment row was shown.
				if(isshow){
					ll_payment_information.setVisibility(View.VISIBLE);
				}else{
					ll_payment_information.setVisibility(View.GONE);
				}
				contentview.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void getData() {
		// Without extras no request is made and the content stays invisible.
		if (getIntent() != null&&getIntent().getExtras()!=null) {
			// The extra must be a HashMap of strings for this cast to succeed.
			params = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
			getOLCLaimInfo();
		}

	}

	private void initialize() {
		contentview=(ScrollView)findViewById(R.id.sv);
		contentview.setVisibility(View.INVISIBLE);
		// onSuccess and onClick depend on these lists existing.
		riderinfos = new ArrayList<RiderModel>();
		list_type=new ArrayList<String>();
		// Copies the status labels so their position matches the status code.
		for(String str:getResources().getStringArray(R.array.type)){
			list_type.add(str);
		}
		
    	tv_state=(TextView)findViewById(R.id.tv_state); 
		tv_online_number=(TextView)findViewById(R.id.tv_online_number);
		tv_batch_number=(TextView)findViewById(R.id.tv_batch_number);
		tv_claims_number=(TextView)findViewById(R.id.tv_claims_number);
		tv_claims_member=(TextView)findViewById(R.id.tv_claims_member);
		tv_visiting_hospital=(TextView)findViewById(R.id.tv_visiting_hospital);
		tv_service_type=(TextView)findViewById(R.id.tv_service_type);
		tv_start_date=(TextView)findViewById(R.id.tv_start_date);
		tv_end_date=(TextView)findViewById(R.id.tv_end_date);
		tv_pay_member=(TextView)findViewById(R.id.tv_pay_member);
		tv_free_deductible=(TextView)findViewById(R.id.tv_free_deductible);
		tv_self_deductible=(TextView)findViewById(R.id.tv_self_deductible);
		tv_invoice_amount=(TextView)findViewById(R.id.tv_invoice_amount);
		tv_invoice_currency=(TextView)findViewById(R.id.tv_invoice_currency);
		tv_payment_amount=(TextView)findViewById(R.id.tv_payment_amount);
		tv_payment_date=(TextView)findViewById(R.id.tv_payment_date);
		tv_policy_year=(TextView)findViewById(R.id.tv_policy_year);
		tv_view_profile =(TextView)findViewById(R.id.tv_view_profile);
		
		ll_payment_information=(LinearLayout)findViewById(R.id.ll_payment_information);
		ll_pay_member=(LinearLayout)findViewById(R.id.ll_pay_member);
		ll_payment_currentcy=(LinearLayout)findViewById(R.id.ll_payment_currentcy);
		tv_payment_currentcy=(TextView)findViewById(R.id.tv_payment_currentcy);
		ll_free_deductible=(LinearLayout)findViewById(R.id.ll_free_deductible);
		ll_self_deductible=(LinearLayout)findViewById(R.id.ll_self_deductible);
		ll_invoice_amount=(LinearLayout)findViewById(R.id.ll_invoice_amount);
		ll_payment_amount=(LinearLayout)findViewById(R.id.ll_payment_amount);
		ll_payment_date=(LinearLayout)findViewById(R.id.ll_payment_date);
		ll_invoice_currency=(LinearLayout)findViewById(R.id.ll_invoice_currency);
		ll_policy_year=(LinearLayout)findViewById(R.id.ll_policy_year);
		
		online_room=(LinearLayout)findViewById(R.id.online_room);
		claims_numberoom=(LinearLayout)findViewById(R.id.claims_numberoom);
		// Title helper bound to this activity.
		title = new RightImageTitle(this);
		title.setTitle(R.string.ui_claims);
	}

	@Override
	protected void findView() {
		initialize();
		// The view-records text is the only view wired to onClick.
		tv_view_profile.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
	}

	/** 获取线上理赔信息  */
	private void getOLCLaimInfo() {
		// ClaimsDetailsModel is given as the result type, matching the cast in onSuccess.
		Type t = ClaimsDetailsModel.class;
		BaseAsyncTask<ClaimsDetailsModel> task = new BaseAsyncTask<ClaimsDetailsModel>(
				ClaimsDetailsActivity.this, t,
				InterfaceFinals.GETOLCLAIMINFO);
		// Service fields are written into the intent's map itself, and the session id comes from
		// getUserData.
		params.put("beanName","appclaimservice");
		params.put("methodName","getOLCLaimInfo");
		params.put("sid", getUserData().getSid());
		// The single parameter map is the task's only argument.
		task.execute(new HashMap[]{params});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Builds a flat rider list for ViewRecordsActivity.
		case R.id.tv_view_profile:
			ArrayList<RiderModel> riders=new ArrayList<RiderModel>();
			// When the service type text is empty, a placeholder rider of type "1" with no path
			// goes first.
			if(tv_service_type.getText().toString().equals("")){
				RiderModel ri=new RiderModel();
				ri.setRidertype("1");
				riders.add(ri);
			}
			// Each stored entry holds parallel semicolon lists; paths "a;b" with types "1;2" give
			// riders (a,1) and (b,2). If the counts differ, that entry adds nothing and a toast is
			// shown.
			for(RiderModel riderModel:riderinfos){
				String[] paths=riderModel.getRiderpath().split(";");
				String[] types=riderModel.getRidertype().split(";");
				if(paths.length==types.length){
					for(int i=0;i<paths.length;i++){
						RiderModel mRiderModel=new RiderModel();
						mRiderModel.setRiderpath(paths[i]);
						mRiderModel.setRidertype(types[i]);
						riders.add(mRiderModel);
					}
				}else{
					Toast.makeText(this, getResources().getString(R.string.errorpromptone), Toast.LENGTH_SHORT).show();
				}
				
			}
			// Passes the rider list and the displayed service-type text under the key "severType".
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("riderModels",  riders);
			map.put("severType", tv_service_type.getText().toString());
			startActivity(ViewRecordsActivity.class,map);
			// Logs how many riders were passed on.
			MyLog.i("style1", "rsize="+riders.size());
			break;
		
		}
	}
	
}
