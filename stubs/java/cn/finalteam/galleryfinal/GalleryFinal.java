// Stand-in for GalleryFinal of the GalleryFinal photo picker (cn.finalteam.galleryfinal), which no registry serves.
//
// There is no camera or gallery screen. openCamera / openGalleryMuti only record the pending request (request code,
// config, callback); a later request replaces it. Whoever plays the user (a test) then answers it:
//   GalleryFinal.deliver(List<String> paths)  hands the image files to onHanlderSuccess(requestCode, list): at most
//                                             config.getMaxSize() of them from the gallery, at most one from the
//                                             camera, in the given order;
//   GalleryFinal.deliverFailure(String msg)   calls onHanlderFailure(requestCode, msg).
// Both return false when nothing is pending, end the pending request, and call back on the main Looper (with
// Robolectric: after shadowOf(getMainLooper()).idle()). getPendingRequestCode() tells which request waits.
// The paths are passed on as given; the app decodes them, so they should be readable image files.
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

	/** Result of a pick (names as the app spells them). */
	public interface OnHanlderResultCallback {
		void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

		void onHanlderFailure(int requestCode, String errorMsg);
	}

	/** Request code meaning "nothing pending". */
	public static final int NO_REQUEST = Integer.MIN_VALUE;

	private static int sRequestCode = NO_REQUEST;
	private static int sMaxSize;
	private static OnHanlderResultCallback sCallback;

	private GalleryFinal() {
	}

	/** Asks for one photo from the camera. */
	public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
		open(requestCode, 1, callback);
	}

	/** Asks for up to config.getMaxSize() photos from the gallery. */
	public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
		open(requestCode, config.getMaxSize(), callback);
	}

	private static synchronized void open(int requestCode, int maxSize, OnHanlderResultCallback callback) {
		sRequestCode = requestCode;
		sMaxSize = maxSize;
		sCallback = callback;
	}

	/** The request code of the pending request, or NO_REQUEST. */
	public static synchronized int getPendingRequestCode() {
		return sRequestCode;
	}

	/** The user picked these image files: answers the pending request with them (see the top of the file). */
	public static synchronized boolean deliver(List<String> paths) {
		if (sRequestCode == NO_REQUEST) {
			return false;
		}
		final int requestCode = sRequestCode;
		final OnHanlderResultCallback callback = sCallback;
		final List<PhotoInfo> result = new ArrayList<PhotoInfo>();
		for (String path : paths) {
			if (result.size() >= sMaxSize) {
				break;
			}
			PhotoInfo info = new PhotoInfo();
			info.setPhotoPath(path);
			result.add(info);
		}
		clear();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onHanlderSuccess(requestCode, result);
			}
		});
		return true;
	}

	/** The pick failed: answers the pending request with this message (see the top of the file). */
	public static synchronized boolean deliverFailure(final String errorMsg) {
		if (sRequestCode == NO_REQUEST) {
			return false;
		}
		final int requestCode = sRequestCode;
		final OnHanlderResultCallback callback = sCallback;
		clear();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onHanlderFailure(requestCode, errorMsg);
			}
		});
		return true;
	}

	private static void clear() {
		sRequestCode = NO_REQUEST;
		sMaxSize = 0;
		sCallback = null;
	}
}
