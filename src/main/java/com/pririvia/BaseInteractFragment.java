/*
 * Abstract fragment base that inflates a fixed layout and then calls getData, findView and
 * refreshView, in that order, once the host activity is created. It keeps the attached activity
 * for toasts, navigation and preference access. Shared helpers show reusable toasts, open
 * activities with an optional Serializable payload under the "data" extra, and read or write the
 * stored user object.
 */
package com.pririvia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pririvia.obj.BaseModel;
import com.pririvia.obj.UserObj;
import com.pririvia.util.PrefUtil;

import java.io.Serializable;

/**
 * 通用业务Fragment
 */
public abstract class BaseInteractFragment extends Fragment {

    protected Activity mActivity;
    protected int mLayoutId = 0;
    protected Toast mToast;

    public BaseInteractFragment(int layout) {
        mLayoutId = layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity stays null until attach, so the helpers below depend on the fragment being
        // attached first.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        return inflater.inflate(mLayoutId, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is loaded before views are found and views are found before they are refreshed, so
        // subclasses can rely on that order.
        getData();
        findView(getView());
        refreshView();
    }

    protected abstract void getData();

    protected abstract void findView(View view);

    protected abstract void refreshView();

    public void onFail(BaseModel baseModel) {
        showToast(baseModel.getError_msg());
    }

    public abstract void onSuccess(BaseModel baseModel);

    /**
     * 显示吐司
     */
    public void showToast(String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            // A single Toast is created lazily and reused, so each new message replaces the shown
            // text instead of queuing another toast.
            if (mToast == null)
                mToast = Toast.makeText(mActivity, "", Toast.LENGTH_LONG);
            mToast.setText(msg);
            mToast.show();
        }
    }

    protected void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivityForResult(Class<?> clz, Object params, int code) {
        Intent i = new Intent(mActivity, clz);
        // A non-null params must implement Serializable, or the cast throws ClassCastException.
        if (params != null) {
            i.putExtra("data", (Serializable) params);
        }
        mActivity.startActivityForResult(i, code);
        mActivity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    public void startActivity(Class<?> clz, Object params) {
        // When the fragment is not added to an activity, the call does nothing.
        if (isAdded()) {
            Intent i = new Intent(mActivity, clz);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (params != null) {
                i.putExtra("data", (Serializable) params);
            }
            mActivity.startActivity(i);
            mActivity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_left_out);
        }
    }

    protected UserObj getUserData() {
        // Reads the object saved under the "user" key by setUserData and casts it to UserObj.
        return (UserObj) PrefUtil.getPreferences(mActivity, "user");
    }

    protected void setUserData(UserObj userObj) {
        PrefUtil.setPreferences(mActivity, "user", userObj);
    }
}
