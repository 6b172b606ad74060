/*
 * Shows a paged list of charge records fetched over HTTP as XML. On creation the views are bound,
 * the list's refresh and next-page callbacks are routed to this activity, and page 1 is loaded
 * behind a loading dialog. Pull-to-refresh reloads page 1 into a new adapter, while next-page
 * requests page CurPage + 1 and appends only unseen records. CurPage is the shared state: reset to
 * 1 by each full load and advanced only when a later page returns records.
 */
package cn.obnetia.activity.chargecenter;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.adapter.ChargeRecordAdapter;
import cn.obnetia.entity.ChargeRecord;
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

/**
 * @desc : 充值记录列表
 */
public class ChargeRecordActivity extends BaseActivity implements
		YouliaoRefreshListView.OnCancelListener,
		YouliaoRefreshListView.OnRefreshListener,
		YouliaoRefreshListView.OnNextPageListener,
		YouliaoRefreshListView.OnNextPageCancelListener {

	private HeaderLayout mHeaderLayout;
	private YouliaoRefreshListView mYlrlvList;
	private ChargeRecordAdapter mAdapter;

	/**
	 * Sent as the pagesize query parameter on every request.
	 */
	private int PageSize = 15;
	/**
	 * Last page successfully loaded; next-page asks for the page after it.
	 */
	private int CurPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_recordlist);
		// initEvents uses mYlrlvList, so initViews must run first.
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("充值记录", null);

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
	protected void UserDataChange(UserDataChangeFlag userDataChangeFlag) {
	}

	protected void init() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载充值记录,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {

				return getChargeRecordListResult(1);
			}

			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result != null && result.GetResultState() == 200) {
					List<ChargeRecord> listChargeRecord = XmlResolveUtils
							.resolveChargeRecordList(result.getList());
					// 适配器
					mAdapter = new ChargeRecordAdapter(mApplication,
							ChargeRecordActivity.this, listChargeRecord);
					mYlrlvList.setAdapter(mAdapter);

					// Resetting here makes the next next-page request ask for page 2.
					CurPage = 1;
				} else {
					ResultHandler(result);
				}
			}
		});
	}

	/**
	 * Appends pagesize and page to the base URL and posts an empty parameter map, e.g. page 3
	 * gives "&pagesize=15&page=3". On an exception the stream stays null but an XmlResult is still
	 * returned, and callers pass any non-200 state to ResultHandler.
	 */
	private XmlResult getChargeRecordListResult(int page) {

		InputStream inputStream = null;
		try {
			// 请求参数
			Map<String, String> parms = new HashMap<String, String>();
			String url = HttpUrls.web_url_pay_getlist + "&pagesize="
					+ PageSize + "&page=" + page;
			inputStream = HttpUtils.DoHttpPost(mApplication, url, parms,
					false);

		} catch (Exception e) {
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
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {

				return getChargeRecordListResult(1);
			}

			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				// Called before checking the result, so the indicator stops on failure too.
				mYlrlvList.onRefreshComplete();
				if (result != null && result.GetResultState() == 200) {
					List<ChargeRecord> listChargeRecord = XmlResolveUtils
							.resolveChargeRecordList(result.getList());
					mAdapter = new ChargeRecordAdapter(mApplication,
							ChargeRecordActivity.this, listChargeRecord);
					mYlrlvList.setAdapter(mAdapter);

					CurPage = 1;
				} else {
					ResultHandler(result);
				}
			}
		});
	}

	@Override
	public void onNextPage() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {

				// Reads CurPage when the task runs, e.g. CurPage 2 requests page 3.
				return getChargeRecordListResult(CurPage + 1);
			}

			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onNextPageComplete();
				if (result != null && result.GetResultState() == 200) {

					List<ChargeRecord> listChargeRecord = XmlResolveUtils
							.resolveChargeRecordList(result.getList());
					// An empty page is treated as the end, so CurPage is not advanced.
					if (listChargeRecord.size() > 0) {
						// Relies on mAdapter having been created by init or onRefresh; its list is
						// extended in place and then set back.
						List<ChargeRecord> adapterList = (List<ChargeRecord>) mAdapter
								.getDatas();
						// 跳过已在列表中的记录
						for (ChargeRecord item : listChargeRecord) {
							boolean IsHaveResult = false;
							for (ChargeRecord orgItem : adapterList) {
								// Each new record scans the whole adapter list, so cost grows with
								// list length times page size.
								if (orgItem.getRechargeId() == item
										.getRechargeId()) {
									IsHaveResult = true;
									break;
								}
							}
							if (!IsHaveResult) {
								adapterList.add(item);
							}
						}

						mAdapter.setDatas(adapterList);
						// Advances even if every returned record was a duplicate, since only the
						// raw page size is checked, e.g. a repeated page of 15 still moves CurPage
						// on.
						CurPage += 1;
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
		// Same pattern as onCancel, ending the next-page indicator instead of the refresh one.
		clearAsyncTask();
		mYlrlvList.onNextPageComplete();
	}

}
