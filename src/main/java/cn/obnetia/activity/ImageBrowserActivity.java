/*
 * Pages through a user's large photos full-screen. init reads the profile and start index from the
 * intent, gives the pager an adapter that makes one ImageView per page and loads its URL through
 * the application, then moves to the start page. Each page change updates mPosition and the
 * "n/total" label, and closing uses the zoom_exit animation.
 */
package cn.obnetia.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.entity.SquareByUserInfoProfile;
import cn.obnetia.entity.UserDataChangeFlag;

import java.util.List;

/**
 * Full-screen pages of a user's large photos, opened at extra "position" of the photo list of
 * extra "entity_profile".
 */
public class ImageBrowserActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager mSvpPager;
	private TextView mPtvPage;

	private List<String> mPhotos;
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagebrowser);
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mSvpPager = (ViewPager) findViewById(R.id.imagebrowser_svp_pager);
		mPtvPage = (TextView) findViewById(R.id.imagebrowser_ptv_page);
	}

	@Override
	protected void initEvents() {
		mSvpPager.setOnPageChangeListener(this);
	}

	private void init() {
		SquareByUserInfoProfile profile = getIntent().getParcelableExtra("entity_profile");
		mPhotos = profile.getUserLargePhotoList();
		// Without the extra, browsing starts at the first photo.
		mPosition = getIntent().getIntExtra("position", 0);
		mSvpPager.setAdapter(new ImagePagerAdapter());
		mSvpPager.setCurrentItem(mPosition);
		// The label is set here too, not only from onPageSelected.
		showPage();
	}

	private void showPage() {
		// Position 2 of 5 photos shows "3/5".
		mPtvPage.setText((mPosition + 1) + "/" + mPhotos.size());
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	@Override
	public void onPageSelected(int position) {
		mPosition = position;
		showPage();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void finish() {
		super.finish();
		// No enter animation for the screen underneath; this one leaves with zoom_exit.
		overridePendingTransition(0, R.anim.zoom_exit);
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page's key is its ImageView, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ImageBrowserActivity.this);
			// Loading is left to the application; the view is added to the pager and returned as
			// the page key.
			mApplication.SetUrlImage(mPhotos.get(position), 3, iv, true);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Called when the pager drops a page beyond its offscreen limit, so views are not kept
			// for every photo.
			container.removeView((View) object);
		}
	}
}
