/*
 * Shows a call-user confirmation dialog filled from a SquareByUserInfo: avatar, nick with id,
 * gender badge, age, city and per-minute charge. The constructor inflates the layout and looks up
 * the views, so init must run after construction and before the dialog is shown. init fills the
 * views, then sets both buttons, the title and the first button's background.
 */
package cn.obnetia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.TextUtils;
import cn.obnetia.view.HandyTextView;

/**
 * 呼叫用户对话框
 */

public class CallUserDialog extends BaseDialog {

	private ImageView mIvAvatar;
	private HandyTextView mHtvNike;
	private ImageView mIvGender;
	private HandyTextView mHtvAge;
	private HandyTextView mHtvCityName;
	private HandyTextView mHtvUserCharge;
	
	private LinearLayout	mLayoutGender; 
	
	/**
	 * setDialogContentView must come before the findViewById calls, since the lookups search the
	 * layout it installs.
	 */
	public CallUserDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.include_dialog_calluser);
		mIvAvatar = (ImageView)findViewById(R.id.dialog_calluser_iv_avatar);
		mHtvNike = (HandyTextView)findViewById(R.id.dialog_calluser_htv_nike);
		mIvGender = (ImageView)findViewById(R.id.dialog_calluser_iv_gender);
		mHtvAge = (HandyTextView)findViewById(R.id.dialog_calluser_htv_age);
		mHtvCityName = (HandyTextView)findViewById(R.id.dialog_calluser_htv_cityname);
		mHtvUserCharge = (HandyTextView)findViewById(R.id.dialog_calluser_htv_usercharge);
		mLayoutGender = (LinearLayout)findViewById(R.id.dialog_calluser_layout_gender);
	}
	
	public void init(SquareByUserInfo people, BaseApplication mApplication,CharSequence text1, DialogInterface.OnClickListener listener1,CharSequence text2, DialogInterface.OnClickListener listener2) {
		setUserInfo(people, mApplication);
		setButton(text1, listener1, text2, listener2);
		setTitle("呼叫用户");
		setButton1Background(R.drawable.btn_default_popsubmit);
	}
	
	/**
	 * The avatar is set in three steps: the placeholder first, then the cached bitmap if
	 * getUrlImage returns one, then a SetUrlImage call on the same view.
	 */
	private void setUserInfo(SquareByUserInfo people,BaseApplication mApplication) {
		mIvAvatar.setImageResource(people.getGenderPhotoId());
		Bitmap bitmap = mApplication.getUrlImage(people.getAvatarFolder(), people.getUserSex(), false);
		if (bitmap != null)
			mIvAvatar.setImageBitmap(bitmap);
		mApplication.SetUrlImage(people.getAvatarFolder(), people.getUserSex(), mIvAvatar, true);
		mHtvNike.setText(people.getNick() + "(" + people.getLiaoLiaoId() + ")");
		mLayoutGender.setBackgroundResource(people.getGenderBgId());
		mIvGender.setImageResource(people.getGenderId());
		// Appending "" turns the int age into text. Passing the int itself would make setText
		// treat it as a string resource id.
		mHtvAge.setText(people.getUserAge()+"");
		mHtvCityName.setText(people.getCityName());
		// The charge is formatted by GetUserBiStr with 0 as its second argument and followed by a
		// per-minute suffix.
		mHtvUserCharge.setText(TextUtils.GetUserBiStr(people.getUserCharge(), 0) + "/分钟");
	}

	@Override
	public void setTitle(CharSequence text) {
		super.setTitle(text);
	}

	/**
	 * Sets only the first button; the two-argument overload sets both.
	 */
	public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setButton1(text, listener);
		
	}

	public void setButton(CharSequence text1, DialogInterface.OnClickListener listener1, CharSequence text2,
			DialogInterface.OnClickListener listener2) {
		super.setButton1(text1, listener1);
		super.setButton2(text2, listener2);
	}
}
