/*
 * Shows the EOB file for a claim picked in the balance list. getData reads the claim number and OB
 * IDs from the intent's "data" map, and refreshView requests the file's URL from the server.
 * onSuccess picks a path by the URL's extension. A PDF is downloaded with OkHttp into DIR_IMG
 * under a random prefix and handed to another app through a FileProvider content URI. An image is
 * loaded into the ImageView with Glide. Any other file is downloaded by DownloadFileTask and also
 * opened by another app. The web view stays hidden on every path.
 */
package com.pririvia.ui.information;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.finals.OtherFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.net.HttpUtil;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.EobFileModel;
import com.pririvia.util.FlavorUtils;
import com.pririvia.util.MyWebView;
import com.pririvia.widget.RightImageTitle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.Call;

@TargetApi(14)
public class OutStandingBalanceDetailsActivity extends BaseInteractActivity {
    /**
     * Both come from the calling screen and are sent unchanged as request parameters.
     */
    private String claimNo, obids;
    private PDFView pdfView;
    private ImageView imgView;
    private MyWebView myWebView;

    public OutStandingBalanceDetailsActivity() {
        super(R.layout.act_out_standing_balance_details);
    }

    @Override
    public void onSuccess(BaseModel res) {
        if (res.getRequest_code() == InterfaceFinals.GETEOBFILEINFO) {
            EobFileModel data = (EobFileModel) res.getResult();
            // A null URL leaves all three views as they were.
            if (data.getUrl() != null) {
                // The URL is lowercased first, so ".PDF" and ".pdf" both match.
                if (data.getUrl().toLowerCase().endsWith(".pdf")) {
                    pdfView.setVisibility(View.VISIBLE);
                    imgView.setVisibility(View.GONE);
                    myWebView.setVisibility(View.GONE);
                    // guessFileName takes the name from the URL, and the random prefix keeps
                    // repeated downloads apart; for example, ".../eob.pdf" could become
                    // "48213_eob.pdf".
                    String fileName = randomPrefix() + URLUtil.guessFileName(data.getUrl(), null, null);

                    downFile(data.getUrl(), fileName);
                } else if (data.getUrl().toLowerCase().endsWith(".png") || data.getUrl().toLowerCase().endsWith(".bmp")
                        || data.getUrl().toLowerCase().endsWith(".jpg") || data.getUrl().toLowerCase().endsWith(".jpeg")) {
                    pdfView.setVisibility(View.GONE);
                    imgView.setVisibility(View.VISIBLE);
                    myWebView.setVisibility(View.GONE);
                    Glide.with(this).load(data.getUrl()).fitCenter().into(imgView);
                } else {
                    // Other extensions go through DownloadFileTask with viewByOthers set to true,
                    // so the bytes are saved and opened by another app.
                    pdfView.setVisibility(View.VISIBLE);
                    imgView.setVisibility(View.GONE);
                    myWebView.setVisibility(View.GONE);
                    String fileName = randomPrefix() + URLUtil.guessFileName(data.getUrl(), null, null);
                    new DownloadFileTask(this, pdfView, true, fileName).execute(data.getUrl());
                }
            }
        }
    }


    @Override
    protected void getData() {
        // Expects a Serializable HashMap under "data", as OutStandingBalanceActivity passes it. If
        // the extras are missing, this throws.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
        claimNo = map.get("claimNo");
        obids = map.get("obids");

    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void findView() {
        RightImageTitle titleView = new RightImageTitle(this);
        titleView.setTitle(R.string.ui_view_details);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        imgView = (ImageView) findViewById(R.id.imgView);
        myWebView = (MyWebView) findViewById(R.id.my_webView);
        myWebView.setVisibility(View.GONE);
    }


    /**
     * Asks the server's getEobFileInfo method for the file. The reply comes back to onSuccess
     * under GETEOBFILEINFO.
     */
    private void getEobFile() {
        Type t = EobFileModel.class;
        BaseAsyncTask<EobFileModel> task = new BaseAsyncTask<EobFileModel>(this, t,
                InterfaceFinals.GETEOBFILEINFO);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appobservice");
        params.put("methodName", "getEobFileInfo");
        params.put("claimNo", claimNo);
        params.put("flag", "app");
        params.put("obids", obids);
        task.execute(params);
    }


    @Override
    protected void refreshView() {
        getEobFile();
    }

    private void downFile(String urlString, String fileName) {

        // FileCallBack writes the response into DIR_IMG under fileName. The saved File then goes
        // to openPDF, and a failure only shows a toast.
        OkHttpUtils//
                .get()//
                .url(urlString)//
                .build()//
                .execute(new FileCallBack(OtherFinals.DIR_IMG, fileName)//
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("下载文件失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        openPDF(response);
                    }
                });


    }

    /**
     * Does nothing if the downloaded file does not exist.
     */
    private void openPDF(File file) {


        if (file.exists()) {
            // A content URI of the FileProvider (its external-path root holds DIR_IMG), since newer
            // Android versions refuse to hand a file URI to another app.
            Uri uri = FileProvider.getUriForFile(this, FlavorUtils.isPririvia() ? "com.pririvia.fileprovider" : "com.alvevan.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            // Without FLAG_GRANT_READ_URI_PERMISSION, the viewer app could not read the content
            // URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);

            } catch (Exception e) {
                // no app to view it, for one
                showToast(R.string.ui_not_supported_file);
            }

        }
    }


    private String randomPrefix() {

        // nextInt(999999) gives 0 to 999998, followed by an underscore.
        return new Random().nextInt(999999) + "_";

    }

    /**
     * Downloads a URL into memory on a background thread with a progress dialog, then either saves
     * the bytes and opens them in another app or renders them in the PDF view.
     */
    private class DownloadFileTask extends AsyncTask<String, Void, byte[]> {
        protected Context mContext;
        protected ProgressDialog mProgressDialog;
        private PDFView mPdfView;
        private boolean mViewByOthers;//由其他app查看
        private String mFileName;//由其他app查看文件名

        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getResources().getString(R.string.net_request));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    closeProgressDialog();
                }
            });

            // Any dismissal runs this listener, including the one closeProgressDialog makes from
            // onPostExecute, so the activity's onCancel runs after every download. cancel(true)
            // only has an effect while doInBackground is still running.
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    ((BaseInteractActivity) mContext).onCancel();

                    cancel(true);
                    closeProgressDialog();
                }
            });
            mProgressDialog.show();
        }


        public DownloadFileTask(Context argContext, PDFView argPdfView, boolean argViewByOthers, String argFileName) {
            mContext = argContext;
            mPdfView = argPdfView;
            mViewByOthers = argViewByOthers;
            mFileName = argFileName;
        }


        /**
         * Reads the whole body of urlarg[0] into a byte array. Any exception gives null, which
         * onPostExecute reports as a network error.
         */
        protected byte[] doInBackground(String... urlarg) {
            byte[] result = null;
            try {
                // custom hostname verifier, for this download's connection only
                HostnameVerifier verifier = new HostnameVerifier() {

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Only this exact host name passes. Any other HTTPS host fails the
                        // handshake, so the download returns null.
                        if ("api.insurer.example".equals(hostname)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };

                SSLContext sc;

                sc = SSLContext.getInstance("TLS");

                // default trust managers: server certificates are verified
                sc.init(null, null, new SecureRandom());

                URL u = new URL(urlarg[0]);
                URLConnection conn = u.openConnection();
                if (conn instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) conn).setHostnameVerifier(verifier);
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
                }
                // getContentLength is -1 when the length is unknown. With a known length,
                // readFully fills exactly that many bytes and throws EOFException if the stream
                // ends early.
                int contentLength = conn.getContentLength();
                DataInputStream stream = new DataInputStream(conn.getInputStream());
                if (contentLength >= 0) {
                    result = new byte[contentLength];
                    stream.readFully(result);
                } else {
                    // chunked or unknown length (-1): read to the end of the stream
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    HttpUtil.copy(stream, out);
                    result = out.toByteArray();
                }
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        protected void onPostExecute(byte[] result) {
            // The dialog is closed before any result handling, so it goes away whether the
            // download succeeded or failed.
            closeProgressDialog();
            if (result != null) {
                if (mViewByOthers) {
                    try {
                        // 1. 创建一个文件对象，用来存放数据
                        File dir = new File(OtherFinals.DIR_IMG);
                        if (!dir.exists()) {
                            dir.mkdirs();//创建目录
                        }

                        // FileOutputStream truncates a file that already has this name.
                        File file = new File(dir, mFileName);

                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(result);
                        fos.flush();
                        fos.close();

                        Uri uri;
                        //通过FileProvider创建一个content类型的uri
                        if (FlavorUtils.isPririvia()) {
                            uri = FileProvider.getUriForFile(mContext, "com.pririvia.fileprovider", file);
                        } else {
                            uri = FileProvider.getUriForFile(mContext, "com.alvevan.fileprovider", file);
                        }

                        //类型
                        ContentResolver cR = mContext.getContentResolver();
                        // The FileProvider derives the MIME type from the file's extension.
                        String type = cR.getType(uri);

                        if (uri != null) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, type);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//必须加上这个才能允许读
                            // Checks for an app that can handle the intent before starting it,
                            // instead of letting startActivity throw.
                            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext.getApplicationContext(), R.string.ui_not_supported_file, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext.getApplicationContext(), R.string.ui_not_supported_file, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    pdfView.fromBytes(result).load();
                }
            } else {
                // A null result means the download failed in doInBackground.
                Toast.makeText(mContext, R.string.err_net, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Nulling the field makes repeated calls do nothing. Any exception from dismiss is printed
         * and swallowed.
         */
        private void closeProgressDialog() {
            try {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
