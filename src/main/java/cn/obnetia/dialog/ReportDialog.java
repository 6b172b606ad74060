/*
 * Collects a report against a user. It shows the user's avatar, nick with id, gender badge and
 * age, along with a spinner of six fixed reasons and a free-text box. After construction, init
 * fills the user views and both buttons and sets the title and the first button's background. A
 * button listener can then read the chosen reason through getReportTitle and the typed text
 * through getReportContent.
 */
package cn.obnetia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.view.HandyTextView;

/**
 * 举报对话框
 */

public class ReportDialog extends BaseDialog {

	/**
	 * Reason labels shown in the spinner in this order. getReportTitle returns the selected label
	 * as a string, so editing an entry changes the text it returns.
	 */
	String mReportTitles[] = {"色情交易", "头像、资料虚假或冒用", "提供虚假认证资料", "骚扰广告", "诈骗钱财、虚假中奖信息", "其他理由"};
	
	private ImageView mIvAvatar;
	private HandyTextView mHtvNike;
	private ImageView mIvGender;
	private HandyTextView mHtvAge;
	
	private LinearLayout	mLayoutGender; 
	
	private EditText mEtContent;
	private Spinner mSpinnerTitle;
	
	/**
	 * Sets the content view before looking up views, then fills the reason spinner from
	 * mReportTitles.
	 */
	public ReportDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.include_dialog_report);
		mIvAvatar = (ImageView)findViewById(R.id.dialog_report_iv_avatar);
		mHtvNike = (HandyTextView)findViewById(R.id.dialog_report_htv_nike);
		mIvGender = (ImageView)findViewById(R.id.dialog_report_iv_gender);
		mHtvAge = (HandyTextView)findViewById(R.id.dialog_report_htv_age);
		mLayoutGender = (LinearLayout)findViewById(R.id.dialog_report_layout_gender);
		
		mEtContent = (EditText)findViewById(R.id.dialog_report_edittext_content);
		mSpinnerTitle = (Spinner)findViewById(R.id.dialog_report_spinner_title);
		
		// The array adapter wraps mReportTitles with the platform's simple spinner item layout.
		ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mReportTitles);
		
		mSpinnerTitle.setAdapter(titleAdapter);
		
	}
	
	public void init(SquareByUserInfo people, BaseApplication mApplication,CharSequence text1, DialogInterface.OnClickListener listener1,CharSequence text2, DialogInterface.OnClickListener listener2) {
		setUserInfo(people, mApplication);
		setButton(text1, listener1, text2, listener2);
		setTitle("举报拉黑");
		setButton1Background(R.drawable.btn_default_popsubmit);
	}
	
	/**
	 * Uses the same avatar sequence as the call dialog: placeholder, then the cached bitmap when
	 * present, then SetUrlImage on the view. The age is concatenated with "" so setText receives
	 * text rather than a resource id.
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
		mHtvAge.setText(people.getUserAge()+"");
	}

	@Override
	public void setTitle(CharSequence text) {
		super.setTitle(text);
	}

	public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setButton1(text, listener);
		
	}
	
	/**
	 * Returns whatever is in the text box, which is an empty string when nothing was typed.
	 */
	public String getReportContent(){
		return mEtContent.getText().toString();
	}
	
	/**
	 * Reads the label at the spinner's selected position from its adapter and converts it to a
	 * string.
	 */
	public String getReportTitle(){
		return mSpinnerTitle.getAdapter().getItem(mSpinnerTitle.getSelectedItemPosition()).toString();
	}

	public void setButton(CharSequence text1, DialogInterface.OnClickListener listener1, CharSequence text2,
			DialogInterface.OnClickListener listener2) {
		
		super.setButton1(text1, listener1);
		super.setButton2(text2, listener2);
	}
}
