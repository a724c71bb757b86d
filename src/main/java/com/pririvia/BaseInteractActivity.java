/*
 * Abstract activity base that hands its layout id to BaseActivity and declares the success,
 * failure and cancel callbacks used by network tasks. onFail shows the model's error message as a
 * toast, and onCancel does nothing. getInsuredInfo builds a Gson type for a list of InsuredModel
 * and request parameters from the stored user. It then runs a BaseAsyncTask that reports back
 * through these callbacks.
 */
package com.pririvia;

import com.google.gson.internal.$Gson$Types;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.InsuredModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通用业务Activity
 */
public abstract class BaseInteractActivity extends BaseActivity {

    public BaseInteractActivity(int layout) {
        super(layout);
    }

    public void onCancel() {

    }

    public void onFail(BaseModel baseModel) {
        showToast(baseModel.getError_msg());
    }

    public abstract void onSuccess(BaseModel baseModel);

    /**
     * 被保险人信息
     */
    public void getInsuredInfo() {
        //类型
        Type type = $Gson$Types
                .newParameterizedTypeWithOwner(null, ArrayList.class,
                        InsuredModel.class);
        // The parameterized type tells the task to parse the response as ArrayList<InsuredModel>.
        BaseAsyncTask<ArrayList<InsuredModel>> baseAsyncTask = new BaseAsyncTask<>(
                this, type, InterfaceFinals.GETINSUREDINFO);

        //参数
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("beanName",
                "appmoreservice");
        hashMap.put("methodName",
                "getInsuredInfo");

        // Both the session id and the employee id come from the user object held by BaseActivity.
        hashMap.put("sid", getUserData().getSid());
        hashMap.put("employeeid", getUserData().getEmployeeid());

        baseAsyncTask.execute(hashMap);
    }
}
