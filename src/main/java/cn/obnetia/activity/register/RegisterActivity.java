/*
 * Runs registration as RegisterStep pages on a ViewFlipper, with mCurrentStepIndex as the shared
 * position; showStep keeps the flipper, header title and next button's label in line with it. Next
 * validates the current step, then either lets it do its work, which calls next() on success, or
 * moves on at once when it is unchanged. Previous and Back go one step back and leave from the
 * first step. Photo picks come back through onActivityResult to the photo step, and the getters
 * let the steps read each other's values.
 */
package cn.obnetia.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.FileUtils;
import cn.obnetia.util.PhotoUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HeaderLayout;

/**
 * 注册: phone → code → password → nickname and sex → birthday → photo, one page of the flipper
 * each. The last page submits everything and returns RESULT_OK with the phone and password.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		RegisterStep.onNextActionListener {

	/**
	 * One title per step, indexed like mSteps and the flipper's children.
	 */
	private static final String[] TITLES = { "填写手机号码", "填写验证码", "设置密码", "填写基本资料",
			"选择生日", "设置头像" };

	private HeaderLayout mHeaderLayout;
	private ViewFlipper mVfFlipper;
	private Button mBtnPrevious;
	private Button mBtnNext;

	private StepPhone mStepPhone;
	private StepVerify mStepVerify;
	private StepSetPwd mStepSetPwd;
	private StepBaseInfo mStepBaseInfo;
	private StepBirthday mStepBirthday;
	private StepPhoto mStepPhoto;
	private RegisterStep[] mSteps;
	private int mCurrentStepIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		initEvents();
		showStep(0);
	}

	@Override
	protected void onDestroy() {
		// Without this the verify step's countdown would keep posting to a destroyed screen.
		mStepVerify.handler.removeMessages(0);// 停止倒计时
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.reg_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mVfFlipper = (ViewFlipper) findViewById(R.id.reg_vf_viewflipper);
		mBtnPrevious = (Button) findViewById(R.id.reg_btn_previous);
		mBtnNext = (Button) findViewById(R.id.reg_btn_next);

		// The flipper's pages are in this order.
		mStepPhone = new StepPhone(this, mVfFlipper.getChildAt(0));
		mStepVerify = new StepVerify(this, mVfFlipper.getChildAt(1));
		mStepSetPwd = new StepSetPwd(this, mVfFlipper.getChildAt(2));
		mStepBaseInfo = new StepBaseInfo(this, mVfFlipper.getChildAt(3));
		mStepBirthday = new StepBirthday(this, mVfFlipper.getChildAt(4));
		mStepPhoto = new StepPhoto(this, mVfFlipper.getChildAt(5));
		mSteps = new RegisterStep[] { mStepPhone, mStepVerify, mStepSetPwd, mStepBaseInfo,
				mStepBirthday, mStepPhoto };
	}

	@Override
	protected void initEvents() {
		mBtnPrevious.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		for (RegisterStep step : mSteps) {
			step.setOnNextActionListener(this);
		}
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	private void showStep(int index) {
		mCurrentStepIndex = index;
		mVfFlipper.setDisplayedChild(index);
		mHeaderLayout.setDefaultTitle(TITLES[index], null);
		// Only the last step, index 5, shows 注册; the others show 下一步.
		mBtnNext.setText(index == mSteps.length - 1 ? "注册" : "下一步");
		if (mSteps[index] == mStepPhoto) {
			// The default photo is set each time the photo page is shown.
			mStepPhoto.setUserDefaultPhoto();
		}
	}

	/** A step's doNext() succeeded. After the phone step that means a code was sent. */
	@Override
	public void next() {
		if (mSteps[mCurrentStepIndex] == mStepPhone) {
			// The verify step gets the number the code went to.
			mStepVerify.onCodeSent(getPhoneNumber());
		}
		showStep(mCurrentStepIndex + 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reg_btn_previous:
				onBackPressed();
				break;
			case R.id.reg_btn_next:
				RegisterStep step = mSteps[mCurrentStepIndex];
				if (step.validate()) {
					// An unchanged step that its doNext() already accepted is not sent again.
					if (mCurrentStepIndex == mSteps.length - 1 || step.isChange()) {
						step.doNext();
					} else {
						// Going back to the phone page and pressing next without editing goes to
						// the code page without requesting another code.
						showStep(mCurrentStepIndex + 1);
					}
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// From step 3 this shows step 2; from step 0 the activity finishes with no result.
		if (mCurrentStepIndex > 0) {
			showStep(mCurrentStepIndex - 1);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled album, camera or crop screen changes nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case PhotoUtils.INTENT_REQUEST_CODE_ALBUM:
				// An album result may carry no Uri; then nothing happens.
				if (data != null && data.getData() != null) {
					if (!FileUtils.isSdcardExist()) {
						showCustomToast("SD卡不可用,请检查");
					} else {
						PhotoUtils.cropUserPhoto(this, this, data.getData());
					}
				}
				break;
			case PhotoUtils.INTENT_REQUEST_CODE_CAMERA:
				// The camera wrote its picture to the path the photo step chose before opening it.
				PhotoUtils.cropUserPhoto(this, this, mStepPhoto.getTakePicturePath());
				break;
			case PhotoUtils.INTENT_REQUEST_CODE_CROP:
				// The cropped image arrives as the "data" extra.
				mStepPhoto.setUserPhoto(data.getParcelableExtra("data"));
				break;
		}
	}

	public int getSex() {
		return mStepBaseInfo.getSex();
	}

	public String getPhoneNumber() {
		return mStepPhone.getPhoneNumber();
	}

	public String getPwd() {
		return mStepSetPwd.getPwd();
	}

	public String getNike() {
		return mStepBaseInfo.getNike();
	}

	public String GetBirthday() {
		return mStepBirthday.getBirthday();
	}

	public String GetVerifyCode() {
		return mStepVerify.getVerifyCode();
	}

	// Public, so that the steps can use them.
	@Override
	public void putAsyncTask(AsyncTask<Void, Void, XmlResult> asyncTask) {
		super.putAsyncTask(asyncTask);
	}

	@Override
	public void showLoadingDialog(String text) {
		super.showLoadingDialog(text);
	}

	@Override
	public void dismissLoadingDialog() {
		super.dismissLoadingDialog();
	}

	@Override
	public void showCustomToast(String text) {
		super.showCustomToast(text);
	}
}
