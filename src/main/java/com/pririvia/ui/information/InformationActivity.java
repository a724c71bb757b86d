/*
 * Shows a member's insurance card screen. On setup it requests member info for the logged-in user.
 * The reply fills in the name, ID, company and a QR code image, plus three grouped sections:
 * policy, benefits and deductibles. Each row whose value is empty is hidden, and so is each group
 * whose rows are all hidden. The title's right icon either fetches the insured list or shows it in
 * a popup, and picking an entry re-requests member info for that person. Both request kinds reply
 * through onSuccess, told apart by request code, and taps open dialogs, toggle the enlarged code
 * or start other screens.
 */
package com.pririvia.ui.information;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.UserInfoModel;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.util.NumUtil;
import com.pririvia.widget.RightImageTitle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class InformationActivity extends BaseInteractActivity
	implements View.OnClickListener {

	private TextView tv_name, tv_id, tv_company_name, tv_policy_no,
			tv_policy_number, tv_policy_type, tv_policy_validity,
			tv_give_birth, tv_medical_benefits, tv_vision_benefits,
			tv_dental_benefits, tv_annual_limit, tv_outpatient_deductible,
			tv_hospital_deductible, tv_customer_service,
			tv_outstanding_balance, tv_benefit_rider;
	private ImageView iv_card, iv_code, iv_big_code,item_personal_policy_type_tip;
	private LinearLayout ll_policy_no, ll_policy_number, ll_policy_type,
			ll_policy_validity, ll_give_brith, ll_medical_benefits,
			ll_vision_benefits, ll_dental_benefits, ll_annual_limit,
			ll_outpatient_deductible, ll_hospital_deductible, ll_policy,
			ll_benefits, ll_deductible;
	private LinearLayout ll_big_code, ll_lvmh;
	private RightImageTitle title;
	/**
	 * Latest member-info reply; replaced on every GETMEMBERINFO response, including with null.
	 */
	private UserInfoModel data;
	/**
	 * Kept in step with list: the popup shows list, and a popup position indexes list_insured
	 * directly, so both must hold the same entries in the same order.
	 */
	private ArrayList<InsuredModel> list_insured;
	private PopupWindow mPopupWindow = null;
	private ArrayList<String> list;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private LinearLayout ll;
	/**
	 * Sent with every member-info request. It starts as the logged-in user's value and is replaced
	 * by the picked member's value before that member is requested.
	 */
	private String grpcontno = "";
	private String codeno = "";
	private String picpath = "";
	private String cardUrl = "";
	private String geographEName = "";
	/**
	 * Set only by a popup pick. The next member-info reply reads them to take the displayed name
	 * from list_insured instead of from the reply.
	 */
	private int selectedMemberPosition;
	private boolean memberSelected;

	public InformationActivity() {
		super(R.layout.act_information);
	}

	public InformationActivity(int resId) {
		super(resId);
	}

	@Override
	@SuppressLint("NewApi")
	public void onSuccess(BaseModel res) {
		// The reply is routed by the request code that was passed to BaseAsyncTask when the
		// request was made.
		if (res.getRequest_code() == InterfaceFinals.GETMEMBERINFO) {
			data = (UserInfoModel) res.getResult();
			if (data != null) {
				// After a pick, the name is the list entry's two name parts joined with no
				// separator. Otherwise the main insured name from the reply is used.
				if(memberSelected){
					tv_name.setText(list_insured.get(selectedMemberPosition).getInsuredename()+list_insured.get(selectedMemberPosition).getInsuredcname());
				}else{
					// Passes null to setInsureData, the same call the popup makes with the picked
					// member.
					setInsureData(null);
					tv_name.setText(data.getMaininsuredename());
				}
				cardUrl = data.getCardUrl();
				// The ll_lvmh row only appears when the reply carries a non-null, non-empty card
				// URL.
				if (cardUrl != null && !cardUrl.equals("")) {
					ll_lvmh.setVisibility(View.VISIBLE);
				} else {
					ll_lvmh.setVisibility(View.GONE);
				}
				tv_id.setText(data.getEmployeeid());
				tv_company_name.setText(data.getCshortname());
				codeno = data.getCardno();
				picpath = data.getPicpath();
				// The code number is appended to the service URL. The same full string is the
				// disk-cache key read in onClick for iv_code, so the two must stay identical.
				imageLoader.displayImage(
						"https://api.insurer.example/appservice/qrcodeServlet?value=" + codeno, iv_code,
						options);
				Log.d("TAG", "https://api.insurer.example/appservice/qrcodeServlet?value=" + codeno);
				// Set when any row in the policy group is shown; the group container is hidden if
				// none is. It is reset before each later group.
				boolean isshow = false;
				if (TextUtils.isEmpty(data.getGrpPlanCode())) {
					ll_policy_no.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_policy_no.setVisibility(View.VISIBLE);
					tv_policy_no.setText(data.getGrpPlanCode());
				}
				if (TextUtils.isEmpty(data.getPolicyno())) {
					ll_policy_number.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_policy_number.setVisibility(View.VISIBLE);
					tv_policy_number.setText(data.getPolicyno());
				}
				geographEName = data.getGeographEName();
				// TextUtils.equals is null-safe and true when both are null. INVISIBLE keeps the
				// icon's space in the layout, whereas GONE would shift the row.
				if(TextUtils.equals(data.getPlanType(), data.getGeographEName())){
					item_personal_policy_type_tip.setVisibility(View.INVISIBLE);
				}else{
					item_personal_policy_type_tip.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(data.getPlanName())) {
					ll_policy_type.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_policy_type.setVisibility(View.VISIBLE);
					tv_policy_type.setText(data.getPlanName());
				}
				// Only the start date decides visibility; the end date is joined after " - " as
				// returned.
				if (TextUtils.isEmpty(data.getStartdate())) {
					ll_policy_validity.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_policy_validity.setVisibility(View.VISIBLE);
					tv_policy_validity.setText(data.getStartdate() + " - "
							+ data.getEnddate());
				}
				if (isshow) {
					ll_policy.setVisibility(View.VISIBLE);
				} else {
					ll_policy.setVisibility(View.GONE);
				}
				// This row is not counted in isshow, so it never affects a group container's
				// visibility.
				if (TextUtils.isEmpty(data.getMaternityflag())) {
					ll_give_brith.setVisibility(View.GONE);
				} else {
					ll_give_brith.setVisibility(View.VISIBLE);
					tv_give_birth.setText(data.getMaternityflag());
				}
				isshow = false;
				if (TextUtils.isEmpty(data.getWellnessflag())) {
					ll_medical_benefits.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_medical_benefits.setVisibility(View.VISIBLE);
					tv_medical_benefits.setText(data.getWellnessflag());
				}
				if (TextUtils.isEmpty(data.getVisionflag())) {
					ll_vision_benefits.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_vision_benefits.setVisibility(View.VISIBLE);
					tv_vision_benefits.setText(data.getVisionflag());
				}
				if (TextUtils.isEmpty(data.getDentalflag())) {
					ll_dental_benefits.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_dental_benefits.setVisibility(View.VISIBLE);
					tv_dental_benefits.setText(data.getDentalflag());
				}
				if (isshow) {
					ll_benefits.setVisibility(View.VISIBLE);
				} else {
					ll_benefits.setVisibility(View.GONE);
				}
				isshow = false;
				if (TextUtils.isEmpty(data.getIncopay())) {
					ll_hospital_deductible.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_hospital_deductible.setVisibility(View.VISIBLE);
					tv_hospital_deductible.setText(data.getIncopay());
				}
				if (TextUtils.isEmpty(data.getOutcopay())) {
					ll_outpatient_deductible.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_outpatient_deductible.setVisibility(View.VISIBLE);
					tv_outpatient_deductible.setText(data.getOutcopay());
				}
				if (TextUtils.isEmpty(data.getYearlimit())) {
					ll_annual_limit.setVisibility(View.GONE);
				} else {
					isshow = true;
					ll_annual_limit.setVisibility(View.VISIBLE);
					// The raw limit string is reformatted by NumUtil before display.
					tv_annual_limit.setText(NumUtil.getFormatedNumString(data.getYearlimit()));
				}
				if (isshow) {
					ll_deductible.setVisibility(View.VISIBLE);
				} else {
					ll_deductible.setVisibility(View.GONE);
				}
			}
			// Reveals the root layout hidden in initialize. This runs for every GETMEMBERINFO
			// reply, even one with no data.
			ll.setVisibility(View.VISIBLE);
		} else if (res.getRequest_code() == InterfaceFinals.GETINSUREDINFO) {
			ArrayList<InsuredModel> data = (ArrayList<InsuredModel>) res
					.getResult();
			if (data != null) {
				list_insured.clear();
				list_insured.addAll(data);
				for (InsuredModel i : list_insured) {
					// Names are appended in list_insured order so popup positions line up with
					// list_insured.
					list.add(i.getInsuredename() + i.getInsuredcname());
				}
				popInsuredInfo();
			} else {

				showToast(res.getError_msg());
			}
		}
	}

	@Override
	protected void getData() {

	}

	/**
	 * 初始化界面配置
	 */
	private void initialize() {
		// The root stays invisible until the first member-info reply, so empty fields never show.
		ll = (LinearLayout) findViewById(R.id.ll);
		ll.setVisibility(View.INVISIBLE);
		imageLoader = ImageLoader.getInstance();
		// A resource id of 0 means no placeholder image. Disk caching is needed for the enlarged
		// QR view, which reads the downloaded file back from the disk cache. RGB_565 uses 2 bytes
		// per pixel instead of 4.
		options = new DisplayImageOptions.Builder()// 创建图片显示配置参数
				.showImageOnLoading(0)//
				.resetViewBeforeLoading(true).showImageForEmptyUri(0)//
				.showImageOnFail(0)//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.build();
		// Initial group contract number, used by the first request from findView.
		grpcontno = getUserData().getGrpcontno();
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_customer_service = (TextView) findViewById(R.id.tv_customer_service);
		tv_outstanding_balance = (TextView) findViewById(R.id.tv_outstanding_balance);
		tv_benefit_rider = (TextView) findViewById(R.id.tv_benefit_rider);
		tv_policy_no = (TextView) findViewById(R.id.tv_policy_no);
		tv_policy_number = (TextView) findViewById(R.id.tv_policy_number);
		tv_policy_type = (TextView) findViewById(R.id.tv_policy_type);
		tv_policy_validity = (TextView) findViewById(R.id.tv_policy_validity);
		tv_give_birth = (TextView) findViewById(R.id.tv_give_birth);
		tv_medical_benefits = (TextView) findViewById(R.id.tv_medical_benefits);
		tv_vision_benefits = (TextView) findViewById(R.id.tv_vision_benefits);
		tv_dental_benefits = (TextView) findViewById(R.id.tv_dental_benefits);
		tv_annual_limit = (TextView) findViewById(R.id.tv_annual_limit);
		tv_outpatient_deductible = (TextView) findViewById(R.id.tv_outpatient_deductible);
		tv_hospital_deductible = (TextView) findViewById(R.id.tv_hospital_deductible);
		item_personal_policy_type_tip=(ImageView) findViewById(R.id.item_personal_policy_type_tip);

		iv_big_code = (ImageView) findViewById(R.id.iv_big_code);
		iv_code = (ImageView) findViewById(R.id.iv_code);
		iv_card = (ImageView) findViewById(R.id.iv_card);
		ll_big_code = (LinearLayout) findViewById(R.id.ll_big_code);
		ll_policy = (LinearLayout) findViewById(R.id.ll_policy);
		ll_policy_no = (LinearLayout) findViewById(R.id.ll_policy_no);
		ll_policy_number = (LinearLayout) findViewById(R.id.ll_policy_number);
		ll_policy_type = (LinearLayout) findViewById(R.id.ll_policy_type);
		ll_policy_validity = (LinearLayout) findViewById(R.id.ll_policy_validity);
		ll_give_brith = (LinearLayout) findViewById(R.id.ll_give_brith);
		ll_benefits = (LinearLayout) findViewById(R.id.ll_benefits);
		ll_vision_benefits = (LinearLayout) findViewById(R.id.ll_vision_benefits);
		ll_dental_benefits = (LinearLayout) findViewById(R.id.ll_dental_benefits);
		ll_medical_benefits = (LinearLayout) findViewById(R.id.ll_medical_benefits);
		ll_deductible = (LinearLayout) findViewById(R.id.ll_deductible);
		ll_annual_limit = (LinearLayout) findViewById(R.id.ll_annual_limit);
		ll_outpatient_deductible = (LinearLayout) findViewById(R.id.ll_outpatient_deductible);
		ll_hospital_deductible = (LinearLayout) findViewById(R.id.ll_hospital_deductible);
		ll_lvmh = (LinearLayout) findViewById(R.id.ll_lvmh);
		// Hidden until a reply provides a card URL.
		ll_lvmh.setVisibility(View.GONE);
		list = new ArrayList<String>();
		list_insured = new ArrayList<InsuredModel>();
		title = new RightImageTitle(this);
		title.setTitle(R.string.ui_member_information);
		title.setOnRightListener(R.drawable.ic_person_info,
				new View.OnClickListener() {

					@Override
					@SuppressLint("InflateParams")
					public void onClick(View v) {
						// An empty name list means the insured list was never loaded, so it is
						// fetched; its reply builds the list and opens the popup. Otherwise the
						// cached names are shown at once.
						if (list.size() == 0 || list == null) {
							getInsuredInfo();
						} else {
							popInsuredInfo();
						}
					}
				});
	}

	/**
	 * Builds a popup of the names in list, anchored to the title's left icon.
	 */
	private void popInsuredInfo() {
		mPopupWindow = DialogUtil.getWindow(this, list,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// grpcontno must be set before getMemberinfo, because the request reads
						// this field when building its parameters.
						grpcontno = list_insured.get(position).getGrpcontno();
						getMemberinfo(list_insured.get(position).getInsuredid());
						setInsureData(list_insured.get(position));
						// These fields are read when the member-info reply arrives in onSuccess.
						selectedMemberPosition  = position;
						memberSelected = true;

						mPopupWindow.dismiss();
					}
				}, title.getIv_left());
	}

	/**
	 * Starts an async member-info request whose reply comes back to onSuccess as GETMEMBERINFO. A
	 * null or empty insuredid requests the logged-in user's own record with method "index"; any
	 * other id requests that person with method "change".
	 */
	public void getMemberinfo(String insuredid) {
		Type t = UserInfoModel.class;
		BaseAsyncTask<UserInfoModel> task = new BaseAsyncTask<UserInfoModel>(
				this, t, InterfaceFinals.GETMEMBERINFO);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appmoreservice");
		params.put("methodName", "getMemberinfo");
		params.put("sid", getUserData().getSid());
		params.put("employeeid", getUserData().getEmployeeid());
		params.put("grpcontno", grpcontno);
		if (!TextUtils.isEmpty(insuredid)) {
			params.put("insuredId", insuredid);
			params.put("method", "change");
		} else {
			params.put("insuredId", getUserData().getInsuredid());
			params.put("method", "index");
		}
		task.execute(params);
	}

	@Override
	protected void findView() {
		// initialize must run first, since the listeners below use the views it looks up.
		initialize();
		ll_big_code.setOnClickListener(this);
		iv_code.setOnClickListener(this);
		iv_big_code.setOnClickListener(this);
		iv_card.setOnClickListener(this);
		tv_customer_service.setOnClickListener(this);
		tv_outstanding_balance.setOnClickListener(this);
		tv_benefit_rider.setOnClickListener(this);
		ll_lvmh.setOnClickListener(this);
		item_personal_policy_type_tip.setOnClickListener(this);
		// An empty id makes this first request load the logged-in user's own record.
		getMemberinfo("");
	}

	@Override
	protected void refreshView() {
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_card:
			// Nothing opens until a member-info reply has set a non-empty picture path.
			if (!TextUtils.isEmpty(picpath)) {
				LayoutInflater inflater = LayoutInflater.from(this);
				View dialoglayout = inflater.inflate(
						R.layout.dialog_member_card, null);
				MyLog.i("style", "picpath="+picpath);
				DialogUtil.getFullWindow(this,dialoglayout, picpath);
			}
			break;
		// Reads the already downloaded QR image back from ImageLoader's disk cache. If it has not
		// been cached yet, the lookup yields null and the tap does nothing.
		case R.id.iv_code:
			// show the cached QR code image enlarged
			File file = imageLoader.getDiscCache().get(
					"https://api.insurer.example/appservice/qrcodeServlet?value=" + codeno);
			if (file != null) {
				BitmapFactory bf = new BitmapFactory();

				Bitmap bitmap = bf.decodeFile(file.getPath());
				iv_big_code.setImageBitmap(bitmap);
				ll_big_code.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_customer_service:
			startActivity(CustomerServiceActivity.class);
			break;
		case R.id.tv_outstanding_balance:
			startActivity(OutStandingBalanceActivity.class);
			break;
		case R.id.tv_benefit_rider:
			startActivity(BenefitRiderActivity.class);
			break;
		case R.id.ll_lvmh:
			startActivity(LVMHContactActivity.class);
			break;
		case R.id.item_personal_policy_type_tip:
			// Shows the value saved from the last reply; it is an empty string until then.
			showToast(geographEName);
			break;
		case R.id.iv_big_code:
			// Tapping the enlarged code closes the overlay opened by the iv_code branch.
			ll_big_code.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
