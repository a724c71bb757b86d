/*
 * Loads one reservation by the id passed in the starting intent and fills a read-only detail
 * screen with it. getData reads the id and starts an asynchronous request tagged
 * RESERVATIONDETAIL. onSuccess then either shows the server's error message or, for that tag,
 * copies each field of the returned ReservationDetailInfoObj into a text view, turning coded
 * values such as status, language, gender and ID type into localized strings. findView must have
 * bound every view before a response is handled, because onSuccess writes to them directly. Taps
 * on three section headers collapse or expand their bodies, and the back arrow closes the screen.
 */
package com.pririvia.ui.reservation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ReservationDetailInfoObj;
import com.pririvia.util.DataConverter;
import com.pririvia.util.LanguageHelper;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.HashMap;

import static com.pririvia.finals.InterfaceFinals.RESERVATIONDETAIL;

/**
 * 
 * @描述 预约详情
 */
public class ReservationDetailActivity extends BaseInteractActivity implements View.OnClickListener {

	private RightImageTitle mTitle;
	private ImageView iv_left;
	private TextView tv_reservation_state, tv_reservation_detail_no, tv_reservstion_detail_hospital_en, tv_reservstion_detail_hospital_cn, tv_reservstion_detail_department,
			reservstion_detail_name, tv_reservstion_detail_appointment_time, tv_reservstion_detail_followed_by, tv_reservstion_detail_first_visit,
			tv_reservstion_detail_patient_no, tv_reservstion_detail_language;
	/**
	 * Free-text fields for symptoms, required section and other services; they are filled with the
	 * returned text as is, with no code conversion.
	 */
	private TextView et_detailed_description, et_designated_section, et_special;
	private TextView tv_reservstion_detail_name, tv_reservstion_detail_gender, tv_reservstion_detail_certificate_type, tv_reservstion_detail_contact_name,
			tv_reservstion_detail_relationship_with_patient, tv_reservstion_detail_phone_no, tv_reservstion_detail_email, tv_reservations_id_no;

	/**
	 * Header and body pairs for the three collapsible sections. onClick keeps each header's
	 * selected state equal to whether its body is visible.
	 */
	private RelativeLayout mRlDetailedDescription;
	private LinearLayout mLlDetailedDescription;
	private RelativeLayout mRlDesignatedSection;
	private LinearLayout mLlDesignatedSection;
	private RelativeLayout mRlSpareTime;
	private LinearLayout mLlSpareTime;

	/**
	 * Reservation id taken from the "id" extra. It stays null when the intent has no extras and is
	 * sent as the request's id parameter either way.
	 */
	private String idStr;

	public ReservationDetailActivity() {
		super(R.layout.laytout_reservation_detail);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// A success flag of "f", in either case, marks a failed call: the error text is shown and
		// no view is touched. Any other flag value goes on to the request-code switch.
		if (res.getSuccess().equalsIgnoreCase("f")) {
			showToast(res.getError_msg());
		} else {
			// Only the detail request code is handled; a response with any other code changes
			// nothing.
			switch (res.getRequest_code()) {
			case RESERVATIONDETAIL:
				// The cast depends on the task having parsed the response into the type given in
				// appReservationDetail.
				ReservationDetailInfoObj detailInfo = (ReservationDetailInfoObj) res.getResult();
				// A null result leaves every view as it was.
				if (detailInfo != null) {
					// 预约状态
					tv_reservation_state.setText(DataConverter.getAppointStatusByCode(getResources(), detailInfo.getAppointStatus()));
					// 预约号
					tv_reservation_detail_no.setText(detailInfo.getAppointNo());
					// 院区
					tv_reservstion_detail_hospital_en.setText(detailInfo.getAppointHosEname());
					// Both the English and the Chinese hospital names are always shown. Department
					// and doctor below show only one name each, English when
					// LanguageHelper.isInEnglish is true and Chinese otherwise.
					tv_reservstion_detail_hospital_cn.setText(detailInfo.getAppointHosCname());
					// 科室
					tv_reservstion_detail_department
							.setText(LanguageHelper.isInEnglish(getResources()) ? detailInfo.getAppointDeptEname() : detailInfo.getAppointDeptCname());
					// 医生
					reservstion_detail_name.setText(LanguageHelper.isInEnglish(getResources()) ? detailInfo.getAppointDocEname() : detailInfo.getAppointDocCname());
					// 预约时间
					tv_reservstion_detail_appointment_time
							.setText(detailInfo.getAppointTime() + " " + detailInfo.getAppointInterval() + " " + detailInfo.getDetailTime());
					// 随诊人
					tv_reservstion_detail_followed_by.setText(detailInfo.getFollowPeople());
					// 是否为初诊
					tv_reservstion_detail_first_visit.setText(DataConverter.getYesOrNoByCode(getResources(), detailInfo.getFirstDiagnose()));
					// 病历号
					tv_reservstion_detail_patient_no.setText(detailInfo.getMedicalcardNo());
					// 首选语言
					if ("1".equals(detailInfo.getSpeicalService()) || "01".equals(detailInfo.getSpeicalService())) {
						// Language codes are accepted with or without a leading zero, so "1" and
						// "01" both mean Chinese, and "5" or "05" Korean, as the form sends and reads
						// them. Any code not listed, including an empty or missing one, shows as other.
						tv_reservstion_detail_language.setText(getResString(R.string.ui_reservations_preferred_selected_language_chinese));
					} else if ("2".equals(detailInfo.getSpeicalService()) || "02".equals(detailInfo.getSpeicalService())) {
						tv_reservstion_detail_language.setText(getResString(R.string.ui_reservations_preferred_selected_language_english));
					} else if ("3".equals(detailInfo.getSpeicalService()) || "03".equals(detailInfo.getSpeicalService())) {
						tv_reservstion_detail_language.setText(getResString(R.string.ui_reservations_preferred_selected_language_japanese));
					} else if ("5".equals(detailInfo.getSpeicalService()) || "05".equals(detailInfo.getSpeicalService())) {
						tv_reservstion_detail_language.setText(getResString(R.string.ui_reservations_preferred_selected_language_korean));
					} else {
						tv_reservstion_detail_language.setText(getResString(R.string.ui_reservations_preferred_selected_language_other));
					}

					Log.d("HH__", "speicalService:" + detailInfo.getSpeicalService());

					// 详细症状描述
					et_detailed_description.setText(detailInfo.getDetailedSymptom());
					// 指定
					et_designated_section.setText(detailInfo.getPatientRequire());
					// 其他
					et_special.setText(detailInfo.getOtherService());
					// 就诊人姓名
					tv_reservstion_detail_name.setText(detailInfo.getPatientName());
					// 就诊人性别
					if (!TextUtils.isEmpty(detailInfo.getPatientGender())) {
						// Gender codes must match exactly, leading zero included: "01" is male,
						// "02" female, and a non-empty code such as "1" shows as other. An empty
						// or null code skips this block, so the view keeps its previous text.
						if (detailInfo.getPatientGender().equalsIgnoreCase("01")) {
							tv_reservstion_detail_gender.setText(getResString(R.string.ui_reservations_gender_male));
						} else if (detailInfo.getPatientGender().equalsIgnoreCase("02")) {
							tv_reservstion_detail_gender.setText(getResString(R.string.ui_reservations_gender_female));
						} else {
							tv_reservstion_detail_gender.setText(getResString(R.string.ui_reservations_gender_other));
						}
					}

					// 就诊人证件信息
					if (!TextUtils.isEmpty(detailInfo.getPatientidType())) {
						// "01", "02" and "04" through "09" map to their own labels. "03", or a
						// code without the leading zero such as "1", shows as other. As with
						// gender, an empty code leaves the view untouched.
						if (detailInfo.getPatientidType().equalsIgnoreCase("01")) {
							tv_reservstion_detail_certificate_type.setText(getResString(R.string.ui_reservations_id_type_id_cord));
						} else if (detailInfo.getPatientidType().equalsIgnoreCase("02")) {
							tv_reservstion_detail_certificate_type.setText(getResString(R.string.ui_reservations_id_type_passport));
						} else if (detailInfo.getPatientidType().equalsIgnoreCase("04")) {
							tv_reservstion_detail_certificate_type.setText(getResString(R.string.ui_reservations_id_type_birth_card));
						} else if (detailInfo.getPatientidType().equalsIgnoreCase("05")) {
							tv_reservstion_detail_certificate_type.setText(getResString(R.string.ui_reservations_id_type_driver_license));
						} else if (detailInfo.getPatientidType().equalsIgnoreCase("06")) {
							tv_reservstion_detail_certificate_type.setText(getResString(R.string.ui_reservations_id_type_military_id));
						} else if (detailInfo.getPatientidType().equalsIgnoreCase("07")) {
							tv_reservstion_detail_certificate_type.setText(getResString(R.string.ui_reservations_id_type_pass_hk_mc_tv));
						} else if (detailInfo.getPatientidType().equalsIgnoreCase("08")) {
							tv_reservstion_detail_certificate_type.setText(getResString(R.string.ui_reservations_id_type_residence_book));
						} else if (detailInfo.getPatientidType().equalsIgnoreCase("09")) {
							tv_reservstion_detail_certificate_type.setText(getResString(R.string.ui_reservations_id_type_social_card));
						} else {
							tv_reservstion_detail_certificate_type.setText(getResString(R.string.ui_reservations_id_type_other));
						}
					}
					// The ID number is set in every case, even when the type label was skipped
					// because of an empty code.
					tv_reservations_id_no.setText(detailInfo.getPatientidNo());
					// 联系人信息
					tv_reservstion_detail_contact_name.setText(detailInfo.getContactPerson());
					// 手机号码
					tv_reservstion_detail_phone_no.setText(detailInfo.getPatientMobile());
					// 邮箱
					tv_reservstion_detail_email.setText(detailInfo.getPatientEmail());
					// 与就诊人关系
					tv_reservstion_detail_relationship_with_patient.setText(DataConverter.getRelationshipByCode(getResources(), detailInfo.getRelPatient()));
				}
				break;
			}
		}
	}

	@Override
	protected void getData() {
		// getExtras returns null when the intent carries no extras, hence the check before reading
		// the id.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			idStr = mBundle.getString("id");
		}
		// The request is made whether or not an id was found.
		appReservationDetail();
	}

	/**
	 * 预约详情
	 */
	private void appReservationDetail() {
		// The result class and the request code go to BaseAsyncTask together. RESERVATIONDETAIL is
		// the code onSuccess switches on before casting getResult to ReservationDetailInfoObj, so
		// the two must stay paired.
		Type t = ReservationDetailInfoObj.class;
		BaseAsyncTask<ReservationDetailInfoObj> resInfoAsyncTask = new BaseAsyncTask<ReservationDetailInfoObj>(this, t, RESERVATIONDETAIL);
		HashMap<String, String> resInfoMap = new HashMap<String, String>();
		// The request names a service bean and a method, plus the reservation id, all as plain
		// string parameters.
		resInfoMap.put("beanName", "appappointservice");
		resInfoMap.put("methodName", "appWebAppointDetail");
		resInfoMap.put("id", idStr);
		resInfoAsyncTask.execute(resInfoMap);
	}

	@Override
	protected void findView() {

		tv_reservation_state = (TextView) findViewById(R.id.tv_reservation_state);
		tv_reservation_detail_no = (TextView) findViewById(R.id.tv_reservation_detail_no);
		tv_reservstion_detail_hospital_en = (TextView) findViewById(R.id.tv_reservstion_detail_hospital_en);
		tv_reservstion_detail_hospital_cn = (TextView) findViewById(R.id.tv_reservstion_detail_hospital_cn);
		tv_reservstion_detail_department = (TextView) findViewById(R.id.tv_reservstion_detail_department);
		reservstion_detail_name = (TextView) findViewById(R.id.reservstion_detail_name);
		tv_reservstion_detail_appointment_time = (TextView) findViewById(R.id.tv_reservstion_detail_appointment_time);
		tv_reservstion_detail_followed_by = (TextView) findViewById(R.id.tv_reservstion_detail_followed_by);
		tv_reservstion_detail_first_visit = (TextView) findViewById(R.id.tv_reservstion_detail_first_visit);
		tv_reservstion_detail_patient_no = (TextView) findViewById(R.id.tv_reservstion_detail_patient_no);
		tv_reservstion_detail_language = (TextView) findViewById(R.id.tv_reservstion_detail_language);
		et_detailed_description = (TextView) findViewById(R.id.et_detailed_description);
		et_designated_section = (TextView) findViewById(R.id.et_designated_section);
		et_special = (TextView) findViewById(R.id.et_special);
		tv_reservstion_detail_name = (TextView) findViewById(R.id.tv_reservstion_detail_name);
		tv_reservstion_detail_gender = (TextView) findViewById(R.id.tv_reservstion_detail_gender);
		tv_reservstion_detail_certificate_type = (TextView) findViewById(R.id.tv_reservstion_detail_certificate_type);
		tv_reservations_id_no = (TextView) findViewById(R.id.tv_reservations_id_no);
		tv_reservstion_detail_contact_name = (TextView) findViewById(R.id.tv_reservstion_detail_contact_name);
		tv_reservstion_detail_relationship_with_patient = (TextView) findViewById(R.id.tv_reservstion_detail_relationship_with_patient);
		tv_reservstion_detail_phone_no = (TextView) findViewById(R.id.tv_reservstion_detail_phone_no);
		tv_reservstion_detail_email = (TextView) findViewById(R.id.tv_reservstion_detail_email);

		mRlDetailedDescription = (RelativeLayout) findViewById(R.id.rl_detailed_description);
		mLlDetailedDescription = (LinearLayout) findViewById(R.id.ll_detailed_description);
		mRlDesignatedSection = (RelativeLayout) findViewById(R.id.rl_designated_section);
		mLlDesignatedSection = (LinearLayout) findViewById(R.id.ll_designated_section);
		mRlSpareTime = (RelativeLayout) findViewById(R.id.rl_spare_time);
		mLlSpareTime = (LinearLayout) findViewById(R.id.ll_spare_time);

		// The title bar is constructed from the activity rather than looked up, then given the
		// detail heading; the back arrow iv_left is found separately.
		mTitle = new RightImageTitle(this);
		mTitle.setTitle(R.string.ui_reservations_appointment_detail);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		// Listeners are attached last because initListener dereferences view fields that must
		// already be bound.
		initListener();
	}

	@Override
	protected void refreshView() {

	}

	private void initListener() {
		// All four clickable views route to onClick, which tells them apart by id.
		iv_left.setOnClickListener(this);
		mRlDetailedDescription.setOnClickListener(this);
		mRlDesignatedSection.setOnClickListener(this);
		mRlSpareTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.rl_detailed_description:
			// Each section toggles the same way: a selected header is deselected and its body set
			// to GONE, otherwise the header is selected and the body shown.
			if (mRlDetailedDescription.isSelected()) {
				mRlDetailedDescription.setSelected(false);
				mLlDetailedDescription.setVisibility(View.GONE);
			} else {
				mRlDetailedDescription.setSelected(true);
				mLlDetailedDescription.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rl_designated_section:
			if (mRlDesignatedSection.isSelected()) {
				mRlDesignatedSection.setSelected(false);
				mLlDesignatedSection.setVisibility(View.GONE);
			} else {
				mRlDesignatedSection.setSelected(true);
				mLlDesignatedSection.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rl_spare_time:
			if (mRlSpareTime.isSelected()) {
				mRlSpareTime.setSelected(false);
				mLlSpareTime.setVisibility(View.GONE);
			} else {
				mRlSpareTime.setSelected(true);
				mLlSpareTime.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Only delegates to the base finish; the back arrow reaches it through onClick.
	 */
	@Override
	public void finish() {
		super.finish();
	}

}
