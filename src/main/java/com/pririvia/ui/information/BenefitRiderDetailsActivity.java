/*
 * Shows one document chosen in BenefitRiderActivity. getData takes its file id and name from the
 * intent, refreshView asks the getWebGetEdocPdf service for its URL, and onSuccess picks a viewer
 * by the URL's ending. A .pdf is downloaded with OkHttp into OtherFinals.DIR_IMG and handed to
 * another app by openPDF. A png, bmp, jpg or jpeg is loaded by Glide into the image view. Anything
 * else is fetched by DownloadFileTask, saved under the app's files directory and opened in another
 * app, while the web view stays hidden throughout.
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
import android.os.Build;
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
import com.pririvia.obj.EDocPdfModel;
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

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class BenefitRiderDetailsActivity extends BaseInteractActivity {

	/**
	 * Set in getData; used both in the request and as the name DownloadFileTask saves the file
	 * under.
	 */
	private String fileId;
	private String fileName;

	private PDFView pdfView;

	private ImageView imgView;
	private MyWebView myWebView;

	public BenefitRiderDetailsActivity() {
		super(R.layout.act_benefit_rider_details);
	}

	@Override
	public void onSuccess(BaseModel res) {
		if (res.getRequest_code() == InterfaceFinals.GETWEBGETEDOCPDF) {
			EDocPdfModel data = (EDocPdfModel) res.getResult();
			// A null URL leaves the views unchanged.
			if (data.getUrl() != null) {
				// The match ignores case, so .PDF and .Pdf also take this branch.
				if (data.getUrl().toLowerCase().endsWith(".pdf")) {
					pdfView.setVisibility(View.VISIBLE);
					imgView.setVisibility(View.GONE);
					myWebView.setVisibility(View.GONE);
					// randomPrefix supplies a prefix: "48213_" plus "plan.pdf" gives "48213_plan.pdf".
					String pathPDF = randomPrefix() + URLUtil.guessFileName(data.getUrl(), null, null);
					downFile(data.getUrl(), pathPDF);

				} else if (data.getUrl().toLowerCase().endsWith(".png") || data.getUrl().toLowerCase().endsWith(".bmp")
						|| data.getUrl().toLowerCase().endsWith(".jpg")
						|| data.getUrl().toLowerCase().endsWith(".jpeg")) {
					pdfView.setVisibility(View.GONE);
					imgView.setVisibility(View.VISIBLE);
					myWebView.setVisibility(View.GONE);
					Glide.with(this).load(data.getUrl()).fitCenter().into(imgView);
				} else {
					// pdfView is made visible here, but with viewByOthers true the task hands the
					// bytes to another app instead of loading them into it.
					pdfView.setVisibility(View.VISIBLE);
					imgView.setVisibility(View.GONE);
					myWebView.setVisibility(View.GONE);
					new DownloadFileTask(this, pdfView, true).execute(data.getUrl());
				}
			}
		}
	}

	@Override
	protected void getData() {
		@SuppressWarnings("unchecked")
		HashMap<String, String> map =
				(HashMap<String, String>) getIntent().getExtras().getSerializable("data");
		// These keys match the map that BenefitRiderActivity.onItemClick builds.
		fileId = map.get("fileId");
		fileName = map.get("fileName");
	}

	@Override
	@SuppressLint("JavascriptInterface")
	protected void findView() {
		RightImageTitle title = new RightImageTitle(this);
		title.setTitle(R.string.ui_benefit_rider);

		pdfView = (PDFView) findViewById(R.id.pdfView);
		imgView = (ImageView) findViewById(R.id.imgView);
		myWebView = (MyWebView) findViewById(R.id.my_webView);
		myWebView.setVisibility(View.GONE);
	}

	/**
	 * 获取电子文档的下载地址
	 */
	private void getEdocPdf() {
		Type t = EDocPdfModel.class;
		BaseAsyncTask<EDocPdfModel> task =
				new BaseAsyncTask<EDocPdfModel>(this, t, InterfaceFinals.GETWEBGETEDOCPDF);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appclaimservice");
		params.put("methodName", "getWebGetEdocPdf");
		//文件编码
		params.put("fileid", fileId);
		//文件名
		params.put("filename", fileName);
		task.execute(params);
	}

	@Override
	protected void refreshView() {
		getEdocPdf();
	}

	// 下载文件
	private void downFile(String urlString, String filename) {
		// FileCallBack writes the response into DIR_IMG under the given name, and on success the
		// saved file goes straight to openPDF.
		OkHttpUtils.get().url(urlString).build().execute(new FileCallBack(OtherFinals.DIR_IMG, filename) {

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

	// 用其他应用打开PDF
	private void openPDF(File path) {
		if (!path.exists()) {
			return;
		}
		// A content URI of the FileProvider (its external-path root holds DIR_IMG), since newer
		// Android versions refuse to hand a file URI to another app.
		Uri uri = FileProvider.getUriForFile(this, FlavorUtils.isPririvia() ? "com.pririvia.fileprovider" : "com.alvevan.fileprovider", path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// An exception, such as no app able to view PDF, leaves the screen as it is with a message.
		try {
			startActivity(intent);
		} catch (Exception e) {
			showToast(R.string.ui_not_supported_file);
		}
	}

	private String randomPrefix() {
		Random r = new Random();
		// nextInt(999999) gives 0 to 999998, so two downloads of the same file name usually land
		// in different files.
		return r.nextInt(999999) + "_";
	}

	/**
	 * Downloads a URL's bytes behind a progress dialog. It then either loads them into mPdfView
	 * or, when mViewByOthers is true, saves them and opens them in another app.
	 */
	private class DownloadFileTask extends AsyncTask<String, Void, byte[]> {

		protected ProgressDialog mProgressDialog;
		protected Context mContext;
		private PDFView mPdfView;
		private boolean mViewByOthers;

		public DownloadFileTask(Context argContext, PDFView argPdfView, boolean argViewByOthers) {
			mContext = argContext;
			mPdfView = argPdfView;
			mViewByOthers = argViewByOthers;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(mContext.getResources().getString(R.string.net_request));
			// Back cancels the dialog, but touches outside it are ignored.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					closeProgressDialog();
				}
			});
			mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				// Every dismissal runs this, including the one from onPostExecute; cancel(true) on
				// a task that has already finished has no effect.
				@Override
				public void onDismiss(DialogInterface dialog) {
					((BaseInteractActivity) mContext).onCancel();
					cancel(true);
					closeProgressDialog();
				}
			});
			mProgressDialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args) {
			byte[] data = null;

			try {

				// This hostname check and socket factory are set on this download's connection
				// only, not as process-wide defaults for every other HttpsURLConnection.
				HostnameVerifier verifier = new HostnameVerifier() {

					@Override
					public boolean verify(String hostname, SSLSession session) {
						// Only connections to this exact host name pass the check; any other HTTPS
						// host fails the connection and the task returns null.
						return "api.insurer.example".equals(hostname);
					}
				};

				// 使用系统默认的证书校验
				SSLContext sc = SSLContext.getInstance("TLS");
				// Null key and trust managers make the context use the platform defaults.
				sc.init(null, null, new SecureRandom());

				URL u = new URL(args[0]);
				URLConnection conn = u.openConnection();
				if (conn instanceof HttpsURLConnection) {
					((HttpsURLConnection) conn).setHostnameVerifier(verifier);
					((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
				}
				// The length and the bytes come from the same connection. readFully throws unless
				// exactly that many bytes arrive, which ends as null and the network error toast.
				// A missing length (-1, chunked or unknown) is read to the end of the stream.
				int contentLength = conn.getContentLength();

				DataInputStream stream = new DataInputStream(conn.getInputStream());
				if (contentLength >= 0) {
					data = new byte[contentLength];
					stream.readFully(data);
				} else {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					HttpUtil.copy(stream, out);
					data = out.toByteArray();
				}
				stream.close();
			} catch (Exception e) {
				// Any failure, network or I/O, becomes null, which onPostExecute reports with the
				// err_net toast.
				e.printStackTrace();
				data = null;
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			// The dialog closes before the result is handled, whether or not it is null.
			closeProgressDialog();
			if (result != null) {
				if (mViewByOthers) {
					try {
						// 1.保存到应用内部目录
						File dir = new File(mContext.getFilesDir().getPath() + "/share/");
						if (!dir.exists()) {
							// mkdir creates only this one level, inside the app's files directory.
							dir.mkdir();
						}

						// Saved under the plain fileName from the intent, so a later download of
						// the same document overwrites this one.
						File file = new File(dir, fileName); 

						FileOutputStream fos = new FileOutputStream(file);
						fos.write(result);
						fos.flush();
						fos.close();

						// 2.生成uri
						Uri uri;
						// The FileProvider authority depends on the build flavour and has to match
						// the one each flavour declares.
						if (FlavorUtils.isPririvia()){
							uri = FileProvider.getUriForFile(mContext, "com.pririvia.fileprovider", file);
						}else{
							uri = FileProvider.getUriForFile(mContext, "com.alvevan.fileprovider", file);
						}
						// 3.获取文件类型
						ContentResolver contentResovle = mContext.getContentResolver();
						// The provider judges the MIME type by the file name's extension.
						String type = contentResovle.getType(uri);
						// 4.创建intent
						if (uri != null) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, type);
							intent.addFlags(
									Intent.FLAG_GRANT_READ_URI_PERMISSION);
							// Checked before starting, so a missing viewer app gives a toast
							// instead of an exception.
							if (intent.resolveActivity(mContext.getPackageManager()) != null) {
								mContext.startActivity(intent);
							} else {
								Toast.makeText(mContext.getApplicationContext(), R.string.ui_not_supported_file, Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(mContext.getApplicationContext(), R.string.ui_not_supported_file, Toast.LENGTH_SHORT)
									.show();
						}
						
					} catch (Exception e) {
						// Write or URI failures are only logged, and the user sees nothing.
						e.printStackTrace();
 					}
				} else {
					// Otherwise the bytes are loaded straight into the PDFView.
					mPdfView.fromBytes(result).load();
				}
			} else {
				Toast.makeText(mContext, R.string.err_net, Toast.LENGTH_SHORT).show();
			}
		}

		private void closeProgressDialog() {
			try {
				// Nulling the field turns repeat calls into no-ops; if dismiss throws, the error
				// is logged and the field keeps its value.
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
