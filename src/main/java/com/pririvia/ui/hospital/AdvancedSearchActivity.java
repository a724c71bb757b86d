/*
 * Collects advanced hospital search filters and opens HospitalListActivity with them added to the
 * parameter map passed in by the caller. The filters are city, featured department, hospital type,
 * property, the 24-hour and representative flags, and a hospital name. Each picker works
 * asynchronously: a click sets options and starts a BaseAsyncTask, and onSuccess fills the
 * parallel mProvider/sProvider lists and shows a popup. The popup's selection is routed by options
 * into mFeatured, mType or mProperty. The title's right icon loads the insured members once and
 * lets the user pick one, which replaces grpcontno and minsuredid for later requests. When
 * HospitalSearchActivity.sIsGetCity is set, the list is opened for a result and the chosen
 * hospital is passed back to the caller through finish().
 */
package com.pririvia.ui.hospital;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.$Gson$Types;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.ProviderObj;
import com.pririvia.obj.UserInfoModel;
import com.pririvia.obj.UserObj;
import com.pririvia.obj.cityObj;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.widget.RightImageTitle;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 高级搜索
 */
public class AdvancedSearchActivity extends BaseInteractActivity implements View.OnClickListener {
    /**
     * Rows that act as click targets; ll_24hour and ll_hospitalrep also keep their selected state
     * as an on/off toggle.
     */
    private LinearLayout ll_24hour, ll_hospitalrep, ll_type, ll_property, ll_city, ll_featured;
    private TextView tv_search, tv_city, tv_featured, tv_type, tv_property;
    private EditText et_city;
    /**
     * Search parameters taken from the launching intent's "data" extra; the search click changes
     * this same map and forwards it, so it must be non-null by then.
     */
    HashMap<String, String> params;
    /**
     * Clear buttons for city, featured department, type and property, in that order; each is
     * visible only while its filter holds a value.
     */
    private ImageView deone, detwo, dethree, defour;

    /**
     * Shared by the insured picker and the provider picker; each item listener dismisses whichever
     * popup was assigned last.
     */
    private PopupWindow mPopupWindow = null;
    /**
     * mProvider and sProvider are parallel: sProvider.get(i) is the label shown for
     * mProvider.get(i), and the popup relies on this to map a tapped position back to its object.
     */
    private ArrayList<ProviderObj> mProvider;
    /**
     * list holds the insured-member labels; once it is non-empty, the title icon shows the popup
     * from it instead of requesting again.
     */
    private ArrayList<String> sProvider, list;
    /**
     * Pending picker: 1 featured department, 2 type, 3 property, 0 none yet; it also selects which
     * field supplies the popup labels.
     */
    private int options = 0;

    /**
     * Start as empty ProviderObj instances and are reset to new empty ones when cleared, so the
     * search can read their codes without null checks.
     */
    private ProviderObj mFeatured, mType, mProperty;
    /**
     * Current city; a sizeType of "1" sends its code as city, and any other sizeType sends it as
     * residentcountry.
     */
    private cityObj mCity;
    private UserInfoModel userInfoModeldata;
    private HospitalListObj mHospitalListObj;
    /**
     * The "languages" extra from the hospital list, returned to the caller together with the
     * chosen hospital.
     */
    private Serializable mSupportLanguages;
    private RightImageTitle title;
    /**
     * Parallel to list: the label at position p belongs to list_insured.get(p).
     */
    private ArrayList<InsuredModel> list_insured;
    private UserObj mUser;
    // 根据标志判断是否为24小时急救

    private String dbflag = "02";
    // 是否只查代表医院
    private String deputyflag = "02";

    private boolean memberSelected;
    private int selectedMemberPosition;

    /**
     * Identify the insured member picked in the popup; while minsuredid is empty, requests fall
     * back to the logged-in user's insured ID with method "index".
     */
    private String grpcontno = "", minsuredid = "";


    public AdvancedSearchActivity() {
        super(R.layout.act_advanced_search);
    }

    /**
     * Reads the caller's parameters, seeds a default city with sizeType "1" so a first search has
     * a city, and loads the stored user.
     */
    @Override
    protected void getData() {
        setIsgus(false);
        // Unchecked cast: the caller must put a HashMap<String, String> under "data".
        params = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        mCity = new cityObj();
        mCity.setCity("759");
        mCity.setCityname("Shanghai");
        mCity.setInitial("S");
        mCity.setSizeType("1");
        mUser = getUserData();
        // With no stored user, an empty UserObj stands in so later getter calls do not hit a null
        // mUser.
        if (mUser == null) {
            mUser = new UserObj();
        }
    }

    /**
     * Binds views and click listeners; it relies on mUser and mCity already being set by getData,
     * since initialize reads the user and the city label reads mCity.
     */
    @SuppressLint("NewApi")
    @Override
    protected void findView() {
        initialize();

        ll_24hour = (LinearLayout) findViewById(R.id.ll_24hour);
        ll_24hour.setOnClickListener(this);
        ll_hospitalrep = (LinearLayout) findViewById(R.id.ll_hospitalrep);
        ll_hospitalrep.setOnClickListener(this);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_type.setOnClickListener(this);
        ll_property = (LinearLayout) findViewById(R.id.ll_property);
        ll_property.setOnClickListener(this);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_city.setOnClickListener(this);
        ll_featured = (LinearLayout) findViewById(R.id.ll_featured);
        ll_featured.setOnClickListener(this);

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_featured = (TextView) findViewById(R.id.tv_featured);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_property = (TextView) findViewById(R.id.tv_property);
        et_city = (EditText) findViewById(R.id.et_city);

        deone = (ImageView) findViewById(R.id.deone);
        detwo = (ImageView) findViewById(R.id.detwo);
        dethree = (ImageView) findViewById(R.id.dethree);
        defour = (ImageView) findViewById(R.id.defour);
        deone.setOnClickListener(this);
        detwo.setOnClickListener(this);
        dethree.setOnClickListener(this);
        defour.setOnClickListener(this);

        // The picker lists and the empty filter objects are created here, before any request or
        // click can fill them.
        mProvider = new ArrayList<ProviderObj>();
        sProvider = new ArrayList<String>();
        mFeatured = new ProviderObj();
        mType = new ProviderObj();
        mProperty = new ProviderObj();

        // The default city from getData is shown at once, with its clear button visible.
        if (mCity.getCityname() != null && !mCity.getCityname().isEmpty()) {
            tv_city.setText(mCity.getCityname());
            deone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the title bar; its right icon requests the insured list on the first tap and reuses
     * the cached labels on later taps.
     */
    private void initialize() {
        list = new ArrayList<String>();
        list_insured = new ArrayList<>();
        // Starts from the logged-in user's value until a member is picked.
        grpcontno = mUser.getGrpcontno();
        title = new RightImageTitle(this);
        title.setTitle(R.string.ui_hos_advanced);
        title.setOnRightListener(R.drawable.ic_person_info, new View.OnClickListener()  {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                if (list.size() == 0 || list == null) {
                    getInsuredInfo();
                } else {
                  popInsuredInfo();
                }
            }
        });
    }

    /**
     * Shows the member labels; because list and list_insured are filled in the same loop, the
     * tapped position selects the matching InsuredModel. Its grpcontno and insured ID are then
     * sent as method "change" by later city and search requests.
     */
    private void popInsuredInfo() {
        mPopupWindow = DialogUtil.getWindow(AdvancedSearchActivity.this, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                grpcontno = list_insured.get(position).getGrpcontno();
                minsuredid = list_insured.get(position).getInsuredid();
                mPopupWindow.dismiss();
            }
        }, title.getIv_left());
    }

    /**
     * Requests member info: with a non-empty insuredID it sends that ID with method "change",
     * otherwise the user's own ID with method "index". The reply reaches onSuccess under
     * GETMEMBERINFO, which copies its insured ID into minsuredid.
     */
    public void getMemberinfo(String insuredID) {
        Type t = UserInfoModel.class;
        BaseAsyncTask<UserInfoModel> task = new BaseAsyncTask<UserInfoModel>(AdvancedSearchActivity.this, t,
                InterfaceFinals.GETMEMBERINFO);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appmoreservice");
        params.put("methodName", "getMemberinfo");
        params.put("sid", mUser.getSid());
        params.put("employeeid", mUser.getEmployeeid());
        params.put("grpcontno", grpcontno);
        if (!TextUtils.isEmpty(insuredID)) {
            params.put("insuredID", insuredID);
            params.put("method", "change");
        } else {

            params.put("insuredID", mUser.getInsuredid());

            params.put("method", "index");
        }
        task.execute(params);
    }

    @Override
    protected void refreshView() {

    }

    /**
     * Dispatches every async reply by its request code; each branch casts the result to the type
     * its request declared.
     */
    @SuppressLint("NewApi")
    @Override
    public void onSuccess(BaseModel res) {
        ArrayList<ProviderObj> data;
        switch (res.getRequest_code()) {
            case GETMEMBERINFO:
                MyLog.i("style1", "GETMEMBERINFO");
                userInfoModeldata = (UserInfoModel) res.getResult();
                if (userInfoModeldata != null) {
                    minsuredid = userInfoModeldata.getInsuredid();
                }
                break;
            case GETINSUREDINFO:
                ArrayList<InsuredModel> insuredList = (ArrayList<InsuredModel>) res.getResult();
                MyLog.i("style1", "GETINSUREDINFO");
                // A null list is treated as failure, and the server's error message is toasted.
                if (insuredList == null) {
                    showToast(res.getError_msg());
                } else {
                    list_insured.clear();
                    list_insured.addAll(insuredList);
                    for (InsuredModel i : list_insured) {
                        // Each label joins the two name fields with no separator between them.
                        list.add(i.getInsuredename() + i.getInsuredcname());
                    }
                    popInsuredInfo();
                }
                break;
            // All three picker requests share this handling; the reply is taken to belong to
            // whichever picker options currently names.
            case GET_PROVIDER_LEVAL:
            case GET_PROV_DEP:
            case GET_PROVIDERPRO:
                data = (ArrayList<ProviderObj>) res.getResult();
                // Clearing both lists together keeps them parallel. On an empty or failed reply
                // both stay empty, so after the error toast the empty-data check below also toasts
                // and returns without a popup.
                mProvider.clear();
               sProvider.clear();
                if (data == null || data.isEmpty()) {
                    showToast(res.getError_msg());
                } else {
                    mProvider.addAll(data);
                }
                for (int i = 0; i < mProvider.size(); i++) {
                    // For options 2 and 3, name is rewritten and used as the label, for example
                    // "三甲医院" becomes "IIIA_三级甲等". For option 1, name is rewritten from the
                    // outpatient name, but the label is the outpatient name unchanged.
                    if (options != 1) {
                        if (TextUtils.equals(mProvider.get(i).getName(), "一级医院")) {
                            mProvider.get(i).setName("I_一级");
                        } else if (TextUtils.equals(mProvider.get(i).getName(), "二级医院")) {
                            mProvider.get(i).setName("II_二级");
                        } else if (TextUtils.equals(mProvider.get(i).getName(), "三级医院")) {
                            mProvider.get(i).setName("III_三级");
                        } else if (TextUtils.equals(mProvider.get(i).getName(), "一甲医院")) {
                            mProvider.get(i).setName("IA_一级甲等");
                        } else if (TextUtils.equals(mProvider.get(i).getName(), "一乙医院")) {
                            mProvider.get(i).setName("IB_一级乙等");
                        } else if (TextUtils.equals(mProvider.get(i).getName(), "二甲医院")) {
                            mProvider.get(i).setName("IIA_二级甲等");
                        } else if (TextUtils.equals(mProvider.get(i).getName(), "二乙医院")) {
                            mProvider.get(i).setName("IIB_二级乙等");
                        } else if (TextUtils.equals(mProvider.get(i).getName(), "三甲医院")) {
                            mProvider.get(i).setName("IIIA_三级甲等");
                        } else if (TextUtils.equals(mProvider.get(i).getName(), "三乙医院")) {
                            mProvider.get(i).setName("IIIB_三级乙等");
                        }
                        sProvider.add(mProvider.get(i).getName());
                    } else {
                        if (TextUtils.equals(mProvider.get(i).getOutpatientename(), "一级医院")) {
                            mProvider.get(i).setName("I_一级");
                        } else if (TextUtils.equals(mProvider.get(i).getOutpatientename(), "二级医院")) {
                            mProvider.get(i).setName("II_二级");
                        } else if (TextUtils.equals(mProvider.get(i).getOutpatientename(), "三级医院")) {
                            mProvider.get(i).setName("III_三级");
                        } else if (TextUtils.equals(mProvider.get(i).getOutpatientename(), "一甲医院")) {
                            mProvider.get(i).setName("IA_一级甲等");
                        } else if (TextUtils.equals(mProvider.get(i).getOutpatientename(), "一乙医院")) {
                            mProvider.get(i).setName("IB_一级乙等");
                        } else if (TextUtils.equals(mProvider.get(i).getOutpatientename(), "二甲医院")) {
                            mProvider.get(i).setName("IIA_二级甲等");
                        } else if (TextUtils.equals(mProvider.get(i).getOutpatientename(), "二乙医院")) {
                            mProvider.get(i).setName("IIB_二级乙等");
                        } else if (TextUtils.equals(mProvider.get(i).getOutpatientename(), "三甲医院")) {
                            mProvider.get(i).setName("IIIA_三级甲等");
                        } else if (TextUtils.equals(mProvider.get(i).getOutpatientename(), "三乙医院")) {
                            mProvider.get(i).setName("IIIB_三级乙等");
                        }

                        sProvider.add(mProvider.get(i).getOutpatientename());
                    }
                }

                // With no labels there is nothing to pick, so no popup is built.
                if (sProvider != null && sProvider.size() <= 0) {
                    Toast.makeText(this, "返回空数据", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The listener reads options when an item is tapped, not when the popup is built,
                // and uses the position to index both parallel lists.
                mPopupWindow = DialogUtil.getWindow(AdvancedSearchActivity.this, sProvider, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (options) {
                            case 1:
                                // Stores the chosen object for the search, shows its label, and
                                // reveals the matching clear button.
                                mFeatured = mProvider.get(position);
                                tv_featured.setText(sProvider.get(position));
                                detwo.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                mType = mProvider.get(position);
                                tv_type.setText(sProvider.get(position));
                                dethree.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                mProperty = mProvider.get(position);
                                tv_property.setText(sProvider.get(position));
                                defour.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        mPopupWindow.dismiss();
                    }
                }, title.getIv_left());
                break;
            default:
                break;
        }
    }

    /**
     * Requests the property list (options 3); Gson's $Gson$Types builds the ArrayList<ProviderObj>
     * type so the task deserializes the reply as a list.
     */
    public void getProviderleval() {
        Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ProviderObj.class);
        BaseAsyncTask<ArrayList<ProviderObj>> task = new BaseAsyncTask<ArrayList<ProviderObj>>(this, t,
                InterfaceFinals.GET_PROVIDER_LEVAL);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appcodetypeservice");
        params.put("methodName", "getProviderleval");
        params.put("sid", mUser.getSid());

        task.execute(params);
    }

    /**
     * Requests the featured-department list (options 1), sending the session id and the user's
     * insured ID.
     */
    public void getProvDep() {
        Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ProviderObj.class);
        BaseAsyncTask<ArrayList<ProviderObj>> task = new BaseAsyncTask<ArrayList<ProviderObj>>(this, t,
                InterfaceFinals.GET_PROV_DEP);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "apphospitalservice");
        params.put("methodName", "getProvDep");
        params.put("sid", mUser.getSid());
        params.put("employeeid", mUser.getInsuredid());
        MyLog.i("style", "employeeid=" + mUser.getEmployeeid() + "insure=" + mUser.getInsuredid());
        task.execute(params);
    }

    /**
     * Requests the hospital-type list (options 2), sending only the session id.
     */
    public void getProviderpro() {
        Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ProviderObj.class);
        BaseAsyncTask<ArrayList<ProviderObj>> task = new BaseAsyncTask<ArrayList<ProviderObj>>(this, t,
                InterfaceFinals.GET_PROVIDERPRO);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appcodetypeservice");
        params.put("methodName", "getProviderpro");
        params.put("sid", mUser.getSid());

        task.execute(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city:
                // The city picker gets the insured ID in effect; its result comes back under
                // request code 2.
                HashMap<String, String> paramscity = new HashMap<String, String>();
                if (!TextUtils.isEmpty(minsuredid)) {
                    paramscity.put("insuredID", minsuredid);
                    paramscity.put("method", "change");
                } else {
                    paramscity.put("insuredID", mUser.getInsuredid());
                    paramscity.put("method", "index");
                }
                startActivityForResult(CitySelectActivity.class, paramscity, 2);
                break;
            case R.id.deone:
                // Clears only the city code; sizeType is kept, so the next search still picks the
                // city or residentcountry key from it, now with a null value.
                mCity.setCity(null);
                tv_city.setText("");
                deone.setVisibility(View.GONE);
                break;
            case R.id.ll_featured:
                // options must be set before the request so that onSuccess labels the reply and
                // routes the selection to the right filter.
                options = 1;
                getProvDep();
                break;
            case R.id.detwo:
                mFeatured = new ProviderObj();
                tv_featured.setText("");
                detwo.setVisibility(View.GONE);
                break;
            case R.id.ll_type:
                options = 2;
                getProviderpro();
                break;
            case R.id.dethree:
                mType = new ProviderObj();
                tv_type.setText("");
                dethree.setVisibility(View.GONE);
                break;
            case R.id.ll_property:
                options = 3;
                getProviderleval();
                break;
            case R.id.defour:
                mProperty = new ProviderObj();
                tv_property.setText("");
                defour.setVisibility(View.GONE);
                break;
            case R.id.ll_24hour:
                // Toggles the flag sent with the search: "01" while selected, "02" otherwise.
                if (!ll_24hour.isSelected()) {
                    ll_24hour.setSelected(true);
                    dbflag = "01";
                } else {
                    ll_24hour.setSelected(false);
                    dbflag = "02";
                }
                break;
            case R.id.ll_hospitalrep:
                if (!ll_hospitalrep.isSelected()) {
                    ll_hospitalrep.setSelected(true);
                    deputyflag = "01";
                } else {
                    ll_hospitalrep.setSelected(false);
                    deputyflag = "02";
                }
                break;
            case R.id.tv_search:

                // Despite the view's name, this text is sent as the hospital-name filter.
                String hospitalName = et_city.getText().toString().trim();
                MyLog.i("style", "city=" + hospitalName);// hospitalname
                // This screen always sends searchtype "2".
                params.put("searchtype", "2");
                params.put("hospitalname", hospitalName);
                // Only one of city and residentcountry is kept; the other key is removed so a
                // value left by the caller or a previous search is not sent as well. For example,
                // sizeType "1" puts city and drops any residentcountry.
                if ("1".equals(mCity.getSizeType())) {
                    if (!TextUtils.isEmpty(params.get("residentcountry"))) {
                        params.remove("residentcountry");
                    }
                    params.put("city", mCity.getCity());
                } else {
                    if (!TextUtils.isEmpty(params.get("city"))) {
                        params.remove("city");
                    }
                    params.put("residentcountry", mCity.getCity());
                }
                // A cleared filter is an empty ProviderObj, so whatever its getters return for an
                // unset object is sent.
                params.put("provdep", mFeatured.getOutpatientno());
                params.put("hospitaltype", mType.getCode());
                params.put("hospitalattitude", mProperty.getCode());

                // 代表医院标志
                params.put("deputyflag", deputyflag);
                // 24小时医院标志
                params.put("dbflag", dbflag);
                // Same insured-ID fallback as the city picker, so the list uses the member picked
                // in the popup, if any.
                if (!TextUtils.isEmpty(minsuredid)) {
                    params.put("insuredID", minsuredid);
                    params.put("method", "change");
                } else {

                    params.put("insuredID", mUser.getInsuredid());

                    params.put("method", "index");
                }


                // 选择医院模式下需要等待结果返回
                if (HospitalSearchActivity.sIsGetCity) {
                    // Request code 3 is matched in onActivityResult to take the chosen hospital.
                    startActivityForResult(HospitalListActivity.class, params, 3);
                } else {
                    startActivity(HospitalListActivity.class, params);
                }

                // Logs the key search values after the list activity has been started.
                MyLog.i("style", hospitalName + "searchtype=" + params.get("searchtype") + "..." + params.get("hospitalname")
                        + params.get("city") + params.get("hospitaltype"));
                break;
            default:
                break;
        }
    }

    /**
     * Ignores anything but RESULT_OK. Code 2 replaces the city, including its sizeType; code 3 in
     * selection mode stores the hospital and closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // The returned city object replaces mCity entirely, so its sizeType now decides
                // which key the search uses.
                mCity = (cityObj) data.getSerializableExtra("city");
                tv_city.setText(mCity.getCityname());
                deone.setVisibility(View.VISIBLE);
            }
            // 选择医院模式下取得选中的医院后结束本页
            if (HospitalSearchActivity.sIsGetCity && (requestCode == 3) && (resultCode == RESULT_OK) && (data != null)) {
                // Kept so that finish() can return it, together with the languages, to this
                // screen's caller.
                mHospitalListObj = (HospitalListObj) data.getSerializableExtra("hospital");
                Log.d("rp__",mHospitalListObj.getProvidersid());
                mSupportLanguages = data.getSerializableExtra("languages");
                this.finish();
            }
        }
    }

    /**
     * Every call to finish(), including the default back handling, passes through here. In
     * selection mode it sets RESULT_OK with the hospital and languages when one was chosen, and
     * RESULT_CANCELED otherwise; outside that mode the result is left as it is.
     */
    @Override
    public void finish() {// 选择医院模式下把结果返回给调用页面
        if (HospitalSearchActivity.sIsGetCity) {
            Intent resultIntent = new Intent();
            if (mHospitalListObj != null) {
                resultIntent.putExtra("hospital", mHospitalListObj);
                resultIntent.putExtra("languages", mSupportLanguages);
                setResult(RESULT_OK, resultIntent);
            } else {
                Log.e("test_", "finish: ");
                setResult(RESULT_CANCELED);
            }
        }
        super.finish();
    }
}
