/*
 * Loads the gift catalogue into a grid and lets the user send a chosen gift to the person passed
 * in the "entity_people" extra. init posts an empty parameter map to the gift shop URL on a
 * background task. A 200 result fills the grid through a GiftAdapter; any other result shows an
 * alert whose only button closes the screen. Tapping a cell hands the person, the gift and a new
 * SendGiftDialog to the base class's mCommondDialog, which reports back through OnResultListener.
 */
package cn.obnetia.activity.usercenter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.adapter.GiftAdapter;
import cn.obnetia.dialog.SendGiftDialog;
import cn.obnetia.entity.Gift;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.CommondDialog;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResolveUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HeaderLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftShopActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private HeaderLayout mHeaderLayout;
	GridView mGridViewGiftShop;
	private GiftAdapter mAdapter;
	private SquareByUserInfo mPeople;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_shop);
		mPeople = getIntent().getParcelableExtra("entity_people");
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("礼物商店", null);
		mGridViewGiftShop = (GridView) findViewById(R.id.giftshop_gv_list);
	}

	@Override
	protected void initEvents() {
		mGridViewGiftShop.setOnItemClickListener(this);
	}

	protected void init() {
		AsyncTask<Void, Void, XmlResult> task = new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载礼物列表,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream is = null;
				try {
					// The catalogue request sends no parameters, only an empty map.
					Map<String, String> parms = new HashMap<String, String>();
					is = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_giftshop_getlist,
							parms, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return new XmlResult(is);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result != null && result.GetResultState() == 200) {
					List<Gift> listGift = XmlResolveUtils.resolveGiftList(result.getList());
					mAdapter = new GiftAdapter(mApplication, GiftShopActivity.this, listGift);
					mGridViewGiftShop.setAdapter(mAdapter);
				} else {
					String errMsg;
					// A null result gets a fixed "error loading gifts" message; otherwise the
					// message comes from the result itself.
					if (result == null) {
						errMsg = "获取礼物出错";
					} else {
						errMsg = result.GetResultMsg();
					}
					showAlertDialog("礼物商店", errMsg, "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The screen has nothing to show without the catalogue, so confirming
							// the alert closes it.
							finish();
						}
					}, null, null);
				}
			}
		};
		putAsyncTask(task);
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no adapter until the load succeeds, so there are no cells to tap before
		// mAdapter is set. The position indexes straight into the adapter's items.
		Gift gift = (Gift) mAdapter.getItem(position);
		mCommondDialog.showSendGiftDialog(mPeople, gift, new SendGiftDialog(this),
				new CommondDialog.OnResultListener() {

			@Override
			public void onOk(XmlResult result, Class<?> cls) {

			}

			@Override
			public void onErr(XmlResult result, Class<?> cls) {
				ResultHandler(result, cls);
			}

			@Override
			public void onCancel() {

			}
		});
	}

}
