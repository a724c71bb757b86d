/*
 * Lets the user pick Chinese or English and applies the choice. Tapping a row only updates the
 * highlight and the inherited mLocale. Save stores the locale under "locale", broadcasts an action
 * asking open screens to finish, sets "comfo" to "lagu" and opens HomeActivity.
 */
package com.pririvia.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.finals.MSHLocale;
import com.pririvia.ui.HomeActivity;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.RightImageTitle;

/**
 *         多语言设置：中文/英文
 */
public class LanguageActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_chinese,ll_english;
    private TextView tv_save;

    public LanguageActivity() {
        super(R.layout.act_language);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        new RightImageTitle(this).setTitle(R.string.ui_many_languages);
        ll_chinese = (LinearLayout) findViewById(R.id.ll_chinese);
        ll_english = (LinearLayout) findViewById(R.id.ll_english);
        tv_save = (TextView) findViewById(R.id.tv_save);
        ll_chinese.setOnClickListener(this);
        ll_english.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        // Any locale other than MSHLocale.ENGLISH highlights the Chinese row.
        if (MSHLocale.ENGLISH.equals(mLocale)) {
            select(2);
        } else {
            select(1);
        }
    }

    /**
     * 选中控件的处理
     *
     * @param i 1:中文 2:英文
     */
    private void select(int i) {
        // Both rows are cleared first, so at most one is selected; a value other than 1 or 2
        // leaves none selected.
        ll_chinese.setSelected(false);
        ll_english.setSelected(false);
        switch (i) {
            case 1:
                ll_chinese.setSelected(true);
                break;
            case 2:
                ll_english.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chinese:
                // 中文
                select(1);
                // The choice is held only in mLocale until Save is tapped; leaving without saving
                // keeps the stored preference.
                mLocale = MSHLocale.CHINESE;
                break;
            case R.id.ll_english:
                // 英文
                select(2);
                mLocale = MSHLocale.ENGLISH;
                break;
            case R.id.tv_save:
                // 保存
                PrefUtil.setPreferences(this, "locale", mLocale.toString());
                Intent intent = new Intent();
                intent.setAction("com.pririvia.finshAllActivity");
                sendBroadcast(intent); // 发送广播 关闭所有页面
                PrefUtil.setPreferences(this, "comfo", "lagu");
                startActivity(HomeActivity.class);

                break;
            default:
                break;
        }
    }

}
