/*
 * Runs a three-step pre-authorization form. Step one takes the hospital, diagnosis and receipt
 * photos; step two takes the surgery, cost, service type, date and currency; step three takes the
 * contact details and then posts everything to the server. The field number holds the current
 * step: the next and previous buttons change it, and setSelectNum redraws the indicator and panels
 * to match. Each BaseAsyncTask is built with a request code, and onSuccess switches on that code
 * to handle the reply. Photos picked through GalleryFinal are scaled, saved, uploaded and kept as
 * URLs in picList until submit turns them back into upload models.
 */
package com.pririvia.ui.authorization;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.AddPhotoGridAdapter;
import com.pririvia.callback.PermissionListener;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.finals.OtherFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.ProviderObj;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.obj.UploadModel;
import com.pririvia.obj.UserObj;
import com.pririvia.ui.claims.CalendarActivity;
import com.pririvia.ui.claims.ViewBigPicForUpDateActivity;
import com.pririvia.util.BitmapUtil;
import com.pririvia.util.DateUtil;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.widget.NoScrollGridView;
import com.pririvia.widget.RightImageTitle;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 授权申请
 *
 */
@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AuthApplicationActivity extends BaseInteractActivity implements OnClickListener {
	//SCREEN
	private RightImageTitle title;
	/**
	 * Step indicator: three circles and four connecting lines whose selected and visible states
	 * are set by setSelectNum.
	 */
	private TextView tv_round_one, tv_round_two, tv_roud_three, tv_line_one, tv_line_two, tv_line_three, tv_line_four;
	private TextView tv_next, tv_previous;
	private LinearLayout ll_service_type, ll_record, ll_patient_name, ll_first_step, ll_photo, ll_second_step, ll_third_step;
	private TextView tv_patient_name, tv_service_type, tv_date, tv_day, tv_estimated,tv_money;
	private PopupWindow mPopupWindow = null;
	private ProgressDialog proDialog = null;
	private NoScrollGridView gv_photo;
	private boolean istake;
	private String filename = "";

	/**
	 * Display names of the insured persons, kept in the same order as list_insured, so a row index
	 * picked in the popup maps to the same InsuredModel.
	 */
	private ArrayList<String> list;
	private ArrayList<InsuredModel> list_insured;

	private ImageView iv_more,iv_record,iv_more_InsuredPerson;
	/**
	 * Current form step, from 1 to 3; next raises it only after the step's checks pass, and
	 * previous lowers it.
	 */
	int number = 1;
	private EditText et_hospital_name, et_medical_dia, et_surgery_name, et_estimated_cost, et_contact_telephone, et_contact_email;
	private TextView et_contact_person;
	private String hospitalName = "", medical_dia = "", surgery_name = "", estimated_cost = "", contact_person = "", contact_telephone = "";
	private  View nameroom;
//	DATA
	private List<PhotoInfo> backResultList;

	private AddPhotoGridAdapter adapter;
	private int picCanSelectCount;// 相册可以选择的图片数量
	/**
	 * One URL per uploaded receipt photo, in grid order; the grid adapter draws from this list, so
	 * each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<String> picList;
	/**
	 * Insured person the application is for, taken from the launching intent or from the first
	 * insured person fetched; appPreauthSubmit reads its id and names.
	 */
	private InsuredModel custom;
	private UserObj mUser;
	/**
	 * Display names of the service types, rebuilt from mSevice on each tap so a popup index
	 * matches the same ProviderObj in mSevice.
	 */
	private ArrayList<String> sSevice;
	private ArrayList<ProviderObj> mSevice;
	/**
	 * Selected service type; only its code is submitted, and step two refuses to advance while it
	 * is null.
	 */
	private ProviderObj mSeviceType;
	//读取日历需要的字段
	private long day = 1;
	/**
	 * start_date and end_date come back from CalendarActivity and are handed to it again when the
	 * calendar is reopened; operationdate starts as today and becomes the chosen start date.
	 */
	private String start_date, end_date, operationdate;
	//读取币种需要的字段
	private ProviderObj mCurrency;
	private String contact_email;

	private String fileuuid = "";
	/**
	 * Grid index of the photo opened in the big-picture viewer, so an OK result with request code
	 * 2 removes that same entry.
	 */
	private int position;
	// The picker key (see popInsuredInfo) to open once insured persons fetched for a tap arrive.
	private int insuredKey;

	public AuthApplicationActivity() {
		super(R.layout.act_auth_application);
	}

	@Override
	protected void getData() {
		// The "data" extra may be absent, which leaves custom null and makes refreshView fetch the
		// insured list; the service types are requested here so a default is ready before step
		// two.
		custom = (InsuredModel) getIntent().getSerializableExtra("data");
		mUser = this.getUserData();
		if (mUser == null) {
			mUser = null;
		}
		//读取服务类型
		getServicetype();

	}

	@Override
	protected void findView() {
		list = new ArrayList<String>();
		list_insured = new ArrayList<InsuredModel>();
		title = new RightImageTitle(this);
		title.setTitle(R.string.ui_aut_apply);

		tv_round_one = (TextView) findViewById(R.id.tv_round_one);
		tv_round_two = (TextView) findViewById(R.id.tv_round_two);
		tv_roud_three = (TextView) findViewById(R.id.tv_roud_three);

		tv_line_one = (TextView) findViewById(R.id.tv_line_one);
		tv_line_two = (TextView) findViewById(R.id.tv_line_two);
		tv_line_three = (TextView) findViewById(R.id.tv_line_three);
		tv_line_four = (TextView) findViewById(R.id.tv_line_four);

		tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
		tv_service_type = (TextView) findViewById(R.id.tv_service_type);
		tv_estimated = (TextView) findViewById(R.id.tv_estimated_cost);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_day = (TextView) findViewById(R.id.tv_day);
		nameroom = findViewById(R.id.nameroom);
		nameroom.setOnClickListener(this);

		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setOnClickListener(this);
		tv_previous = (TextView) findViewById(R.id.tv_previous);
		tv_previous.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);

		ll_first_step = (LinearLayout) findViewById(R.id.ll_first_step);
		ll_second_step = (LinearLayout) findViewById(R.id.ll_second_step);
		ll_third_step = (LinearLayout) findViewById(R.id.ll_third_step);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);

		ll_service_type = (LinearLayout) findViewById(R.id.ll_service_type);
		ll_service_type.setOnClickListener(this);
		ll_record = (LinearLayout) findViewById(R.id.ll_record);
		ll_record.setOnClickListener(this);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		ll_data.setOnClickListener(this);
		ll_patient_name = (LinearLayout) findViewById(R.id.ll_patient_name);
		ll_patient_name.setOnClickListener(this);
		iv_record = (ImageView) findViewById(R.id.iv_record);
		iv_record.setSelected(true);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_more_InsuredPerson = (ImageView) findViewById(R.id.iv_more_InsuredPerson);
		iv_more_InsuredPerson.setOnClickListener(this);


		gv_photo = (NoScrollGridView) findViewById(R.id.gv_photo);
//		设置拍照片的点击事件
		picList = new ArrayList<>();
		adapter = new AddPhotoGridAdapter(this, picList);
		gv_photo.setAdapter(adapter);
		gv_photo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// Indexes below the photo count open an existing photo; the index equal to the
				// count is the trailing add cell.
				if (index < picList.size()) {
					position = index;
					//点击图片浏览大图
					startActivityForResult(ViewBigPicForUpDateActivity.class, picList.get(index),2);
				} else if (index == picList.size()) {
//					点击最后的添加按钮
				 	picCanSelectCount = 8 - index;
					// With 3 photos already in the grid, the add cell is index 3, so up to 8 - 3 =
					// 5 more can be picked from the album.
					showDialog();
				}

			}
		});

		et_hospital_name = (EditText) findViewById(R.id.et_hospital_name);//医院名称
		et_medical_dia = (EditText) findViewById(R.id.et_medical_dia);//诊断病症
		et_surgery_name = (EditText) findViewById(R.id.et_surgery_name);//手术名称
		et_estimated_cost = (EditText) findViewById(R.id.et_estimated_cost);//预计费用
		et_contact_person = (TextView) findViewById(R.id.et_contact_person);//联系人
		et_contact_telephone = (EditText) findViewById(R.id.et_contact_telephone);//电话
		et_contact_email = (EditText) findViewById(R.id.et_contact_email);//邮箱

		mSevice = new ArrayList<>();
		sSevice = new ArrayList<>();

		//设置默认时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Defaults shown before the calendar is used: today's date in yyyy-MM-dd form and a length
		// of 1 day, matching the initial value of day.
		Date curDate = new Date(System.currentTimeMillis());
		String today = formatter.format(curDate);
		operationdate = today;
		tv_date.setText(operationdate);
		tv_day.setText("1" + getString(R.string.ui_aut_day));

		//设置默认币种
		mCurrency = new ProviderObj();
		// The default currency is set locally with the same code and name, so step two can be
		// submitted without fetching the currency list.
		mCurrency.setCode("CNY");
		mCurrency.setName("CNY");
		tv_money.setText(mCurrency.getName());
	}

	@TargetApi(9)
	@Override
	protected void refreshView() {
		// 先默认显示该用户的资料
				et_contact_person.setText(mUser.getInsuredname());
				et_contact_telephone.setText(mUser.getMph());
				et_contact_email.setText(mUser.getLinkemail());

			// When no patient came with the intent, the insured list is fetched; because custom is
			// still null when the reply arrives, onSuccess takes its first entry as patient and
			// contact person.
			if (custom != null) {
				tv_patient_name.setText(custom.getInsuredename() + custom.getInsuredcname());
			} else {
				getInsuredInfo();
			}

		// number starts at 1, so this first call shows step one with the previous button hidden.
		setSelectNum();

		iv_more.setVisibility(View.VISIBLE);
	}

	@Override
	@TargetApi(9)
	public void onSuccess(BaseModel res) {

		MyLog.i("style","Request_code=" + res.getRequest_code());
		// Each case matches the request code passed to the BaseAsyncTask that produced this reply.
		switch (res.getRequest_code()) {
			case GET_SERVICE_TYPE:
				ArrayList<ProviderObj> data = (ArrayList<ProviderObj>) res.getResult();
				mSevice.clear();
				sSevice.clear();
				if (data == null || data.isEmpty()) {
					showToast(res.getError_msg());
					return;
				}
				mSevice.addAll(data);
				// The first service type becomes the default, so step two can pass its service
				// type check without the user opening the picker.
				mSeviceType = mSevice.get(0);
				tv_service_type.setText(mSevice.get(0).getName());
				break;
			case GET_COINTYPE:
				ArrayList<ProviderObj> result = (ArrayList<ProviderObj>) res.getResult();
				if (result == null || result.isEmpty()) {
					showToast(res.getError_msg());
					return;
				}
				// The currency popup is built from each fresh reply, so every tap on the currency
				// view fetches the list again before anything is shown.
				mPopupWindow = DialogUtil.getGridWindow(this, result, new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
						mCurrency = result.get(index);
						tv_money.setText(mCurrency.getName());
						mPopupWindow.dismiss();
					}
				}, title.getIv_left());
				break;

			case APP_PREAUTH_SUBMI:
				showToast(getResources().getString(R.string.success_forauto));
				Intent intent = new Intent();
				// The chosen patient's display name is handed back to the calling screen under the
				// key "custonPos".
				intent.putExtra("custonPos", tv_patient_name.getText().toString());
				setResult(RESULT_OK, intent);
				AuthApplicationActivity.this.finish();
				break;
			case GETINSUREDINFO:
				ArrayList<InsuredModel> results = (ArrayList<InsuredModel>) res.getResult();
				if (results == null || results.isEmpty()) {
					showToast(res.getError_msg());
					return;
				}
				// Both lists are refilled together so the names in list keep the same indexes as
				// the models in list_insured.
				list_insured.clear();
				list_insured.addAll(results);
				list.clear();

				for (InsuredModel i : list_insured) {
					list.add(i.getInsuredename() + i.getInsuredcname());
				}

				// A null custom means the fetch came from refreshView and supplies the default
				// patient. Otherwise the fetch came from a tap, and the picker for the stored
				// insuredKey is opened.
				if (custom == null) {
					custom = results.get(0);
					tv_patient_name.setText(custom.getInsuredename()  + custom.getInsuredcname());
					et_contact_person.setText(custom.getInsuredename()  + custom.getInsuredcname());
				} else {
					popInsuredInfo(insuredKey);
				}
				break;
			case UPLOAD:
				ArrayList<UploadModel> uploadModelList = (ArrayList<UploadModel>) res.getData();
				ArrayList<String> riderPaths = new ArrayList<>();
				// The replies are walked from last to first, so with paths A, B, C returned, the
				// grid gains C, B, A after the photos already there.
				for (int i = uploadModelList.size(); i > 0; i--) {
					riderPaths.add(uploadModelList.get(i - 1).getRiderPath());
				}
				for (int i = 0; riderPaths.size() > i; i++) {
					// Each path is stored behind a fixed prefix ending in uploadfile; step three
					// cuts at that marker to get the bare path back for submission.
					picList.add("https://api.insurer.example/apptest/upfile/uploadfile" + riderPaths.get(i));
				}
				adapter.notifyDataSetChanged();
				break;

		}
	}

	@Override
	public void onFail(BaseModel res) {
		super.onFail(res);
		// Only the submit disables the button, so a failed request gives it back for another try.
		tv_next.setEnabled(true);
	}

    /**
     * 提交申请信息
     */
	public void appPreauthSubmit(){
		// Sends the values validated in the three steps. The tv_next handler must fill
		// ListUploadModels first, because it is serialized as JSON into riderInfos. A success
		// reply is handled under APP_PREAUTH_SUBMI and finishes the activity.
		Gson g = new Gson();
		Type t = new TypeToken<Object>(){}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<>(this, t, InterfaceFinals.APP_PREAUTH_SUBMI);
		HashMap<String, String> params = new HashMap<>();
		params.put("beanName", "apppreauthorization");
		params.put("methodName", "appPreauthSubmitNew");
		params.put("sid",getUserData().getSid());
		params.put("cname", contact_person);//联系人
		params.put("linktel", contact_telephone);//电话
		params.put("linkemail", contact_email);//邮件
		params.put("pname", hospitalName);//医院名称
		params.put("employeeid",getUserData().getEmployeeid());
		params.put("insuredid", custom.getInsuredid());//被保险人的Id
		params.put("insuredname",custom.getInsuredename()+custom.getInsuredcname());//被保险人的名字
		params.put("icdcode",medical_dia);//诊断病症
		params.put("servtype2",mSeviceType.getCode());//服务类型
		params.put("operation", surgery_name);//手术名称
		params.put("operationdate", operationdate);//手术/治疗 时间
		// day is sent as its decimal text, for example 3 becomes "3".
		params.put("applydays",day + "");//住院天数
		params.put("totlefee",estimated_cost);//预计费用
		// Sends the chosen currency's code; the name is only shown.
		params.put("currency",mCurrency.getCode());
		params.put("riderInfos",g.toJson(ListUploadModels));//医疗收据
		task.setDialogMsg(getString(R.string.tip_commiting));
		task.execute(params);
	}

	/**
	 * 获取币种
	 */
	public void getCointype(){
		// The runtime type ArrayList<ProviderObj> is built so the task can turn the reply into a
		// list of currencies.
		Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ProviderObj.class);
		BaseAsyncTask<ArrayList<ProviderObj>> task = new BaseAsyncTask<>(this, t, InterfaceFinals.GET_COINTYPE);
		HashMap<String, String> params = new HashMap<>();
		params.put("beanName", "appcodetypeservice");
		params.put("methodName", "getCointype");
		params.put("sid",getUserData().getSid());
		task.execute(params);
	}
	/**
	 * 获取服务类型
	 */
	public void getServicetype(){
		// This uses the same list-of-ProviderObj type as the currency request; the reply lands in
		// the GET_SERVICE_TYPE case, which keeps the first entry as the default.
		Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ProviderObj.class);
		BaseAsyncTask<ArrayList<ProviderObj>> task = new BaseAsyncTask<>(this, t, InterfaceFinals.GET_SERVICE_TYPE);
		HashMap<String, String> params = new HashMap<>();
		params.put("beanName", "appcodetypeservice");
		params.put("methodName", "getServicetype");
		params.put("sid",getUserData().getSid());
		task.execute(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ll_service_type:
				// Names are rebuilt on each tap. In the English locale, an empty name for code 09,
				// 10 or 11 gets a fixed English label; other empty names stay empty.
				sSevice.clear();
				for (int i = 0; i < mSevice.size(); i++) {
					if (mLocale == Locale.ENGLISH && TextUtils.isEmpty(mSevice.get(i).getName())) {
						if (TextUtils.equals(mSevice.get(i).getCode(), "09")) {
							mSevice.get(i).setName("Emergency dental");
						} else if (TextUtils.equals(mSevice.get(i).getCode(), "10")) {
							mSevice.get(i).setName("Medical evacuation");
						} else if (TextUtils.equals(mSevice.get(i).getCode(), "11")) {
							mSevice.get(i).setName("The diagnosis and treatment");
						}
					}
					sSevice.add(mSevice.get(i).getName());
				}
				// Picking a row stores the model at the same index in mSevice, which relies on
				// sSevice having been filled in mSevice order just above.
				mPopupWindow = DialogUtil.getWindow(this, sSevice, new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
						mSeviceType = mSevice.get(index);
						tv_service_type.setText(sSevice.get(index));
						mPopupWindow.dismiss();
					}
				}, title.getIv_left());
				break;
			case R.id.ll_patient_name:
			// An empty list means the insured persons have not been loaded yet, so they are
			// fetched instead of opening the picker. When a patient is already set, onSuccess then
			// opens the picker with the key of the row that was tapped.
			if(list.size()==0||list==null){
				insuredKey = 0;
				getInsuredInfo();
			}else{
				popInsuredInfo(0);
			}
			break;
		case R.id.ll_record://点击隐藏/显示病例收据
			// The selected state of the arrow mirrors whether the photo panel is visible; it
			// starts selected with the panel shown.
			if(iv_record.isSelected()){
				iv_record.setSelected(false);
				ll_photo.setVisibility(View.GONE);
			}else{
				iv_record.setSelected(true);
				ll_photo.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_money://币种
			// Nothing opens here directly; the currency popup appears when the GET_COINTYPE reply
			// reaches onSuccess.
			getCointype();
			break;
		case R.id.nameroom:
		case R.id.iv_more_InsuredPerson:
//			弹出联系人
			if(list.size()==0||list==null){
				// Key 1 fills only the contact person field and leaves the patient unchanged.
				insuredKey = 1;
				getInsuredInfo();
			}else{
				popInsuredInfo(1);
			}
			break;
		case R.id.tv_next:
				// Each failed check shows a toast and breaks out of this inner switch, so number
				// stays on the current step.
				switch (number) {
				case 1: //第一步
					hospitalName = et_hospital_name.getText().toString().trim();//获取医院名称
					if (TextUtils.isEmpty(hospitalName)) {
						showToast(getResources().getString(R.string.ui_aut_enter_hospital_name));
						break;
					}
					// Limits count characters after trimming: the hospital name allows 1 to 30 and
					// the diagnosis 1 to 10, and at least one receipt photo is needed.
					if (hospitalName.length() > 30) {
						showToast(getResources().getString(R.string.ui_aut_enter_hospital_name_length));
						break;
					}

					medical_dia = et_medical_dia.getText().toString().trim();//获取医院诊断代码
					if (TextUtils.isEmpty(medical_dia)) {
						showToast(getResources().getString(R.string.ui_aut_enter_medical_diagnosis));
						break;
					}

					medical_dia = et_medical_dia.getText().toString().trim();
					if (medical_dia.length() > 10) {
						showToast(getResources().getString(R.string.ui_aut_enter_medical_diagnosis_length));
						break;
					}


					//医院记录不能为空
					if (picList == null || picList.isEmpty()) {
						showToast(getResources().getString(R.string.ui_aut_upload_medical_record_hint));
						break;
					}
					number++;
					setSelectNum();
					break;
				case 2:
					surgery_name = et_surgery_name.getText().toString().trim();
					if (TextUtils.isEmpty(surgery_name)) {
						showToast(getResources().getString(R.string.ui_aut_enter_surgery_name));
						break;
					}

					if (surgery_name.length() > 100) {
						showToast(getResources().getString(R.string.ui_aut_enter_surgery_name_length));
						break;
					}

					estimated_cost = et_estimated_cost.getText().toString().trim();
					if (TextUtils.isEmpty(estimated_cost)) {
						showToast(getResources().getString(R.string.ui_aut_enter_estimated_cost));
						break;
					}

					// This checks the length of the text, not the amount: a cost of up to 100
					// characters passes, whatever its value.
					if (estimated_cost.length() > 100) {
						showToast(getResources().getString(R.string.ui_aut_enter_estimated_cost_length));
						break;
					}

					// No service type is set when the service type list did not arrive.
					if (mSeviceType == null) {
						showToast(getResources().getString(R.string.ui_claim_service_type_hint));
						break;
					}
					number++;
					setSelectNum();
					break;
				case 3:
					contact_person = et_contact_person.getText().toString().trim();
					if (TextUtils.isEmpty(contact_person)) {
						showToast(getResources().getString(R.string.ui_aut_enter_contact_name));
						break;
					}

					contact_telephone = et_contact_telephone.getText().toString().trim();
					if (TextUtils.isEmpty(contact_telephone)) {
						showToast(getResources().getString(R.string.ui_aut_enter_contact_telephone));
						break;
					}

					// The phone number must be exactly 11 digits and start with 1; a 10-digit
					// number or one containing a dash is rejected.
					String regExp="^1[0-9]{10}$";
					Pattern p = Pattern.compile(regExp);
					Matcher m = p.matcher(contact_telephone);
					if(!m.matches()) {
						showToast(R.string.check_phone_number_new);
						break;
					}

					contact_email = et_contact_email.getText().toString().trim();
					if (TextUtils.isEmpty(contact_email)) {
						showToast(getResources().getString(R.string.ui_aut_enter_contact_email));
						break;
					}
					// The local part allows letters, digits, underscore, dash and dot. The domain
					// is either a bracketed dotted-number prefix or dot-ended labels, followed by
					// 2 to 4 letters or 1 to 3 digits and an optional closing bracket.
					String emailRegExp = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
					 Pattern pattern = Pattern.compile(emailRegExp);
					Matcher mat = pattern.matcher(contact_email);
					if(!mat.matches()){
						showToast(R.string.check_email);
						break;
					}
					// Disabled before submitting so further taps cannot send the application again
					// while the request runs. On success the activity finishes; onFail enables it
					// again.
					tv_next.setEnabled(false);//限制点击
				   //这里提交信息
					ListUploadModels.clear();
					// The upload models are rebuilt from the grid on each submit, so photos
					// deleted in the viewer are not sent; empty entries and entries without the
					// marker are skipped.
					for (int i = 0; picList.size() > i; i++) {
						if(!picList.get(i).isEmpty()){
							if(picList.get(i).indexOf("uploadfile")>=0) {
								UploadModel uploadModel = new UploadModel();
								// "uploadfile" is 10 characters long, so adding 10 to its first
								// index keeps only the path the upload reply supplied after the
								// prefix.
								uploadModel.setRiderPath(picList.get(i).substring(picList.get(i).indexOf("uploadfile")+10));
								uploadModel.setRiderType("CA02");
								ListUploadModels.add(uploadModel);
							}

						}
					}
					appPreauthSubmit();
					break;
				}
				break;
		case R.id.tv_previous://上一步

				// The previous button is visible only on steps 2 and 3, so this lowers number to
				// at least 1.
				number--;
				setSelectNum();
			break;

		case R.id.ll_data://如果是选择时间段的
			// The current range is handed to the calendar under request code 1, and the chosen
			// range comes back in onActivityResult.
			SelectDateModel s = new SelectDateModel();
			s.setStart_date(start_date);
			s.setEnd_date(end_date);
			startActivityForResult(CalendarActivity.class, s, 1);
			break;
		}
	}



	/**
	 *弹出被保人信息
	 * key=0 代表是被保人信息
	 * key=1代表是紧急事项被保人
	 */
	private void popInsuredInfo(final int key) {//弹出被保人信息
		// The popup rows come from list and the clicks index into list_insured, so both lists must
		// be in the same order. Key 0 sets the patient and the contact name, and key 1 sets only
		// the contact name.
		mPopupWindow = DialogUtil.getWindow(this, list, new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				if(key==0){//如果是第一页的被保人信息
					custom = list_insured.get(index);
					tv_patient_name.setText(custom.getInsuredename()  + custom.getInsuredcname());
					et_contact_person.setText(custom.getInsuredename()  + custom.getInsuredcname());
					mPopupWindow.dismiss();
				} else if(1==key){
					//紧急联系人的被保人信息
					et_contact_person.setText(list_insured.get(index).getInsuredename()  
							+ list_insured.get(index).getInsuredcname());
					mPopupWindow.dismiss();
				}
			}
		}, title.getIv_left());
	}


	public void setSelectNum() {
		// Everything is first reset to the step-one look, and the switches below then turn on only
		// what the current number needs.
		ll_first_step.setVisibility(View.GONE);
		ll_second_step.setVisibility(View.GONE);
		ll_third_step.setVisibility(View.GONE);
		tv_round_one.setSelected(true);
		tv_round_two.setSelected(false);
		tv_roud_three.setSelected(false);

		tv_line_one.setVisibility(View.VISIBLE);
		tv_line_two.setVisibility(View.INVISIBLE);
		tv_line_three.setVisibility(View.INVISIBLE);
		tv_line_four.setVisibility(View.INVISIBLE);

		tv_previous.setVisibility(View.GONE);
		// Case 3 falls through into case 2, so on step three all three circles are selected and
		// all four lines are visible.
		switch (number) {
		case 3:
			tv_roud_three.setSelected(true);
			tv_line_four.setVisibility(View.VISIBLE);
		case 2:
			tv_round_two.setSelected(true);
			tv_line_two.setVisibility(View.VISIBLE);
			tv_line_three.setVisibility(View.VISIBLE);
			break;
		}

		switch (number) {
		case 1:
			ll_first_step.setVisibility(View.VISIBLE);
			tv_previous.setVisibility(View.GONE);
			tv_next.setText(getResources().getString(R.string.ui_aut_next));
			break;
		case 2:
			ll_second_step.setVisibility(View.VISIBLE);
			tv_previous.setVisibility(View.VISIBLE);
			tv_next.setText(getResources().getString(R.string.ui_aut_next));
			break;
		case 3:
			ll_third_step.setVisibility(View.VISIBLE);
			tv_previous.setVisibility(View.VISIBLE);
			tv_next.setText(getResources().getString(R.string.ui_commit));
			break;
		}

	}

	/**
	 * 显示可选方式
	 * 点击加号显示的方式
	 * */
	private void showDialog() {
		// The multi-select limit comes from picCanSelectCount, which the add cell set just before
		// this call.
		FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();

		functionConfigBuilder.setMutiSelectMaxSize(picCanSelectCount);

		final FunctionConfig functionConfig = functionConfigBuilder.build();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] mItems = { getString(R.string.ui_aut_take_picture), getString(R.string.ui_aut_choose_from_album)};
		builder.setItems(mItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				picName="";
				issystem_equipment = true;
				isPhoto = true;
				switch (which) {
					case 0:
						// Both choices ask for storage and camera permissions; only when they are
						// granted does GalleryFinal open, and both choices report back through
						// mOnHanlderResultCallback.
						requestRuntimePermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"}, new PermissionListener() {
							@Override
							public void onGranted() {
								GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
							}
							@Override
							public void onDenied(List<String> deniedPermission) {

								for (String permission : deniedPermission) {

								}
							}
						}, AuthApplicationActivity.this);
						break;
					case 1:
						requestRuntimePermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"}, new PermissionListener() {
							@Override
							public void onGranted() {
								istake = false;
								GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
							}
							@Override
							public void onDenied(List<String> deniedPermission) {
								for (String permission : deniedPermission) {

								}
							}
						}, AuthApplicationActivity.this);
						break;
				}
			}
		}).create().show();
	}

	/**
	 * 上传图片
	 * @param list
	 */
	private void upload(List<String> list) {
		// Uploads the saved photo files under the PREAUTH path with type CA02; the reply is
		// handled in onSuccess under UPLOAD, where its paths are added to picList.
		Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, UploadModel.class);
		BaseAsyncTask<UploadModel> task = new BaseAsyncTask<UploadModel>(this, t, InterfaceFinals.UPLOAD);
		task.setDialogMsg(getResString(R.string.tip_commiting));
		HashMap<String, String> params, paramsFile;
		params = new HashMap<String, String>();
		paramsFile = new HashMap<String, String>();
		params.put("path", "/mobile/PREAUTH");
		params.put("type", "CA02");
		for(int i =0 ; i<list.size(); i++) {
			// Files are keyed by position, so two files are sent as file0 and file1.
			paramsFile.put("file"+i,list.get(i));
		}

		task.execute(params, paramsFile);
	}
	private final int INTENT_TAKE = 101;

	private final int INTENT_SELECT = 102;
	private String picName = "";
	private final int REQUEST_CODE_CAMERA = 1000;
	private final int REQUEST_CODE_GALLERY = 1001;
	private final int REQUEST_CODE_CROP = 1002;
	private final int REQUEST_CODE_EDIT = 1003;

	/**
	 * 照片的回调
	 * */
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// The picked paths are copied before the background task runs, and the progress dialog
			// stays up until every bitmap is loaded.
			if (resultList == null)
				return;
			issystem_equipment = false;
			is_need_long = true;
			backResultList = new ArrayList<PhotoInfo>();
			backResultList.addAll(resultList);
			List<String> list = new ArrayList<String>();
			for (int i = 0; backResultList.size() > i; i ++) {
				list.add(backResultList.get(i).getPhotoPath());
			}
			new AsyncTask<Void, Integer, List<Bitmap>>(){

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					proDialog = new ProgressDialog(AuthApplicationActivity.this);
					proDialog.setMessage("加载图片");
					proDialog.setCanceledOnTouchOutside(false);
					proDialog.show();
				}
				@Override
				protected List<Bitmap> doInBackground(Void... params) {
					List<Bitmap> bms = new ArrayList<Bitmap>();
					if (backResultList == null) {
						bms = null;
					} else {

						for (int i = 0; backResultList.size() > i; i ++) {
							// BitmapUtil.getimagetwo turns each picked path into a bitmap off the
							// main thread, and the bitmaps keep the order in which the photos were
							// picked.
							Bitmap bm = BitmapUtil.getimagetwo(backResultList.get(i).getPhotoPath());
							bms.add(bm);
						}
					}
					return bms;
				}

				@Override
				protected void onPostExecute(List<Bitmap> bms) {
					super.onPostExecute(bms);
					if (proDialog != null) {
						proDialog.dismiss();
						proDialog = null;
					}
					if (bms == null) {
						MyLog.i("style","onPostexeNull");
					} else {
						List<String> list = new ArrayList<String>();
						for (int i = 0; bms.size() > i; i ++) {
							// Each bitmap is saved under DIR_CLAIM with a new name, and the full
							// path is then what gets uploaded.
							picName = UuidName(i);
							BitmapUtil.saveBitmap2file(bms.get(i), OtherFinals.DIR_CLAIM + picName);
							picName = OtherFinals.DIR_CLAIM + picName;
							list.add(picName);
						}
						upload(list);
					}
				}
			}.execute();
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			Toast.makeText(AuthApplicationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
		}
	};

	private String UuidName(int i) {
		String time = String.valueOf(System.currentTimeMillis());
		// The UUID is derived from the current millisecond, so names made in the same millisecond
		// share it; the appended index keeps a batch apart, for example index 2 gives the UUID
		// followed by "2.jpg".
		return UUID.nameUUIDFromBytes(time.getBytes()).toString() + i + ".jpg";
	}


	private LinearLayout ll_data;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled, so a cancelled calendar or viewer leaves the date, day
		// count and photos unchanged.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case INTENT_TAKE:
				// Opens a crop of the photo named by picName under DIR_IMG as a 1:1 image of 200
				// by 200 pixels, with the cropped data returned under request code INTENT_SELECT.
				Intent i = new Intent("com.android.camera.action.CROP");
				i.setDataAndType(Uri.fromFile(new File(OtherFinals.DIR_IMG + picName)), "image/*");
				i.putExtra("crop", "true");
				i.putExtra("aspectX", 1);//输出是X方向的比例
				i.putExtra("aspectY", 1);
				i.putExtra("outputX", 200);//输出X方向的像素
				i.putExtra("outputY", 200);
				i.putExtra("return-data", true);
				startActivityForResult(i, INTENT_SELECT);
				break;
				// 获取日历内容
			case 1:
				start_date = data.getStringExtra("start_date");
				end_date = data.getStringExtra("end_date");
				operationdate = start_date;
				tv_date.setText(start_date);
				// The day count comes from DateUtil.getGapCount over the chosen range; it is shown
				// with the day label and sent as applydays.
				day = DateUtil.getGapCount(start_date, end_date);
				tv_day.setText(day + getString(R.string.ui_aut_day));
				break;
			case 2:
				// A result from the big-picture viewer removes the photo whose index was stored in
				// position when it was opened.
				picList.remove(position);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Upload models for the receipt photos; they are rebuilt in step three just before
	 * appPreauthSubmit serializes them.
	 */
	ArrayList<UploadModel>  ListUploadModels = new ArrayList<>();
}
