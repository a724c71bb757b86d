/*
 * Placeholder fragment that inflates the loading layout and leaves its data, view and response
 * hooks empty, so it only displays that layout.
 */
package com.pririvia.ui;

import android.view.View;

import com.pririvia.BaseInteractFragment;
import com.pririvia.R;
import com.pririvia.obj.BaseModel;

public class HomeFragment extends BaseInteractFragment {

    public HomeFragment() {
        super(R.layout.act_loading);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView(View v) {
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onSuccess(BaseModel res) {
    }

}
