/*
 * Runs an appointment form: it loads the insured members and the patients for the logged-in user,
 * fills the patient labels, and offers pickers in popup windows. getData starts the requests, and
 * onSuccess handles each reply by its request code, refilling a backing list and a parallel list
 * of display names. While nothing is selected, a reply silently takes its first entry; after that,
 * a reply or a tap with names already loaded opens a picker whose position indexes back into the
 * backing list. A language picker sets prestatus, and the submit button confirms with a dialog
 * before opening YuyueTwoActivity.
 */
package com.pririvia.ui.demo;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.PatientInformationInfoObj;
import com.pririvia.util.DialogUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuyueActivity extends BaseInteractActivity {
    /**
     * Display names for the insured picker, one per list_insured entry and in the same order.
     */
    private ArrayList<String> list;
    private ImageView mImLine;
    private PopupWindow popupWindow;

    private Button btn_help,btn_jump;

    private TextView tv_name,tv_sex,tv_type,tv_no;

    private EditText tv_patient_no;

    private RelativeLayout rl_patient_no;

    private ArrayList<InsuredModel> list_insured;
    private InsuredModel            custom;

    private ArrayList<String> patientNameList;

    private List<PatientInformationInfoObj> list_patientinfo;

    /**
     * Patient whose details are on screen; while it is null, a patient reply selects its first
     * entry instead of opening the picker.
     */
    private PatientInformationInfoObj infoObjCustom;
    private RightImageTitle     title;

    private Button mBtnJzr;

    private PopupWindow mPopupWindow = null;
    private PopupWindow mPatientPopupWindow = null;
    private ArrayList<String> mLanguageType;
    /**
     * Language code from the picker: empty for the first entry, otherwise "0" plus the position;
     * it starts empty.
     */
    private String prestatus;

    public YuyueActivity() {
        super( R.layout.act_yuyue );
        prestatus = "";
    }

    @Override
    public void onSuccess( BaseModel res ) {
        // A reply whose success flag is "f", in either case, only shows its error text and leaves
        // every list untouched.
        if (res.getSuccess().equalsIgnoreCase("f")) {
            showToast(res.getError_msg());
            return;
        }
        switch (res.getRequest_code()) {
            case GETINSUREDINFO:
                ArrayList<InsuredModel> result = (ArrayList<InsuredModel>) res.getResult();
                if (result != null && result.size() != 0) {
                    list_insured.clear();
                    list_insured.addAll(result);
                    list.clear();
                    // Each name is the two name fields joined with no separator, built in
                    // list_insured order so that a picker position maps back to the same record.
                    for (InsuredModel i : list_insured ) {
                        list.add(i.getInsuredename()+i.getInsuredcname());
                    }
                    // While nothing is selected, as on the reply started by getData, the first
                    // member is taken and no picker opens; once custom is set, later replies open
                    // the picker.
                    if(custom == null) {
                        custom = result.get(0);
                        break;
                    }
                    popInsuredInfo();
                    break;
                } else if(result != null && result.size() == 0) {
                    showToast(R.string.no_data);
                    break;
                } else {
                    showToast(res.getError_msg());
                    break;
                }

            case GETPATIENTSLIST:
                List<PatientInformationInfoObj> infoResult = (ArrayList<PatientInformationInfoObj>)res.getResult();
                Log.d("m_m",(infoResult != null ? infoResult.size() : 0)+"大小");
                if(infoResult != null && infoResult.size() != 0) {
                    list_patientinfo.clear();
                    list_patientinfo.addAll(infoResult);
                    patientNameList.clear();
                    // patientNameList mirrors list_patientinfo by position, which popPatientInfo
                    // relies on when it maps a picked name back to a patient.
                    for (PatientInformationInfoObj i : list_patientinfo) {
                        patientNameList.add(i.getPatientName());
                    }
                    // As with members, the first patient reply selects the first patient and shows
                    // it, and later replies open the picker instead.
                    if(infoObjCustom == null) {
                        infoObjCustom = infoResult.get(0);
                        setUserInfo(infoObjCustom);
                        break;
                    }
                    popPatientInfo();
                    break;
                } else if(infoResult != null && infoResult.size() == 0) {
                    showToast(R.string.no_data);
                    break;
                } else {
                    showToast(res.getError_msg());
                    break;
                }

                default:
                    break;
        }
    }
    private void setUserInfo(PatientInformationInfoObj infoObjCustom) {
        tv_name.setText(infoObjCustom.getPatientName());
        // getPatientGender must not return null here; 01 shows the male label, 02 the female
        // label, and anything else the other label.
        if(infoObjCustom.getPatientGender().equalsIgnoreCase("01")) {
            tv_sex.setText(getResString(R.string.ui_reservations_gender_male));
        } else if(infoObjCustom.getPatientGender().equalsIgnoreCase("02")){
            tv_sex.setText(getResString(R.string.ui_reservations_gender_female));
        } else  {
            tv_sex.setText(getResString(R.string.ui_reservations_gender_other));
        }
        tv_type.setText(infoObjCustom.getPatientidType());
        // The watcher is attached only when the patient has an id number and only logs the field's
        // text after each edit; each such call adds another watcher to the same field.
        if(!TextUtils.isEmpty(infoObjCustom.getPatientidNo())) {
        tv_patient_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = tv_patient_no.getText().toString();
                Log.d("hh","结果"+s1);
            }
        });
        }
    }

    @Override
    protected void getData() {
        // Three loads start here; getReservationDetailList has an empty body.
        getInsuredInfo();
        getPatientInformation();
        getReservationDetailList();
    }

    private void getReservationDetailList() {

    }

    @Override
    protected void findView() {
        // This order fixes the picker positions (0 Chinese, 1 English, 2 Japanese, 3 Korean, 4
        // other), which showPopupWindow turns into prestatus.
        mLanguageType = new ArrayList<>();
        mLanguageType.add( getResString(R.string.ui_reservations_preferred_selected_language_chinese) );
        mLanguageType.add(getResString(R.string.ui_reservations_preferred_selected_language_english));
        mLanguageType.add(getResString(R.string.ui_reservations_preferred_selected_language_japanese));
        mLanguageType.add(getResString(R.string.ui_reservations_preferred_selected_language_korean));
        mLanguageType.add(getResString(R.string.ui_reservations_preferred_selected_language_other));
        mImLine = (ImageView)findViewById(R.id.im_line);

        list = new ArrayList<>();
        list_insured = new ArrayList<>();

        patientNameList = new ArrayList<>();
        list_patientinfo = new ArrayList<>();

        btn_jump = (Button)findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // YuyueTwoActivity opens only when the dialog's button is pressed.
                DialogUtil.getTipDialog(YuyueActivity.this, getResString(R.string.ui_comit_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(YuyueTwoActivity.class);
                    }
                }).show();
            }
        });

        btn_help = (Button)findViewById(R.id.btn_help);
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow( mLanguageType, 1 );
            }
        });
        mBtnJzr = (Button)findViewById(R.id.btn_jzr);
        mBtnJzr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no names loaded, the tap fetches them; the reply then opens the picker only
                // if a patient is already selected and otherwise selects the first one.
                if(patientNameList == null || patientNameList.size() == 0) {
                    getPatientInformation();
                } else {
                    popPatientInfo();
                }
            }
        });
        title = new RightImageTitle( this );
        title.setTitle(R.string.ui_per_authorization);
        title.setOnRightListener(R.drawable.ic_person_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rule applies to insured members: fetch when no names are loaded,
                // otherwise open the picker at once.
                if(list.size() == 0 || list == null) {
                    getInsuredInfo();
                } else {
                    popInsuredInfo();
                }

            }
        });
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_no = (TextView)findViewById(R.id.tv_no);

        rl_patient_no = (RelativeLayout)findViewById(R.id.rl_patient_no);
        tv_patient_no = (EditText) findViewById(R.id.tv_patient_no);
    }

    private void showPopupWindow( ArrayList<String> mList, final int number) {
        popupWindow = DialogUtil.getWindow(YuyueActivity.this, mList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (number) {
                    case 1:
                        // Example: choosing Korean at position 3 sets prestatus to "03", and
                        // position 0 clears it; any number other than 1 only dismisses the popup.
                        if(position == 0) {
                            prestatus= "";
                        } else {
                            prestatus= "0"+position;
                        }
                }
                popupWindow.dismiss();
            }
        }, mImLine);
    }



    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    protected void refreshView() {

    }

    private void popInsuredInfo() {
        mPopupWindow = DialogUtil.getWindow(YuyueActivity.this, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list_insured because list was built from it in the same
                // order.
                custom = list_insured.get(position);
               mPopupWindow.dismiss();
            }
        }, title.getIv_left());
    }
    private void popPatientInfo() {
        mPatientPopupWindow = DialogUtil.getWindow(YuyueActivity.this, patientNameList , new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a patient also refreshes the labels through setUserInfo.
                infoObjCustom = list_patientinfo.get(position);
                setUserInfo(infoObjCustom);
                mPatientPopupWindow.dismiss();
            }
        }, title.getIv_left());
    }

    private void getPatientInformation() {

        // Builds the runtime type ArrayList<PatientInformationInfoObj> for Gson, so the reply is
        // parsed into that list type, which onSuccess casts the result back to.
        Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, PatientInformationInfoObj.class);
        BaseAsyncTask<List<PatientInformationInfoObj>> task = new BaseAsyncTask<>(this, t, InterfaceFinals.GETPATIENTSLIST);
        HashMap<String, String> params = new HashMap<>();

        params.put("beanName", "appappointservice");
        params.put("methodName", "appWebAppointVisit");
        // memberId comes from the logged-in user's employee id; the reply is handled in onSuccess
        // under GETPATIENTSLIST.
        params.put("memberId", getUserData().getEmployeeid());
        task.execute(params);
    }

}
