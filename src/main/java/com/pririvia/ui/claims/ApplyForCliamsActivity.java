/*
 * Runs a claim application screen where the user picks an insured member and a service type,
 * enters a hospital name, picks dates on a calendar screen, and attaches photos in four grids of
 * four slots each. Tapping a grid's add tile opens a camera or gallery picker. The chosen photos
 * are decoded in the background, saved under the claim directory and uploaded, and the returned
 * paths fill that grid's slots from the tapped slot onward. The fields pictype and position carry
 * the grid and slot from the tap to the upload response or the viewer result. On submit, check()
 * validates the form, each uploaded slot becomes an UploadModel typed by its grid, and the list
 * goes out as JSON with the form fields.
 */
package com.pririvia.ui.claims;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.pririvia.BaseActivity;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.NoScrollGridAdapter;
import com.pririvia.callback.PermissionListener;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.finals.OtherFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.MesModel;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.obj.UploadModel;
import com.pririvia.obj.UserObj;
import com.pririvia.util.BitmapUtil;
import com.pririvia.util.DateUtil;
import com.pririvia.util.DeviceUtil;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;
import com.pririvia.util.ZipTool;
import com.pririvia.widget.NoScrollGridView;
import com.pririvia.widget.RightImageTitle;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 理赔申请
 */

public class ApplyForCliamsActivity extends BaseInteractActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * Set to the newest instance by the constructor and cleared to null in onDestroy, so
     * getApply() returns null once the screen is gone.
     */
    private static ApplyForCliamsActivity applyForCliamsActivity;

    //edit
    private LinearLayout ll_member_name;							// 成员姓名
    private LinearLayout ll_service_type;							// 服务类型
    private LinearLayout ll_more_data;							// 更多资料
    private LinearLayout ll_cliams_form_b;// 住院B证明
    private LinearLayout ll_cliams_form_b_2,ll_date;// 住院B证明
    private EditText et_hospital_name;							// 成员医院名称
    /**
     * proone and protwo show the two prompt texts returned by the GETMES request that initialize()
     * sends.
     */
    private TextView tv_commit,proone,protwo;									// 提交
    private TextView tv_member_name;								// 成员姓名
    private TextView tv_service_type;								// 服务类型
    private TextView tv_start_date;
    private TextView tv_end_date;								// 日期
    private TextView tv_more_data;								// 更多资料
    private NoScrollGridView gv_claims_from_a;							// claims form A
    private NoScrollGridView gv_claims_from_b;							// claims form B
    private NoScrollGridView gv_claims_from_b2;							// claims form B2
    private NoScrollGridView gv_invoice;								// invoice
    /**
     * start_date and end_date are filled only by the calendar result (request code 1). They are
     * also handed back to the calendar so it opens with the current choice.
     */
    private String start_date;								// 开始时间
    private String end_date;								// 结束时间

    //normal
    private RightImageTitle title;
    /**
     * Photos from the latest camera or gallery pick, read by the background decoder in the picker
     * callback.
     */
    private List<PhotoInfo> backResultList;
    private boolean istake;
    private NoScrollGridAdapter adapter_a,adapter_b,adapter_b2,adapter_invoice;
    private PopupWindow mPopupWindow = null;
    private ProgressDialog proDialog = null;
    /**
     * list holds the member display names, in the same order as list_insured. Each grid list keeps
     * four entries: "" for an empty slot, or the upload URL of a sent photo.
     */
    private ArrayList<String> list,list_a,list_b,list_b2,list_invoice;
    private ArrayList<String> list_type;
    private ArrayList<InsuredModel> list_insured;
    /**
     * pictype is 1, 2, 3 or 4 for grid A, B, B2 or the invoice grid. position is the tapped slot.
     * picCanSelectCount caps how many photos the picker may return.
     */
    private int pictype,position,picCanSelectCount;
    private String type = "";
    /**
     * Only the first two codes are reachable, because list_type has two entries: index 0 gives
     * "01" and index 1 gives "02".
     */
    private String[] typecode = {"01","02","03","04"};
    private String filename = "",insuredid = "";
    /**
     * Index into list_insured of the chosen member, first read from the intent and later changed
     * by the member popup.
     */
    private int insured_position = 0;
    private String fileuuid = "";

    ArrayList<String> lists = new ArrayList<>();
    /**
     * Rebuilt from the four grid lists on every submit, then serialized into the riderInfos
     * parameter.
     */
    ArrayList<UploadModel> ListUploadModels = new ArrayList<>();

    /**
     * Registers itself as the static instance as soon as it is constructed, before any lifecycle
     * callback.
     */
    public ApplyForCliamsActivity() {
        super(R.layout.act_apply_claims);
        applyForCliamsActivity = this;
    }

    public static ApplyForCliamsActivity getApply(){
        return applyForCliamsActivity;
    }

    @Override
    public void onFail(BaseModel res) {
        super.onFail(res);
        // Only the submit disables the button, so a failed request gives it back for another try.
        tv_commit.setEnabled(true);
    }

    @SuppressLint("NewApi")
    @Override
    public void onSuccess(BaseModel res) {
        // A successful submit returns RESULT_OK to the caller and closes the screen, so tv_commit
        // is never re-enabled on this path.
        if (res.getRequest_code() == InterfaceFinals.APPWEBCLAIMSUBMIT) {
            showToast(R.string.tip_apply_claim_success);
            setResult(RESULT_OK);
            finish();
        } else if (res.getRequest_code() == InterfaceFinals.GETMES) {
            MesModel mesModel = (MesModel)res.getResult();
            proone.setText(mesModel.getPrompt1());
            protwo.setText(mesModel.getPrompt2());
        } else if (res.getRequest_code() == InterfaceFinals.GETINSUREDINFO) {
            @SuppressWarnings("unchecked")
            ArrayList<InsuredModel> data = (ArrayList<InsuredModel>) res.getResult();
            // A null result shows the server's error text instead of a popup. Otherwise the
            // members are copied into list_insured and the picker opens at once.
            if (data != null) {
                list_insured.clear();
                list_insured.addAll(data);
                for (InsuredModel i:list_insured) {
                    // Each name is the two name parts joined with no separator, so popup index n
                    // maps to list_insured entry n.
                    list.add(i.getInsuredename()+i.getInsuredcname());
                }
                popInsuredInfo();
            } else {
                showToast(res.getError_msg());
            }
        } else if (res.getRequest_code() == InterfaceFinals.UPLOAD) {
            // The upload response is a list of UploadModel, parsed with the parameterized type
            // built in upload().
            @SuppressWarnings("unchecked")
            ArrayList<UploadModel> data = (ArrayList<UploadModel>) res.getData();
            ArrayList<String> riderPaths = new ArrayList<>();
            // Copies the response in reverse order. For a response [p0, p1, p2], riderPaths is [p2,
            // p1, p0], and with position 1 slots 1, 2 and 3 get p2, p1 and p0.
            for (int i = data.size();i > 0;i --) {
                riderPaths.add(data.get(i-1).getRiderPath());
            }
            // Each target slot is replaced by a fixed URL prefix that ends in "uploadfile",
            // followed by the returned path. Submit later cuts at that marker. The indices
            // position+i stay below 4 while the response holds no more entries than
            // picCanSelectCount, which is 4 minus position.
            switch (pictype) {
                case 1 :
                    for (int i = 0;riderPaths.size() > i;i ++) {
                        list_a.remove(position+i);
                        list_a.add(position+i,"https://api.insurer.example/apptest/upfile/uploadfile"+riderPaths.get(i));
                    }
                    adapter_a.notifyDataSetChanged();
                    break;
                case 2 :
                    for (int i = 0;riderPaths.size() > i;i ++) {
                        list_b.remove(position+i);
                        list_b.add(position+i,"https://api.insurer.example/apptest/upfile/uploadfile"+riderPaths.get(i));
                    }
                    adapter_b.notifyDataSetChanged();
                    break;
                case 3 :
                    for (int i = 0;riderPaths.size() > i;i ++) {
                        list_b2.remove(position+i);
                        list_b2.add(position+i,"https://api.insurer.example/apptest/upfile/uploadfile"+riderPaths.get(i));
                    }
                    adapter_b2.notifyDataSetChanged();
                    break;
                case 4 :
                    for (int i = 0;riderPaths.size() > i;i ++) {
                        list_invoice.remove(position+i);
                        list_invoice.add(position+i,"https://api.insurer.example/apptest/upfile/uploadfile"+riderPaths.get(i));
                    }
                    adapter_invoice.notifyDataSetChanged(); break;
            }
        }
    }

    @Override
    protected void getData() {
        // Reads a serializable map under "data", with the member list under "insured" and the
        // selected index under "p". insuredid is set only when that list is non-empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            @SuppressWarnings("unchecked")
            HashMap<String,Object> map = (HashMap<String,Object>) getIntent().getExtras().getSerializable("data");
            list_insured = (ArrayList<InsuredModel>) map.get("insured");
            insured_position = (Integer) map.get("p");
            if (list_insured != null && list_insured.size() != 0) {
                insuredid = list_insured.get(insured_position).getInsuredid();
            }
        }
    }

    /**
     * Requests the two claim prompt texts for the stored user. The reply arrives in onSuccess
     * under GETMES and fills proone and protwo.
     */
    public void getMes() {
        UserObj user = (UserObj) PrefUtil.getPreferences(this, "user");
        BaseAsyncTask<MesModel> task = new BaseAsyncTask<MesModel>(this, MesModel.class, InterfaceFinals.GETMES);
        HashMap<String, String> params = new HashMap<String, String>();
        task.setDialogMsg(getResString(R.string.tip_commiting));
        params.put("beanName", "appclaimservice");
        params.put("methodName", "getCLaimPrompt");
        params.put("underwriterid", user.getUnderwriterid());
        params.put("subunderwriterid", user.getSubunderwriterid());
        params.put("employeeid", user.getEmployeeid());
        params.put("categoryid", user.getCategoryid());
        params.put("clientid", user.getClientid());
        task.execute(params);
    }

    @SuppressLint("NewApi")
    private void initialize() {
        ll_member_name = (LinearLayout) findViewById(R.id.ll_member_name);
        ll_service_type = (LinearLayout) findViewById(R.id.ll_service_type);
        ll_more_data = (LinearLayout) findViewById(R.id.ll_more_data);
        ll_cliams_form_b = (LinearLayout) findViewById(R.id.ll_claims_form_b);
        ll_cliams_form_b_2 = (LinearLayout) findViewById(R.id.ll_claims_form_b_2);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        proone = (TextView) findViewById(R.id.proone);
        protwo = (TextView) findViewById(R.id.protwo);
        et_hospital_name = (EditText) findViewById(R.id.et_hospital_name);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_more_data = (TextView) findViewById(R.id.tv_more_data);
        gv_claims_from_a = (NoScrollGridView) findViewById(R.id.gv_claims_form_a);
        gv_claims_from_b = (NoScrollGridView) findViewById(R.id.gv_claims_form_b);
        gv_claims_from_b2 = (NoScrollGridView) findViewById(R.id.gv_claims_form_b_2);
        gv_invoice = (NoScrollGridView) findViewById(R.id.gv_invoice);

        // The extra-documents section starts open, and the selected state of tv_more_data tracks
        // its visibility.
        tv_more_data.setSelected(true);
        tv_more_data.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        ll_service_type.setOnClickListener(this);
        ll_member_name.setOnClickListener(this);

        list = new ArrayList<String>();
        // With no members from the intent, an empty list_insured is created, so a tap on the
        // member row fetches the members instead of showing a popup.
        if (list_insured != null && list_insured.size() != 0) {
            for (InsuredModel i:list_insured) {
                list.add(i.getInsuredename()+i.getInsuredcname());
            }
            tv_member_name.setText(list.get(insured_position));
        } else {
            list_insured = new ArrayList<InsuredModel>();
        }

        title = new RightImageTitle(this);
        title.setTitle(R.string.ui_apply_for_claims);
        getMes();

    }

    @Override
    protected void findView() {
        initialize();
        //服务类型
        list_type = new ArrayList<String>();
        list_type.add(getResString(R.string.ui_outpatient));
        list_type.add(getResString(R.string.ui_hospitalized));
        // type starts at "01" to match list_type entry 0, so check() never fails on an empty type
        // unless this default changes.
        type = typecode[0];
        tv_service_type.setText(list_type.get(0));
        ll_cliams_form_b.setVisibility(View.GONE);
        ll_cliams_form_b_2.setVisibility(View.VISIBLE);

        list_a = new ArrayList<String>();
        list_b = new ArrayList<String>();
        list_b2 = new ArrayList<String>();
        list_invoice = new ArrayList<String>();
        // Four slots per grid. picCanSelectCount = 4 - position and the upload slot indices both
        // depend on this count.
        for (int i = 0; i < 4; i++) {
            list_a.add("");
            list_b.add("");
            list_invoice.add("");
            list_b2.add("");
        }
        adapter_a = new NoScrollGridAdapter(this,list_a);
        adapter_b = new NoScrollGridAdapter(this,list_b);
        adapter_b2 = new NoScrollGridAdapter(this,list_b2);
        adapter_invoice = new NoScrollGridAdapter(this,list_invoice);

        gv_claims_from_a.setAdapter(adapter_a);
        gv_claims_from_b.setAdapter(adapter_b);
        gv_claims_from_b2.setAdapter(adapter_b2);
        gv_invoice.setAdapter(adapter_invoice);
        gv_claims_from_a.setOnItemClickListener(this);
        gv_claims_from_b.setOnItemClickListener(this);
        gv_claims_from_b2.setOnItemClickListener(this);
        gv_invoice.setOnItemClickListener(this);

    }

    /**
     * Shows the member names anchored to the title's left icon. A pick updates the label,
     * insured_position and insuredid, and stores the index under "p" in the result intent.
     */
    private void popInsuredInfo() {
        mPopupWindow = DialogUtil.getWindow(this, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                tv_member_name.setText(list.get(arg2));
                insured_position = arg2;
                Intent intent = new Intent();
                intent.putExtra("p", insured_position);
                setResult(RESULT_OK,intent);
                insuredid = list_insured.get(arg2).getInsuredid();
                mPopupWindow.dismiss();
            }
        }, title.getIv_left());
    }

    @Override
    protected void refreshView() {

    }

    /**
     * Hides the keyboard for every click, then handles each control: member popup, service type
     * popup, calendar, toggling the extra section, and submit.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        //　收起键盘
        DeviceUtil.hideKeyboard(this, et_hospital_name);
        switch (v.getId()) {
            case R.id.ll_member_name:
                // Uses the cached names when any exist, and fetches the members from the server
                // otherwise.
                if (list.size() != 0 && list != null) {
                    popInsuredInfo();
                } else {
                    getInsuredInfo();
                }
                break;
            case R.id.ll_service_type:

                mPopupWindow = DialogUtil.getWindow(this, list_type, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        tv_service_type.setText(list_type.get(arg2));
                        // Index 0 (outpatient) shows form B2 and hides B. Index 1 shows B and
                        // hides B2. check() uses the same split to decide which of those grids
                        // must hold a photo.
                        type = typecode[arg2];
                        //住院证明swicth  默认门诊
                        if (arg2 == 0) {
                            ll_cliams_form_b.setVisibility(View.GONE);
                            ll_cliams_form_b_2.setVisibility(View.VISIBLE);
                        } else {
                            ll_cliams_form_b.setVisibility(View.VISIBLE);
                            ll_cliams_form_b_2.setVisibility(View.GONE);
                        }
                        mPopupWindow.dismiss();
                    }

                }, title.getIv_left());


                break;
            case R.id.ll_date:
                SelectDateModel s = new SelectDateModel();
                s.setStart_date(start_date);
                s.setEnd_date(end_date);
                // Request code 1 marks the calendar result that onActivityResult reads back into
                // start_date and end_date.
                startActivityForResult(CalendarActivity.class, s, 1);
                break;
            case R.id.tv_more_data:
                // Toggles the extra section and keeps the arrow's selected state in step with it.
                if (ll_more_data.getVisibility() == View.VISIBLE) {
                    tv_more_data.setSelected(false);
                    ll_more_data.setVisibility(View.GONE);
                } else {
                    tv_more_data.setSelected(true);
                    ll_more_data.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_commit:
                if (check()) {
                    // The button is disabled to block repeated submits. On success the activity
                    // finishes; onFail enables it again.
                    tv_commit.setEnabled(false);
                    // Cleared first so that repeated submits after a failure don't send the same
                    // photos twice.
                    ListUploadModels.clear();
                    for (int i = 0; list_a.size() > i; i++) {
                        if (!list_a.get(i).isEmpty() && list_a.get(i).indexOf("uploadfile") >= 0) {
                            UploadModel uploadModel = new UploadModel();
                            // "uploadfile" is 10 characters long, so indexOf + 10 starts right
                            // after the marker. For a stored prefix plus "/a/b.jpg", the rider
                            // path becomes "/a/b.jpg", the same path the server returned.
                            uploadModel.setRiderPath(list_a.get(i).substring(list_a.get(i).indexOf("uploadfile") + 10));
                            uploadModel.setRiderType("CA02");
                            ListUploadModels.add(uploadModel);

                        }

                    }
                    for (int i = 0; list_b.size() > i; i++) {
                        if (!list_b.get(i).isEmpty() && list_b.get(i).indexOf("uploadfile") >= 0) {
                            UploadModel uploadModel = new UploadModel();
                            uploadModel.setRiderPath(list_b.get(i).substring(list_b.get(i).indexOf("uploadfile") + 10));
                            // Forms B and B2 share rider type CA05. Only the service type decides
                            // which of them check() requires.
                            uploadModel.setRiderType("CA05");
                            ListUploadModels.add(uploadModel);

                        }
                    }
                    for (int i = 0; list_b2.size() > i; i++) {
                        if (!list_b2.get(i).isEmpty() && list_b2.get(i).indexOf("uploadfile") >= 0) {
                            UploadModel uploadModel = new UploadModel();
                            uploadModel.setRiderPath(list_b2.get(i).substring(list_b2.get(i).indexOf("uploadfile") + 10));
                            uploadModel.setRiderType("CA05");
                            ListUploadModels.add(uploadModel);
                        }
                    }
                    for (int i = 0; list_invoice.size() > i; i++) {
                        if (!list_invoice.get(i).isEmpty() && list_invoice.get(i).indexOf("uploadfile") >= 0) {
                            UploadModel uploadModel = new UploadModel();
                            uploadModel.setRiderPath(list_invoice.get(i).substring(list_invoice.get(i).indexOf("uploadfile") + 10));
                            uploadModel.setRiderType("CA04");
                            ListUploadModels.add(uploadModel);
                        }
                    }
                    // Sends the form with the rider list just built. The reply goes to onSuccess
                    // or onFail.
                    appWebClaimSubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing its hint. The end
     * date is not checked.
     */
    private boolean check() {
        if (TextUtils.isEmpty(insuredid)) {
            showToast(R.string.ui_claim_member_name_hint);
            return false;
        }

        if (TextUtils.isEmpty(type)) {
            showToast(R.string.ui_claim_service_type_hint);
            return false;
        }

        if (TextUtils.isEmpty(et_hospital_name.getText().toString().trim())) {
            showToast(R.string.ui_claim_hospital_name_hint);
            return false;
        }
        // The 120-character limit counts the trimmed text. Surrounding spaces don't count.
        if (et_hospital_name.getText().toString().trim().length()>120) {
            showToast(R.string.ui_claim_hospital_name_hint_length);
            return false;
        }
        if (TextUtils.isEmpty(start_date)) {
            showToast(R.string.ui_claim_date_hint);
            return false;
        }

        // An add position of 0 means no photo sits before the add tile, so the grid is empty.
        if (adapter_a.getAddposition() == 0) {
            showToast(R.string.ui_claim_diagnosis_hint);
            return false;
        }

        // Service "02" needs a photo in form B and "01" needs one in form B2, matching which grid
        // the service popup shows.
        if ("02".equals(type) && (adapter_b.getAddposition() == 0)) {
            showToast(R.string.ui_claim_patient_hint);
            return false;
        }

        if ("01".equals(type) && (adapter_b2.getAddposition() == 0)) {
            showToast(R.string.ui_claim_patient_hint);
            return false;
        }

        if (adapter_invoice.getAddposition() == 0) {
            showToast(R.string.ui_claim_invoice_hint);
            return false;
        }

        return true;
    }

    //上传图片接口
    private void upload (List<String> list,int pictype) {
        // Uploads local image files for one grid. params1 carries the server folder and the rider
        // type, and params2 maps keys file0, file1 and so on to local paths. The parsed reply is a
        // list of UploadModel, which onSuccess matches to slots by the current pictype and
        // position.
        Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, UploadModel.class);
        BaseAsyncTask<UploadModel> task = new BaseAsyncTask<UploadModel>(
                this, t, InterfaceFinals.UPLOAD);
        task.setDialogMsg(getResString(R.string.tip_commiting));
        HashMap<String, File> files = new HashMap<String, File>();
        HashMap<String,String> params1 = new HashMap<String, String>();
        HashMap<String,String> params2 = new HashMap<String, String>();
        params1.put("path","/mobile/CLAIM");
        // Uses the same grid-to-type mapping as submit and PicName: 1 gives CA02, 2 and 3 give
        // CA05, and 4 gives CA04.
        switch (pictype) {
            case 1 : params1.put("type","CA02");break;
            case 2 : params1.put("type","CA05");break;
            case 3 : params1.put("type","CA05");break;
            case 4 : params1.put("type","CA04");break;
        }
        // Keys follow the order of the list. With two paths, the keys are file0 and file1.
        for (int i = 0;i < list.size();i ++) {
            params2.put("file"+i,list.get(i));
        }
        task.execute(params1,params2);
    }

    //提交按钮
    private void appWebClaimSubmit() {
        // Builds the submit request from the validated fields, the session sid and the JSON list
        // of rider paths and types.
        Gson gson = new Gson();
        UserObj preferences = (UserObj) PrefUtil.getPreferences(this, "user");

        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.APPWEBCLAIMSUBMIT);
        HashMap<String, String> params = new HashMap<String, String>();

        task.setDialogMsg(getResString(R.string.tip_commiting));
        params.put("beanName", "appclaimservice");
        params.put("methodName", "appWebClaimSubmitNew");
        params.put("insuredid", insuredid);
        // Sends the hospital name untrimmed, although check() validated the trimmed text.
        params.put("hospitalname", et_hospital_name.getText().toString());
        params.put("servicetype", type);
        params.put("startdate", start_date);
        params.put("enddate", end_date);
        params.put("riderInfos",gson.toJson(ListUploadModels));
        params.put("sid",getUserData().getSid());
        // The member name sent is the label text, which is the joined display name.
        params.put("insuredname",tv_member_name.getText().toString());
        task.execute(params);
    }

    /**
     * Only the camera and gallery codes are passed to GalleryFinal below. Results come back
     * through mOnHanlderResultCallback, not onActivityResult.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;
    private final int REQUEST_CODE_EDIT = 1003;
    /**
     * Offers taking a photo or choosing from the album. The picker limit is read from
     * picCanSelectCount when the dialog is built, so it reflects the slot just tapped.
     */
    private void showDialog() {
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        // For example, a tap on slot 1 sets picCanSelectCount to 3, so at most three photos can be
        // picked.
        functionConfigBuilder.setMutiSelectMaxSize(picCanSelectCount);
        final FunctionConfig functionConfig = functionConfigBuilder.build();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] mItems = new String[]{
                getString(R.string.ui_aut_take_picture),
                getString(R.string.ui_aut_choose_from_album)};
        builder.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resets the inherited photo flags and the saved file name before either source
                // opens.
                picName = "";
                issystem_equipment = true;
                isPhoto = true;
                switch (which) {
                    case 0://拍照
                        // Both options ask for storage and camera permissions, and the picker
                        // opens only after they are granted.
                        BaseActivity.requestRuntimePermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, new PermissionListener() {
                            @Override
                            public void onGranted() {
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA,functionConfig, mOnHanlderResultCallback);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                for (String permission : deniedPermission) {
                                }
                            }
                        }, ApplyForCliamsActivity.this);

                        break;
                    case 1:
                        BaseActivity.requestRuntimePermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, new PermissionListener() {
                            @Override
                            public void onGranted() {
                                istake=false;
                                // Multi-select gallery, capped by functionConfig at
                                // picCanSelectCount.
                                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY,functionConfig, mOnHanlderResultCallback);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                for (String permission : deniedPermission) {
                                }
                            }
                        }, ApplyForCliamsActivity.this);


                        break;
                    default:
                        break;
                }

            }
        }).create().show();


    }

    private String picName = "";
    /**
     * Receives picked photos from the camera or gallery. The files are decoded on a worker thread,
     * then saved and uploaded on the main thread.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            // A null result list does nothing, and no upload starts.
            if (resultList != null) {
                issystem_equipment = false;
                is_need_long = true;
                backResultList = new ArrayList<>();
                backResultList.addAll(resultList);
                List<String> strings = new ArrayList<>();
                for (int i = 0; backResultList.size()>i; i++) {
                    strings.add(backResultList.get(i).getPhotoPath());
                }
                // Decoding runs in doInBackground, off the main thread. onPostExecute saves the
                // files and calls upload(), which has to start from the main thread.
                new AsyncTask<Void, Integer, List<Bitmap>>(){
                    @Override
                    protected  void onPreExecute() {
                        super.onPreExecute();

                    }
                    @Override
                    protected List<Bitmap> doInBackground(Void... voids) {
                        List<Bitmap> bms = new ArrayList<>();

                        if (backResultList == null){
                            bms = null;
                        }else {
                            for (int i = 0;i<backResultList.size();i++) {
                                // Each path is decoded in pick order, so the saved files and the
                                // upload keys keep that order.
                                Bitmap bm = BitmapUtil.getimagetwo(backResultList.get(i).getPhotoPath());
                                bms.add(bm);
                            }
                        }

                        return bms;
                    }

                    @Override
                    protected void onPostExecute(List<Bitmap> bms){
                        super.onPostExecute(bms);
                        if (proDialog != null) {
                            proDialog.dismiss();
                            proDialog = null;
                        }
                        if (bms == null){
                            MyLog.i("style","onPostexeNull");
                        }else {
                            List<String> strings = new ArrayList<>();
                            // Saves each bitmap under the claim directory with a name from
                            // PicName(i). picName ends up holding the full path of the last file
                            // saved.
                            for (int i = 0; bms.size()>i; i++) {
                                picName = PicName(i);
                                BitmapUtil.saveBitmap2file(bms.get(i), OtherFinals.DIR_CLAIM+picName);
                                picName = OtherFinals.DIR_CLAIM+picName;

                                strings.add(picName);
                            }
                           // Uses the pictype current at this moment. A new tap on another grid
                           // before this runs would send the files under that grid's type.
                           upload(strings, pictype);
                        }
                    }

                }.execute();
            }
        }


        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's error text as a short toast.
            Toast.makeText(ApplyForCliamsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds names as type_index_seconds.jpg. For pictype 2, index 1 and 12345 seconds, the name
     * is "CA05_1_12345.jpg". The index keeps files from one batch apart.
     */
    private String PicName(int i) {
        String s = "";
        switch (pictype) {
            case 1: s += "CA02";break;
            case 2: s += "CA05";break;
            case 3: s += "CA05";break;
            case 4: s += "CA04";break;
        }
        return s+"_"+i+"_"+(System.currentTimeMillis()/1000)+".jpg";
    }

    /**
     * Clears the static instance, then deletes the whole claim image directory, so saved photos
     * don't outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        applyForCliamsActivity = null;
        File file = new File(OtherFinals.DIR_CLAIM);
        if (file.exists()){
            ZipTool.deleteFile(file);
        }
    }
    /**
     * INTENT_TAKE starts a crop step whose result comes back as INTENT_SELECT.
     */
    private final int INTENT_TAKE = 101;
    private final int INTENT_SELECT = 102;
    /**
     * Handles the crop chain, the calendar result (code 1) and the viewer result (code 2). The
     * last two are read only when resultCode is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case INTENT_TAKE:
                // Asks the system crop screen for a 1:1 crop of the file at DIR_IMG plus picName,
                // at 200 by 200, returning the data inline.
                Intent i = new Intent("com.android.camera.action.CROP");
                i.setDataAndType(Uri.fromFile(new File(OtherFinals.DIR_IMG+picName)),"image/*");
                i.putExtra("crop","true");
                i.putExtra("aspectX", 1);
                i.putExtra("aspectY", 1);
                i.putExtra("outputX", 200);
                i.putExtra("outputY", 200);
                i.putExtra("return-data", true);
                startActivityForResult(i, INTENT_SELECT);
                break;
        }

        if (resultCode == RESULT_OK) {
            // Dates come back as strings and are shown as received.
            if (requestCode == 1) {
                start_date = data.getStringExtra("start_date");
                end_date = data.getStringExtra("end_date");
                tv_start_date.setText(start_date);
                tv_end_date.setText(end_date);
            } else if (requestCode == 2) {
                MyLog.i("style1","pictype="+pictype);
                switch (pictype) {
                    case 1 :
                        MyLog.i("style1",list_a.size()+"position="+list_a.get(position));
                        list_a.remove(position);
                        list_a.add("");

                        // The add position is set back to 0 before the delayed refresh runs.
                        adapter_a.setAddposition(0);
                        // The adapter is told to refresh only after 1.5 seconds, on the main
                        // looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                adapter_a.notifyDataSetChanged();
                            }
                        }, 1500);

                        break;
                    case 2 :
                        MyLog.i("style1",list_b.size()+"position="+position);
                        list_b.remove(position);
                        list_b.add("");
                        adapter_b.setAddposition(0);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                adapter_b.notifyDataSetChanged();
                            }
                        }, 1500);
                        break;
                    case 3 :
                        MyLog.i("style1",list_b2.size()+"position="+position);
                        list_b2.remove(position);
                        list_b2.add("");
                        adapter_b2.setAddposition(0);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                adapter_b2.notifyDataSetChanged();
                            }
                        }, 1500);
                        break;
                    case 4 :
                        MyLog.i("style1",list_invoice.size()+"position="+position);
                        list_invoice.remove(position);
                        list_invoice.add("");
                        adapter_invoice.setAddposition(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                adapter_invoice.notifyDataSetChanged();
                            }
                        }, 1500);
                        break;
                }




                // Sets filename to a fresh timestamped name after each removal.
                filename = "mobile_CLAIM_"+DateUtil.getUserDate("yyyyMMddhhmmss");
            }
            // Passes only RESULT_OK results on to the base class.
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    // 点击路径
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Hides the keyboard, then records the tapped slot. In each grid, a tap on the add tile
        // opens the picker, and a tap on an earlier photo opens the viewer with request code 2.
        // Taps past the add tile are ignored.
        DeviceUtil.hideKeyboard(this, et_hospital_name);
        // position and pictype are read later by the upload response and the viewer result, so
        // they must be set before any picker or viewer opens.
        position = arg2;
        switch (arg0.getId()) {
            case R.id.gv_claims_form_a:
                pictype = 1;
                if (arg2 == adapter_a.getAddposition()) {
                    // Limits the pick to the free slots. At add position 1 there are 3 slots left,
                    // so picCanSelectCount is 3.
                    picCanSelectCount = 4 - arg2;
                    showDialog();
                } else if (arg2 < adapter_a.getAddposition()) {
                    // Passes the stored upload URL of that slot to the viewer. A RESULT_OK from
                    // the viewer removes the slot in onActivityResult.
                    startActivityForResult(ViewBigPicForUpDateActivity.class, list_a.get(arg2), 2);
                }

                break;
            case R.id.gv_claims_form_b:
                pictype = 2;
                if (arg2 == adapter_b.getAddposition()) {
                    picCanSelectCount = 4 - arg2;
                    showDialog();
                } else if (arg2 < adapter_b.getAddposition()) {
                    startActivityForResult(ViewBigPicForUpDateActivity.class, list_b.get(arg2), 2);
                }

                break;
            case R.id.gv_claims_form_b_2:
                pictype = 3;
                if (arg2 == adapter_b2.getAddposition()) {
                    picCanSelectCount = 4 - arg2;
                    showDialog();
                } else if (arg2 < adapter_b2.getAddposition()) {
                    startActivityForResult(ViewBigPicForUpDateActivity.class, list_b2.get(arg2), 2);
                }

                break;
            case R.id.gv_invoice:
                pictype = 4;
                if (arg2 == adapter_invoice.getAddposition()) {
                    picCanSelectCount = 4 - arg2;
                    showDialog();
                } else if (arg2 < adapter_invoice.getAddposition()) {
                    startActivityForResult(ViewBigPicForUpDateActivity.class, list_invoice.get(arg2), 2);
                }

                break;
        }
    }

    /**
     * Hides the soft keyboard whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtil.hideKeyboard(ApplyForCliamsActivity.this, et_hospital_name);
    }
}
