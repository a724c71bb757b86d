/*
 * Fragment that, on getData, requests the first page of 20 recommended users as a list of
 * FractRankObj under the RECO_USER_LIST request code, and passes the act_loading layout id to its
 * base class. onSuccess recognises the reply by that code, and the view methods have empty bodies.
 */
package com.pririvia.ui;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pririvia.BaseInteractFragment;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.FractRankObj;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MineFragment extends BaseInteractFragment {

    public MineFragment() {
        super(R.layout.act_loading);
    }

    @Override
    protected void getData() {
        getRecoFactList();
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onSuccess(BaseModel res) {
        if (res.getRequest_code() == InterfaceFinals.RECO_USER_LIST){

        }
    }

    /**
     * 推荐用户列表
     */
    private void getRecoFactList() {
        // An anonymous TypeToken keeps the ArrayList element type, which a plain class literal
        // would lose to erasure.
        Type t = new TypeToken<ArrayList<FractRankObj>>() {
        }.getType();
        BaseAsyncTask<ArrayList<FractRankObj>> task = new BaseAsyncTask<>(mActivity, t,
                InterfaceFinals.RECO_USER_LIST);
        HashMap<String, String> params = new HashMap<>();
        // Paging values are strings because the params map is String to String, and page "1" asks
        // for the first 20 entries.
        params.put("page", "1");
        params.put("pagesize", "20");
        params.put("beanName", "paikefacthttpservice");
        params.put("methodName", "getRecoFactList");
        // Gives the task this fragment in addition to the activity passed to its constructor.
        task.setFragment(this);
        task.execute(params);
    }
}
