/*
 * Shows the details of one pre-authorization case. getData reads the case id from the launching
 * intent and sends an appPreauthList request. onSuccess takes the first record of the returned
 * AuthorizationObj, keeps it in mPreauthInfosObj and hands it to showData, which fills the text
 * views and hides each row whose value is empty. Clicks either open the guarantee image full
 * screen or start MedicalRecordActivity with the same case id. The guarantee image gets its click
 * listener only inside showData, which runs after the record is stored, so its click handler
 * always has a record to read.
 */
package com.pririvia.ui.authorization;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.AuthorizationObj;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.PreauthInfosObj;
import com.pririvia.obj.ProviderObj;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.util.NumUtil;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AuthDetailsActivity extends BaseInteractActivity implements
		View.OnClickListener {

	/**
	 * Row containers, each paired with the text view of the same suffix; showData sets a row to
	 * GONE when its value is empty, so the label disappears together with the value.
	 */
	private LinearLayout ll_patient_name, ll_hospital_name,
			ll_medical_diagnosis, ll_service_type, ll_room_type,
			ll_approved_cost, ll_estimated, ll_discount, ll_deductible,
			ll_co_parment, ll_contacts, ll_number, ll_email, ll_surgery_name,
			ll_co_notes, ll_submit_data, ll_processing_data, ll_welfare_type;
	/**
	 * Value views filled by showData. tv_prestatus, tv_date, tv_day and estimated_currency have no
	 * row container and always receive some text.
	 */
	private TextView tv_prestatus, tv_patient_name, tv_hospital_name,
			tv_medical_diagnosis, tv_service_type, tv_room_type,
			tv_approved_cost, tv_estimated, tv_discount, tv_deductible,
			tv_co_parment, tv_contacts, tv_number, tv_email, tv_surgery_name,
			tv_co_notes, tv_medical_record, tv_submit_data, tv_processing_data,
			tv_welfare_type, tv_date, tv_day, estimated_currency,guarantee_currency;
	private ImageView iv_guarantee;
	private String caseid = "";// 病例号
	/**
	 * Lookup list scanned by getStr. getData creates it empty and nothing in this class adds to
	 * it.
	 */
	private ArrayList<ProviderObj> mSevice;
	/**
	 * First record from the last successful response; stays null until onSuccess gets a non-empty
	 * list.
	 */
	private PreauthInfosObj mPreauthInfosObj = null;

	public AuthDetailsActivity() {
		super(R.layout.act_auth_details);
	}

	@Override
	protected void getData() {
		mSevice = new ArrayList<ProviderObj>();
		// The case id arrives as the intent extra "data" and is sent as the "caseid" request
		// parameter; the medical record screen receives the same value.
		caseid = getIntent().getStringExtra("data");
		// Only starts the request; the views are filled later, in onSuccess, when the response
		// arrives.
		appPreauthList();
	}

	@Override
	protected void findView() {
		new RightImageTitle(this).setTitle(R.string.ui_aut_pre_authorize);

		iv_guarantee = (ImageView) findViewById(R.id.iv_guarantee);
		tv_prestatus = (TextView) findViewById(R.id.tv_prestatus);
		tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
		tv_submit_data = (TextView) findViewById(R.id.tv_submit_data);
		tv_processing_data = (TextView) findViewById(R.id.tv_processing_data);
		tv_welfare_type = (TextView) findViewById(R.id.tv_welfare_type);
		tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
		tv_medical_diagnosis = (TextView) findViewById(R.id.tv_medical_diagnosis);
		tv_service_type = (TextView) findViewById(R.id.tv_service_type);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_room_type = (TextView) findViewById(R.id.tv_room_type);
		tv_surgery_name = (TextView) findViewById(R.id.tv_surgery_name);
		tv_approved_cost = (TextView) findViewById(R.id.tv_approved_cost);
		tv_estimated = (TextView) findViewById(R.id.tv_estimated);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_deductible = (TextView) findViewById(R.id.tv_deductible);
		tv_co_parment = (TextView) findViewById(R.id.tv_co_parment);
		tv_co_notes = (TextView) findViewById(R.id.tv_co_notes);
		tv_contacts = (TextView) findViewById(R.id.tv_contacts);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_email = (TextView) findViewById(R.id.tv_email);
		guarantee_currency= (TextView) findViewById(R.id.guarantee_currency);
		estimated_currency = (TextView) findViewById(R.id.estimated_currency);
		tv_medical_record = (TextView) findViewById(R.id.tv_medical_record);
		// Only the medical record link is wired here. The guarantee image gets its listener in
		// showData, once a record with an image path exists.
		tv_medical_record.setOnClickListener(this);

		ll_patient_name = (LinearLayout) findViewById(R.id.ll_patient_name);
		ll_submit_data = (LinearLayout) findViewById(R.id.ll_submit_data);
		ll_processing_data = (LinearLayout) findViewById(R.id.ll_processing_data);
		ll_welfare_type = (LinearLayout) findViewById(R.id.ll_welfare_type);
		ll_hospital_name = (LinearLayout) findViewById(R.id.ll_hospital_name);
		ll_medical_diagnosis = (LinearLayout) findViewById(R.id.ll_medical_diagnosis);
		ll_service_type = (LinearLayout) findViewById(R.id.ll_service_type);
		ll_room_type = (LinearLayout) findViewById(R.id.ll_room_type);
		ll_approved_cost = (LinearLayout) findViewById(R.id.ll_approved_cost);
		ll_estimated = (LinearLayout) findViewById(R.id.ll_estimated);
		ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
		ll_deductible = (LinearLayout) findViewById(R.id.ll_deductible);
		ll_co_parment = (LinearLayout) findViewById(R.id.ll_co_parment);
		ll_contacts = (LinearLayout) findViewById(R.id.ll_contacts);
		ll_number = (LinearLayout) findViewById(R.id.ll_number);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		ll_surgery_name = (LinearLayout) findViewById(R.id.ll_surgery_name);
		ll_co_notes = (LinearLayout) findViewById(R.id.ll_co_notes);

	}

	@SuppressWarnings({ "static-access", "deprecation" })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_guarantee:
			// An empty path means there is no image to show; showData also hides the image in that
			// case.
			if (!TextUtils.isEmpty(mPreauthInfosObj.getPrePath())) {
				View dialogView = LayoutInflater.from(this).inflate(
						R.layout.dialog_member_card, null);
				String path = mPreauthInfosObj.getPrePath();
				// The stored path is cut after its first "ui" and appended to the fixed upload
				// base (for the log only). For example, "/ui/abc.jpg" becomes "/abc.jpg".
				// getFullWindow cuts the stored path after "/ui/" itself, so it gets the path as
				// stored.
				path = "https://api.insurer.example/apptest/upfile/uploadfile"
						+ mPreauthInfosObj.getPrePath().substring(
								mPreauthInfosObj.getPrePath().indexOf("ui") + 2);
				MyLog.i("style", "mPath=https://api.insurer.example/appservice" + path);
				// The dialog gets the raw stored path, not the rebuilt path used in the log line
				// above.
				DialogUtil.getFullWindow(this, dialogView, mPreauthInfosObj.getPrePath());
			}
			break;
		case R.id.tv_medical_record:// 病历
			// Opens the medical record screen for the same case id this screen loaded.
			startActivity(MedicalRecordActivity.class, caseid);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills every field from one record. Most rows follow the same rule: empty or null value hides
	 * the row, otherwise the row is shown with the value.
	 */
	public void showData(PreauthInfosObj mObj) {
		if(TextUtils.isEmpty(mObj.getPrePath())){
			iv_guarantee.setVisibility(View.INVISIBLE);
		}else{
			iv_guarantee.setVisibility(View.VISIBLE);
			iv_guarantee.setOnClickListener(this);
		}
		// Status codes 01 to 06 map to pending, medical records needed, under review, approved,
		// refused and cancelled. Any other value, including null, falls into the last branch and
		// also shows "under review".
		if (("01").equals(mObj.getPreStatus())) {
			tv_prestatus.setText(getResources().getString(R.string.ui_aut_pending));
		} else if (("02").equals(mObj.getPreStatus())) {
			tv_prestatus.setText(getResources().getString(R.string.ui_aut_need_medical));
		} else if (("03").equals(mObj.getPreStatus())) {
			tv_prestatus.setText(getResources().getString(R.string.ui_aut_under_review));
		} else if (("04").equals(mObj.getPreStatus())) {
			tv_prestatus.setText(getResources().getString(R.string.ui_aut_approved));
		} else if (("05").equals(mObj.getPreStatus())) {
			tv_prestatus.setText(getResources().getString(R.string.ui_aut_refuse));
		} else if (("06").equals(mObj.getPreStatus())) {
			tv_prestatus.setText(getResources().getString(R.string.ui_cancel));
		} else {
			tv_prestatus.setText(getResources().getString(R.string.ui_aut_under_review));
		}
		// 被保险人姓名
		if (TextUtils.isEmpty(mObj.getInsuredName())) {
			ll_patient_name.setVisibility(View.GONE);
		} else {
			ll_patient_name.setVisibility(View.VISIBLE);
			tv_patient_name.setText(mObj.getInsuredName());
		}
		// 手术名称
		if (TextUtils.isEmpty(mObj.getOperation())) {
			ll_surgery_name.setVisibility(View.GONE);
		} else {
			ll_surgery_name.setVisibility(View.VISIBLE);
			tv_surgery_name.setText(mObj.getOperation());
		}
		// 联系人
		if (TextUtils.isEmpty(mObj.getCname())) {
			ll_contacts.setVisibility(View.GONE);
		} else {
			ll_contacts.setVisibility(View.VISIBLE);
			tv_contacts.setText(mObj.getCname());
		}
		// 联系电话
		if (TextUtils.isEmpty(mObj.getLinkTEL())) {
			ll_number.setVisibility(View.GONE);
		} else {
			ll_number.setVisibility(View.VISIBLE);
			tv_number.setText(mObj.getLinkTEL());
		}
		// 联系邮箱
		if (TextUtils.isEmpty(mObj.getLinkEmail())) {
			ll_email.setVisibility(View.GONE);
		} else {
			ll_email.setVisibility(View.VISIBLE);
			tv_email.setText(mObj.getLinkEmail());
		}
		// 申请提交日期
		if (TextUtils.isEmpty(mObj.getApplyDate())
				|| mObj.getApplyDate().length() < 10) {
			ll_submit_data.setVisibility(View.GONE);
		} else {
			ll_submit_data.setVisibility(View.VISIBLE);
			tv_submit_data
					.setText(mObj.getApplyDate().substring(0, 10));
		}
		// 处理日期
		if (TextUtils.isEmpty(mObj.getModifyDate())) {
			ll_processing_data.setVisibility(View.GONE);
		} else {
			ll_processing_data.setVisibility(View.VISIBLE);
			tv_processing_data.setText(mObj.getModifyDate());
		}
		// 福利类型
		if (TextUtils.isEmpty(mObj.getBenefitType())) {
			ll_welfare_type.setVisibility(View.GONE);
		} else {
			ll_welfare_type.setVisibility(View.VISIBLE);
			String servicetype = mObj.getBenefitType();
			if (servicetype != null) {
				tv_welfare_type.setText(servicetype);
			}
			// The raw value set above is always replaced here: 01 shows outpatient, 02 inpatient,
			// and any other non-empty code shows day case.
			if (("01").equals(servicetype)) {
				tv_welfare_type.setText(getResources().getString(R.string.ui_outpatient));
			} else if (("02").equals(servicetype)) {
				tv_welfare_type.setText(getResources().getString(R.string.ui_hos_inpatient));
			} else {
				tv_welfare_type.setText(getResources().getString(R.string.ui_aut_daycase));
			}
		}
		// 医院名称
		if (TextUtils.isEmpty(mObj.getPName())) {
			ll_hospital_name.setVisibility(View.GONE);
		} else {
			ll_hospital_name.setVisibility(View.VISIBLE);
			tv_hospital_name.setText(mObj.getPName());
		}
		// 病症/医疗诊断
		if (TextUtils.isEmpty(mObj.getICDCode())) {
			ll_medical_diagnosis.setVisibility(View.GONE);
		} else {
			ll_medical_diagnosis.setVisibility(View.VISIBLE);
			tv_medical_diagnosis.setText(mObj.getICDCode());
		}

		// 服务类型
		if (TextUtils.isEmpty(mObj.getServType2())) {
			ll_service_type.setVisibility(View.GONE);
		} else {
			// Service type names come from a list cached in preferences under "service_type".
			// Codes are compared as strings through String.valueOf on both sides, and the first
			// entry whose code matches supplies the displayed name.
			ArrayList<ProviderObj> serviceTypes =(ArrayList<ProviderObj>) PrefUtil.getPreferences(this, "service_type");
			if(serviceTypes!=null){
				for(int i=0;i<serviceTypes.size();i++){
					if(String.valueOf(mObj.getServType2())
							.equals(String.valueOf(serviceTypes.get(i).getCode()))){
						ll_service_type.setVisibility(View.VISIBLE);
						tv_service_type.setText(serviceTypes.get(i).getName());
						break;
					}
				}
			}else{
				// Without a cached list the raw code itself is shown.
				ll_service_type.setVisibility(View.VISIBLE);
				tv_service_type.setText(mObj.getServType2());
			}
		}
		// 预计入院日期
		if (TextUtils.isEmpty(mObj.getapplayday())) {
			tv_date.setText(mObj.getPredictDate());
		} else {
			tv_date.setText(mObj.getapplayday());
		}
		// 住院天数
		if (!TextUtils.isEmpty(mObj.getSecurityInDays())) {
			if(mObj.getSecurityInDays().contains(".")){
				tv_day.setText(mObj.getSecurityInDays()
						.subSequence(0, mObj.getSecurityInDays().indexOf("."))
						+ getResources().getString(R.string.ui_aut_day));
			}else{
				tv_day.setText(mObj.getSecurityInDays()
						+ getResources().getString(R.string.ui_aut_day));
			}
		} else {
			// With neither day count present, tv_day shows only the day suffix.
			if (mObj.getapplyDays() != null)
				if(mObj.getapplyDays().contains(".")){
					tv_day.setText(mObj.getapplyDays()
							.subSequence(0, mObj.getapplyDays().indexOf("."))
							+ getResources().getString(R.string.ui_aut_day));
				}else{
					tv_day.setText(mObj.getapplyDays()
							+ getResources().getString(R.string.ui_aut_day));
				}
			else
				tv_day.setText(getResources().getString(R.string.ui_aut_day));
		}
		// 房间类型
		if (TextUtils.isEmpty(mObj.getRoomType())) {
			ll_room_type.setVisibility(View.GONE);
		} else {
			ll_room_type.setVisibility(View.VISIBLE);
			tv_room_type.setText(mObj.getRoomType());
		}
		// 币种
		if(TextUtils.isEmpty(mObj.getCurrency())){
			estimated_currency.setText(getResources().getString(R.string.ui_aut_cny));
		}else{
			estimated_currency.setText(mObj.getCurrency());
		}
		// 核准费用 SecurityCosts / 预计总费用 TotleFee
		if (TextUtils.isEmpty(mObj.getSecurityCosts())) {
			ll_approved_cost.setVisibility(View.GONE);
			if (TextUtils.isEmpty(mObj.getTotleFee())) {
				ll_estimated.setVisibility(View.GONE);
			} else {
				ll_estimated.setVisibility(View.VISIBLE);
				tv_estimated.setText(NumUtil.getFormatedNumString(mObj.getTotleFee()));
			}
		} else {
			ll_estimated.setVisibility(View.GONE);
			ll_approved_cost.setVisibility(View.VISIBLE);
			tv_approved_cost.setText(NumUtil.getFormatedNumString(mObj.getSecurityCosts()));
		}
		// 扣减
		if (TextUtils.isEmpty(mObj.getDiscount())) {
			ll_discount.setVisibility(View.GONE);
		} else {
			ll_discount.setVisibility(View.VISIBLE);
			tv_discount.setText(mObj.getDiscount());
		}
		// 免赔额
		if (TextUtils.isEmpty(mObj.getDeductible())) {
			ll_deductible.setVisibility(View.GONE);
		} else {
			ll_deductible.setVisibility(View.VISIBLE);
			tv_deductible.setText(mObj.getDeductible());
		}
		// 自付金额
		if (TextUtils.isEmpty(mObj.getSelfPay())) {
			ll_co_parment.setVisibility(View.GONE);
		} else {
			ll_co_parment.setVisibility(View.VISIBLE);
			tv_co_parment.setText(mObj.getSelfPay());
		}
		// 备注
		if (TextUtils.isEmpty(mObj.getNotes())) {
			ll_co_notes.setVisibility(View.GONE);
		} else {
			ll_co_notes.setVisibility(View.VISIBLE);
			tv_co_notes.setText(mObj.getNotes());
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onSuccess(BaseModel res) {
		// Responses are routed by the request code given to BaseAsyncTask in appPreauthList.
		switch (res.getRequest_code()) {

		case APP_PREAUTH_LIST:
			AuthorizationObj data = (AuthorizationObj) res.getResult();
			// Only the first record of the list is used. A null result, a missing list or an empty
			// list shows the response's error message as a toast, leaves the views unfilled and
			// leaves mPreauthInfosObj as it was.
			if (data != null && data.getPreauthInfos() != null
					&& !data.getPreauthInfos().isEmpty()) {
				mPreauthInfosObj = data.getPreauthInfos().get(0);
				showData(data.getPreauthInfos().get(0));
			} else {
				showToast(res.getError_msg());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void refreshView() {
	}

	/**
	 * Builds the request for this case. beanName and methodName name the server handler, sid comes
	 * from the logged-in user data, and the response is parsed into AuthorizationObj and delivered
	 * to onSuccess tagged with APP_PREAUTH_LIST.
	 */
	public void appPreauthList() {
		Type t = AuthorizationObj.class;
		BaseAsyncTask<AuthorizationObj> task = new BaseAsyncTask<AuthorizationObj>(this, t,
				InterfaceFinals.APP_PREAUTH_LIST);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "apppreauthorization");
		params.put("methodName", "appPreauthList");
		params.put("sid", getUserData().getSid());
		params.put("caseid", caseid);
		task.execute(params);
	}

	/**
	 * Looks up a provider name by code in mSevice. Every entry is visited and later matches
	 * overwrite earlier ones, so the last matching entry's name wins; with no match, or an empty
	 * list, the result is an empty string.
	 */
	private String getStr(String server) {
		String s = "";
		for (ProviderObj per : mSevice) {
			if (per.getCode().equals(server)) {
				s = per.getName();
			}
		}
		return s;
	}
}
