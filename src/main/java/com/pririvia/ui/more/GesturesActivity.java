/*
 * Lets the user either unlock the app by drawing the stored gesture pattern or draw and confirm a
 * new one, with the saved pattern kept in the "gestures_key" preference. findView picks the
 * starting mode from the launching class name passed in the intent and from whether a pattern is
 * saved. The callback from gv then moves the mode field through "2" (first drawing), "3"
 * (confirmation) or "1" (verification). gv_top mirrors each drawn pattern as a preview. Returning
 * from LoginActivity under request code 1 switches to setup, and a successful unlock refreshes the
 * saved user through an asynchronous member-info request.
 */
package com.pririvia.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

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
import com.pririvia.widget.GestureLockView.OnGestureFinishListener;

import java.util.HashMap;

/***
 * 设置手势密码，或应用主界面手势密码解锁
 */
public class GesturesActivity extends BaseInteractActivity implements OnGestureFinishListener{
	
	/**
	 * Preview grid that cannot be touched. It is redrawn to copy whatever pattern was last drawn
	 * on gv.
	 */
	private GestureLockView gv_top;
	private GestureLockView gv;
	private TextView tv_gesture_forget;
	private TextView tv_gesture_title;
	private TextView tv_gesture_msg_middle;
	private TextView tv_gesture_msg_bottom;
	private TextView tv_gesture_cancel;
	
	//"1" 验证手势密码，"2" 第一次绘制，"3" 再次绘制确认
	private String type;
	/**
	 * Failed verification attempts still allowed. Failures one to four show 4, 3, 2 and 1 and then
	 * decrement, so the fifth failure finds 0 and forces a new login.
	 */
	private int count = 4;
	
	//启动本界面的Class名
	private String className;
	
	/**
	 * Set to true when the user cancels pattern setup and goes to HomeActivity. Being static, it
	 * outlives this activity instance.
	 */
	public static boolean isOpenCloseGesturesPWD = false;

	public GesturesActivity() {
		super(R.layout.act_setting_gestures);
		islock = false;
	}

	@Override
	protected void getData() {
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			// Stays null when the intent carries no extras, and that leads findView into
			// verification mode.
			className = (String) getIntent().getExtras().getSerializable("data");
		}
	}

	@Override
	protected void findView() {
		tv_gesture_forget = (TextView)findViewById(R.id.tv_gesture_forget);
		tv_gesture_title = (TextView)findViewById(R.id.tv_gesture_title);
		tv_gesture_msg_middle = (TextView)findViewById(R.id.tv_gesture_msg_middle);
		tv_gesture_msg_bottom = (TextView)findViewById(R.id.tv_gesture_msg_bottom);
		tv_gesture_cancel = (TextView)findViewById(R.id.tv_gesture_cancel);
		gv = (GestureLockView) findViewById(R.id.gv);
		gv_top = (GestureLockView) findViewById(R.id.gv_top);
		gv_top.setCanTouch(false);
		gv_top.init();
		gv.setOnGestureFinishListener(this);
		tv_gesture_forget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In verification mode, confirming the dialog clears the saved user, the login and
				// the pattern, then opens login under request code 1.
				if("1".equals(type)){
					DialogUtil.getAlertNoTitleDialog(GesturesActivity.this, getResString(R.string.ui_imagelocker_forget_title),
							getResString(R.string.ui_comfirm),
							getResString(R.string.ui_cancel),
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									PrefUtil.setPreferences(GesturesActivity.this, "user", null);
									dialog.dismiss();
									PrefUtil.setPreferences(GesturesActivity.this, "login", null);
									Log.d("XXXXXXXXXXX", "1");
									PrefUtil.setPreferences(GesturesActivity.this, "gestures_key", "");
									startActivityForResult(LoginActivity.class, null, 1);
								}
							}, null).show();
				}else if("3".equals(type)){
					// In confirmation mode, this throws away the first drawing and starts setup
					// again from step one.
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
		// Verification is chosen when no class name was given, or when it is empty and a pattern
		// is saved. With no saved pattern, the block at 116 overrides this choice.
		if(className==null||(TextUtils.isEmpty(className)&&!TextUtils.isEmpty(PrefUtil.getStringPreferences(this,"gestures_key")))){
			//需要手势密码解锁
			gv.setKey(PrefUtil.getStringPreferences(this,"gestures_key"));
			tv_gesture_title.setText(R.string.ui_verify_imagelocker);
			tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
			type = "1";
		}else if(className.equals(MoreActivity.class.getName())&&
				!TextUtils.isEmpty(PrefUtil.getStringPreferences(this,"gestures_key"))){
			// Coming from MoreActivity while a pattern exists, the user must log in again first,
			// and onActivityResult then switches to setup.
			startActivityForResult(LoginActivity.class, null, 1);
		}
		// With no saved pattern the screen always starts in setup mode and shows a cancel button.
		if(TextUtils.isEmpty(PrefUtil.getStringPreferences(this,"gestures_key"))){
			tv_gesture_title.setText(R.string.ui_imagelocker_title);
			tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
			tv_gesture_cancel.setVisibility(View.VISIBLE);
			type = "2";
			tv_gesture_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isOpenCloseGesturesPWD = true;
					startActivity(HomeActivity.class);
				}
			});
		}else{
			//需要手势密码解锁
			tv_gesture_cancel.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	protected void refreshView() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If login did not return OK, the user goes to the home screen, unless the launcher was
		// MoreActivity, and this screen closes.
		if(RESULT_OK!=resultCode){
			switch (requestCode) {
			case 1:
				if(className==null||!className.equals(MoreActivity.class.getName())){
					//跳转至主界面
					startActivity(HomeActivity.class);
				}
				finish();
				break;
			}
		}
		// Runs for request 1 whatever the result, so the texts switch to setup even when finish
		// was just called.
		if (requestCode == 1) {
			tv_gesture_title.setText(R.string.ui_imagelocker_title);
			tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step1);
			type = "2";
		}
		
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only member-info responses are handled. The insured id and group contract number are
		// copied into the saved user. Missing data or a missing saved user clears the user, login
		// and pattern, then opens home.
		if(res.getRequest_code()==InterfaceFinals.GETMEMBERBASICINFO){
			MemberBasicInfo data = (MemberBasicInfo)res.getResult();
			if(data!=null){
				UserObj user = getUserData();
				if(user!=null){
					user.setInsuredid(data.getInsuredid());
					user.setGrpcontno(data.getGrpcontno());
					setUserData(user);
				}else{
					PrefUtil.setPreferences(GesturesActivity.this, "user", null);
					PrefUtil.setPreferences(GesturesActivity.this, "login", null);
					PrefUtil.setPreferences(GesturesActivity.this, "gestures_key", "");
					startActivity(HomeActivity.class);
				}
				
			}else{
				PrefUtil.setPreferences(GesturesActivity.this, "user", null);
				PrefUtil.setPreferences(GesturesActivity.this, "login", null);
				PrefUtil.setPreferences(GesturesActivity.this, "gestures_key", "");
				startActivity(HomeActivity.class);
			}
		}
	}
	
	/**
	 * Sends the request only when a saved user has a non-empty employee id. The answer comes back
	 * later through onSuccess.
	 */
	private void getMemberBasicInfo(){
		UserObj user = getUserData();
		if(user!=null){
			String employeeid = user.getEmployeeid();
			if(!TextUtils.isEmpty(employeeid)){
				BaseAsyncTask<MemberBasicInfo> task = new BaseAsyncTask<MemberBasicInfo>(
						this, MemberBasicInfo.class,InterfaceFinals.GETMEMBERBASICINFO) ;
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("beanName", "appmoreservice");
				param.put("methodName", "getMemberBasicInfo");
				param.put("employeeid", employeeid);
				task.execute(param);
			}
		}
	}
    
	@Override
	public void OnGestureFinish(boolean success,String key) {
		if("1".equals(type)){
			if(success){
				//解锁
				getMemberBasicInfo();
				// finish is called right after the asynchronous request starts, without waiting
				// for onSuccess.
				finish();
			}else{
				if(count==0){
					DialogUtil.getAlertNoTitleDialog(this, getResString(R.string.ui_pleaseReLogin),
							getResString(R.string.ui_comfirm), "", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									PrefUtil.setPreferences(GesturesActivity.this, "user", null);
									PrefUtil.setPreferences(GesturesActivity.this, "gestures_key", "");
									startActivity(LoginActivity.class);
									finish();
								}
							}, null).show();
				}else{
					// Copies the failed pattern onto gv_top: the lined cycles, the result flag,
					// and for each cycle a hit test at gv's circle centre plus its touched state.
					// gv_top must have at least as many cycles as gv.
					gv_top.setLinedCycles(gv.getLinedCycles());
					gv_top.setResult(success);
					for (int i = 0; i < gv.getCycles().length; i++) {
						gv_top.getCycles()[i].isPointIn(gv.getCycles()[i].getOx(), gv.getCycles()[i].getOy());
						gv_top.getCycles()[i].setOnTouch(gv.getCycles()[i].isOnTouch());
					}
					gv_top.invalidate();
					// Shows the count before it is decremented, so the first failure reports 4.
					tv_gesture_msg_middle.setText(getResString(R.string.ui_PatternPassWordBefor)+count+getResString(R.string.ui_PatternPassWordAfter));
					tv_gesture_forget.setVisibility(View.VISIBLE);
					count--;
				}
			}
		}else{
			// In both setup modes, drawings with fewer than 4 circles are rejected with a length
			// error.
			if (gv.getLinedCycles().size() >= 4) {
				//设置密码
				if("2".equals(type)){
					// The key is each lined cycle's string form joined in drawing order. It is
					// given to gv so the confirmation drawing can be judged, and the success flag
					// in mode 3 carries that judgement.
					StringBuffer gesturesKey = new StringBuffer();
					for (int i = 0; i < gv.getLinedCycles().size(); i++)
						gesturesKey.append(gv.getLinedCycles().get(i));
					gv.setKey(gesturesKey.toString());
					Log.d("44__","第一次密码设置完成。。。。");
					type = "3";
					// Registers the same cancel behaviour again for the confirmation step.
					tv_gesture_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							isOpenCloseGesturesPWD = true;
							startActivity(HomeActivity.class);
						}
					});
					tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step2);
					gv_top.setLinedCycles(gv.getLinedCycles());
					gv_top.setResult(success);
					for (int i = 0; i < gv.getCycles().length; i++) {
						gv_top.getCycles()[i].isPointIn(gv.getCycles()[i].getOx(), gv.getCycles()[i].getOy());
						gv_top.getCycles()[i].setOnTouch(gv.getCycles()[i].isOnTouch());
					}
					Log.d("44__","设置密码完成了哈哈");
					gv_top.invalidate();
				}else{
					if(success){
						// The pattern is saved at once, below. The dialog only returns RESULT_OK
						// to the caller and closes the screen once it is confirmed.
						DialogUtil.getAlertNoTitleDialog(this, getResString(R
								.string.ui_imagelocker_successful123), getResString(R.string.ui_comfirm),
								"", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// 开启手势密码设置成功
										setResult(RESULT_OK);
										finish();
									}
								}, null).show();
						// Stores the key reported by the callback, not the string built in mode 2.
						PrefUtil.setPreferences(this, "gestures_key", key);
					}else{
						// A mismatch keeps mode 3 and shows the forget link, which lets the user
						// restart from step one.
						tv_gesture_msg_middle.setText(R.string.ui_imagelocker_draw_step2_err);
						tv_gesture_forget.setVisibility(View.VISIBLE);
					}
				}
			}else{
				tv_gesture_msg_bottom.setText(R.string.ui_imagelocker_length_err);
			}
		}
		// One second after every gesture, the middle prompt is reset for the current mode and the
		// bottom error is cleared, including after a success that is closing the screen.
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
		}, 1000);
		
	}
	/**
	 * Back does nothing here, so the screen can only be left through its own buttons or dialogs.
	 */
	@Override
	public void onBackPressed() {
	}

}
