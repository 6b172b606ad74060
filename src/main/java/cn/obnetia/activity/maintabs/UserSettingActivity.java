/*
 * Shows the signed-in user's personal center: a profile header, feed text, charge rate,
 * Miandarao/Fangdian state and call-time tip, plus rows that open other screens. onCreate binds
 * the views and routes each row's click to onClick, which starts another activity, opens a dialog,
 * or starts a background request. Server state comes from LoadUserState. Its result fills the tip
 * texts and decides which of the two Miandarao rows is shown. It runs after a dialog succeeds,
 * after the Tonghuashiduan editor returns OK, after a charge change, and from loadUserData, which
 * UserDataChange calls when the login or user data changes.
 */
package cn.obnetia.activity.maintabs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.activity.AboutTabsActivity;
import cn.obnetia.activity.LoginActivity;
import cn.obnetia.activity.WelcomeLoginActivity;
import cn.obnetia.activity.chargecenter.ChargeActivity;
import cn.obnetia.activity.usercenter.CallRecordActivity;
import cn.obnetia.activity.usercenter.ChangePwdActivity;
import cn.obnetia.activity.usercenter.EditUserDataActivity;
import cn.obnetia.activity.usercenter.EditUserDataTonghuashiduanActivity;
import cn.obnetia.activity.usercenter.GiftRecordActivity;
import cn.obnetia.activity.usercenter.MoodPostActivity;
import cn.obnetia.activity.usercenter.TixianActivity;
import cn.obnetia.activity.usercenter.UserSettingUserAccountActivity;
import cn.obnetia.activity.usercenter.UserSettingUserDianliaoActivity;
import cn.obnetia.adapter.SimpleListDialogAdapter;
import cn.obnetia.dialog.SimpleListDialog;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.CommondDialog;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.TextUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 * 
 */
public class UserSettingActivity extends TabItemActivity implements
		View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The login
	 * screen is started with -1, so these must stay distinct from -1 and from each other.
	 */
	private static final int RESULT_EDITUSERDATA = 1;
	private static final int RESULT_FEED = 2;
	private static final int RESULT_TONGHUASHIDUAN = 3;

	private RelativeLayout mLayoutAbout;
	// mLayoutLoginout 退出登录
	private RelativeLayout mLayoutLoginout, mLayoutChangePwd, mLayoutFeed,
			mLayoutMiandarao, mLayoutQuxiaoMiandarao, mLayoutTonghuashiduan,
			mLayoutShoufeibiaozhun, mLayoutZhanghuXinxi, mLayoutDianliaoxinxi,
			mLayoutDynamic, mLayoutFangdian;
	private LinearLayout mLayoutCharge;
	private HandyTextView mHtvFeed, mHtvShoufeibiaozhunTip,
			mHtvTonghuashiduanTip, mHtvFangdianTip;

	private RelativeLayout mLayoutCallRecord, mLayoutTixian,
			mLayoutGiftSendRecord, mLayoutGiftReceiveRecord;

	private RelativeLayout mLayoutHeader;
	private ImageView mIvUserHeader;
	private LinearLayout mLayoutUserGender;
	private ImageView mIvUserGender;
	private HandyTextView mHtvUserNike, mHtvUserAge;
	private CommondDialog mCommondDialog;
	private SimpleListDialog mSimpleListDialog;
	/**
	 * Sixteen labels for charge levels 0 through 15. The tapped list position is sent as
	 * UserCharge without conversion, so index i must label rate i: tapping the fourth item sends
	 * "3".
	 */
	private String[] mShoufeibiaozhunItems = { TextUtils.GetUserBiStr(0f, 0) + "/分钟",
			TextUtils.GetUserBiStr(1f, 0) + "/分钟", TextUtils.GetUserBiStr(2f, 0) + "/分钟",
			TextUtils.GetUserBiStr(3f, 0) + "/分钟", TextUtils.GetUserBiStr(4f, 0) + "/分钟",
			TextUtils.GetUserBiStr(5f, 0) + "/分钟", TextUtils.GetUserBiStr(6f, 0) + "/分钟",
			TextUtils.GetUserBiStr(7f, 0) + "/分钟", TextUtils.GetUserBiStr(8f, 0) + "/分钟",
			TextUtils.GetUserBiStr(9f, 0) + "/分钟", TextUtils.GetUserBiStr(10f, 0) + "/分钟",
			TextUtils.GetUserBiStr(11f, 0) + "/分钟", TextUtils.GetUserBiStr(12f, 0) + "/分钟",
			TextUtils.GetUserBiStr(13f, 0) + "/分钟", TextUtils.GetUserBiStr(14f, 0) + "/分钟",
			TextUtils.GetUserBiStr(15f, 0) + "/分钟",};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before initViews looks up ids, and initEvents
		// dereferences the fields initViews assigns, so swapping these calls would throw a
		// NullPointerException.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usersetting);
		initViews();
		initEvents();
		init();
	}

	protected void initViews() {
		mLayoutHeader = (RelativeLayout) findViewById(R.id.userlayout_header);
		mIvUserHeader = (ImageView) findViewById(R.id.userlayout_header_image_img);
		mHtvUserNike = (HandyTextView) findViewById(R.id.userlayout_info_nike);
		mHtvUserAge = (HandyTextView) findViewById(R.id.userlayout_info_age);
		mIvUserGender = (ImageView) findViewById(R.id.userlayout_info_iv_gender);
		mLayoutUserGender = (LinearLayout) findViewById(R.id.user_layout_badgeContainer);

		mLayoutAbout = (RelativeLayout) findViewById(R.id.setting_layout_about);
		mLayoutLoginout = (RelativeLayout) findViewById(R.id.setting_layout_logout);
		mLayoutChangePwd = (RelativeLayout) findViewById(R.id.setting_layout_updatepwd);

		mLayoutFeed = (RelativeLayout) findViewById(R.id.setting_layout_feed_inner);
		mHtvFeed = (HandyTextView) findViewById(R.id.setting_htv_feeddes);
		mLayoutCharge = (LinearLayout) findViewById(R.id.setting_layout_charge);

		mLayoutFangdian = (RelativeLayout) findViewById(R.id.setting_layout_fangdian);
		mHtvFangdianTip = (HandyTextView) findViewById(R.id.setting_htv_fangdian_tip);
		mLayoutMiandarao = (RelativeLayout) findViewById(R.id.setting_layout_miandarao);
		mLayoutQuxiaoMiandarao = (RelativeLayout) findViewById(R.id.setting_layout_quxiaomiandarao);
		mLayoutTonghuashiduan = (RelativeLayout) findViewById(R.id.setting_layout_tonghuashiduan);
		mHtvTonghuashiduanTip = (HandyTextView) findViewById(R.id.setting_htv_tonghuashiduan_tip);
		mLayoutShoufeibiaozhun = (RelativeLayout) findViewById(R.id.setting_layout_shoufeibiaozhun);
		mHtvShoufeibiaozhunTip = (HandyTextView) findViewById(R.id.setting_htv_shoufeibiaozhun_tip);
		mLayoutZhanghuXinxi = (RelativeLayout) findViewById(R.id.setting_layout_zhanghuxinxi);
		mLayoutDianliaoxinxi = (RelativeLayout) findViewById(R.id.setting_layout_dianliaoxinxi);
		mLayoutDynamic = (RelativeLayout) findViewById(R.id.setting_layout_gerendongtai);

		mLayoutCallRecord = (RelativeLayout) findViewById(R.id.setting_layout_tonghuajilu);
		mLayoutTixian = (RelativeLayout) findViewById(R.id.setting_layout_tixian);
		mLayoutGiftSendRecord = (RelativeLayout) findViewById(R.id.setting_layout_giftsendjilu);
		mLayoutGiftReceiveRecord = (RelativeLayout) findViewById(R.id.setting_layout_giftreceivejilu);
	}

	protected void initEvents() {
		mLayoutHeader.setOnClickListener(this);
		mLayoutLoginout.setOnClickListener(this);
		mLayoutAbout.setOnClickListener(this);
		mLayoutChangePwd.setOnClickListener(this);
		mLayoutFeed.setOnClickListener(this);

		mLayoutFangdian.setOnClickListener(this);
		mLayoutMiandarao.setOnClickListener(this);
		mLayoutQuxiaoMiandarao.setOnClickListener(this);
		mLayoutTonghuashiduan.setOnClickListener(this);
		mLayoutShoufeibiaozhun.setOnClickListener(this);
		mLayoutZhanghuXinxi.setOnClickListener(this);
		mLayoutDianliaoxinxi.setOnClickListener(this);
		mLayoutDynamic.setOnClickListener(this);
		mLayoutCharge.setOnClickListener(this);

		mLayoutCallRecord.setOnClickListener(this);
		mLayoutTixian.setOnClickListener(this);
		mLayoutGiftSendRecord.setOnClickListener(this);
		mLayoutGiftReceiveRecord.setOnClickListener(this);
	}

	/**
	 * Empty, but it is also called when the login screen (request -1) returns OK, so anything
	 * added here runs again then.
	 */
	protected void init() {
	}

	/**
	 * 查询个人基本信息
	 */
	public void loadUserData() {
		// When not logged in, the login screen opens with request code -1. Its OK result reaches
		// init in onActivityResult, not this method.
		if (mApplication.getUserIsLogin()) {
			initBaseData();
			LoadUserState();
		} else {
			showCustomToast("您未登录，或者登录超时！");
			startActivityForResult(LoginActivity.class, -1);
		}
	}

	/**
	 * Fills the header from the cached self user info. The gender placeholder photo is set first,
	 * then replaced by a cached bitmap when one is returned, then SetUrlImage is given the view to
	 * load the avatar into.
	 */
	private void initBaseData() {
		mHtvUserNike.setText(mApplication.getSelfUserInfo().getNick() + "(ID:"
				+ mApplication.getSelfUserInfo().getLiaoLiaoId() + ")");
		mHtvUserAge.setText(mApplication.getSelfUserInfo().getUserAge() + "");
		mLayoutUserGender.setBackgroundResource(mApplication.getSelfUserInfo()
				.getGenderBgId());
		mIvUserGender.setImageResource(mApplication.getSelfUserInfo()
				.getGenderId());

		mIvUserHeader.setImageResource(mApplication.getSelfUserInfo()
				.getGenderPhotoId());

		Bitmap bitmap = mApplication.getUrlImage(mApplication
				.getSelfUserInfo().getAvatarFolder(),  mApplication
				.getSelfUserInfo().getUserSex(), false);
		// A null bitmap keeps the gender placeholder set just above.
		if (bitmap != null) {
			mIvUserHeader.setImageBitmap(bitmap);
		}

		 mApplication.SetUrlImage(mApplication
		 .getSelfUserInfo().getAvatarFolder(),  mApplication
		 .getSelfUserInfo().getUserSex(),
		 mIvUserHeader, true);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Each id here has its listener registered in initEvents, so a new
		// row needs both a listener and a case.
		switch (v.getId()) {
		case R.id.userlayout_header:
			startActivityForResult(EditUserDataActivity.class,
					RESULT_EDITUSERDATA);
			break;

		case R.id.setting_layout_feed_inner: // 发表心情
			startActivityForResult(MoodPostActivity.class, RESULT_FEED);
			break;
		case R.id.setting_layout_charge: // 充值中心
			startActivity(ChargeActivity.class);
			break;

		case R.id.setting_layout_fangdian: // 放电
			// A new CommondDialog is built on each click and replaces the previous reference. On
			// success LoadUserState refreshes the rows and tip to match the server. On error the
			// result and class go to ResultHandler. Cancel does nothing. The next two cases follow
			// the same pattern.
			mCommondDialog = new CommondDialog(this, mApplication);
			mCommondDialog.showFangdianDialog(new CommondDialog.OnResultListener() {
				@Override
				public void onOk(XmlResult result, Class<?> cls) {
					LoadUserState();
				}

				@Override
				public void onErr(XmlResult result, Class<?> cls) {
					ResultHandler(result, cls);
				}

				@Override
				public void onCancel() {

				}
			});

			break;
		case R.id.setting_layout_miandarao: // 勿打扰
			mCommondDialog = new CommondDialog(this, mApplication);
			mCommondDialog.showMiandaraoDialog(new CommondDialog.OnResultListener() {
				@Override
				public void onOk(XmlResult result, Class<?> cls) {
					LoadUserState();
				}

				@Override
				public void onErr(XmlResult result, Class<?> cls) {
					ResultHandler(result, cls);
				}

				@Override
				public void onCancel() {

				}
			});
			break;
		case R.id.setting_layout_quxiaomiandarao: // 取消勿扰
			mCommondDialog = new CommondDialog(this, mApplication);
			mCommondDialog.showQuxiaoMiandaraoDialog(new CommondDialog.OnResultListener() {
				@Override
				public void onOk(XmlResult result, Class<?> cls) {
					LoadUserState();
				}

				@Override
				public void onErr(XmlResult result, Class<?> cls) {
					ResultHandler(result, cls);
				}

				@Override
				public void onCancel() {

				}
			});
			break;
		case R.id.setting_layout_tonghuashiduan:
			startActivityForResult(EditUserDataTonghuashiduanActivity.class,
					RESULT_TONGHUASHIDUAN);
			break;
		case R.id.setting_layout_shoufeibiaozhun:// 设置收费标准
			// The tapped position goes straight to SetUserCharge, so the adapter order must match
			// the charge values in mShoufeibiaozhunItems.
			mSimpleListDialog = new SimpleListDialog(this);
			mSimpleListDialog.setTitle("设置收费标准");
			mSimpleListDialog.setTitleLineVisibility(View.GONE);
			mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this,
					mShoufeibiaozhunItems));
			mSimpleListDialog
					.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
						@Override
						public void onItemClick(int position) {
							SetUserCharge(position);
						}
					});
			mSimpleListDialog.show();
			break;
		case R.id.setting_layout_tixian: {
			Intent intent = new Intent(this, TixianActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.setting_layout_zhanghuxinxi: {
			Intent intent = new Intent(this, UserSettingUserAccountActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.setting_layout_dianliaoxinxi: {
			Intent intent = new Intent(this, UserSettingUserDianliaoActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.setting_layout_tonghuajilu:
			startActivity(CallRecordActivity.class);
			break;
		case R.id.setting_layout_giftsendjilu:
			// Runs only when logged in, otherwise the click does nothing. Send and receive differ
			// only in the extra key naming the user id, "GiftUserId" here and "ReciveUserId"
			// below, spelled as the receiving screen reads them.
			if (mApplication.getUserIsLogin()) {
				Intent intent = new Intent(this, GiftRecordActivity.class);
				intent.putExtra("GiftUserId", mApplication.getSelfUserInfo()
						.getUserId());
				intent.putExtra("entity_people",mApplication.getSelfUserInfo());
				startActivity(intent);
			}
			break;
		case R.id.setting_layout_giftreceivejilu:
			if (mApplication.getUserIsLogin()) {
				Intent intent = new Intent(this, GiftRecordActivity.class);
				intent.putExtra("entity_people",mApplication.getSelfUserInfo());
				intent.putExtra("ReciveUserId", mApplication.getSelfUserInfo()
						.getUserId());
				startActivity(intent);
			}
			break;
		case R.id.setting_layout_gerendongtai:
		{
			// Passes the whole self user object as "entity_people", the same key the gift record
			// screens get.
			Intent intent = new Intent(this, DynamicTabActivity.class);
			intent.putExtra("entity_people", mApplication.getSelfUserInfo());
			startActivity(intent);
		}
			break;
		case R.id.setting_layout_about:
			startActivity(AboutTabsActivity.class);
			break;
		case R.id.setting_layout_updatepwd:
			startActivity(ChangePwdActivity.class);
			break;
		case R.id.setting_layout_logout:
			// 退出登录
			BaseDialog mBackDialog = BaseDialog.getDialog(
					UserSettingActivity.this, "提示", "确认要退出当前账号么?", "确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logout clears the cookie, the login flag and the auth code in
							// memory. It then removes "Pwd" and "CredentialsContent" from the
							// "UserInfo" preferences; commit writes synchronously, so the removal
							// is on disk before the welcome screen starts and this activity
							// finishes.
							dialog.dismiss();
							mApplication.setCookieString("");
							mApplication.setUserIsLogin(false);
							mApplication.UserAuthCode = "";
							getSharedPreferences("UserInfo", MODE_PRIVATE).edit().remove("Pwd").remove("CredentialsContent").commit();
							startActivity(WelcomeLoginActivity.class);
							finish();
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			// Only the confirm button gets the custom background; the cancel button just dismisses
			// the dialog.
			mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);
			mBackDialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK returns are handled. A cancelled child screen leaves this screen
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RESULT_EDITUSERDATA:
				initBaseData();
				break;
			case -1:
				init();
				break;
			case RESULT_FEED:
				// An OK return without a "mood" extra keeps the current feed text.
				if (data.getStringExtra("mood") != null) {
					mHtvFeed.setText(data.getStringExtra("mood"));
				}
				break;
			case RESULT_TONGHUASHIDUAN:
				LoadUserState();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Requests the user's state with an empty parameter map. If the POST throws, the stack trace
	 * is printed and an XmlResult is still built from a null stream, so onPostExecute receives an
	 * object and the state check decides the branch.
	 */
	private void LoadUserState() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream inputStream = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					inputStream = HttpUtils.DoHttpPost(mApplication,
							HttpUrls.web_url_userstate_get, parms, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return new XmlResult(inputStream);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				// A state of 200 means success. Anything else, and a null result, goes to
				// ResultHandler.
				if (result != null && result.GetResultState() == 200) {
					if (result.getMapContent().containsKey("UserFeed")) {
						mHtvFeed.setText(result.getMapContent().get(
								"UserFeed"));
					}
					if (result.getMapContent().containsKey("UserCharge")) {
						mHtvShoufeibiaozhunTip.setText(TextUtils.GetUserBiStr(
								result.getMapContent().get("UserCharge"), 0)
								+ "/分钟");
					}
					// Defaults used when the server omits a key. A missing UserCallState counts as
					// "1", which shows "不可通话", and a missing UserFangdianState counts as "0",
					// which shows the Miandarao row with an empty tip.
					String UserCallState = "1";
					String UserFangdianState = "0";
					if (result.getMapContent().containsKey("UserCallState")) {
						UserCallState = result.getMapContent().get(
								"UserCallState");
					}
					if (result.getMapContent()
							.containsKey("UserFangdianState")) {
						UserFangdianState = result.getMapContent().get(
								"UserFangdianState");
					}
					// After every successful load exactly one of the two Miandarao rows is
					// visible. "2" shows the Quxiao row with an empty tip, "1" shows Miandarao
					// with the "放电中" tip, and any other value, such as "0", shows Miandarao with
					// an empty tip.
					if (UserFangdianState.equals("2")) {
						mLayoutMiandarao.setVisibility(View.GONE);
						mLayoutQuxiaoMiandarao.setVisibility(View.VISIBLE);
						mHtvFangdianTip.setText("");
					} else if (UserFangdianState.equals("1")) {
						mLayoutMiandarao.setVisibility(View.VISIBLE);
						mLayoutQuxiaoMiandarao.setVisibility(View.GONE);
						mHtvFangdianTip.setText("放电中");
					} else {
						mLayoutMiandarao.setVisibility(View.VISIBLE);
						mLayoutQuxiaoMiandarao.setVisibility(View.GONE);
						mHtvFangdianTip.setText("");
					}
					// Only "0" gives "可通话". Every other value, including the default "1", gives
					// "不可通话".
					if (UserCallState.equals("0")) {
						mHtvTonghuashiduanTip.setText("可通话");
					} else {
						mHtvTonghuashiduanTip.setText("不可通话");
					}
				} else {
					ResultHandler(result);
				}
			}
		});
	}

	/**
	 * 设置用户收费标准
	 */
	private void SetUserCharge(final int UserCharge) {
		// The loading dialog opens before the request and is dismissed first in onPostExecute, so
		// it closes on success and on every failure branch.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在设置收费标准,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream inputStream = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					// The list position becomes the string value, so position 5 is sent as "5".
					parms.put("UserCharge", UserCharge + "");
					inputStream = HttpUtils.DoHttpPost(mApplication,
							HttpUrls.web_url_usercharge_set, parms, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return new XmlResult(inputStream);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// On success the state is reloaded so the tip shows the rate as the server now
				// reports it, formatted by GetUserBiStr. On failure, a null result asks for a
				// retry, state 0 prompts a new login and opens the login screen, and any other
				// state shows the server's message.
				if (result != null && result.GetResultState() == 200) {
					showCustomToast("收费标准设置成功！");
					LoadUserState();
				} else {
					if (result == null) {
						showCustomToast("操作失败，请重试！");
					} else if (result.GetResultState() == 0) {
						showCustomToast("您还未登录或登录超时，请重新登录！");
						ShowLoginActivity();
					} else {
						showCustomToast(result.GetResultMsg());
					}
				}
			}
		});
	}

	
	/**
	 * Back calls ExitApp and never calls super, so the default finish of this activity does not
	 * run here.
	 */
	public void onBackPressed() {
		ExitApp();
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
		// Reloads only for login or user-data changes. Other flags on UserDataChangeFlag leave the
		// screen as it is.
		if(flag.IsLoginChanged || flag.IsUserDataChanged){
			loadUserData();
		}
	}

}
