/*
 * Fragment that passes the act_loading layout id to its base class and leaves data loading, view
 * setup, refresh and reply handling all empty.
 */
package com.pririvia.ui;

import android.view.View;

import com.pririvia.BaseInteractFragment;
import com.pririvia.R;
import com.pririvia.obj.BaseModel;

public class SquareFragment extends BaseInteractFragment {

    public SquareFragment() {
        super(R.layout.act_loading);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onSuccess(BaseModel res) {

    }
}
