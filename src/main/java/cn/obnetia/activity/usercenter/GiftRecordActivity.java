/*
 * Shows a paged list of gift records, either received or sent, chosen by the ReciveUserId and
 * GiftUserId extras. init loads page 1 behind a loading dialog. Pull-to-refresh reloads page 1 and
 * replaces the adapter. The next-page action fetches CurPage + 1 and merges any new rows into the
 * adapter's list. All three fetches go through getGiftRecordListResult, which posts both ids along
 * with the page size and number. CurPage advances only after a non-empty next page arrives, so a
 * failed or empty fetch is retried on the same page next time.
 */
package cn.obnetia.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.adapter.GiftRecordAdapter;
import cn.obnetia.entity.GiftRecord;
import cn.obnetia.entity.SquareByUserInfo;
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

public class GiftRecordActivity extends BaseActivity implements YouliaoRefreshListView.OnCancelListener,
		YouliaoRefreshListView.OnRefreshListener, YouliaoRefreshListView.OnNextPageListener,
		YouliaoRefreshListView.OnNextPageCancelListener {
	private HeaderLayout mHeaderLayout;
	private YouliaoRefreshListView mYlrlvList;
	private GiftRecordAdapter mAdapter;
	private SquareByUserInfo mPeople;
	/**
	 * Both ids default to 0 when their extra is absent, and both are always sent as decimal
	 * strings.
	 */
	private int GiftUserId = 0, ReciveUserId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_recordlist);
		// May be null, in which case the title has no nickname in front.
		mPeople = getIntent().getParcelableExtra("entity_people");
		GiftUserId = getIntent().getIntExtra("GiftUserId", 0);
		ReciveUserId = getIntent().getIntExtra("ReciveUserId", 0);
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		String showTitle = "";
		if (mPeople != null) {
			showTitle = mPeople.getNick();
		}
		// Any ReciveUserId above 0 gives a title meaning "received gifts", and 0 gives "sent
		// gifts". For example, nick X with ReciveUserId 5 shows X followed by the received-gifts
		// text.
		if (ReciveUserId > 0) {
			showTitle += "收到的礼物";
		} else {
			showTitle += "送出的礼物";
		}
		mHeaderLayout.setDefaultTitle(showTitle, null);
		mYlrlvList = (YouliaoRefreshListView) findViewById(R.id.squareby_user_ylrlv_list);
	}

	@Override
	protected void initEvents() {
		mYlrlvList.setOnRefreshListener(this);
		mYlrlvList.setOnCancelListener(this);
		mYlrlvList.setOnNextPageCancelListener(this);
		mYlrlvList.setOnNextPageListener(this);
	}

	protected void init() {
		AsyncTask<Void, Void, XmlResult> task = new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载礼物记录,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				return getGiftRecordListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result != null && result.GetResultState() == 200) {
					List<GiftRecord> listGiftRecord = XmlResolveUtils.resolveGiftRecordList(result.getList());
					mAdapter = new GiftRecordAdapter(mApplication, GiftRecordActivity.this,
							listGiftRecord);
					mYlrlvList.setAdapter(mAdapter);
					// Resets paging so that the next-page fetch asks for page 2.
					CurPage = 1;
				} else {
					ResultHandler(result);
				}
			}
		};
		putAsyncTask(task);
	}

	/**
	 * These are declared below init, but field initializers run at construction, before onCreate,
	 * so init already sees PageSize 15.
	 */
	private int PageSize = 15, CurPage = 1;

	/**
	 * Page size and number go in the URL query, while the ids go in the POST body. For example,
	 * Page 3 appends "&pagesize=15&page=3". An exception leaves the stream null, and an XmlResult
	 * is still built from it.
	 */
	private XmlResult getGiftRecordListResult(int Page) {
		InputStream is = null;
		try {
			Map<String, String> parms = new HashMap<String, String>();
			parms.put("GiftUserId", "" + GiftUserId);
			parms.put("ReciveUserId", "" + ReciveUserId);
			is = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_giftrecord_getlist
					+ "&pagesize=" + PageSize + "&page=" + Page, parms, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new XmlResult(is);
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	@Override
	public void onCancel() {
		// Clears the queued tasks and stops the refresh indicator, leaving CurPage unchanged.
		clearAsyncTask();
		mYlrlvList.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// No loading dialog here; the list's own refresh indicator shows progress.
		AsyncTask<Void, Void, XmlResult> task = new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {
				return getGiftRecordListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				// The indicator stops before the result is checked, so it also ends on failure.
				mYlrlvList.onRefreshComplete();
				if (result != null && result.GetResultState() == 200) {
					List<GiftRecord> listGiftRecord = XmlResolveUtils
							.resolveGiftRecordList(result.getList());
					mAdapter = new GiftRecordAdapter(mApplication, GiftRecordActivity.this,
							listGiftRecord);
					mYlrlvList.setAdapter(mAdapter);
					CurPage = 1;
				} else {
					ResultHandler(result);
				}
			}

		};
		putAsyncTask(task);
	}

	@Override
	public void onNextPage() {
		AsyncTask<Void, Void, XmlResult> task = new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected XmlResult doInBackground(Void... params) {
				return getGiftRecordListResult(CurPage + 1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onNextPageComplete();
				if (result != null && result.GetResultState() == 200) {
					List<GiftRecord> listGiftRecord = XmlResolveUtils
							.resolveGiftRecordList(result.getList());
					// An empty page shows the "already the last page" toast and leaves CurPage as
					// it is.
					if (listGiftRecord.size() > 0) {
						// New rows are merged into the adapter's own list in place, and setDatas
						// then hands that list back.
						List<GiftRecord> adapterList = (List<GiftRecord>) mAdapter.getDatas();
						for (GiftRecord item : listGiftRecord) {
							boolean IsHaveResult = false;
							for (GiftRecord orgItem : adapterList) {
								// Rows whose GiftRecordId already appears are skipped. For
								// example, if a record from page 1 shifts onto page 2, it is not
								// added twice. Each incoming row is compared with every existing
								// row.
								if (orgItem.GiftRecordId == item.GiftRecordId) {
									IsHaveResult = true;
									break;
								}
							}
							if (!IsHaveResult) {
								adapterList.add(item);
							}
						}
						mAdapter.setDatas(adapterList);
						// CurPage advances even if every returned row was a duplicate.
						CurPage++;
					} else {
						showCustomToast("已是最后一页");
					}
				} else {
					ResultHandler(result);
				}
			}

		};
		putAsyncTask(task);
	}

	@Override
	public void onNextPageCancel() {
		// Same as onCancel, but ends the next-page indicator instead.
		clearAsyncTask();
		mYlrlvList.onNextPageComplete();
	}
}
