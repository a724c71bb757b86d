/*
 * Runs one request to the app's backend on a background thread and hands the parsed result to the
 * screen that started it. The constructor records the context, the payload type, the request code
 * and whether to show a progress dialog. onPreExecute shows the dialog, and doInBackground picks a
 * send path by request code. Each send path turns exceptions into a localized error string and
 * passes the reply text to parseJson, which builds a BaseModel<T> with Gson. onPostExecute closes
 * the dialog and calls onSuccess or onFail on the fragment if one was set, otherwise on the
 * activity. The HttpUtil cancelled flag is shared state: the constructor clears it and onCancelled
 * sets it.
 */
package com.pririvia.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.pririvia.BaseInteractActivity;
import com.pririvia.BaseInteractFragment;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.UserObj;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;
import com.pririvia.util.ZipTool;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * T is the payload type inside BaseModel. The varargs maps passed to execute are read by position:
 * the first is always the request parameters, and the upload codes read a second and third map.
 */
@SuppressLint("NewApi")
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String,String>, Integer, BaseModel<T>> {
    /**
     * appcode, devicetype, requestCode and newversion are put into the body of each postData
     * request; sysversion is the Android release string, read once per task.
     */
    private final String appcode = "MSH";
    private final String devicetype="android";
    private final String requestCode = "1";
    private final String imei = "0000000";
    private final String newversion = "Y";
    private final String sysversion=Build.VERSION.RELEASE;

    protected Context mContext;
    protected ProgressDialog proDialog ;
    /**
     * Chooses the send path in doInBackground and is stamped as request_code on the models built
     * here, so a shared callback can tell which call answered.
     */
    protected InterfaceFinals InfCode;
    /**
     * Holds the payload type; parseJson wraps it as BaseModel<mType> before handing it to Gson.
     */
    protected Type mType ;
    /**
     * When set, onPostExecute sends results to this fragment instead of casting mContext to
     * BaseInteractActivity.
     */
    protected BaseInteractFragment mFragment;
    protected String msg;
    protected boolean mIsShow = true;
    /**
     * Set only in parseJson's catch; it makes onPostExecute call onFail whatever the success field
     * holds.
     */
    protected boolean isException = false;

    /**
     * Reads the default dialog text from resources and clears the HttpUtil cancelled flag, so a
     * cancel from an earlier task does not carry over to this one.
     */
    public BaseAsyncTask(Context context, Type type, InterfaceFinals Inf_What, boolean isShow) {
        mContext = context;
        InfCode = Inf_What;
        mType = type;
        mIsShow = isShow;
        msg = mContext.getResources().getString(R.string.net_request);
        HttpUtil.setCancelled(false);
    }

    /**
     * Shows the progress dialog by default.
     */
    public BaseAsyncTask(Context context, Type type, InterfaceFinals Inf_What) {
        this(context, type, Inf_What,true);
    }

    /**
     * Must be called before execute, because both the dismiss listener and onPostExecute read
     * mFragment.
     */
    public void setFragment(BaseInteractFragment fragment){
        this.mFragment = fragment;
    }

    /**
     * Must be called before execute, because onPreExecute copies msg into the dialog.
     */
    public void setDialogMsg(String message){
        msg = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When a dialog is to be shown, mContext must be an Activity, and the dismiss listener
        // below also needs it to be a BaseInteractActivity unless the task belongs to a fragment.
        if(mContext!=null && mIsShow && !((Activity)mContext).isFinishing()) {
            proDialog = new ProgressDialog(mContext);
            proDialog.setMessage(msg);
            proDialog.setCanceledOnTouchOutside(false);
            // A back-key cancel closes the dialog and sets the HttpUtil cancelled flag. Cancelling
            // a dialog also dismisses it, so the dismiss listener below runs as well.
            proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // 设置对话框取消事件
                    onCancelled();
                }
            });
            // This listener runs on every dismiss, including the one closeDialog makes in
            // onPostExecute after a normal finish.
            proDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // a fragment's task runs on a FragmentActivity, which is no BaseInteractActivity
                    if (mFragment == null)
                        ((BaseInteractActivity)mContext).onCancel();
                    // 设置对话框销毁事件
                    cancel(true);
                    // cancel(true) asks AsyncTask to interrupt the background work. onCancelled is
                    // then called directly so the dialog closes and the HttpUtil flag is set at
                    // once.
                    onCancelled();
                }
            });
            proDialog.show();
        }
    }

    @Override
    protected BaseModel<T> doInBackground(HashMap<String, String>... hashMaps) {
        BaseModel<T> resModel = null;
        // With no connection, no request is sent; the model carries only the localized network
        // error and the request code.
        if(! HttpUtil.checkConnection(mContext)){
            resModel = new BaseModel<T>();
            resModel.setError_msg(getStringById(R.string.err_net));
            resModel.setRequest_code(InfCode);
            return resModel;
        }
        // Every listed code except UPLOADZIP and UPLOAD sends the first map through postData with
        // an empty path; the groups differ only in layout. Any other code returns null without
        // sending anything.
        switch (InfCode){
            case GETMEMBERINFO:
                resModel =  postData("",hashMaps[0]);
                break;
            case GETEOBFILEINFO:
                resModel =  postData("",hashMaps[0]);
                break;
            case GETWEBGETEDOCPDF:
            case GETMEMBERBASICINFO:
            case APP_RESERVATION_LIST:
            case APP_RESERVATION_CANCEL:
            case APP_RESERVATIONED_CANCEL:
            case GETPATIENTSLIST:
            case GETCONTACTSLIST:
            case ADD_NEW_CONTACTS:
            case RESERVATIONDETAIL:
            case SUBMIT_RESERVATION:
            case HOSPITAL_NEED_CARD:
            case ASSRESERVATIONDETAIL:
            case ISCLAIM:
                resModel = postData("",hashMaps[0]);
                break;
            case GETEDOCPDFINFO:
            case GETPREPAYID:
                resModel = postData("",hashMaps[0]);
                break;
            case GETHOMEINFO:
            case GETINTRODUCTION:
            case GETCONTRACTORADDRESSINFO:
                resModel =  postData("",hashMaps[0]);
                break;
            case SYSVERSION:
            case GETMES:
            case APP_PREAUTH_SUBMI://单据上传
                resModel = postData("", hashMaps[0]);
                break;
            case GET_PROV_DEP:
            case GET_PROVIDER_LEVAL:
                resModel = postData("", hashMaps[0]);
                break;
            case GETOLCLAIMINFO:
            case MOBILELOGIN:
            case MOBILEDEFAULTLOGIN:
            case GET_CITYS:
            case GET_PROVIDERPRO:
            case ADVANCED_SEARCH:
            case GET_HOSPITALA_INFO://医疗机构详情
            case GET_COINTYPE://币种类型
            case GET_HOSPITAL_COLLECTLIST://收藏列表
            case GET_PREAUTH_FILE://印刷文件列表
            case APP_PREAUTH_LIST://预授权列表
            case COLLECT:
            case CHECK_ORDER_ID:
            case GET_SERVICE_TYPE:
                resModel = postData("",hashMaps[0]);
                break;
            case OBHEXIAORECORD:
                resModel =  postData("",hashMaps[0]);
                break;
            case OBSERACH:
                resModel = postData("",hashMaps[0]);
                break;
            case GETCSINFO:
            case FEEDBACK:
            case REGISTER:
            case GET_VERTIFY:
            case SERVE:
            case RECO_USER_LIST:
            case MESSAGE_LIST:
            case MESSAGE_DEAL:
            case PaySuccess:
                resModel = postData("",hashMaps[0]);
                break;
            case APPWEBCLAIMSEARCH:
                resModel = postData("",hashMaps[0]);
                break;
            case MOBILEFORGETPWD:
            case MOBLIEMODIFYPWD:
                resModel = postData("",hashMaps[0]);
                break;
            case GETINSUREDINFO:
            case GETNEWSLIST:
                resModel =  postData("",hashMaps[0]);
                break;
            case GETNEWSINFO:
                resModel = postData("",hashMaps[0]);
                break;
            case APPWEBCLAIMSUBMIT:
            case HOSPITAL_SEARCH:
                resModel = postData("",hashMaps[0]);
                break;
            // UPLOADZIP reads three maps in order: request parameters, archive paths to create,
            // and source file paths to pack into them.
            case UPLOADZIP:
                resModel = postZip(hashMaps[0], hashMaps[1],hashMaps[2]);
                break;
            // UPLOAD reads two maps, the parameters and the positions map, which postBitmap passes
            // on to HttpUtil.postFiles.
            case UPLOAD:
                resModel = postBitmap("",hashMaps[0], hashMaps[1]);
                break;
            default:
                break;
        }
        return resModel;
    }

    /**
     * Sends a GET request.
     * @param params
     * @return
     */
    protected BaseModel<T> getData(String strUrl,HashMap<String, String> params) {
        String res ="";
        try {
            res = HttpUtil.httpGet("https://api.health-app.example/appservice/servlet/ACSClientHttp"+strUrl, params);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_client);
        } catch (IOException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_io);
        }
        return parseJson(res);
    }

    /**
     * Sends a POST request with the common request parameters added.
     * @param params
     * @return
     */
    protected BaseModel<T> postData(String strUrl, HashMap<String, String> params) {
        params.put("imei",getUuId());
        params.put("newversion",newversion);
        params.put("appcode",appcode);
        params.put("devicetype",devicetype);
        UserObj u = (UserObj)PrefUtil.getPreferences(mContext,"user");
        // The stored version string is sent as it is and may be null if none was saved.
        String version = PrefUtil.getStringPreferences(mContext,"version");
        params.put("version",version);
        // For every methodName except mobileforgetpwd, sid comes from the saved user, or "005"
        // when no user is stored. For example, methodName "getHomeInfo" with no saved user sends
        // sid=005, while "mobileforgetpwd" sends no sid key.
        if(params.get("methodName").equalsIgnoreCase("getIntroduction")||params.get("methodName").equalsIgnoreCase("getContractorAddressInfo")||params.get("methodName").equalsIgnoreCase("getHomeInfo")){
            params.put("sid", u==null?"005":u.getSid() );
        } else if(params.get("methodName").equalsIgnoreCase("mobileforgetpwd")){
            // no session id for password recovery
        }else{
            params.put("sid", u==null?"005":u.getSid() );
        }
        params.put("request_code",requestCode);
        params.put("sysversion",sysversion);
        // The locale's toString form is sent, for example "en_US" or "zh_CN".
        params.put("planguagetype",mContext.getResources().getConfiguration().locale.toString());
        Log.d("planguagetype","\u4f20\u5165\u7684\u53c2\u6570\uff1a"+mContext.getResources().getConfiguration().locale.toString());
        for (Map.Entry<String,String> entry: params.entrySet()) {
            // keep the session id out of the log
            Log.d("TAG",entry.getKey()+"------->"+("sid".equals(entry.getKey()) ? "***" : entry.getValue()));
        }
        String res = "";
        // Each exception type maps to its own localized message. That message goes to parseJson
        // like a reply, so the callback sees it as error_msg.
        try {
            res = HttpUtil.httpPost("https://api.health-app.example/appservice/servlet/ACSClientHttp"+strUrl, params);
            MyLog.i("style", "url=https://api.health-app.example/appservice/servlet/ACSClientHttp"+strUrl);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_unsupport);
        }catch (ClientProtocolException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_client);
        }catch (IOException e) {
            MyLog.i("style1","exc="+e.getLocalizedMessage() +"..." +e.getMessage()+"..." +e.toString());
            e.printStackTrace();
            res = getStringById(R.string.err_io);
        }
        MyLog.i("style", "url=https://api.health-app.example/appservice/servlet/ACSClientHttp"+strUrl);
        MyLog.i("res",res);
        return parseJson(res);
    }


    /**
     * Zips the given files and uploads the archives.
     * @param params
     * @return
     */
    protected BaseModel<T> postZip(HashMap<String, String> params,HashMap<String,String> files,HashMap<String,String> filepaths) {
        String res ="";
        try {
            ArrayList<File> fileList = new ArrayList<File>();
           if(filepaths!=null &&!filepaths.isEmpty()){
               for (String path:filepaths.keySet()) {
                   // Empty path values and files that do not exist are skipped, not reported.
                   if(!TextUtils.isEmpty(filepaths.get(path))){
                       File f = new File(filepaths.get(path));
                       f.getParentFile().getAbsolutePath();
                       if(f.exists()){
                           fileList .add(f);
                       }
                   }
               }
           }
           if(files!=null &&!files.isEmpty()){
               for (String key:files.keySet()
               ) {
                   if(!TextUtils.isEmpty(files.get(key))) {
                       ZipTool.zip(files.get(key), fileList);
                   }
               }
           }
            res = HttpUtil.postZip("https://api.health-app.example/appservice/servlet/fileServlet", params, files);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_unsupport);
        }catch (ClientProtocolException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_client);
        }catch (IOException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_io);
        }
        return parseJson(res);
    }


    /**
     * Uploads images.
     * @param methodName
     * @param params
     * @return
     */
    protected BaseModel<T> postBitmap(String methodName, HashMap<String, String> params, HashMap<String, String> positions) {
        String res = "";
        try {
            res = HttpUtil.postFiles("https://api.health-app.example/api/upload/" + methodName, params, positions);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_unsupport);
        }catch (ClientProtocolException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_client);
        }catch (IOException e) {
            e.printStackTrace();
            res = getStringById(R.string.err_io);
        }
        return parseJson(res);
    }

    /**
     * Parses the JSON response.
     * @param res
     * @return
     */
    private BaseModel<T> parseJson(String res) {
        MyLog.i("net_info", "result >>> " + res);
        BaseModel<T> resModel = new BaseModel<T>();
        // Builds the type BaseModel<mType> so Gson can fill the generic payload; for example,
        // mType List<UserObj> becomes BaseModel<List<UserObj>>.
        mType = $Gson$Types.newParameterizedTypeWithOwner(null, BaseModel.class, mType);
        try{
            if(! TextUtils.isEmpty(res)){
                if(res.contains("{")){
                    Log.d("567__","haha:"+res);
                    // Assumes the 24–75 character window of the response holds the message text; a
                    // match only pre-fills error_msg, and the Gson parse below replaces resModel.
                    // A shorter response has no such message.
                    String closedZh = res.length() < 40 ? "" : res.substring(24,40);
                    String closedEn = res.length() < 75 ? "" : res.substring(24,75);//过滤掉话开诊
                    Log.d("567__",closedEn);
                     if(closedZh.equals("\u533b\u9662/\u8bca\u6240\u4e0d\u5f00\u8bca\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65f6\u95f4")){
                         Log.d("567__",closedZh);
                         resModel.setError_msg(closedZh);
                     }else if(closedEn.equals("Hospital/clinic is closed, please reselect the time")){
                         resModel.setError_msg(closedEn);
                     }

                    // On success this replaces the model, together with any closed-message
                    // error_msg set above. If Gson throws, the assignment does not happen and the
                    // catch works on the pre-filled model.
                    resModel = new Gson().fromJson(res, mType);
                }else {
                    resModel.setError_msg(res);
                }
            }
            resModel.setRequest_code(InfCode);
        }catch(Exception e){
            isException = true;
            e.printStackTrace();
            resModel.setRequest_code(InfCode);
            resModel.setError_msg(getStringById(R.string.err_client));
        }
        return resModel;
    }

    /**
     * The success field decides the callback: "t" or "true" calls onSuccess and "f" calls onFail.
     * Any other value, null included, calls onSuccess when desc is non-empty and onFail otherwise.
     */
    @Override
    protected void onPostExecute( BaseModel<T> baseModel) {
        // The dialog is closed before the callback runs, so a callback that starts another task is
        // not covered by this dialog.
        closeDialog();
        if(isException){
            if(mFragment!=null)
                mFragment.onFail(baseModel);
            else
                ((BaseInteractActivity)mContext).onFail(baseModel);
        } else {
            if("t".equals(baseModel.getSuccess()) || "true".equals(baseModel.getSuccess())){
                if(mFragment!=null)
                    mFragment.onSuccess(baseModel);
                else
                    ((BaseInteractActivity)mContext).onSuccess(baseModel);
            }else if("f".equals(baseModel.getSuccess())){
                if(mFragment!=null)
                    mFragment.onFail(baseModel);
                else
                    ((BaseInteractActivity)mContext).onFail(baseModel);
            }else {
                if(!TextUtils.isEmpty(baseModel.getDesc())){
                    ((BaseInteractActivity)mContext).onSuccess(baseModel);
                }else {
                    if(mFragment!=null)
                        mFragment.onFail(baseModel);
                    else
                        ((BaseInteractActivity)mContext).onFail(baseModel);
                }
            }
        }
        super.onPostExecute(baseModel);
    }

    /**
     * Also called directly by both dialog listeners, so it can run more than once for one task.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        closeDialog();
        HttpUtil.setCancelled(true);
    }
    /**
     * Acts only when the dialog was requested. Setting proDialog to null makes later calls skip
     * the dismiss, and any exception from dismiss is printed and ignored.
     */
    private void closeDialog(){
        try{
            if (proDialog != null && mIsShow) {
                proDialog.dismiss();
                proDialog = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private String getStringById(int resId){
        return mContext.getResources().getString(resId);
    }

    /**
     * Returns the device's ANDROID_ID.
     * @return
     */
    public String getUuId() {
            return android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                  Settings.Secure.ANDROID_ID);
    }


}
