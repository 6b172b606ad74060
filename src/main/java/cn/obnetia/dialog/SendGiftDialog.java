/*
 * Asks the user to confirm giving a gift to another user. It shows the gift's animated picture, a
 * line naming the gift and recipient, and the price. The constructor inflates the layout and sets
 * the GIF view's size and image type. init then sets both buttons, the title and the first
 * button's background, loads the gift picture and fills the texts.
 */
package cn.obnetia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.entity.Gift;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.TextUtils;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.liao.GifView;

/**
 * 发送礼物的对话框
 */

public class SendGiftDialog extends BaseDialog {

	GifView mGifView;
	HandyTextView mHtvGiftName;
	HandyTextView mHtvGiftCost;
	
	
	public SendGiftDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.include_dialog_sendgift);
		
		mGifView = (GifView)findViewById(R.id.dialog_sendgift_gv_gift);
		mGifView.setShowDimension(100, 100);
		mGifView.setGifImageType(GifView.GifImageType.COVER);
		
		mHtvGiftName = (HandyTextView)findViewById(R.id.dialog_sendgift_htv_name);
		mHtvGiftCost = (HandyTextView)findViewById(R.id.dialog_sendgift_htv_cost);
	}
	
	/**
	 * Only the recipient's nick is read from people, and mApplication is used only to load the
	 * gift picture into mGifView.
	 */
	public void init(SquareByUserInfo people,Gift gift,BaseApplication mApplication, CharSequence text1, DialogInterface.OnClickListener listener1,CharSequence text2, DialogInterface.OnClickListener listener2) {
		
		setButton(text1, listener1, text2, listener2);
		setTitle("赠送礼物");
		setButton1Background(R.drawable.btn_default_popsubmit);
		
		mApplication.SetUrlGif(gift.GiftPic,mGifView);
		
		mHtvGiftName.setText("将"+gift.GiftName+"赠送给"+people.getNick());
		// The price is formatted by GetUserBiStr with 0 as its second argument, the same call the
		// call dialog uses for its charge text.
		mHtvGiftCost.setText(TextUtils.GetUserBiStr(gift.GiftPrice, 0));
	}

	@Override
	public void setTitle(CharSequence text) {
		super.setTitle(text);
	}

	public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setButton1(text, listener);
		
	}

	public void setButton(CharSequence text1, DialogInterface.OnClickListener listener1, CharSequence text2,
			DialogInterface.OnClickListener listener2) {
		super.setButton1(text1, listener1);
		super.setButton2(text2, listener2);
	}
}
