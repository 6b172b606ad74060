/*
 * Shows a dialog with one user's avatar, nick with id, gender badge and age above a text box, and
 * hands back whatever is typed into the box. The constructor inflates the layout and looks up
 * every view, so init can only run after construction. init fills the user fields, sets both
 * buttons and the title, then restyles the first button. The avatar is set up in stages: first the
 * gender default image, then any bitmap getUrlImage returns straight away, then a SetUrlImage call
 * with the same folder and sex.
 */
package cn.obnetia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.view.HandyTextView;

public class SendUserMessageDialog extends BaseDialog {

	private ImageView mIvAvatar;
	private HandyTextView mHtvNike;
	private ImageView mIvGender;
	private HandyTextView mHtvAge;
	private LinearLayout mLayoutGender;
	private EditText mEtMessage;

	public SendUserMessageDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.include_dialog_sendmessage);
		// These lookups follow setDialogContentView, which supplies the layout holding these ids.
		mIvAvatar = (ImageView) findViewById(R.id.dialog_sendmessage_iv_avatar);
		mHtvNike = (HandyTextView) findViewById(R.id.dialog_sendmessage_htv_nike);
		mIvGender = (ImageView) findViewById(R.id.dialog_sendmessage_iv_gender);
		mHtvAge = (HandyTextView) findViewById(R.id.dialog_sendmessage_htv_age);
		mLayoutGender = (LinearLayout) findViewById(R.id.dialog_sendmessage_layout_gender);
		mEtMessage = (EditText) findViewById(R.id.dialog_sendmessage_edittext_message);
	}

	public void init(SquareByUserInfo people, BaseApplication mApplication, CharSequence text1, DialogInterface.OnClickListener listener1, CharSequence text2, DialogInterface.OnClickListener listener2) {
		setUserInfo(people, mApplication);
		setButton(text1, listener1, text2, listener2);
		setTitle("发送站内信");
		setButton1Background(R.drawable.btn_default_popsubmit);
	}

	private void setUserInfo(SquareByUserInfo people, BaseApplication mApplication) {
		// If getUrlImage returns null, this gender default image is the one left in place.
		mIvAvatar.setImageResource(people.getGenderPhotoId());
		Bitmap bitmap = mApplication.getUrlImage(people.getAvatarFolder(), people.getUserSex(), false);
		if (bitmap != null) {
			mIvAvatar.setImageBitmap(bitmap);
		}
		mApplication.SetUrlImage(people.getAvatarFolder(), people.getUserSex(), mIvAvatar, true);
		// A null nick shows as "null". For example, nick "Ann" with id "123"
		// shows as "Ann(123)".
		mHtvNike.setText(people.getNick() + "(" + people.getLiaoLiaoId() + ")");
		mLayoutGender.setBackgroundResource(people.getGenderBgId());
		mIvGender.setImageResource(people.getGenderId());
		// Concatenating with "" turns the int into text, so an age of 25 shows as "25".
		mHtvAge.setText(people.getUserAge() + "");
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	/**
	 * Sets only the first button and leaves the second as it was.
	 */
	public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setButton1(text, listener);
	}

	/**
	 * Returns the box content as typed, with no trimming; an empty box gives "".
	 */
	public String getMessageContent() {
		return mEtMessage.getText().toString();
	}

	/**
	 * Sets the first button and then the second; init uses this form.
	 */
	public void setButton(CharSequence text1, DialogInterface.OnClickListener listener1, CharSequence text2, DialogInterface.OnClickListener listener2) {
		super.setButton1(text1, listener1);
		super.setButton2(text2, listener2);
	}
}
