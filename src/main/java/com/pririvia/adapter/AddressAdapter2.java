/*
 * Shows one row per address with the address, the email, one line per phone entry and a fax
 * section that appears only when needed. Each phone line reads the number followed by two
 * descriptions in parentheses, and the first line also has the localized title in front. Only the
 * number part can be tapped. createTv builds each line, and getClickableHtml attaches the span
 * whose click opens a confirmation dialog and then places the call.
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
import android.text.method.LinkMovementMethod;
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

public class AddressAdapter2 extends BaseListAdapter<AddressModel> {

    public AddressAdapter2(Context context, ArrayList<AddressModel> list) {
        super(context, list,0);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_address2, null);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
            viewHolder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
            viewHolder.ll_fax = (LinearLayout) convertView.findViewById(R.id.ll_fax);
            viewHolder.ll_fax_title = (LinearLayout) convertView.findViewById(R.id.ll_fax_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_address.setText(mList.get(position).getAddress());
        viewHolder.tv_email.setText(mList.get(position).getEmail());
        // The container is cleared on each bind because a recycled row still holds the lines of
        // the previous address.
        viewHolder.ll_phone.removeAllViews();

        for (int i = 0; i < mList.get(position).getTelList().size(); i++) {
            TelModel t = mList.get(position).getTelList().get(i);
            String s = "";
            // Only the first entry gets the title, and an empty tel list adds neither lines nor
            // title.
            if (i == 0) {
                // 第一行前加上标题
                s = s + context.getResources().getString(R.string.ui_more_phone);
            }
            // 只有电话号码部分可点击拨打
            int start = s.length();
            // Take a second entry with tel "12345" and descriptions "A" and "B": start is 0, end
            // is 5 and the text is "12345(A/B)", so only "12345" can be tapped. On the first
            // entry, start equals the title length, so the span begins after the title.
            int end = s.length() + t.getTel().length();
            // Phone lines read getTel, while the fax lines below read getNumber.
            s = s + t.getTel() + "(" + t.getEdesrc() + "/" + t.getCdesrc() + ")";
            viewHolder.ll_phone.addView(createTv(s, start, end));
        }
        viewHolder.ll_fax.removeAllViews();
        // This is set only when a non-empty fax number is found. Otherwise the fax title and
        // container are hidden, which includes the case of a null fax list.
        boolean has_fax =false;
        if(mList.get(position).getFaxList()!=null)
        {
            for (TelModel t : mList.get(position).getFaxList()) {
                // Null or empty fax numbers add nothing.
                if(TextUtils.isEmpty(t.getNumber()))
                {}else {
                    has_fax = true;
                    viewHolder.ll_fax.addView(createTv(t.getNumber(), 0, t.getNumber().length()));
                    viewHolder.ll_fax_title.setVisibility(View.VISIBLE);
                    viewHolder.ll_fax.setVisibility(View.VISIBLE);
                }
            }
        }
        if(!has_fax)
        {
            viewHolder.ll_fax_title.setVisibility(View.GONE);
            viewHolder.ll_fax.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Start and end index the raw string. They cut the number out for the dialog and the tel: URI,
     * and they also bound the span on the text converted from HTML. The two line up when the
     * string has no markup or entities.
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
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                // ACTION_CALL places the call directly and needs the CALL_PHONE
                                // permission.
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
        View v = mInflater.inflate(R.layout.item_address_addview, null);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText(getClickableHtml(t, start, end));
        // LinkMovementMethod passes touches on the text to the ClickableSpan. Without it, the
        // span's onClick is not invoked.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setTextColor(Color.parseColor("#535353"));
        return v;
    }

    class ViewHolder {
        private TextView tv_address;
        private TextView tv_email;
        private LinearLayout ll_phone;
        private LinearLayout ll_fax;
        private LinearLayout ll_fax_title;
    }
}
