/*
 * Backs a ListView of reservation records by picking one of four row layouts from each record's
 * numeric appointment status and filling in its number, patient, provider names and date-time
 * text. Status 3 rows carry modify, cancel and re-book buttons. Their cancel button checks the
 * device clock against weekday and 15:00 cut-off rules, then either sends a cancel request through
 * BaseAsyncTask or shows a toast. Status 2 rows only open call-phone dialogs built from the shared
 * phone list, status 1 rows cancel or edit without checks, and rows with any other status show a
 * closing label and a re-book button. Tapping any row opens the detail screen, and onSuccess turns
 * a cancel reply into a toast plus a success flag for its caller.
 */
package com.pririvia.ui.reservation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ReservationsCancelInfoObj;
import com.pririvia.obj.ReservationsListInfoObj;
import com.pririvia.obj.TelModel;
import com.pririvia.ui.reservation.ApplyAppointmentActivity;
import com.pririvia.ui.reservation.ReservationDetailActivity;
import com.pririvia.util.DateUtil;
import com.pririvia.util.DialogUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the caller's list and phone list as given, computes every date check from the device clock
 * at click time, and starts activities straight from the context it was built with.
 */
public class ReservationListAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and dialogs, read string resources, show toasts and start the detail
	 * and appointment activities from row clicks.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private int cuday;
	private TextView tv_title;
	private String mGetTime;
	private ListView listView;
	/**
	 * The caller's list itself, not a copy. Click listeners call mData.get(position) when they
	 * run, not when they are bound, so the list must not be reordered or shortened without
	 * refreshing the view first.
	 */
	private List<ReservationsListInfoObj> mData;

	/**
	 * Phone entries passed unchanged to every call-phone dialog this adapter opens; set only in
	 * the constructor.
	 */
	private final ArrayList<TelModel> mTelDatas;
	private ArrayList<TelModel> list_tel;

	public ReservationListAdapter(Context context, List<ReservationsListInfoObj> listDatas,
			ArrayList<TelModel> telDatas) {
		this.mContext = context;
		this.mData = listDatas;
		this.mTelDatas = telDatas;
		// One inflater is created from the context and reused for every row.
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows and never calls getItemViewType
		// or getView.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Handles a null list the same way getCount does; a position outside a non-null list still
		// throws from List.get.
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move with the rows whenever the list changes.
		return position;
	}

	/**
	 * View-type codes must run from 0 to TYPE_COUNT - 1, because the list keeps its recycled views
	 * indexed by these values.
	 */
	private static final int TYPE_1 = 0;
	private static final int TYPE_2 = 1;
	private static final int TYPE_3 = 2;
	private static final int TYPE_4 = 3;

	/**
	 * Must equal the number of distinct values getItemViewType can return, which is four.
	 * Otherwise the list could hand getView a recycled view whose tag holds a different holder
	 * class.
	 */
	private static final int TYPE_COUNT = 4;

	@Override
	public int getItemViewType(int position) {
		// Stays TYPE_4 when the status is null, so such a record gets the closing-status layout.
		int res = TYPE_4;
		ReservationsListInfoObj infoObj = mData.get(position);

		String status = infoObj.getAppointStatus();
		if (status != null) {
			// The status must be decimal digits. Integer.valueOf throws NumberFormatException on
			// any other text, and that exception leaves the list's layout pass.
			int typeCode = Integer.valueOf(status);
			// Status 3 maps to TYPE_1, 2 to TYPE_2 and 1 to TYPE_3. Any other number, such as 4, 5
			// or 6, which the TYPE_4 row labels, maps to TYPE_4.
			switch (typeCode) {
			case 3:
				res = TYPE_1;
				break;
			case 2:
				res = TYPE_2;
				break;
			case 1:
				res = TYPE_3;
				break;
			default:
				res = TYPE_4;
			}
		}

		return res;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder for this row's type is assigned. The other three stay null, and the
		// binding switch below touches only the matching one.
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		// The type chooses both the layout to inflate and the holder class to cast a recycled
		// view's tag to.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				// Passing the parent with attachToRoot false gives the row the parent's layout
				// params without adding it; the list attaches the returned view itself.
				convertView = mInflater.inflate(R.layout.item_reservation_new, parent, false);
				holder1.tv_reservation = (TextView) convertView.findViewById(R.id.tv_reservation);
				holder1.tv_reservation_red_remind = (TextView) convertView
						.findViewById(R.id.tv_reservation_red_remind);
				holder1.tv_reservations_appointment_no = (TextView) convertView
						.findViewById(R.id.tv_reservations_appointment_no);
				holder1.tv_reservations_appointment_no_detail = (TextView) convertView
						.findViewById(R.id.tv_reservations_appointment_no_detail);
				holder1.tv_patient = (TextView) convertView.findViewById(R.id.tv_patient);
				holder1.tv_patient_detail = (TextView) convertView.findViewById(R.id.tv_patient_detail);
				holder1.tv_reservations_hospital = (TextView) convertView
						.findViewById(R.id.tv_reservations_hospital);
				holder1.tv_reservations_hospital_en = (TextView) convertView
						.findViewById(R.id.tv_reservations_hospital_en);
				holder1.tv_reservations_hospital_ch = (TextView) convertView
						.findViewById(R.id.tv_reservations_hospital_ch);
				holder1.tv_reservations_time = (TextView) convertView.findViewById(R.id.tv_reservations_time);
				holder1.tv_reservations_detail_time = (TextView) convertView
						.findViewById(R.id.tv_reservations_detail_time);
				holder1.btn_reappointment = (Button) convertView.findViewById(R.id.btn_reappointment);
				holder1.btn_reservation_modification = (Button) convertView
						.findViewById(R.id.btn_reservation_modification);
				holder1.btn_reservation_cancellations = (Button) convertView
						.findViewById(R.id.btn_reservation_cancellations);
				// Storing the holder on the view means a later reuse skips all of these
				// findViewById lookups.
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				holder2 = new ViewHolder2();
				convertView = mInflater.inflate(R.layout.item_processing_new, parent, false);
				holder2.tv_processing_no = (TextView) convertView.findViewById(R.id.tv_processing_no);
				holder2.tv_processing_name = (TextView) convertView.findViewById(R.id.tv_processing_name);
				holder2.tv_processing_hospital_en = (TextView) convertView
						.findViewById(R.id.tv_processing_hospital_en);
				holder2.tv_processing_hospital_cn = (TextView) convertView
						.findViewById(R.id.tv_processing_hospital_cn);
				holder2.tv_processing_time = (TextView) convertView.findViewById(R.id.tv_processing_time);
				holder2.btn_processing_reappointment = (Button) convertView
						.findViewById(R.id.btn_processing_reappointment);
				holder2.btn_processing_modification = (Button) convertView
						.findViewById(R.id.btn_processing_modification);
				holder2.btn_processing_cancellations = (Button) convertView
						.findViewById(R.id.btn_processing_cancellations);
				holder2.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
				convertView.setTag(holder2);
				break;

			case TYPE_3:
				holder3 = new ViewHolder3();
				convertView = mInflater.inflate(R.layout.item_treated, parent, false);
				holder3.tv_treated_no = (TextView) convertView.findViewById(R.id.tv_treated_no);
				holder3.tv_treated_name = (TextView) convertView.findViewById(R.id.tv_treated_name);
				holder3.tv_treated_hospital_en = (TextView) convertView
						.findViewById(R.id.tv_treated_hospital_en);
				holder3.tv_treated_hospital_cn = (TextView) convertView
						.findViewById(R.id.tv_treated_hospital_cn);
				holder3.tv_treated_time = (TextView) convertView.findViewById(R.id.tv_treated_time);
				holder3.btn_treated_reappointment = (Button) convertView
						.findViewById(R.id.btn_treated_reappointment);
				holder3.btn_treated_modification = (Button) convertView
						.findViewById(R.id.btn_treated_modification);
				holder3.btn_treated_cancellations = (Button) convertView
						.findViewById(R.id.btn_treated_cancellations);
				convertView.setTag(holder3);
				break;

			case TYPE_4:
				holder4 = new ViewHolder4();
				convertView = mInflater.inflate(R.layout.item_processing_new_type, parent, false);
				holder4.tv_status_type = (TextView) convertView.findViewById(R.id.tv_status_type);
				holder4.tv_processing_no_type = (TextView) convertView.findViewById(R.id.tv_processing_no_type);
				holder4.tv_processing_name_type = (TextView) convertView
						.findViewById(R.id.tv_processing_name_type);
				holder4.tv_processing_hospital_en_type = (TextView) convertView
						.findViewById(R.id.tv_processing_hospital_en_type);
				holder4.tv_processing_hospital_cn_type = (TextView) convertView
						.findViewById(R.id.tv_processing_hospital_cn_type);
				holder4.tv_processing_time_type = (TextView) convertView
						.findViewById(R.id.tv_processing_time_type);
				holder4.btn_processing_reappointment_type = (Button) convertView
						.findViewById(R.id.btn_processing_reappointment_type);
				convertView.setTag(holder4);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				// This cast holds because the list only passes back views that were created for
				// the same view type.
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			case TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();
				break;

			case TYPE_4:
				holder4 = (ViewHolder4) convertView.getTag();
				break;
			}
		}

		// Binding runs on every call, for new and recycled rows alike, so each text and listener
		// is replaced and nothing from the view's previous position survives.
		switch (type) {

		case TYPE_1:
			holder1.tv_reservations_appointment_no_detail.setText(mData.get(position).getAppointNo());
			holder1.tv_patient_detail.setText(mData.get(position).getPatientName());
			holder1.tv_reservations_hospital_en.setText(mData.get(position).getProviderEname());
			holder1.tv_reservations_hospital_ch.setText(mData.get(position).getProviderName());
			holder1.tv_reservations_detail_time.setText(mData.get(position).getAppointDateAndTime());
			// A new listener is attached on every bind, so it always captures the position this
			// view is showing now.
			holder1.btn_reservation_modification.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Edits are allowed only when getToday returns at least 1, meaning the
					// appointment date is after today. For example, an appointment tomorrow gives
					// 1 and opens the edit screen. Today, a past date or an unparsable date, which
					// dateDiff reports as 0, opens the call-phone dialog instead.
					if (getToday(position) < 1) {
						String title = mContext.getResources().getString(R.string.ui_reservations_remind_modify_dialog);
						// A fresh content view is inflated for each click, because one view cannot
						// sit inside two dialogs at once.
						View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_title_list, null);
						DialogUtil.getCallPhoneDialog(mContext, title, contentView, mTelDatas).show();
					} else {
						navigateToModify(position);
					}
				}
			});

			holder1.btn_reservation_cancellations.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 根据今天星期几、是否已过15点以及距预约日期的天数决定能否取消
					Date d = new Date();
					// Weekday name in Chinese for the device's current date. The branches below
					// compare against exactly these seven strings, so a value outside them matches
					// no branch and the click does nothing.
					String dowStringer = getWeekOfDate(d);
					// Both today and the appointment date come as yyyy-MM-dd strings, so they can
					// be parsed with one pattern and also compared as text.
					String dateStringTwo = getTodayDate();
					// Date part of the appointment text. An empty result leads to the ui_no_time
					// toast in every weekday branch.
					String dateString = getSplitDate(position);
					Log.d("ex__", "今天是：" + dowStringer + "  &&&  " + "今天的日期：" + dateStringTwo + "  &&  "
							+ dateString);

					// Weekday rules for cancelling. An appointment in the past, or one with no
					// date, gets ui_no_time. An appointment today gets ui_tips_cancel_message. For
					// a future appointment, Monday to Thursday at or after 15:00 block the day
					// before it and send the request otherwise. Before 15:00 on Monday to Friday,
					// the request is sent for any later day. Friday at or after
					// 15:00 blocks one to three days ahead. Saturday blocks one or two days ahead,
					// and Sunday blocks one day ahead, both with ui_tips_message.
					if (dowStringer.equals("星期一")) {
						// true before 15:00:00 today and false from 15:00:00 on, as getIsFifteen
						// computes it, so this first branch handles the afternoon cut-off.
						boolean fifteentime = getIsFifteen();
						if (fifteentime == false) {
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								// Parsing both strings with the same date-only pattern puts both
								// at midnight. The before, after and equal checks below therefore
								// compare calendar days and ignore the appointment's time of day.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										// The day before the appointment, as yyyy-MM-dd. Only that
										// day is refused. For example, with the appointment three
										// days away, today does not equal it, so the request is
										// sent.
										String Someday = getSomeBeforeDay(dateString, 1);
										if (dateStringTwo.equals(Someday)) {
											Toast.makeText(mContext,
													mContext.getResources().getString(R.string.ui_tips_cancel_message),
													Toast.LENGTH_LONG).show();
										} else {
											Type dataType = ReservationsCancelInfoObj.class;

											// Cancel request whose reply is typed as
											// ReservationsCancelInfoObj and tagged
											// APP_RESERVATION_CANCEL, one of the two request codes
											// onSuccess handles.
											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);

											// Form fields are the fixed bean and method names plus
											// this record's appointment number and current status,
											// read from the list when the click happens.
											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											// The task runs asynchronously. The click handler
											// returns at once and shows no toast of its own on
											// this path.
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						} else {
							// Before 15:00 the request goes out when today is the day before the
							// appointment or earlier.
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										String Someday = getSomeBeforeDay(dateString, 1);
										// Text comparison works because zero-padded yyyy-MM-dd
										// strings sort in date order. Since today is already known
										// to be before the appointment, today is at most the day
										// before, so this test passes and the request is sent.
										if (dateStringTwo.compareTo(Someday) <= 0) {
											Type dataType = ReservationsCancelInfoObj.class;

											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);
											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						}
					} else if (dowStringer.equals("星期二")) {
						boolean fifteentime = getIsFifteen();
						if (fifteentime == false) {
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										String Someday = getSomeBeforeDay(dateString, 1);
										if (dateStringTwo.equals(Someday)) {
											Toast.makeText(mContext,
													mContext.getResources().getString(R.string.ui_tips_cancel_message),
													Toast.LENGTH_LONG).show();
										} else {
											Type dataType = ReservationsCancelInfoObj.class;

											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);

											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						} else {
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										String Someday = getSomeBeforeDay(dateString, 1);
										if (dateStringTwo.compareTo(Someday) <= 0) {
											Type dataType = ReservationsCancelInfoObj.class;

											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);
											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						}
					} else if (dowStringer.equals("星期三")) {
						boolean fifteentime = getIsFifteen();
						if (fifteentime == false) {
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										String Someday = getSomeBeforeDay(dateString, 1);
										if (dateStringTwo.equals(Someday)) {
											Toast.makeText(mContext,
													mContext.getResources().getString(R.string.ui_tips_cancel_message),
													Toast.LENGTH_LONG).show();
										} else {
											Type dataType = ReservationsCancelInfoObj.class;

											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);

											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						} else {
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										String Someday = getSomeBeforeDay(dateString, 1);
										if (dateStringTwo.compareTo(Someday) <= 0) {
											Type dataType = ReservationsCancelInfoObj.class;

											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);
											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						}
					} else if (dowStringer.equals("星期四")) {
						boolean fifteentime = getIsFifteen();
						if (fifteentime == false) {
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										String Someday = getSomeBeforeDay(dateString, 1);
										if (dateStringTwo.equals(Someday)) {
											Toast.makeText(mContext,
													mContext.getResources().getString(R.string.ui_tips_cancel_message),
													Toast.LENGTH_LONG).show();
										} else {
											Type dataType = ReservationsCancelInfoObj.class;

											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);

											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						} else {
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										String Someday = getSomeBeforeDay(dateString, 1);
										if (dateStringTwo.compareTo(Someday) <= 0) {
											Type dataType = ReservationsCancelInfoObj.class;

											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);
											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						}
					} else if (dowStringer.equals("星期五")) {
						boolean fifteentime = getIsFifteen();
						if (fifteentime == false) {
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										// From 15:00 on a Friday, today is compared with each of
										// the three days before the appointment. A Monday
										// appointment gives Sunday, Saturday and Friday, so today
										// matches and the request is refused. A Tuesday
										// appointment gives Monday, Sunday and Saturday, so the
										// request is sent.
										String Someday = getSomeBeforeDay(dateString, 1);
										String someDays = getSomeBeforeDay(dateString, 2);
										String someDayss = getSomeBeforeDay(dateString, 3);
										if (dateStringTwo.equals(Someday) || dateStringTwo.equals(someDays)
												|| dateStringTwo.equals(someDayss)) {
											Toast.makeText(mContext,
													mContext.getResources().getString(R.string.ui_tips_cancel_message),
													Toast.LENGTH_LONG).show();
										} else {
											Type dataType = ReservationsCancelInfoObj.class;

											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);

											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						} else {
							if (!TextUtils.isEmpty(dateString)) {
								Log.d("ttr__", "有预约时间了！！");
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								try {
									Date todayDate = sdf.parse(dateStringTwo);
									Date appointDate = sdf.parse(dateString);
									if (todayDate.before(appointDate)) {
										Log.d("xt__", todayDate + "小于" + appointDate);
										// Friday before 15:00 follows the Monday rule: an
										// appointment on any later day gets the request.
										String Someday = getSomeBeforeDay(dateString, 1);
										if (dateStringTwo.compareTo(Someday) <= 0) {
											Type dataType = ReservationsCancelInfoObj.class;

											BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
													mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);
											HashMap<String, String> params = new HashMap<String, String>();
											params.put("beanName", "AppAppointService");
											params.put("methodName", "appWebAppointCancel");
											params.put("appointNo", mData.get(position).getAppointNo());
											params.put("appointStatus", mData.get(position).getAppointStatus());
											task.execute(params);
										}
									} else if (todayDate.after(appointDate)) {
										Log.d("xt__", todayDate + "大于" + appointDate);
										String resString = mContext.getResources().getString(R.string.ui_no_time);
										Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
									} else {
										Log.d("xt__", todayDate + "等于" + appointDate);
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_cancel_message),
												Toast.LENGTH_LONG).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								Log.d("ttr__", "没有预约时间了！！");
								String resString = mContext.getResources().getString(R.string.ui_no_time);
								Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
							}
						}
					} else if (dowStringer.equals("星期六")) {
						// Saturday and Sunday never call getIsFifteen, so the time of day plays no
						// part on weekends.
						if (!TextUtils.isEmpty(dateString)) {
							Log.d("ttr__", "有预约时间了！！");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							try {
								Date todayDate = sdf.parse(dateStringTwo);
								Date appointDate = sdf.parse(dateString);
								if (todayDate.before(appointDate)) {
									Log.d("xt__", todayDate + "小于" + appointDate);
									// A Monday appointment gives Sunday and Saturday, so from
									// Saturday the request is refused with ui_tips_message. A
									// Tuesday appointment gives Monday and Sunday, so it is sent.
									String Someday = getSomeBeforeDay(dateString, 1);
									String someDays = getSomeBeforeDay(dateString, 2);
									if (dateStringTwo.equals(Someday) || dateStringTwo.equals(someDays)) {
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_message),
												Toast.LENGTH_LONG).show();
									} else {
										Type dataType = ReservationsCancelInfoObj.class;

										BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
												mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);

										HashMap<String, String> params = new HashMap<String, String>();
										params.put("beanName", "AppAppointService");
										params.put("methodName", "appWebAppointCancel");
										params.put("appointNo", mData.get(position).getAppointNo());
										params.put("appointStatus", mData.get(position).getAppointStatus());
										task.execute(params);
									}
								} else if (todayDate.after(appointDate)) {
									Log.d("xt__", todayDate + "大于" + appointDate);
									String resString = mContext.getResources().getString(R.string.ui_no_time);
									Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
								} else {
									// Even on weekends, a same-day appointment gets
									// ui_tips_cancel_message rather than ui_tips_message.
									Log.d("xt__", todayDate + "等于" + appointDate);
									Toast.makeText(mContext,
											mContext.getResources().getString(R.string.ui_tips_cancel_message),
											Toast.LENGTH_LONG).show();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} else {
							Log.d("ttr__", "没有预约时间了！！");
							String resString = mContext.getResources().getString(R.string.ui_no_time);
							Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
						}
					} else if (dowStringer.equals("星期日")) {
						if (!TextUtils.isEmpty(dateString)) {
							Log.d("ttr__", "有预约时间了！！");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							try {
								Date todayDate = sdf.parse(dateStringTwo);
								Date appointDate = sdf.parse(dateString);
								if (todayDate.before(appointDate)) {
									Log.d("xt__", todayDate + "小于" + appointDate);
									// From Sunday only the next day is refused: a Monday
									// appointment is blocked and a Tuesday one is sent.
									String Someday = getSomeBeforeDay(dateString, 1);
									if (dateStringTwo.equals(Someday)) {
										Toast.makeText(mContext,
												mContext.getResources().getString(R.string.ui_tips_message),
												Toast.LENGTH_LONG).show();
									} else {
										Type dataType = ReservationsCancelInfoObj.class;

										BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
												mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);
										HashMap<String, String> params = new HashMap<String, String>();
										params.put("beanName", "AppAppointService");
										params.put("methodName", "appWebAppointCancel");
										params.put("appointNo", mData.get(position).getAppointNo());
										params.put("appointStatus", mData.get(position).getAppointStatus());
										task.execute(params);
									}
								} else if (todayDate.after(appointDate)) {
									Log.d("xt__", todayDate + "大于" + appointDate);
									String resString = mContext.getResources().getString(R.string.ui_no_time);
									Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
								} else {
									Log.d("xt__", todayDate + "等于" + appointDate);
									Toast.makeText(mContext,
											mContext.getResources().getString(R.string.ui_tips_cancel_message),
											Toast.LENGTH_LONG).show();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} else {
							Log.d("ttr__", "没有预约时间了！！");
							String resString = mContext.getResources().getString(R.string.ui_no_time);
							Toast.makeText(mContext, resString, Toast.LENGTH_LONG).show();
						}
					}
				}
			});

			// Re-booking is offered for status 3 rows with no date check.
			holder1.btn_reappointment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					navigateToReappoint(position);
				}
			});
			break;

		case TYPE_2:
			holder2.tv_processing_no.setText(mData.get(position).getAppointNo());
			holder2.tv_processing_name.setText(mData.get(position).getPatientName());
			holder2.tv_processing_hospital_en.setText(mData.get(position).getProviderEname());
			holder2.tv_processing_hospital_cn.setText(mData.get(position).getProviderName());
			holder2.tv_processing_time.setText(mData.get(position).getAppointDateAndTime());
			// Only status 2 reaches this layout, so the label is always the processing text. A
			// different number would pass null and blank the label.
			String status = mData.get(position).getAppointStatus();
			if (status != null) {
				int tyepCode = Integer.valueOf(status);
				String str = null;
				if (tyepCode == 2) {
					str = mContext.getString(R.string.ui_reservations_processing);
				}

				holder2.tvStatus.setText(str);
			}
			// Status 2 rows cannot be edited or cancelled in the app. Both buttons open the
			// call-phone dialog, each with its own title.
			holder2.btn_processing_modification.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_title_list, null);
					String title = mContext.getResources().getString(R.string.ui_reservations_remind_processing);
					DialogUtil.getCallPhoneDialog(mContext, title, contentView, mTelDatas).show();
				}
			});

			holder2.btn_processing_cancellations.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_title_list, null);
					String title = mContext.getResources().getString(R.string.ui_reservations_remind_cancel_processing);
					DialogUtil.getCallPhoneDialog(mContext, title, contentView, mTelDatas).show();
				}
			});

			break;

		case TYPE_3:
			holder3.tv_treated_no.setText(mData.get(position).getAppointNo());
			holder3.tv_treated_name.setText(mData.get(position).getPatientName());
			holder3.tv_treated_hospital_en.setText(mData.get(position).getProviderEname());
			holder3.tv_treated_hospital_cn.setText(mData.get(position).getProviderName());
			holder3.tv_treated_time.setText(mData.get(position).getAppointDateAndTime());

			// Status 1 rows send the cancel request at once, without any weekday or 15:00 check
			// and without a date.
			holder3.btn_treated_cancellations.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Type dataType = ReservationsCancelInfoObj.class;
					BaseAsyncTask<ReservationsCancelInfoObj> task = new BaseAsyncTask<ReservationsCancelInfoObj>(
							mContext, dataType, InterfaceFinals.APP_RESERVATION_CANCEL);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("beanName", "AppAppointService");
					params.put("methodName", "appWebAppointCancel");
					params.put("appointNo", mData.get(position).getAppointNo());
					params.put("appointStatus", mData.get(position).getAppointStatus());
					task.execute(params);
				}
			});
			// Editing goes straight to the edit screen here, without the getToday check that
			// status 3 rows apply.
			holder3.btn_treated_modification.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					navigateToModify(position);
				}
			});

			break;

		case TYPE_4:

			holder4.tv_processing_no_type.setText(mData.get(position).getAppointNo());
			holder4.tv_processing_name_type.setText(mData.get(position).getPatientName());
			holder4.tv_processing_hospital_en_type.setText(mData.get(position).getProviderEname());
			holder4.tv_processing_hospital_cn_type.setText(mData.get(position).getProviderName());
			holder4.tv_processing_time_type.setText(mData.get(position).getAppointDateAndTime());
			// Labels statuses 4, 5 and 6. Any other number passes null and clears the label, and a
			// null status skips this step.
			String appointStatus = mData.get(position).getAppointStatus();
			if (appointStatus != null) {
				int tyepCode = Integer.valueOf(appointStatus);
				String str = null;
				if (tyepCode == 4) {
					str = mContext.getString(R.string.ui_reservations_treatment_completed);
				}

				if (tyepCode == 5) {
					str = mContext.getString(R.string.ui_reservations_feedback_completed);
				}

				if (tyepCode == 6) {
					str = mContext.getString(R.string.ui_reservations_appointment_closed);
				}
				holder4.tv_status_type.setText(str);
			}

			// Re-book is the only action on this layout and opens the appointment screen with this
			// record.
			holder4.btn_processing_reappointment_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					navigateToReappoint(position);
				}
			});
			break;
		}

		// Tapping anywhere on the row outside the buttons opens the detail screen. The listener is
		// set again on every bind, so a recycled view opens the record now at this position.
		if (convertView != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					navigateToDetail(position);
				}
			});
		}
		return convertView;
	}

	/**
	 * Passes the record's id as a decimal string under the key id.
	 */
	private void navigateToDetail(int position) {
		Intent intent = new Intent(mContext, ReservationDetailActivity.class);
		intent.putExtra("id", String.valueOf(mData.get(position).getId()));
		mContext.startActivity(intent);
	}

	/**
	 * Sends the whole record under the key data. For putExtra to accept it,
	 * ReservationsListInfoObj must be Serializable or Parcelable.
	 */
	private void navigateToModify(int position) {
		Intent intent = new Intent(mContext, ApplyAppointmentActivity.class);
		ReservationsListInfoObj currentData = mData.get(position);
		intent.putExtra("data", currentData);
		mContext.startActivity(intent);
	}

	/**
	 * Opens the same activity as navigateToModify; the two differ only in the extra's key, here
	 * dataList.
	 */
	private void navigateToReappoint(int position) {
		Intent intent = new Intent(mContext, ApplyAppointmentActivity.class);
		ReservationsListInfoObj currentListData = mData.get(position);
		intent.putExtra("dataList", currentListData);
		mContext.startActivity(intent);
	}

	/**
	 * Returns true only for a cancel reply that carries a result whose code is "1". An error
	 * reply, whose success flag is f in either case, shows the server's error message. A null
	 * result shows load_empty and any other code shows failure_msg. getSuccess must not return
	 * null.
	 */
	public boolean onSuccess(BaseModel res) {
		boolean isCancelSuccess = false;
		if (res.getSuccess().equalsIgnoreCase("f")) {
			Toast.makeText(mContext, res.getError_msg(), Toast.LENGTH_SHORT).show();
		} else {
			// 取消预约接口
			switch (res.getRequest_code()) {
			// The case labels are bare enum constants, so the request code is an enum. Request
			// codes not listed here return false and show nothing.
			case APP_RESERVATION_CANCEL:
				ReservationsCancelInfoObj data = (ReservationsCancelInfoObj) res.getResult();
				if (data == null) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.load_empty), Toast.LENGTH_SHORT)
							.show();
				} else {
					// A code of exactly "1" means the cancel succeeded. Any other code shows the
					// generic failure message.
					if (data.getCode().equals("1")) {
						Toast.makeText(mContext, R.string.success_msg, Toast.LENGTH_SHORT).show();
						isCancelSuccess = true;
					} else {
						Toast.makeText(mContext, R.string.failure_msg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// 取消已分配预约
			case APP_RESERVATIONED_CANCEL:
				ReservationsCancelInfoObj dataCancel = (ReservationsCancelInfoObj) res.getResult();
				if (dataCancel == null) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.load_empty), Toast.LENGTH_SHORT)
							.show();
				} else {
					Log.d("woya__", dataCancel.getCode() + "haha");
					// Comparing from the literal side means a null code counts as a failure here.
					if ("1".equals(dataCancel.getCode())) {
						Toast.makeText(mContext, R.string.success_msg, Toast.LENGTH_SHORT).show();
						isCancelSuccess = true;
					} else {
						Toast.makeText(mContext, R.string.failure_msg, Toast.LENGTH_SHORT).show();
					}
				}

				break;
			}

		}
		return isCancelSuccess;
	}

	/**
	 * 预约日期与今天相差的天数
	 */
	public int getToday(int position) {
		// Today's date comes from DateUtil here, while the cancel handler uses getTodayDate.
		String today = DateUtil.getUserDate("yyyy-MM-dd");
		Log.d("today___", today);
		String getTime = mData.get(position).getAppointDateAndTime();
		Log.e("test_", getTime);
		// The appointment text carries trailing markers such as AM. SimpleDateFormat.parse reads
		// the leading date and ignores the rest, so no split is needed. A positive result means
		// the appointment is later; for example, tomorrow gives 1 and yesterday gives -1.
		int cuday = (int) dateDiff(today, getTime, "yyyy-MM-dd");
		Log.d("day__", "相差" + cuday + "天");
		return cuday;
	}

	/**
	 * 获得当天15点的秒值
	 */
	private static int getFifteenTime() {
		// Calendar.getInstance starts from now in the device's default time zone. Only the time
		// fields are overwritten, so the date stays today.
		Calendar cal = Calendar.getInstance();
		// 当地时区的当前时间
		cal.set(Calendar.HOUR_OF_DAY, 15);// 0~23之间
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Epoch seconds for today at 15:00:00.000. Dropping the milliseconds and casting to int
		// gives the same unit as getCurrentTime, so the two can be subtracted.
		return (int) (cal.getTimeInMillis() / 1000);
	}

	/**
	 * 得到当前时间的秒值
	 */
	private int getCurrentTime() {
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 24小时制
		Date date = null;
		// Whole seconds since the epoch, with the fraction dropped. getIsFifteen compares this
		// with getFifteenTime.
		Long timeStamp = System.currentTimeMillis() / 1000;
		int time = new Long(timeStamp).intValue();
		date = new Date(System.currentTimeMillis());
		simpleDate.format(date);
		Log.d("ww", "时间" + time);
		return time;
	}

	/**
	 * 日期变为星期
	 */
	private String getWeek(String pTime) {
		// Returns the one-character weekday suffix for Calendar.DAY_OF_WEEK 1 (Sunday) through 7
		// (Saturday). If pTime fails to parse, the calendar keeps the current time, so today's
		// suffix is returned.
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	/**
	 * 获得星期几
	 */
	public static String getWeekOfDate(Date dt) {

		// Index 0 is Sunday because DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		// Subtracting 1 maps it onto this array; for example, Wednesday is 4 and gives index 3.
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

		Calendar cal = Calendar.getInstance();

		cal.setTime(dt);

		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

		// DAY_OF_WEEK is never below 1 in the Gregorian calendar, so this clamp only ever applies
		// to an out-of-range value.
		if (w < 0) {
			w = 0;
		}

		return weekDays[w];

	}

	/**
	 * 得到今天的日期
	 */
	public String getTodayDate() {
		// Formats the current date in the device's default time zone with the same pattern
		// getSplitDate usually yields, so the two strings can be compared directly.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = simpleDateFormat.format(new Date());
		// new Date()为获取当前系统时间
		return date;
	}

	/**
	 * 得到截取后的日期部分
	 */
	public String getSplitDate(int position) {
		String getTime = mData.get(position).getAppointDateAndTime();
		// The regex splits at a space followed by PM, AM or Allday, and the first piece is the
		// date. For example, a date followed by " AM 09:00" keeps only the date. Text without any
		// of these markers comes back whole, and an empty string comes back empty.
		String[] parts = getTime.split(" PM| AM| Allday");
		String datePart = parts[0]; // 日期
		return datePart;
	}

	/**
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            期望时间
	 * @param format
	 *            格式化日期
	 * @return 相差的天数
	 */
	public long dateDiff(String startTime, String endTime, String format) {
		// 按照传入的格式生成一个simpledateformate对象
		SimpleDateFormat sd = new SimpleDateFormat(format);
		// 1000 × 24 × 60 × 60 = 86,400,000 ms in one day.
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long diff;
		long day = 0;
		try {
			// 获得两个时间的毫秒时间差异
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
			// Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives
			// -1.
			day = diff / nd;// 计算差多少天
			Log.d("45__", "diff" + diff + "  &&  前一个时间：" + sd.parse(endTime).getTime() + " 后一个时间："
					+ sd.parse(startTime).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Stays 0 when either string fails to parse, and callers cannot tell that apart from a
		// same-day result.
		return day;
	}

	/**
	 * 判断时间是否小于下午15点
	 */
	private boolean getIsFifteen() {
		// Returns true while the current time is before 15:00:00 today and false from then on. For
		// example, at 14:59:59 the difference is 1 and the result is true; at 15:00:00 it is 0 and
		// the result is false.
		int currentTime = getCurrentTime();
		Log.d("currentTime__", "当前时间：" + currentTime);
		int fifteenTime = getFifteenTime();
		int diff = fifteenTime - currentTime;
		Log.d("het__", "当前时间：" + currentTime + "/n当天的15点时间：" + fifteenTime + "相减结果" + diff);
		boolean fifteentime = false;
		if (fifteenTime - currentTime <= 0) {
			fifteentime = false;
			return fifteentime;
		} else {
			fifteentime = true;
			return fifteentime;
		}
	}

	/**
	 * 得到指定日期之前 type 天(1~4)的日期
	 */
	public String getSomeBeforeDay(String start_date, int type) {
		// type 1 to 4 subtracts that many days. Any other value returns an empty string, which
		// never equals a yyyy-MM-dd date, so no day is blocked.
		String dayAfter = "";
		Calendar calendar = Calendar.getInstance();
		Date date = null;
		try {
			// When parsing, yy reads a four-digit year as written, so yyyy-MM-dd input keeps its
			// full year.
			date = new SimpleDateFormat("yy-MM-dd").parse(start_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(date);

		int day = calendar.get(Calendar.DATE);
		if (type == 1) {
			// Calendar is lenient by default, so day values below 1 roll into the previous month.
			// For example, day 2 with type 3 sets day -1, which becomes the second-to-last day of
			// the month before.
			calendar.set(Calendar.DATE, day - 1);
			dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		} else if (type == 2) {
			calendar.set(Calendar.DATE, day - 2);
			dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		} else if (type == 3) {
			calendar.set(Calendar.DATE, day - 3);
			dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		} else if (type == 4) {
			calendar.set(Calendar.DATE, day - 4);
			dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		}
		return dayAfter;
	}

	/**
	 * Views of the status 3 row. getView fills the detail text views and wires the three buttons,
	 * and the label views are only looked up when the row is created.
	 */
	public class ViewHolder1 {

		TextView tv_reservation;

		TextView tv_reservation_red_remind;

		TextView tv_reservations_appointment_no;

		TextView tv_reservations_appointment_no_detail;

		TextView tv_patient;

		TextView tv_patient_detail;

		TextView tv_reservations_hospital;

		TextView tv_reservations_hospital_en;

		TextView tv_reservations_hospital_ch;

		TextView tv_reservations_time;

		TextView tv_reservations_detail_time;

		Button btn_reappointment;

		Button btn_reservation_modification;

		Button btn_reservation_cancellations;

	}

	/**
	 * Views of the status 2 row. tvStatus shows the processing label, and only the modification
	 * and cancellation buttons get listeners.
	 */
	public class ViewHolder2 {

		TextView tv_processing_no;

		TextView tv_processing_name;

		TextView tv_processing_hospital_en;

		TextView tv_processing_hospital_cn;

		TextView tv_processing_time;

		Button btn_processing_reappointment;
		Button btn_processing_modification;
		Button btn_processing_cancellations;
		TextView tvStatus;

	}

	/**
	 * Views of the status 1 row. The cancellation and modification buttons get listeners, the
	 * re-book button gets none.
	 */
	public class ViewHolder3 {

		TextView tv_treated_no;

		TextView tv_treated_name;

		TextView tv_treated_hospital_en;

		TextView tv_treated_hospital_cn;

		TextView tv_treated_time;

		Button btn_treated_reappointment;
		Button btn_treated_modification;
		Button btn_treated_cancellations;
	}

	/**
	 * Views for any other status: a status label, the record's details and a re-book button.
	 */
	public class ViewHolder4 {

		TextView tv_status_type;

		TextView tv_processing_no_type;

		TextView tv_processing_name_type;

		TextView tv_processing_hospital_en_type;

		TextView tv_processing_hospital_cn_type;

		TextView tv_processing_time_type;

		Button btn_processing_reappointment_type;
	}
}
