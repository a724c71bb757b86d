/*
 * Binds each HospitalListObj to a recycled hospital row, showing its two names and turning the
 * representative badge, category, type, 24-hour, distance and second marker views on or off from
 * the object's codes. getView inflates a row once and keeps its child views in a ViewHolder stored
 * as the row's tag. It then rebinds every field on each call, so a reused row keeps nothing from
 * its previous item. The appointment button appears only while HospitalSearchActivity.sIsGetCity
 * is true, and its taps reach the registered listener with the row position.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.ui.hospital.HospitalSearchActivity;
import com.pririvia.util.DeviceUtil;
import com.pririvia.util.VerifyUtil;

import java.util.ArrayList;

public class HospitalListAdapter extends BaseListAdapter<HospitalListObj> {

    /**
     * Receives appointment-button taps; it stays null until setMakeAppointmentListener is called,
     * and taps are ignored while it is null.
     */
    private HospitalsListAdapter.MakeAppointmentListener mMakeAppointmentListener;
	
	public HospitalListAdapter(Context _context, ArrayList<HospitalListObj> _list) {
		super(_context, _list, 0);
		DeviceUtil.getTotalScreen(_context);
        context = _context;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the findViewById lookups run only for a fresh row; a recycled convertView
		// already carries its ViewHolder as its tag.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_item_hospital, null);
            viewHolder.tv_en_name = (TextView) convertView.findViewById(R.id.tv_en_name);
            viewHolder.tv_cn_name = (TextView) convertView.findViewById(R.id.tv_cn_name);
            viewHolder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.twohos = (TextView) convertView.findViewById(R.id.twohos);
            viewHolder.iv_hospital_rep = (ImageView)convertView.findViewById(R.id.iv_hospital_rep);
            viewHolder.ll_category = (LinearLayout) convertView.findViewById(R.id.ll_category);
            viewHolder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
            viewHolder.ll_24hour = (LinearLayout) convertView.findViewById(R.id.ll_24hour);

            viewHolder.btnMakeAnAppointment = (Button) convertView
                    .findViewById(R.id.btn_make_an_appointment);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        HospitalListObj mObj = mList.get(position);
		viewHolder.tv_en_name.setText(mObj.getHenglishname());
		viewHolder.tv_cn_name.setText(mObj.getPname());
        //医院代表
		if("01".equals(mObj.getDeputyflag())|| TextUtils.equals(mObj.getDuty(),"01")){
			viewHolder.iv_hospital_rep.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_hospital_rep.setVisibility(View.INVISIBLE);
		}
		// A null or empty medical type hides the whole category block; otherwise VerifyUtil turns
		// the code into display text.
		if(TextUtils.isEmpty(mObj.getMedicaltype())){
            viewHolder.ll_category.setVisibility(View.GONE);
        }else{
            viewHolder.ll_category.setVisibility(View.VISIBLE);
            viewHolder.tv_category.setText(VerifyUtil.getMedicalType(context, mObj.getMedicaltype()));
        }

		if(TextUtils.isEmpty(mObj.getHospitalpro())){
            viewHolder.ll_type.setVisibility(View.GONE);
        }else{
            viewHolder.ll_type.setVisibility(View.VISIBLE);
            viewHolder.tv_type.setText(VerifyUtil.getHospitalpro(context, mObj.getHospitalpro()));
        }
        // Only "否" or "02" hide the 24-hour block, so a null or any other dbflag shows it.
        if("否".equals(mObj.getDbflag()) || "02".equals(mObj.getDbflag())){
            viewHolder.ll_24hour.setVisibility(View.GONE);
        }else{
            viewHolder.ll_24hour.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(mObj.getDistance())){
            viewHolder.tv_distance.setVisibility(View.GONE);
        }else{
            viewHolder.tv_distance.setVisibility(View.VISIBLE);
            // The Chinese kilometre unit is swapped for "Km", e.g. "3.2千米" becomes "3.2Km".
            viewHolder.tv_distance.setText(mObj.getDistance().replace("千米", "Km"));
        }
        // TextUtils.equals accepts a null dbflag, which hides this marker.
        if(TextUtils.equals("01",mObj.getDbflag())){
            viewHolder.twohos.setVisibility(View.VISIBLE);
        }else{
            viewHolder.twohos.setVisibility(View.GONE);
        }
        //是否传入城市ID，如果传入，显示预约中心型医院的预约按钮；否则，不显示预约按钮，并且点击事件无效
        if(HospitalSearchActivity.sIsGetCity) {
            viewHolder.btnMakeAnAppointment.setVisibility(View.VISIBLE);
            viewHolder.btnMakeAnAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMakeAppointmentListener != null) {
                        // position is the final parameter of this bind, so the callback names the
                        // item this row currently shows.
                        mMakeAppointmentListener.onClickButton(position);
                    }
                }
            });
        }else {
            viewHolder.btnMakeAnAppointment.setVisibility(View.GONE);
            viewHolder.btnMakeAnAppointment.setOnClickListener(null);
        }
		return convertView;
	}
	
	private class ViewHolder{
		TextView tv_en_name,tv_cn_name,tv_category,tv_type,tv_distance,twohos;
		ImageView iv_hospital_rep;
		LinearLayout ll_category,ll_type,ll_24hour;
        Button btnMakeAnAppointment;
	}

    /**
     * Takes the listener type declared in HospitalsListAdapter, so one implementation can serve
     * both adapters; it replaces any earlier listener.
     */
    public void setMakeAppointmentListener(HospitalsListAdapter.MakeAppointmentListener makeAppointmentListener) {
        mMakeAppointmentListener = makeAppointmentListener;
    }

    public interface MakeAppointmentListener {
        public void onClickButton(int postion);
    }
}
