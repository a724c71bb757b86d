/*
 * Shows the privacy protection statement screen. The base class is given the layout, and findView
 * only sets the title bar text from a string resource, so the page content comes from the layout
 * alone. The click and network-result callbacks required by the interfaces are left empty.
 */
package com.pririvia.ui.more;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.obj.BaseModel;
import com.pririvia.widget.RightImageTitle;

public class MorePrivacyProtectionStatementActivity  extends BaseInteractActivity implements View.OnClickListener {
    private Button title_left;
    private TextView title;

    private int	which;

    public MorePrivacyProtectionStatementActivity() {
        super(R.layout.activity_more_privacy_protection_statement);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        initView();
        initData();
    }

    @Override
    protected void refreshView() {

    }

    private void initView() {

        RightImageTitle title=new RightImageTitle(this);
        title.setTitle(getResString(R.string.more_privacy_protection_statement));


    }

    private void initData() {


    }



    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(BaseModel res) {

    }


}
