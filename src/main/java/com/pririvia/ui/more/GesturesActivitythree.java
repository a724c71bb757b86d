/*
 * Runs a pattern-lock screen that either checks a drawn pattern against the one saved under the
 * "gestures_key" preference, or records a new pattern by having the user draw it twice. findView
 * picks the mode from the stored key, the className extra and shared static flags, and stores it
 * in type. OnGestureFinish, called by the lower GestureLockView, then advances the mode, copies
 * each drawing onto the untouchable upper view and, after a verified unlock, requests member info
 * whose reply lands in onSuccess. Cancel, forget, give-up and five failed unlocks all clear or
 * skip parts of the stored session and move to the home or login screens.
 */
package com.pririvia.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pririvia.BaseActivity;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.MemberBasicInfo;
import com.pririvia.obj.UserObj;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.login.LoginActivity;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.GestureLockView;
import com.socks.library.KLog;

import java.util.HashMap;

public class GesturesActivitythree extends BaseInteractActivity implements
		GestureLockView.OnGestureFinishListener {

	private TextView tv_gesture_forget, tv_gesture_title, tv_gesture_msg_middle, tv_gesture_msg_bottom, tv_gesture_cancel;
	private GestureLockView gv, gv_top;
	/**
	 * Warnings left before a forced re-login: failures show 4, 3, 2, then 1 while counting down,
	 * and the fifth failure, seen at 0, opens the re-login dialog.
	 */
	private int count = 4;
	/**
	 * type is "1" when checking an existing pattern, "2" for the first drawing of a new one and
	 * "3" for the confirming drawing; it stays null when findView sets no mode.
	 */
	private String className, type;
	/**
	 * Set when the user cancels pattern set-up; while true, findView will not switch into check
	 * mode for callers that pass a className.
	 */
	public static boolean isOpenCloseGesturesPWD = false;

	/**
	 * Set only after the failed-attempt limit forces a re-login.
	 */
	public static boolean isRestOpenGestures = false;

	/**
	 * Static, so only the first successful set-up reached through the login branch of
	 * OnGestureFinish shows its dialog and saves the key during the life of the process.
	 */
	public static boolean isFirstLogin = true;

	public GesturesActivitythree() {
		super(R.layout.act_setting_gestures_three);
		// isGesLive stays true until onDestroy, so other code can tell that this screen exists.
		islock = false;
		isGesLive = true;
		KLog.e("手势创建");
	}

	@Override
	protected void getData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// The extra names the screen that opened this one; it changes both the mode choice
			// below and where onActivityResult goes.
			className = (String) getIntent().getExtras().getSerializable("data");
		}

	}

	@Override
	protected void findView() {

		tv_gesture_forget = (TextView) findViewById(R.id.tv_gesture_forget);
		tv_gesture_title = (TextView) findViewById(R.id.tv_gesture_title);
		tv_gesture_msg_middle = (TextView) findViewById(R.id.tv_gesture_msg_middle);
		tv_gesture_msg_bottom = (TextView) findViewById(R.id.tv_gesture_msg_bottom);
		tv_gesture_cancel = (TextView) findViewById(R.id.tv_gesture_cancel);
		gv = (GestureLockView) findViewById(R.id.gv);
		gv_top = (GestureLockView) findViewById(R.id.gv_top);
		// The upper view only mirrors what is drawn below it and takes no touches of its own.
		gv_top.setCanTouch(false);
		gv_top.init();

		gv.setOnGestureFinishListener(this);

		tv_gesture_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In check mode, forgetting clears the saved user, login and pattern and sends the
				// user to log in again, with the answer handled under request 1.
				if ("1".equals(type)) {
					DialogUtil.getAlertNoTitleDialog(GesturesActivitythree.this, getResString(R.string.ui_imagelocker_forget_title), getResString(R.string.ui_comfirm), // 确定
							getResString(R.string.ui_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									PrefUtil.setPreferences(GesturesActivitythree.this, "user", null);
									dialog.dismiss();
									PrefUtil.setPreferences(GesturesActivitythree.this, "login", null);
									Log.d("XXXXXXXXXXX", "1");
									PrefUtil.setPreferences(GesturesActivitythree.this, "gestures_key", "");
									startActivityForResult(LoginActivity.class, null, 1);

								}
							}, null).show();
				} else if ("3".equals(type)) {
					tv_gesture_title.setText(R.string.ui_imagelocker_title);
					tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
					type = "2";
					gv.setKey("");
					gv_top.reset(0);
					gv.reset(0);
					tv_gesture_msg_bottom.setText("");
					tv_gesture_forget.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Without a saved pattern the screen goes to set-up with a visible cancel button;
		// cancelling goes home and stores need_gesures_key as false.
		if (TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "gestures_key"))) {
			Log.e("4532_---------------->_", "jing lai l ");
			if (!is5and300JumpVerifyGestures && is5and300JumpVerifyGestures && !MoreActivity.isOpenSettingGestures) {

				if (!is5and300JumpVerifyGestures) {
					tv_gesture_title.setText(R.string.ui_imagelocker_title);
					tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
					tv_gesture_cancel.setVisibility(View.VISIBLE);
					type = "2";
					tv_gesture_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							isOpenCloseGesturesPWD = true;

							startActivity(HomeActivity.class);
							PrefUtil.setPreferences(GesturesActivitythree.this, "need_gesures_key", false);

						}
					});
				} else {

					if (isBackToFront) {
						Log.d("4532__", "开启了关闭手势密码后，锁屏再次开屏");

					}

				}

			} else {
				tv_gesture_title.setText(R.string.ui_imagelocker_title);
				tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
				tv_gesture_cancel.setVisibility(View.VISIBLE);
				type = "2";
				tv_gesture_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isOpenCloseGesturesPWD = true;

						startActivity(HomeActivity.class);
						PrefUtil.setPreferences(GesturesActivitythree.this, "need_gesures_key", false);
					}
				});
			}

		} else if ((className != null && !TextUtils.isEmpty(className)) || (TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "gestures_key")) || !is5and300JumpVerifyGestures)) {
			if (className == null || TextUtils.isEmpty(className)) {
				if (!TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "gestures_key")) && !isOpenCloseGesturesPWD) {
					gv.setKey(PrefUtil.getStringPreferences(this, "gestures_key"));
					tv_gesture_title.setText(R.string.ui_verify_imagelocker);
					tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
					tv_gesture_cancel.setVisibility(View.INVISIBLE);
					type = "1";
				}
			}
		} else {
			// Saved pattern, jump flag set and no className: the lower view gets the saved key so
			// the next drawing is compared with it.
			gv.setKey(PrefUtil.getStringPreferences(this, "gestures_key"));
			tv_gesture_title.setText(R.string.ui_verify_imagelocker);
			tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
			tv_gesture_cancel.setVisibility(View.INVISIBLE);
			type = "1";
		}

	}

	@Override
	protected void refreshView() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If login did not return RESULT_OK, the screen closes and opens home first, unless
		// MoreActivity opened it.
		if (RESULT_OK != resultCode) {
			switch (requestCode) {
			case 1:
				if (className == null || (!className.equals(MoreActivity.class.getName()))) {
					startActivity(HomeActivity.class);
				}
				finish();
				break;
			}
		}

		// Runs for request 1 whatever the result, so a successful login returns here in
		// first-drawing mode to set a new pattern.
		if (requestCode == 1) {
			tv_gesture_title.setText(R.string.ui_imagelocker_title);
			tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
			type = "2";
		}

	}

	@Override
	public void onSuccess(BaseModel res) {
		// Handles the reply to getMemberBasicInfo. A missing reply or missing cached user clears
		// user, login and pattern and goes home; otherwise the two ids are copied into the cached
		// user.
		if (res.getRequest_code() == InterfaceFinals.GETMEMBERBASICINFO) {
			MemberBasicInfo data = (MemberBasicInfo) res.getResult();
			if (data != null) {
				UserObj user = getUserData();
				if (user != null) {
					user.setInsuredid(data.getInsuredid());
					user.setGrpcontno(data.getGrpcontno());
					setUserData(user);
				} else {
					PrefUtil.setPreferences(GesturesActivitythree.this, "user", null);
					PrefUtil.setPreferences(GesturesActivitythree.this, "login", null);

					PrefUtil.setPreferences(GesturesActivitythree.this, "gestures_key", "");
					startActivity(HomeActivity.class);
				}
			} else {
				PrefUtil.setPreferences(GesturesActivitythree.this, "user", null);
				PrefUtil.setPreferences(GesturesActivitythree.this, "login", null);
				PrefUtil.setPreferences(GesturesActivitythree.this, "gestures_key", "");
				startActivity(HomeActivity.class);
			}
		}
	}

	/**
	 * Sends nothing unless a cached user with a non-empty employee id exists; the reply comes back
	 * through onSuccess tagged with GETMEMBERBASICINFO.
	 */
	private void getMemberBasicInfo() {
		UserObj user = getUserData();
		if (user != null) {
			String employeeid = user.getEmployeeid();
			if (!TextUtils.isEmpty(employeeid)) {
				BaseAsyncTask<MemberBasicInfo> basic = new BaseAsyncTask<MemberBasicInfo>(this, MemberBasicInfo.class, InterfaceFinals.GETMEMBERBASICINFO);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("beanName", "appmoreservice");
				map.put("methodName", "getMemberBasicInfo");
				map.put("employeeid", employeeid);
				basic.execute(map);
			}
		}
	}

	@Override
	public void OnGestureFinish(boolean success, String key) {

		if ("1".equals(type)) { // 登录时候的手势密码验证
			if (success) { // 验证成功，调用会员基本信息
				getMemberBasicInfo();
				// The screen closes right away and does not wait for the member-info request.
				finish();
			} else {
				if (count == 0) {
					DialogUtil.getAlertNoTitleDialog(GesturesActivitythree.this, getResString(R.string.ui_pleaseReLogin), getResString(R.string.ui_comfirm), "", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							PrefUtil.setPreferences(GesturesActivitythree.this, "user", null);
							PrefUtil.setPreferences(GesturesActivitythree.this, "gestures_key", "");
							// Clears the user and the pattern but leaves the "login" preference,
							// unlike the forget path, and drops the jump flag before opening
							// login.
							BaseActivity.is5and300JumpVerifyGestures = false;
							isRestOpenGestures = true;
							startActivity(LoginActivity.class);
							finish();
						}
					}, null).show();
				} else {
					// Copies the failed path and each cycle's touch state onto the upper view so
					// it shows the drawing that was just rejected.
					gv_top.setLinedCycles(gv.getLinedCycles());
					gv_top.setResult(success);
					for (int i = 0; i < gv.getCycles().length; i++) {
						gv_top.getCycles()[i].isPointIn(gv.getCycles()[i].getOx(), gv.getCycles()[i].getOy());
						gv_top.getCycles()[i].setOnTouch(gv.getCycles()[i].isOnTouch());
					}
					gv_top.invalidate();

					// The number is shown before the decrement, so the first failure reports 4.
					tv_gesture_msg_middle.setText(getResString(R.string.ui_PatternPassWordBefor) + count + getResString(R.string.ui_PatternPassWordAfter));
					tv_gesture_forget.setVisibility(View.VISIBLE);
					count--;
				}
			}
		} else { // 设置时候的手势密码绘制

			// Shorter paths are rejected at any step and leave type unchanged, so the user simply
			// draws again.
			if (gv.getLinedCycles().size() >= 4) {
				if ("2".equals(type)) {
					// The new key is the linked cycles' string forms joined in draw order; setting
					// it on the lower view makes the next drawing's success mean it matched this
					// one.
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < gv.getLinedCycles().size(); i++) {
						sb.append(gv.getLinedCycles().get(i));
					}
					gv.setKey(sb.toString());
					type = "3";
					// Cancel is bound again for the confirm step and behaves as it did on the
					// first drawing.
					tv_gesture_cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isOpenCloseGesturesPWD = true;
							startActivity(HomeActivity.class);
							PrefUtil.setPreferences(GesturesActivitythree.this, "need_gesures_key", false);
						}
					});
					tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step2);
					gv_top.setLinedCycles(gv.getLinedCycles());
					gv_top.setResult(success);
					for (int i = 0; i < gv.getCycles().length; i++) {
						gv_top.getCycles()[i].isPointIn(gv.getCycles()[i].getOx(), gv.getCycles()[i].getOy());
						gv_top.getCycles()[i].setOnTouch(gv.getCycles()[i].isOnTouch());
					}
					gv_top.invalidate();

				} else {
					if (success) {
						// From settings, the key is saved at once, before the dialog is confirmed,
						// and the early return skips the delayed prompt reset; confirming sets
						// RESULT_OK and need_gesures_key to true.
						if (MoreActivity.isOpenSettingGestures) {
							isOpenCloseGesturesPWD = false;
							DialogUtil.getAlertNoTitleDialog(this, getResString(R.string.ui_imagelocker_successful123), getResString(R.string.ui_comfirm), "", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Log.d("eer_4", "haha11");
									setResult(RESULT_OK);
									PrefUtil.setPreferences(GesturesActivitythree.this, "need_gesures_key", true);
									GesturesActivitythree.this.finish();

								}
							}, null).show();
							PrefUtil.setPreferences(this, "gestures_key", key);
							return;
						} else if (!TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "login")) && TextUtils.isEmpty(PrefUtil.getStringPreferences(this, "gestures_key"))) {// 判断整个app只有在首次登录情况下才会弹出设置手势成功消息框
							if (isFirstLogin) {
								DialogUtil.getAlertNoTitleDialog(this, getResString(R.string.ui_imagelocker_successful123), getResString(R.string.ui_comfirm), "", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Log.d("eer_4", "haha11");
										setResult(RESULT_OK);
										PrefUtil.setPreferences(GesturesActivitythree.this, "need_gesures_key", true);
										GesturesActivitythree.this.finish();

									}
								}, null).show();
								isFirstLogin = false;
								PrefUtil.setPreferences(this, "gestures_key", key);
							}
						}
					} else {
						// A mismatch keeps type "3"; showing forget lets the user go back to the
						// first drawing.
						tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step2_err);
						tv_gesture_forget.setVisibility(View.VISIBLE);
					}
				}
			} else {
				tv_gesture_msg_bottom.setText(R.string.ui_imagelocker_length_err);
			}
		}

		// Two seconds after each drawing, the prompt for the current step comes back and any error
		// line is cleared.
		tv_gesture_msg_bottom.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ("3".equals(type)) {
					tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step2);
				} else {
					tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
				}
				tv_gesture_msg_bottom.setText("");
			}
		}, 2000);
	}

	/**
	 * Back presses are ignored, so the screen closes only through the flows above.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag the constructor set, marking that the screen no longer exists.
		isGesLive = false;
		KLog.e("手势销毁");
	}

}
