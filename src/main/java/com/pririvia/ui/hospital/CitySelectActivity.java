/*
 * Lets the user pick a city from a letter-indexed list with pinned headers, then returns the
 * choice to the calling screen. getData reads insuredID from the "data" extra and sends one city
 * request. findView wires up the two tab labels, the list, the letter bar, and a header that holds
 * the frequently used cities. refreshView creates empty section state and the adapter, then
 * selects the domestic tab. When the request succeeds, onSuccess stores the response, and
 * setSelectNum refills datas from the domestic list (number 1) or the international list (number
 * 2) and rebuilds the sections. Tapping any city puts it in the "city" extra and finishes.
 */
package com.pririvia.ui.hospital;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.HeaderViewAdapter;
import com.pririvia.adapter.OnCustomListener;
import com.pririvia.adapter.citySelectAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.UserObj;
import com.pririvia.obj.cityListObj;
import com.pririvia.obj.cityObj;
import com.pririvia.util.MyLog;
import com.pririvia.widget.BladeView;
import com.pririvia.widget.FillListView;
import com.pririvia.widget.PinnedHeaderListView;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CitySelectActivity extends BaseInteractActivity implements View.OnClickListener {
	/**
	 * 城市类型：1：国内，2：国际
	 */
	private int number = 1;
	/**
	 * Latest city response. refreshView sets it to an empty object so that setSelectNum can run
	 * before the request answers.
	 */
	private cityListObj allData;
	private PinnedHeaderListView phl_city;
	private BladeView bv_city;
	private citySelectAdapter mAdapter;
	/**
	 * Rows of the current tab. The adapter and the row click handler both index this same list, so
	 * setSelectNum clears and refills it rather than replacing it.
	 */
	private ArrayList<cityObj> datas;
	
	/**
	 * Initials whose first character fails this pattern are grouped under the "#" section.
	 */
	private static final String FORMAT = "^[a-z,A-Z].*$";
	/**
	 * Section letters in first-seen order. mPositions holds each section's starting row, in the
	 * same order.
	 */
	private List<String> mSections;
	private List<Integer> mPositions;
	/**
	 * Maps a section letter to its starting row, for jumps from the letter bar.
	 */
	private Map<String, Integer> mIndexer;
	/**
	 * Maps a section letter to its city names. It is only used to count rows per section.
	 */
	private Map<String, List<String>> mMap;
	private TextView tv_china;
	private TextView tv_overseas;
	
	private View headerView;
	private FillListView MostUsed;
	private TextView headview_top;
	/**
	 * 常用城市
	 */
	private ArrayList<cityObj> MostUsedResource;

	private RelativeLayout addheadview;
	private HeaderViewAdapter headerViewAdapter;
	
	/**
	 * The caller's "data" extra. getData calls get on it, so a launch without this extra ends in a
	 * NullPointerException.
	 */
	HashMap<String, String> params;

	private String insuredID;
	
	public CitySelectActivity() {
		super(R.layout.act_city_select);
	}

	@Override
	protected void getData() {
		params = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		insuredID = params.get("insuredID");
		getCitys();
	}

	@Override
	protected void findView() {

		// 初始化常用城市
		 MostUsedResource = new ArrayList<cityObj>();
		// The header is inflated without a parent. It is handed to the adapter and is also placed
		// into addheadview on the domestic tab.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_view, null);

		MostUsed = (FillListView) headerView.findViewById(R.id.list_head_view);
		headview_top = (TextView)headerView.findViewById(R.id.headview_top);
		// Stays hidden until a non-empty frequently used list arrives in setSelectNum.
		headview_top.setVisibility(View.GONE);
		headerViewAdapter = new HeaderViewAdapter(CitySelectActivity.this, MostUsedResource);
		MostUsed.setAdapter(headerViewAdapter);

		
		RightImageTitle rit = new RightImageTitle(this);
		rit.setTitle(R.string.ui_hos_city);

		tv_china = (TextView) findViewById(R.id.tv_left);
		tv_china.setOnClickListener(this);
		tv_overseas = (TextView) findViewById(R.id.tv_right);
		tv_overseas.setOnClickListener(this);
		phl_city = (PinnedHeaderListView) findViewById(R.id.phl_city);
		bv_city = (BladeView) findViewById(R.id.bv_city);
		addheadview = (RelativeLayout) findViewById(R.id.addheadview);
	}

	@Override
	protected void refreshView() {
		tv_china.setText(getResources().getString(R.string.ui_hos_china));
		tv_overseas.setText(getResources().getString(R.string.ui_hos_overseas));
		datas = new ArrayList<cityObj>();
		allData = new cityListObj();
		
		// initSections must run before initViews, because the adapter is built with mSections and
		// mPositions and keeps those same list objects.
		initSections();
		
		initViews();
		
		// Shows the domestic tab by setting number to 1 and calling setSelectNum; before the
		// response arrives, this draws from the empty allData.
		onClick(tv_china);
	}
	
	private void getCitys() {
		UserObj mUser = getUserData();
		Type t = cityListObj.class;
		// GET_CITYS is the request code that onSuccess switches on to handle this reply.
		BaseAsyncTask<cityListObj> task = new BaseAsyncTask<cityListObj>(this, t, InterfaceFinals.GET_CITYS);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "apphospitalservice");
		params.put("methodName", "getCitys");
		params.put("employeeid", insuredID);
		params.put("sid", mUser.getSid());
		task.execute(params);
	}

	private void initViews() {
		bv_city.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				// Letters from the bar that have no section are ignored, so the list does not
				// move.
				if (mIndexer.get(s) != null) {
					phl_city.setSelection(mIndexer.get(s));
				}

			}
		});
		mAdapter = new citySelectAdapter(this, datas, mSections, mPositions, headerView);
		phl_city.setAdapter(mAdapter);
		phl_city.setOnScrollListener(mAdapter);
		mAdapter.setOnItemClickListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				Intent intent = new Intent();
				cityObj mObj=datas.get(position);
				// Tags the city with the active tab as text, "1" or "2", so the caller can tell
				// domestic from international.
				mObj.setSizeType(number+"");
				intent.putExtra("city", mObj);
				setResult(RESULT_OK, intent);
				finish();

			}
		});
		MostUsed.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				cityObj mObj=MostUsedResource.get(position);
				// Frequently used cities are always tagged "1", because their header is only shown
				// on the domestic tab.
				mObj.setSizeType("1");
				intent.putExtra("city", mObj);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Rebuilds the section state from datas, which must already be grouped by initial. For
	 * example, initials "bj", "bd", "sh" give sections [B, S], mPositions [0, 2], and mIndexer
	 * B→0, S→2. The letter bar gets the same sections.
	 */
	private void initSections() {
		// The lists are cleared in place because the adapter keeps references to mSections and
		// mPositions.
		if (mSections == null) {
			mSections = new ArrayList<String>();
		} else
			mSections.clear();
		if (mMap == null) {
			mMap = new HashMap<String, List<String>>();
		} else
			mMap.clear();
		if (mPositions == null) {
			mPositions = new ArrayList<Integer>();
		} else
			mPositions.clear();
		if (mIndexer == null) {
			mIndexer = new HashMap<String, Integer>();
		} else
			mIndexer.clear();
		for (int i = 0; i < datas.size(); i++) {
			// A missing or empty initial goes to the "#" section.
			String firstName = "#";
			String Pyname = datas.get(i).getInitial();
			if (!TextUtils.isEmpty(Pyname)) {
				firstName = Pyname.substring(0, 1).toUpperCase(Locale.CHINA);
			}
			if (firstName.matches(FORMAT)) {
				if (mSections.contains(firstName)) {
					mMap.get(firstName).add(datas.get(i).getCityname());
				} else {
					mSections.add(firstName);
					List<String> list = new ArrayList<String>();
					list.add(datas.get(i).getCityname());
					mMap.put(firstName, list);
				}
			} else {
				if (mSections.contains("#")) {
					mMap.get("#").add(datas.get(i).getCityname());
				} else {
					mSections.add("#");
					List<String> list = new ArrayList<String>();
					list.add(datas.get(i).getCityname());
					mMap.put("#", list);
				}
			}
		}
		// A running row offset: each section starts where the previous section's city count ends.
		int position = 0;
		for (int i = 0; i < mSections.size(); i++) {
			mIndexer.put(mSections.get(i), position);
			mPositions.add(position);
			position += mMap.get(mSections.get(i)).size();
		}

		String[] secs = new String[mSections.size()];
		for (int i = 0; i < mSections.size(); i++) {
			secs[i] = mSections.get(i);
		}
		bv_city.setB1(secs);
		bv_city.setB2(secs);
		bv_city.invalidate();
	}
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getRequest_code()) {
		case GET_CITYS:
			// A null result means the request carried an error, so its message is shown and the
			// current list stays.
			allData = (cityListObj) res.getResult();
			if (allData == null) {
				showToast(res.getError_msg());
			} else {
				MyLog.i("style", "allDatasize=" + (allData.getCommonuse() == null ? 0 : allData.getCommonuse().size()));
				// Every successful response switches back to the domestic tab, whichever tab was
				// showing.
				number=1;
				setSelectNum();
				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 1：国内，2：国际
	 */
	public void setSelectNum() {
		// Both labels are deselected first, so that exactly one ends up selected below.
		tv_china.setSelected(false);
		tv_overseas.setSelected(false);
		// Cleared in place, since the adapter and the click handler hold this list.
		datas.clear();
		mAdapter.setNumber(number);
		switch (number) {
		case 1:
			addheadview.setVisibility(View.VISIBLE);
			tv_china.setSelected(true);
			if (allData != null && allData.getSearchList() != null && !allData.getSearchList().isEmpty()) {
				for (cityObj cityobj : allData.getSearchList()) {
					if(TextUtils.equals("澳门市", cityobj.getCityname())){
						cityobj.setCityname("澳门");
					}
					datas.add(cityobj);
				}
				// Sorting by initial keeps each letter's cities together, which the offsets built
				// in initSections depend on. A missing initial sorts as an empty one.
				Collections.sort(datas, new Comparator<cityObj>() {
					@Override
					public int compare(cityObj arg0, cityObj arg1) {
						String initial0 = arg0.getInitial() == null ? "" : arg0.getInitial();
						String initial1 = arg1.getInitial() == null ? "" : arg1.getInitial();
						return initial0.compareTo(initial1);
					}
				});
			}

			initSections();
			// The header items are replaced only when the response has frequently used cities;
			// otherwise the earlier items stay.
			if (allData != null && allData.getCommonuse() != null && allData.getCommonuse().size() > 0) {

				MostUsedResource.clear();
				MostUsedResource.addAll(allData.getCommonuse());
				headview_top.setVisibility(View.VISIBLE);
				headerViewAdapter.notifyDataSetChanged();
				MyLog.i("style1", "MostUsedResourcesize=" + MostUsedResource.size());
				if (phl_city.getHeaderViewsCount() <= 0) {
				} else {
				}
			}
			// removeAllViews detaches headerView before it is added again, because Android refuses
			// to add a view that already has a parent.
			addheadview.removeAllViews();
			addheadview.addView(headerView);
			break;
		case 2:
			// The frequently used header is hidden on the international tab.
			addheadview.setVisibility(View.GONE);
			tv_overseas.setSelected(true);
			if (allData != null && allData.getInternationalRegionList() != null
					&& allData.getInternationalRegionList().size() > 0) {
				for (cityObj region : allData.getInternationalRegionList()) {
					// Each region goes after the last one with its initial, so each letter's regions
					// are together for the offsets built in initSections; the order is kept otherwise.
					int at = datas.size();
					for (int i = 0; i < datas.size(); i++) {
						if (TextUtils.equals(datas.get(i).getInitial(), region.getInitial())) {
							at = i + 1;
						}
					}
					datas.add(at, region);
				}
			}
			if (phl_city.getHeaderViewsCount() > 0) {

			} else {

			}
			// Sections are rebuilt after datas is filled, so offsets match the inserted order.
			initSections();
			break;
		default:
			break;
		}
		// Called after initSections, so the adapter sees the new rows and sections together.
		mAdapter.notifyDataSetChanged();
		// The letter bar is hidden when the tab has no rows.
		if(datas == null || datas.size() == 0){
			bv_city.setVisibility(View.GONE);
		}else{
			bv_city.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			number = 1;
			setSelectNum();
			break;
		case R.id.tv_right:
			number = 2;
			setSelectNum();
			break;
		default:
			break;
		}
	}

}
