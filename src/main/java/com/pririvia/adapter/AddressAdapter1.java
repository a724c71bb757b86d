/*
 * Shows one row per address with the company name, the address, one tappable line per phone number
 * and, when there is one, a fax section. getView rebuilds the phone and fax containers on every
 * bind. It inflates a child view per number through createTv, which wraps the whole number in a
 * clickable span built by getClickableHtml. Tapping the span opens a confirmation dialog, and
 * confirming places the call with that number.
 */
package com.pririvia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.AddressModel;
import com.pririvia.obj.TelModel;
import com.pririvia.util.DialogUtil;

import java.util.ArrayList;

public class AddressAdapter1 extends BaseListAdapter<AddressModel> {

    public AddressAdapter1(Context context, ArrayList<AddressModel> list) {
        super(context, list, 0);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_address1, null);
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
            viewHolder.ll_fax = (LinearLayout) convertView.findViewById(R.id.ll_fax);
            viewHolder.ll_fax_title = (LinearLayout) convertView.findViewById(R.id.ll_fax_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_company.setText(mList.get(position).getCompany());
        viewHolder.tv_address.setText(mList.get(position).getAddress());

        // A recycled row still holds the numbers of the address it showed before, so the container
        // is emptied before it is filled again.
        viewHolder.ll_phone.removeAllViews();

        for (TelModel t : mList.get(position).getTelList()) {
            // The span range from 0 to the length covers the whole number, so the full text is
            // both shown in the dialog and dialed.
            viewHolder.ll_phone.addView(createTv(t.getNumber(), 0, t.getNumber().length()));
        }

        viewHolder.ll_fax.removeAllViews();
        // This flag becomes true only when a non-empty fax number is added, and the fax title and
        // container stay visible only in that case.
        boolean has_fax =false;
        if(mList.get(position).getFaxList()!=null)
        {
            for (TelModel t : mList.get(position).getFaxList()) {
                // Null or empty numbers are skipped, so no blank fax line is added.
                if(TextUtils.isEmpty(t.getNumber()))
                {}else {
                    has_fax = true;
                    viewHolder.ll_fax.addView(createTv(t.getNumber(), 0, t.getNumber().length()));
                    viewHolder.ll_fax_title.setVisibility(View.VISIBLE);
                    viewHolder.ll_fax.setVisibility(View.VISIBLE);
                }
            }
        }
        // This also covers a null fax list. It hides a title and container that a previously bound
        // row may have left visible.
        if(!has_fax)
        {
            viewHolder.ll_fax_title.setVisibility(View.GONE);
            viewHolder.ll_fax.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The string is converted as HTML, then a click span is attached over [start, end). The same
     * indices cut the raw string for the dialog text and the tel: URI, so they index the
     * unconverted string. For plain digits the converted and raw texts match.
     */
    private CharSequence getClickableHtml(final String html, final int start, final int end) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                DialogUtil.getAlertNoTitleDialog(context, context.getResources().getString(R.string.ui_call_phone) + html.substring(start, end),
                        context.getResources().getString(R.string.ui_call), context.getResources().getString(R.string.ui_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface diaog, int which) {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, and the platform requires the CALL_PHONE permission for
                                // it.
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + html.substring(start, end)));
                                context.startActivity(callIntent);
                                diaog.dismiss();
                            }
                        }, null).show();
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, 1);
        return clickableHtmlBuilder;
    }

    @SuppressLint("InflateParams")
    private View createTv(String t, int start, int end) {
        // Each number gets its own inflated child view, which getView adds to the phone or fax
        // container.
        View v = mInflater.inflate(R.layout.item_address_addview, null);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText(getClickableHtml(t, start, end));
        tv.setTextColor(Color.parseColor("#535353"));
        return v;
    }

    class ViewHolder {
        private TextView tv_company;
        private TextView tv_address;
        private LinearLayout ll_phone;
        private LinearLayout ll_fax;
        private LinearLayout ll_fax_title;

    }
}
