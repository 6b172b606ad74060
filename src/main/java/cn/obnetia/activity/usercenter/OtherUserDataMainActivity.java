/*
 * Shows another user's profile. The person passed in the launching intent is drawn at once. The
 * full profile is then fetched in the background and drawn into the views, and a second fetch
 * follows for the user's newest post. onCreate binds views, attaches listeners and only then loads
 * data, so every view field is set before init runs. mPeople is needed by every action, while
 * mProfile stays null until the first fetch succeeds, and following, the photo browser and the
 * relation display all depend on it. Header actions are matched by label text, and each screen
 * opened from here gets the same person under the extra key entity_people.
 */
package cn.obnetia.activity.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.activity.ImageBrowserActivity;
import cn.obnetia.activity.maintabs.DynamicTabActivity;
import cn.obnetia.adapter.SimpleListDialogAdapter;
import cn.obnetia.dialog.CallUserDialog;
import cn.obnetia.dialog.ReportDialog;
import cn.obnetia.dialog.SendUserMessageDialog;
import cn.obnetia.dialog.SimpleListDialog;
import cn.obnetia.entity.Dynamic;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.entity.SquareByUserInfoProfile;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.entity.UserInfoPhoto;
import cn.obnetia.util.CommondDialog;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.TextUtils;
import cn.obnetia.util.XmlResolveUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.HeaderLayout;
import cn.obnetia.view.RoundImageView;
import cn.obnetia.view.UserPhotosView;
import cn.obnetia.view.liao.GifView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance takes clicks from its own views, items from the photo pager, picks from the header
 * action list and that list's cancel event, so all user input for the screen is routed through
 * these callbacks.
 */
public class OtherUserDataMainActivity extends BaseActivity implements
		View.OnClickListener, UserPhotosView.onPagerPhotoItemClickListener,
		SimpleListDialog.onSimpleListItemClickListener, DialogInterface.OnCancelListener {
	private HeaderLayout otherprofileHeader;
	private LinearLayout otherprofileLayoutPhotos;
	private LinearLayout mLayoutCall;
	private UserPhotosView otherprofileUpvPhotos;
	private ImageView otherprofileIvPhoto;
	private LinearLayout otherprofileLayoutGender;
	private ImageView otherprofileIvGender;
	private HandyTextView otherprofileHtvAge;
	private HandyTextView otherprofileHtvCity;
	private HandyTextView otherprofileHtvGrade;
	private LinearLayout otherprofileLayoutGrad;
	private ImageView otherprofileIvRelation;
	private HandyTextView otherprofileHtvfanccount;
	private HandyTextView otherprofileHtvUserState;
	private HandyTextView otherprofileHtvUserCharge;
	private HandyTextView otherprofileHtvCallCount;
	private HandyTextView otherprofileHtvCallTimeLength;
	private HandyTextView otherprofileHtvCallHang30;
	private HandyTextView otherprofileHtvCallBobble;
	private LinearLayout mLayoutLanguage;
	private HandyTextView mHtvChartLanguage;
	private LinearLayout mLayoutselfintroductionMain;
	private LinearLayout mLayoutSelfIntroduction;
	private HandyTextView otherprofileHtvSelfIntroduction;
	private LinearLayout mLayoutHeight;
	private HandyTextView mHtvHeight;
	private LinearLayout mLayoutBodyWeight;
	private HandyTextView mHtvBodyWeight;
	private LinearLayout mLayoutIncome;
	private HandyTextView mHtvIncome;
	private LinearLayout mLayoutEmotional;
	private HandyTextView mHtvEmotional;
	private LinearLayout mLayoutProfession;
	private HandyTextView mHtvProfession;
	private LinearLayout mLayoutEducation;
	private HandyTextView mHtvEducation;
	private LinearLayout mLayoutcallrecords;
	/**
	 * Three parallel arrays of five slots each, where index i of every array belongs to the same
	 * call-record row; initProfile fills them in order.
	 */
	private LinearLayout[] mLayoutRecordItems;
	private HandyTextView[] mHtvRecordItemTitles, mHtvRecordItemTimes;
	private RelativeLayout mLayoutMood;
	private HandyTextView mHtvMoodContent;
	private RoundImageView mRivMoodPic;
	private LinearLayout mLayoutGifts;
	private HandyTextView mHtvSendGift;
	private GifView mGifView1, mGifView2, mGifView3, mGifView4;
	/**
	 * The person handed in through the intent; it is read in init and not reloaded, and every
	 * action passes it on.
	 */
	private SquareByUserInfo mPeople;
	/**
	 * Null until getProfile's request succeeds; the null check in getProfile stops a second load,
	 * and AttentionUser does nothing while it is still null.
	 */
	private SquareByUserInfoProfile mProfile;
	private List<UserInfoPhoto> mUserInfoPhotos;
	/**
	 * Labels of the header drop-down in display order. onItemClick matches them by text rather
	 * than by position, because ResetUserRelation rewrites the entry at index 2 between the follow
	 * and unfollow labels.
	 */
	private String[] mActionTypes = { "立即呼叫", "发站内信", "关注TA", "送礼物", "举报TA",
			"加入黑名单", "移除黑名单" };
	/**
	 * Rebuilt on every tap of the header arrow, so the current labels in mActionTypes are picked
	 * up each time.
	 */
	private SimpleListDialog mSimpleListDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and init must come last because
		// it writes into the views and listeners prepared by the two calls before it.
		this.setContentView(R.layout.activity_otherprofile);
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		otherprofileHeader = (HeaderLayout) findViewById(R.id.otherprofile_header);
		otherprofileHeader
				.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		mLayoutCall = (LinearLayout) findViewById(R.id.otherprofile_bottom_layout_call);
		otherprofileLayoutPhotos = (LinearLayout) findViewById(R.id.otherprofile_layout_photos);
		otherprofileUpvPhotos = (UserPhotosView) findViewById(R.id.otherprofile_upv_photos);
		otherprofileIvPhoto = (ImageView) findViewById(R.id.otherprofile_iv_photo);
		otherprofileLayoutGender = (LinearLayout) findViewById(R.id.otherprofile_layout_gender);
		otherprofileIvGender = (ImageView) findViewById(R.id.otherprofile_iv_gender);
		otherprofileHtvAge = (HandyTextView) findViewById(R.id.otherprofile_htv_age);
		otherprofileHtvCity = (HandyTextView) findViewById(R.id.otherprofile_htv_city);
		otherprofileHtvGrade = (HandyTextView) findViewById(R.id.otherprofile_htv_grade);
		otherprofileLayoutGrad = (LinearLayout) findViewById(R.id.otherprofile_layout_grad);
		otherprofileHtvfanccount = (HandyTextView) findViewById(R.id.otherprofile_htv_fanccount);
		otherprofileIvRelation = (ImageView) findViewById(R.id.otherprofile_iv_relation);
		otherprofileHtvUserState = (HandyTextView) findViewById(R.id.otherprofile_htv_UserState);
		otherprofileHtvUserCharge = (HandyTextView) findViewById(R.id.otherprofile_htv_UserCharge);
		otherprofileHtvCallCount = (HandyTextView) findViewById(R.id.otherprofile_htv_CallCount);
		otherprofileHtvCallTimeLength = (HandyTextView) findViewById(R.id.otherprofile_htv_CallTimeLength);
		otherprofileHtvCallHang30 = (HandyTextView) findViewById(R.id.otherprofile_htv_CallHang30);
		otherprofileHtvCallBobble = (HandyTextView) findViewById(R.id.otherprofile_htv_CallBobble);
		mLayoutLanguage = (LinearLayout) findViewById(R.id.otherprofile_layout_ChartLanguage);
		mHtvChartLanguage = (HandyTextView) findViewById(R.id.otherprofile_htv_ChartLanguage);
		mLayoutselfintroductionMain = (LinearLayout) findViewById(R.id.otherprofile_selfintroduction_layout);
		mLayoutSelfIntroduction = (LinearLayout) findViewById(R.id.otherprofile_layout_SelfIntroduction);
		otherprofileHtvSelfIntroduction = (HandyTextView) findViewById(R.id.otherprofile_htv_SelfIntroduction);
		mLayoutHeight = (LinearLayout) findViewById(R.id.otherprofile_layout_Height);
		mHtvHeight = (HandyTextView) findViewById(R.id.otherprofile_htv_Height);
		mLayoutBodyWeight = (LinearLayout) findViewById(R.id.otherprofile_layout_BodyWeight);
		mHtvBodyWeight = (HandyTextView) findViewById(R.id.otherprofile_htv_BodyWeight);
		mLayoutIncome = (LinearLayout) findViewById(R.id.otherprofile_layout_Income);
		mHtvIncome = (HandyTextView) findViewById(R.id.otherprofile_htv_Income);
		mLayoutEmotional = (LinearLayout) findViewById(R.id.otherprofile_layout_Emotional);
		mHtvEmotional = (HandyTextView) findViewById(R.id.otherprofile_htv_Emotional);
		mLayoutProfession = (LinearLayout) findViewById(R.id.otherprofile_layout_Profession);
		mHtvProfession = (HandyTextView) findViewById(R.id.otherprofile_htv_Profession);
		mLayoutEducation = (LinearLayout) findViewById(R.id.otherprofile_layout_Education);
		mHtvEducation = (HandyTextView) findViewById(R.id.otherprofile_htv_Education);
		mLayoutcallrecords = (LinearLayout) findViewById(R.id.otherprofile_callrecords_layout);

		// Only five slots exist, so at most five call records can be shown; the loop in
		// initProfile indexes these arrays directly.
		mLayoutRecordItems = new LinearLayout[5];
		mHtvRecordItemTitles = new HandyTextView[5];
		mHtvRecordItemTimes = new HandyTextView[5];
		mLayoutRecordItems[0] = (LinearLayout) findViewById(R.id.otherprofile_layout_recorditem1);
		mHtvRecordItemTitles[0] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem1_title);
		mHtvRecordItemTimes[0] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem1_time);

		mLayoutRecordItems[1] = (LinearLayout) findViewById(R.id.otherprofile_layout_recorditem2);
		mHtvRecordItemTitles[1] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem2_title);
		mHtvRecordItemTimes[1] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem2_time);

		mLayoutRecordItems[2] = (LinearLayout) findViewById(R.id.otherprofile_layout_recorditem3);
		mHtvRecordItemTitles[2] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem3_title);
		mHtvRecordItemTimes[2] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem3_time);

		mLayoutRecordItems[3] = (LinearLayout) findViewById(R.id.otherprofile_layout_recorditem4);
		mHtvRecordItemTitles[3] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem4_title);
		mHtvRecordItemTimes[3] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem4_time);

		mLayoutRecordItems[4] = (LinearLayout) findViewById(R.id.otherprofile_layout_recorditem5);
		mHtvRecordItemTitles[4] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem5_title);
		mHtvRecordItemTimes[4] = (HandyTextView) findViewById(R.id.otherprofile_htv_recorditem5_time);

		mLayoutMood = (RelativeLayout) findViewById(R.id.otherprofile_layout_mood);
		mHtvMoodContent = (HandyTextView) findViewById(R.id.otherprofile_htv_mood_content);
		mRivMoodPic = (RoundImageView) findViewById(R.id.otherprofile_riv_feed_pic);
		mLayoutGifts = (LinearLayout) findViewById(R.id.otherprofile_layout_gifts);
		mHtvSendGift = (HandyTextView) findViewById(R.id.otherprofile_tv_sendgift);
		// Underlines the send-gift text so it reads as a link; its click is handled in onClick.
		mHtvSendGift.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mGifView1 = (GifView) findViewById(R.id.otherprofile_gift_view1);
		mGifView2 = (GifView) findViewById(R.id.otherprofile_gift_view2);
		mGifView3 = (GifView) findViewById(R.id.otherprofile_gift_view3);
		mGifView4 = (GifView) findViewById(R.id.otherprofile_gift_view4);

	}

	@Override
	protected void initEvents() {
		mLayoutCall.setOnClickListener(this);
		otherprofileUpvPhotos.setOnPagerPhotoItemClickListener(this);
		otherprofileIvRelation.setOnClickListener(this);
		mLayoutMood.setOnClickListener(this);
		mHtvSendGift.setOnClickListener(this);

		mGifView1.setOnClickListener(this);
		mGifView2.setOnClickListener(this);
		mGifView3.setOnClickListener(this);
		mGifView4.setOnClickListener(this);

		// Each of the four received-gift views is drawn at a fixed 100 by 100 size with the COVER
		// image type, before any GIF is loaded into it.
		mGifView1.setShowDimension(100, 100);
		mGifView1.setGifImageType(GifView.GifImageType.COVER);
		mGifView2.setShowDimension(100, 100);
		mGifView2.setGifImageType(GifView.GifImageType.COVER);
		mGifView3.setShowDimension(100, 100);
		mGifView3.setGifImageType(GifView.GifImageType.COVER);
		mGifView4.setShowDimension(100, 100);
		mGifView4.setGifImageType(GifView.GifImageType.COVER);
	}

	private void init() {
		// The extra is required: every line below and most actions dereference mPeople without a
		// null check.
		mPeople = getIntent().getParcelableExtra("entity_people");
		otherprofileHeader.setDefaultTitle(mPeople.getNick()
				+ "(ID:" + mPeople.getLiaoLiaoId() + ")", null);
		// The title gets a drop-down arrow. Tapping it builds a fresh action list from
		// mActionTypes, with this activity handling both item picks and cancel.
		otherprofileHeader.setTitleRightImageButton(
				mPeople.getNick() + "(ID:"
						+ mPeople.getLiaoLiaoId() + ")", null,
				R.drawable.ic_topbar_dropdown_arrow, new HeaderLayout.onRightImageButtonClickListener() {

					@Override
					public void onClick() {
						mSimpleListDialog = new SimpleListDialog(OtherUserDataMainActivity.this);
						mSimpleListDialog.setTitle("选择操作类型");
						mSimpleListDialog.setTitleLineVisibility(View.GONE);
						mSimpleListDialog
								.setAdapter(new SimpleListDialogAdapter(
										OtherUserDataMainActivity.this,
										mActionTypes));
						mSimpleListDialog.setOnCancelListener(OtherUserDataMainActivity.this);
						mSimpleListDialog.setOnSimpleListItemClickListener(OtherUserDataMainActivity.this);
						mSimpleListDialog.show();
						// The arrow points up while the list is open; onItemClick and onCancel set
						// it back to the down arrow.
						otherprofileHeader.setRightImageButton(R.drawable.ic_topbar_dropup_arrow);
					}
				});
		otherprofileLayoutGender.setBackgroundResource(mPeople.getGenderBgId());
		otherprofileIvGender.setImageResource(mPeople.getGenderId());
		// A gender-based placeholder is shown first and replaced by the downloaded avatar only
		// when the avatar path is not empty.
		otherprofileIvPhoto.setImageResource(mPeople.getGenderPhotoId());
		if (!mPeople.getAvatarFolder().equals(""))
			mApplication.SetUrlImage(mPeople.getAvatarFolder(),
					mPeople.getUserSex(), otherprofileIvPhoto, false);
		// Charge and age come from the summary entity for now; initProfile later overwrites the
		// charge with the value from the full profile.
		otherprofileHtvUserCharge
				.setText(TextUtils.GetUserBiStr(mPeople.getUserCharge(), 0)
						+ "/分钟");
		otherprofileHtvAge.setText(mPeople.getUserAge() + "岁");
		otherprofileHtvCity.setText(mPeople.getCityName());

		// Starts the background load. Until it returns, only the summary fields set above are
		// visible.
		getProfile();

	}

	@Override
	public void onClick(View v) {
		// Routes clicks by view id. All four gift views open the same gift record screen.
		switch (v.getId()){
			case R.id.otherprofile_bottom_layout_call:
				CallUser();
				break;
			case R.id.otherprofile_tv_sendgift:
				SendGift();
				break;
			case R.id.otherprofile_gift_view1:
			case R.id.otherprofile_gift_view2:
			case R.id.otherprofile_gift_view3:
			case R.id.otherprofile_gift_view4:
				ShowGiftList();
				break;
			// The mood block opens the user's posts screen for the same person.
			case R.id.otherprofile_layout_mood:
				Intent intentMood = new Intent(this,
						DynamicTabActivity.class);
				intentMood.putExtra("entity_people", mPeople);
				startActivity(intentMood);
				break;
			case R.id.otherprofile_iv_relation:
				AttentionUser();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// Opens the photo browser at the tapped pager index. mProfile carries the full-size list
		// built in getProfile, so the position matches the same photo there as in the thumbnails.
		Intent intent = new Intent(OtherUserDataMainActivity.this,
				ImageBrowserActivity.class);
		intent.putExtra("image_type", "image_album");// 图片相册类型
		intent.putExtra("position", position);
		intent.putExtra("entity_profile", mProfile);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, 0);
	}

	/**
	 * Loads the full profile once: it shows a loading dialog, posts the user id, then either fills
	 * the screen or closes it.
	 */
	private void getProfile() {
		if (mProfile == null) {
			putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("正在加载,请稍后...");
				}

				@Override
				protected XmlResult doInBackground(Void... params) {
					// Any exception leaves inputStream null, yet XmlResult is still built from it,
					// so success is judged only by GetResultState in onPostExecute.
					InputStream inputStream = null;
					try {
						Map<String, String> parms = new HashMap<String, String>();
						parms.put("UserId", mPeople.getUserId() + "");
						inputStream = HttpUtils
								.DoHttpPost(
										mApplication,
										HttpUrls.web_url_otheruserinfo_get,
										parms, false);

					} catch (Exception e) {
						e.printStackTrace();
					}
					return new XmlResult(inputStream);
				}

				@Override
				protected void onPostExecute(XmlResult result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					// Only state 200 counts as success; anything else, including a failed request,
					// shows a toast and finishes the activity.
					if (result != null && result.GetResultState() == 200) {
						mProfile = XmlResolveUtils
								.resolveSquareByUserInfoProfile(result
										.getMapContent());
						mUserInfoPhotos = XmlResolveUtils
								.resolveUserInfoPhotoList(result.getList());
						// Builds two lists in step, so index i in the thumbnail list and in the
						// full-size list refer to the same photo; the pager shows thumbnails and
						// the browser uses full size.
						List<String> mUserLargePhotoList = new ArrayList<String>(), 
								mUserSmallPhotoList = new ArrayList<String>();
						for (UserInfoPhoto uip : mUserInfoPhotos) {
							mUserSmallPhotoList.add(uip.getImgThumbnailUrl());
							mUserLargePhotoList.add(uip.getImgUrl());
						}
						mProfile.setUserSmallPhotoList(mUserSmallPhotoList);
						mProfile.setUserLargePhotoList(mUserLargePhotoList);
						initProfile();
					} else {
						showCustomToast("数据加载失败...");
						finish();
					}

				}

			});
		}
	}

	/**
	 * Fetches only the newest post and uses it to redraw the mood block, replacing whatever
	 * initProfile put there.
	 */
	private void GetUserDynamic() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream inputStream = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("UserId", mPeople.getUserId() + "");
					// pagesize=1 and page=1 ask for a single item, the most recent one.
					inputStream = HttpUtils.DoHttpPost(mApplication,
							HttpUrls.web_url_dynamic_getlist + "&pagesize=1"
									+ "&page=1", parms, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return new XmlResult(inputStream);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				List<Dynamic> listDynamic = null;
				if (result != null && result.GetResultState() == 200) {
					listDynamic = XmlResolveUtils.resolveDynamicList(result
							.getList());
				}
				Dynamic mDynamic;
				// An empty list or a failed request hides the mood block, even when initProfile
				// had shown mood text from the profile.
				if (listDynamic != null && listDynamic.size() != 0) {
					mDynamic = listDynamic.get(0);
					switch (mDynamic.getDynamicType()) {
					// Type 3 shows the gender placeholder, then loads the post image using the
					// poster's sex.
					case 3:
						mRivMoodPic.setVisibility(View.VISIBLE);
						mRivMoodPic.setImageResource(mDynamic
								.getGenderPhotoId());
						mApplication.SetUrlImage(mDynamic.getDynamicImage(),
								mDynamic.getUserSex(), mRivMoodPic, true);
						break;
					case 4:
						mRivMoodPic.setVisibility(View.VISIBLE);
						mRivMoodPic.setImageBitmap(mApplication.getmDefaultPhoto());
						// Type 4 starts from the application's default photo and passes the
						// constant 3 in place of the poster's sex.
						mApplication.SetUrlImage(mDynamic.getDynamicImage(), 3,
								mRivMoodPic, true);
						break;
					default:
						mRivMoodPic.setVisibility(View.GONE);
						break;
					}
					mLayoutMood.setVisibility(View.VISIBLE);
					mHtvMoodContent.setText(mDynamic.getDynamicContent());
				} else {
					mLayoutMood.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Stores the follow flag and redraws the fan count and relation icon. When IsInit is false the
	 * count moves with the change, so following at 10 fans shows 11 and unfollowing shows 9;
	 * initProfile passes true to draw the loaded count unchanged.
	 */
	private void ResetUserRelation(int IsAttention, boolean IsInit) {
		mProfile.setIsAttention(IsAttention);
		// 关注
		if (!IsInit) {
			if (IsAttention == 1) {
				mProfile.setFansCount(mProfile.getFansCount() + 1);
			} else {
				mProfile.setFansCount(mProfile.getFansCount() - 1);
			}
		}
		otherprofileHtvfanccount.setText(mProfile.getFansCount() + "");
		// Four cases from the two flags: mutual, following only, followed-by only, or none. The
		// entry at index 2 becomes the unfollow label exactly when this user is being followed.
		if (mProfile.getIsAttention() == 1 && mProfile.getIsFans() == 1) {
			otherprofileIvRelation
					.setImageResource(R.drawable.space_both);
			mActionTypes[2] = "取消关注";
		} else if (mProfile.getIsAttention() == 1) {
			otherprofileIvRelation
					.setImageResource(R.drawable.space_fans_fans);
			mActionTypes[2] = "取消关注";
		} else if (mProfile.getIsFans() == 1) {
			otherprofileIvRelation
					.setImageResource(R.drawable.space_fans_follow);
			mActionTypes[2] = "关注TA";
		} else {
			otherprofileIvRelation.setImageResource(R.drawable.space_none);
			mActionTypes[2] = "关注TA";
		}
	}

	/**
	 * Fills every profile section from mProfile and finally starts the post fetch. It is called
	 * once, after getProfile's success, so the grade icons added here are not duplicated.
	 */
	private void initProfile() {
		if (!mProfile.getAvatarFolderBig().equals("")) {
			mApplication.SetUrlImage(mProfile.getAvatarFolderBig(), -1,
					otherprofileIvPhoto, true);
		}
		// Worked example for grade 90: one 64 icon leaves 26, one 16 icon leaves 10, two 4 icons
		// leave 2, and two 1 icons leave 0, giving six icons in all.
		int UserGrad = mProfile.getGrade();
		otherprofileHtvGrade.setText(UserGrad + "");
		// Grade icons are worth 64, 16, 4 and 1 levels respectively
		while (UserGrad >= 64) {
			ImageView ivGrad = new ImageView(this);
			ivGrad.setImageResource(R.drawable.ic_user_lv01);
			otherprofileLayoutGrad.addView(ivGrad);
			UserGrad -= 64;
		}
		while (UserGrad >= 16) {
			ImageView ivGrad = new ImageView(this);
			ivGrad.setImageResource(R.drawable.ic_user_lv02);
			otherprofileLayoutGrad.addView(ivGrad);
			UserGrad -= 16;
		}
		while (UserGrad >= 4) {
			ImageView ivGrad = new ImageView(this);
			ivGrad.setImageResource(R.drawable.ic_user_lv03);
			otherprofileLayoutGrad.addView(ivGrad);
			UserGrad -= 4;
		}
		while (UserGrad >= 1) {
			ImageView ivGrad = new ImageView(this);
			ivGrad.setImageResource(R.drawable.ic_user_lv04);
			otherprofileLayoutGrad.addView(ivGrad);
			UserGrad -= 1;
		}
		otherprofileHtvUserCharge
				.setText(TextUtils.GetUserBiStr(mProfile.getUserCharge(), 0)
						+ "/分钟");
		ResetUserRelation(mProfile.getIsAttention(), true);
		// Only states 0, 1 and 2 set the text; any other value leaves whatever the layout already
		// shows.
		if (mProfile.getUserState() == 0) {
			otherprofileHtvUserState.setText("不可通话");
		}
		if (mProfile.getUserState() == 1) {
			otherprofileHtvUserState.setText("在线");
		}
		if (mProfile.getUserState() == 2) {
			otherprofileHtvUserState.setText("放电中");
		}
		otherprofileHtvCallCount.setText(mProfile.getCallCount() + "次");
		otherprofileHtvCallTimeLength.setText(mProfile.getCallTimeLength());
		otherprofileHtvCallHang30.setText(mProfile.getCallHang30());
		otherprofileHtvCallBobble.setText(mProfile.getCallBobble());
		// Becomes true when any detail row other than chat language is shown, and decides whether
		// the enclosing details block is visible.
		boolean IsShowMor = false;
		if (mProfile.getChartLanguage() != null
				&& !mProfile.getChartLanguage().equals("")) {
			mLayoutLanguage.setVisibility(View.VISIBLE);
			mHtvChartLanguage.setText(mProfile.getChartLanguage());
		} else {
			mLayoutLanguage.setVisibility(View.GONE);
		}

		if (mProfile.getSelfIntroduction() != null
				&& !mProfile.getSelfIntroduction().equals("")) {
			IsShowMor = true;
			mLayoutSelfIntroduction.setVisibility(View.VISIBLE);
			otherprofileHtvSelfIntroduction.setText(mProfile
					.getSelfIntroduction());
		} else {
			mLayoutSelfIntroduction.setVisibility(View.GONE);
		}

		// Height and weight below 1, such as 0, count as unset and hide their rows.
		if (mProfile.getHeight() < 1) {
			mLayoutHeight.setVisibility(View.GONE);
		} else {
			IsShowMor = true;
			mLayoutHeight.setVisibility(View.VISIBLE);
			mHtvHeight.setText(mProfile.getHeight() + "CM");
		}

		if (mProfile.getBodyWeight() < 1) {
			mLayoutBodyWeight.setVisibility(View.GONE);
		} else {
			IsShowMor = true;
			mLayoutBodyWeight.setVisibility(View.VISIBLE);
			mHtvBodyWeight.setText(mProfile.getBodyWeight() + "KG");
		}

		if (mProfile.getIncome() != null && !mProfile.getIncome().equals("")) {
			IsShowMor = true;
			mLayoutIncome.setVisibility(View.VISIBLE);
			mHtvIncome.setText(mProfile.getIncome());
		} else {
			mLayoutIncome.setVisibility(View.GONE);
		}

		if (mProfile.getEmotional() != null
				&& !mProfile.getEmotional().equals("")) {
			IsShowMor = true;
			mLayoutEmotional.setVisibility(View.VISIBLE);
			mHtvEmotional.setText(mProfile.getEmotional());
		} else {
			mLayoutEmotional.setVisibility(View.GONE);
		}

		if (mProfile.getProfession() != null
				&& !mProfile.getProfession().equals("")) {
			IsShowMor = true;
			mLayoutProfession.setVisibility(View.VISIBLE);
			mHtvProfession.setText(mProfile.getProfession());
		} else {
			mLayoutProfession.setVisibility(View.GONE);
		}

		if (mProfile.getEducation() != null
				&& !mProfile.getEducation().equals("")) {
			IsShowMor = true;
			mLayoutEducation.setVisibility(View.VISIBLE);
			mHtvEducation.setText(mProfile.getEducation());
		} else {
			mLayoutEducation.setVisibility(View.GONE);
		}

		if (IsShowMor) {
			mLayoutselfintroductionMain.setVisibility(View.VISIBLE);
		} else {
			mLayoutselfintroductionMain.setVisibility(View.GONE);
		}

		// Each record is a "title,time" string split on commas. Any record past the fifth throws
		// on the slot arrays and is skipped by the catch. A record without a comma shows its row
		// and title but no time.
		if (mProfile.getCallRecords().size() > 0) {
			mLayoutcallrecords.setVisibility(View.VISIBLE);
			for (int recordIndex = 0; recordIndex < mProfile.getCallRecords()
					.size(); recordIndex++) {
				try {
					mLayoutRecordItems[recordIndex].setVisibility(View.VISIBLE);
					String[] recordArrStrings = mProfile.getCallRecords()
							.get(recordIndex).split(",");
					mHtvRecordItemTitles[recordIndex]
							.setText(recordArrStrings[0]);
					mHtvRecordItemTimes[recordIndex]
							.setText(recordArrStrings[1]);
				} catch (Exception e) {
					continue;
				}
			}
		}

		// Up to four received-gift GIFs are loaded into the four views in list order; further
		// entries are not shown.
		if (mProfile.getUserReciveGiftPicList().size() > 0) {
			mLayoutGifts.setVisibility(View.VISIBLE);
			if (mProfile.getUserReciveGiftPicList().size() > 0) {
				mApplication.SetUrlGif(mProfile.getUserReciveGiftPicList().get(
						0), mGifView1);
			}
			if (mProfile.getUserReciveGiftPicList().size() > 1) {
				mApplication.SetUrlGif(mProfile.getUserReciveGiftPicList().get(
						1), mGifView2);
			}
			if (mProfile.getUserReciveGiftPicList().size() > 2) {
				mApplication.SetUrlGif(mProfile.getUserReciveGiftPicList().get(
						2), mGifView3);
			}
			if (mProfile.getUserReciveGiftPicList().size() > 3) {
				mApplication.SetUrlGif(mProfile.getUserReciveGiftPicList().get(
						3), mGifView4);
			}
		} else {
			mLayoutGifts.setVisibility(View.GONE);
		}

		// Mood text from the profile is shown first; GetUserDynamic, started at the end, replaces
		// or hides it when it returns.
		if (mProfile.getMoodContent() != null
				&& !mProfile.getMoodContent().equals("")) {
			mLayoutMood.setVisibility(View.VISIBLE);
			mHtvMoodContent.setText(mProfile.getMoodContent());
		} else {
			mLayoutMood.setVisibility(View.GONE);
		}

		// The pager receives the thumbnail list; with no photos the whole photo block is hidden.
		if (mUserInfoPhotos.size() == 0) {
			otherprofileLayoutPhotos.setVisibility(View.GONE);
		} else {
			otherprofileLayoutPhotos.setVisibility(View.VISIBLE);
			otherprofileUpvPhotos.setPhotos(mApplication,
					mProfile.getUserSmallPhotoList());
		}
		// Called last so the newest-post result is drawn over the mood text set above.
		GetUserDynamic();
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	/**
	 * Resets the header arrow, then acts on the label at the picked position. Both the follow and
	 * the unfollow label lead to AttentionUser, which reads the current state itself.
	 */
	@Override
	public void onItemClick(int position) {
		otherprofileHeader.setRightImageButton(R.drawable.ic_topbar_dropdown_arrow);
		if (mActionTypes[position].equals("立即呼叫")) {
			CallUser();
		}
		if (mActionTypes[position].equals("发站内信")) {
			SendMessage();
		}
		if (mActionTypes[position].equals("关注TA")) {
			AttentionUser();
		}
		if (mActionTypes[position].equals("取消关注")) {
			AttentionUser();
		}
		if (mActionTypes[position].equals("加入黑名单")) {
			AddBlankName();
		}
		if (mActionTypes[position].equals("移除黑名单")) {
			RemoveBlankName();
		}
		if (mActionTypes[position].equals("举报TA")) {
			Complaint();
		}
		if (mActionTypes[position].equals("送礼物")) {
			SendGift();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		otherprofileHeader.setRightImageButton(R.drawable.ic_topbar_dropdown_arrow);
	}
	
	/**
	 * Hands the call to the shared dialog helper; on success the call screen opens for the same
	 * person, and errors go to the inherited ResultHandler.
	 */
	private void CallUser() {
		mCommondDialog.showCallUserDialog(mPeople,
				new CallUserDialog(OtherUserDataMainActivity.this),
				new CommondDialog.OnResultListener() {
					@Override
					public void onOk(XmlResult result, Class<?> entity) {
						Intent intent = new Intent(
								OtherUserDataMainActivity.this,
								CallSucessActivity.class);
						intent.putExtra("entity_people", mPeople);
						startActivity(intent);
					}

					@Override
					public void onErr(XmlResult result, Class<?> entity) {
						ResultHandler(result, entity);
					}

					@Override
					public void onCancel() {

					}

				});
	}

	private void SendMessage() {
		mCommondDialog.showSendMessageDialog(mPeople,
				new SendUserMessageDialog(this), new CommondDialog.OnResultListener() {

					@Override
					public void onOk(XmlResult result, Class<?> entity) {

					}

					@Override
					public void onErr(XmlResult result, Class<?> entity) {
						ResultHandler(result, entity);
					}

					@Override
					public void onCancel() {

					}

				});
	}

	/**
	 * Toggles following through the shared dialog. It does nothing until the profile has loaded,
	 * because the current state is read from mProfile.
	 */
	private void AttentionUser() {
		if (mProfile != null) {
			// The flags are captured before the dialog opens, so a successful result flips the
			// state seen at that moment: following becomes 0, otherwise 1.
			boolean wasAttention = mProfile.getIsAttention() == 1;
			boolean wasFans = mProfile.getIsFans() == 1;
			mCommondDialog.showAddFriendDialog(mPeople, wasAttention, wasFans,
					new CommondDialog.OnResultListener() {

						@Override
						public void onOk(XmlResult result, Class<?> entity) {
							if (wasAttention) {
								ResetUserRelation(0, false);
							} else {
								ResetUserRelation(1, false);
							}

						}

						@Override
						public void onErr(XmlResult result, Class<?> entity) {
							ResultHandler(result, entity);
						}

						@Override
						public void onCancel() {

						}

					});
		}

	}

	private void AddBlankName() {
		// Uses the same dialog as RemoveBlankName but passes false here; RemoveBlankName passes
		// true.
		mCommondDialog.showAddBlankNameDialog(mPeople, false,
				new CommondDialog.OnResultListener() {

					@Override
					public void onOk(XmlResult result, Class<?> entity) {

					}

					@Override
					public void onErr(XmlResult result, Class<?> entity) {
						ResultHandler(result, entity);
					}

					@Override
					public void onCancel() {

					}

				});
	}

	private void RemoveBlankName() {
		mCommondDialog.showAddBlankNameDialog(mPeople, true,
				new CommondDialog.OnResultListener() {

					@Override
					public void onOk(XmlResult result, Class<?> entity) {

					}

					@Override
					public void onErr(XmlResult result, Class<?> entity) {
						ResultHandler(result, entity);
					}

					@Override
					public void onCancel() {

					}

				});
	}

	private void Complaint() {
		mCommondDialog.showReportDialog(mPeople, new ReportDialog(this),
				new CommondDialog.OnResultListener() {

					@Override
					public void onOk(XmlResult result, Class<?> entity) {

					}

					@Override
					public void onErr(XmlResult result, Class<?> entity) {
						ResultHandler(result, entity);
					}

					@Override
					public void onCancel() {

					}

				});
	}

	/**
	 * Opens the gift shop for this person.
	 */
	private void SendGift() {
		Intent intent = new Intent(this, GiftShopActivity.class);
		intent.putExtra("entity_people", mPeople);
		startActivity(intent);
	}

	/**
	 * Opens the gift record screen, passing the person and their user id under ReciveUserId.
	 */
	private void ShowGiftList() {
		Intent intent = new Intent(this, GiftRecordActivity.class);
		intent.putExtra("entity_people", mPeople);
		intent.putExtra("ReciveUserId", mPeople.getUserId());
		startActivity(intent);
	}
}
