/*
 * Shows a privacy statement that cannot be dismissed by back press or outside taps, with two
 * clickable link ranges and cancel and confirm buttons. The statement text depends on
 * FlavorUtils.isPririvia(), and the link positions depend on that flavor and the locale. Taps are
 * reported to an optional OnPPClickLister: link 1 or 2 through clickLink, and the buttons through
 * clickNo or clickYes before dismissing. Every callback checks the listener for null first.
 */
package com.pririvia.ui.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.util.FlavorUtils;

public class PrivacyProtocolDialog extends BaseDialog implements View.OnClickListener{

	private TextView btn_cancel, btn_commit;
	private Button button;
	private TextView promptBox;
	private ScrollView promptContent;
	private TextView tv_content;
	private LinearLayout mLlContent;
	/**
	 * Kept to read strings, colors and locale in setContext.
	 */
	private Context context;
	private OnPPClickLister listener;

	public PrivacyProtocolDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.privacy_protocol_dialog;
	}

	@Override
    protected void initView() {

        setCancelable(false);
        setCanceledOnTouchOutside(false);

		mainView = findViewById(R.id.dialog_main);
		promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);
		promptContent = (ScrollView) findViewById(R.id.confirm_dialog_content);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_cancel = (TextView)findViewById(R.id.btn_cancel);
		btn_commit = (TextView)findViewById(R.id.btn_commit);

		// The spans read listener only when tapped, so a listener set after construction still
		// receives link clicks.
		setContext("");
	}

	@Override
	public void setTitle(CharSequence message) {
		promptBox.setText(message);
	}

	public void addContentView(View v) {
		promptContent.addView(v);
	}

	public void setOnPPClickListener(OnPPClickLister listener) {
		this.listener = listener;
	}

	/**
	 * The content parameter is not read; the text always comes from one of the two string
	 * resources.
	 */
	public void setContext(String content){
		SpannableString content_sp ;

		if(FlavorUtils.isPririvia()){
			content_sp = new SpannableString(context.getResources().getString(R.string.content_privacy_protection_statement_china));
		}else {
			content_sp = new SpannableString(context.getResources().getString(R.string.content_privacy_protection_statement_service));
		}

		ClickableSpan privacySpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.clickLink(1);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Links take the link color and are not underlined.
				ds.setColor(ContextCompat.getColor(context,R.color.link_color));
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan protocolSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.clickLink(2);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ContextCompat.getColor(context,R.color.link_color));
				ds.setUnderlineText(false);
			}
		};
		// 链接在文案中的位置随渠道和语言而不同
		if(FlavorUtils.isPririvia()) {
			// Only an exact "en" locale string matches; for example "en_US" takes the else branch
			// and its offsets.
			if (context.getResources().getConfiguration().locale.toString().equals("en")) {
				// The offsets are character indices into the chosen string resource, with the end
				// excluded. They must be updated whenever that text changes, because setSpan
				// throws if an end is beyond the text length.
				content_sp.setSpan(privacySpan, 144, 165, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				content_sp.setSpan(protocolSpan, 170, 194, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			} else {
				content_sp.setSpan(privacySpan, 51, 57, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				content_sp.setSpan(protocolSpan, 58, 64, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}else {
			if (context.getResources().getConfiguration().locale.toString().equals("en")) {
				content_sp.setSpan(privacySpan, 146, 167, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				content_sp.setSpan(protocolSpan, 172, 196, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			} else {
				content_sp.setSpan(privacySpan, 53, 59, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				content_sp.setSpan(protocolSpan, 60, 66, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		tv_content.setText(content_sp);
		// Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
	}

    @Override
	protected void setListener() {
		// The base listeners are registered first, then the two buttons.
		super.setListener();
		btn_cancel.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The listener is told before the dialog dismisses, for both buttons.
		case R.id.btn_cancel:
			if(listener != null){
                listener.clickNo();
            }
			dismiss();
			break;
		case R.id.btn_commit:
			if (listener!=null) {
				listener.clickYes();
			}
			dismiss();
			break;
		}
	}

}
