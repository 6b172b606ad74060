/*
 * Loads the user's call records from an HTTP endpoint that answers in XML and shows them in a
 * pull-to-refresh list that can page. The first load and each pull-refresh fetch page 1 and
 * replace the adapter; the next-page action fetches the page after CurPage and merges it into the
 * adapter's list. Each network call runs in an AsyncTask's doInBackground and updates the views in
 * onPostExecute. Tasks are registered through putAsyncTask, and both cancel callbacks clear them
 * with clearAsyncTask and end the list's progress state.
 */
package cn.obnetia.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.adapter.CallRecordAdapter;
import cn.obnetia.entity.CallRecord;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResolveUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HeaderLayout;
import cn.obnetia.view.YouliaoRefreshListView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallRecordActivity extends BaseActivity implements YouliaoRefreshListView.OnCancelListener,
		YouliaoRefreshListView.OnRefreshListener, YouliaoRefreshListView.OnNextPageListener,
		YouliaoRefreshListView.OnNextPageCancelListener {
	private HeaderLayout mHeaderLayout;
	private YouliaoRefreshListView mYlrlvList;// 通话记录列表
	private CallRecordAdapter mAdapter;// 通话记录数据适配器

	/**
	 * PageSize goes into the request as pagesize. CurPage is the last page merged into the
	 * adapter, so after the first load it is 1 and the next-page request asks for page 2.
	 */
	private int PageSize = 15;
	private int CurPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_recordlist);
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("通话记录", null);
		mYlrlvList = (YouliaoRefreshListView) findViewById(R.id.squareby_user_ylrlv_list);
	}

	@Override
	protected void initEvents() {
		mYlrlvList.setOnRefreshListener(this);
		mYlrlvList.setOnCancelListener(this);
		mYlrlvList.setOnNextPageCancelListener(this);
		mYlrlvList.setOnNextPageListener(this);
	}

	/**
	 * Runs the first load behind a blocking loading dialog. A response counts as success only when
	 * it is non-null with state 200; anything else goes to ResultHandler.
	 */
	protected void init() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载通话记录,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {

				return getCallRecordListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (null != result && result.GetResultState() == 200) {
					List<CallRecord> listCallRecord = XmlResolveUtils.resolveCallRecordList(result.getList());
					mAdapter = new CallRecordAdapter(mApplication, CallRecordActivity.this, listCallRecord);
					mYlrlvList.setAdapter(mAdapter);
					CurPage = 1;
				} else {
					ResultHandler(result);
				}
			}
		});

	}

	/**
	 * Appends pagesize and page to the base URL and posts an empty parameter map. An exception is
	 * only printed, so the XmlResult may be built from a null stream, and callers rely on its
	 * result state to detect this.
	 */
	private XmlResult getCallRecordListResult(int page) {
		InputStream inputStream = null;
		try {
			Map<String, String> parms = new HashMap<String, String>();
			inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_callrecord_getlist + "&pagesize="
					+ PageSize + "&page=" + page, parms, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new XmlResult(inputStream);
	}

	/**
	 * Cancelling a pull-refresh drops the registered tasks and closes the list's refresh header
	 * without changing the data.
	 */
	@Override
	public void onCancel() {
		clearAsyncTask();
		mYlrlvList.onRefreshComplete();

	}

	/**
	 * Same request as init but without the dialog; the adapter is rebuilt from page 1 and CurPage
	 * goes back to 1, discarding any pages appended earlier.
	 */
	@Override
	public void onRefresh() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {
				return getCallRecordListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onRefreshComplete();
				if (null != result && result.GetResultState() == 200) {
					List<CallRecord> listCallRecord = XmlResolveUtils.resolveCallRecordList(result.getList());
					mAdapter = new CallRecordAdapter(mApplication, CallRecordActivity.this, listCallRecord);
					mYlrlvList.setAdapter(mAdapter);
					CurPage = 1;
				} else {
					ResultHandler(result);
				}
			}
		});
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
	}

	@Override
	public void onNextPage() {
		// Results are appended into the adapter's own list rather than replacing it.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {
				return getCallRecordListResult(CurPage + 1);// 下一页需要在当前页的基础上追加
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onNextPageComplete();
				if (null != result && result.GetResultState() == 200) {
					List<CallRecord> listCallRecord = XmlResolveUtils.resolveCallRecordList(result.getList());
					// An empty page shows a "last page" toast and leaves CurPage unchanged, so a
					// later next-page action asks for the same page again.
					if (listCallRecord.size() > 0) {
						List<CallRecord> adapterList = (List<CallRecord>) mAdapter.getDatas();
						boolean IsHaveResult;
						// Skips records whose id is already listed. For example, if the list holds
						// ids 1–15 and the returned page holds 14–28, only 16–28 are appended.
						for (CallRecord item : listCallRecord) {
							IsHaveResult = false;
							for (CallRecord orgItem : adapterList) {
								if (orgItem.getCallRecordId() == item.getCallRecordId()) {
									IsHaveResult = true;
									break;
								}
							}
							if (!IsHaveResult) {
								adapterList.add(item);
							}
						}
						mAdapter.setDatas(adapterList);
						// CurPage advances on any non-empty page, even when every record was a
						// duplicate.
						CurPage++;
					} else {
						showCustomToast("已是最后一页");
					}
				}
				else{
					ResultHandler(result);
				}
			}
		});
	}

	/**
	 * Cancelling a next-page load clears the tasks and ends the list's footer loading state.
	 */
	@Override
	public void onNextPageCancel() {
		clearAsyncTask();
		mYlrlvList.onNextPageComplete();

	}

}
