/*
 * A ListView with a pull-down header and a next-page footer. Touch events drive a four-state
 * machine in which setState alone changes the header's arrow, spinner and label, and DONE and
 * REFRESHING its padding; releasing past the header's height starts a refresh and calls the
 * refresh listener. The owner ends it with onRefreshComplete. The footer button swaps to loading
 * and cancel views and calls the next-page listener, and onNextPageComplete restores it.
 */
package cn.obnetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.obnetia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新, 加载下一页的列表
 * 
 * @className YouliaoRefreshListView
 * 
 */
public class YouliaoRefreshListView extends ListView implements View.OnClickListener {

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	// Finger travel per pixel the header moves down.
	private static final int RATIO = 2;

	private View mHeader;
	private View mIvArrow;
	private View mIvLoading;
	private View mIvCancel;
	private HandyTextView mHtvTitle;
	private HandyTextView mHtvTime;
	private int mHeaderHeight;
	private int mState;
	/**
	 * -1 marks that no drag start is recorded; the code tests it with < 0.
	 */
	private float mStartY = -1;

	private View mBtnNextPage;
	private View mIvNextPageLoading;
	private View mIvNextPageCancel;

	private OnRefreshListener mOnRefreshListener;
	private OnCancelListener mOnCancelListener;
	private OnNextPageListener mOnNextPageListener;
	private OnNextPageCancelListener mOnNextPageCancelListener;

	public YouliaoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeader = inflater.inflate(R.layout.include_pull_to_refreshing_header, this, false);
		mIvArrow = mHeader.findViewById(R.id.refreshing_header_iv_arrow);
		mIvLoading = mHeader.findViewById(R.id.refreshing_header_iv_loading);
		mIvCancel = mHeader.findViewById(R.id.refreshing_header_iv_cancel);
		mHtvTitle = (HandyTextView) mHeader.findViewById(R.id.refreshing_header_htv_title);
		mHtvTime = (HandyTextView) mHeader.findViewById(R.id.refreshing_header_htv_time);
		mIvCancel.setOnClickListener(this);
		// measure(0, 0) measures with UNSPECIFIED specs, so mHeaderHeight is the header's natural
		// height before any layout pass.
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		// Header and footer are not selectable, so row clicks only reach the adapter's rows.
		addHeaderView(mHeader, null, false);

		View footer = inflater.inflate(R.layout.include_pull_to_refreshing_footer, this, false);
		mBtnNextPage = footer.findViewById(R.id.refreshing_footer_bt_nextpage);
		mIvNextPageLoading = footer.findViewById(R.id.refreshing_footer_iv_loading);
		mIvNextPageCancel = footer.findViewById(R.id.refreshing_footer_iv_cancel);
		mBtnNextPage.setOnClickListener(this);
		mIvNextPageCancel.setOnClickListener(this);
		addFooterView(footer, null, false);

		// DONE pads the header up by its own height, hiding it; onNextPageComplete starts the
		// footer with its button showing.
		setState(DONE);
		updateTime();
		onNextPageComplete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, touches go straight to the list, so the header stays fully shown.
		if (mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag counts only when it starts with the first row, the header, visible.
				mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Scrolling back to the top mid-gesture starts the drag from this point.
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = ev.getY();
				}
				// Example: a 120px header and a finger moved 300px down give pull 150, so RELEASE
				// with top padding 30; a 100px move gives pull 50, PULL with padding -70.
				int pull = mStartY < 0 ? 0 : (int) (ev.getY() - mStartY) / RATIO;
				if (pull > 0) {
					setState(pull >= mHeaderHeight ? RELEASE : PULL);
					// Set after setState because PULL and RELEASE leave the padding unchanged.
					mHeader.setPadding(0, pull - mHeaderHeight, 0, 0);
				} else if (mState != DONE) {
					// Dragging back to or above the start point hides the header again.
					setState(DONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				// Only a release past the header's height refreshes; a shorter pull springs back
				// to DONE.
				if (mState == RELEASE) {
					startRefresh();
				} else if (mState == PULL) {
					setState(DONE);
				}
				break;
			}
		}
		// Every event is still passed on, so the list keeps scrolling normally.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		setState(REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	private void setState(int state) {
		mState = state;
		mIvArrow.setVisibility(state == PULL || state == RELEASE ? View.VISIBLE : View.GONE);
		mIvArrow.setRotation(state == RELEASE ? 180 : 0);
		mIvLoading.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mIvCancel.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case DONE:
			mHeader.setPadding(0, -mHeaderHeight, 0, 0);
			mHtvTitle.setText(R.string.pull_to_refresh_pull_label);
			break;
		case PULL:
			mHtvTitle.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE:
			mHtvTitle.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			// Padding 0 shows the whole header while loading.
			mHeader.setPadding(0, 0, 0, 0);
			mHtvTitle.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
	}

	private void updateTime() {
		// The time is formatted with two-digit month, day, hour and minute.
		mHtvTime.setText(getContext().getString(R.string.pull_to_refresh_lastTime)
				+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header stays in REFRESHING; the owner must still call onRefreshComplete to hide it.
		case R.id.refreshing_header_iv_cancel:
			if (mOnCancelListener != null) {
				mOnCancelListener.onCancel();
			}
			break;
		case R.id.refreshing_footer_bt_nextpage:
			// The button is hidden so it cannot be tapped again until onNextPageComplete.
			mBtnNextPage.setVisibility(View.GONE);
			mIvNextPageLoading.setVisibility(View.VISIBLE);
			mIvNextPageCancel.setVisibility(View.VISIBLE);
			if (mOnNextPageListener != null) {
				mOnNextPageListener.onNextPage();
			}
			break;
		case R.id.refreshing_footer_iv_cancel:
			// The footer keeps its loading views; onNextPageComplete is what restores the button.
			if (mOnNextPageCancelListener != null) {
				mOnNextPageCancelListener.onNextPageCancel();
			}
			break;
		}
	}

	/**
	 * Hides the header and notes the refresh time.
	 */
	public void onRefreshComplete() {
		setState(DONE);
		updateTime();
	}

	/**
	 * Shows the next page button again.
	 */
	public void onNextPageComplete() {
		mBtnNextPage.setVisibility(View.VISIBLE);
		mIvNextPageLoading.setVisibility(View.GONE);
		mIvNextPageCancel.setVisibility(View.GONE);
	}

	/**
	 * Scrolls to the top, shows the refreshing header and calls onRefresh.
	 */
	public void onManualRefresh() {
		// Moves to the first row so the refreshing header is in view.
		setSelection(0);
		startRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnCancelListener(OnCancelListener listener) {
		mOnCancelListener = listener;
	}

	public void setOnNextPageListener(OnNextPageListener listener) {
		mOnNextPageListener = listener;
	}

	public void setOnNextPageCancelListener(OnNextPageCancelListener listener) {
		mOnNextPageCancelListener = listener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnCancelListener {
		void onCancel();
	}

	public interface OnNextPageListener {
		void onNextPage();
	}

	public interface OnNextPageCancelListener {
		void onNextPageCancel();
	}
}
