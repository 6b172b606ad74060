/*
 * Picks a new profile photo and returns it to the calling screen as an activity result. The user
 * either chooses an album image or takes a picture. Either result comes back through
 * onActivityResult and is handed to PhotoUtils for cropping, and the crop result fills the preview
 * and mUserPhoto. OK returns that bitmap under the "UserPhoto" extra, and Cancel returns null
 * under the same key. Both set RESULT_OK, so the caller has to check the extra rather than the
 * result code to tell them apart.
 */
package cn.obnetia.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.FileUtils;
import cn.obnetia.util.PhotoUtils;
import cn.obnetia.view.HeaderLayout;

public class EditUserDataPhotoActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnOk, mBtnCancel;
	private HeaderLayout mHeaderLayout;
	private ImageView mIvUserPhoto;
	private LinearLayout mLayoutSelectPhoto, mLayoutTakePicture;
	/**
	 * Stays null until a crop succeeds, so pressing OK before any crop sends null, just as Cancel
	 * does.
	 */
	private Bitmap mUserPhoto;
	/**
	 * Set by takePicture in onClick and kept until the camera result arrives, so that the crop
	 * reads the file from this path.
	 */
	private String mTakePicturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_userprofile_editphoto);
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mBtnOk = (Button) findViewById(R.id.edit_userprofile_editphoto_btn_ok);
		mBtnCancel = (Button) findViewById(R.id.edit_userprofile_editphoto_btn_cancel);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_userprofile_editphoto_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mIvUserPhoto = (ImageView) findViewById(R.id.edit_userprofile_editphoto_iv_userphoto);
		mLayoutSelectPhoto = (LinearLayout) findViewById(R.id.edit_userprofile_editphoto_layout_selectphoto);
		mLayoutTakePicture = (LinearLayout) findViewById(R.id.edit_userprofile_editphoto_layout_takepicture);
	}

	@Override
	protected void initEvents() {
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mLayoutSelectPhoto.setOnClickListener(this);
		mLayoutTakePicture.setOnClickListener(this);
	}

	private void init() {
		mHeaderLayout.setDefaultTitle("上传头像", null);
		// A sex value of 1 gets the male placeholder; any other value, including 0, gets the
		// female one.
		if (mApplication.getSelfUserInfo().getUserSex() == 1) {
			mIvUserPhoto.setImageResource(R.drawable.ic_common_def_male_header);
		} else {
			mIvUserPhoto.setImageResource(R.drawable.ic_common_def_female_header);
		}
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes form a chain: album and camera results each start a crop, and the crop
		// result fills the preview. Other request codes are ignored.
		switch (requestCode) {
		case PhotoUtils.INTENT_REQUEST_CODE_ALBUM:
			if (data != null && resultCode == Activity.RESULT_OK) {
				if (data.getData() != null) {
					// Only the album path requires the SD card before cropping; the camera path
					// has no such check.
					if (!FileUtils.isSdcardExist()) {
						showCustomToast("SD卡不可用,请检查");
					} else {
						Uri uri = data.getData();
						PhotoUtils.cropUserPhoto(this, this, uri);
					}
				}
			}
			break;
		case PhotoUtils.INTENT_REQUEST_CODE_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// Crops from the stored path; the camera result's intent is not read.
				PhotoUtils.cropUserPhoto(this, this, mTakePicturePath);
			}
			break;
		case PhotoUtils.INTENT_REQUEST_CODE_CROP:
			if (resultCode == Activity.RESULT_OK) {
				// The cropped bitmap is read from the "data" extra. When it is null, the preview
				// keeps its previous image.
				mUserPhoto = data.getParcelableExtra("data");
				if (mUserPhoto != null) {
					mIvUserPhoto.setImageBitmap(mUserPhoto);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_userprofile_editphoto_layout_selectphoto:
			PhotoUtils.selectPhoto(this);
			break;
		case R.id.edit_userprofile_editphoto_layout_takepicture:
			mTakePicturePath = PhotoUtils.takePicture(this);
			break;
		case R.id.edit_userprofile_editphoto_btn_ok:
			ConfirmUserPhoto(mUserPhoto);
			break;
		case R.id.edit_userprofile_editphoto_btn_cancel:
			ConfirmUserPhoto(null);
			break;
		}
	}

	/**
	 * Both buttons end here with RESULT_OK, carrying either the cropped bitmap or null.
	 */
	private void ConfirmUserPhoto(Bitmap userPhoto) {
		Intent intent = new Intent();
		intent.putExtra("UserPhoto", userPhoto);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
