/*
 * Welcome screen with a swipeable set of pages and register, login and about buttons.
 * LoadBackImages builds one page per entry of the welcome_photo array, each with an image read
 * through the class loader and the caption at the same index of welcome_info. It also adds one dot
 * per page, and the white dot follows the selected page. Login and registration are started for a
 * result: a successful login opens the main tabs, while a successful registration saves the new
 * user name and password and restarts WelcomeActivity.
 */
package cn.obnetia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.activity.maintabs.MainTabActivity;
import cn.obnetia.activity.register.RegisterActivity;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.view.HandyTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WelcomeLoginActivity extends BaseActivity implements View.OnClickListener{
	Button btn_register,btn_login;
	ImageButton btn_about;
	 /**
	  * Used as request codes for startActivityForResult and matched in onActivityResult.
	  */
	 private static final int RESULT_LOGIN = 1;
	 private static final int RESULT_REG = 2;
	private List<View> pageViews;
	private ViewGroup welcome_login_ponint;
	/**
	 * One dot per page, in page order; onPageSelected recolours them.
	 */
	private ImageView[] imageViews;  //小圆点图片
	/**
	 * Scratch reference: holds each page's background image while the pages are built, then each
	 * new dot.
	 */
	private ImageView imageView;
	private ViewPager viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_login);
		LoadBackImages();
		initViews();
		initEvents();
	}
	
	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	@Override
	protected void initViews() {
		
		btn_register = (Button)findViewById(R.id.btn_register);
		btn_login = (Button)findViewById(R.id.btn_login);
		btn_about = (ImageButton)findViewById(R.id.btn_about);
	}

	@Override
	protected void initEvents() {
		btn_register.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			startActivityForResult(RegisterActivity.class,RESULT_REG);
			break;
		case R.id.btn_login:
			startActivityForResult(LoginActivity.class,RESULT_LOGIN);
			break;
		case R.id.btn_about:
			startActivity(AboutTabsActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled login or registration leaves this screen as it
		// is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_LOGIN:
				startActivity(MainTabActivity.class);
				finish();
				break;
			case RESULT_REG:
				// Saving the new user's name and password under the keys WelcomeActivity reads
				// lets it find both and log in automatically.
				SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);  
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("UserName", data.getStringExtra("UserName"));
				editor.putString("Pwd", data.getStringExtra("UserPwd"));
				editor.commit(); 				
				startActivity(WelcomeActivity.class);
				finish();
				break;	
			default:
				break;
			}
		}
	}

	private void LoadBackImages(){
		LayoutInflater mLi = getLayoutInflater();
		pageViews = new ArrayList<View>();
		
		// welcome_info must have at least as many entries as welcome_photo, since captions are
		// read by the same index.
		String[] images = getResources().getStringArray(R.array.welcome_photo);
		String[] infos = getResources().getStringArray(R.array.welcome_info);
		
		imageViews = new ImageView[images.length];
		HandyTextView tvInfo;
		for (int i = 0; i < images.length; i++) {
			View view = null;
			if(i == 0){
				view = mLi.inflate(R.layout.include_welcome_item2, null);  
				tvInfo = (HandyTextView)view.findViewById(R.id.welcomelogin_tv_info);
				imageView = (ImageView)view.findViewById(R.id.welcomelogin_img_bg);
			}else{
				view = mLi.inflate(R.layout.include_welcome_item2, null);  
				tvInfo = (HandyTextView)view.findViewById(R.id.welcomelogin_tv_info);
				imageView = (ImageView)view.findViewById(R.id.welcomelogin_img_bg);
			}
			tvInfo.setText(infos[i]);
			// Each image name is looked up as a class-loader resource, and try-with-resources
			// closes the stream. An IOException or OutOfMemoryError only prints the trace, and
			// that page is still added without a bitmap.
			try(InputStream is = WelcomeLoginActivity.this.getClassLoader().getResourceAsStream(images[i])){
				Bitmap bf = BitmapFactory.decodeStream(is);
				imageView.setImageBitmap(bf);
			}catch(OutOfMemoryError | IOException e){
				e.printStackTrace();
			}
			pageViews.add(view);
		}
		welcome_login_ponint = (ViewGroup)findViewById(R.id.welcome_login_ponint);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		for (int i = 0; i < pageViews.size(); i++) {
			//小园点
			imageView = new ImageView(WelcomeLoginActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The first dot has no left margin, so a 5-pixel gap separates each later dot from the
			// one before it.
			if (i > 0) {
				params.leftMargin = 5;  
			}
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageViews[i] = imageView;
			// The first page is shown initially, so its dot starts white and the rest start gray.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.ic_welcome_steppoint_white);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.ic_welcome_steppoint_gray);
			}
			welcome_login_ponint.addView(imageViews[i]);
		}
		viewPager.setAdapter(new WelcomePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	/**
	 * Maps any index into 0..size-1: negative values are raised by whole page counts, then the
	 * remainder is taken. With 3 pages, -4 becomes -1 and then 2, and 5 becomes 2. Requires at
	 * least one page.
	 */
	private int GetPosition(int i){
		while(i < 0){
			i += pageViews.size();
		}
		
		return i % pageViews.size();
	}
	
	/**
	 * The page count equals the number of built pages, so the positions passed in are already in
	 * range and GetPosition leaves them unchanged.
	 */
	class WelcomePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		/**
		 * Inserts the prebuilt page view at index 0 of the pager and returns that view as its own
		 * key, which isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager)container).addView(pageViews.get(GetPosition(position)), 0);  
			return pageViews.get(GetPosition(position));
		}
	}
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		/**
		 * On a page change, the dot for that page is set white and every other dot is set gray.
		 */
		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[GetPosition(arg0)].setBackgroundResource(R.drawable.ic_welcome_steppoint_white);
				if (GetPosition(arg0) != i) {
					imageViews[i].setBackgroundResource(R.drawable.ic_welcome_steppoint_gray);
				}
			}
		}
	}
}
