/*
 * Friend tab screen: a header spinner opens a dialog listing four relation categories, and the
 * chosen one drives a single FriendByUserFragment. mSelectPosition is the shared selection.
 * getActionName gives its label for the header title, and getAction gives its action code for
 * requests. Picking a different category, or a login change, retitles the header and makes the
 * fragment reload from page 1.
 */
package cn.obnetia.activity.maintabs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.obnetia.R;
import cn.obnetia.adapter.SimpleListDialogAdapter;
import cn.obnetia.dialog.SimpleListDialog;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.view.HeaderLayout;
import cn.obnetia.view.HeaderSpinner;

// 好友界面
public class FriendTabActivity extends TabItemActivity implements
		SimpleListDialog.onSimpleListItemClickListener,
		DialogInterface.OnCancelListener {
	private HeaderLayout mHeaderLayout;// 头部
	private HeaderSpinner mHeaderSpinner;// 下拉框
	private SimpleListDialog mSimpleListDialog;// 自定义dialog
	private FriendByUserFragment mUserFragment;// 好友碎片

	// 好友分类
	private String[] mFriendTypes = { "我的关注", "我的粉丝", "我的好友", "我的黑名单" };

	private int mSelectPosition = 0;

	private String getActionName() {
		return mFriendTypes[mSelectPosition];
	}

	private String getAction() {
		// Maps the selected label to its action code, so position 1 gives "fensi". A label not
		// matched in the chain falls back to "guanzu".
		return mFriendTypes[mSelectPosition].equals("我的关注") ? "guanzu"
				: (mFriendTypes[mSelectPosition].equals("我的粉丝") ? "fensi"
						: (mFriendTypes[mSelectPosition].equals("我的好友") ? "haoyou"
								: (mFriendTypes[mSelectPosition]
										.equals("我的黑名单") ? "blackname"
										: "guanzu")));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_square);
		initViews();
		initEvents();
		init();
	}

	// 初始化界面
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.square_header);
		mHeaderSpinner = mHeaderLayout.setTitleSquare("好友",
				new OnSpinnerClickListener());
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_SQUARE);
	}

	@Override
	protected void initEvents() {
	}

	// 初始化
	@Override
	protected void init() {
		// The fragment gets only the action code here and no load starts. The list fills once
		// onManualRefresh runs or the user pulls to refresh.
		mUserFragment = new FriendByUserFragment(mApplication, this, this,
				getAction());

		mHeaderLayout.setSquareTitle(getActionName());

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.square_layout_content, mUserFragment).commit();
	}

	@Override
	public void onBackPressed() {
		if (mHeaderLayout.searchIsShowing()) {
			clearAsyncTask();

			mHeaderLayout.dismissSearch();
			mHeaderLayout.clearSearch();
			mHeaderLayout.changeSearchState(HeaderLayout.SearchState.INPUT);
		} else {
			ExitApp();
		}
	}

	// 下拉选择列表
	@Override
	public void onItemClick(int position) {
		// The spinner is reset on every pick. Picking the current position changes nothing else.
		mHeaderSpinner.initSpinnerState(false);

		if (position != mSelectPosition) {
			mSelectPosition = position;

			mHeaderLayout.setSquareTitle(getActionName());
			mUserFragment.onManualRefresh(getAction());
		}
	}

	// simpleListDialog取消监听
	@Override
	public void onCancel(DialogInterface arg0) {
		mHeaderSpinner.initSpinnerState(false);
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
		// 登录变更
		if (flag.IsLoginChanged) {
			mHeaderLayout.setSquareTitle(getActionName());
			mUserFragment.onManualRefresh(getAction());
		}
	}

	public class OnSpinnerClickListener implements HeaderSpinner.onSpinnerClickListener {

		@Override
		public void onClick(boolean isSelect) {
			// A new dialog is built each time the spinner opens. Closing the spinner cancels the
			// dialog that was built last.
			if (isSelect) {
				mSimpleListDialog = new SimpleListDialog(
						FriendTabActivity.this);
				mSimpleListDialog.setTitle("选择好友类型");
				mSimpleListDialog.setTitleLineVisibility(View.GONE);

				mSimpleListDialog
						.setAdapter(new SimpleListDialogAdapter(
								FriendTabActivity.this, mFriendTypes));
				mSimpleListDialog.setOnCancelListener(FriendTabActivity.this);
				mSimpleListDialog
						.setOnSimpleListItemClickListener(FriendTabActivity.this);
				mSimpleListDialog.show();
			} else {
				mSimpleListDialog.cancel();
			}
		}

	}
}
