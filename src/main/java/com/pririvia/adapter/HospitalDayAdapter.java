/*
 * Lists a hospital's opening hours, one row per weekday. The weekday label is picked by row
 * position from the Chinese or English arrays, depending on the locale set through setmLocale.
 * Morning and afternoon times show only when non-empty, and the whole time block hides when both
 * are empty. When the device configuration locale is exactly en, the day label is widened relative
 * to the screen width. Binding reads the screen width through an Activity cast, so context must be
 * an Activity.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.finals.MSHLocale;
import com.pririvia.obj.HospitalDayObj;
import com.pririvia.util.MyLog;

import java.util.ArrayList;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class HospitalDayAdapter extends BaseListAdapter<HospitalDayObj> {

    /**
     * Row position indexes these arrays directly, so row 0 is Monday and row 6 is Sunday. The list
     * must be in Monday-to-Sunday order with at most seven entries.
     */
    String[] weekdays = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    String[] weekdaysEn = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * Read on every getView, so a value set through setmLocale applies the next time rows are
     * bound.
     */
    Locale mLocale;
    private Context mContext;

    public HospitalDayAdapter(Context context, ArrayList<HospitalDayObj> list) {
        super(context, list, 0);
        mContext = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View rowView = convertView;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.lv_item_day, null);
            viewHolder.tv_day = (TextView) rowView.findViewById(R.id.tv_day);
            viewHolder.morning_day = (TextView) rowView.findViewById(R.id.morning_day);
            viewHolder.night_day = (TextView) rowView.findViewById(R.id.night_day);
            viewHolder.itemroom = rowView.findViewById(R.id.itemroom);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        HospitalDayObj day = mList.get(position);
        MyLog.i("style1", "width=" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
        // Matches only a locale string of exactly en, so en_US does not match. The width is
        // multiplied before dividing so integer math keeps precision: a 1080 px screen gives 300
        // and a 720 px screen gives 200.
        if (context.getResources().getConfiguration().locale.toString().equals("en")) {
            viewHolder.tv_day.setWidth(((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 150 / 540);
        }
        if (day != null) {
            String s = day.getWorkdate() + "：";
            // The label language follows the adapter's own mLocale, not the configuration locale
            // checked above.
            if (MSHLocale.ENGLISH.equals(getmLocale())) {
                viewHolder.tv_day.setText(weekdaysEn[position] + "：");
            } else {
                viewHolder.tv_day.setText(weekdays[position] + "：");
            }
            if (!TextUtils.isEmpty(day.getAmworktime())) {
                viewHolder.morning_day.setText(mContext.getString(R.string.ui_hos_morning) + day.getAmworktime());
                viewHolder.morning_day.setVisibility(View.VISIBLE);
            } else {
                viewHolder.morning_day.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(day.getPmworktime())) {
                viewHolder.night_day.setText(mContext.getString(R.string.ui_hos_afternoon) + day.getPmworktime());
                viewHolder.night_day.setVisibility(View.VISIBLE);
            } else {
                viewHolder.night_day.setVisibility(View.GONE);
            }
            // The whole time block hides only when both times are empty, so a day with just an
            // afternoon time still shows its row.
            if (TextUtils.isEmpty(day.getAmworktime()) && TextUtils.isEmpty(day.getPmworktime())) {
                viewHolder.itemroom.setVisibility(View.GONE);
            } else {
                viewHolder.itemroom.setVisibility(View.VISIBLE);
            }

        }
        return rowView;
    }

    public Locale getmLocale() {
        return mLocale;
    }

    public void setmLocale(Locale mLocale) {
        this.mLocale = mLocale;
    }

    class ViewHolder {
        private TextView tv_day;
        private TextView morning_day;
        private TextView night_day;
        private View itemroom;
    }
}
