/*
 * Shows the user's message list in a pull-to-refresh list that loads pages of 15 rows from the
 * server and appends later pages. getMessages and onRefresh both fetch page 1 and replace the
 * adapter. onNextPage fetches the page after CurPage and merges it into the existing adapter data.
 * Every fetch goes through putAsyncTask, so the list's cancel callbacks can drop it with
 * clearAsyncTask. Each fetch also copies any NewMessageCount sent by the server into the
 * application object.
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
import cn.obnetia.adapter.UserMessageAdapter;
import cn.obnetia.entity.UserMessage;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResolveUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.YouliaoRefreshListView;
import cn.obnetia.view.YouliaoRefreshListView.OnCancelListener;
import cn.obnetia.view.YouliaoRefreshListView.OnNextPageCancelListener;
import cn.obnetia.view.YouliaoRefreshListView.OnNextPageListener;
import cn.obnetia.view.YouliaoRefreshListView.OnRefreshListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment implements OnRefreshListener,
OnCancelListener, OnNextPageListener,
OnNextPageCancelListener {
	
	private YouliaoRefreshListView mYlrlvList;
	private UserMessageAdapter mAdapter;
	
	/**
	 * Sent as the pagesize query value on every request.
	 */
	private int PageSize = 15; 
	/**
	 * Number of the last page merged into the list. onNextPage asks for CurPage + 1 and advances
	 * it only after a non-empty page.
	 */
	private int CurPage = 1;
	
    public MessageFragment() {
		super();
	}
	
	public MessageFragment(BaseApplication mApplication, Activity mActivity,
			Context mContext) {
		super(mApplication, mActivity, mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and list id are the same ones SquareByUserFragment uses. mView is assigned
		// before the superclass call.
		mView = inflater.inflate(R.layout.fragment_squarebyuser, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		
		mYlrlvList = (YouliaoRefreshListView)findViewById(R.id.squareby_user_ylrlv_list);
	}

	@Override
	protected void initEvents() {
		
		mYlrlvList.setOnRefreshListener(this);
		mYlrlvList.setOnCancelListener(this);
		mYlrlvList.setOnNextPageCancelListener(this);
		mYlrlvList.setOnNextPageListener(this);
	}

	/**
	 * No first load here. getMessages() has to be called to fill the list.
	 */
	@Override
	protected void init() {
		
	}
	
	/**
	 * Runs on each task's background thread. The page size and number are appended to the base URL
	 * with "&", and the posted parameter map is empty. If the post throws, the exception is only
	 * printed and the XmlResult is built from a null stream.
	 */
	private XmlResult getMessageListResult(int pagenum){
		InputStream res = null;
		try {
			Map<String, String> parms = new HashMap<String, String>();
			res = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_message_getlist + "&pagesize=" + PageSize + "&page=" + pagenum, parms, false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		XmlResult result = new XmlResult(res);
		// The count is updated whenever the server sends it, whatever page was requested.
		if(result.getMapContent() != null && result.getMapContent().containsKey("NewMessageCount")){
			mApplication.setNewMessageCount(Integer.parseInt(result.getMapContent().get("NewMessageCount")));
		}
		return result;
	}
	
	/**
	 * Unlike onRefresh, this shows a blocking loading dialog. It resets paging to page 1 on
	 * success.
	 */
	public void getMessages() {
		
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}
			@Override
			protected XmlResult doInBackground(Void... params) {
				return getMessageListResult(1);
			}
			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if(result != null && result.GetResultState() == 200){
					List<UserMessage> listUserMessage = XmlResolveUtils.resolveUserMessageList(result.getList());
					mAdapter = new UserMessageAdapter(mApplication, mContext, listUserMessage);
					mYlrlvList.setAdapter(mAdapter);
					CurPage = 1;
				}
				else{
					// On any failure, including a null result, the base class reports the result
					// and an empty list is shown.
					ResultHandler(result);
					SetNoData();
				}
			}
		});
	}
	
	private void SetNoData(){
		List<UserMessage> list = new ArrayList<UserMessage>();
		mAdapter = new UserMessageAdapter(mApplication, mContext, list);
		mYlrlvList.setAdapter(mAdapter);
		CurPage = 0;// 列表已清空，下一页从第1页开始
	}

	/**
	 * Called when the user cancels a pull refresh. Pending tasks are dropped and the header is
	 * reset so it can be pulled again.
	 */
	@Override
	public void onCancel() {
		
		clearAsyncTask();
		mYlrlvList.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		
		// No loading dialog here, since the list's own refresh header shows progress.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected XmlResult doInBackground(Void... params) {
				return getMessageListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				// The header is closed before the result is checked, so it never stays open on
				// failure.
				mYlrlvList.onRefreshComplete();
				if(result != null && result.GetResultState() == 200){
					List<UserMessage> listUserMessage = XmlResolveUtils.resolveUserMessageList(result.getList());
					mAdapter = new UserMessageAdapter(mApplication, mContext, listUserMessage);
					mYlrlvList.setAdapter(mAdapter);
					CurPage = 1;
				}
				else{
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
				// Example: after page 1 has loaded, CurPage is 1 and page 2 is requested. After
				// SetNoData, CurPage is 0 and page 1 is requested.
				return getMessageListResult(CurPage + 1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onNextPageComplete();
				if(result != null && result.GetResultState() == 200){
					List<UserMessage> listUserMessage = XmlResolveUtils.resolveUserMessageList(result.getList());
					if(listUserMessage.size() > 0){
						// Relies on mAdapter having been set by an earlier load or by SetNoData.
						// New rows are added to the adapter's own list, which is then handed back
						// with setDatas.
						List<UserMessage> adapterList = (List<UserMessage>)mAdapter.getDatas();
						for (UserMessage item : listUserMessage) {
							boolean IsHaveResult = false;
							// Rows whose message id is already listed are skipped, so overlapping
							// pages add no duplicates. The check is a linear scan for each new
							// item.
							for (UserMessage orgItem : adapterList) {
								if(orgItem.getMessageId() == item.getMessageId()){
									IsHaveResult = true;
									break;
								}
							}
							if(IsHaveResult == false) adapterList.add(item);
						}
						mAdapter.setDatas(adapterList);
						// Advances even when every row was a duplicate, as long as the page was
						// not empty.
						CurPage = CurPage + 1;
					}
					else{
						// An empty page leaves CurPage as it is, so the next pull asks for the
						// same page again.
						showCustomToast("已是最后一页");
					}
				}
				else ResultHandler(result);
			}
		});
	}

	@Override
	public void onNextPageCancel() {

		// Drops pending tasks and closes the footer. CurPage is unchanged, so the next pull
		// retries the same page.
		clearAsyncTask();
		mYlrlvList.onNextPageComplete();
	}
	

}
