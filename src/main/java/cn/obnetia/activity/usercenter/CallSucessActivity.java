/*
 * Shows an outgoing-call screen for the person passed as the "entity_people" extra and counts down
 * from 30 once per second through a Handler. A PhoneStateListener registered at start watches the
 * call state: when the phone reaches the ringing state, it marks the call as successful and closes
 * the screen. If the countdown runs out first, a failure toast is shown and the screen closes.
 * onDestroy stops pending ticks and unregisters the listener.
 */
package cn.obnetia.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.entity.UserDataChangeFlag;

/**
 * 呼叫成功界面
 * 
 */
public class CallSucessActivity extends BaseActivity {
	// 组件
	ImageView mIvPhoto;// 头像
	TextView mTvNike;// 昵称
	TextView mTvTime;// 计时veiw
	// 数据
	SquareByUserInfo userInfo;
	/**
	 * The first tick comes one second after initDatas and shows 29. When the value is 1, the next
	 * tick shows 0 and finishes, so the timeout is about 30 seconds.
	 */
	private int mCallWaitTime = 30;// 呼叫成功后的等待时间
	boolean IsCallSuccess = false;
	private OnePhoneStateListener mPhoneStateListener;// 界面销毁时注销

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callsucess);
		userInfo = getIntent().getParcelableExtra("entity_people");
		initViews();
		initEvents();
		initDatas();
	}

	@Override
	protected void initViews() {
		mIvPhoto = (ImageView) findViewById(R.id.callsucess_iv_photo);
		mTvNike = (TextView) findViewById(R.id.callsucess_tv_nike);
		mTvTime = (TextView) findViewById(R.id.callsucess_tv_time);
	}

	@Override
	protected void initEvents() {
		createPhoneListener();
	}

	/**
	 * The back key is ignored, so the screen closes only by ringing, timeout or destruction.
	 */
	@Override
	public void onBackPressed() {
		return;
	}
	
	protected void initDatas() {
		// The avatar is requested only when the folder string is non-empty.
		if (!userInfo.getAvatarFolder().equals("")) {
			mApplication.SetUrlImage(userInfo.getAvatarFolder(), userInfo.getUserSex(), mIvPhoto, false);
		}
		mTvNike.setText("正在呼叫" + userInfo.getNick() + "(" + userInfo.getLiaoLiaoId() + ")");
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once IsCallSuccess is set, the handler stops rescheduling, which ends the countdown.
			if (!IsCallSuccess) {
				if (mCallWaitTime > 1) {
					mCallWaitTime--;
					mTvTime.setText(mCallWaitTime + "");
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					mTvTime.setText("0");
					showLongToast("呼叫失败，请重新发起呼叫");
					finish();
				}
			}
		}
	};

	public void createPhoneListener() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneStateListener = new OnePhoneStateListener();
		telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onDestroy() {
		// Removing pending tick messages stops the handler from updating views or calling finish
		// after the activity is gone.
		handler.removeMessages(0);// 停止倒计时
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	class OnePhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// Only the ringing state is handled; every other state is passed to the superclass
			// unchanged.
			case TelephonyManager.CALL_STATE_RINGING:// 响铃,一般是这状态
				IsCallSuccess = true;
				finish();
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}

}
