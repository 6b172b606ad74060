/*
 * Shows a paged list of users for one relation category, chosen by an action code passed to the
 * constructor or to onManualRefresh. init loads nothing; the first full load comes from
 * onManualRefresh, which stores the action and runs getPeoples behind a loading dialog.
 * Pull-to-refresh reloads page 1, reaching the end appends the next page minus users already
 * shown, and tapping a row opens that user's profile screen. Every request reads actionString and
 * CurPage, so a new action from onManualRefresh restarts paging at page 1.
 */
package cn.obnetia.activity.maintabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseFragment;
import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.adapter.SquareByUserAdapter;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResolveUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.YouliaoRefreshListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 朋友
public class FriendByUserFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		YouliaoRefreshListView.OnRefreshListener,
		YouliaoRefreshListView.OnCancelListener,
		YouliaoRefreshListView.OnNextPageListener,
		YouliaoRefreshListView.OnNextPageCancelListener {
	private YouliaoRefreshListView mYlrlvList;// 可刷新listview

	private SquareByUserAdapter mAdapter;// 自定义用户列表适配器
	/**
	 * Action code placed in the request URL. It stays empty until the constructor or
	 * onManualRefresh sets it.
	 */
	private String actionString = "";

	private int PageSize = 15;
	/**
	 * Last page merged into the adapter: 1 after a full load, 0 after SetNoData, and one higher
	 * for each non-empty next page.
	 */
	private int CurPage = 1;

	public FriendByUserFragment() {
		super();
	}

	public FriendByUserFragment(BaseApplication application, Activity act,
			Context context, String action) {
		super(application, act, context);

		actionString = action;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_squarebyuser, container,
				false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		mYlrlvList = (YouliaoRefreshListView) findViewById(R.id.squareby_user_ylrlv_list);
	}

	@Override
	protected void initEvents() {
		mYlrlvList.setOnItemClickListener(this);// listview的item点击事件
		mYlrlvList.setOnRefreshListener(this);// 可刷新监听 更新
		mYlrlvList.setOnCancelListener(this);// 取消刷新
		mYlrlvList.setOnNextPageCancelListener(this);// 监听
		mYlrlvList.setOnNextPageListener(this);// 监听
	}

	@Override
	protected void init() {
	}

	// listview的item点击事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row id, not the position argument, indexes the adapter's data. The user found there
		// is passed to OtherUserDataMainActivity as the "entity_people" extra.
		int position = (int) arg3;// 获取listview的item位置
		SquareByUserInfo people = (SquareByUserInfo) mAdapter.getDatas().get(position);// 中的信息放在一个对象里

		Intent intent = new Intent(mContext, OtherUserDataMainActivity.class);
		intent.putExtra("entity_people", people);
		startActivity(intent);// 进入OtherUserDataMainActivity界面跳转
	}

	private String getAction() {
		return actionString;
	}

	// // 获取好友信息列表
	private void getPeoples() {
		// Full load behind a blocking dialog. On success page 1 replaces the adapter; on failure
		// the result goes to ResultHandler and the list is emptied.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				return getUserListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();

				if (result != null && result.GetResultState() == 200) {
					List<SquareByUserInfo> listSquareByUserInfo = XmlResolveUtils
							.resolveSquareByUserInfoList(result.getList());

					mAdapter = new SquareByUserAdapter(mApplication, mContext,
							listSquareByUserInfo);
					mYlrlvList.setAdapter(mAdapter);
					CurPage = 1;
				} else {
					ResultHandler(result);

					SetNoData();
				}
			}
		});
	}

	// / 数据为空时显示
	private void SetNoData() {
		List<SquareByUserInfo> list = new ArrayList<SquareByUserInfo>();// 新建一个空集合

		mAdapter = new SquareByUserAdapter(mApplication, mContext, list);// 用空集合创建适配器
		mYlrlvList.setAdapter(mAdapter);
		CurPage = 0;// 列表已清空，下一页从第1页开始
	}

	// 网络请求 获取好友信息列表
	private XmlResult getUserListResult(int page) {
		InputStream inputStream = null;

		try {
			Map<String, String> parms = new HashMap<String, String>();

			// The action and paging go in the URL and the body map stays empty. For example,
			// action "fensi", PageSize 15 and page 2 give "?action=fensi&pagesize=15&page=2".
			inputStream = HttpUtils.DoHttpPost(mApplication,
					HttpUrls.web_url_userlist_getlist + "?action="
							+ getAction() + "&pagesize=" + PageSize + "&page="
							+ page,

					parms, false);

		} catch (Exception e) {
			// The error is printed and swallowed, so an XmlResult is still returned, built from a
			// null stream if the post threw.
			e.printStackTrace();
		}

		return new XmlResult(inputStream);
	}

	@Override
	public void onCancel() {
		clearAsyncTask();

		mYlrlvList.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// Unlike getPeoples this shows no dialog. A failed refresh keeps the current adapter and
		// CurPage, because SetNoData is not called here.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {
				return getUserListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onRefreshComplete();

				if (result != null && result.GetResultState() == 200) {
					List<SquareByUserInfo> listSquareByUserInfo = XmlResolveUtils
							.resolveSquareByUserInfoList(result.getList());

					mAdapter = new SquareByUserAdapter(mApplication, mContext,
							listSquareByUserInfo);
					mYlrlvList.setAdapter(mAdapter);

					CurPage = 1;
				} else {
					ResultHandler(result);
				}
			}
		});
	}

	// 手动刷新
	public void onManualRefresh(String action) {
		// The new action must be stored before getPeoples runs, since the background request reads
		// it through getAction.
		actionString = action;

		getPeoples();
	}

	@Override
	public void onNextPage() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {
				// Asks for the page after the last merged one, so CurPage 2 requests page 3.
				return getUserListResult(CurPage + 1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onNextPageComplete();

				if (result != null && result.GetResultState() == 200) {
					List<SquareByUserInfo> listSquareByUserInfo = XmlResolveUtils
							.resolveSquareByUserInfoList(result.getList());

					if (listSquareByUserInfo.size() > 0) {
						List<SquareByUserInfo> adapterList = (List<SquareByUserInfo>) mAdapter
								.getDatas();

						// A user is appended only when no listed user has the same id, so users
						// that moved onto this page from an earlier one are not shown twice.
						for (SquareByUserInfo item : listSquareByUserInfo) {
							boolean IsHaveResult = false;

							for (SquareByUserInfo orgItem : adapterList) {
								if (orgItem.getUserId() == item.getUserId()) {
									IsHaveResult = true;

									break;
								}
							}
							if (!IsHaveResult) {
								adapterList.add(item);
							}
						}

						mAdapter.setDatas(adapterList);

						// Advances even when all incoming users were duplicates. An empty page
						// leaves CurPage unchanged and shows a last-page toast instead.
						CurPage++;
					} else {
						showCustomToast("已是最后一页");
					}
				} else {
					ResultHandler(result);
				}
			}
		});
	}

	// 取消下一页
	@Override
	public void onNextPageCancel() {
		// Drops the pending task and ends the list's next-page loading state.
		clearAsyncTask();

		mYlrlvList.onNextPageComplete();
	}
}
