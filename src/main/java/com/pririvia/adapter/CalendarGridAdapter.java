/*
 * Renders the day cells of a seven-column month calendar and paints the date range saved under the
 * "select_date" preference. Cells whose model year is 0 are blank padding. Real days show the day
 * number and lunar text, and near the first of a month they also show a month label whose space is
 * kept across that first row. The saved selection is read again for every cell and compared as
 * yyyyMMdd integers. The start and end days get an orange circle with a state label, and days
 * between them get a grey band whose halves are trimmed at row edges and month boundaries.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.CalendarModel;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.util.PrefUtil;
import com.pririvia.util.StrParseUtil;

import java.util.ArrayList;

public class CalendarGridAdapter extends BaseListAdapter<CalendarModel> {

	/**
	 * Column (0 to 6) on which day 1 of each month falls, indexed by month minus 1; an entry stays
	 * 0 until that month's day-1 cell has been bound, and it persists across getView calls.
	 */
	private int[] offset = new int[12];
	/**
	 * Month labels from R.array.number_month, indexed by month minus 1, so a month value m needs
	 * at least m entries in the array.
	 */
	private ArrayList<String> list_m = new ArrayList<String>();

	public CalendarGridAdapter(Context context, ArrayList<CalendarModel> list) {
		super(context, list, 0);
		String[] m = context.getResources().getStringArray(R.array.number_month);
		for (String s : m) {
			list_m.add(s);
		}
	}

	@SuppressLint({ "InflateParams", "ViewHolder", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.gv_item_calendar, null);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_bg_grey_left = (TextView) convertView.findViewById(R.id.tv_bg_grey_left);
			holder.tv_bg_grey_right = (TextView) convertView.findViewById(R.id.tv_bg_grey_right);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tv_day_lunar = (TextView) convertView.findViewById(R.id.tv_day_lunar);
			holder.tv_bg_check = (TextView) convertView.findViewById(R.id.tv_bg_check);
			holder.tv_bg_select = (TextView) convertView.findViewById(R.id.tv_bg_select);
			holder.ll_bg_grey = (LinearLayout) convertView.findViewById(R.id.ll_bg_grey);
			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every highlight layer is reset first, since a recycled cell may still show the previous
		// cell's selection.
		holder.tv_state.setVisibility(View.INVISIBLE);
		holder.tv_bg_check.setVisibility(View.INVISIBLE);
		holder.ll_bg_grey.setVisibility(View.INVISIBLE);
		holder.tv_bg_select.setVisibility(View.INVISIBLE);
		// Year 0 marks a padding cell, which gets no text and no divider. Its month label keeps
		// its space (INVISIBLE) only when its month field is 1, and otherwise it collapses (GONE).
		if (mList.get(position).getYear() == 0) {
			if (mList.get(position).getMonth() == 1) {
				holder.tv_month.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_month.setVisibility(View.GONE);
			}
			holder.tv_day.setText("");
			holder.tv_day_lunar.setText("");
			holder.iv_line.setVisibility(View.INVISIBLE);
		} else {
			// Day 1 shows the month label and records its column, and later days in that same row
			// keep an INVISIBLE label so the row stays aligned. For example, day 1 at position 10
			// gives offset 3 and a limit of 7 - 3 = 4, so days 2 to 4 (columns 4 to 6) get
			// INVISIBLE and day 5 onward gets GONE.
			if (mList.get(position).getDay() == 1) {
				holder.tv_month.setVisibility(View.VISIBLE);
				holder.tv_month.setText(list_m.get(mList.get(position).getMonth() - 1));
				offset[mList.get(position).getMonth() - 1] = position % 7;
			} else if (mList.get(position).getDay() <= 7 - offset[mList.get(position).getMonth() - 1]) {
				holder.tv_month.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_month.setVisibility(View.GONE);
			}
			holder.iv_line.setVisibility(View.VISIBLE);
			holder.tv_day.setText(mList.get(position).getDay() + "");
			holder.tv_day_lunar.setText(mList.get(position).getLauar());
			// Default dark colours are restored here because weekend or selection colouring may
			// remain from a previous bind of this view.
			holder.tv_day.setTextColor(Color.parseColor("#313131"));
			holder.tv_day_lunar.setTextColor(Color.parseColor("#313131"));
			holder.tv_month.setTextColor(Color.parseColor("#313131"));
			holder.tv_bg_grey_right.setVisibility(View.INVISIBLE);
			holder.tv_bg_grey_left.setVisibility(View.INVISIBLE);
		}
		// Cells in the first and last column of each row get grey day text.
		if ((position + 1) % 7 == 0 || (position % 7) == 0) {
			holder.tv_day.setTextColor(Color.parseColor("#949494"));
			holder.tv_day_lunar.setTextColor(Color.parseColor("#949494"));
		}
		SelectDateModel model = (SelectDateModel) PrefUtil.getPreferences(context, "select_date");
		if (model != null) {
			// Builds a yyyyMMdd integer so that dates compare numerically. Month 3 and day 7 give
			// the suffix 0307, and the saved start and end strings reach the same form by dropping
			// their dashes.
			int i_date = StrParseUtil.parseInt(mList.get(position).getYear() + String.format("%02d", mList.get(position).getMonth()) + String.format("%02d", mList.get(position).getDay()));
			int i_start_date = StrParseUtil.parseInt(model.getStart_date().replace("-", ""));
			// With no end date, only the start day can be marked.
			if (TextUtils.isEmpty(model.getEnd_date())) {
				holder.ll_bg_grey.setVisibility(View.INVISIBLE);
				holder.tv_bg_check.setVisibility(View.INVISIBLE);
				holder.tv_bg_select.setVisibility(View.INVISIBLE);
				if (i_start_date == i_date) {
					holder.tv_bg_select.setVisibility(View.VISIBLE);
					holder.tv_day.setTextColor(Color.parseColor("#ffffff"));
					holder.tv_day_lunar.setTextColor(Color.parseColor("#ffffff"));
					holder.tv_bg_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_f67f23));
					holder.tv_state.setVisibility(View.VISIBLE);
					if (model.getStart_date().equals(model.getEnd_date())) {
						holder.tv_state.setText(R.string.ui_startend);
					} else {
						holder.tv_state.setText(R.string.ui_start);
					}
				}
			} else {
				int i_end_date = StrParseUtil.parseInt(model.getEnd_date().replace("-", ""));
				// Dividing by 100 drops the day and leaves yyyyMM, so the month label turns red
				// for every month the range touches.
				if (i_start_date / 100 <= i_date / 100 && i_end_date / 100 >= (i_date / 100)) {
					holder.tv_month.setTextColor(Color.parseColor("#ff1b0d"));
				} else {
					holder.tv_month.setTextColor(Color.parseColor("#313131"));
				}
				// Days strictly inside the range get a grey circle plus left and right grey
				// halves, which join neighbouring cells into a continuous band.
				if (i_start_date < i_date && i_date < i_end_date) {
					holder.ll_bg_grey.setVisibility(View.VISIBLE);
					holder.tv_bg_select.setVisibility(View.VISIBLE);
					holder.tv_bg_grey_right.setVisibility(View.VISIBLE);
					holder.tv_bg_grey_left.setVisibility(View.VISIBLE);
					holder.tv_bg_check.setVisibility(View.VISIBLE);
					holder.tv_bg_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_e5e5e5));
					// The band is cut at row edges: column 0 drops its left half, column 6 drops
					// its right half, and day 1 of a month drops its left half.
					if (position % 7 == 0) {
						holder.tv_bg_grey_left.setVisibility(View.INVISIBLE);
					}
					if ((position + 1) % 7 == 0) {
						holder.tv_bg_grey_right.setVisibility(View.INVISIBLE);
					}
					if (mList.get(position).getDay() == 1) {
						holder.tv_bg_grey_left.setVisibility(View.INVISIBLE);
					}
					// The right half is hidden when the next cell is padding, the next month's day
					// 1, or absent. The size check runs first, so mList.get(position + 1) is never
					// reached on the last cell.
					if (position == (mList.size() - 1) || mList.get(position + 1).getDay() == 0 || mList.get(position + 1).getDay() == 1) {
						holder.tv_bg_grey_right.setVisibility(View.INVISIBLE);
					}
				} else {
					// Range endpoints get an orange circle, white text and a state label. The
					// start drops its left half and the end drops its right half, so the band only
					// runs toward the interior, and a one-day range drops both halves.
					if (i_start_date == i_date || i_end_date == i_date) {
						holder.ll_bg_grey.setVisibility(View.VISIBLE);
						holder.tv_bg_select.setVisibility(View.VISIBLE);
						holder.tv_bg_grey_left.setVisibility(View.VISIBLE);
						holder.tv_bg_grey_right.setVisibility(View.VISIBLE);
						holder.tv_bg_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_f67f23));
						holder.tv_day.setTextColor(Color.parseColor("#ffffff"));
						holder.tv_day_lunar.setTextColor(Color.parseColor("#ffffff"));
						holder.tv_state.setVisibility(View.VISIBLE);
						holder.tv_bg_check.setVisibility(View.GONE);
						if (i_start_date == i_date) {
							holder.tv_bg_grey_left.setVisibility(View.INVISIBLE);
							if ((position + 1) % 7 == 0 || position == (mList.size() - 1) || mList.get(position + 1).getDay() == 0 || mList.get(position + 1).getDay() == 1 || i_start_date == i_end_date) {
								holder.tv_bg_grey_right.setVisibility(View.INVISIBLE);
							}
							if (model.getStart_date().equals(model.getEnd_date())) {
								holder.tv_state.setText(R.string.ui_startend);
							} else {
								holder.tv_state.setText(R.string.ui_start);
							}
						} else {
							holder.tv_bg_grey_right.setVisibility(View.INVISIBLE);
							if (mList.get(position).getDay() == 1 || position % 7 == 0) {
								holder.tv_bg_grey_left.setVisibility(View.INVISIBLE);
							}
							holder.tv_state.setText(R.string.ui_end);
						}
					} else {
						holder.ll_bg_grey.setVisibility(View.INVISIBLE);
						holder.tv_bg_check.setVisibility(View.INVISIBLE);
						holder.tv_bg_select.setVisibility(View.INVISIBLE);
					}
				}
			}
		} else {
			holder.ll_bg_grey.setVisibility(View.INVISIBLE);
			holder.tv_bg_check.setVisibility(View.INVISIBLE);
			holder.tv_bg_select.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_month, tv_day, tv_day_lunar, tv_bg_check, tv_bg_grey_left, tv_bg_grey_right, tv_bg_select, tv_state;
		private LinearLayout ll_bg_grey;
		private ImageView iv_line;
	}
}
