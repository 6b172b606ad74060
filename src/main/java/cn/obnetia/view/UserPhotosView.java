/*
 * Inflates a ViewPager and, in setPhotos, builds one page view per 8 photos. Each page's numbered
 * blocks are filled in order with a thumbnail item that carries its index in the photo list as its
 * tag, and the finished pages go to a simple adapter. Taps on any item come back through this
 * view's onClick, which reads the tag and passes it to the listener.
 */
package cn.obnetia.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnetia.BaseApplication;
import cn.obnetia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相册缩略图: pages of up to 8 photos in two rows of 4
 * 
 * @className UserPhotosView
 * 
 */
public class UserPhotosView extends LinearLayout implements View.OnClickListener {

	private static final int PAGE_SIZE = 8;
	private static final int[] BLOCK_IDS = { R.id.userphoto_avatar_layout_photo_block1,
			R.id.userphoto_avatar_layout_photo_block2, R.id.userphoto_avatar_layout_photo_block3,
			R.id.userphoto_avatar_layout_photo_block4, R.id.userphoto_avatar_layout_photo_block5,
			R.id.userphoto_avatar_layout_photo_block6, R.id.userphoto_avatar_layout_photo_block7,
			R.id.userphoto_avatar_layout_photo_block8 };

	private LayoutInflater mInflater;
	private ViewPager mViewPager;
	private onPagerPhotoItemClickListener mOnPagerPhotoItemClickListener;

	public UserPhotosView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.common_userphoto, this);
		mViewPager = (ViewPager) findViewById(R.id.userphoto_scrollviewpager);
	}

	/**
	 * Shows the thumbnails, each loaded over the default photo.
	 */
	public void setPhotos(BaseApplication application, List<String> photos) {
		List<View> pages = new ArrayList<View>();
		// The page count is the ceiling of size / 8: 9 photos give page 0 (positions 0 to 7) and
		// page 1 (position 8); an empty list gives no pages.
		for (int page = 0; page * PAGE_SIZE < photos.size(); page++) {
			View pageView = mInflater.inflate(R.layout.common_userphoto_avatar, mViewPager, false);
			for (int block = 0; block < PAGE_SIZE; block++) {
				int position = page * PAGE_SIZE + block;
				// Stops filling on the last, partial page; the blocks after it stay empty.
				if (position >= photos.size()) {
					break;
				}
				ViewGroup blockView = (ViewGroup) pageView.findViewById(BLOCK_IDS[block]);
				View item = mInflater.inflate(R.layout.include_userphoto_avatar_item, blockView, false);
				ImageView ivAvatar = (ImageView) item.findViewById(R.id.userphoto_avatar_item_riv_avatar);
				application.SetUrlImage(photos.get(position), 3, ivAvatar, true);
				// The tag is the index in the whole list, not in the page, and onClick casts it
				// back to Integer.
				item.setTag(position);
				item.setOnClickListener(this);
				blockView.addView(item);
			}
			pages.add(pageView);
		}
		// Each call builds a new adapter from new page views, replacing all earlier pages.
		mViewPager.setAdapter(new PhotoPagerAdapter(pages));
	}

	public void setOnPagerPhotoItemClickListener(onPagerPhotoItemClickListener listener) {
		mOnPagerPhotoItemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mOnPagerPhotoItemClickListener != null) {
			mOnPagerPhotoItemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}

	private static class PhotoPagerAdapter extends PagerAdapter {

		private List<View> mPages;

		PhotoPagerAdapter(List<View> pages) {
			mPages = pages;
		}

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are built once and reused; the view itself is returned as the key, which
			// isViewFromObject compares by identity.
			container.addView(mPages.get(position));
			return mPages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * position indexes the whole photo list: page * 8 + block.
	 */
	public interface onPagerPhotoItemClickListener {
		void onItemClick(View view, int position);
	}
}
