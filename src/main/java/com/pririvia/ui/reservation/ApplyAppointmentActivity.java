/*
 * Collects, checks and submits a hospital appointment request: the patient, a contact person, a
 * date range with half-day slots, a hospital or a free-text suggestion, a treatment card, symptoms
 * and a preferred language. getData picks the mode from the Intent. A "data" extra sets mIsModify
 * and loads detail under RESERVATIONDETAIL, a "dataList" extra sets mIsModifys and loads detail
 * under ASSRESERVATIONDETAIL, and the patient, contact and card-hospital lists are then always
 * requested. onSuccess switches on the request code each BaseAsyncTask was built with, fills the
 * form and the lists behind the pick-list popups. Calendar and hospital choices come back through
 * onActivityResult with request codes 2 and 3. Submitting runs isInformationAllReady and then
 * submitAppointment, which maps the displayed labels back to server codes.
 */
package com.pririvia.ui.reservation;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.$Gson$Types;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ContactsListInfoObj;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.obj.HospitalNeedCardObj;
import com.pririvia.obj.PatientInformationInfoObj;
import com.pririvia.obj.ReservationDetailInfoObj;
import com.pririvia.obj.ReservationsListInfoObj;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.ui.claims.CalendarActivity;
import com.pririvia.ui.hospital.HospitalSearchActivity;
import com.pririvia.util.DataConverter;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.LanguageHelper;
import com.pririvia.widget.RightImageTitle;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles the clicks of every view registered in initListener through one onClick switch on the
 * view id, so a new clickable view needs both a registration and a case.
 */
public class ApplyAppointmentActivity extends BaseInteractActivity implements View.OnClickListener {
    private RightImageTitle title;
    private ImageView iv_left;
    private ImageView iv_selector_user;
    private RelativeLayout mRlSelectedPatient;
    private TextView mTvPatientName;
    private TextView mTvPatientSex;
    private TextView mTvPatientType;
    /**
     * Held as an EditText so the ID number filled from a patient or a loaded appointment can still
     * be edited before submitting.
     */
    private EditText mTvPatientNo;
    private ImageView mIvContactsHead;
    private RelativeLayout mRlSelectedContacts;
    private TextView mTvContactsName;
    private TextView mTvContactsRelationship;
    private TextView mTvContactsPhone;
    private TextView mTvContactsEmail;
    private RelativeLayout mRlOneRecord;
    private ImageView mIvOneRecord;
    private LinearLayout mLlOneRecord;
    private RelativeLayout mRlTwoRecord;
    private ImageView mIvTwoRecord;
    private LinearLayout mLlTwoRecord;
    private RelativeLayout mRlThreeRecord;
    private ImageView mIvThreeRecord;
    private LinearLayout mLlTwoChecker;
    private LinearLayout mLlThreeRecord;
    private ImageView mIvChecker;
    private ImageView mIvNo;
    private ImageView mIvYes;
    private RelativeLayout mRlCheckerll;
    private ImageView mIvCheckerl;
    private RelativeLayout mRlStartTime;
    private TextView mTvStartTime;
    private RelativeLayout mRlStattToday;
    private RelativeLayout mRlEndTime;
    private TextView mTvEndTime;
    private RelativeLayout mRlEndToday;
    private ImageView mIvMshHelp;
    private ImageView mIvDetailHelp;
    private ImageView mIvDoctorHelp;
    private ImageView mIvBxTimeHelp;
    private Button mBtnCreatePeople;
    private Button mBtnSubmission;
    private TextView mTvHospitalLabel;
    private RelativeLayout mRlSuggestHospital;
    private EditText mEtSuggestHospitalMsg;
    private RelativeLayout mRlSelectHospital;
    private TextView mTvHospitalEn;
    private TextView mTvHospitalZh;

    private RelativeLayout mRlTreatCard;
    private EditText mEtTreatCard;
    private View mDividerTreatCard;
    private EditText mEtDetailSymptom;
    private EditText mEtPatientRequire;
    private EditText mEtOtherService;

    // 就诊语言
    private RelativeLayout mRlLanguageRequire;
    private TextView mTvLanguageRequire;

    // 主保人相关信息
    private ContactsListInfoObj infoContactsCustom;
    private ContactsListInfoObj contacts;
    private String name;
    private String email;
    private String phone;
    private String gx;

    // 选择与主保人关系
    private RelativeLayout mRlRelationship;
    private PopupWindow mSelectRelationshipWindow;

    /**
     * Created in findView together with patientNameList; onSuccess refills both from the same
     * reply so that a popup position indexes the same patient in each.
     */
    private List<PatientInformationInfoObj> list_patientinfo;
    /**
     * The patient last picked, or the first one returned on the first load; setUserInfo copies it
     * into the form only when it is picked from the popup.
     */
    private PatientInformationInfoObj infoObjCustom;
    private PatientInformationInfoObj custom;

    // 预约类型
    private ReservationsListInfoObj mData;
    /**
     * Detail loaded for the "data" mode; submitAppointment reads its hospital code when the user
     * has not picked another hospital.
     */
    private ReservationDetailInfoObj detailInfo;
    /**
     * The reservation passed as the "dataList" extra; its id drives loadReservationData and its
     * status is sent as appointStatus when mIsModify is false.
     */
    private ReservationsListInfoObj dataLists;
    /**
     * Detail loaded for the "dataList" mode, read back by submitAppointment for appointNo and
     * appointHos.
     */
    private ReservationDetailInfoObj detailListInfo;
    /**
     * Code of the hospital picked in onActivityResult case 3, taken from providersid or else from
     * linkkey. It stays null until a pick, which is why the modify paths in submitAppointment fall
     * back to the loaded detail's hospital.
     */
    private String mAppointHos;
    private String mLinkkey;
    /**
     * Set only by a hospital pick; a non-null value alone satisfies the hospital check in
     * isInformationAllReady. The two language fields declared below are a code as chosen in
     * selectLanguage and the hospital's supported codes, where null or empty means any code is
     * accepted.
     */
    private HospitalListObj mHospitalListObj;
    private HospitalListObj mHospitalListObjSC;
    // 当前选择的语种代码
    private String mLanguageCode;
    // 所选医院支持的语种代码
    private ArrayList<String> mSupportLanguages;

    /**
     * 是否为修改
     */
    private boolean mIsModify;
    /**
     * Set when the "dataList" extra is present. submitAppointment tests it before mIsModify for
     * appointNo and appointHos, so it wins when both extras arrive.
     */
    private boolean mIsModifys;
    /**
     * 是否建议医院
     */
    private boolean mIsHostopal;
    private boolean mIsHostopalsc;
    // 选择时间
    private TextView mTvStartInDay;
    private TextView mTvEndInDay;
    /**
     * Kept in fields so each item click listener can dismiss the popup it belongs to.
     */
    private PopupWindow mTimeStartWindow;
    private PopupWindow mTimeEndWindow;

    /**
     * Passes the layout to BaseInteractActivity, which inflates it; the views are then looked up
     * in findView.
     */
    public ApplyAppointmentActivity() {
        super(R.layout.act_apply_appointment);
    }

    /**
     * Every request issued here replies through this method. A success flag of "f" in any case
     * only shows the server's error text and nothing else changes, so the form and lists keep
     * their previous state.
     */
    @Override
    public void onSuccess(BaseModel res) {
        if (res.getSuccess().equalsIgnoreCase("f")) {
            showToast(res.getError_msg());
        } else {
            switch (res.getRequest_code()) {
                case GETPATIENTSLIST:
                    // The task was built with the type ArrayList<PatientInformationInfoObj>, which
                    // is what makes this unchecked cast hold.
                    List<PatientInformationInfoObj> infoResult = (ArrayList<PatientInformationInfoObj>) res.getResult();
                    // An empty or null reply leaves the previous lists as they were, so a popup
                    // opened later still shows the old names.
                    if (infoResult == null || infoResult.size() == 0) {
                        showToast(R.string.no_data);
                        return;
                    }
                    // patientNameList and list_patientinfo are rebuilt together so the same index
                    // refers to the same patient.
                    list_patientinfo.clear();
                    // Both lists are cleared first, so repeated loads replace entries instead of
                    // appending duplicates.
                    list_patientinfo.addAll(infoResult);
                    patientNameList.clear();
                    for (PatientInformationInfoObj i : list_patientinfo) {
                        patientNameList.add(i.getPatientName());
                    }
                    // On the first load only the first patient is stored, and the form stays blank
                    // with no popup shown. Once a patient is stored, each further load (started
                    // from a tap while the list was empty) opens the pick list straight away.
                    if (infoObjCustom == null) {
                        infoObjCustom = infoResult.get(0);
                    } else {
                        popPatientInfo();
                    }
                    break;
                case GETCONTACTSLIST:
                    // Same pattern as the patient list: contactsNameList and list_contactsinfo are
                    // rebuilt together so a popup position indexes both.
                    @SuppressWarnings("unchecked")
                    List<ContactsListInfoObj> result = (List<ContactsListInfoObj>) res.getResult();
                    // With no contacts the name list stays empty, so the next tap on the contact
                    // row requests the list again.
                    if (result == null || result.size() == 0) {
                        showToast(R.string.no_data);
                        return;
                    }

                    // Cleared before refilling so that a reload started by the contact head icon
                    // does not double the entries.
                    list_contactsinfo.clear();
                    list_contactsinfo.addAll(result);
                    contactsNameList.clear();
                    for (ContactsListInfoObj obj : list_contactsinfo) {
                        contactsNameList.add(obj.getContactPerson());
                    }
                    // First load stores the first contact without filling the form; any later load
                    // opens the pick list instead.
                    if (infoContactsCustom == null) {
                        infoContactsCustom = result.get(0);
                    } else {
                        popContactsInfo();
                    }
                    break;
                // Reply to addNewContacts. The returned id becomes mContactId, so the next save of
                // the contact sends it as "id", and the button changes to the update label.
                case ADD_NEW_CONTACTS:
                    // The outer branch has already excluded "f"; this further requires an explicit
                    // "t" before the returned id is trusted.
                    if (res.getSuccess().equalsIgnoreCase("t")) {
                        String id = (String) res.getResult();
                        if (id != null) {
                            mContactId = id;
                            if (!TextUtils.isEmpty(mContactId)) {
                                mBtnCreatePeople.setText(getString(R.string.update_contact_person));
                            }
                            showToast(R.string.ui_load_success);
                        }
                    }
                    break;
                // Hospitals that ask for a treatment card, consulted when a hospital is picked in
                // onActivityResult case 3.
                case HOSPITAL_NEED_CARD:
                    ArrayList<HospitalNeedCardObj> list = (ArrayList<HospitalNeedCardObj>) res.getResult();
                    // Appended rather than replaced, because getNeedCardHospitalList runs once per
                    // getData call.
                    mHospitalNeedCardList.addAll(list);
                    break;
                // Detail for the "data" mode. All three form sections are expanded and every field
                // is filled from the stored appointment, so the user edits an existing request
                // instead of starting empty.
                case RESERVATIONDETAIL:
                    //就诊情况展开
                    mLlOneRecord.setVisibility(View.VISIBLE);
                    mLlTwoRecord.setVisibility(View.VISIBLE);
                    mLlThreeRecord.setVisibility(View.VISIBLE);
                    // Kept in detailInfo so submitAppointment can reuse the stored hospital code
                    // if the user picks no new hospital.
                    detailInfo = (ReservationDetailInfoObj) res.getResult();
                    Log.d("H____", detailInfo.getAppointNo());
                    //就诊人证件号码
                    mTvPatientNo.setText(detailInfo.getPatientidNo());

                    // Gender codes map as "01" to male, "02" to female and any other non-empty
                    // code to other; an empty code leaves the field as it was. submitAppointment
                    // turns the labels back into "01", "02" and "03".
                    mTvPatientName.setText(detailInfo.getPatientName());
                    if (!TextUtils.isEmpty(detailInfo.getPatientGender())) {
                        if (detailInfo.getPatientGender().equalsIgnoreCase("01")) {
                            mTvPatientSex.setText(getResString(R.string.ui_reservations_gender_male));
                        } else if (detailInfo.getPatientGender().equalsIgnoreCase("02")) {
                            mTvPatientSex.setText(getResString(R.string.ui_reservations_gender_female));
                        } else {
                            mTvPatientSex.setText(getResString(R.string.ui_reservations_gender_other));
                        }
                    }

                    // ID type codes map to the same labels selectCardType offers. A code not
                    // listed, such as "03", shows the other label, which submitAppointment sends
                    // back as "10", so such a code is not preserved on resubmit.
                    if (!TextUtils.isEmpty(detailInfo.getPatientidType())) {
                        if (detailInfo.getPatientidType().equalsIgnoreCase("01")) {
                            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_id_cord));
                        } else if (detailInfo.getPatientidType().equalsIgnoreCase("02")) {
                            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_passport));
                        } else if (detailInfo.getPatientidType().equalsIgnoreCase("04")) {
                            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_birth_card));
                        } else if (detailInfo.getPatientidType().equalsIgnoreCase("05")) {
                            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_driver_license));
                        } else if (detailInfo.getPatientidType().equalsIgnoreCase("06")) {
                            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_military_id));
                        } else if (detailInfo.getPatientidType().equalsIgnoreCase("07")) {
                            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_pass_hk_mc_tv));
                        } else if (detailInfo.getPatientidType().equalsIgnoreCase("08")) {
                            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_residence_book));
                        } else if (detailInfo.getPatientidType().equalsIgnoreCase("09")) {
                            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_social_card));
                        } else {
                            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_other));
                        }
                    }
                    // The ID number is written a second time here, after the type.
                    mTvPatientNo.setText(detailInfo.getPatientidNo());
                    // 是否建议医院
                    if ("01".equals(detailInfo.getIsrecommendHos())) {
                        // An "01" flag turns on suggestion mode: the checker is selected, the
                        // free-text suggestion row shows the stored text, and the hospital label
                        // is hidden but keeps its space.
                        mIvChecker.setSelected(true);
                        mRlSuggestHospital.setVisibility(View.VISIBLE);
                        mEtSuggestHospitalMsg.setVisibility(View.VISIBLE);
                        mEtSuggestHospitalMsg.setText(detailInfo.getRecommendHos());
                        mTvHospitalLabel.setVisibility(View.INVISIBLE);
                    } else {
                        mIvChecker.setSelected(false);
                        mRlSuggestHospital.setVisibility(View.GONE);
                        mTvHospitalLabel.setVisibility(View.VISIBLE);
                    }
                    //就诊时间
                    mTvStartTime.setText(detailInfo.getexpectedTimeFrom()); // 起始时间
                    // Dates are shown as received; onActivityResult is the only place start_date
                    // and end_date are set, so selectIsSameDay stays false for a loaded
                    // appointment until the calendar is used.
                    mTvEndTime.setText(detailInfo.getexpectedTimeTo()); // 结束
                    //就诊时间段（上午、下午、全天）
                    if (detailInfo != null) {
                        // Interval codes "AM" and "PM" map to morning and afternoon and anything
                        // else to all day, which mirrors the "AM", "PM" and "All day" codes
                        // submitAppointment sends. The end interval is only read when a start
                        // interval exists.
                        if (!TextUtils.isEmpty(detailInfo.getexpectedTimeFromInterval())) {
                            String startday = detailInfo.getexpectedTimeFromInterval();
                            if (startday.equals("AM")) {
                                mTvStartInDay.setText(getResString(R.string.ui_reservations_morning));
                            } else if (startday.equals("PM")) {
                                mTvStartInDay.setText(getResString(R.string.ui_reservations_afternoon));
                            } else {
                                mTvStartInDay.setText(getResString(R.string.ui_reservations_all_day));
                            }

                            String endDay = detailInfo.getexpectedTimeToInterval();
                            if (endDay.equals("AM")) {
                                mTvEndInDay.setText(getResString(R.string.ui_reservations_morning));
                            } else if (endDay.equals("PM")) {
                                mTvEndInDay.setText(getResString(R.string.ui_reservations_afternoon));
                            } else {
                                mTvEndInDay.setText(getResString(R.string.ui_reservations_all_day));
                            }
                        }
                    }
                    // 就诊医院中英文名称
                    mTvHospitalEn.setText(detailInfo.getAppointHosEname());
                    // Only the names are shown here; mAppointHos stays null, so submitAppointment
                    // sends the hospital code stored in detailInfo unless another hospital is
                    // picked.
                    mTvHospitalZh.setText(detailInfo.getAppointHosCname());
                    Log.d("xx__", "appointhos:" + detailInfo.getAppointHos());
                    //有没有就诊卡
                    if (!TextUtils.isEmpty(detailInfo.getFirstDiagnose())) {
                        // 已有就诊卡
                        if (detailInfo.getFirstDiagnose().equalsIgnoreCase("02") && !TextUtils.isEmpty(detailInfo.getAppointHos())) {
                            // When the first-diagnose code is "02" and the stored hospital is one
                            // of these four codes, the card label is shown; any other hospital
                            // hides it. The same four codes are tested again in the iv_no click
                            // and in isInformationAllReady.
                            if (detailInfo.getAppointHos().equalsIgnoreCase("P00000963") || detailInfo.getAppointHos().equalsIgnoreCase("P00001038") || detailInfo.getAppointHos().equalsIgnoreCase("P00001063") || detailInfo.getAppointHos().equalsIgnoreCase("P00000216")) {
                                mTvTreatCardLabel.setVisibility(View.VISIBLE);
                            } else {
                                mTvTreatCardLabel.setVisibility(View.GONE);
                            }
                        }
                    }
                    // 是否有就诊卡
                    if (TextUtils.isEmpty(detailInfo.getMedicalcardNo())) {
                        // 无就诊卡
                        mIvNo.setSelected(false);
                        // An empty card number selects the yes icon and hides the card row; a
                        // stored number selects the no icon and shows it in the card field.
                        // submitAppointment sends firstDiagnose "01" only while the yes icon is
                        // selected.
                        mIvYes.setSelected(true);
                        mRlTreatCard.setVisibility(View.GONE);
                        mDividerTreatCard.setVisibility(View.GONE);
                    } else {
                        mIvNo.setSelected(true);
                        mIvYes.setSelected(false);
                        mEtTreatCard.setText(detailInfo.getMedicalcardNo());
                        mRlTreatCard.setVisibility(View.VISIBLE);
                        mDividerTreatCard.setVisibility(View.VISIBLE);
                    }
                    //症状描述
                    mEtDetailSymptom.setText(detailInfo.getDetailedSymptom());
                    //就诊语言
                    if (detailInfo != null) {
                        // Language codes are accepted with or without a leading zero, so "5" and
                        // "05" both show Korean; anything else non-empty shows the other label. In
                        // this mode mLanguageCode is not set, unlike the ASSRESERVATIONDETAIL
                        // branch below.
                        String speicalService = detailInfo.getSpeicalService();
                        Log.d("mkmk__", "就诊语言" + speicalService);
                        if (!TextUtils.isEmpty(speicalService)) {
                            if (detailInfo.getSpeicalService().equalsIgnoreCase("1") || detailInfo.getSpeicalService().equalsIgnoreCase("01")) {
                                mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_chinese));
                            } else if (detailInfo.getSpeicalService().equalsIgnoreCase("2") || detailInfo.getSpeicalService().equalsIgnoreCase("02")) {
                                mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_english));
                            } else if (detailInfo.getSpeicalService().equalsIgnoreCase("3") || detailInfo.getSpeicalService().equalsIgnoreCase("03")) {
                                mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_japanese));
                            } else if (detailInfo.getSpeicalService().equalsIgnoreCase("5") || detailInfo.getSpeicalService().equalsIgnoreCase("05")) {
                                mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_korean));
                            } else {
                                mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_other));
                            }
                        }
                    }
                    //个人其他要求
                    mEtPatientRequire.setText(detailInfo.getPatientRequire());
                    //其他就诊服务
                    mEtOtherService.setText(detailInfo.getOtherService());
                    //联系人姓名
                    mTvContactsName.setText(detailInfo.getContactPerson());
                    //联系人关系
                    mTvContactsRelationship.setText(DataConverter.getRelationshipByCode(getResources(), detailInfo.getRelPatient()));
                    //联系人手机号
                    mTvContactsPhone.setText(detailInfo.getPatientMobile());
                    //联系人邮箱
                    mTvContactsEmail.setText(detailInfo.getPatientEmail());
                    // Reply for the "dataList" mode, filling the same fields into detailListInfo.
                    // Unlike the branch above it restores no dates and no half-day slots, so the
                    // user has to pick them again before validation passes.
                    break;
                case ASSRESERVATIONDETAIL:
                    //就诊情况展开
                    mLlOneRecord.setVisibility(View.VISIBLE);
                    mLlTwoRecord.setVisibility(View.VISIBLE);
                    mLlThreeRecord.setVisibility(View.VISIBLE);
                    // Kept in detailListInfo; submitAppointment reads its hospital code when
                    // mIsModifys is set.
                    detailListInfo = (ReservationDetailInfoObj) res.getResult();
                    Log.d("H____", detailListInfo.getAppointNo());
                //就诊人证件号码
                mTvPatientNo.setText(detailListInfo.getPatientidNo());

                // The gender and ID type mappings below repeat the RESERVATIONDETAIL branch, so a
                // change to one code table has to be made in both places and in submitAppointment.
                mTvPatientName.setText(detailListInfo.getPatientName());
                if (!TextUtils.isEmpty(detailListInfo.getPatientGender())) {
                    if (detailListInfo.getPatientGender().equalsIgnoreCase("01")) {
                        mTvPatientSex.setText(getResString(R.string.ui_reservations_gender_male));
                    } else if (detailListInfo.getPatientGender().equalsIgnoreCase("02")) {
                        mTvPatientSex.setText(getResString(R.string.ui_reservations_gender_female));
                    } else {
                        mTvPatientSex.setText(getResString(R.string.ui_reservations_gender_other));
                    }
                }

                if (!TextUtils.isEmpty(detailListInfo.getPatientidType())) {
                    if (detailListInfo.getPatientidType().equalsIgnoreCase("01")) {
                        mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_id_cord));
                    } else if (detailListInfo.getPatientidType().equalsIgnoreCase("02")) {
                        mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_passport));
                    } else if (detailListInfo.getPatientidType().equalsIgnoreCase("04")) {
                        mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_birth_card));
                    } else if (detailListInfo.getPatientidType().equalsIgnoreCase("05")) {
                        mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_driver_license));
                    } else if (detailListInfo.getPatientidType().equalsIgnoreCase("06")) {
                        mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_military_id));
                    } else if (detailListInfo.getPatientidType().equalsIgnoreCase("07")) {
                        mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_pass_hk_mc_tv));
                    } else if (detailListInfo.getPatientidType().equalsIgnoreCase("08")) {
                        mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_residence_book));
                    } else if (detailListInfo.getPatientidType().equalsIgnoreCase("09")) {
                        mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_social_card));
                    } else {
                        mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_other));
                    }
                }
                mTvPatientNo.setText(detailListInfo.getPatientidNo());
                // 是否建议医院
                if ("01".equals(detailListInfo.getIsrecommendHos())) {
                    // A suggested hospital ("01") shows the suggestion text and hides the hospital
                    // label, as in the branch above.
                    mIvChecker.setSelected(true);
                    mRlSuggestHospital.setVisibility(View.VISIBLE);
                    mEtSuggestHospitalMsg.setVisibility(View.VISIBLE);
                    mEtSuggestHospitalMsg.setText(detailListInfo.getRecommendHos());
                    mTvHospitalLabel.setVisibility(View.INVISIBLE);
                } else {
                    mIvChecker.setSelected(false);
                    mRlSuggestHospital.setVisibility(View.GONE);
                    mTvHospitalLabel.setVisibility(View.VISIBLE);
                }
                // 就诊医院中英文名称
                    Log.d("H_M", "appointhos:" + detailListInfo.getAppointHos());
                // As in the other mode, mAppointHos is not set from the detail, so
                // submitAppointment falls back to detailListInfo's hospital code.
                mTvHospitalEn.setText(detailListInfo.getAppointHosEname());
                mTvHospitalZh.setText(detailListInfo.getAppointHosCname());
                //有没有就诊卡
                if (!TextUtils.isEmpty(detailListInfo.getFirstDiagnose())) {
                    // 已有就诊卡
                    if (detailListInfo.getFirstDiagnose().equalsIgnoreCase("02") && !TextUtils.isEmpty(detailListInfo.getAppointHos())) {
                        if (detailListInfo.getAppointHos().equalsIgnoreCase("P00000963") || detailListInfo.getAppointHos().equalsIgnoreCase("P00001038") || detailListInfo.getAppointHos().equalsIgnoreCase("P00001063") || detailListInfo.getAppointHos().equalsIgnoreCase("P00000216")) {
                            mTvTreatCardLabel.setVisibility(View.VISIBLE);
                        } else {
                            mTvTreatCardLabel.setVisibility(View.GONE);
                        }
                    }
                }
                // 是否有就诊卡
                if (TextUtils.isEmpty(detailListInfo.getMedicalcardNo())) {
                    // 无就诊卡
                    mIvNo.setSelected(false);
                    mIvYes.setSelected(true);
                    mRlTreatCard.setVisibility(View.GONE);
                    mDividerTreatCard.setVisibility(View.GONE);
                } else {
                    mIvNo.setSelected(true);
                    mIvYes.setSelected(false);
                    mEtTreatCard.setText(detailListInfo.getMedicalcardNo());
                    mRlTreatCard.setVisibility(View.VISIBLE);
                    mDividerTreatCard.setVisibility(View.VISIBLE);
                }
                //症状描述
                mEtDetailSymptom.setText(detailListInfo.getDetailedSymptom());
                //就诊语言
                mLanguageCode = detailListInfo.getSpeicalService();
                // mLanguageCode holds the code exactly as received, so a later hospital pick whose
                // supported list lacks it clears the shown language.
                if (detailListInfo != null) {
                    String speicalService = detailListInfo.getSpeicalService();
                    Log.d("mkmk__", "就诊语言" + speicalService);
                    if (!TextUtils.isEmpty(speicalService)) {
                        if (detailListInfo.getSpeicalService().equalsIgnoreCase("1") || detailListInfo.getSpeicalService().equalsIgnoreCase("01")) {
                            mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_chinese));
                        } else if (detailListInfo.getSpeicalService().equalsIgnoreCase("2") || detailListInfo.getSpeicalService().equalsIgnoreCase("02")) {
                            mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_english));
                        } else if (detailListInfo.getSpeicalService().equalsIgnoreCase("3") || detailListInfo.getSpeicalService().equalsIgnoreCase("03")) {
                            mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_japanese));
                        } else if (detailListInfo.getSpeicalService().equalsIgnoreCase("5") || detailListInfo.getSpeicalService().equalsIgnoreCase("05")) {
                            mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_korean));
                        } else {
                            mTvLanguageRequire.setText(getString(R.string.ui_reservations_preferred_selected_language_other));
                        }
                    }
                }
                //个人其他要求
                mEtPatientRequire.setText(detailListInfo.getPatientRequire());
                //其他就诊服务
                mEtOtherService.setText(detailListInfo.getOtherService());
                //联系人姓名
                mTvContactsName.setText(detailListInfo.getContactPerson());
                //联系人关系
                mTvContactsRelationship.setText(DataConverter.getRelationshipByCode(getResources(), detailListInfo.getRelPatient()));
                //联系人手机号
                mTvContactsPhone.setText(detailListInfo.getPatientMobile());
                //联系人邮箱
                mTvContactsEmail.setText(detailListInfo.getPatientEmail());
                break;
                case SUBMIT_RESERVATION:
                    // A non-empty appointment number counts as success; closing the tip dialog
                    // finishes the activity. An empty number shows nothing, and the form stays
                    // open.
                    String appointNo = (String) res.getResult();
                    Log.i("appointment_log", "appointNo: " + appointNo);
                    if (!TextUtils.isEmpty(appointNo)) {
                        DialogUtil.getTipDialog(this, getResString(R.string.ui_comit_success), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置联系人信息
     * @param infoContactsCustom
     */
    private void setContactsInfo(ContactsListInfoObj infoContactsCustom) {
        // Fills name, phone and email from the picked contact. A non-empty relationship is
        // cleared, so the user has to choose one again through selectRelationship before
        // isInformationAllReady or addNewContacts will accept the contact.
        mTvContactsName.setText(infoContactsCustom.getContactPerson());
        mTvContactsPhone.setText(infoContactsCustom.getPatientMobile());
        mTvContactsEmail.setText(infoContactsCustom.getPatientEmail());
        if (!TextUtils.isEmpty(mTvContactsRelationship.getText())) {
            mTvContactsRelationship.setText("");
        }
    }

    /**
     * Created in findView; the pick-list code in onSuccess and onClick expects findView to have
     * run first.
     */
    private ArrayList<String> patientNameList;

    /**
     * Assigned on each popPatientInfo call so the item listener can dismiss the popup that is
     * open.
     */
    private PopupWindow mPatientPopupWindow = null;
    private ArrayList<String> contactsNameList = new ArrayList<String>();

    /**
     * Shows the patient names in a popup anchored to the title's left icon. A pick copies that
     * patient into the form through setUserInfo.
     */
    private void popPatientInfo() {
        mPatientPopupWindow = DialogUtil.getWindow(this, patientNameList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list_patientinfo, which stays aligned with patientNameList.
                infoObjCustom = list_patientinfo.get(position);
                setUserInfo(infoObjCustom);
                mPatientPopupWindow.dismiss();
            }
        }, title.getIv_left(), true);
    }

    /**
     * Nulled after a pick; popContactsInfo creates a new window on every call.
     */
    private PopupWindow mContactsPopupWindowWindow = null;
    private List<ContactsListInfoObj> list_contactsinfo = new ArrayList<ContactsListInfoObj>();

    /**
     * Opens the contact names as a pick list. A pick stores the contact and its id, so the create
     * button becomes an update of that contact, and then fills the contact fields.
     */
    private void popContactsInfo() {
        mContactsPopupWindowWindow = DialogUtil.getWindow(this, contactsNameList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                infoContactsCustom = list_contactsinfo.get(position);
                // Taking the id here means a later addNewContacts sends it as "id" and updates
                // this contact instead of creating a new one.
                mContactId = list_contactsinfo.get(position).getId();
                if (!TextUtils.isEmpty(mContactId)) {
                    mBtnCreatePeople.setText(getString(R.string.update_contact_person));
                }
                setContactsInfo(infoContactsCustom);
                mContactsPopupWindowWindow.dismiss();
                mContactsPopupWindowWindow = null;
            }
        }, title.getIv_left(), true);
    }

    @Override
    protected void getData() {
        // The "data" extra marks a modification of an existing reservation and starts its detail
        // request at once.
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            mData = (ReservationsListInfoObj) data;
            Log.d("appointNo__", mData.getAppointNo());
            mIsModify = true;
            loadExtraData();
        }

        // A "dataList" extra is checked independently, so both modes can be active together;
        // submitAppointment then lets mIsModifys decide appointNo and appointHos.
        Serializable dataList = getIntent().getSerializableExtra("dataList");
        if (dataList != null) {
            dataLists = (ReservationsListInfoObj) dataList;
            mIsModifys = true;
            loadReservationData();
        }
        // These three list requests are issued on every call, whether or not a detail request was
        // started above.
        getPatientInformation();
        getContactsList();
        getNeedCardHospitalList();
    }

    /**
     * 调用接口，获取需要就诊卡的医院列表
     */
    private void getNeedCardHospitalList() {
        // A parameterized ArrayList<HospitalNeedCardObj> type is built with Gson's helper so the
        // task can deserialize a generic list, which a plain Class object cannot describe.
        java.lang.reflect.Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, HospitalNeedCardObj.class);
        BaseAsyncTask<ArrayList<HospitalNeedCardObj>> task = new BaseAsyncTask<ArrayList<HospitalNeedCardObj>>(this, t, InterfaceFinals.HOSPITAL_NEED_CARD);
        // beanName and methodName choose the server operation; this request carries no other
        // parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appappointservice");
        params.put("methodName", "appWebHosSearch");
        task.execute(params);
    }

    /**
     * 加载主要的数据
     */
    private void loadExtraData() {
        // A single ReservationDetailInfoObj is expected, so the plain class is enough as the type.
        java.lang.reflect.Type t = ReservationDetailInfoObj.class;
        BaseAsyncTask<ReservationDetailInfoObj> task = new BaseAsyncTask<ReservationDetailInfoObj>(this, t, InterfaceFinals.RESERVATIONDETAIL);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appappointservice");
        params.put("methodName", "appWebAppointDetail");
        // The id of the reservation passed as "data" selects the detail to load.
        params.put("id", String.valueOf(mData.getId()));
        task.execute(params);
    }

    /**
     * Same server call as loadExtraData, but with the "dataList" reservation's id and its own
     * request code, so the reply lands in the ASSRESERVATIONDETAIL branch and fills
     * detailListInfo.
     */
    private void loadReservationData() {
        java.lang.reflect.Type t = ReservationDetailInfoObj.class;
        BaseAsyncTask<ReservationDetailInfoObj> task = new BaseAsyncTask<ReservationDetailInfoObj>(this, t, InterfaceFinals.ASSRESERVATIONDETAIL);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appappointservice");
        params.put("methodName", "appWebAppointDetail");
        params.put("id", String.valueOf(dataLists.getId()));
        task.execute(params);
    }

    /**
     * 调用接口，获当前账号下的所有家庭联系人信息
     */
    private void getContactsList() {
        // Contacts come back as an ArrayList<ContactsListInfoObj>, which the GETCONTACTSLIST
        // branch casts to a List.
        java.lang.reflect.Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ContactsListInfoObj.class);
        BaseAsyncTask<List<ContactsListInfoObj>> task = new BaseAsyncTask<List<ContactsListInfoObj>>(this, t, InterfaceFinals.GETCONTACTSLIST);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appappointservice");
        params.put("methodName", "appWebContactsSearch");
        // Contacts are fetched for the logged-in member, identified by the employee id from
        // getUserData.
        params.put("memberId", getUserData().getEmployeeid());
        task.execute(params);
    }

    /**
     * 调用接口，获当前账号下所有家庭成员信息
     */
    private void getPatientInformation() {
        // Patients are fetched for the same member id as the contacts and land in the
        // GETPATIENTSLIST branch.
        java.lang.reflect.Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, PatientInformationInfoObj.class);
        BaseAsyncTask<List<PatientInformationInfoObj>> task = new BaseAsyncTask<List<PatientInformationInfoObj>>(this, t, InterfaceFinals.GETPATIENTSLIST);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appappointservice");
        params.put("methodName", "appWebAppointVisit");
        params.put("memberId", getUserData().getEmployeeid());
        task.execute(params);
    }

    @Override
    protected void findView() {
        // The patient lists are created here rather than at declaration; onSuccess and onClick use
        // them.
        patientNameList = new ArrayList<>();
        list_patientinfo = new ArrayList<>();
        // The title widget supplies the left icon that every popup in this activity is anchored
        // to.
        title = new RightImageTitle(this);
        title.setTitle(R.string.ui_apply_appointment);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_selector_user = (ImageView) findViewById(R.id.iv_selector_user);
        //就诊人相关信息
        mRlSelectedPatient = (RelativeLayout) findViewById(R.id.rl_selected_patient);
        mTvPatientName = (TextView) findViewById(R.id.tv_patientName);
        mTvPatientSex = (TextView) findViewById(R.id.tv_patient_sex);
        mTvPatientType = (TextView) findViewById(R.id.tv_patient_type);
        mTvPatientNo = (EditText) findViewById(R.id.tv_patient_no);
        //联系人信息
        mIvContactsHead = (ImageView) findViewById(R.id.iv_contacts_head);
        mRlSelectedContacts = (RelativeLayout) findViewById(R.id.rl_selected_contacts);
        // The contact name, phone and email views are cast to EditText, so the user can type a
        // contact instead of picking one.
        mTvContactsName = (EditText) findViewById(R.id.tv_contacts_name);
        mTvContactsRelationship = (TextView) findViewById(R.id.tv_contacts_relationship);
        mTvContactsPhone = (EditText) findViewById(R.id.tv_contacts_phone);
        mTvContactsEmail = (EditText) findViewById(R.id.tv_contacts_email);
        //就诊情况
        mRlOneRecord = (RelativeLayout) findViewById(R.id.rl_one_record);
        mIvOneRecord = (ImageView) findViewById(R.id.iv_one_record);
        mLlOneRecord = (LinearLayout) findViewById(R.id.ll_one_record);
        // Section one starts expanded with its arrow selected; the toggles in onClick rely on
        // selection matching visibility.
        mIvOneRecord.setSelected(true);
        mLlOneRecord.setVisibility(View.VISIBLE);


        mRlTwoRecord = (RelativeLayout) findViewById(R.id.rl_two_record);
        mIvTwoRecord = (ImageView) findViewById(R.id.iv_two_record);
        mLlTwoRecord = (LinearLayout) findViewById(R.id.ll_two_record);

        mRlThreeRecord = (RelativeLayout) findViewById(R.id.rl_three_record);
        mIvThreeRecord = (ImageView) findViewById(R.id.iv_three_record);
        mLlThreeRecord = (LinearLayout) findViewById(R.id.ll_three_record);
        //是否建议选择医院
        mIvChecker = (ImageView) findViewById(R.id.iv_checker);
        mLlTwoChecker = (LinearLayout) findViewById(R.id.ll_two_checker);
        mTvHospitalLabel = (TextView) findViewById(R.id.tv_hospital_label);
        //有无就诊卡
        mIvNo = (ImageView) findViewById(R.id.iv_no);
        mIvYes = (ImageView) findViewById(R.id.iv_yes);
        // The yes icon starts selected, so a new request sends firstDiagnose "01" and hides the
        // card row until the user chooses no.
        mIvYes.setSelected(true);

        mRlCheckerll = (RelativeLayout) findViewById(R.id.rl_checker_11);
        mIvCheckerl = (ImageView) findViewById(R.id.iv_checker_1);
        mRlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        mTvStartTime = (TextView) findViewById(R.id.tv_startTime);
        mRlStattToday = (RelativeLayout) findViewById(R.id.rl_start_today);

        mRlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_endTime);
        mRlEndToday = (RelativeLayout) findViewById(R.id.rl_end_today);
        mIvMshHelp = (ImageView) findViewById(R.id.iv_msh_help);
        mIvDetailHelp = (ImageView) findViewById(R.id.iv_detail_help);
        mIvDoctorHelp = (ImageView) findViewById(R.id.iv_doctor_help);
        mIvBxTimeHelp = (ImageView) findViewById(R.id.iv_bx_time_help);
        mBtnCreatePeople = (Button) findViewById(R.id.btn_create_people);
        mBtnSubmission = (Button) findViewById(R.id.btn_submission);
        // 建议医院
        mRlSuggestHospital = (RelativeLayout) findViewById(R.id.rl_suggest_hospital);
        mEtSuggestHospitalMsg = (EditText) findViewById(R.id.et_suggest_hospital_msg);
        mRlSelectHospital = (RelativeLayout) findViewById(R.id.rl_select_hospital);
        // 就诊卡信息和症状描述
        mRlTreatCard = (RelativeLayout) findViewById(R.id.rl_treat_card);
        mEtTreatCard = (EditText) findViewById(R.id.et_treat_card);
        mDividerTreatCard = (View) findViewById(R.id.treat_card_divider);
        mEtDetailSymptom = (EditText) findViewById(R.id.et_detailed_symptom);
        mEtPatientRequire = (EditText) findViewById(R.id.et_patient_require);
        mEtOtherService = (EditText) findViewById(R.id.et_other_service);
        // 选择的语言
        mRlLanguageRequire = (RelativeLayout) findViewById(R.id.rl_language_require);
        mTvLanguageRequire = (TextView) findViewById(R.id.tv_language_require);
        // 选择的医院名称
        mTvHospitalEn = (TextView) findViewById(R.id.tv_hospital_en);
        mTvHospitalZh = (TextView) findViewById(R.id.tv_hospital_cn);
        // 选择关系
        mRlRelationship = (RelativeLayout) findViewById(R.id.rl_contacts_relationship);
        // 选在一天中的开始时间和结束时间
        mTvStartInDay = (TextView) findViewById(R.id.tv_start_time_in_day);
        mTvEndInDay = (TextView) findViewById(R.id.tv_end_time_in_day);
        mTvTreatCardLabel = (TextView) findViewById(R.id.tv_treat_card_label);
        rl_select_card_type = (RelativeLayout) findViewById(R.id.rl_select_card_type);
        // Listeners are attached last, after every view they reference has been found.
        initListener();
    }

    /**
     * Routes each tappable view to onClick; a view added to the layout needs a line here as well
     * as a case in the switch.
     */
    private void initListener() {
        iv_left.setOnClickListener(this);
        iv_selector_user.setOnClickListener(this);
        mRlSelectedPatient.setOnClickListener(this);
        mIvContactsHead.setOnClickListener(this);
        mRlSelectedContacts.setOnClickListener(this);
        mRlOneRecord.setOnClickListener(this);
        mRlTwoRecord.setOnClickListener(this);
        mRlThreeRecord.setOnClickListener(this);
        mLlTwoChecker.setOnClickListener(this);
        mIvNo.setOnClickListener(this);
        mIvYes.setOnClickListener(this);
        mRlCheckerll.setOnClickListener(this);
        mBtnSubmission.setOnClickListener(this);
        mRlStartTime.setOnClickListener(this);
        mIvMshHelp.setOnClickListener(this);
        mIvDetailHelp.setOnClickListener(this);
        mIvDoctorHelp.setOnClickListener(this);
        mIvBxTimeHelp.setOnClickListener(this);
        mBtnCreatePeople.setOnClickListener(this);
        mRlEndTime.setOnClickListener(this);
        mRlSelectHospital.setOnClickListener(this);
        mRlLanguageRequire.setOnClickListener(this);
        mRlRelationship.setOnClickListener(this);
        mRlEndToday.setOnClickListener(this);
        mRlStattToday.setOnClickListener(this);
        rl_select_card_type.setOnClickListener(this);
    }

    /**
     * Nothing is refreshed here; the form updates directly in onSuccess and onActivityResult.
     */
    @Override
    protected void refreshView() {

    }

    /**
     * Raw "yyyy-MM-dd" strings from the calendar. onActivityResult assigns them before its checks,
     * so they hold the last pick even when the date fields were left unchanged.
     */
    private String start_date;
    private String end_date;
    private boolean isChekcer = true;

    @Override
    public void onClick(View v) {
        // Each section header toggles both its arrow's selected state and its body's visibility,
        // keeping them in step.
        switch (v.getId()) {
            // 就诊人信息一
            case R.id.rl_one_record:
                if (mIvOneRecord.isSelected()) {
                    mIvOneRecord.setSelected(false);
                    mLlOneRecord.setVisibility(View.GONE);
                } else {
                    mIvOneRecord.setSelected(true);
                    mLlOneRecord.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_selector_user:
                // With no names loaded yet the list is requested; the reply opens the popup only
                // if a patient was already stored.
                if (patientNameList == null || patientNameList.size() == 0) {
                    getPatientInformation();
                } else {
                    popPatientInfo();
                }
                break;
            case R.id.rl_selected_patient:
                if (patientNameList == null || patientNameList.size() == 0) {
                    getPatientInformation();
                } else {
                    popPatientInfo();
                }
            break;
            case R.id.rl_select_card_type:
                selectCardType();
                break;
            // 就诊信息二
            case R.id.rl_two_record:
                if (mIvTwoRecord.isSelected()) {
                    mIvTwoRecord.setSelected(false);
                    mLlTwoRecord.setVisibility(View.GONE);
                } else {
                    mIvTwoRecord.setSelected(true);
                    mLlTwoRecord.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_start_time:
            case R.id.rl_end_time:

                // Both date rows open the same calendar, pre-set with the current range, under
                // request code 2.
                SelectDateModel s = new SelectDateModel();
                s.setStart_date(start_date);
                s.setEnd_date(end_date);
                startActivityForResult(CalendarActivity.class, s, 2);
                break;

            // 选在一天中的开始和结束时间
            case R.id.rl_start_today:
                // The start slot always offers all day and morning. Afternoon is added unless both
                // dates are the same day and the end slot is already morning. Example: same day
                // with end morning gives two choices, so the start cannot fall after the end.
                final ArrayList<String> timeList = new ArrayList<>();
                timeList.add(getString(R.string.ui_reservations_all_day));
                timeList.add(getString(R.string.ui_reservations_morning));
                if (!selectIsSameDay() || textEmpty(mTvEndInDay) || !mTvEndInDay.getText().toString().equalsIgnoreCase(getString(R.string.ui_reservations_morning))) {
                    timeList.add(getString(R.string.ui_reservations_afternoon));
                }

                mTimeStartWindow = DialogUtil.getWindow(ApplyAppointmentActivity.this, timeList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTvStartInDay.setText(timeList.get(position));
                        mTimeStartWindow.dismiss();
                    }
                }, mRlStattToday);
                break;
            case R.id.rl_end_today:
                // The end slot offers all day only on a same-day range whose start is all day.
                // Morning is added unless the range is one day starting in the afternoon, and
                // afternoon is always added. Example: same day with start afternoon leaves only
                // afternoon; different days give morning and afternoon.
                final ArrayList<String> endTimeList = new ArrayList<>();
                if (selectIsSameDay() && mTvStartInDay.getText().toString().equalsIgnoreCase(getString(R.string.ui_reservations_all_day))) {
                    endTimeList.add(getString(R.string.ui_reservations_all_day));
                }
                if (!selectIsSameDay() || textEmpty(mTvStartInDay) || !mTvStartInDay.getText().toString().equalsIgnoreCase(getString(R.string.ui_reservations_afternoon))) {
                    endTimeList.add(getString(R.string.ui_reservations_morning));
                }
                endTimeList.add(getString(R.string.ui_reservations_afternoon));
                mTimeEndWindow = DialogUtil.getWindow(ApplyAppointmentActivity.this, endTimeList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTvEndInDay.setText(endTimeList.get(position));
                        mTimeEndWindow.dismiss();
                    }
                }, mRlEndToday);
                break;

            case R.id.ll_two_checker:
                // Turning suggestion mode on shows the free-text suggestion row and makes the
                // hospital label invisible but still laid out. isInformationAllReady then asks for
                // suggestion text instead of a picked hospital.
                if (mIvChecker.isSelected()) {
                    mIvChecker.setSelected(false);
                    mRlSuggestHospital.setVisibility(View.GONE);
                    mTvHospitalLabel.setVisibility(View.VISIBLE);
                } else {
                    mIvChecker.setSelected(true);
                    mRlSuggestHospital.setVisibility(View.VISIBLE);
                    mTvHospitalLabel.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_msh_help:
                DialogUtil.getTipDialog(this, getResString(R.string.ui_msh_help)).show();
                break;
            // Opens the hospital search; its result is handled in onActivityResult case 3.
            case R.id.rl_select_hospital:
                selectAppointHospital();
                break;
            case R.id.iv_no:
                // Choosing no shows the card row and its divider. The card label is updated only
                // when a hospital code is known; then it shows for the four listed codes and hides
                // for others. Choosing no again flips back to yes.
                if (mIvNo.isSelected()) {
                    mIvNo.setSelected(false);
                    mIvYes.setSelected(true);
                    mRlTreatCard.setVisibility(View.GONE);
                    mDividerTreatCard.setVisibility(View.GONE);
                } else {
                    mIvNo.setSelected(true);
                    mIvYes.setSelected(false);
                    mRlTreatCard.setVisibility(View.VISIBLE);
                    mDividerTreatCard.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mAppointHos)) {
                        if (mAppointHos.equalsIgnoreCase("P00000963") || (mAppointHos.equalsIgnoreCase("P00001038")) || mAppointHos.equalsIgnoreCase("P00001063") || mAppointHos.equalsIgnoreCase("P00000216")) {
                            mTvTreatCardLabel.setVisibility(View.VISIBLE);
                        } else {
                            mTvTreatCardLabel.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Mirror of the iv_no case: both icons are set on every click, so after either one
            // exactly one of them is selected.
            case R.id.iv_yes:
                if (mIvYes.isSelected()) {
                    mIvYes.setSelected(false);
                    mIvNo.setSelected(true);
                    mRlTreatCard.setVisibility(View.VISIBLE);
                    mDividerTreatCard.setVisibility(View.VISIBLE);
                } else {
                    mIvYes.setSelected(true);
                    mIvNo.setSelected(false);
                    mRlTreatCard.setVisibility(View.GONE);
                    mDividerTreatCard.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_detail_help:
                DialogUtil.getTipDialog(this, getResString(R.string.ui_detail_help)).show();
                break;
            // 选择语言
            case R.id.rl_language_require:
                // Opens the language list; a language the picked hospital does not support is
                // refused there.
                selectLanguage();
                break;
            // 确认信息
            case R.id.rl_checker_11:
                // A confirmation box the user has to tick; isInformationAllReady refuses to submit
                // while it is clear.
                if (mIvCheckerl.isSelected()) {
                    mIvCheckerl.setSelected(false);
                } else {
                    mIvCheckerl.setSelected(true);
                }
                break;
            // 就诊情况三
            case R.id.rl_three_record:
                if (mIvThreeRecord.isSelected()) {
                    mIvThreeRecord.setSelected(false);
                    mLlThreeRecord.setVisibility(View.GONE);
                } else {
                    mIvThreeRecord.setSelected(true);
                    mLlThreeRecord.setVisibility(View.VISIBLE);
                }
                break;
            // 获取联系人
            case R.id.iv_contacts_head:
                // Always requests the contact list again; the reply opens the pick list once a
                // contact has been stored.
                getContactsList();
                break;
            case R.id.rl_selected_contacts:
                // Uses the cached names when present and fetches them only when none are loaded.
                if (contactsNameList == null || contactsNameList.size() == 0) {
                    getContactsList();
                } else {
                    popContactsInfo();
                }
                break;
            // 选择与就诊人关系
            case R.id.rl_contacts_relationship:
                selectRelationship();
                break;
            // 新增联系人
            case R.id.btn_create_people:
                // Saves the typed contact as a new contact, or updates the contact in mContactId
                // once one is known.
                addNewContacts();
                break;
            case R.id.btn_submission:
                // Submission is sent only after every check passes; a failed check has already
                // shown its own message.
                if (isInformationAllReady()) {
                    submitAppointment();
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    private boolean selectIsSameDay() {
        // True only when both picked dates are set and equal as text, ignoring case; either one
        // missing gives false. The slot menus and the slot reset in onActivityResult depend on it.
        return !TextUtils.isEmpty(start_date)
                && !TextUtils.isEmpty(end_date)
                && start_date.equalsIgnoreCase(end_date);
    }

    private PopupWindow mSelectLanguageWindow;

    /**
     * 选择已选的医院
     */
    private void selectAppointHospital() {
        // The "getCity" flag is passed on to the search screen, which is expected to return
        // "hospital" and "languages" extras.
        Intent intent = new Intent(this, HospitalSearchActivity.class);
        intent.putExtra("getCity", true);
        startActivityForResult(intent, 3);
    }

    private String mCalendarWeek;
    private Date mToday;
    private Date today;
    private String weekOfToday;

    /**
     * 选择语种
     */
    private void selectLanguage() {
        // The label order must match the code array in the listener: position 0 gives "01", 1
        // gives "02", 2 gives "03", 3 gives "05" and 4 gives "99". Example: picking the fourth
        // entry, Korean, stores "05".
        final ArrayList<String> languages = new ArrayList<String>();
        languages.add(getString(R.string.ui_yy_chinese));
        languages.add(getString(R.string.ui_reservations_preferred_selected_language_english));
        languages.add(getString(R.string.ui_reservations_preferred_selected_language_japanese));
        languages.add(getString(R.string.ui_reservations_preferred_selected_language_korean));
        languages.add(getString(R.string.ui_reservations_preferred_selected_language_other));
        mSelectLanguageWindow = DialogUtil.getWindow(ApplyAppointmentActivity.this, languages, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The codes of the hospitals' language lists: Korean is "05" ("04" is French), and
                // other is "99" as submitAppointment sends it. The code is checked against the
                // hospital's supported list before it is stored.
                String languageCode = new String[] {"01", "02", "03", "05", "99"}[position];
                Log.d("hahah___", languageCode);
                // A null or empty supported list accepts every language. Otherwise a code outside
                // it shows a toast and keeps the previous choice and label.
                if (mSupportLanguages != null && !mSupportLanguages.isEmpty() && !mSupportLanguages.contains(languageCode)) {
                    showToast(R.string.unsupport_language);
                    mSelectLanguageWindow.dismiss();
                } else {
                    // Only the label is used by submitAppointment, which maps it to a code by
                    // text; mLanguageCode is kept for the check on the next hospital pick.
                    mLanguageCode = languageCode;
                    mTvLanguageRequire.setText(languages.get(position));
                    mSelectLanguageWindow.dismiss();
                }

            }
        }, title.getIv_left());
    }

    // 证件类型
    private RelativeLayout rl_select_card_type;
    /**
     * Held so the item listener can dismiss the popup it belongs to.
     */
    private PopupWindow mCardTypewindow;

    /**
     * Offers the ID types in the same order as the label mapping in setUserInfo. Only the label is
     * stored, and submitAppointment turns it into a code by text. Example: the passport label is
     * sent as "02".
     */
    private void selectCardType() {
        final ArrayList<String> cardTypeList = new ArrayList<String>();
        cardTypeList.add(getString(R.string.ui_reservations_id_type_id_cord));
        cardTypeList.add(getString(R.string.ui_reservations_id_type_passport));
        cardTypeList.add(getString(R.string.ui_reservations_id_type_birth_card));
        cardTypeList.add(getString(R.string.ui_reservations_id_type_driver_license));
        cardTypeList.add(getString(R.string.ui_reservations_id_type_military_id));
        cardTypeList.add(getString(R.string.ui_reservations_id_type_pass_hk_mc_tv));
        cardTypeList.add(getString(R.string.ui_reservations_id_type_residence_book));
        cardTypeList.add(getString(R.string.ui_reservations_id_type_social_card));
        cardTypeList.add(getString(R.string.ui_reservations_id_type_other));
        // Anchored to the title's left icon, like the other pick lists in this activity.
        mCardTypewindow = DialogUtil.getWindow(ApplyAppointmentActivity.this, cardTypeList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvPatientType.setText(cardTypeList.get(position));
                mCardTypewindow.dismiss();
            }
        }, title.getIv_left());
    }

    /**
     * 选择就诊人与携带人的关系
     */
    private void selectRelationship() {
        // The list order differs from the code order. submitAppointment and addNewContacts map by
        // text: insured "01", assistant "02", friend "03", others "04", doctor "05", family "06",
        // agent "07", and the manager label falls to "08". Example: the fourth entry, doctor, is
        // sent as "05".
        final ArrayList<String> relationships = new ArrayList<String>();
        relationships.add(getString(R.string.ui_contacts_insured));
        relationships.add(getString(R.string.ui_contacts_assistant));
        relationships.add(getString(R.string.ui_contacts_friend));
        relationships.add(getString(R.string.ui_contacts_doctor));
        relationships.add(getString(R.string.ui_contacts_family));
        relationships.add(getString(R.string.ui_contacts_agent));
        relationships.add(getString(R.string.ui_contacts_manger));
        relationships.add(getString(R.string.ui_contacts_others));

        mSelectRelationshipWindow = DialogUtil.getWindow(this, relationships, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvContactsRelationship.setText(relationships.get(position));
                mSelectRelationshipWindow.dismiss();
            }
        }, title.getIv_left());
    }

    /**
     * Runs the checks in a fixed order and reports only the first failure: patient fields, dates,
     * same-day slots, hospital, card, symptom, language, confirmation, then contact fields. It
     * returns true only when every check passes; the email is not checked.
     */
    private boolean isInformationAllReady() {
        boolean result = false;
        // 就诊人信息验证
        if (textEmpty(mTvPatientName)) {
            // The numbered warnings in the log mark which check failed.
            Log.w("submit_info", "1");
            showEmptyMessage(getString(R.string.ui_aut_patient_name));
        } else if (textEmpty(mTvPatientSex)) {
            Log.w("submit_info", "3");
            showEmptyMessage(getString(R.string.ui_reservations_gender));
        } else if (textEmpty(mTvPatientType)) {
            Log.w("submit_info", "2");
            showToast(R.string.ui_reservations_id_type);
        } else if (textEmpty(mTvPatientNo)) {
            Log.w("submit_info", "4");
            showEmptyMessage(getString(R.string.ui_reservations_id_type_new));
        } else if (textEmpty(mTvStartTime)) {
            Log.w("submit_info", "5");
            showToast(R.string.ui_reservations_start_time_cn);
        } else if (textEmpty(mTvEndTime)) {
            Log.w("submit_info", "6");
            showToast(R.string.ui_reservations_end_time_cn);
        } else {
            // Slot rules apply only when both date fields show the same text. Both slots must then
            // be set. A morning or afternoon start with an all-day end is refused, and so is an
            // afternoon start with a morning or all-day end. Example: morning to afternoon passes,
            // while afternoon to morning fails.
            if (mTvStartTime.getText().toString().equals(mTvEndTime.getText().toString())) {
                Log.d("MXM__", "开始日期：" + mTvStartTime.getText().toString() + "结束时间：" + mTvEndTime.getText().toString());
                Log.d("XM__", "开始时间：" + mTvStartInDay.getText().toString() + "结束时间：" + mTvEndInDay.getText().toString());
                // Returning here skips every later check, so the user sees one message at a time.
                if (TextUtils.isEmpty(mTvStartInDay.getText().toString()) || TextUtils.isEmpty(mTvEndInDay.getText().toString())) {
                    showToast(R.string.show_error_time);
                    return result;
                } else {
                    if ((mTvStartInDay.getText().toString().equals(getResources().getString(R.string.ui_reservations_morning)) ||
                            mTvStartInDay.getText().toString().equals(getResources().getString(R.string.ui_reservations_afternoon)))
                            && mTvEndInDay.getText().toString().equals(getResources().getString(R.string.ui_reservations_all_day))) {
                        showToast(R.string.show_error_time);
                        return result;
                    }
                    if (mTvStartInDay.getText().toString().equals(getResources().getString(R.string.ui_reservations_afternoon)) &&
                            (mTvEndInDay.getText().toString().equals(getResources().getString(R.string.ui_reservations_morning))
                                    || mTvEndInDay.getText().toString().equals(getResources().getString(R.string.ui_reservations_all_day)))) {
                        showToast(R.string.show_error_time);
                        return result;
                    }

                }
            }
            // 是否建议了医院
            if (mIvChecker.isSelected() && textEmpty(mEtSuggestHospitalMsg)) {
                // Suggestion mode needs suggestion text. Without it, either a shown hospital name
                // or a picked hospital object is enough, so a loaded appointment passes without a
                // new pick.
                showEmptyMessage(getString(R.string.ui_reservations_msh_hosiptial));
            } else if (!mIvChecker.isSelected() && TextUtils.isEmpty(mTvHospitalEn.getText().toString()) && TextUtils.isEmpty(mTvHospitalZh.getText().toString()) && mHospitalListObj == null) {
                //  没有建议医院并且没有选择医院
                Log.w("submit_info", "7");
                Toast.makeText(this, getResString(R.string.ui_selected_hoipital), Toast.LENGTH_SHORT).show();
            } else {
                // A card number is needed only when the no icon is selected. It is always required
                // for the four listed hospital codes and in either modify mode; a new request for
                // another hospital may leave it empty.
                if (mIvNo.isSelected()) {
                    // 就诊医院是否为特殊医院
                    if (!TextUtils.isEmpty(mAppointHos) && (mAppointHos.equalsIgnoreCase("P00000963") || (mAppointHos.equalsIgnoreCase("P00001038")) || mAppointHos.equalsIgnoreCase("P00001063") || mAppointHos.equalsIgnoreCase("P00000216"))) {
                        // The four codes are the same ones that show the card label in onSuccess
                        // and in the iv_no click.
                        if (TextUtils.isEmpty(mEtTreatCard.getText().toString())) {
                            showEmptyMessage(getString(R.string.ui_reservations_patient_card_no));
                            return result;
                        }
                        // 修改预约时需要输入就诊卡号
                    } else if (mIsModify) {
                        // In modify mode a card number is required even when mAppointHos is null,
                        // which is the case until the user picks a hospital.
                        if (TextUtils.isEmpty(mEtTreatCard.getText().toString())) {
                            showEmptyMessage(getString(R.string.ui_reservations_patient_card_no));
                            return result;
                        }
                    } else if (mIsModifys) {
                        if (TextUtils.isEmpty(mEtTreatCard.getText().toString())) {
                            showEmptyMessage(getString(R.string.ui_reservations_patient_card_no));
                            return result;
                        }
                    }
                }

                // Symptom and language are checked only after the hospital and card rules have
                // passed.
                if (textEmpty(mEtDetailSymptom)) {
                    Log.w("submit_info", "9");
                    showEmptyMessage(getString(R.string.ui_reservations_symptom_description));
                } else if (textEmpty(mTvLanguageRequire)) {
                    Toast.makeText(this, getResString(R.string.ui_reservations_preferred_language_mm), Toast.LENGTH_SHORT).show();
                } else if (!mIvCheckerl.isSelected()) {
                    // Submission also needs the confirmation box ticked.
                    Log.w("submit_info", "14");
                    Toast.makeText(this, getString(R.string.confirm_the_information_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // Contact checks come last and match addNewContacts, except for the
                    // relationship message.
                    if (textEmpty(mTvContactsName)) {
                        Log.w("submit_info", "10");
                        showEmptyMessage(getString(R.string.ui_aut_contact_person));
                    } else if (textEmpty(mTvContactsRelationship)) {
                        Log.w("submit_info", "11");
                        showToast(R.string.ui_reservations_relationship_mm);
                    } else if (textEmpty(mTvContactsPhone)) {
                        Log.w("submit_info", "12");
                        showEmptyMessage(getString(R.string.ui_aut_contact_tel_number));
                    } else if (isIllegalMobile(mTvContactsPhone.getText().toString())) {
                        Toast.makeText(this, getString(R.string.illegal_mobile_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        // Set only here, after every branch above has passed.
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据取消息框文本格式化
     *
     * @param emptyContent
     */
    private void showEmptyMessage(String emptyContent) {
        // Puts the field label into the format_empty_message template, using the device's default
        // locale for formatting.
        String emptyMsg = String.format(Locale.getDefault(), getString(R.string.format_empty_message), emptyContent);
        Toast.makeText(this, emptyMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查 text 是为空
     * @param textView
     * @return
     */
    private static boolean textEmpty(TextView textView) {
        // Counts only null or zero-length text as empty, so text of spaces passes.
        return TextUtils.isEmpty(textView.getText());
    }

    /**
     * 检测 email 格式是否正确
     * @param email
     * @return
     */
    private static boolean isIllegalEmail(String email) {
        boolean illegal = true;
        if (!TextUtils.isEmpty(email)) {
            Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            Matcher matcher = pattern.matcher(email);
            if (matcher.matches()) {
                illegal = false;
            }
        }
        return illegal;
    }

    /**
     * 检查手机号格式是否正确
     * @param number
     * @return
     */
    private static boolean isIllegalMobile(String number) {
        // Inverted like isIllegalEmail. Empty or whitespace-only input is illegal before the
        // pattern runs.
        boolean illegal = true;
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(number.trim())) {
            // The whole string must be exactly eleven digits starting with 1; a number with
            // spaces, a dash or a country prefix is refused.
            Pattern pattern = Pattern.compile("^1[0-9]{10}$");
            Matcher matcher = pattern.matcher(number);
            if (matcher.matches()) {
                illegal = false;
            }
        }
        return illegal;
    }
    /**
     * 提交预约信息
     *
     */
    private void submitAppointment() {
        // The reply is read as a plain String, the new appointment number that the
        // SUBMIT_RESERVATION branch checks.
        java.lang.reflect.Type t = String.class;
        BaseAsyncTask<String> task = new BaseAsyncTask<String>(this, t, InterfaceFinals.SUBMIT_RESERVATION);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appappointservice");
        params.put("methodName", "appWebAppointSubmit");
        // In the "dataList" mode the number is sent empty, and only once that detail has loaded.
        // Otherwise a new request sends it empty and a modification sends the "data" reservation's
        // number.
        if(mIsModifys){
            if(detailListInfo != null) {
                params.put("appointNo", "");
            }
        }else {
            // A new appointment sends an empty number. A modification sends the number of the
            // appointment it was opened with, also when its detail has not loaded.
            if (!mIsModify) {
                // 这是申请预约
                params.put("appointNo", "");
            } else {
                // 这里是修改预约
                params.put("appointNo", mData.getAppointNo());
            }
        }
        // 主保人ID
        params.put("memberId", getUserData().getEmployeeid());
        // The employee name is only logged, never sent.
        Log.d("mmmm__", "主保险人姓名：" + getUserData().getEmployeename());
        // creatorDept, appointType and the two names below are fixed values or account data; none
        // of them comes from the form.
        params.put("creatorDept", "100100115");
        // Tells the server the interface language: "2" when the app is in English and "1"
        // otherwise.
        params.put("appointLanguage", LanguageHelper.isInEnglish(getResources()) ? "2" : "1");
        params.put("underwriter", getUserData().getUnderwritername());
        params.put("appointType", "1");
        params.put("insuredid", getUserData().getInsuredid());

        params.put("patientName", mTvPatientName.getText().toString());
        // Gender is read back from the label: male "01", female "02", and anything else, including
        // the other label, "03".
        String gender = mTvPatientSex.getText().toString();
        String genderCode;
        if (getString(R.string.ui_reservations_gender_male).equals(gender)) {
            genderCode = "01";
        } else if (getString(R.string.ui_reservations_gender_female).equals(gender)) {
            genderCode = "02";
        } else {
            genderCode = "03";
        }
        params.put("patientGender", genderCode);
        // ID type labels go back to the codes used when filling the form; anything unmatched,
        // including the other label, becomes "10".
        String cardType = mTvPatientType.getText().toString();
        String cardTypeCode;
        if (getString(R.string.ui_reservations_id_type_id_cord).equals(cardType)) {
            cardTypeCode = "01";
        } else if (getString(R.string.ui_reservations_id_type_passport).equals(cardType)) {
            cardTypeCode = "02";
        } else if (getString(R.string.ui_reservations_id_type_birth_card).equals(cardType)) {
            cardTypeCode = "04";
        } else if (getString(R.string.ui_reservations_id_type_driver_license).equals(cardType)) {
            cardTypeCode = "05";
        } else if (getString(R.string.ui_reservations_id_type_military_id).equals(cardType)) {
            cardTypeCode = "06";
        } else if (getString(R.string.ui_reservations_id_type_pass_hk_mc_tv).equals(cardType)) {
            cardTypeCode = "07";
        } else if (getString(R.string.ui_reservations_id_type_residence_book).equals(cardType)) {
            cardTypeCode = "08";
        } else if (getString(R.string.ui_reservations_id_type_social_card).equals(cardType)) {
            cardTypeCode = "09";
        } else {
            cardTypeCode = "10";
        }
        params.put("patientidType", cardTypeCode);

        // Dates are sent as shown, in the "yyyy-MM-dd" form the calendar returns or the server
        // sent.
        params.put("patientidNo", mTvPatientNo.getText().toString());
        params.put("expectedTimeFrom", mTvStartTime.getText().toString());
        params.put("expectedTimeTo", mTvEndTime.getText().toString());
        Log.d("evtee__", "开始时间：" + mTvStartTime.getText().toString() + "结束时间：" + mTvEndTime.getText().toString());

        // Slot labels become "AM" or "PM"; any other text becomes "All day". That includes an
        // empty slot, which validation allows when the dates differ.
        String startInDay = mTvStartInDay.getText().toString();
        String startInDayCode;
        if (getString(R.string.ui_reservations_morning).equals(startInDay)) {
            startInDayCode = "AM";
        } else if (getString(R.string.ui_reservations_afternoon).equals(startInDay)) {
            startInDayCode = "PM";
        } else {
            startInDayCode = "All day";
        }
        params.put("expectedTimeFromInterval", startInDayCode);

        String endInDay = mTvEndInDay.getText().toString();
        String endInDayCode;
        if (getString(R.string.ui_reservations_morning).equals(endInDay)) {
            endInDayCode = "AM";
        } else if (getString(R.string.ui_reservations_afternoon).equals(endInDay)) {
            endInDayCode = "PM";
        } else {
            endInDayCode = "All day";
        }
        params.put("expectedTimeToInterval", endInDayCode);

        // The suggestion text is sent even when suggestion mode is off, for example text left
        // behind after switching it off.
        params.put("isrecommendHos", mIvChecker.isSelected() ? "01" : "02");
        params.put("recommendHos", mEtSuggestHospitalMsg.getText().toString());
        // "01" follows the yes icon and "02" the no icon; the card number below is sent in either
        // case.
        params.put("firstDiagnose", mIvYes.isSelected() ? "01" : "02");
        // In a modify mode the loaded detail's hospital is kept when the user picked none or
        // picked the same one; any other pick is sent instead. A new request sends mAppointHos,
        // which is still null while only a suggestion is given.
        if(mIsModifys){
            if(detailListInfo != null && (TextUtils.isEmpty(mAppointHos) || mAppointHos.equals(detailListInfo.getAppointHos()))){
                params.put("appointHos", detailListInfo.getAppointHos());
            }else {
                params.put("appointHos", mAppointHos);
            }
        }else {
            if (mIsModify) {
                if (detailInfo != null && (TextUtils.isEmpty(mAppointHos) || mAppointHos.equals(detailInfo.getAppointHos()))) {
                    params.put("appointHos", detailInfo.getAppointHos());
                } else {
                    params.put("appointHos", mAppointHos);
                }
            } else {
                params.put("appointHos", mAppointHos);
            }
        }
        Log.d("kkk__", "appointHos对应的数据" + mAppointHos);
        params.put("detailedSymptom", mEtDetailSymptom.getText().toString());
        // The language code comes from the shown label, not from mLanguageCode: Chinese "1",
        // English "2", Japanese "3", Korean "5", anything else "99". These unpadded codes are also
        // accepted when loading a detail.
        String languageRequire = mTvLanguageRequire.getText().toString();
        String languageRequireCode;
        if (getString(R.string.ui_reservations_preferred_selected_language_chinese).equals(languageRequire)) {
            languageRequireCode = "1";
        } else if (getString(R.string.ui_reservations_preferred_selected_language_english).equals(languageRequire)) {
            languageRequireCode = "2";
        } else if (getString(R.string.ui_reservations_preferred_selected_language_japanese).equals(languageRequire)) {
            languageRequireCode = "3";
        } else if (getString(R.string.ui_reservations_preferred_selected_language_korean).equals(languageRequire)) {
            languageRequireCode = "5";
        } else {
            languageRequireCode = "99";
        }
        params.put("medicalcardNo", mEtTreatCard.getText().toString());
        params.put("speicalService", languageRequireCode);
        params.put("patientRequire", mEtPatientRequire.getText().toString());
        params.put("otherService", mEtOtherService.getText().toString());

        params.put("contactPerson", mTvContactsName.getText().toString());
        // Same text-to-code table as addNewContacts; the two need to change together. The manager
        // label and any unmatched text become "08".
        String shipStr = mTvContactsRelationship.getText().toString();
        String shipStrCode;
        if (getString(R.string.ui_contacts_insured).equals(shipStr)) {
            shipStrCode = "01";
        } else if (getString(R.string.ui_contacts_assistant).equals(shipStr)) {
            shipStrCode = "02";
        } else if (getString(R.string.ui_contacts_friend).equals(shipStr)) {
            shipStrCode = "03";
        } else if (getString(R.string.ui_contacts_others).equals(shipStr)) {
            shipStrCode = "04";
        } else if (getString(R.string.ui_contacts_doctor).equals(shipStr)) {
            shipStrCode = "05";
        } else if (getString(R.string.ui_contacts_family).equals(shipStr)) {
            shipStrCode = "06";
        } else if (getString(R.string.ui_contacts_agent).equals(shipStr)) {
            shipStrCode = "07";
        } else {
            shipStrCode = "08";
        }
        params.put("relPatient", shipStrCode);
        params.put("patientMobile", mTvContactsPhone.getText().toString());
        params.put("patientEmail", mTvContactsEmail.getText().toString());
        // A modification sends the "data" reservation's status and the "dataList" mode sends that
        // reservation's status; a new request sends it empty.
        if(mIsModify) {
            params.put("appointStatus", mIsModify ? mData.getAppointStatus() : "");
        }else{
            params.put("appointStatus",mIsModifys ? dataLists.getAppointStatus() : "");
        }
        task.execute(params);
    }

    /**
     * Id of the contact being edited: set by a contact pick or by a successful save, and sent as
     * "id" by addNewContacts.
     */
    private String mContactId;

    /**
     * 新增联系人
     */
    private void addNewContacts() {
        // Same checks as the contact part of isInformationAllReady, in the same order, but no
        // appointment fields are needed to save a contact.
        if (textEmpty(mTvContactsName)) {

            showEmptyMessage(getString(R.string.ui_aut_contact_person));
        } else if(TextUtils.isEmpty(mTvContactsRelationship.getText().toString())){

            showEmptyMessage(getString(R.string.ui_aut_contact_gx));
        } else if (textEmpty(mTvContactsPhone)) {

            showEmptyMessage(getString(R.string.ui_aut_contact_tel_number));
        } else if (isIllegalMobile(mTvContactsPhone.getText().toString())) {

            Toast.makeText(this, getString(R.string.illegal_mobile_msg), Toast.LENGTH_SHORT).show();
        } else {
            // The reply is the saved contact's id as a String, handled in the ADD_NEW_CONTACTS
            // branch.
            java.lang.reflect.Type t = String.class;
            BaseAsyncTask<String> task = new BaseAsyncTask<String>(this, t, InterfaceFinals.ADD_NEW_CONTACTS);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("beanName", "appappointservice");
            params.put("methodName", "appWebContactsSubmit");
            params.put("memberId", getUserData().getEmployeeid());

            params.put("contactPerson", mTvContactsName.getText().toString());
            // Keep this table in step with the relationship mapping in submitAppointment.
            String relStr = mTvContactsRelationship.getText().toString();
            String relCode;
            if (getString(R.string.ui_contacts_insured).equals(relStr)) {
                relCode = "01";
            } else if (getString(R.string.ui_contacts_assistant).equals(relStr)) {
                relCode = "02";
            } else if (getString(R.string.ui_contacts_friend).equals(relStr)) {
                relCode = "03";
            } else if (getString(R.string.ui_contacts_others).equals(relStr)) {
                relCode = "04";
            } else if (getString(R.string.ui_contacts_doctor).equals(relStr)) {
                relCode = "05";
            } else if (getString(R.string.ui_contacts_family).equals(relStr)) {
                relCode = "06";
            } else if (getString(R.string.ui_contacts_agent).equals(relStr)) {
                relCode = "07";
            } else {
                relCode = "08";
            }
            params.put("relPatient", relCode);
            params.put("patientMobile", mTvContactsPhone.getText().toString());
            params.put("patientEmail", mTvContactsEmail.getText().toString());
            // The id is null until a contact is picked or saved, so the first save sends no
            // contact id.
            params.put("id", mContactId);
            task.execute(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the previous dates or hospital stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // Both dates are stored before any check, so a refused pick still changes what
                    // selectIsSameDay sees.
                    start_date = data.getStringExtra("start_date");
                    end_date = data.getStringExtra("end_date");
                    if (start_date != null && !start_date.isEmpty()) {

                        // The calendar returns "yyyy-MM-dd"; the month is reduced by one because
                        // Calendar months count from zero. Example: month 5 becomes index 4.
                        String[] items = start_date.split("-");
                        Calendar c = Calendar.getInstance();
                        int year = Integer.parseInt(items[0]);
                        int month = Integer.parseInt(items[1]);
                        int day = Integer.parseInt(items[2]);
                        c.set(year, month - 1, day);
                        Calendar tomorrow = Calendar.getInstance();
                        tomorrow.setTimeInMillis(System.currentTimeMillis());
                        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
                        tomorrow.set(Calendar.MINUTE, 0);
                        tomorrow.set(Calendar.SECOND, 0);
                        tomorrow.set(Calendar.MILLISECOND, 0);
                        // c carries the current time of day and tomorrow starts at midnight, so
                        // only a start before tomorrow is rejected. The break skips the weekday
                        // rules below.
                        if (c.before(tomorrow)) {
                            Toast.makeText(ApplyAppointmentActivity.this, getString(R.string.reserve_wrong_time), Toast.LENGTH_LONG).show();
                            break;
                        }
                    }

                    // The weekday rules run only when both dates came back. getWeek's result is
                    // only logged.
                    if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {

                        mCalendarWeek = getWeek(start_date);

                        mToday = new Date();
                        String weekOfToday = getWeekOfDate(mToday);
                        // getWeekOfDate always returns the Chinese weekday names, whatever the app
                        // language, so the comparisons below work in every locale.
                        Log.d("er__", "今天是星期：" + weekOfToday + "&&&&&&" + "日历选择的日期是星期：" + mCalendarWeek);

                        // 根据今天是星期几判断可预约的开始日期
                        if (weekOfToday.equals("星期一") || weekOfToday.equals("星期二") || weekOfToday.equals("星期三") || weekOfToday.equals("星期四")) {
                            // 比较当前的时间是不是超过了15点
                            boolean isFifteen = getIsFifteen();
                            // Monday to Thursday: from 15:00 onward (getIsFifteen false) a start
                            // of tomorrow is refused with the tip, and before 15:00 it is
                            // accepted. A refused pick leaves the date fields unchanged.
                            if (!isFifteen) {
                                String dateToday = getToday();
                                String oneAfterDay = getSomeStartDay(dateToday, 1);
                                if (start_date.equals(oneAfterDay)) {
                                    Toast.makeText(ApplyAppointmentActivity.this, getResString(R.string.ui_tips_message), Toast.LENGTH_LONG).show();
                                } else {
                                    mTvStartTime.setText(start_date);
                                    mTvEndTime.setText(end_date);
                                }
                            } else {
                                mTvStartTime.setText(start_date);
                                mTvEndTime.setText(end_date);
                            }
                        } else if (weekOfToday.equals("星期五")) {
                            // 比较当前的时间是不是超过了15点
                            boolean isFifteen = getIsFifteen();
                            // Friday from 15:00 onward refuses a start on any of the next three
                            // days, Saturday through Monday. Example: at 16:00 a Monday start is
                            // refused and a Tuesday start is accepted.
                            if (!isFifteen) {
                                String dateToday = getToday();
                                String oneAfterDay = getSomeStartDay(dateToday, 1);
                                String twoAfterDay = getSomeStartDay(dateToday, 2);
                                String threeAfterDay = getSomeStartDay(dateToday, 3);
                                if (start_date.equals(oneAfterDay) || start_date.equals(twoAfterDay) || start_date.equals(threeAfterDay)) {
                                    Toast.makeText(ApplyAppointmentActivity.this, getResString(R.string.ui_tips_message), Toast.LENGTH_LONG).show();
                                } else {
                                    mTvStartTime.setText(start_date);
                                    mTvEndTime.setText(end_date);
                                }
                            } else {
                                mTvStartTime.setText(start_date);
                                mTvEndTime.setText(end_date);
                            }
                        } else if (weekOfToday.equals("星期六")) {
                            // Saturday refuses a start on Sunday or Monday at any hour; the time
                            // check is not applied.
                            String dateToday = getToday();
                            String oneAfterDay = getSomeStartDay(dateToday, 1);
                            String twoAfterDay = getSomeStartDay(dateToday, 2);
                            if (start_date.equals(oneAfterDay) || start_date.equals(twoAfterDay)) {
                                Toast.makeText(ApplyAppointmentActivity.this, getResString(R.string.ui_tips_message), Toast.LENGTH_LONG).show();
                            } else {
                                mTvStartTime.setText(start_date);
                                mTvEndTime.setText(end_date);
                            }

                        } else {
                            // 星期日
                            String dateToday = getToday();
                            // Sunday refuses a start on Monday at any hour.
                            String oneAfterDay = getSomeStartDay(dateToday, 1);
                            if (start_date.equals(oneAfterDay)) {
                                Toast.makeText(ApplyAppointmentActivity.this, getResString(R.string.ui_tips_message), Toast.LENGTH_LONG).show();
                            } else {
                                mTvStartTime.setText(start_date);
                                mTvEndTime.setText(end_date);
                            }
                        }
                    } else if (selectIsSameDay() && getString(R.string.ui_reservations_afternoon).equalsIgnoreCase(mTvStartInDay.getText().toString())
                            && getString(R.string.ui_reservations_morning).equalsIgnoreCase(mTvEndInDay.getText().toString())) {
                        mTvStartInDay.setText(getString(R.string.ui_reservations_morning));
                    }
                    break;
                case 3:
                    // 选择后的医院
                    mHospitalListObj = (HospitalListObj) data.getSerializableExtra("hospital");
                    // The hospital search returns the chosen hospital and its supported language
                    // codes, which become mSupportLanguages.
                    mSupportLanguages = (ArrayList<String>) data.getSerializableExtra("languages");
                    // A language chosen earlier that the new hospital does not support is cleared
                    // from the form, so validation asks for a language again. A null or empty list
                    // keeps it.
                    if (mSupportLanguages != null && !mSupportLanguages.isEmpty() && !TextUtils.isEmpty(mLanguageCode) && !mSupportLanguages.contains(mLanguageCode)) {
                        mTvLanguageRequire.setText(null);
                    }
                    mTvHospitalZh.setText(mHospitalListObj.getPname());
                    mTvHospitalEn.setText(mHospitalListObj.getHenglishname());
                    if (mHospitalListObj != null) {
                        // The provider id wins over the link key; with neither set, mAppointHos
                        // keeps its previous value.
                        if (!TextUtils.isEmpty(mHospitalListObj.getProvidersid())) {
                            mAppointHos = mHospitalListObj.getProvidersid();
                            Log.d("ruan__", mAppointHos);
                            Log.d("TAHH__", "编号：" + mAppointHos);
                        } else if (!TextUtils.isEmpty(mHospitalListObj.getLinkkey())) {
                            mAppointHos = mHospitalListObj.getLinkkey();
                            Log.d("TAHHMM__", "编号：" + mAppointHos);
                        }
                    }
                    // 与就诊卡约束的医院
                    if (mHospitalNeedCardList != null && !mHospitalNeedCardList.isEmpty()) {
                        // The card label is first hidden and then shown when the first entry
                        // matches, either by hospital number against mAppointHos or by Chinese
                        // name against the provider name. With an empty list the label is left
                        // untouched.
                        mNeedCard = false;
                        mTvTreatCardLabel.setVisibility(View.GONE);
                        for (HospitalNeedCardObj hos : mHospitalNeedCardList) {
                            String no = hos.getHospitalNo();
                            // A blank hospital number in an entry can still match through the name
                            // test in the next branch.
                            if (!TextUtils.isEmpty(no) && no.equals(mAppointHos)) {
                                mNeedCard = true;
                                mTvTreatCardLabel.setVisibility(View.VISIBLE);
                                break;
                            } else if (!TextUtils.isEmpty(mHospitalListObj.getPname()) && mHospitalListObj.getPname().equals(hos.getProviderName())) {
                                mNeedCard = true;
                                mTvTreatCardLabel.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 是否需要就诊卡
     */
    private boolean mNeedCard;
    /**
     * 需要就诊卡的列表
     */
    private ArrayList<HospitalNeedCardObj> mHospitalNeedCardList = new ArrayList<HospitalNeedCardObj>();
    /**
     * mTvTreatCardLabel below is found in findView and toggled by the four-code checks and by the
     * card-hospital list.
     */
    private String mAppointHossc;
    private TextView mTvTreatCardLabel;

    /**
     * 根据选择的就诊人信息填充数据
     * @param infoObjCustom
     */
    private void setUserInfo(PatientInformationInfoObj infoObjCustom) {
        mTvPatientName.setText(infoObjCustom.getPatientName());
        // The ID number fills both the hint and the text, so the hint still shows it if the user
        // clears the field.
        mTvPatientNo.setHint(infoObjCustom.getPatientidNo());
        mTvPatientNo.setText(infoObjCustom.getPatientidNo());
        // Same gender code table as the detail branches of onSuccess.
        if (infoObjCustom.getPatientGender().equalsIgnoreCase("01")) {
            mTvPatientSex.setText(getResString(R.string.ui_reservations_gender_male));
        } else if (infoObjCustom.getPatientGender().equalsIgnoreCase("02")) {
            mTvPatientSex.setText(getResString(R.string.ui_reservations_gender_female));
        } else {
            mTvPatientSex.setText(getResString(R.string.ui_reservations_gender_other));
        }

        // An empty type clears the field, so isInformationAllReady asks the user to choose one
        // with selectCardType.
        if (TextUtils.isEmpty(infoObjCustom.getPatientidType())) {
            mTvPatientType.setText("");
        } else if (infoObjCustom.getPatientidType().equalsIgnoreCase("01")) {
            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_id_cord));
        } else if (infoObjCustom.getPatientidType().equalsIgnoreCase("02")) {
            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_passport));
        } else if (infoObjCustom.getPatientidType().equalsIgnoreCase("04")) {
            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_birth_card));
        } else if (infoObjCustom.getPatientidType().equalsIgnoreCase("05")) {
            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_driver_license));
        } else if (infoObjCustom.getPatientidType().equalsIgnoreCase("06")) {
            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_military_id));
        } else if (infoObjCustom.getPatientidType().equalsIgnoreCase("07")) {
            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_pass_hk_mc_tv));
        } else if (infoObjCustom.getPatientidType().equalsIgnoreCase("08")) {
            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_residence_book));
        } else if (infoObjCustom.getPatientidType().equalsIgnoreCase("09")) {
            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_social_card));
        } else {
            mTvPatientType.setText(getResString(R.string.ui_reservations_id_type_other));
        }
    }

    /**
     * Today in the device's default time zone, formatted as "yyyy-MM-dd" to match the calendar
     * strings it is compared with.
     */
    public String getToday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        return today;
    }

    // 给定日期之后第 type 天
    public String getSomeStartDay(String start_date, int type) {
        // Returns the given date moved on by 1 to 4 days in "yyyy-MM-dd"; any other count returns
        // an empty string, which matches no picked date.
        String dayAfter = "";
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(start_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // Setting DATE past the month's length rolls into the next month, because Calendar is
        // lenient by default. Example: day 31 plus 1 becomes day 1 of the following month.
        int day = calendar.get(Calendar.DATE);
        if (type == 1) {
            calendar.set(Calendar.DATE, day + 1);

            dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } else if (type == 2) {
            calendar.set(Calendar.DATE, day + 2);

            dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } else if (type == 3) {
            calendar.set(Calendar.DATE, day + 3);

            dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } else if (type == 4) {
            calendar.set(Calendar.DATE, day + 4);

            dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        }
        return dayAfter;
    }

    // 今天是星期几
    public static String getWeekOfDate(Date date) {
        // The array is indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as
        // 1. Example: Friday is 6, giving index 5 and the Friday name.
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }

        return weekDays[w];
    }

    // 给定日期之后第 type 天
    public String getSomeEndDay(String end_date, int type) {
        // Same date arithmetic as getSomeStartDay, with the same 1 to 4 day range and an empty
        // string for any other count.
        String dayEndAfter = "";
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(end_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        if (type == 1) {
            calendar.set(Calendar.DATE, day + 1);

            dayEndAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } else if (type == 2) {
            calendar.set(Calendar.DATE, day + 2);

            dayEndAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } else if (type == 3) {
            calendar.set(Calendar.DATE, day + 3);

            dayEndAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } else if (type == 4) {
            calendar.set(Calendar.DATE, day + 4);

            dayEndAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        }
        return dayEndAfter;
    }

    /**
     * Returns a single Chinese weekday character for a "yyyy-MM-dd" date, with Sunday given its
     * own character; onActivityResult only logs it.
     */
    private String getWeek(String pTime) {

        String Week = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each DAY_OF_WEEK value from 1 (Sunday) to 7 (Saturday) appends exactly one character.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        return Week;
    }


    /**
     * True while the current time is before 15:00 today and false from 15:00 exactly. Both sides
     * are epoch seconds, so the test is a plain subtraction.
     */
    private boolean getIsFifteen(){
        // 获取当前的时间
        int currentTime = getCurrentTime();

        Log.d("currentTime__", "当前时间：" + currentTime);

        // 获取当天3点钟的时间
        int fifteenTime = getFifteenTime();

        int diff = fifteenTime - currentTime;
        Log.d("het__", "当前时间：" + currentTime + "/n" + "当天的15点时间：" + fifteenTime + "相减结果" + diff);
        // A positive difference means 15:00 has not yet been reached today.
        if (fifteenTime - currentTime > 0) {// 表示当前时间未到下午点15以前
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当天15点的时间  秒
     * @return
     */
    private static int getFifteenTime(){
        // Today's date with the time set to 15:00:00.000 in the device's default time zone,
        // returned as epoch seconds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 15);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * 获取当前的时间 秒
     * @return
     */
    private int getCurrentTime() {
        // Returns the current epoch seconds; the formatted date string built below is thrown away.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long timest = System.currentTimeMillis()/1000;//当前秒
        Integer current = new Long(timest).intValue();

        Date dt = new Date(System.currentTimeMillis());
        sdf.format(dt);
        Log.d("ww", "时间" + current);
        return current;
    }

    /**
     * Returns the day after a "yyyy-MM-dd" date in the same format, rolling over month and year
     * ends the way Calendar does.
     */
    public static String getTommorDay(String time) {// 获取给定日期的下一天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        // 在现在的日期加一天，正数为加，负数为减
        calendar.set(Calendar.DATE, day + 1);
        String tommorDay = sdf.format(calendar.getTime());
        return tommorDay;

    }
}
