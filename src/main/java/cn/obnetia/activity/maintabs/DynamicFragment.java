/*
 * Shows a paged list of dynamic posts, either for everyone or for one user set through setPeople
 * before the fragment loads. init starts a first load behind a loading dialog. Pull-to-refresh
 * reloads page 1 and replaces the adapter, and reaching the end asks for the page after CurPage
 * and appends only items not already listed. All three paths go through putAsyncTask, fetch in the
 * background with getDynamicListResult and read the result on the UI thread, treating result state
 * 200 as success. CurPage is the shared record of the last page merged into the adapter.
 */
package cn.obnetia.activity.maintabs;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseFragment;
import cn.obnetia.R;
import cn.obnetia.adapter.DynamicAdapter;
import cn.obnetia.entity.Dynamic;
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

public class DynamicFragment extends BaseFragment implements
		YouliaoRefreshListView.OnRefreshListener,
		YouliaoRefreshListView.OnCancelListener,
		YouliaoRefreshListView.OnNextPageListener,
		YouliaoRefreshListView.OnNextPageCancelListener {
	private YouliaoRefreshListView mYlrlvList;

	private DynamicAdapter mAdapter;
	/**
	 * When this is null no UserId is sent, so the list is not limited to one user.
	 */
	private SquareByUserInfo mPeople;

	/**
	 * Page size is sent with every request. CurPage is the last page the adapter holds: it is set
	 * to 1 after a full load and goes up by one for each non-empty next page.
	 */
	private int PageSize = 15;
	private int CurPage = 1;

	public DynamicFragment() {
		super();
	}

	public DynamicFragment(BaseApplication application, Activity act,
			Context context) {
		super(application, act, context);
	}

	/**
	 * Call this before the fragment's init runs, because the first background request reads this
	 * field.
	 */
	public void setPeople(SquareByUserInfo people) {
		this.mPeople = people;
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
		mYlrlvList.setOnRefreshListener(this);
		mYlrlvList.setOnCancelListener(this);
		mYlrlvList.setOnNextPageCancelListener(this);
		mYlrlvList.setOnNextPageListener(this);
	}

	@Override
	protected void init() {
		// 获取动态信息列表
		getDynamics();
	}

	// /// 动态信息方法 获取动态信息列表
	private void getDynamics() {
		// The first load shows a blocking loading dialog and fetches page 1. On success it builds
		// a fresh adapter; on failure the base class handles the result and the list is reset to
		// empty.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				return getDynamicListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();

				// Any result other than state 200, null included, takes the failure branch.
				if (result != null && result.GetResultState() == 200) {
					List<Dynamic> listDynamic = XmlResolveUtils
							.resolveDynamicList(result.getList());

					mAdapter = new DynamicAdapter(mApplication, mContext,
							listDynamic);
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
		List<Dynamic> list = new ArrayList<Dynamic>();// 新建一个空集合

		mAdapter = new DynamicAdapter(mApplication, mContext, list);// 用空集合创建适配器
		mYlrlvList.setAdapter(mAdapter);
		CurPage = 0;// 列表已清空，下一页从第1页开始
	}

	// / 网络请求 获取动态信息列表
	private XmlResult getDynamicListResult(int page) {
		InputStream inputStream = null;

		try {
			Map<String, String> parms = new HashMap<String, String>();
			// Only the user filter goes in the POST body. Page size and page number go in the URL,
			// so PageSize 15 and page 2 append "&pagesize=15&page=2".
			if (mPeople != null) {
				parms.put("UserId", (mPeople.getUserId()) + "");
			}

			inputStream = HttpUtils.DoHttpPost(mApplication,
					HttpUrls.web_url_dynamic_getlist + "&pagesize="
							+ PageSize + "&page=" + page,

					parms, false);

		} catch (Exception e) {
			// The error is printed and swallowed, so an XmlResult is still built, from a null
			// stream if the post threw. Callers decide success by GetResultState().
			e.printStackTrace();
		}

		return new XmlResult(inputStream);
	}

	// /取消任务
	@Override
	public void onCancel() {
		// Drops the pending load and ends the list's refreshing state so a pull can start again.
		clearAsyncTask();

		mYlrlvList.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// This is the same load as getDynamics but without the loading dialog. onRefreshComplete
		// runs before the result is checked, so the refresh state ends whether the request
		// succeeded or failed.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {
				return getDynamicListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onRefreshComplete();

				if (result != null && result.GetResultState() == 200) {
					List<Dynamic> listDynamic = XmlResolveUtils
							.resolveDynamicList(result.getList());

					mAdapter = new DynamicAdapter(mApplication, mContext,
							listDynamic);
					mYlrlvList.setAdapter(mAdapter);

					CurPage = 1;
				} else {
					ResultHandler(result);

					SetNoData();
				}
			}
		});
	}

	@Override
	public void onNextPage() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {
				// Asks for the page after the last merged one, so CurPage 1 requests page 2. After
				// SetNoData CurPage is 0, so page 1 is requested.
				return getDynamicListResult(CurPage + 1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onNextPageComplete();

				if (result != null && result.GetResultState() == 200) {
					List<Dynamic> listDynamic = XmlResolveUtils
							.resolveDynamicList(result.getList());

					// An empty page means the end was reached: a toast is shown and CurPage stays
					// the same, so the next attempt asks for the same page again.
					if (listDynamic.size() > 0) {
						List<Dynamic> adapterList = (List<Dynamic>) mAdapter
								.getDatas();

						for (Dynamic item : listDynamic) {
							boolean IsHaveResult = false;

							// An incoming item is appended only if no listed item has the same
							// dynamic id, so items that shifted onto this page are not shown twice.
							for (Dynamic orgItem : adapterList) {
								if (orgItem.getUserDynamicId() == item.getUserDynamicId()) {
									IsHaveResult = true;

									break;
								}
							}
							if (!IsHaveResult) {
								adapterList.add(item);
							}
						}

						// The merged list goes back into the adapter. CurPage advances even when
						// every incoming item was a duplicate.
						mAdapter.setDatas(adapterList);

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

	@Override
	public void onNextPageCancel() {
		clearAsyncTask();

		// Ends the next-page loading state after dropping the task, in the same way onCancel does
		// for refresh.
		mYlrlvList.onNextPageComplete();
	}
}
