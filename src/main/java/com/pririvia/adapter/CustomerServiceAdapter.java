/*
 * Shows customer-service contacts as expandable rows: Chinese and English names, optional area and
 * level labels, a phone number with an optional extension, a 24-hour number and an email address.
 * Tapping the row header shows or hides a details panel. Tapping either number opens a confirm
 * dialog whose positive action places a direct call, asking for CALL_PHONE first if it is not
 * granted. Tapping the email opens a mailto intent. Every getView call binds fresh listeners that
 * capture the current position, replacing those a recycled row carried.
 */
package com.pririvia.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.CustomerServiceModel;
import com.pririvia.util.DialogUtil;

import java.util.ArrayList;

public class CustomerServiceAdapter extends BaseListAdapter<CustomerServiceModel> {
    /**
     * Set from the tapped row's own details on each tap: a tap shows a row's hidden details and
     * hides shown ones.
     */
    private boolean showexpedson = true;

    public CustomerServiceAdapter(Context context, ArrayList<CustomerServiceModel> listdata) {
        super(context, listdata, 0);

    }


    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View rowView = convertView;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_group_customer_service, null);
            viewHolder.tv_expansion = (TextView) rowView.findViewById(R.id.tv_expansion);
            viewHolder.tv_email = (TextView) rowView.findViewById(R.id.tv_email);
            viewHolder.tv_ename = (TextView) rowView.findViewById(R.id.tv_ename);
            viewHolder.tv_cname = (TextView) rowView.findViewById(R.id.tv_cname);
            viewHolder.tv_represent_phone = (TextView) rowView.findViewById(R.id.tv_represent_phone);
            viewHolder.tv_24h_phone = (TextView) rowView.findViewById(R.id.tv_24h_phone);
            viewHolder.tv_line = (TextView) rowView.findViewById(R.id.tv_line);
            viewHolder.item_group_downroom = rowView.findViewById(R.id.item_group_downroom);
            viewHolder.tv_cityname = (TextView) rowView.findViewById(R.id.tv_cityname);
            viewHolder.tv_level = (TextView) rowView.findViewById(R.id.tv_level);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // The panel is looked up again on every call, and this final local is what the header
        // listener captures, so each tap toggles the panel of the row view it was bound with.
        final View expendson = rowView.findViewById(R.id.expendson);
        // a recycled row starts closed, whatever the row it showed before
        expendson.setVisibility(View.GONE);
        viewHolder.tv_cname.setText(mList.get(position).getChinesename());
        viewHolder.tv_ename.setText(mList.get(position).getEnglisname());

        // A null or empty area hides the city label and blanks tv_expansion. Otherwise the same
        // area text goes to both views.
        if (mList.get(position).getArea() == null || mList.get(position).getArea().isEmpty()) {
            viewHolder.tv_expansion.setText("");
            viewHolder.tv_cityname.setVisibility(View.GONE);
        } else {
            viewHolder.tv_cityname.setText(mList.get(position).getArea());
            viewHolder.tv_cityname.setVisibility(View.VISIBLE);
            viewHolder.tv_expansion.setText(mList.get(position).getArea());
        }
        // A null or empty level just hides the label, which leaves its old text in place but
        // unseen. Otherwise the label gets the text and is shown again, in case a recycled row had
        // hidden it.
        if (mList.get(position).getClevel() == null || mList.get(position).getClevel().isEmpty()) {
            viewHolder.tv_level.setVisibility(View.GONE);
        } else {
            viewHolder.tv_level.setText(mList.get(position).getClevel());
            viewHolder.tv_level.setVisibility(View.VISIBLE);
        }
        // The extension is appended after a hyphen only when it is non-empty, so tel 12345 with
        // extension 67 shows 12345-67. The call started from this view dials getTel() alone.
        String exTel = mList.get(position).getExtension();
        if(TextUtils.isEmpty(exTel)) {
            viewHolder.tv_represent_phone.setText(mList.get(position).getTel());
        } else {
            viewHolder.tv_represent_phone.setText(mList.get(position).getTel() + "-" + mList.get(position).getExtension());
        }
        viewHolder.item_group_downroom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Visibility is read fresh on each tap, so GONE or INVISIBLE opens the panel and
                // VISIBLE closes it, whatever happened on other rows.
                showexpedson = expendson.getVisibility() != View.VISIBLE;
                if (showexpedson) {
                    expendson.setVisibility(View.VISIBLE);
                } else {
                    expendson.setVisibility(View.GONE);
                }
                showexpedson = !showexpedson;
            }
        });
        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG so the number is
        // drawn underlined. The 24-hour number gets the same treatment.
        viewHolder.tv_represent_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tv_24h_phone.setText(mList.get(position).getLinetel());
        viewHolder.tv_24h_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tv_email.setText(mList.get(position).getServiceemail());
        // The dialog prompt is the ui_call_phone string followed by the number, with ui_call and
        // ui_cancel as its buttons.
        viewHolder.tv_represent_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拨打电话

                DialogUtil.getAlertNoTitleDialog(context, context.getResources().getString(R.string.ui_call_phone)
                        + mList.get(position).getTel(), context.getResources().getString(R.string.ui_call),
                        context.getResources().getString(R.string.ui_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 拨打电话
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                // The number is read from the list when the button is pressed,
                                // through the captured position, so it reflects the list's
                                // contents at that moment.
                                callIntent.setData(Uri.parse("tel:" + mList.get(position).getTel()));
                                // Without CALL_PHONE no call is placed: permission is requested
                                // with request code 17 and the dialog stays open, so the user must
                                // press call again after granting. This path needs context to be
                                // an Activity for the cast.
                                if (ActivityCompat.checkSelfPermission(context,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE},
                                            17);
                                } else {
                                    context.startActivity(callIntent);
                                    dialog.dismiss();
                                }
                            }
                        }, null).show();

            }
        });
        // Same confirm-then-call flow as the representative number, using getLinetel() for both
        // the prompt and the dialed number.
        viewHolder.tv_24h_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拨打电话

                DialogUtil.getAlertNoTitleDialog(context, context.getResources().getString(R.string.ui_call_phone)
                        + mList.get(position).getLinetel(), context.getResources().getString(R.string.ui_call),
                        context.getResources().getString(R.string.ui_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // 拨打电话
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + mList.get(position).getLinetel()));
                                if (ActivityCompat.checkSelfPermission(context,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE},
                                            17);
                                } else {
                                    context.startActivity(callIntent);
                                    dialog.dismiss();
                                }
                            }
                        }, null).show();
            }
        });
        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps and pre-fills the
        // recipient with the service email.
        viewHolder.tv_email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 发送邮件
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + mList.get(position).getServiceemail()));
                context.startActivity(intent);
            }
        });
        // INVISIBLE hides the divider on the last row but keeps its space. Both branches set
        // visibility so a recycled row is reset.
        if (position == mList.size() - 1) {
            viewHolder.tv_line.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_line.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    /**
     * Holds the lookups made once per inflated row. Only the instance stored in the row's tag is
     * reused.
     */
    class ViewHolder {
        private TextView tv_expansion;
        private TextView tv_email;
        private TextView tv_ename;
        private TextView tv_cname;
        private TextView tv_represent_phone;
        private TextView tv_24h_phone;
        private View item_group_downroom;
        private TextView tv_line;
        private View expendson;
        private TextView tv_cityname;
        private TextView tv_level;
    }
}
