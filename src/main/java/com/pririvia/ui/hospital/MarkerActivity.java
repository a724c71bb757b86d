/*
 * Shows the hospitals from the launching intent as markers on an AMap 2D map, along with the
 * device's position on the map's location layer. getData reads the list and findView wires the
 * title bar and map view. init creates the map view, then refreshView sets the map up once, and
 * onMapLoaded moves the camera to the first hospital. Enabling the location layer makes the map
 * call activate, which starts location updates whose fixes go to the map's listener; a 12-second
 * timeout and onPause end them through stopLocation. The map view receives the create, resume,
 * pause, save and destroy events.
 */
package com.pririvia.ui.hospital;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.util.StrParseUtil;
import com.pririvia.widget.RightImageTitle;

import java.util.ArrayList;
import java.util.Locale;

public class MarkerActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
		LocationSource, AMapLocationListener,Runnable {

	private MapView mv_hospital;
	private AMap aMap;
	/**
	 * Hospitals to mark; refreshView replaces a null or empty list with an empty one, which gives
	 * no markers.
	 */
	private ArrayList<HospitalListObj> HospitalsList;
	
	public MarkerActivity() {
		super(R.layout.act_marker);
	}

	@Override
	protected void getData() {
		HospitalsList = (ArrayList<HospitalListObj>) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		RightImageTitle title = new RightImageTitle(this);
		title.setTitle(R.string.ui_hos_hospital_list);
		// The list icon closes only this screen, while the left button and the back key also
		// finish HospitalListActivity.instance.
		title.setOnRightListener(R.drawable.ic_list, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setOnLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HospitalListActivity.instance.finish();
				finish();
			}
		});
		mv_hospital = (MapView) findViewById(R.id.mv_hospital);
	}
	
	/**
	 * 监听返回按键
	 * 销毁Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes both this map and the hospital list, the same as the left title button;
		// other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			HospitalListActivity.instance.finish();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The map view gets the saved state before the base init runs.
		mv_hospital.onCreate(savedInstanceState);
		super.init(savedInstanceState);
	}

	@Override
	protected void refreshView() {
		if (HospitalsList == null || HospitalsList.isEmpty()) {
			HospitalsList = new ArrayList<HospitalListObj>();
		}
		// aMap doubles as a done flag, so markers, listeners and the location layer are set up
		// only on the first call and later refreshes add no duplicate markers.
		if (aMap == null) {
			aMap = mv_hospital.getMap();
			// 设置地图加载监听
			aMap.setOnMapLoadedListener(this);
			// 设置标记点监听
			aMap.setOnMarkerClickListener(this);
			// 判断标识、地图加载语言版本
			if (mLocale == Locale.ENGLISH) {
				// In English each marker is titled with getHenglishname; any other locale uses
				// getPname and Chinese map labels.
				aMap.setMapLanguage("en");
				for (int i = 0; i < HospitalsList.size(); i++) {
					HospitalListObj mObj = HospitalsList.get(i);
					aMap.addMarker(
							new MarkerOptions()
									//设置标记点位置
									.position(
											new LatLng(StrParseUtil.parseDouble(mObj.getLatitude()),
													StrParseUtil.parseDouble(mObj.getLongitude())))
									.icon(BitmapDescriptorFactory
													.fromResource(R.drawable.ic_location_dots))
									.title(mObj.getHenglishname())
									//设置拖拽生效
									.draggable(true));
				}
			} else {
				aMap.setMapLanguage("zh_cn");
				for (int i = 0; i < HospitalsList.size(); i++) {
					HospitalListObj mObj = HospitalsList.get(i);
					aMap.addMarker(
							new MarkerOptions()
									//设置标记点位置
									.position(
											new LatLng(StrParseUtil.parseDouble(mObj.getLatitude()),
													StrParseUtil.parseDouble(mObj.getLongitude())))
									.icon(BitmapDescriptorFactory
													.fromResource(R.drawable.ic_location_dots))
									.title(mObj.getPname())
									//设置拖拽生效
									.draggable(true));
				}
			}
			// 设置定位监听
			aMap.setLocationSource(this);
			// 设置显示定位按钮 并且可以点击
			UiSettings settings = aMap.getUiSettings();
			settings.setMyLocationButtonEnabled(true);
			// map2d 5.x draws the location layer only with a style (without one it fails on each fix)
			aMap.setMyLocationStyle(new MyLocationStyle());
			// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			aMap.setMyLocationEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mv_hospital.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
		mv_hospital.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mv_hospital.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mv_hospital.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling rather than consuming it.
		return false;
	}

	/**
	 * 地图加载完成后移动视角
	 */
	@Override
	public void onMapLoaded() {
		// 将视角移动到第一家医院
		if (null != HospitalsList && !HospitalsList.isEmpty()) {
			// A bounds of one point, with 10 pixels of padding, centres the camera on that
			// hospital; the other hospitals may lie outside the view.
			LatLngBounds bounds = new LatLngBounds.Builder().include(new LatLng(
							StrParseUtil.parseDouble(HospitalsList.get(0).getLatitude()), 
							StrParseUtil.parseDouble(HospitalsList.get(0).getLongitude()))).build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
		}
	}
	
	/**********************定位监听器开始*************************/
	private LocationManagerProxy mLocationManagerProxy;
	private OnLocationChangedListener mListener;
	private AMapLocation aMapLocation;// 用于判断定位超时

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map calls this once the location layer is enabled. The proxy is made only when none
		// exists, so a call after stopLocation has nulled it starts updates anew.
		mListener = listener;
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			/*
			 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			mLocationManagerProxy.requestLocationData("lbs", 2000, 10, this);
			// 设置定位超时（12秒后仍未定位则停止定位）
			new Handler().postDelayed(this, 12000);
		}
	}

	/**
	 * Left empty: updates end in onPause and in the timeout, both through stopLocation.
	 */
	@Override
	public void deactivate() {
	}

	/**
	 * Overload from Android's LocationListener; fixes arrive in the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation == null) {
			return;
		}
		// Keeping the fix records that a location arrived, so the 12-second timeout in run leaves
		// the updates running.
		aMapLocation = amapLocation;
		double geoLat = amapLocation.getLatitude();
		double geoLng = amapLocation.getLongitude();
		
		if (mListener != null && amapLocation != null) {
			mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
		}
	}

	/**
	 * 定位超时，销毁定位
	 */
	@Override
	public void run() {
		// Stops updates only when no fix arrived within 12 seconds; otherwise they continue until
		// onPause.
		if (aMapLocation == null) {
			stopLocation();
		}
	}
	
	/**
	 * 销毁定位
	 */
	private void stopLocation(){
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		// Nulled in every case so that the next activate builds a fresh proxy.
		mLocationManagerProxy = null;
	}
	/**********************定位监听器结束*************************/
	
}
