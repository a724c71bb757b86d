/*
 * Shows the details of one hospital and lets the user mark it as a collected favourite. getData
 * reads the list entry and IDs from the launching intent and requests the full record. onSuccess
 * stores the reply in mObj and calls refreshView, which copies it into the views and the
 * opening-hours and language adapters. onClick drives the tabs, the address language toggle, the
 * phone list, the web link, the taxi-address popup and the collect request. collect saves the
 * requested state in iscollect, and onSuccess reads it back to update the star.
 */
package com.pririvia.ui.hospital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.HosLanguageAdapter;
import com.pririvia.adapter.HospitalDayAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.finals.MSHLocale;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.HospitalDayObj;
import com.pririvia.obj.HospitalDetailObj;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.obj.HospitalTimeObj;
import com.pririvia.obj.TelModel;
import com.pririvia.obj.UserObj;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.util.VerifyUtil;
import com.pririvia.widget.PopupWindowView;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Chinese and English addresses are shown in a TextSwitcher, so this activity is its own
 * ViewFactory. makeView supplies the child text views that the switcher animates between.
 */
@SuppressLint("InflateParams")
public class HospitalDetailsActivity extends BaseInteractActivity implements View.OnClickListener, ViewSwitcher.ViewFactory {

    private RightImageTitle title;
    /**
     * Detail record from the server. It stays null until the first successful reply, and
     * refreshView replaces null with an empty object before reading it.
     */
    private HospitalDetailObj mObj;
    private TextView tv_category;
    private ImageView iv_representative;
    private TextView tv_phone;
    private TextView tv_type;
    private TextView tv_webaddr;
    private TextSwitcher tv_address; //医院动态地址
    private LinearLayout linear_copay;//医院自付
    private View ll_level;  //有没有等级栏
    private TextView tv_level; //医院级别
    private TextView line_a;
    private View line_b;
    private TextView tv_note;
    private LinearLayout ll_note;
    private LinearLayout ll_hospital_pays;
    private LinearLayout ll_time;
    private TextView tv_name_cn;
    private LinearLayout ll_type;
    private TextView tv_curtain;//遮罩层
    private TextView tv_name_en;
    private TextView tv_special_partment;//特殊病
    private LinearLayout ll_category;
    private LinearLayout ll_24hour;
    private LinearLayout ll_car;
    private TextView tv_copay_proportion;
    private TextView twohos;//四大两小附加
    private TextView tv_incopay;//门诊
    private TextView tv_outcopay;//住院

    private TextView tv_spouseincopay;//配偶门诊
    private TextView tv_spouseoutcopay;//配偶住院
    private TextView tv_childincopay;//子女门诊
    private TextView tv_childoutcopay;//子女住院
    private View speroom;
    private View phoneroom;
    private TextView tv_adr_language;
    /**
     * List entry passed in the intent. Its providersid, or its linkkey when providersid is empty,
     * identifies the hospital both when fetching details and when collecting.
     */
    private HospitalListObj oldObj;

    private ListView lv_open_date;
    /**
     * Backing list for the opening-hours adapter. refreshView refills it in place with seven
     * entries, Monday to Sunday, and then notifies the adapter.
     */
    private ArrayList<HospitalDayObj> dayList;

    private ImageView iv_switch;

    private HospitalDayAdapter adapter;
    private TextView tv_open;
    private TextView tv_copay;
    private TextView tv_notes;
    private HosLanguageAdapter languageAdapter;
    /**
     * Language codes shown in the grid. refreshView may merge "01" and "12" into the code "100",
     * and the item click handler maps each code back to a name.
     */
    private ArrayList<String> languageList;

    private GridView gv_language;
    private ImageView iv_right;
    /**
     * State requested by the last collect call, "1" to collect and "2" to cancel. onSuccess reads
     * it to decide which way the star turns, so it must be set before the request is sent.
     */
    private String iscollect = "";
    /**
     * Taxi-address popup. It is non-null only while a popup is open, which stops showPopWindow
     * from building a second one.
     */
    private PopupWindowView taxiInfoView;
    private String employeeid;
    private String insuredID;
    /**
     * Map taken from the "data" extra. It must contain "hospitalListObj", and may also carry
     * "employeeid" and "insuredID".
     */
    private Map<String, Object> intentData;
    /**
     * Main-thread handler, used to bring the taxi button back shortly after the popup closes.
     */
    Handler mhandle = new Handler();


    public HospitalDetailsActivity() {
        super(R.layout.act_hospital_detail);
    }

    @Override
    protected void getData() {
        // The cast and the calls below expect the intent to carry a serialized HashMap under
        // "data". oldObj in particular is dereferenced later without a null check.
        intentData = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        this.oldObj = (HospitalListObj) intentData.get("hospitalListObj");
        employeeid = (String) intentData.get("employeeid");
        insuredID = (String) intentData.get("insuredID");
        // The request runs asynchronously, and its result reaches onSuccess under
        // GET_HOSPITALA_INFO.
        getHospitalaInfo();//获取医院详细信息数据
    }

    @Override
    protected void findView() {
        title = new RightImageTitle(this);
        title.setTitle(R.string.ui_hos_information);
        phoneroom = findViewById(R.id.phoneroom);
        speroom = findViewById(R.id.speroom);
        ll_level = findViewById(R.id.ll_level);
        tv_name_en = (TextView) findViewById(R.id.tv_name_en);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_name_cn = (TextView) findViewById(R.id.tv_name_cn);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextSwitcher) findViewById(R.id.tv_caddress);
        tv_incopay = (TextView) findViewById(R.id.tv_incopay);
        tv_outcopay = (TextView) findViewById(R.id.tv_outcopay);

        tv_spouseincopay = (TextView) findViewById(R.id.tv_spouseincopay);
        tv_spouseoutcopay = (TextView) findViewById(R.id.tv_spouseoutcopay);
        tv_childincopay = (TextView) findViewById(R.id.tv_childincopay);
        tv_childoutcopay = (TextView) findViewById(R.id.tv_childoutcopay);

        tv_copay_proportion = (TextView) findViewById(R.id.tv_copay_proportion);
        line_a = (TextView) findViewById(R.id.line_a);
        line_b = (View) findViewById(R.id.line_b);
        tv_note = (TextView) findViewById(R.id.tv_note);
        twohos = (TextView) findViewById(R.id.twohos);
        tv_webaddr = (TextView) findViewById(R.id.tv_webaddr);
        // Setting the underline flag with setFlags replaces all other paint flags, which is why
        // anti-aliasing is turned back on on the next line.
        tv_webaddr.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
        tv_webaddr.getPaint().setAntiAlias(true);//去除锯齿
        tv_curtain = (TextView) findViewById(R.id.tv_curtain);
        tv_special_partment = (TextView) findViewById(R.id.tv_specialty);
        tv_adr_language = (TextView) findViewById(R.id.tv_adr_language);
        tv_adr_language.setOnClickListener(this);
        tv_open = (TextView) findViewById(R.id.tv_open);//营业时间
        tv_open.setOnClickListener(this);
        tv_copay = (TextView) findViewById(R.id.tv_copay);//费用情况
        tv_copay.setOnClickListener(this);
        tv_notes = (TextView) findViewById(R.id.tv_notes);//费用说明
        tv_notes.setOnClickListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // Acts as the collect star. Its selected state is both what the user sees and what onClick
        // checks to choose between collecting and cancelling.
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.drawable.select_collect);
        iv_representative = (ImageView) findViewById(R.id.iv_representative);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);//切换语言按钮
        iv_switch.setOnClickListener(this);
        iv_representative.setOnClickListener(this);
        ll_category = (LinearLayout) findViewById(R.id.ll_category);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_24hour = (LinearLayout) findViewById(R.id.ll_24hour);
        ll_note = (LinearLayout) findViewById(R.id.ll_note);//附加说明
        ll_hospital_pays = (LinearLayout) findViewById(R.id.ll_hospital_pays);//费用
        ll_time = (LinearLayout) findViewById(R.id.ll_time);//营业时间
        linear_copay = (LinearLayout) findViewById(R.id.linear_copay);//医院自付但动态
        ll_car = (LinearLayout) findViewById(R.id.ll_car);

        ll_car.setOnClickListener(this);
        phoneroom.setOnClickListener(this);
        lv_open_date = (ListView) findViewById(R.id.lv_open_date);
        // The adapters get these lists at once, so the ListView and GridView exist empty until
        // refreshView fills the lists.
        dayList = new ArrayList<HospitalDayObj>();
        adapter = new HospitalDayAdapter(HospitalDetailsActivity.this, dayList);
        lv_open_date.setAdapter(adapter);
        // The adapter uses the activity's locale when it renders each day.
        adapter.setmLocale(mLocale);
        gv_language = (GridView) findViewById(R.id.gv_language);
        languageList = new ArrayList<String>();
        languageAdapter = new HosLanguageAdapter(HospitalDetailsActivity.this, languageList);
        gv_language.setAdapter(languageAdapter);
        gv_language.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each code from "01" to "20" gets a toast naming that language. "100" is the
                // merged Chinese and Uygur entry built in refreshView, and any other code shows
                // nothing.
                String language = languageList.get(position);
                if ("01".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_hos_chinese));
                } else if ("02".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_hos_english));
                } else if ("03".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_japanese));
                } else if ("04".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_french));
                } else if ("05".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_korean));
                } else if ("06".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_ic_thai));
                } else if ("07".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_cambodia));
                } else if ("08".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_malay));
                } else if ("09".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_cantonese));
                } else if ("10".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_german));
                } else if ("11".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_russian));
                } else if ("12".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_hos_uygur_language));
                } else if ("13".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_spanish));
                } else if ("14".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_Swedish));
                } else if ("15".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_Vietnamese));
                } else if ("16".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_Indonesian));
                } else if ("17".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_Burmese));
                } else if ("18".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_Mongolian));
                } else if ("19".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_Arabic));
                } else if ("20".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_Italian));
                } else if ("100".equals(language)) {
                    showToast(getString(R.string.support_language)
                            + getString(R.string.ui_hos_chinese_uygur_language));
                }
            }
        });
        // The factory must be installed before any setText on tv_address, because it supplies the
        // views that setText fills.
        tv_address.setFactory(this);
        // Starts on the opening-hours tab.
        setSelectNum(1);
    }


    @SuppressLint("NewApi")
    @Override
    protected void refreshView() {
        // Avoids a null dereference when the first reply carried no data. The views then fill from
        // a blank record.
        if (mObj == null) {
            mObj = new HospitalDetailObj();
        }
        tv_name_en.setText(mObj.getPEName());
        tv_name_cn.setText(mObj.getPCName());
        //01为是，其他不是
        if ("01".equals(mObj.getDeputyFlag())) {
            iv_representative.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the badge keeps its space and the layout does not
            // shift.
            iv_representative.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals("01", mObj.getDBFlag())) {
            twohos.setVisibility(View.VISIBLE);
        } else {
            twohos.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mObj.getMedicalType())) {
            ll_category.setVisibility(View.GONE);
        } else {
            ll_category.setVisibility(View.VISIBLE);
            tv_category.setText(VerifyUtil.getMedicalType(
                    HospitalDetailsActivity.this, mObj.getMedicalType()));
        }
        if (TextUtils.isEmpty(mObj.getHospitalPro())) {
            ll_type.setVisibility(View.GONE);
        } else {
            ll_type.setVisibility(View.VISIBLE);
            tv_type.setText(VerifyUtil.getHospitalpro(
                    HospitalDetailsActivity.this, mObj.getHospitalPro()));
        }
        // The 24-hour row is hidden when DBFlag is "否" or the code "02". Any other value, including
        // "01" or null, shows it.
        if ("否".equals(mObj.getDBFlag()) || "02".equals(mObj.getDBFlag())) {
            ll_24hour.setVisibility(View.GONE);
        } else {
            ll_24hour.setVisibility(View.VISIBLE);
        }

        // getLevel turns the level code into display text. The row is hidden whenever that text is
        // empty, not only when the code is missing.
        if (TextUtils.isEmpty(VerifyUtil.getLevel(HospitalDetailsActivity.this,
                mObj.getHospitalLeval()))) {
            ll_level.setVisibility(View.GONE);
        } else {
            ll_level.setVisibility(View.VISIBLE);
            tv_level.setText(VerifyUtil.getLevel(HospitalDetailsActivity.this,
                    mObj.getHospitalLeval()));
        }

        MyLog.i("style", "mLocale" + mLocale);
        // In English the English address is shown and the toggle label offers Chinese; any other
        // locale shows the Chinese address and offers English. onClick later reads this label to
        // decide which way to switch.
        if (MSHLocale.ENGLISH.equals(mLocale)) {
            tv_address.setText(mObj.getEAddress());
            tv_adr_language.setText(getString(R.string.ui_hos_cn));
        } else {
            tv_adr_language.setText(getString(R.string.ui_hos_en));
            tv_address.setText(mObj.getCAddress());
        }
        //电话
        if (TextUtils.isEmpty(mObj.getTEL())) {
            phoneroom.setVisibility(View.GONE);
        } else {
            phoneroom.setVisibility(View.VISIBLE);
            // TEL may hold several numbers separated by commas; only the first is shown here. For
            // "111,222" the row shows "111", and tapping it lists both numbers.
            String[] phonearra = mObj.getTEL().split(",");
            tv_phone.setText(phonearra[0]);//在动态电话中一次显示一个电话号码
        }

        HospitalTimeObj day = mObj.getServTime();
        // With no service time the list and adapter keep whatever they held before. Otherwise the
        // list is cleared and refilled in weekday order, so row index 0 is always Monday.
        if (day != null) {
            if (dayList != null && dayList.size() > 0) {
                dayList.clear();
            }
            dayList.add(day.getMONDAY());
            dayList.add(day.getTUESDAY());
            dayList.add(day.getWEDNESDAY());
            dayList.add(day.getTHURSDAY());
            dayList.add(day.getFRIDAY());
            dayList.add(day.getSATURDAY());
            dayList.add(day.getSUNDAY());
            adapter.notifyDataSetChanged();
        }

        // Semicolons become line breaks, with one after every piece. For "A;B" the text becomes
        // "A\r\nB\r\n", and a null value stays null. The result is written back into mObj so the
        // setText calls below read it.
        String in = mObj.getChildInCopay();
        if (in != null) {
            String[] inspl = in.split(";");
            in = "";
            for (int i = 0; i < inspl.length; i++) {
                inspl[i] = inspl[i] + "\r\n";
                in = in + inspl[i];
            }
        }

        mObj.setChildInCopay(in);


        // Same splitting as for the child outpatient text. For "X;Y;Z" three lines are produced.
        String out = mObj.getChildOutCopay();
        if (out != null) {
            String[] outspl = out.split(";");
            out = "";
            for (int i = 0; i < outspl.length; i++) {
                outspl[i] = outspl[i] + "\r\n";
                out = out + outspl[i];
            }
        }
        mObj.setChildOutCopay(out);


        tv_incopay.setText(mObj.getInCopay());
        tv_outcopay.setText(mObj.getOutCopay());
        tv_spouseincopay.setText(mObj.getSpouseInCopay());//配偶门诊
        tv_spouseoutcopay.setText(mObj.getSpouseOutCopay());//配偶住院
        tv_childincopay.setText(mObj.getChildInCopay());//子女门诊
        tv_childoutcopay.setText(mObj.getChildOutCopay());//子女住院
        //医院自付
        if ("Y".equals(mObj.getHosNotes2())) {
            linear_copay.setVisibility(View.VISIBLE);
            line_a.setVisibility(View.VISIBLE);
            line_b.setVisibility(View.VISIBLE);
            tv_copay_proportion.setText(mObj.getHosNotes());
        } else {
            linear_copay.setVisibility(View.GONE);
            line_a.setVisibility(View.GONE);
            line_b.setVisibility(View.GONE);
        }

        // Empty notes leave tv_note with whatever text it already had.
        if (!TextUtils.isEmpty(mObj.getNotes())) {
            tv_note.setText(mObj.getNotes());
        }

        tv_webaddr.setText(mObj.getWebAddr());
        // The specialty row appears only when ProvDep has text.
        if (null != mObj.getProvDep() && !mObj.getProvDep().isEmpty()) {
            speroom.setVisibility(View.VISIBLE);
            tv_special_partment.setText(mObj.getProvDep());
        } else {
            speroom.setVisibility(View.GONE);
        }
        tv_webaddr.setOnClickListener(this);
        // Only "1" counts as collected, which matches the "1" that collect sends to add a
        // hospital.
        if ("1".equals(mObj.getIscollect())) {
            iv_right.setSelected(true);
        } else {
            iv_right.setSelected(false);
        }
        // A null language list from the server leaves the grid showing its previous codes.
        if (languageList != null && mObj.getLanguageList() != null) {
            languageList.clear();
            languageList.addAll(mObj.getLanguageList());
            // When both Chinese ("01") and Uygur ("12") are listed, they are replaced by the
            // single code "100" at the front. For example, ["01","02","12"] becomes ["100","02"].
            if (languageList.contains("01") && languageList.contains("12")) {//如果同时存在汉语、维语
                languageList.remove("01");
                languageList.remove("12");
                languageList.add(0, "100");
            }
            // A new adapter is set on the grid on every refresh rather than relying on
            // notifyDataSetChanged alone.
            languageAdapter = new HosLanguageAdapter(HospitalDetailsActivity.this, languageList);
            gv_language.setAdapter(languageAdapter);
            languageAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getRequest_code()) {
            case GET_HOSPITALA_INFO:
                // A null result shows the server's error message and keeps the previous mObj.
                // refreshView still runs, so the page is filled from the old record, or from a
                // blank one if there was none.
                HospitalDetailObj data = (HospitalDetailObj) res.getResult();
                if (null == data) {
                    showToast(res.getError_msg());
                } else {
                    mObj = data;
                }
                // "N" means the hospital does not offer direct billing. The dialog's button closes
                // this screen, while refreshView below still fills the page behind the dialog.
                if (mObj != null && "N".equals(mObj.getIsDirectType())) {
                    DialogUtil.getTipDialog(this, getResString(R.string.ui_no_payment_toast),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    HospitalDetailsActivity.this.finish();
                                }

                            }).show();
                }
                refreshView();
                break;
            case COLLECT:
                // The server reply is not checked here. The star follows the iscollect value that
                // collect stored before sending the request.
                if (iscollect.equals("1")) {
                    iv_right.setSelected(true);
                    Toast.makeText(this, R.string.ui_collection_success, Toast.LENGTH_SHORT).show();
                } else {
                    iv_right.setSelected(false);
                    Toast.makeText(this, R.string.ui_cancel_collection_success, Toast.LENGTH_SHORT).show();
                }

                break;


        }
    }

    @Override
    public void onFail(BaseModel res) {
        switch (res.getRequest_code()) {
            case COLLECT:
                // After a failed collect request the star stops responding to taps for the rest of
                // this screen. Everything else is handled by the base class.
                iv_right.setClickable(false);
                break;
        }
        super.onFail(res);
    }

    //收藏
    @SuppressLint("NewApi")
    public void collect(String iscollect) {
        // Stored before the request is sent, because onSuccess reads this field to decide the
        // star's new state.
        this.iscollect = iscollect;
        // Nothing is sent until the detail record has arrived.
        if (null != mObj) {
            UserObj mUsr = getUserData();
            Type t = Object.class;
            BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
                    InterfaceFinals.COLLECT);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("beanName", "appmoreservice");
            params.put("methodName", "collect");
            params.put("sid", mUsr.getSid());
            // Adding a favourite also sends the representative flag. longitude and latitude are
            // put again below for both actions, with the same values.
            if (iscollect.equals("1")) {
                params.put("dutyflag", mObj.getDeputyFlag());
                params.put("longitude", mObj.getLongitude());
                params.put("latitude", mObj.getLatitude());
                task.setDialogMsg(getString(R.string.ui_is_collection));
            } else {
                task.setDialogMsg(getString(R.string.ui_is_cancel_collection));
            }

            // Uses the same key choice as getHospitalaInfo: providersid if it is non-empty,
            // otherwise linkkey. Both requests therefore name the same hospital.
            if (null != oldObj.getProvidersid() && !oldObj.getProvidersid().isEmpty()) {
                params.put("linkkey", oldObj.getProvidersid());
            } else {
                params.put("linkkey", oldObj.getLinkkey());
            }
            params.put("module", "hospital");
            params.put("iscollect", iscollect);//1收藏;2取消收藏
            params.put("henglishname", mObj.getPEName());//英文名称
            params.put("pname", mObj.getPCName());//名称
            params.put("medicaltype", mObj.getMedicalType());//类型
            params.put("hospitalpro", mObj.getHospitalPro());//属性
            params.put("longitude", mObj.getLongitude());//经度
            params.put("latitude", mObj.getLatitude()); //纬度

            // The Object result type means the reply body is not used; only success or failure
            // matters for COLLECT.
            task.execute(params);
        }
    }

    /**
     * 获取医院详细信息数据
     */
    @SuppressLint("NewApi")
    public void getHospitalaInfo() {
        MyLog.i("style", "employeeid" + employeeid + "oldObj" + oldObj.getProvidersid() + "..." + oldObj.getPname());
        UserObj mUsr = getUserData();
        Type t = HospitalDetailObj.class;
        BaseAsyncTask<HospitalDetailObj> task = new BaseAsyncTask<HospitalDetailObj>(this, t, InterfaceFinals.GET_HOSPITALA_INFO);
        HashMap<String, String> params = new HashMap<String, String>();

        // An insured ID passed in the intent takes priority, and the logged-in user's ID fills in
        // when it is absent or empty.
        if (insuredID == null || insuredID.isEmpty()) {
            insuredID = mUsr.getInsuredid();
        }

        params.put("beanName", "apphospitalservice");
        params.put("methodName", "getHospitalaInfo");
        params.put("sid", mUsr.getSid());
        params.put("insuredid", insuredID);
        if (null != oldObj.getProvidersid() && !oldObj.getProvidersid().isEmpty()) {
            params.put("providerid", oldObj.getProvidersid());
        } else {
            params.put("providerid", oldObj.getLinkkey());
        }
        // Only a null employee ID falls back to the user's; an empty string from the intent is
        // sent as it is.
        if (employeeid != null) {
            params.put("employeeID", employeeid);
        } else {
            params.put("employeeID", getUserData().getEmployeeid());
        }
        task.execute(params);
    }

    public void getSpecialDepartment() {
    }

    /**
     * Hides all three panels and clears all three tab highlights, then shows one: 1 for opening
     * hours, 2 for costs and 3 for notes. Any other number leaves every panel hidden.
     */
    public void setSelectNum(int number) {
        ll_note.setVisibility(View.GONE);
        ll_hospital_pays.setVisibility(View.GONE);
        ll_time.setVisibility(View.GONE);
        tv_open.setSelected(false);
        tv_copay.setSelected(false);
        tv_notes.setSelected(false);
        switch (number) {
            case 1:
                ll_time.setVisibility(View.VISIBLE);
                tv_open.setSelected(true);
                break;
            case 2:
                ll_hospital_pays.setVisibility(View.VISIBLE);
                tv_copay.setSelected(true);
                break;

            case 3:
                ll_note.setVisibility(View.VISIBLE);
                tv_notes.setSelected(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_representative: // 点击代表弹出代表详情
                LayoutInflater dlgInflater = LayoutInflater.from(this);
                View dialogView = dlgInflater.inflate(R.layout.dialog_daibiao,
                        null);
                DialogUtil.getSimAlertDialog(this, dialogView);
                break;
            // Reachable only when refreshView made the row visible, which needs a non-empty TEL,
            // so getTEL is not null here.
            case R.id.phoneroom://点击弹出全部电话
                //获取电话个数，个数决定按钮的个数
                ArrayList<TelModel> telModels = new ArrayList<TelModel>();
                String[] phonearra = mObj.getTEL().split(",");
                if (phonearra.length > 0) {
                    // Each number becomes a call entry with an empty description. A final entry
                    // holding only the cancel label is appended after them. For "111,222" the
                    // dialog lists 111, 222 and Cancel.
                    for (String phone : phonearra) {
                        TelModel t = new TelModel();
                        t.setDesrc("");
                        t.setTel(phone);
                        telModels.add(t);
                    }
                }
                TelModel t = new TelModel();
                t.setDesrc(getResString(R.string.ui_cancel));
                telModels.add(t);

                //判断电话集合不为空，就执行一系列操作，让代码显示
                if (telModels != null && telModels.size() > 0) {
                    View view = LayoutInflater.from(this).inflate(
                            R.layout.dialog_list, null);
                    DialogUtil.getCallDialog(
                            HospitalDetailsActivity.this, view, telModels).show();
                }
                break;
            // The arrow and the label share one action. The animations are reattached before each
            // change, so the new address slides in from the bottom while the old one leaves at the
            // top.
            case R.id.iv_switch:
            case R.id.tv_adr_language:
                Animation inAnim = AnimationUtils.loadAnimation(
                        HospitalDetailsActivity.this,
                        R.anim.push_bottom_in);
                Animation outAnim = AnimationUtils.loadAnimation(
                        HospitalDetailsActivity.this,
                        R.anim.push_top_out);

                tv_address.setInAnimation(inAnim); // 动画效果
                tv_address.setOutAnimation(outAnim);

                MyLog.i("style", "lag" + tv_adr_language.getText().toString());

                // The label is the state: while it offers English, the switch shows the English
                // address and changes the label to offer Chinese, and the reverse otherwise.
                if (getString(R.string.ui_hos_en).equals(
                        tv_adr_language.getText().toString())) {
                    tv_address.setText(mObj.getEAddress());
                    tv_adr_language.setText(getString(R.string.ui_hos_cn));
                } else {
                    tv_address.setText(mObj.getCAddress());
                    tv_adr_language.setText(getString(R.string.ui_hos_en));
                }
                break;
            case R.id.tv_open:
                setSelectNum(1);
                break;
            case R.id.tv_copay:
                setSelectNum(2);
                break;
            case R.id.tv_notes:
                setSelectNum(3);
                break;
            case R.id.tv_webaddr:
                if ((mObj.getWebAddr() != null) && !mObj.getWebAddr().isEmpty()) {
                    Intent in = new Intent();
                    in.setAction(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(mObj.getWebAddr());
                    if (mObj.getWebAddr().indexOf("http") == -1) {
                        url = Uri.parse("http://" + mObj.getWebAddr());
                    }
                    in.setData(url);
                    startActivity(in);
                }
                break;
            case R.id.ll_car:
                showPopWindow(mObj);
                break;
            case R.id.iv_right:
                // A selected star means the hospital is already collected, so a tap sends "2" to
                // cancel; otherwise it sends "1" to collect.
                if (true == (iv_right.isSelected())) {
                    //点击图片取消收藏申请
                    collect("2");
                } else {
                    //申请收藏
                    collect("1");
                }
                break;

        }
    }

    /**
     * 显示popupWindow
     */
    @SuppressLint("InflateParams")
    private void showPopWindow(HospitalDetailObj obj) {
        // Does nothing while a popup is already open, because taxiInfoView is cleared only when
        // the popup is dismissed or its content is tapped.
        if (null == taxiInfoView) {
            View adressView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_taxi, null);
            LinearLayout pareant = (LinearLayout) adressView
                    .findViewById(R.id.ll_taxi_info);
            TextView tv_cn_address = (TextView) adressView
                    .findViewById(R.id.tv_cn_address);
            TextView tv_en_address = (TextView) adressView
                    .findViewById(R.id.tv_en_address);

            // The popup shows both the Chinese and the English address at the same time, whichever
            // one the main switcher is showing.
            tv_cn_address.setText(obj.getCAddress());
            tv_en_address.setText(obj.getEAddress());

            if (null != adressView && null != pareant) {
                taxiInfoView = new PopupWindowView(this, screenWidth, srceenHeight, adressView, pareant, 1, ll_car);
            }

            // The taxi button is hidden and the curtain covers the page while the popup is open.
            // The dismiss listener below restores both.
            ll_car.setVisibility(View.GONE);
            tv_curtain.setVisibility(View.VISIBLE);
            taxiInfoView.getwindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_curtain.setVisibility(View.GONE);
                    taxiInfoView.popupWindowDismiss();
                    taxiInfoView = null;

                    // Brings the taxi button back after 300 milliseconds rather than at once,
                    // through the activity's handler.
                    mhandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_car.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            });

            // Tapping the popup's content dismisses it directly. The field is cleared here as
            // well, so the next tap on the taxi button builds a fresh popup.
            pareant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taxiInfoView.popupWindowDismiss();
                    taxiInfoView = null;
                }
            });
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View makeView() {
        // Called by the TextSwitcher when it needs a child view. It returns the inner tv_address
        // text view from item_text, sized to its content and placed at the left and vertically
        // centred in the switcher's frame.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_text, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_address);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(lp);
        return tv;
    }

}
