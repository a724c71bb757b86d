/*
 * Shows a month-by-month calendar grid for picking a start and an end date, and hands the pair
 * back to the caller through setResult. getData reads the incoming selection and seeds the
 * "select_date" preference. The grid's click handler then reads and rewrites that preference as
 * the pick in progress. findView builds the grid with get12Months, defaulting year and month to
 * today only when getData left year at zero. The year and month popups change year and month,
 * rebuild the list, replace the adapter and scroll to the chosen month through select.
 */
package com.pririvia.ui.claims;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.adapter.CalendarGridAdapter;
import com.pririvia.obj.CalendarModel;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.util.DateUtil;
import com.pririvia.util.LunarCalendar;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;
import com.pririvia.util.StrParseUtil;
import com.pririvia.widget.RightImageTitle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Selection passed in under the "data" extra; its start date sets the initial year and month.
	 */
	private SelectDateModel date_s;
	private TextView tv_time, tv_type;
	private LinearLayout ll_time, ll_type;
	private PopupWindow mPopupWindow = null;
	private ArrayList<String> list_time;
	private ArrayList<String> list_type;
	private ImageView im_line;
	private GridView gv_calendlar;
	/**
	 * When true, clicking the start day again restarts the pick instead of completing a one-day
	 * range.
	 */
	private boolean issearch;
	private CalendarGridAdapter adapter;
	private ArrayList<CalendarModel> list;
	/**
	 * month is 1-based. select is the list index of the first day cell of month, and setSelection
	 * uses it to scroll.
	 */
	private int year, month, select;

	public CalendarActivity() {
		super(R.layout.act_start_end_date);
	}

	@Override
	protected void getData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			date_s = (SelectDateModel) getIntent().getExtras().getSerializable(
					"data");
			issearch = date_s.isIssearch();
			if (TextUtils.isEmpty(date_s.getStart_date())) {
				PrefUtil.setPreferences(CalendarActivity.this, "select_date",
						null);
			} else {
				PrefUtil.setPreferences(CalendarActivity.this, "select_date",
						date_s);
				// The substring positions assume "yyyy-MM-dd": characters 0–3 hold the year and
				// 5–6 the month, so a month part "07" gives 7.
				year = Integer.valueOf(date_s.getStart_date().substring(0, 4));
				month = Integer.valueOf(date_s.getStart_date().substring(5, 7));
			}
		} else {
			PrefUtil.setPreferences(CalendarActivity.this, "select_date", null);
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected void findView() {
		new RightImageTitle(this).setTitle(R.string.ui_calendar_begin_end);
		im_line = (ImageView) this.findViewById(R.id.im_line);
		ll_time = (LinearLayout) this.findViewById(R.id.ll_time);
		ll_type = (LinearLayout) this.findViewById(R.id.ll_type);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_type = (TextView) this.findViewById(R.id.tv_type);
		ll_type.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		list = new ArrayList<CalendarModel>();
		list_type = new ArrayList<String>();
		for (String type : this.getResources().getStringArray(R.array.month)) {
			list_type.add(type);
		}

		Calendar today = Calendar.getInstance();
		list_time = new ArrayList<String>();
		// Year zero means no start date came in, so the grid centres on the current month.
		if (year == 0) {
			year = today.get(Calendar.YEAR);
			month = today.get(Calendar.MONTH) + 1;
		}
		// Six years are offered, from the current year minus 2 to the current year plus 3,
		// matching the six slots of the year popup.
		for (int i = today.get(Calendar.YEAR) - 2; i < today
				.get(Calendar.YEAR) + 4; i++) {
			list_time.add(i + "");
		}
		tv_time.setText(year + "");
		tv_type.setText(list_type.get(month - 1));
		get12Months(year, month);

		adapter = new CalendarGridAdapter(CalendarActivity.this, list);
		gv_calendlar = (GridView) this.findViewById(R.id.gv_day);
		gv_calendlar.setAdapter(adapter);
		gv_calendlar.setSelection(select);
		gv_calendlar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Padding cells from get12Months never get setDay, so this only reacts to real day
				// cells whose day is non-zero.
				if (list.get(position).getDay() != 0) {
					String str_date = list.get(position).getYear()
							+ "-"
							+ String.format("%02d",
									list.get(position).getMonth())
							+ "-"
							+ String.format("%02d", list.get(position).getDay());
					SelectDateModel date;
					// A null preference means no start is picked yet, so this click becomes the
					// start.
					if (PrefUtil.getPreferences(CalendarActivity.this,
							"select_date") == null) {
						date = new SelectDateModel();
						date.setStart_date(str_date);
					} else {
						date = (SelectDateModel) PrefUtil.getPreferences(
								CalendarActivity.this, "select_date");
						// Dates are compared as yyyyMMdd integers; zero-padding keeps numeric
						// order equal to date order, e.g. day 10 of month 5 ends in 0510, below
						// 0512 for the 12th.
						int start_date = StrParseUtil.parseInt(date
								.getStart_date().replace("-", ""));
						int date_i = StrParseUtil.parseInt(list.get(position)
								.getYear()
								+ String.format("%02d", list.get(position)
										.getMonth())
								+ String.format("%02d", list.get(position)
										.getDay()));
						if (TextUtils.isEmpty(date.getEnd_date())) {
							// && binds tighter than ||, so this reads: the click is later than the
							// start, or it is the same day and not in search mode.
							if (start_date < date_i || (start_date == date_i)
									&& !issearch) {
								Intent intent = new Intent();
								intent.putExtra("start_date",
										date.getStart_date());
								intent.putExtra("end_date", str_date);
								setResult(Activity.RESULT_OK, intent);
								// Clears the pick so the next opening of the screen starts empty.
								PrefUtil.setPreferences(CalendarActivity.this,
										"select_date", null);
								adapter.notifyDataSetChanged();
								finish();
							} else {
								// A click before the start, or on the start day in search mode,
								// moves the start there.
								date.setStart_date(str_date);
							}
						} else {
							// An end date is present only when the incoming selection carried one;
							// a click then starts a new range from the clicked day.
							date.setStart_date(str_date);
							date.setEnd_date("");
						}

					}
					PrefUtil.setPreferences(CalendarActivity.this,
							"select_date", date);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/** 计算12个月日历 */
	private void get12Months(int year, int month) {
		// Fills list with whole weeks of 7 cells per month, so each month starts on a new grid
		// row, Sunday first.
		list.clear();
		// Twelve months from month-6 to month+5; for month 3 the loop runs i = -3..8, i.e.
		// September of the previous year through August.
		int pre = month - 6;
		int last = month + 6;
		// In the earliest offered year, months before the current month number are dropped, so the
		// list may hold fewer than twelve months.
		if (Calendar.getInstance().get(Calendar.YEAR) - 2 == year
				&& Calendar.getInstance().get(Calendar.MONTH) + 1 > pre)
			pre = Calendar.getInstance().get(Calendar.MONTH) + 1;
		for (int i = pre; i < last; i++) {
			int y, m;
			// i ≤ 0 wraps into the previous year (i = -3 gives month 9) and i > 12 into the next
			// (i = 14 gives month 2).
			if (i <= 0) {
				y = year - 1;
				m = i + 12;
			} else if (i > 12) {
				y = year + 1;
				m = i - 12;
			} else {
				y = year;
				m = i;
			}

			// DAY_OF_WEEK runs from Sunday = 1, so a month starting on Wednesday (4) gets 3
			// leading blank cells.
			int offset = new GregorianCalendar(y, m - 1, 1)
					.get(Calendar.DAY_OF_WEEK) - 1;
			for (int j = 0; j < offset; ++j) {
				CalendarModel c = new CalendarModel();
				c.setMonth(1);
				list.add(c);
			}

			// Used as the number of day cells to add for month m.
			int days = DateUtil.getEndDateOfMonth(y, m);

			// Recorded after the leading padding, so select points at day 1 of the chosen month.
			if (month == m)
				select = list.size();

			for (int j = 0; j < days; ++j) {
				CalendarModel c = new CalendarModel();
				c.setYear(y);
				c.setMonth(m);
				c.setDay(j + 1);
				Calendar cale = new GregorianCalendar(y, m - 1, j + 1);
				LunarCalendar l = new LunarCalendar(cale);
				c.setLauar(l.getText());
				list.add(c);
			}

			// Blanks after the last day up to Saturday: a last day on Sunday (1) gives 6, on
			// Saturday (7) gives 0.
			offset = (7 - new GregorianCalendar(y, m - 1, days)
					.get(Calendar.DAY_OF_WEEK)) % 7;
			for (int j = 0; j < offset; ++j) {
				CalendarModel c = new CalendarModel();
				list.add(c);
			}
		}
	}

	@Override
	protected void refreshView() {
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_type:
			monthPopupWindow();
			break;
		case R.id.ll_time:
			yearPopupWindow();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void monthPopupWindow() {
		// Refilled each time because the earliest-year branch below removes entries from this
		// shared list.
		list_type.clear();
		for (String type : this.getResources().getStringArray(R.array.month)) {
			list_type.add(type);
		}

		View view = LayoutInflater.from(this).inflate(
				R.layout.item_select_month, null);
		TextView[] tv = new TextView[12];
		ImageView[] image = new ImageView[3];
		View[] liViews = new View[3];
		tv[0] = (TextView) view.findViewById(R.id.tv_1);
		tv[1] = (TextView) view.findViewById(R.id.tv_2);
		tv[2] = (TextView) view.findViewById(R.id.tv_3);
		tv[3] = (TextView) view.findViewById(R.id.tv_4);
		tv[4] = (TextView) view.findViewById(R.id.tv_5);
		tv[5] = (TextView) view.findViewById(R.id.tv_6);
		tv[6] = (TextView) view.findViewById(R.id.tv_7);
		tv[7] = (TextView) view.findViewById(R.id.tv_8);
		tv[8] = (TextView) view.findViewById(R.id.tv_9);
		tv[9] = (TextView) view.findViewById(R.id.tv_10);
		tv[10] = (TextView) view.findViewById(R.id.tv_11);
		tv[11] = (TextView) view.findViewById(R.id.tv_12);
		image[0] = (ImageView) view.findViewById(R.id.lineone);
		image[1] = (ImageView) view.findViewById(R.id.linetwo);
		image[2] = (ImageView) view.findViewById(R.id.linethree);
		liViews[0] = view.findViewById(R.id.roomone);
		liViews[1] = view.findViewById(R.id.roomtwo);
		liViews[2] = view.findViewById(R.id.roomthree);

		Calendar today = Calendar.getInstance();

		// For the earliest offered year, only the current month onward can be picked.
		if (Integer.parseInt(tv_time.getText().toString()) == today
				.get(Calendar.YEAR) - 2) {
			// Calendar.MONTH is 0-based, so with month 5 current this removes 4 entries and leaves
			// months 5–12.
			for (int i = 0; i < today.get(Calendar.MONTH); i++) {
				list_type.remove(0);
			}
			// Hides row views from the last upward, one for each three months dropped: (current
			// month number - 1)/3 of them.
			int size = today.get(Calendar.MONTH) / 3;
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					liViews[2 - i].setVisibility(View.GONE);
					image[2 - i].setVisibility(View.GONE);
				}
			}
		}
		for (int i = 0; i < list_type.size(); i++) {
			final int k = i;
			tv[i].setText(list_type.get(i));
			tv[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_type.setText(list_type.get(k));
					// Maps the slot back to a 1-based month: with 8 entries left, slot 0 gives 12
					// - 8 + 0 + 1 = 5; with all 12, slot k gives k + 1.
					month = 12 - list_type.size() + k + 1;
					get12Months(Integer.valueOf(tv_time.getText().toString()
							.trim()), month);
					// The list was rebuilt in place, and a fresh adapter is set before scrolling
					// to select.
					adapter = new CalendarGridAdapter(CalendarActivity.this,
							list);
					gv_calendlar.setAdapter(adapter);
					gv_calendlar.setSelection(select);
					mPopupWindow.dismiss();
				}
			});
		}
		popupWindow(view);
	}

	@SuppressLint("InflateParams")
	private void yearPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.item_select_year, null);
		// Only six slots are used, one per entry of list_time.
		TextView[] tv = new TextView[12];
		tv[0] = (TextView) view.findViewById(R.id.tv_1);
		tv[1] = (TextView) view.findViewById(R.id.tv_2);
		tv[2] = (TextView) view.findViewById(R.id.tv_3);
		tv[3] = (TextView) view.findViewById(R.id.tv_4);
		tv[4] = (TextView) view.findViewById(R.id.tv_5);
		tv[5] = (TextView) view.findViewById(R.id.tv_6);
		
		for (int i = 0; i < 6; i++) {
			final int k = i;
			tv[i].setText(list_time.get(i));			
			tv[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_time.setText(list_time.get(k));
					// Clamps month to the current month when switching to the earliest year, since
					// get12Months leaves out earlier months there and select would not point into
					// the list.
					if(Integer.parseInt(tv_time.getText().toString())==Calendar.getInstance().get(Calendar.YEAR)-2&&month<Calendar.getInstance().get(Calendar.MONTH)+1){
						month=Calendar.getInstance().get(Calendar.MONTH)+1;
						tv_type.setText(list_type.get(month-1));
					}
					get12Months(Integer.valueOf(tv_time.getText().toString()
							.trim()), month);
					adapter = new CalendarGridAdapter(CalendarActivity.this,
							list);
					gv_calendlar.setAdapter(adapter);
					gv_calendlar.setSelection(select);
					mPopupWindow.dismiss();
				}
			});
		}
		popupWindow(view);
	}

	private void popupWindow(View view) {
		// Kept in the field so the slot listeners can dismiss it.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it on older
		// platform versions; a transparent one leaves the layout's look unchanged.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_top_in);
		ll.setAnimation(anim);
		// Drops down below im_line, with ll sliding in through the dialog_top_in animation.
		mPopupWindow.showAsDropDown(im_line);
	}

	/**
	 * Static helper that throws ParseException for text not matching yyyy-MM-dd; SimpleDateFormat
	 * is lenient by default, so an out-of-range day rolls into the next month.
	 */
	public static int daysBetween(String smdate, String bdate)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bdate));
		long time2 = cal.getTimeInMillis();
		// Both dates are read as UTC midnights, which no daylight-saving change shifts, so the
		// difference is whole days. The result is negative when bdate is before smdate. The 1st to
		// the 31st of a month gives 30.
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		MyLog.i("style", "时间=" + Integer.parseInt(String.valueOf(between_days)));
		// Converts the long day count to int through its string form, the same value that was just
		// logged.
		return Integer.parseInt(String.valueOf(between_days));
	}
}
