/*
 * Lets the user view and edit seven numbered call-time slots (0 to 6); each slot has a three-way
 * state picked by radio buttons and, only for state "2", an hour range picked from a begin and an
 * end spinner. On create, views are bound, listeners are attached, and then init posts a
 * background request for the current settings. A 200 result is unpacked by InitCallSet into both
 * the widgets and the shared parmsCallSet map; any other result shows a message and closes the
 * screen. From then on the radio and spinner callbacks keep parmsCallSet in step with the widgets
 * and raise mIsChange. The OK button posts the whole map only when mIsChange is set, and cancel
 * always just closes.
 */
package cn.obnetia.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HeaderLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通话时段设置活动类
 */
public class EditUserDataTonghuashiduanActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	/**
	 * Both buttons are routed to onClick, which tells them apart by view id.
	 */
	private Button mBtnOk, mBtnCancel;
	/**
	 * initViews gives the header its style before init sets its title text, so that order must be
	 * kept.
	 */
	private HeaderLayout mHeaderLayout;

	/**
	 * One radio group per slot, with the slot index as suffix; all seven share this activity as
	 * listener, so onCheckedChanged identifies the slot from the checked button's id rather than
	 * from the group.
	 */
	private RadioGroup mRgTonghuaType_0, mRgTonghuaType_1, mRgTonghuaType_2, mRgTonghuaType_3;
	private RadioGroup mRgTonghuaType_4, mRgTonghuaType_5, mRgTonghuaType_6;
	/**
	 * In a name of the form TypeX_N, X is the state value ("0", "1" or "2") written to
	 * CallState_N, and N is the slot index.
	 */
	private RadioButton mRbTonghuaType0_0, mRbTonghuaType1_0, mRbTonghuaType2_0;
	private RadioButton mRbTonghuaType0_1, mRbTonghuaType1_1, mRbTonghuaType2_1;
	private RadioButton mRbTonghuaType0_2, mRbTonghuaType1_2, mRbTonghuaType2_2;
	private RadioButton mRbTonghuaType0_3, mRbTonghuaType1_3, mRbTonghuaType2_3;
	private RadioButton mRbTonghuaType0_4, mRbTonghuaType1_4, mRbTonghuaType2_4;
	private RadioButton mRbTonghuaType0_5, mRbTonghuaType1_5, mRbTonghuaType2_5;
	private RadioButton mRbTonghuaType0_6, mRbTonghuaType1_6, mRbTonghuaType2_6;

	/**
	 * Begin and end hour pickers for slot 0; a spinner position is used directly as the hour value
	 * stored in parmsCallSet.
	 */
	private Spinner mSpShiduanBegin_0, mSpShiduanEnd_0;
	/**
	 * Holds slot 0's two spinners; it is visible only while state "2" is selected for that slot,
	 * in both InitCallSet and onCheckedChanged.
	 */
	private LinearLayout mLayoutShiduan_0;
	private Spinner mSpShiduanBegin_1, mSpShiduanEnd_1;
	private LinearLayout mLayoutShiduan_1;
	private Spinner mSpShiduanBegin_2, mSpShiduanEnd_2;
	private LinearLayout mLayoutShiduan_2;
	private Spinner mSpShiduanBegin_3, mSpShiduanEnd_3;
	private LinearLayout mLayoutShiduan_3;
	private Spinner mSpShiduanBegin_4, mSpShiduanEnd_4;
	private LinearLayout mLayoutShiduan_4;
	private Spinner mSpShiduanBegin_5, mSpShiduanEnd_5;
	private LinearLayout mLayoutShiduan_5;
	private Spinner mSpShiduanBegin_6, mSpShiduanEnd_6;
	private LinearLayout mLayoutShiduan_6;

	/**
	 * There are 25 labels, from 0 to 24 hours, so a position equals its hour: position 8 shows
	 * "8时" and is stored as "8". length - 1 = 24 is the last valid index, used as the default end
	 * and as the upper clamp for server values.
	 */
	private String[] mFanweiStrings = { "0时", "1时", "2时", "3时", "4时", "5时", "6时", "7时",
			"8时", "9时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时", "18时",
			"19时", "20时", "21时", "22时", "23时", "24时" };
	/**
	 * Request body for the save call and the live record of every choice: keys CallState_N,
	 * BeginTime_N and EndTime_N for N from 0 to 6, all with string values. InitCallSet fills it,
	 * the listeners overwrite single keys, and onClick posts it as a whole.
	 */
	Map<String, String> parmsCallSet = new HashMap<String, String>();

	/** 是否有数据改变 */
	private boolean mIsChange = false;
	
	/**
	 * Views must be bound before initEvents attaches listeners to them, and listeners are attached
	 * before init starts loading, so the widget updates made later by InitCallSet already pass
	 * through the callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_userprofile_tonghuashiduan);
		initViews();
		initEvents();
		init();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		mBtnOk = (Button) findViewById(R.id.tonghuashiduan_btn_ok);
		mBtnCancel = (Button) findViewById(R.id.tonghuashiduan_btn_cancel);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
		// Must run before init calls setDefaultTitle on the same header.
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);

		mRgTonghuaType_0 = (RadioGroup) findViewById(R.id.tonghuashiduan_rg_0);
		mRbTonghuaType0_0 = (RadioButton) findViewById(R.id.tonghuashiduan_rb0_0);
		mRbTonghuaType1_0 = (RadioButton) findViewById(R.id.tonghuashiduan_rb1_0);
		mRbTonghuaType2_0 = (RadioButton) findViewById(R.id.tonghuashiduan_rb2_0);
		mLayoutShiduan_0 = (LinearLayout) findViewById(R.id.tonghuashiduan_layout_fangwei_0);
		mSpShiduanBegin_0 = (Spinner) findViewById(R.id.tonghuashiduan_sp_begin_0);
		// Every spinner gets its own adapter, but all fourteen adapters read the same
		// mFanweiStrings array, so positions mean the same hour everywhere.
		ArrayAdapter<String> adapterFanwei_Begin_0 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanBegin_0.setAdapter(adapterFanwei_Begin_0);
		// Until server data arrives, each slot shows the full range from position 0 ("0时") to
		// position 24 ("24时").
		mSpShiduanBegin_0.setSelection(0);
		mSpShiduanEnd_0 = (Spinner) findViewById(R.id.tonghuashiduan_sp_end_0);
		ArrayAdapter<String> adapterFanwei_End_0 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanEnd_0.setAdapter(adapterFanwei_End_0);
		// mFanweiStrings.length - 1 is 24, which selects the last label, "24时".
		mSpShiduanEnd_0.setSelection(mFanweiStrings.length - 1);

		mRgTonghuaType_1 = (RadioGroup) findViewById(R.id.tonghuashiduan_rg_1);
		mRbTonghuaType0_1 = (RadioButton) findViewById(R.id.tonghuashiduan_rb0_1);
		mRbTonghuaType1_1 = (RadioButton) findViewById(R.id.tonghuashiduan_rb1_1);
		mRbTonghuaType2_1 = (RadioButton) findViewById(R.id.tonghuashiduan_rb2_1);
		mLayoutShiduan_1 = (LinearLayout) findViewById(R.id.tonghuashiduan_layout_fangwei_1);
		mSpShiduanBegin_1 = (Spinner) findViewById(R.id.tonghuashiduan_sp_begin_1);
		ArrayAdapter<String> adapterFanwei_Begin_1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanBegin_1.setAdapter(adapterFanwei_Begin_1);
		mSpShiduanBegin_1.setSelection(0);
		mSpShiduanEnd_1 = (Spinner) findViewById(R.id.tonghuashiduan_sp_end_1);
		ArrayAdapter<String> adapterFanwei_End_1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanEnd_1.setAdapter(adapterFanwei_End_1);
		mSpShiduanEnd_1.setSelection(mFanweiStrings.length - 1);

		mRgTonghuaType_2 = (RadioGroup) findViewById(R.id.tonghuashiduan_rg_2);
		mRbTonghuaType0_2 = (RadioButton) findViewById(R.id.tonghuashiduan_rb0_2);
		mRbTonghuaType1_2 = (RadioButton) findViewById(R.id.tonghuashiduan_rb1_2);
		mRbTonghuaType2_2 = (RadioButton) findViewById(R.id.tonghuashiduan_rb2_2);
		mLayoutShiduan_2 = (LinearLayout) findViewById(R.id.tonghuashiduan_layout_fangwei_2);
		mSpShiduanBegin_2 = (Spinner) findViewById(R.id.tonghuashiduan_sp_begin_2);
		ArrayAdapter<String> adapterFanwei_Begin_2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanBegin_2.setAdapter(adapterFanwei_Begin_2);
		mSpShiduanBegin_2.setSelection(0);
		mSpShiduanEnd_2 = (Spinner) findViewById(R.id.tonghuashiduan_sp_end_2);
		ArrayAdapter<String> adapterFanwei_End_2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanEnd_2.setAdapter(adapterFanwei_End_2);
		mSpShiduanEnd_2.setSelection(mFanweiStrings.length - 1);

		mRgTonghuaType_3 = (RadioGroup) findViewById(R.id.tonghuashiduan_rg_3);
		mRbTonghuaType0_3 = (RadioButton) findViewById(R.id.tonghuashiduan_rb0_3);
		mRbTonghuaType1_3 = (RadioButton) findViewById(R.id.tonghuashiduan_rb1_3);
		mRbTonghuaType2_3 = (RadioButton) findViewById(R.id.tonghuashiduan_rb2_3);
		mLayoutShiduan_3 = (LinearLayout) findViewById(R.id.tonghuashiduan_layout_fangwei_3);
		mSpShiduanBegin_3 = (Spinner) findViewById(R.id.tonghuashiduan_sp_begin_3);
		ArrayAdapter<String> adapterFanwei_Begin_3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanBegin_3.setAdapter(adapterFanwei_Begin_3);
		mSpShiduanBegin_3.setSelection(0);
		mSpShiduanEnd_3 = (Spinner) findViewById(R.id.tonghuashiduan_sp_end_3);
		ArrayAdapter<String> adapterFanwei_End_3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanEnd_3.setAdapter(adapterFanwei_End_3);
		mSpShiduanEnd_3.setSelection(mFanweiStrings.length - 1);

		mRgTonghuaType_4 = (RadioGroup) findViewById(R.id.tonghuashiduan_rg_4);
		mRbTonghuaType0_4 = (RadioButton) findViewById(R.id.tonghuashiduan_rb0_4);
		mRbTonghuaType1_4 = (RadioButton) findViewById(R.id.tonghuashiduan_rb1_4);
		mRbTonghuaType2_4 = (RadioButton) findViewById(R.id.tonghuashiduan_rb2_4);
		mLayoutShiduan_4 = (LinearLayout) findViewById(R.id.tonghuashiduan_layout_fangwei_4);
		mSpShiduanBegin_4 = (Spinner) findViewById(R.id.tonghuashiduan_sp_begin_4);
		// From slot 4 on, the adapter variables carry a different name, but they are built exactly
		// like those for slots 0 to 3.
		ArrayAdapter<String> adapterShenChenBegin_4 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanBegin_4.setAdapter(adapterShenChenBegin_4);
		mSpShiduanBegin_4.setSelection(0);
		mSpShiduanEnd_4 = (Spinner) findViewById(R.id.tonghuashiduan_sp_end_4);
		ArrayAdapter<String> adapterShenChenEnd_4 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanEnd_4.setAdapter(adapterShenChenEnd_4);
		mSpShiduanEnd_4.setSelection(mFanweiStrings.length - 1);

		mRgTonghuaType_5 = (RadioGroup) findViewById(R.id.tonghuashiduan_rg_5);
		mRbTonghuaType0_5 = (RadioButton) findViewById(R.id.tonghuashiduan_rb0_5);
		mRbTonghuaType1_5 = (RadioButton) findViewById(R.id.tonghuashiduan_rb1_5);
		mRbTonghuaType2_5 = (RadioButton) findViewById(R.id.tonghuashiduan_rb2_5);
		mLayoutShiduan_5 = (LinearLayout) findViewById(R.id.tonghuashiduan_layout_fangwei_5);
		mSpShiduanBegin_5 = (Spinner) findViewById(R.id.tonghuashiduan_sp_begin_5);
		ArrayAdapter<String> adapterShenChenBegin_5 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanBegin_5.setAdapter(adapterShenChenBegin_5);
		mSpShiduanBegin_5.setSelection(0);
		mSpShiduanEnd_5 = (Spinner) findViewById(R.id.tonghuashiduan_sp_end_5);
		ArrayAdapter<String> adapterShenChenEnd_5 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanEnd_5.setAdapter(adapterShenChenEnd_5);
		mSpShiduanEnd_5.setSelection(mFanweiStrings.length - 1);

		mRgTonghuaType_6 = (RadioGroup) findViewById(R.id.tonghuashiduan_rg_6);
		mRbTonghuaType0_6 = (RadioButton) findViewById(R.id.tonghuashiduan_rb0_6);
		mRbTonghuaType1_6 = (RadioButton) findViewById(R.id.tonghuashiduan_rb1_6);
		mRbTonghuaType2_6 = (RadioButton) findViewById(R.id.tonghuashiduan_rb2_6);
		mLayoutShiduan_6 = (LinearLayout) findViewById(R.id.tonghuashiduan_layout_fangwei_6);
		mSpShiduanBegin_6 = (Spinner) findViewById(R.id.tonghuashiduan_sp_begin_6);
		ArrayAdapter<String> adapterShenChenBegin_6 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanBegin_6.setAdapter(adapterShenChenBegin_6);
		mSpShiduanBegin_6.setSelection(0);
		mSpShiduanEnd_6 = (Spinner) findViewById(R.id.tonghuashiduan_sp_end_6);
		ArrayAdapter<String> adapterShenChenEnd_6 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFanweiStrings);
		mSpShiduanEnd_6.setAdapter(adapterShenChenEnd_6);
		mSpShiduanEnd_6.setSelection(mFanweiStrings.length - 1);
	}

	/**
	 * 初始化事件监听适配器
	 */
	@Override
	protected void initEvents() {
		// Every button, group and spinner reports to this activity, and each handler switches on a
		// view id. A new widget therefore needs both a listener call here and a case in the
		// matching handler.
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		mRgTonghuaType_0.setOnCheckedChangeListener(this);
		mRgTonghuaType_1.setOnCheckedChangeListener(this);
		mRgTonghuaType_2.setOnCheckedChangeListener(this);
		mRgTonghuaType_3.setOnCheckedChangeListener(this);
		mRgTonghuaType_4.setOnCheckedChangeListener(this);
		mRgTonghuaType_5.setOnCheckedChangeListener(this);
		mRgTonghuaType_6.setOnCheckedChangeListener(this);

		// All fourteen spinners share onItemSelected, which maps each spinner id to a single
		// parmsCallSet key.
		mSpShiduanBegin_0.setOnItemSelectedListener(this);
		mSpShiduanBegin_1.setOnItemSelectedListener(this);
		mSpShiduanBegin_2.setOnItemSelectedListener(this);
		mSpShiduanBegin_3.setOnItemSelectedListener(this);
		mSpShiduanBegin_4.setOnItemSelectedListener(this);
		mSpShiduanBegin_5.setOnItemSelectedListener(this);
		mSpShiduanBegin_6.setOnItemSelectedListener(this);
		mSpShiduanEnd_0.setOnItemSelectedListener(this);
		mSpShiduanEnd_1.setOnItemSelectedListener(this);
		mSpShiduanEnd_2.setOnItemSelectedListener(this);
		mSpShiduanEnd_3.setOnItemSelectedListener(this);
		mSpShiduanEnd_4.setOnItemSelectedListener(this);
		mSpShiduanEnd_5.setOnItemSelectedListener(this);
		mSpShiduanEnd_6.setOnItemSelectedListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void init() {
		// The header title is set here rather than in initViews, just before loading starts.
		mHeaderLayout.setDefaultTitle("通话时段设置", null);
		// 获取用户数据
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is shown on the UI thread before the request starts; onPostExecute
				// dismisses it on every branch before acting on the result.
				showLoadingDialog("正在获取通话设置,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream instream = null;
				try {
					// The fetch posts an empty parameter map; no slot fields are sent when
					// reading.
					Map<String, String> parms = new HashMap<String, String>();
					instream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_tonghuashiduan_get, parms,
							false);
				} catch (Exception e) {
					// On any exception instream stays null, and an XmlResult is still built from
					// it below. A network failure therefore reaches onPostExecute as a result
					// object rather than as a thrown exception.
					e.printStackTrace();
				}
				return new XmlResult(instream);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// Only state 200 leads to InitCallSet; every other branch closes the screen, so
				// the form is never editable without loaded data.
				if (result != null && result.GetResultState() == 200) {
					InitCallSet(result.getList());
				} else if (result == null) {
					showCustomToast("操作失败，请重试！");
					finish();
				}
				// 处理返回状态码
				else if (result.GetResultState() == 0) {
					// State 0 is treated as a lost login: the user is told to sign in, the login
					// screen is opened, and this screen closes.
					showCustomToast("您还未登录或登录超时，请重新登录！");
					ShowLoginActivity();
					finish();
				} else {
					// Any other state shows the message carried in the result and closes the
					// screen.
					showCustomToast(result.GetResultMsg());
					finish();
				}
			}
		});
	}
	
	/**
	 * 初始化通话设置
	 * 
	 * @param resultList
	 */
	private void InitCallSet(List<HashMap<String, String>> resultList) {
		// Expects resultList to hold at least seven maps, with map N carrying the keys suffixed
		// _N. Every value is first copied into parmsCallSet, so a later save sends untouched slots
		// back as they were loaded.
		parmsCallSet.put("CallState_0", resultList.get(0).get("CallState_0"));
		parmsCallSet.put("BeginTime_0", resultList.get(0).get("BeginTime_0"));
		parmsCallSet.put("EndTime_0", resultList.get(0).get("EndTime_0"));
		// The three ifs match only "0", "1" and "2"; any other state string leaves the slot's
		// radio buttons and range layout as they were before this call.
		if (parmsCallSet.get("CallState_0").equals("0")) {
			mRbTonghuaType0_0.setChecked(true);
			mLayoutShiduan_0.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_0").equals("1")) {
			mRbTonghuaType1_0.setChecked(true);
			mLayoutShiduan_0.setVisibility(View.GONE);
		}
		// State "2" is the only state that shows the slot's begin and end spinners.
		if (parmsCallSet.get("CallState_0").equals("2")) {
			mRbTonghuaType2_0.setChecked(true);
			mLayoutShiduan_0.setVisibility(View.VISIBLE);
		}

		// The hour strings are parsed to ints and used directly as spinner positions.
		int BeginIndex = Integer.parseInt(parmsCallSet.get("BeginTime_0"));
		int EndIndex = Integer.parseInt(parmsCallSet.get("EndTime_0"));
		// Values above the last index are capped, so a stored "30" becomes 24 and selects "24时".
		// Only the upper bound is capped here.
		if (BeginIndex > mFanweiStrings.length - 1) {
			BeginIndex = mFanweiStrings.length - 1;
		}
		if (EndIndex > mFanweiStrings.length - 1) {
			EndIndex = mFanweiStrings.length - 1;
		}
		// These selections replace the 0 and 24 defaults set in initViews.
		mSpShiduanBegin_0.setSelection(BeginIndex);
		mSpShiduanEnd_0.setSelection(EndIndex);

		// Slots 1 to 6 repeat the same steps as slot 0, each reading its own map from the list and
		// its own suffixed keys.
		parmsCallSet.put("CallState_1", resultList.get(1).get("CallState_1"));
		parmsCallSet.put("BeginTime_1", resultList.get(1).get("BeginTime_1"));
		parmsCallSet.put("EndTime_1", resultList.get(1).get("EndTime_1"));
		if (parmsCallSet.get("CallState_1").equals("0")) {
			mRbTonghuaType0_1.setChecked(true);
			mLayoutShiduan_1.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_1").equals("1")) {
			mRbTonghuaType1_1.setChecked(true);
			mLayoutShiduan_1.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_1").equals("2")) {
			mRbTonghuaType2_1.setChecked(true);
			mLayoutShiduan_1.setVisibility(View.VISIBLE);
		}

		BeginIndex = Integer.parseInt(parmsCallSet.get("BeginTime_1"));
		EndIndex = Integer.parseInt(parmsCallSet.get("EndTime_1"));
		if (BeginIndex > mFanweiStrings.length - 1) {
			BeginIndex = mFanweiStrings.length - 1;
		}
		if (EndIndex > mFanweiStrings.length - 1) {
			EndIndex = mFanweiStrings.length - 1;
		}
		mSpShiduanBegin_1.setSelection(BeginIndex);
		mSpShiduanEnd_1.setSelection(EndIndex);

		parmsCallSet.put("CallState_2", resultList.get(2).get("CallState_2"));
		parmsCallSet.put("BeginTime_2", resultList.get(2).get("BeginTime_2"));
		parmsCallSet.put("EndTime_2", resultList.get(2).get("EndTime_2"));
		if (parmsCallSet.get("CallState_2").equals("0")) {
			mRbTonghuaType0_2.setChecked(true);
			mLayoutShiduan_2.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_2").equals("1")) {
			mRbTonghuaType1_2.setChecked(true);
			mLayoutShiduan_2.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_2").equals("2")) {
			mRbTonghuaType2_2.setChecked(true);
			mLayoutShiduan_2.setVisibility(View.VISIBLE);
		}

		BeginIndex = Integer.parseInt(parmsCallSet.get("BeginTime_2"));
		EndIndex = Integer.parseInt(parmsCallSet.get("EndTime_2"));
		if (BeginIndex > mFanweiStrings.length - 1) {
			BeginIndex = mFanweiStrings.length - 1;
		}
		if (EndIndex > mFanweiStrings.length - 1) {
			EndIndex = mFanweiStrings.length - 1;
		}
		mSpShiduanBegin_2.setSelection(BeginIndex);
		mSpShiduanEnd_2.setSelection(EndIndex);

		parmsCallSet.put("CallState_3", resultList.get(3).get("CallState_3"));
		parmsCallSet.put("BeginTime_3", resultList.get(3).get("BeginTime_3"));
		parmsCallSet.put("EndTime_3", resultList.get(3).get("EndTime_3"));
		if (parmsCallSet.get("CallState_3").equals("0")) {
			mRbTonghuaType0_3.setChecked(true);
			mLayoutShiduan_3.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_3").equals("1")) {
			mRbTonghuaType1_3.setChecked(true);
			mLayoutShiduan_3.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_3").equals("2")) {
			mRbTonghuaType2_3.setChecked(true);
			mLayoutShiduan_3.setVisibility(View.VISIBLE);
		}

		BeginIndex = Integer.parseInt(parmsCallSet.get("BeginTime_3"));
		EndIndex = Integer.parseInt(parmsCallSet.get("EndTime_3"));
		if (BeginIndex > mFanweiStrings.length - 1) {
			BeginIndex = mFanweiStrings.length - 1;
		}
		if (EndIndex > mFanweiStrings.length - 1) {
			EndIndex = mFanweiStrings.length - 1;
		}
		mSpShiduanBegin_3.setSelection(BeginIndex);
		mSpShiduanEnd_3.setSelection(EndIndex);

		parmsCallSet.put("CallState_4", resultList.get(4).get("CallState_4"));
		parmsCallSet.put("BeginTime_4", resultList.get(4).get("BeginTime_4"));
		parmsCallSet.put("EndTime_4", resultList.get(4).get("EndTime_4"));
		if (parmsCallSet.get("CallState_4").equals("0")) {
			mRbTonghuaType0_4.setChecked(true);
			mLayoutShiduan_4.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_4").equals("1")) {
			mRbTonghuaType1_4.setChecked(true);
			mLayoutShiduan_4.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_4").equals("2")) {
			mRbTonghuaType2_4.setChecked(true);
			mLayoutShiduan_4.setVisibility(View.VISIBLE);
		}

		BeginIndex = Integer.parseInt(parmsCallSet.get("BeginTime_4"));
		EndIndex = Integer.parseInt(parmsCallSet.get("EndTime_4"));
		if (BeginIndex > mFanweiStrings.length - 1) {
			BeginIndex = mFanweiStrings.length - 1;
		}
		if (EndIndex > mFanweiStrings.length - 1) {
			EndIndex = mFanweiStrings.length - 1;
		}
		mSpShiduanBegin_4.setSelection(BeginIndex);
		mSpShiduanEnd_4.setSelection(EndIndex);

		parmsCallSet.put("CallState_5", resultList.get(5).get("CallState_5"));
		parmsCallSet.put("BeginTime_5", resultList.get(5).get("BeginTime_5"));
		parmsCallSet.put("EndTime_5", resultList.get(5).get("EndTime_5"));
		if (parmsCallSet.get("CallState_5").equals("0")) {
			mRbTonghuaType0_5.setChecked(true);
			mLayoutShiduan_5.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_5").equals("1")) {
			mRbTonghuaType1_5.setChecked(true);
			mLayoutShiduan_5.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_5").equals("2")) {
			mRbTonghuaType2_5.setChecked(true);
			mLayoutShiduan_5.setVisibility(View.VISIBLE);
		}

		BeginIndex = Integer.parseInt(parmsCallSet.get("BeginTime_5"));
		EndIndex = Integer.parseInt(parmsCallSet.get("EndTime_5"));
		if (BeginIndex > mFanweiStrings.length - 1) {
			BeginIndex = mFanweiStrings.length - 1;
		}
		if (EndIndex > mFanweiStrings.length - 1) {
			EndIndex = mFanweiStrings.length - 1;
		}
		mSpShiduanBegin_5.setSelection(BeginIndex);
		mSpShiduanEnd_5.setSelection(EndIndex);

		parmsCallSet.put("CallState_6", resultList.get(6).get("CallState_6"));
		parmsCallSet.put("BeginTime_6", resultList.get(6).get("BeginTime_6"));
		parmsCallSet.put("EndTime_6", resultList.get(6).get("EndTime_6"));
		if (parmsCallSet.get("CallState_6").equals("0")) {
			mRbTonghuaType0_6.setChecked(true);
			mLayoutShiduan_6.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_6").equals("1")) {
			mRbTonghuaType1_6.setChecked(true);
			mLayoutShiduan_6.setVisibility(View.GONE);
		}
		if (parmsCallSet.get("CallState_6").equals("2")) {
			mRbTonghuaType2_6.setChecked(true);
			mLayoutShiduan_6.setVisibility(View.VISIBLE);
		}

		BeginIndex = Integer.parseInt(parmsCallSet.get("BeginTime_6"));
		EndIndex = Integer.parseInt(parmsCallSet.get("EndTime_6"));
		if (BeginIndex > mFanweiStrings.length - 1) {
			BeginIndex = mFanweiStrings.length - 1;
		}
		if (EndIndex > mFanweiStrings.length - 1) {
			EndIndex = mFanweiStrings.length - 1;
		}
		mSpShiduanBegin_6.setSelection(BeginIndex);
		mSpShiduanEnd_6.setSelection(EndIndex);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any check change in any group sets the flag, including the setChecked calls made by
		// InitCallSet, since this listener is attached before loading.
		mIsChange = true;
		// 选中的单选按钮
		switch (checkedId) {
		// The button id selects both the slot and the state. Visibility follows the same rule as
		// InitCallSet, shown only for "2", so widgets and parmsCallSet stay consistent.
		case R.id.tonghuashiduan_rb1_0:
			mLayoutShiduan_0.setVisibility(View.GONE);
			parmsCallSet.put("CallState_0", "1");
			break;
		case R.id.tonghuashiduan_rb0_0:
			mLayoutShiduan_0.setVisibility(View.GONE);
			parmsCallSet.put("CallState_0", "0");
			break;
		case R.id.tonghuashiduan_rb2_0:
			mLayoutShiduan_0.setVisibility(View.VISIBLE);
			parmsCallSet.put("CallState_0", "2");
			break;
		case R.id.tonghuashiduan_rb1_1:
			mLayoutShiduan_1.setVisibility(View.GONE);
			parmsCallSet.put("CallState_1", "1");
			break;
		case R.id.tonghuashiduan_rb0_1:
			mLayoutShiduan_1.setVisibility(View.GONE);
			parmsCallSet.put("CallState_1", "0");
			break;
		case R.id.tonghuashiduan_rb2_1:
			mLayoutShiduan_1.setVisibility(View.VISIBLE);
			parmsCallSet.put("CallState_1", "2");
			break;
		case R.id.tonghuashiduan_rb1_2:
			mLayoutShiduan_2.setVisibility(View.GONE);
			parmsCallSet.put("CallState_2", "1");
			break;
		case R.id.tonghuashiduan_rb0_2:
			mLayoutShiduan_2.setVisibility(View.GONE);
			parmsCallSet.put("CallState_2", "0");
			break;
		case R.id.tonghuashiduan_rb2_2:
			mLayoutShiduan_2.setVisibility(View.VISIBLE);
			parmsCallSet.put("CallState_2", "2");
			break;
		case R.id.tonghuashiduan_rb1_3:
			mLayoutShiduan_3.setVisibility(View.GONE);
			parmsCallSet.put("CallState_3", "1");
			break;
		case R.id.tonghuashiduan_rb0_3:
			mLayoutShiduan_3.setVisibility(View.GONE);
			parmsCallSet.put("CallState_3", "0");
			break;
		case R.id.tonghuashiduan_rb2_3:
			mLayoutShiduan_3.setVisibility(View.VISIBLE);
			parmsCallSet.put("CallState_3", "2");
			break;
		case R.id.tonghuashiduan_rb1_4:
			mLayoutShiduan_4.setVisibility(View.GONE);
			parmsCallSet.put("CallState_4", "1");
			break;
		case R.id.tonghuashiduan_rb0_4:
			mLayoutShiduan_4.setVisibility(View.GONE);
			parmsCallSet.put("CallState_4", "0");
			break;
		case R.id.tonghuashiduan_rb2_4:
			mLayoutShiduan_4.setVisibility(View.VISIBLE);
			parmsCallSet.put("CallState_4", "2");
			break;
		case R.id.tonghuashiduan_rb1_5:
			mLayoutShiduan_5.setVisibility(View.GONE);
			parmsCallSet.put("CallState_5", "1");
			break;
		case R.id.tonghuashiduan_rb0_5:
			mLayoutShiduan_5.setVisibility(View.GONE);
			parmsCallSet.put("CallState_5", "0");
			break;
		case R.id.tonghuashiduan_rb2_5:
			mLayoutShiduan_5.setVisibility(View.VISIBLE);
			parmsCallSet.put("CallState_5", "2");
			break;
		case R.id.tonghuashiduan_rb1_6:
			mLayoutShiduan_6.setVisibility(View.GONE);
			parmsCallSet.put("CallState_6", "1");
			break;
		case R.id.tonghuashiduan_rb0_6:
			mLayoutShiduan_6.setVisibility(View.GONE);
			parmsCallSet.put("CallState_6", "0");
			break;
		case R.id.tonghuashiduan_rb2_6:
			mLayoutShiduan_6.setVisibility(View.VISIBLE);
			parmsCallSet.put("CallState_6", "2");
			break;
		// Ids not listed leave the map and the layouts untouched, although mIsChange is already
		// set.
		default:
			break;
		}
	}
	
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tonghuashiduan_btn_ok:
			// The save request is sent only when the flag is set; otherwise the screen closes
			// without calling setResult.
			if(mIsChange){
				putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						showLoadingDialog("正在设置通话时段,请稍后...");
					}

					@Override
					protected XmlResult doInBackground(Void... params) {
						InputStream instream = null;
						try {
							// Posts every key parmsCallSet holds, edited or not, so the request
							// always describes all loaded slots rather than only the changes.
							instream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_tonghuashiduan_set,
									parmsCallSet, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// As with loading, a failed post leaves instream null and still yields an
						// XmlResult for onPostExecute to inspect.
						return new XmlResult(instream);
					}

					@Override
					protected void onPostExecute(XmlResult result) {
						super.onPostExecute(result);
						dismissLoadingDialog();
						if (result != null && result.GetResultState() == 200) {
							showCustomToast("通话时段设置成功！");
							// This is the only path that reports RESULT_OK to the caller, and only
							// after state 200.
							setResult(RESULT_OK);
							finish();
						} else if (result == null) {
							// Unlike the loading task, the failure branches of the save task do
							// not finish, so the user's edits stay on screen for another try.
							showCustomToast("操作失败，请重试！");
						}
						// 处理返回状态码
						else if (result.GetResultState() == 0) {
							showCustomToast("您还未登录或登录超时，请重新登录！");
							// The login screen is opened but this screen stays open, so the edits
							// are kept underneath it.
							ShowLoginActivity();
						} else {
							showCustomToast(result.GetResultMsg());
						}
					}
				});
			}else{
				finish();
			}
			break;
		case R.id.tonghuashiduan_btn_cancel:
			// Cancel closes the screen without posting, so edits held in parmsCallSet are dropped
			// with the activity.
			finish();
			break;
		}
	}

	/**
	 * 选择改变
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored as the hour string: choosing "13时" at position 13 stores "13".
		// Begin and end are written independently of each other.
		mIsChange = true;
		// The spinner id picks the key; ids not listed leave the map unchanged apart from the flag
		// set above.
		switch (parent.getId()) {
		case R.id.tonghuashiduan_sp_begin_0:
			parmsCallSet.put("BeginTime_0", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_end_0:
			parmsCallSet.put("EndTime_0", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_begin_1:
			parmsCallSet.put("BeginTime_1", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_end_1:
			parmsCallSet.put("EndTime_1", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_begin_2:
			parmsCallSet.put("BeginTime_2", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_end_2:
			parmsCallSet.put("EndTime_2", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_begin_3:
			parmsCallSet.put("BeginTime_3", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_end_3:
			parmsCallSet.put("EndTime_3", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_begin_4:
			parmsCallSet.put("BeginTime_4", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_end_4:
			parmsCallSet.put("EndTime_4", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_begin_5:
			parmsCallSet.put("BeginTime_5", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_end_5:
			parmsCallSet.put("EndTime_5", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_begin_6:
			parmsCallSet.put("BeginTime_6", String.valueOf(position));
			break;
		case R.id.tonghuashiduan_sp_end_6:
			parmsCallSet.put("EndTime_6", String.valueOf(position));
			break;
		}
	}

	/**
	 * 无选择
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * The body is empty, so a user data change notification causes no update on this screen.
	 */
	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
		
	}
}
