/*
 * Fetches the current user's profile from the server, shows each field, and lets the user edit
 * nickname, birthday, height, weight, sign text, avatar and several list-picked fields. Each
 * accepted dialog edit goes into parmsUserdata under a server field name and sets mIsChange. The
 * sign text is tracked by a TextWatcher instead, and compared with the loaded snapshot in
 * userdataContent. The header's confirm button and the back-press dialog both lead to
 * SaveUserUpdateData, which posts parmsUserdata plus any new avatar file. On success it copies
 * returned values into the application's user info and finishes with RESULT_OK; both network calls
 * are AsyncTasks handed to putAsyncTask, with a loading dialog shown around them.
 */
package cn.obnetia.activity.usercenter;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obnetia.BaseActivity;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.adapter.SimpleListDialogAdapter;
import cn.obnetia.dialog.EditTextDialog;
import cn.obnetia.dialog.SimpleListDialog;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.DateUtils;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.PhotoUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.HeaderLayout;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * layout: activity_edit_userprofile
 * 
 * 编辑资料Activity
 * 
 * */
public class EditUserDataActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private HeaderLayout mHeaderLayout;

	private RelativeLayout mLayoutAvatar;
	private ImageView mIvAvatar;

	private RelativeLayout mLayoutUserNike;
	private HandyTextView mHtvUserNike;
	
	private RelativeLayout mLayoutBirthday;
	
	private HandyTextView mHtvBirthday;
	
	private EditText mEtSign;
	
	private RelativeLayout mLayoutHeight;
	
	private HandyTextView mHtvHeight;
	
	private RelativeLayout mLayoutBodyWeight;
	
	private HandyTextView mHtvBodyWeight;
	
	private RelativeLayout mLayoutEducation;
	
	private HandyTextView mHtvEducation;	
	
	private RelativeLayout mLayoutIncome;
	
	private HandyTextView mHtvIncome;	
	
	private RelativeLayout mLayoutProfession;
	
	private HandyTextView mHtvProfession;
	
	private RelativeLayout mLayoutEmotional;
	
	private HandyTextView mHtvEmotional;

	private RelativeLayout mLayoutChartLanguage;
	private HandyTextView mHtvChartLanguage;
	
	private RelativeLayout mLayoutTalkAbout;
	
	private HandyTextView mHtvTalkAbout;
	
	private RelativeLayout mLayoutLookingFor;
	
	private HandyTextView mHtvLookingFor;
	
	/**
	 * Taken from the application's own user info in init and used for the avatar folder and sex
	 * when loading images; saving writes through mApplication.getSelfUserInfo() again rather than
	 * through this field.
	 */
	private SquareByUserInfo mPeople;

	/**
	 * Request code passed to startActivityForResult for the avatar screen and matched again in
	 * onActivityResult.
	 */
	private static final int RESULT_USERPHOTO = 1;

	/**
	 * Null until the avatar screen returns a bitmap under UserPhoto; SaveUserUpdateData writes it
	 * to a file before posting.
	 */
	private Bitmap mBitmapUserPhoto;

	/**
	 * Shared by the nickname, height and weight cases; each click replaces it, and the button
	 * listeners read the field, so they act on the dialog most recently built.
	 */
	EditTextDialog mEditTextDialog;

	private SimpleListDialog mSimpleListDialog;
	/**
	 * Holds the array of whichever list dialog was opened last; the item listeners index this
	 * field at click time rather than a captured copy.
	 */
	private String[] mItems;

	/**
	 * Snapshot of the profile as loaded by getProfile, null until that request succeeds; it seeds
	 * the views and is the baseline for the sign-text comparison.
	 */
	private HashMap<String, String> userdataContent;	
	/**
	 * Pending edits keyed by server field name (Nick, Birthday, Height and so on), posted as the
	 * form of the save request; editing one field again overwrites its earlier value.
	 */
	Map<String, String> parmsUserdata = new HashMap<String, String>();
	/**
	 * Sticky change flag, set by each accepted dialog edit and by a returned avatar and never
	 * cleared in this class; sign-text edits do not set it, SaveUserUpdateData compares them
	 * instead.
	 */
	private boolean mIsChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_userprofile);
		initViews();
		// initEvents must follow initViews, which fills the fields it attaches listeners to; the
		// text watcher is therefore already attached when initProfile later sets the sign text.
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout)findViewById(R.id.edit_userprofile_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		
		mLayoutAvatar = (RelativeLayout)findViewById(R.id.edit_userprofile_layout_avatar);
		mIvAvatar = (ImageView)findViewById(R.id.edit_userprofile_iv_avatar);
		
		mLayoutUserNike = (RelativeLayout)findViewById(R.id.edit_userprofile_layout_nike);
		mHtvUserNike = (HandyTextView)findViewById(R.id.edit_userprofile_htv_nike);
		
		mLayoutBirthday = (RelativeLayout)findViewById(R.id.edit_userprofile_layout_birthday);
		mHtvBirthday = (HandyTextView)findViewById(R.id.edit_userprofile_htv_birthday);
		
		mEtSign = (EditText)findViewById(R.id.edit_userprofile_et_sign);
		
		mLayoutHeight = (RelativeLayout)findViewById(R.id.edit_userprofile_layout_height);
		mHtvHeight = (HandyTextView)findViewById(R.id.edit_userprofile_htv_height);
		
		mLayoutBodyWeight = (RelativeLayout)findViewById(R.id.edit_userprofile_layout_bodyweight);
		mHtvBodyWeight = (HandyTextView)findViewById(R.id.edit_userprofile_htv_bodyweight);
		
		mLayoutEducation = (RelativeLayout)findViewById(R.id.edit_userprofile_layout_education);
		mHtvEducation = (HandyTextView)findViewById(R.id.edit_userprofile_htv_education);
		
		mLayoutIncome =(RelativeLayout)findViewById(R.id.edit_userprofile_layout_income);
		mHtvIncome =(HandyTextView)findViewById(R.id.edit_userprofile_htv_income);
		
		mLayoutProfession =(RelativeLayout)findViewById(R.id.edit_userprofile_layout_profession);
		mHtvProfession =(HandyTextView)findViewById(R.id.edit_userprofile_htv_profession);
		
		mLayoutEmotional =(RelativeLayout)findViewById(R.id.edit_userprofile_layout_emotional);
		mHtvEmotional =(HandyTextView)findViewById(R.id.edit_userprofile_htv_emotional);
		
		mLayoutChartLanguage =(RelativeLayout)findViewById(R.id.edit_userprofile_layout_chartlanguage);
		mHtvChartLanguage =(HandyTextView)findViewById(R.id.edit_userprofile_htv_chartlanguage);
		
		mLayoutTalkAbout =(RelativeLayout)findViewById(R.id.edit_userprofile_layout_talkabout);
		mHtvTalkAbout =(HandyTextView)findViewById(R.id.edit_userprofile_htv_talkabout);
		
		mLayoutLookingFor =(RelativeLayout)findViewById(R.id.edit_userprofile_layout_lookingfor);
		mHtvLookingFor =(HandyTextView)findViewById(R.id.edit_userprofile_htv_lookingfor);
		
	}

	@Override
	protected void initEvents() {

		mLayoutAvatar.setOnClickListener(this);
		mLayoutUserNike.setOnClickListener(this);
		mLayoutBirthday.setOnClickListener(this);
		mLayoutHeight.setOnClickListener(this);
		mEtSign.addTextChangedListener(this);
		mLayoutBodyWeight.setOnClickListener(this);
		mLayoutEducation.setOnClickListener(this);
		mLayoutIncome.setOnClickListener(this);
		mLayoutProfession.setOnClickListener(this);
		mLayoutEmotional.setOnClickListener(this);
		mLayoutChartLanguage.setOnClickListener(this);
		mLayoutTalkAbout.setOnClickListener(this);
		mLayoutLookingFor.setOnClickListener(this);
	}

	private void init(){

		mPeople = mApplication.getSelfUserInfo();

		mHeaderLayout.setTitleRightImageButton("编辑资料", null, R.drawable.ic_topbar_confirm_white  , new HeaderLayout.onRightImageButtonClickListener() {

			@Override
			public void onClick() {
				SaveUserUpdateData();
			}
		});
		
		// Shows the avatar from the cached user info straight away; initProfile may replace it
		// with the server's Avatar value once loaded.
		mApplication.SetUrlImage(mPeople.getAvatarFolder(), mPeople.getUserSex(), mIvAvatar, true);
		
		// Starts the profile fetch, whose failure path closes this screen.
		getProfile();
	}	
	/**
	 * 判断是否有需要保存的数据，有更新数据便提交，否则退出
	 * **/
	private void SaveUserUpdateData(){
		// Decides whether the sign text changed. Because initProfile's setText fires
		// onTextChanged, parmsUserdata normally holds the loaded sign too, so an equal value means
		// no edit. Relies on userdataContent having been set by a successful getProfile.
		if(userdataContent.containsKey("SelfIntroduction")){
			//判断是否更改
			if(parmsUserdata.containsKey("SelfIntroduction")){
				if(!userdataContent.get("SelfIntroduction").equals(parmsUserdata.get("SelfIntroduction"))){
					mIsChange = true;
				}
			}
		}else{
			//判断是否已填写
			if(parmsUserdata.containsKey("SelfIntroduction")){
				mIsChange = true;
			}
		}
		// With nothing changed, the screen closes without a request and without setting a result.
		if(mIsChange){
			
			putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("正在保存用户信息,请稍后...");
				}
				
				@Override
				protected XmlResult doInBackground(Void... params) {
					InputStream inputStream = null;
					File f = null;
					try {
						// With no new avatar saving throws, f stays null and the form is posted
						// without a file. A new avatar that can't be saved fails the save.
						String photoPath = PhotoUtils.savePhotoToSDCard(mBitmapUserPhoto);
				        f = new File(photoPath);
					} catch (Exception e) {
						if (mBitmapUserPhoto != null)
							return new XmlResult(null);
					}
					try {
						// Posts the pending fields plus the avatar file, where f may be null; an
						// exception here leaves inputStream null, which is still wrapped in an
						// XmlResult for onPostExecute.
						inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_userinfo_save, parmsUserdata, f);
						// Removes the temporary copy written by savePhotoToSDCard once the post
						// has returned.
						if (f != null)
							f.delete();

					} catch (Exception e) {
						e.printStackTrace();
					}
					
					return new XmlResult(inputStream);
				}
				@Override
				protected void onPostExecute(XmlResult result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					// 200 is the success state; Nick, AvatarFolder and UserAge from the reply are
					// copied into the application's user info only when each key is present.
					if (result != null && result.GetResultState() == 200) {

						if(result.getMapContent().containsKey("Nick"))
							mApplication.getSelfUserInfo().setNick(result.getMapContent().get("Nick"));
						if(result.getMapContent().containsKey("AvatarFolder"))
							mApplication.getSelfUserInfo().setAvatarFolder(result.getMapContent().get("AvatarFolder"));
						// UserAge arrives as text, so "25" becomes 25; a non-numeric value would
						// make Integer.parseInt throw NumberFormatException here on the UI thread.
						if(result.getMapContent().containsKey("UserAge"))
							mApplication.getSelfUserInfo().setUserAge(Integer.parseInt(result.getMapContent().get("UserAge")));
						

						showCustomToast("用户资料保存成功");

						// RESULT_OK with an empty intent reports a completed save to the caller;
						// this is the only place the class sets a result.
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// On failure the screen stays open with parmsUserdata and mIsChange
						// unchanged, so the user can try saving again.
						ResultHandler(result);
					}
				}
			});
			
		}else{
			finish();
		}	
	}

	/**
	 * Records or overwrites one pending field; it does not touch mIsChange, so each caller sets
	 * the flag itself.
	 */
	private void SetUserUpdateData(String key, String content){
		parmsUserdata.put(key, content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Avatar changes happen in EditUserDataPhotoActivity, whose result comes back to
		// onActivityResult under RESULT_USERPHOTO.
		case R.id.edit_userprofile_layout_avatar:
			// 引导去看哪儿修改头像
			startActivityForResult(EditUserDataPhotoActivity.class, RESULT_USERPHOTO);

			break;
		case R.id.edit_userprofile_layout_nike:
			//启动编辑姓名的editdialog
			mEditTextDialog = new EditTextDialog(this);
			mEditTextDialog.setInputType(InputType.TYPE_CLASS_TEXT);
			mEditTextDialog.setTitle("昵称");
			mEditTextDialog.setTextHint("请输入3-6个字符");
			// Length counts Java chars, so "ab" (2) is refused, 3 to 6 chars pass and 7 are
			// refused, with each Chinese character counting as one; a rejected entry returns
			// before dismiss, leaving the dialog open for another try.
			mEditTextDialog.setButton1("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//判断文本是否在3-6字之间
					if(mEditTextDialog.getText().length()<3){
						showCustomToast("昵称最短3个字");
						return;
					}else if (mEditTextDialog.getText().length()> 6) {
						showCustomToast("昵称最长6个子");
						return;
					}
					// The nickname is only stored locally here; it reaches the server on save and
					// comes back through the reply's Nick value.
					SetUserUpdateData("Nick",mEditTextDialog.getText());
					mHtvUserNike.setText(mEditTextDialog.getText());
					mIsChange = true;
					mEditTextDialog.dismiss();
				}
			});
			mEditTextDialog.setButton1Background(R.drawable.btn_default_popsubmit);
			mEditTextDialog.setButton2("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mEditTextDialog.dismiss();
				}
			});
			mEditTextDialog.show();
		break;
		case R.id.edit_userprofile_layout_birthday:
			//启动生日的picker
			Date mSelectDate = DateUtils.getDate("19900101");

			// The picker always opens on the date parsed from the fixed string, not on the loaded
			// birthday; this calendar only supplies its initial year, month and day.
			mCalendarBirthday =Calendar.getInstance();
			mCalendarBirthday.setTime(mSelectDate);

			DatePickerDialog datePickerDialog = new DatePickerDialog(
				this, 
				new DatePickerDialog.OnDateSetListener() 
				{
					@Override
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						// Age is checked by year difference alone: a year 11 back from the current
						// one gives 11 and is refused, 12 and 100 back pass, 101 back is refused;
						// month and day are ignored.
						int YearCur = Calendar.getInstance().get(Calendar.YEAR);						
						if((YearCur-year)< 12 || (YearCur-year) > 100){
							showCustomToast("年龄必须 在12-100岁之间");
							return;
						}

						// DatePicker months are zero-based, hence month+1, and nothing is
						// zero-padded, so month index 2 with day 5 is stored as "<year>-3-5".
						SetUserUpdateData("Birthday", year + "-"+(month+1)+ "-"+dayOfMonth);
						mHtvBirthday.setText(year + "-"+(month+1)+ "-"+dayOfMonth);
						mIsChange = true;
					}
				}, 
				mCalendarBirthday.get(Calendar.YEAR), 
				mCalendarBirthday.get(Calendar.MONTH), 
				mCalendarBirthday.get(Calendar.DAY_OF_MONTH)
			);
			
			datePickerDialog.show();
			
		break;
		case R.id.edit_userprofile_layout_height:
			mEditTextDialog = new EditTextDialog(this);

			mEditTextDialog.setTitle("身高(CM)");
			mEditTextDialog.setTextHint("请输入身高,只能是数字");
			mEditTextDialog.setButton1("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try{
						// Integer.parseInt throws on non-digits such as "17a" or on surrounding
						// spaces, and the catch turns that into the same toast as an out-of-range
						// value.
						int mHeight = Integer.parseInt(mEditTextDialog.getText());
						// Accepts 100 to 230 inclusive; the raw dialog text is stored, so "0170"
						// passes as 170 but is sent as "0170".
						if(mHeight< 100 || mHeight> 230){
							showCustomToast("您输入的身高不正确");
							return;
						}
					}catch(NumberFormatException e){
						showCustomToast("您输入的身高不正确");
						return;
					}

					SetUserUpdateData("Height",mEditTextDialog.getText());
					mHtvHeight.setText(mEditTextDialog.getText() +"CM");
					mIsChange = true;
					mEditTextDialog.dismiss();
				}
			});
			mEditTextDialog.setButton1Background(R.drawable.btn_default_popsubmit);
			mEditTextDialog.setButton2("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mEditTextDialog.dismiss();
				}
			});
			mEditTextDialog.show();
			break;
		case R.id.edit_userprofile_layout_bodyweight:
			mEditTextDialog = new EditTextDialog(this);

			mEditTextDialog.setTitle("体重(KG)");
			mEditTextDialog.setTextHint("请输入体重,只能是数字");
			mEditTextDialog.setButton1("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					try{
						// Same parse-and-range pattern as height, with 30 to 100 inclusive, so 29
						// and 101 are refused.
						int mWeight = Integer.parseInt(mEditTextDialog.getText());
						if(mWeight< 30 || mWeight> 100){
							showCustomToast("您输入的体重不正确");
							return;
						}
					}catch(NumberFormatException e){
						showCustomToast("您输入的体重不正确");
						return;
					}


					// The unparsed text is what gets stored; KG is appended only to the displayed
					// text.
					SetUserUpdateData("BodyWeight",mEditTextDialog.getText());
					mHtvBodyWeight.setText(mEditTextDialog.getText() +"KG");
					mIsChange = true;
					mEditTextDialog.dismiss();
				}
			});
			mEditTextDialog.setButton1Background(R.drawable.btn_default_popsubmit);
			mEditTextDialog.setButton2("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mEditTextDialog.dismiss();
				}
			});
			mEditTextDialog.show();
			break;
			case R.id.edit_userprofile_layout_education:
				// 选择列表
				
				mItems = getResources().getStringArray(R.array.education_items);
				// Each list case reassigns mItems before building its dialog, and the listener
				// reads the field, so the position indexes the array loaded by the latest click.
				mSimpleListDialog = new SimpleListDialog(this);
				mSimpleListDialog.setTitle("选择学历");
				mSimpleListDialog.setTitleLineVisibility(View.GONE);
				mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, mItems));
				mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
					
					@Override
					public void onItemClick(int position) {
						//修改内容
						mHtvEducation.setText(mItems[position]);
						// The chosen label text itself, not its position, is what gets sent as
						// Education; the remaining list cases follow the same pattern with their
						// own array and key.
						SetUserUpdateData("Education", mItems[position]);
						mIsChange = true;
					}
				});
				mSimpleListDialog.show();			
			break;
			case R.id.edit_userprofile_layout_income:
				// 选择列表
				
				mItems = getResources().getStringArray(R.array.income_items);
				mSimpleListDialog = new SimpleListDialog(this);
				mSimpleListDialog.setTitle("选择收入");
				mSimpleListDialog.setTitleLineVisibility(View.GONE);
				mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, mItems));
				mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
					
					@Override
					public void onItemClick(int position) {
						//修改内容
						mHtvIncome.setText(mItems[position]);
						SetUserUpdateData("Income", mItems[position]);
						mIsChange = true;
					}
				});
				mSimpleListDialog.show();			
			break;
			case R.id.edit_userprofile_layout_profession:
				// 选择列表
				
				mItems = getResources().getStringArray(R.array.profession_items);
				mSimpleListDialog = new SimpleListDialog(this);
				mSimpleListDialog.setTitle("选择职业");
				mSimpleListDialog.setTitleLineVisibility(View.GONE);
				mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, mItems));
				mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
					
					@Override
					public void onItemClick(int position) {
						//修改内容
						mHtvProfession.setText(mItems[position]);
						SetUserUpdateData("Profession", mItems[position]);
						mIsChange = true;
					}
				});
				mSimpleListDialog.show();			
			break;
			case R.id.edit_userprofile_layout_emotional:
				// 选择列表
				
				mItems = getResources().getStringArray(R.array.emotional_items);
				mSimpleListDialog = new SimpleListDialog(this);
				mSimpleListDialog.setTitle("选择情感状态");
				mSimpleListDialog.setTitleLineVisibility(View.GONE);
				mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, mItems));
				mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
					
					@Override
					public void onItemClick(int position) {
						//修改内容
						mHtvEmotional.setText(mItems[position]);
						SetUserUpdateData("Emotional", mItems[position]);
						mIsChange = true;
					}
				});
				mSimpleListDialog.show();			
			break;			
			case R.id.edit_userprofile_layout_chartlanguage:
				// 选择列表
				
				mItems = getResources().getStringArray(R.array.chartlanguage_items);
				mSimpleListDialog = new SimpleListDialog(this);
				mSimpleListDialog.setTitle("选择聊天语言");
				mSimpleListDialog.setTitleLineVisibility(View.GONE);
				mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, mItems));
				mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
					
					@Override
					public void onItemClick(int position) {
						//修改内容
						mHtvChartLanguage.setText(mItems[position]);
						SetUserUpdateData("ChartLanguage", mItems[position]);
						mIsChange = true;
					}
				});
				mSimpleListDialog.show();			
			break;			
			case R.id.edit_userprofile_layout_talkabout:
				// 选择列表
				
				mItems = getResources().getStringArray(R.array.talkAbout_items);
				mSimpleListDialog = new SimpleListDialog(this);
				mSimpleListDialog.setTitle("选择聊天话题");
				mSimpleListDialog.setTitleLineVisibility(View.GONE);
				mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, mItems));
				mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
					
					@Override
					public void onItemClick(int position) {
						//修改内容
						mHtvTalkAbout.setText(mItems[position]);
						SetUserUpdateData("TalkAbout", mItems[position]);
						mIsChange = true;
					}
				});
				mSimpleListDialog.show();			
			break;			
			case R.id.edit_userprofile_layout_lookingfor:
				// 选择列表
				
				mItems = getResources().getStringArray(R.array.lookingfor_items);
				mSimpleListDialog = new SimpleListDialog(this);
				mSimpleListDialog.setTitle("选择交友目的");
				mSimpleListDialog.setTitleLineVisibility(View.GONE);
				mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, mItems));
				mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
					
					@Override
					public void onItemClick(int position) {
						//修改内容
						mHtvLookingFor.setText(mItems[position]);
						SetUserUpdateData("LookingFor", mItems[position]);
						mIsChange = true;
					}
				});
				mSimpleListDialog.show();			
			break;
		default:
			break;
		}
	}
	/**
	 * 获取用户资料
	 * */
	private void getProfile(){
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}
			
			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream inputStream = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();	
					// Posts an empty parameter map; an exception leaves inputStream null, which is
					// still wrapped in an XmlResult.
					inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_userinfo_get, parms, false);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return new XmlResult(inputStream);
			}
			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result != null && result.GetResultState() == 200) {
					// The reply map becomes the baseline snapshot before initProfile reads it.
					userdataContent = result.getMapContent();
					initProfile();
				} else {
					ResultHandler(result);
					// Without a loaded profile, the screen closes after ResultHandler has dealt
					// with the failed result.
					finish();
				}
			}
		});
	}
	/**
	 * 显示已有的数据资料
	 * */
	private void initProfile(){
		// Each view is filled only when its key is present, so absent fields keep the text the
		// layout gives them.
		if(userdataContent.containsKey("Avatar")){
			mApplication.SetUrlImage(userdataContent.get("Avatar"), mPeople.getUserSex(), mIvAvatar, true);
		}
		if(userdataContent.containsKey("Nick")){
			mHtvUserNike.setText(userdataContent.get("Nick"));
		}
		if(userdataContent.containsKey("Birthday")){
			mHtvBirthday.setText(userdataContent.get("Birthday"));
		}
		
		if(userdataContent.containsKey("SelfIntroduction")){
			// setText fires onTextChanged, which copies the loaded sign into parmsUserdata;
			// SaveUserUpdateData and onBackPressed compare with userdataContent to tell that copy
			// from a real edit.
			mEtSign.setText(userdataContent.get("SelfIntroduction"));
		}
		
		if(userdataContent.containsKey("Height")){
			mHtvHeight.setText(userdataContent.get("Height") +"CM");
		}
		
		if(userdataContent.containsKey("BodyWeight")){
			mHtvBodyWeight.setText(userdataContent.get("BodyWeight")+"KG");
		}
		
		if(userdataContent.containsKey("Education")){
			mHtvEducation.setText(userdataContent.get("Education"));
		}
		if(userdataContent.containsKey("Income")){
			mHtvIncome.setText(userdataContent.get("Income"));
		}
		if(userdataContent.containsKey("Profession")){
			mHtvProfession.setText(userdataContent.get("Profession"));
		}
		if(userdataContent.containsKey("Emotional")){
			mHtvEmotional.setText(userdataContent.get("Emotional"));
		}
		if(userdataContent.containsKey("ChartLanguage")){
			mHtvChartLanguage.setText(userdataContent.get("ChartLanguage"));
		}		
		if(userdataContent.containsKey("TalkAbout")){
			mHtvTalkAbout.setText(userdataContent.get("TalkAbout"));
		}			
		if(userdataContent.containsKey("LookingFor")){
			mHtvLookingFor.setText(userdataContent.get("LookingFor"));
		}

	}


	/**
	 * Used only by the birthday case to seed the picker, and rebuilt on every click there.
	 */
	private Calendar mCalendarBirthday = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case RESULT_USERPHOTO:
				// A missing intent or a result other than RESULT_OK leaves the current avatar and
				// mIsChange as they are.
				if (data != null) {
					if (resultCode == RESULT_OK) {
						// The avatar screen returns the bitmap itself as a Parcelable extra named
						// UserPhoto.
						mBitmapUserPhoto = data.getParcelableExtra("UserPhoto");
						if(mBitmapUserPhoto != null){
							mIvAvatar.setImageBitmap(mBitmapUserPhoto);
							mIsChange = true;
						}
					}
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// Asks before leaving when mIsChange is set or the sign differs from the loaded one, as
		// SaveUserUpdateData compares them.
		if(mIsChange || (userdataContent != null && parmsUserdata.containsKey("SelfIntroduction")
				&& !parmsUserdata.get("SelfIntroduction").equals(userdataContent.get("SelfIntroduction")))){
			// Save runs the same SaveUserUpdateData path as the header button, the second button
			// finishes without a result, and the third only closes the dialog and stays on the
			// screen.
			BaseDialog mBackDialog = BaseDialog.getDialog(
					this, 
					"退出编辑资料", 
					"您的个人资料已经修改，退出前要保存吗?", 
					"保存", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							SaveUserUpdateData();
						}
					}, 
					"不保存", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}, 
					"取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}
					);
			mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);
			mBackDialog.show();
		}else{
			finish();
		}
	}
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every keystroke and also when initProfile sets a loaded sign, overwriting
		// SelfIntroduction in parmsUserdata each time; it does not set mIsChange.
		SetUserUpdateData("SelfIntroduction", s.toString());
	}

	/**
	 * Left empty, so user-data change notifications have no effect on this screen.
	 */
	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {}
}
