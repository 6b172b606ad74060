/*
 * Hosts the user square tab. A header spinner toggles a filter popup, and the popup's choice
 * becomes both the header title and the action string of the SquareByUserFragment in the content
 * area. Submitting the popup retitles the header and makes the fragment reload with the new
 * action. Dismissing it resets the spinner.
 */
package cn.obnetia.activity.maintabs;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.PopupWindow;

import cn.obnetia.BasePopupWindow;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.popupwindow.SquareByPopupWindow;
import cn.obnetia.view.HeaderLayout;
import cn.obnetia.view.HeaderSpinner;

public class SquareTabActivity extends TabItemActivity {
	
	private HeaderLayout mHeaderLayout;
	private HeaderSpinner mHeaderSpinner;
	private SquareByUserFragment mUserFragment;
	private SquareByPopupWindow mPopupWindow;
	
	/**
	 * Builds the title label from the popup's filter type and sex. An unrecognised type adds
	 * nothing before the sex suffix, and any sex other than 1 gets the second suffix. Example:
	 * type "youzhi" with sex 1 gives "优质男聊友".
	 */
	private String getActionName(){
		if(mPopupWindow == null) return "";
		String str = "";
		if("fangdian".equals(mPopupWindow.getFilterUserType())) str = "放电";
		if("youzhi".equals(mPopupWindow.getFilterUserType())) str = "优质";
		if("newuser".equals(mPopupWindow.getFilterUserType())) str = "最新";
		if(mPopupWindow.getFilterUserSex() == 1) str += "男聊友";
		else str += "女聊友";
		return str;
	}
	/**
	 * Example: type "newuser" with sex 2 gives "newusermeinv". The result is empty while the popup
	 * is missing.
	 */
	private String getAction(){
		if(mPopupWindow == null) return "";
		String str = "";
		if(mPopupWindow.getFilterUserSex() == 1) str = mPopupWindow.getFilterUserType() + "shuaige";
		else str = mPopupWindow.getFilterUserType() + "meinv";
		return str;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square);
		// The popup is created first because init reads its filters to build the action and the
		// title.
		initPopupWindow();
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout)findViewById(R.id.square_header);
		mHeaderSpinner = mHeaderLayout.setTitleSquare("优聊",new OnSpinnerClickListener());
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_SQUARE);
	}
	
	public class OnSpinnerClickListener implements HeaderSpinner.onSpinnerClickListener {
		@Override
		public void onClick(boolean isSelect) {
			// Selecting the spinner shows the popup at the top centre of the root layout, and
			// deselecting it closes the popup.
			if(isSelect) mPopupWindow.showViewTopCenter(findViewById(R.id.square_layout_root));
			else mPopupWindow.dismiss();
		}
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void init() {
		mUserFragment = new SquareByUserFragment(mApplication, this, this, getAction());
		mHeaderLayout.setSquareTitle("优聊(" + getActionName() + ")");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.square_layout_content, mUserFragment).commit();
	}
	private void initPopupWindow(){
		
		mPopupWindow = new SquareByPopupWindow(this, mApplication);
		mPopupWindow.setOnSubmitClickListener(new BasePopupWindow.onSubmitClickListener() {
			@Override
			public void onClick() {
				mHeaderLayout.setSquareTitle("优聊(" + getActionName() + ")");
				mUserFragment.onManualRefresh(getAction());
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				// Keeps the spinner in step when the popup is closed by other means.
				mHeaderSpinner.initSpinnerState(false);
			}
		});
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
		
	}

	@Override
	public void onBackPressed() {
		
		// When search is open, back cancels pending tasks and resets the search. Otherwise it asks
		// the user to confirm exit.
		if(mHeaderLayout.searchIsShowing()){
			clearAsyncTask();
			mHeaderLayout.dismissSearch();
			mHeaderLayout.clearSearch();
			mHeaderLayout.changeSearchState(HeaderLayout.SearchState.INPUT);
		}
		else ExitApp();
	}
	
}
