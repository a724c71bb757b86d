/*
 * Runs the hospital search screen. It gets the device location through the AMap
 * LocationManagerProxy and keeps the coordinates and city code in static fields. Each category
 * button, tab or keyboard search fills the shared params map and opens a list, favorites, advanced
 * search or city selection screen. When started with the "getCity" extra, those screens are opened
 * for a result with code 3, and a returned hospital is passed back to the caller through finish.
 * Location starts from onResume or from a permission grant, and stops in onPause or after a
 * two-minute timeout in run.
 */
package com.pririvia.ui.hospital;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.MSHLocale;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.HospitalDetailObj;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.cityObj;
import com.pririvia.util.CityUtil;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.PermissionsUtils;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.RightImageTitle;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

@TargetApi(9)
public class HospitalSearchActivity extends BaseInteractActivity implements View.OnClickListener,
    AMapLocationListener, Runnable {

  /**
   * Read from the "getCity" extra in getData and reset to false in finish and onDestroy. While
   * true, search screens are opened for a result instead of being started plainly.
   */
  public static boolean sIsGetCity;
  /**
   * Static, so the last fix survives into a new instance of this screen. The value stays empty
   * until the first location callback, and keyboard search needs both longitude and latitude to be
   * non-empty.
   */
  private static String longitude = "";
  private static String latitude = "";
  private static String mLocation = "";
  private static String city = "";
  private static String city2 = "";
  private int OXFF000000;
  private AMapLocation aMapLocation;
  private EditText et_input;
  private HospitalDetailObj hospitalDetailObj;
  private LinearLayout ll_24hour, ll_complex, ll_dental, ll_hospitalrep, ll_wellness;
  private HospitalListObj mHospitalListObj, mHospitalListObjSC;
  private LocationManagerProxy mLocationManagerProxy;
  private Serializable mSupportLanguages;
  private TextView tv_advanced, tv_city, tv_favorite, tv_nearby;
  private cityObj mCity;
  private RightImageTitle title;
  private ArrayList<String> list;
  private ArrayList<InsuredModel> list_insured;
  /**
   * Placeholder label shown until a fix arrives. getData swaps it for the English placeholder, and
   * onLocationChanged replaces it with the SDK city name.
   */
  private String CityName = "定位中";
  /**
   * 1 selects the nearby tab, 2 selects the city tab. This value drives setSelectNum and decides
   * whether onClick sends a "km" radius or a city filter.
   */
  private int number = 1;
  private Handler handler = new Handler();

  //参数
  HashMap<String, String> params = new HashMap<String, String>();
  /**
   * Set once a keyboard search opens the list for a result in getCity mode, so later editor
   * actions are consumed. onResume resets it.
   */
  private boolean mHasGone;
  /**
   * When empty, searches send the user's own insured id with method "index". A choice in the
   * insured popup fills it and switches the method to "change".
   */
  private String minsuredid = "";
  private String grpcontno = "";
  private PopupWindow mPopupWindow = null;
  /**
   * While true, an empty search text only shows a toast. It becomes false after a plain keyboard
   * search and is reset in onResume.
   */
  private boolean isAlert = true;

  public HospitalSearchActivity() {
    super(R.layout.act_search_hospital);
  }

  @Override
  protected void getData() {
    if (mLocale == Locale.ENGLISH) {
      CityName = "In the location";
    }

    sIsGetCity = getIntent().getBooleanExtra("getCity", false);
    // Seeded from the static city codes, which are empty before any fix. SizeType "1" makes
    // onClick send the city as "city" rather than "residentcountry".
    mCity = new cityObj();
    mCity.setCity(city);
    mCity.setCity2(city2);
    mCity.setCityname(CityName);
    mCity.setInitial("S");
    mCity.setSizeType(1 + "");
    KLog.e("城市getData：" + CityName);
  }

  @Override
  protected void onResume() {
    super.onResume();
    isAlert = true;
    mHasGone = false;
    params.clear();
    if (mLocale == MSHLocale.ENGLISH) {
      title.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
    }
    // Location is restarted only while the label is empty or still shows a placeholder. This is
    // needed because onPause has stopped it, and a real city label keeps the previous fix.
    if (tv_city.getText().toString().isEmpty() || tv_city.getText().toString().equals("定位中")
        || tv_city.getText().toString().equals("In the location")) {
      init();
    }
  }

  /**
   * A grant starts location through init; a denial does nothing.
   */
  PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
    @Override
    public void passPermissons() {
      HospitalSearchActivity.this.init();
    }

    @Override
    public void forbitPermissons() {
    }
  };

  /**
   * Must run before the title is used. The right icon loads the insured list on its first tap, and
   * onSuccess then opens the popup; later taps open the popup straight away.
   */
  private void initialize() {
    list = new ArrayList<>();
    list_insured = new ArrayList<>();
    grpcontno = getUserData().getGrpcontno();
    title = new RightImageTitle(this);
    title.setTitle(R.string.ui_hos_search);
    title.setOnRightListener(R.drawable.ic_person_info, new View.OnClickListener() {
      @SuppressLint("InflateParams")
      @Override
      public void onClick(View view) {
        if (list.size() == 0 || list == null) {
          getInsuredInfo();
        } else {
          popInsuredInfo();
        }
      }
    });
  }

  private void popInsuredInfo() {

    // The popup position indexes list_insured directly, which works because onSuccess builds list
    // in the same order. The chosen entry's grpcontno and insured id are used by later searches.
    mPopupWindow = DialogUtil.getWindow(this, list, new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        grpcontno = list_insured.get(position).getGrpcontno();
        minsuredid = list_insured.get(position).getInsuredid();
        mPopupWindow.dismiss();
      }
    }, title.getIv_left());
  }

  @Override
  public void onSuccess(BaseModel res) {
    ArrayList<InsuredModel> insuredList;
    switch (res.getRequest_code()) {

      case GETINSUREDINFO:
        // For each result, getInsuredename and getInsuredcname are joined into one popup label. A
        // null result shows the server error message instead.
        insuredList = (ArrayList<InsuredModel>) res.getResult();
        KLog.e("style1", "GETINSUREDINFO");
        if (insuredList != null) {
          list_insured.clear();
          list_insured.addAll(insuredList);
          for (InsuredModel i : list_insured) {
            list.add(i.getInsuredename() + i.getInsuredcname());
          }
          popInsuredInfo();
        } else {
          showToast(res.getError_msg());
        }
        break;
    }

  }

  @Override
  protected void findView() {

    KLog.e("城市findView：" + CityName);
    // initialize runs first so the title field and lists exist before any click.
    initialize();
    // This second title sets the network heading and a back action that finishes the screen and
    // clears the input.
    RightImageTitle title = new RightImageTitle(this);
    title.setTitle(R.string.ui_hos_network);
    title.setOnLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
        collapseSoftInputMethod();
      }
    });


    tv_nearby = (TextView) findViewById(R.id.tv_left);//附近
    tv_nearby.setOnClickListener(this);
    tv_city = (TextView) findViewById(R.id.tv_right);//定位城市
    tv_city.setOnClickListener(this);
    tv_advanced = (TextView) findViewById(R.id.tv_advanced);//高级搜索
    tv_advanced.setOnClickListener(this);
    tv_favorite = (TextView) findViewById(R.id.tv_favorite);//我的收藏
    tv_favorite.setOnClickListener(this);
    ll_complex = (LinearLayout) findViewById(R.id.ll_complex);//医院
    ll_complex.setOnClickListener(this);
    ll_dental = (LinearLayout) findViewById(R.id.ll_dental);//牙科
    ll_dental.setOnClickListener(this);
    ll_wellness = (LinearLayout) findViewById(R.id.ll_wellness);//健康中心
    ll_wellness.setOnClickListener(this);
    ll_24hour = (LinearLayout) findViewById(R.id.ll_24hour);//24小时急救
    ll_24hour.setOnClickListener(this);
    ll_hospitalrep = (LinearLayout) findViewById(R.id.ll_hospitalrep);//外地授权医院
    ll_hospitalrep.setOnClickListener(this);
    et_input = (EditText) findViewById(R.id.et_input);//输入框
    et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // In getCity mode, only one keyboard search may open the list until onResume.
        if (sIsGetCity && mHasGone) {
          return true;
        }
        String keyvalue = et_input.getText().toString().trim();
        KLog.e("style", "keyvalue=" + keyvalue);
        // An empty text passes through once isAlert is false. For example, after a plain search,
        // an empty entry searches with keyvalue "".
        if (TextUtils.isEmpty(keyvalue) && isAlert) {
          showToast(R.string.searchcontent_empty);
          return true;
        } else {

          params.put("keyvalue", keyvalue);
          // Without both coordinates no screen opens and false is returned, though "keyvalue" has
          // already been stored. "city" is sent empty so the search relies on coordinates.
          if (!TextUtils.isEmpty(longitude)) {
            if (!TextUtils.isEmpty(latitude)) {

              params.remove("city");
              params.remove("residentcountry");
              params.put("city", "");
              if (!TextUtils.isEmpty(minsuredid)) {
                params.put("insuredID", minsuredid);
                params.put("method", "change");
              } else {
                params.put("insuredID", getUserData().getInsuredid());
                params.put("method", "index");
              }
              params.put("longitude", longitude);
              params.put("latitude", latitude);
              params.put("mlocation", mLocation);
              params.put("employeeid", getUserData().getEmployeeid());
              if (sIsGetCity) {
                startActivityForResult(HospitalListActivity.class, params, 3);
                mHasGone = true;
              } else {
                startActivity(HospitalListActivity.class, params);
                isAlert = false;
              }

              collapseSoftInputMethod();
              return false;
            }
          }
        }
        return false;
      }
    });
  }

  @Override
  protected void refreshView() {

    KLog.e("城市refreshView：", CityName);
    // Order matters: the nearby tab is selected and onClick(tv_nearby) fills params with km=3000
    // before permissions are requested. A grant then starts location.
    setSelectNum();
    tv_nearby.setText(getResources().getString(R.string.ui_hos_nearby));
    tv_city.setText(mCity.getCityname());
    onClick(tv_nearby);
    getpermission();
  }

  public void setSelectNum() {
    tv_nearby.setSelected(false);
    tv_city.setSelected(false);
    switch (number) {
      case 1:
        tv_nearby.setSelected(true);
        break;
      case 2:
        tv_city.setSelected(true);
        break;
      default:
        break;
    }
  }

  /**
   * 开始高德地图定位
   */
  private void init() {
    // Asks for "lbs" updates every 2000 ms or after a 10 m move. It also posts this Runnable after
    // 120000 ms (two minutes) as a timeout; each call posts another one.
    mLocationManagerProxy = LocationManagerProxy.getInstance(this);
    mLocationManagerProxy.requestLocationData("lbs", 2000, 10, this);//这里的2000，是你的更新周期，10是距离发生多少变化后更新位置
    handler.postDelayed(this, 120000);//设置定位超时
    //定位可能比较慢，因此可以用Handler可以设置一个定位超时的时间
  }

  @Override
  protected void onPause() {
    super.onPause();
    stopLocation();
  }

  /**
   * 销毁定位
   */
  private void stopLocation() {
    // The proxy is nulled afterwards, so repeated calls from onPause and run do nothing more.
    if (mLocationManagerProxy != null) {
      mLocationManagerProxy.removeUpdates(this);
      mLocationManagerProxy.destroy();
    }
    mLocationManagerProxy = null;
  }


  @Override
  public void onClick(View v) {
    // The common fields are filled for every view before the id switch. For example, number 1
    // gives km=3000; number 2 with SizeType "1" gives city=code; any other SizeType gives
    // residentcountry plus residentcountryName.
    params.remove("city");
    params.remove("residentcountry");
    KLog.e("style", "number=" + number + "getSizeType" + mCity.getSizeType());
    if (2 != number) {
      params.put("km", "3000");
    } else {
      if ("1".equals(mCity.getSizeType())) {
        params.put("city", mCity.getCity());
      } else {
        params.put("residentcountry", mCity.getCity());
        params.put("residentcountryName", mCity.getCityname());
      }
    }
    // The current SizeType is stored under the "SizeType" preference on every click.
    PrefUtil.setPreferences(this, "SizeType", mCity.getSizeType());

    if (!TextUtils.isEmpty(longitude)) {
      if (TextUtils.isEmpty(latitude)) {

      }
    }
    if (!TextUtils.isEmpty(minsuredid)) {
      params.put("insuredID", minsuredid);
      params.put("method", "change");
    } else {
      params.put("insuredID", getUserData().getInsuredid());
      params.put("method", "index");
    }

    KLog.e("style1", "longitude" + longitude);
    params.put("longitude", longitude);
    params.put("latitude", latitude);
    params.put("mlocation", mLocation);
    params.put("employeeid", getUserData().getEmployeeid());
    params.put("numbertype", number + "");
    params.put("city2", city2);

    // Each category button adds its own filter key and value plus "cityone". That filter key stays
    // in params for later clicks unless it is overwritten or the map is cleared.
    switch (v.getId()) {
      case R.id.ll_24hour:
        params.put("dbflag", "01");
        params.put("cityone", mCity.getCity());
        if (sIsGetCity) {
          startActivityForResult(HospitalListActivity.class, params, 3);
        } else {
          startActivity(HospitalListActivity.class, params);
        }
        break;
      case R.id.ll_complex:
        params.put("hospitaltype", "99");
        params.put("cityone", mCity.getCity());
        if (sIsGetCity) {
          startActivityForResult(HospitalListActivity.class, params, 3);
        } else {
          startActivity(HospitalListActivity.class, params);
        }
        break;
      case R.id.ll_dental:
        params.put("hospitaltype", "3");
        params.put("cityone", mCity.getCity());
        if (sIsGetCity) {
          startActivityForResult(HospitalListActivity.class, params, 3);
        } else {
          startActivity(HospitalListActivity.class, params);
        }
        break;
      case R.id.ll_hospitalrep:
        params.put("deputyflag", "01");
        params.put("cityone", mCity.getCity());
        if (sIsGetCity) {
          startActivityForResult(HospitalListActivity.class, params, 3);
        } else {
          startActivity(HospitalListActivity.class, params);
        }
        break;
      case R.id.ll_wellness:
        params.put("hospitaltype", "4");
        params.put("cityone", mCity.getCity());
        if (sIsGetCity) {
          startActivityForResult(HospitalListActivity.class, params, 3);
        } else {
          startActivity(HospitalListActivity.class, params);
        }
        break;
      case R.id.tv_left://附近
        number = 1;
        setSelectNum();
        break;
      case R.id.tv_right:
        // Switches to the city tab and opens city selection with request code 1. onActivityResult
        // replaces mCity with the chosen city.
        number = 2;
        setSelectNum();
        startActivityForResult(CitySelectActivity.class, params, 1);
        break;
      case R.id.tv_favorite:
        KLog.e("style", longitude + "shou" + latitude);
        if (sIsGetCity) {
          startActivityForResult(FavoriteHospitalsActivity.class, params, 3);
        } else {
          startActivity(FavoriteHospitalsActivity.class, params);
        }
        break;
      case R.id.tv_advanced:
        // Advanced search sends only the employee id and coordinates, because the common fields
        // built above are discarded here.
        params.clear();
        params.put("employeeid", getUserData().getEmployeeid());
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        KLog.e("style", longitude + latitude);
        if (sIsGetCity) {
          startActivityForResult(AdvancedSearchActivity.class, params, 3);
        } else {
          startActivity(AdvancedSearchActivity.class, params);
        }
        break;
    }
    // Adds "numbertype" again so it is present even after the advanced branch cleared the map.
    params.put("numbertype", number + "");

  }

  /**
   * 清除输入文字并收起软键盘
   */
  public void collapseSoftInputMethod() {
    // Clears the text as well as hiding the keyboard, so a back press also drops the typed query.
    et_input.setText("");
    InputMethodManager imm = (InputMethodManager) this.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Code 3 in getCity mode stores the chosen hospital and languages, then finish forwards them.
    // Code 1 takes the selected city and drops "km"; onClick adds it back only when number is not
    // 2.
    if (sIsGetCity && resultCode == RESULT_OK && requestCode == 3) {
      mHospitalListObj = (HospitalListObj) data.getSerializableExtra("hospital");
      mSupportLanguages = data.getSerializableExtra("languages");
      finish();
    } else if (resultCode == RESULT_OK && requestCode == 1) {
      mCity = (cityObj) data.getSerializableExtra("city");
      tv_city.setText(mCity.getCityname());
      params.remove("km");
    }

  }

  private void getpermission() {
    String[] permissions = new String[]{
        Manifest.permission.ACCESS_FINE_LOCATION//定位权限
        , Manifest.permission.READ_PHONE_STATE//获取手机设备信息权限
    };
    // This static flag is set before the check so a refusal can lead to the system settings
    // window.
    PermissionsUtils.showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转
    PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionsUtils.getInstance()
        .onRequestPermissionsResult(this, requestCode, permissions, grantResults);

  }

  /**
   * The plain Android listener callbacks do nothing; only the AMapLocation overload handles fixes.
   */
  @Override
  public void onLocationChanged(Location location) {

  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {

  }

  @Override
  public void onProviderEnabled(String provider) {

  }

  @Override
  public void onProviderDisabled(String provider) {

  }

  @Override
  public void onLocationChanged(AMapLocation location) {
    KLog.e("styleloacation" + new Gson().toJson(location));
    if (location != null) {
      this.aMapLocation = location;
      Double geoLat = location.getLatitude();
      Double geoLng = location.getLongitude();
      // The city code fills both city and city2, and the coordinates are stored as strings in the
      // static fields used by every later search.
      CityName = location.getCity();
      city = location.getCityCode();
      city2 = location.getCityCode();
      KLog.e("style", "loacation进入取值" + geoLat + "-----" + geoLng);
      longitude = geoLng + "";
      latitude = geoLat + "";
      // A fix of exactly 0,0 is treated as missing location access, and the settings dialog is
      // shown instead.
      if (geoLng == 0.0 && geoLat == 0.0) {
        PermissionsUtils.getInstance().showSystemPermissionsSettingDialogForString(this,
            R.string.ui_alert_permission_location);
      }

      mCity.setCityname(CityName);
      mCity.setCity(city);
      mCity.setCity2(city);

      // When the SDK gives no city, or CityUtil.getCity returns 0, the SDK's city name is shown.
      // Otherwise the returned value is used as a string resource id.
      if (CityName == null || CityUtil.getCity(CityName).equals(0)) {
        tv_city.setText(mCity.getCityname());
      } else {
        tv_city.setText((Integer) CityUtil.getCity(CityName));
      }
      // mLocation takes the label as displayed, so it holds the resource string whenever CityUtil
      // maps the city.
      mLocation = tv_city.getText().toString();
      Bundle locBundle = location.getExtras();
      if (locBundle != null) {
        locBundle.getString("desc").split(" ");
      }


    }

  }

  @Override
  public void run() {
    //定位超时仍未取得位置时停止定位
    if (aMapLocation == null) {
      // Stops location only when no fix arrived within the timeout. After a fix, updates continue
      // until onPause.
      this.stopLocation();
    }
  }

  @Override
  public void finish() {
    // In getCity mode, a selected hospital is returned with RESULT_OK; without one the caller gets
    // RESULT_CANCELED. Either way the static flag is reset.
    if (sIsGetCity) {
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
    sIsGetCity = false;
    super.finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Also reset here, so the static flag does not outlive an instance that is destroyed without
    // finish.
    sIsGetCity = false;
  }
}
