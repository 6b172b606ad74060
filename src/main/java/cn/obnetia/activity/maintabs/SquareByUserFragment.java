/*
 * Lists users who match a filter action in a pull-to-refresh list, loads pages of 15 rows and
 * opens a user's profile on tap. The action string is set at construction and replaced by
 * onManualRefresh, and every request reads it through getAction. The first load, which shows a
 * loading dialog, and a pull refresh both fetch page 1 and replace the adapter. onNextPage fetches
 * the page after CurPage and merges rows by user id. init also starts an app version check through
 * CommondDialog when the fragment is set up.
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
import android.widget.AdapterView.OnItemClickListener;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseFragment;
import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.adapter.SquareByUserAdapter;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.CommondDialog;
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

public class SquareByUserFragment extends BaseFragment implements
	OnItemClickListener, OnRefreshListener,
	OnCancelListener, OnNextPageListener,
	OnNextPageCancelListener {
	
	private YouliaoRefreshListView mYlrlvList;
	private SquareByUserAdapter mAdapter;
	/**
	 * Filter sent as the action query value. It is empty until the constructor or onManualRefresh
	 * sets it.
	 */
	private String actionString = "";
	
	private int PageSize = 15; 
	/**
	 * Last page merged into the list. It is 0 after SetNoData, so the next page requested is 1.
	 */
	private int CurPage = 1;
	
    public SquareByUserFragment() {
		super();
	}
	
	public SquareByUserFragment(BaseApplication mApplication, Activity mActivity,
			Context mContext, String action) {
		super(mApplication, mActivity, mContext);
		this.actionString = action;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_squarebyuser, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		
		mYlrlvList = (YouliaoRefreshListView)findViewById(R.id.squareby_user_ylrlv_list);
	}

	@Override
	protected void initEvents() {
		
		mYlrlvList.setOnItemClickListener(this);
		mYlrlvList.setOnRefreshListener(this);
		mYlrlvList.setOnCancelListener(this);
		mYlrlvList.setOnNextPageCancelListener(this);
		mYlrlvList.setOnNextPageListener(this);
	}

	/**
	 * Loads the first page as soon as the views and listeners exist.
	 */
	@Override
	protected void init() {
		
		getPeoples();
		CommondDialog mCommondDialog = new CommondDialog(mContext, mApplication);
		mCommondDialog.CheckAppVersion(false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		// The index comes from the row id rather than arg2. It matches the adapter's data only if
		// the adapter uses data positions as item ids.
		int position = (int)arg3;
		SquareByUserInfo people = (SquareByUserInfo)mAdapter.getDatas().get(position);
		Intent intentPeople = new Intent(mContext, OtherUserDataMainActivity.class);
		// The entity travels in the intent as an extra, so SquareByUserInfo must be Serializable
		// or Parcelable.
		intentPeople.putExtra("entity_people", people);
		startActivity(intentPeople);
	}
	
	private String getAction(){
		return actionString;
	}
	
	/**
	 * Used only for the first load. It shows a blocking dialog and resets paging to page 1 on
	 * success.
	 */
	private void getPeoples() {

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
				if(result != null && result.GetResultState() == 200){
					List<SquareByUserInfo> listSquareByUserInfo = XmlResolveUtils.resolveSquareByUserInfoList(result.getList());
					mAdapter = new SquareByUserAdapter(mApplication, mContext, listSquareByUserInfo);
					mYlrlvList.setAdapter(mAdapter);
					CurPage = 1;
				}
				else{
					// A null result gets a generic failure toast. Otherwise the server's own
					// message is shown before the list is emptied.
					if(result == null){
						showCustomToast("数据加载失败...");
					}
					else showCustomToast(result.GetResultMsg());
					SetNoData();
				}
			}
		});
	}
	
	private void SetNoData(){
		List<SquareByUserInfo> listSquareByUserInfo = new ArrayList<SquareByUserInfo>();
		mAdapter = new SquareByUserAdapter(mApplication, mContext, listSquareByUserInfo);
		mYlrlvList.setAdapter(mAdapter);
		CurPage = 0;// 列表已清空，下一页从第1页开始
	}
	
	/**
	 * Runs on a task's background thread. Example: action "youzhishuaige" and page 2 append
	 * ?action=youzhishuaige&pagesize=15&page=2 to the base URL. A thrown exception is only
	 * printed, which leaves the stream null for XmlResult.
	 */
	private XmlResult getUserListResult(int pagenum){
		InputStream res = null;
		try {
			
			Map<String, String> parms = new HashMap<String, String>();
			String web_url = HttpUrls.web_url_userlist_getlist;
			web_url += "?action=" + getAction();
			web_url += "&pagesize=" + PageSize + "&page=" + pagenum;
			res = HttpUtils.DoHttpPost(mApplication, web_url, parms, false);	
		}catch(Exception e){
			e.printStackTrace();
		}
		return new XmlResult(res);
	}

	@Override
	public void onCancel() {
		
		clearAsyncTask();
		mYlrlvList.onRefreshComplete();
	}

	@Override
	public void onRefresh() {

		// Works like getPeoples but shows no dialog. Any failure shows the generic toast rather
		// than the server's message.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected XmlResult doInBackground(Void... params) {
				return getUserListResult(1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				// Closed first, so the header never stays open, whatever the result.
				mYlrlvList.onRefreshComplete();
				if(result != null && result.GetResultState() == 200){
					List<SquareByUserInfo> listSquareByUserInfo = XmlResolveUtils.resolveSquareByUserInfoList(result.getList());
					mAdapter = new SquareByUserAdapter(mApplication, mContext, listSquareByUserInfo);
					mYlrlvList.setAdapter(mAdapter);
					CurPage = 1;
				}
				else{
					showCustomToast("数据加载失败...");
					SetNoData();
				}
			}
		});
	}
	
	/**
	 * The action is stored first because the next request, built by getUserListResult, reads it
	 * through getAction.
	 */
	public void onManualRefresh(String action){
		actionString = action;
		mYlrlvList.onManualRefresh();
	}

	@Override
	public void onNextPage() {

		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected XmlResult doInBackground(Void... params) {
				// Example: CurPage 3 requests page 4. After SetNoData it requests page 1.
				return getUserListResult(CurPage + 1);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				mYlrlvList.onNextPageComplete();
				if(result != null && result.GetResultState() == 200){
					List<SquareByUserInfo> listSquareByUserInfo = XmlResolveUtils.resolveSquareByUserInfoList(result.getList());
					if(listSquareByUserInfo.size() > 0){
						// Relies on mAdapter having been set by an earlier load or by SetNoData.
						// Rows whose user id is already listed are skipped, using a linear scan
						// for each new row, so overlapping pages add no duplicates.
						List<SquareByUserInfo> adapterList = (List<SquareByUserInfo>)mAdapter.getDatas();
						for (SquareByUserInfo item : listSquareByUserInfo) {
							boolean IsHaveResult = false;
							for (SquareByUserInfo orgItem : adapterList) {
								if(orgItem.getUserId() == item.getUserId()){
									IsHaveResult = true;
									break;
								}
							}
							if(IsHaveResult == false) adapterList.add(item);
						}
						mAdapter.setDatas(adapterList);
						// Advances for any non-empty page, even if every row was a duplicate.
						CurPage = CurPage + 1;
					}
					else{
						// CurPage is kept, so another pull asks for the same page again.
						showCustomToast("已是最后一页");
					}
				}
				else showCustomToast("数据加载失败...");
			}
		});
	}

	@Override
	public void onNextPageCancel() {

		// Drops pending tasks and closes the footer without changing CurPage.
		clearAsyncTask();
		mYlrlvList.onNextPageComplete();
	}
	

}
