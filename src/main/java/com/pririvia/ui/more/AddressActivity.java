/*
 * Shows a contact address in a FramentWebView, choosing English or Chinese text from the device
 * locale. With a signed-in user, the address comes straight from getUserData. Without one,
 * getAddressInfo sends the default-login request, and onSuccess renders the address from the
 * returned UserObj. onSuccess also renders the first entry of an AddressListModel for the
 * contractor-address request code. Every render applies the same settings: 90 percent text zoom,
 * zoom allowed without on-screen controls, and no wide viewport or overview mode.
 */
package com.pririvia.ui.more;

import android.annotation.TargetApi;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.AddressAdapter1;
import com.pririvia.adapter.AddressAdapter2;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.AddressListModel;
import com.pririvia.obj.AddressModel;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.UserObj;
import com.pririvia.utildroid.annotation.TargetApi.FramentWebView;
import com.pririvia.widget.RightImageTitle;

import java.util.ArrayList;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AddressActivity extends BaseInteractActivity{

	private PullToRefreshListView ptrlv;

	private ArrayList<AddressModel> listdata;

	private AddressAdapter1 adapter1;

	private AddressAdapter2 adapter2;

	public AddressActivity() {
		super(R.layout.act_addreess);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		RightImageTitle title = new RightImageTitle(this);
		// The title is the address string cut before its last colon, so a text with two colons
		// keeps everything up to the second one; a string with no colon makes substring throw.
		title.setTitle(getResString(R.string.ui_address).substring(0,
				getResString(R.string.ui_address).lastIndexOf(":")));

		if(getUserData() == null){
			getAddressInfo();
		}else{
			FramentWebView fwv = new FramentWebView(this, null, null);
			// Only a locale whose string form is exactly en picks the English address; any other
			// value, including en_US, uses the Chinese one.
			if (getResources().getConfiguration().locale.toString()
					.equals("en")) {
				fwv.loadData(getUserData().getEaddress(), "UTF-8");
			} else {
				fwv.loadData(getUserData().getCaddress(), "UTF-8");
			}
			fwv.getWebView().getSettings().setLoadWithOverviewMode(false);
			fwv.getWebView().getSettings().setTextZoom(90);
			fwv.getWebView().getSettings().setSupportZoom(true);
			fwv.getWebView().getSettings().setUseWideViewPort(false);
			fwv.getWebView().getSettings().setBuiltInZoomControls(false);
		}

	}

	/**
	 * With nobody signed in, the address is read from the reply to a default login, whose UserObj
	 * carries both language versions.
	 */
	private void getAddressInfo() {
		BaseAsyncTask<UserObj> asy = new BaseAsyncTask<UserObj>(this,
				UserObj.class, InterfaceFinals.MOBILEDEFAULTLOGIN);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appauthorityservice");
		params.put("methodName", "mobiledefaultLogin");
		asy.execute(params);
	}
	
	private void getContractorAddressInfo() {
		BaseAsyncTask<AddressListModel> asy = new BaseAsyncTask<AddressListModel>(
				this, new TypeToken<AddressListModel>() {
				}.getType(), InterfaceFinals.GETCONTRACTORADDRESSINFO);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appmoreservice");
		params.put("methodName", "getContractorAddressInfo");

		// sid falls back to the fixed value 005 when nobody is signed in; language is sent as e
		// for the exact en locale and c otherwise.
		if (getUserData() == null) {
			params.put("sid", "005");
		} else {
			params.put("sid", getUserData().getSid());
		}

		if (getResources().getConfiguration().locale.toString().equals("en")) {
			params.put("language", "e");
		} else {
			params.put("language", "c");
		}

		asy.execute(params);
	}

	@Override
	public void onSuccess(BaseModel res) {
		if (res.getRequest_code() == InterfaceFinals.GETCONTRACTORADDRESSINFO) {
			AddressListModel obj = (AddressListModel) res.getResult();
			if(obj != null){
				FramentWebView fwv = new FramentWebView(this, null, null);
				// Only the first entry of the returned list is shown.
				fwv.loadData(obj.getT().get(0).getAddress(), "UTF-8");
				fwv.getWebView().getSettings().setLoadWithOverviewMode(false);
				fwv.getWebView().getSettings().setTextZoom(90);
				fwv.getWebView().getSettings().setSupportZoom(true);
				fwv.getWebView().getSettings().setUseWideViewPort(false);
				fwv.getWebView().getSettings().setBuiltInZoomControls(false);
			}
		}else if(res.getRequest_code() == InterfaceFinals.MOBILEDEFAULTLOGIN){
			UserObj obj = (UserObj) res.getResult();
			if(obj != null){
				FramentWebView fwv = new FramentWebView(this, null, null);
				// The same exact-en locale rule as in findView picks which of the returned user's
				// addresses is rendered.
				if (getResources().getConfiguration().locale.toString()
						.equals("en")) {
					fwv.loadData(obj.getEaddress(), "UTF-8");
				} else {
					fwv.loadData(obj.getCaddress(), "UTF-8");
				}
				fwv.getWebView().getSettings().setLoadWithOverviewMode(false);
				fwv.getWebView().getSettings().setTextZoom(90);
				fwv.getWebView().getSettings().setSupportZoom(true);
				fwv.getWebView().getSettings().setUseWideViewPort(false);
				fwv.getWebView().getSettings().setBuiltInZoomControls(false);
			}
		}
	}

	@Override
	protected void refreshView() {
	}

}
