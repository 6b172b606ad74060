/*
 * Hosts a DynamicFragment under a header, either for the current user or, when an "entity_people"
 * extra is passed, for that person. onCreate runs initViews before init, so the extra is read
 * before it is handed to the fragment and used for the title.
 */
package cn.obnetia.activity.maintabs;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.obnetia.R;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.view.HeaderLayout;

// 动态界面
public class DynamicTabActivity extends TabItemActivity {

	private HeaderLayout mHeaderLayout;// 头部
	private DynamicFragment mDynamicFragment;// 碎片

	private SquareByUserInfo mPeople;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dynamiclist);
		initViews();
		initEvents();
		init();
	}

	// 初始化界面
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.dynamiclist_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);

		mPeople = getIntent().getParcelableExtra(
				"entity_people");
	}

	@Override
	protected void initEvents() {
	}

	// 初始化
	@Override
	protected void init() {
		// The person must be set before the commit below, because the fragment's own init starts
		// loading with it.
		mDynamicFragment = new DynamicFragment(mApplication, this, this);
		mDynamicFragment.setPeople(mPeople);

		if (mPeople == null) {
			mHeaderLayout.setTitleRightText("动态", null, null);
		} else {
			mHeaderLayout
					.setTitleRightText(mPeople.getNick() + "的动态", null, null);
		}

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.dynamic_layout_content, mDynamicFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open search. Otherwise the tab with no person exits the app, while
		// a screen for one person only finishes itself.
		if (mHeaderLayout.searchIsShowing()) {
			clearAsyncTask();

			mHeaderLayout.dismissSearch();
			mHeaderLayout.clearSearch();
			mHeaderLayout.changeSearchState(HeaderLayout.SearchState.INPUT);
		} else {
			if (mPeople == null) {
				ExitApp();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}
}
