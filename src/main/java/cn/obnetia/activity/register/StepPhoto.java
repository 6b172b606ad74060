/*
 * Runs the last registration step, where the user may pick or shoot an avatar and then submits the
 * collected registration data. Clicks on the two layouts hand off to PhotoUtils to select or
 * capture an image, and setUserPhoto receives the resulting bitmap. doNext posts the phone number,
 * password, nickname, sex, birthday, code and channel id read from the activity. It uploads the
 * avatar only after a 200 reply, and on success returns the credentials to the caller and finishes
 * the activity.
 */
package cn.obnetia.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnetia.R;
import cn.obnetia.util.FileUtils;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.PhotoUtils;
import cn.obnetia.util.XmlResult;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class StepPhoto extends RegisterStep implements View.OnClickListener {

	private ImageView mIvUserPhoto;
	private LinearLayout mLayoutSelectPhoto,mLayoutTakePicture;
	/** 拍摄图片路径 */
	private String mTakePicturePath;
	/** 用户头像 */
	private Bitmap mUserPhoto;
	/**
	 * Guards setUserDefaultPhoto so the default header is applied only on its first call.
	 */
	private boolean IsSetDefaultPhoto = false;
	
	public StepPhoto(RegisterActivity activity, View contentRootView) {
		super(activity, contentRootView);
	}

	public void setUserDefaultPhoto(){
		if(IsSetDefaultPhoto==false){
			// Sex 1 gets the male image; any other value, including 0, gets the female one.
			if (mActivity.getSex() == 1) {//男
				mIvUserPhoto.setImageResource(R.drawable.ic_common_def_male_header);
			} else {
				mIvUserPhoto.setImageResource(R.drawable.ic_common_def_female_header);
			}
			IsSetDefaultPhoto = true;
		}
	}

	public void setUserPhoto(Bitmap bitmap) {
		if(bitmap!=null) {
			mUserPhoto = bitmap;
			mIvUserPhoto.setImageBitmap(mUserPhoto);
		}
		else {
			// A null bitmap clears any earlier photo, so doNext skips the avatar upload, and the
			// view falls back to the default header for the sex.
			showCustomToast("未获取到图片");
			mUserPhoto = null;
			if (mActivity.getSex() == 1) {//男
				mIvUserPhoto.setImageResource(R.drawable.ic_common_def_male_header);
			} else {
				mIvUserPhoto.setImageResource(R.drawable.ic_common_def_female_header);
			}
		}
	}

	public String getTakePicturePath() {
		return mTakePicturePath;
	}

	@Override
	public void initViews() {
		mIvUserPhoto = (ImageView) findViewById(R.id.reg_photo_iv_userphoto);
		mLayoutSelectPhoto = (LinearLayout) findViewById(R.id.reg_photo_layout_selectphoto);
		mLayoutTakePicture = (LinearLayout) findViewById(R.id.reg_photo_layout_takepicture);
	}

	@Override
	public void initEvents() {
		mLayoutSelectPhoto.setOnClickListener(this);
		mLayoutTakePicture.setOnClickListener(this);
	}

	
	@Override
	public boolean validate() {
		// The photo is optional, so this step never blocks submission.
		return true;
	}

	@Override
	public void doNext() {
		putAsyncTask(new AsyncTask<Void,Void,XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在提交注册信息,请稍后...");
			}
			@Override
			protected XmlResult doInBackground(Void... params) {
				XmlResult xr = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("PhoneNum", mActivity.getPhoneNumber());
					parms.put("Pwd", mActivity.getPwd());
					parms.put("Nick", mActivity.getNike());
					parms.put("UserSex", String.valueOf(mActivity.getSex()));
					parms.put("birthday", mActivity.GetBirthday());
					parms.put("pincode", mActivity.GetVerifyCode());
                    parms.put("ChannelId", FileUtils.LoadChannelID(mActivity));
					// The registration reply alone decides the result that goes to onPostExecute.
					InputStream is = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_reg_reg, parms,true);
					xr = new XmlResult(is);
					//上传头像
					if(xr.GetResultState() == 200&&mUserPhoto!=null){
						// 账号已注册成功: 头像保存或上传出错也不改变注册结果
						try {
							// The bitmap is written to a file first because the upload call takes
							// a File; the file is deleted once the upload returns.
							String photoPath = PhotoUtils.savePhotoToSDCard(mUserPhoto);
							File f = new File(photoPath);
							Map<String, String> parms2 = new HashMap<String, String>();
							HttpUtils.DoHttpPost(mApplication,HttpUrls.web_url_uploadavatar, parms2, f);
							f.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// A failure before or while parsing the registration reply yields null, which
					// is reported as an error toast.
					e.printStackTrace();
					xr = null;
				}
				return xr;
			}
			@Override
			protected void onPostExecute(XmlResult xr) {
				super.onPostExecute(xr);
				dismissLoadingDialog();
				if(xr == null) {
					showCustomToast("操作出错");
				}
				else if (xr.GetResultState() == 200) {
					// On RESULT_OK the caller receives a flag, the phone number as the user name,
					// and the password for the new account.
					Intent intent = new Intent();
					intent.putExtra("LoginSuess", true);
					intent.putExtra("UserName", mActivity.getPhoneNumber());
					intent.putExtra("UserPwd", mActivity.getPwd());
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
				}
				else {
					showCustomToast(xr.GetResultMsg());
				}
			}
		});
	}

	@Override
	public boolean isChange() {
		// Always false, so this step never reports unsaved edits.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reg_photo_layout_selectphoto:
				PhotoUtils.selectPhoto(mActivity);
				break;
			case R.id.reg_photo_layout_takepicture:
				// The returned path is kept so the captured image can be found later through
				// getTakePicturePath.
				mTakePicturePath = PhotoUtils.takePicture(mActivity);
				break;
		}
	}

}
