/*
 * Lets the user withdraw U豆 to an Alipay account or one of six banks, with a verification code the
 * server may ask for. On open, showInitData loads the last withdrawal to fill the balance, a
 * rounded amount and the earlier account details. The resend button sends the form to request a
 * code and starts a 180-second countdown on the handler. Submit posts the fields built by
 * getRequestParms. The visibility of the code row, toggled by server result states, decides
 * whether a code is demanded.
 */
package cn.obnetia.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.obnetia.BaseActivity;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.TextUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.HeaderLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 账户提现
 */
public class TixianActivity extends BaseActivity implements View.OnClickListener {

	private Button mBtnBack;
	private Button mBtnSubmit;
	private Button mBtnResend;
	private HeaderLayout mHeaderLayout;
	private Spinner mSpinnerType;
	private HandyTextView mHtvUdouCount;
	private EditText mEtUdouCount;
	private HandyTextView mHtvUdouTip;
	private EditText mEtAccount;
	private EditText mEtName;
	private EditText mEtValidateCode;
	private String mValidateCode;
	private LinearLayout mLayoutValidateCode;
	private HandyTextView mHtvLastInfo;
	private LinearLayout mLayoutYinghang;
	private Spinner mSpinnerYinghang;
	/**
	 * Seconds left before the resend button unlocks; the handler counts this down and then
	 * restores it to 180.
	 */
	private int mReSendTime = 180;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		initViews();
		initEvents();
		showInitData();
	}

	/**
	 * Loads the last withdrawal record without a loading dialog; any exception leaves _result
	 * null, so the form stays as initViews built it.
	 */
	private void showInitData() {
		// 请求数据
		AsyncTask<Void, Void, XmlResult> mAsyncTask = new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream is = null;
				XmlResult _result = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					is = HttpUtils.DoHttpPost(mApplication,
							HttpUrls.web_url_withdraws_lastinfo, parms, true);
					_result = new XmlResult(is);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return _result;
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				if (result != null && result.GetResultState() == 200) {
					mHtvUdouCount.setText("U豆账户："
							+ TextUtils.GetUserDouStr(result.getMapContent()
									.get("AccountDou"), 0));
					String udouAccount = result.getMapContent().get(
							"AccountDou");
					// Only a balance with a decimal point after at least one digit is prefilled.
					// "1234.56" becomes "1234", then 1234 / 500 * 500 = 1000 in integer division.
					// A balance without a point leaves the amount empty, and a parse failure is
					// ignored.
					if (udouAccount.indexOf(".") > 0) {
						String s = udouAccount.substring(0,
								udouAccount.indexOf("."));
						try {
							int iUdou = Integer.parseInt(s);
							iUdou = (iUdou / 500) * 500;
							mEtUdouCount.setText(iUdou + "");
						} catch (NumberFormatException e) {

						}
					}
					// 显示上次信息和预预账户信息
					if (!result.getMapContent().get("WithdrawType")
							.equals("-1")) {
						String lastInfo = "上次"
								+ result.getMapContent().get("ApplyTime")
								+ "通过";
						if (result.getMapContent().get("WithdrawType")
								.equals("1")) {
							lastInfo += "支付宝";
						}
						if (result.getMapContent().get("WithdrawType")
								.equals("3")) {
							lastInfo += "银行卡";
						}
						lastInfo += "申请提现"
								+ result.getMapContent().get("WithdrawMoney")
								+ "元,处理结果:"
								+ result.getMapContent().get("AuditState");
						mHtvLastInfo.setText(lastInfo);

						// 显示之前用户填写的账户信息
						if (result.getMapContent().get("WithdrawType")
								.equals("1")) {
							mSpinnerType.setSelection(0);
						}
						// For a bank card, the bank spinner is matched by item text against
						// WithdrawName; a name not among the six entries leaves the current
						// selection unchanged.
						if (result.getMapContent().get("WithdrawType")
								.equals("3")) {
							mSpinnerType.setSelection(1);
							for (int i = 0; i < mSpinnerYinghang.getAdapter()
									.getCount(); i++) {
								if (mSpinnerYinghang.getAdapter().getItem(i)
										.toString()
										.equals(result.getMapContent().get("WithdrawName"))) {
									mSpinnerYinghang.setSelection(i);
									break;
								}
							}
						}
						mEtAccount.setText(result.getMapContent().get(
								"GatherAccount"));
						mEtName.setText(result.getMapContent().get("UserName"));
						// When a previous record exists the code row is hidden, so a submit needs
						// no code until the server answers with state 7.
						mLayoutValidateCode.setVisibility(View.GONE);
					}
				}
			}
		};
		putAsyncTask(mAsyncTask);
	}

	@Override
	protected void initViews() {
		mSpinnerType = (Spinner) findViewById(R.id.tixian_spinner_type);
		// Position 0 is Alipay and 1 is bank card; showInitData and the type listener rely on this
		// order, and getRequestParms compares the item text.
		String[] mTypes = new String[] { "支付宝", "银行卡" };
		ArrayAdapter<String> _typeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mTypes);
		mSpinnerType.setAdapter(_typeAdapter);
		mLayoutYinghang = (LinearLayout) findViewById(R.id.tixian_layout_yinghang);
		mSpinnerYinghang = (Spinner) findViewById(R.id.tixian_spinner_yinghang);
		String[] mYingHangs = new String[] { "中国工商银行", "中国农业银行", "中国建设银行",
				"中国银行", "交通银行", "招商银行" };
		ArrayAdapter<String> _YinghangAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mYingHangs);
		mSpinnerYinghang.setAdapter(_YinghangAdapter);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.tixian_header);
		mHtvUdouCount = (HandyTextView) findViewById(R.id.tixian_htv_udou_count);
		mEtUdouCount = (EditText) findViewById(R.id.tixian_et_udou_count);
		mHtvUdouTip = (HandyTextView) findViewById(R.id.tixian_htv_udou_tip);
		mEtAccount = (EditText) findViewById(R.id.tixian_et_account);
		mEtName = (EditText) findViewById(R.id.tixian_et_name);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("账户提现", null);
		mLayoutValidateCode = (LinearLayout) findViewById(R.id.tixian_layout_validatecode);
		mEtValidateCode = (EditText) findViewById(R.id.tixian_et_validatecode);
		mBtnResend = (Button) findViewById(R.id.tixian_btn_resend);
		mBtnResend.setText("获取验证码");
		mBtnBack = (Button) findViewById(R.id.tixian_btn_back);
		mBtnSubmit = (Button) findViewById(R.id.tixian_btn_submit);
		mHtvLastInfo = (HandyTextView) findViewById(R.id.tixian_htv_lastinfo);
	}

	@Override
	protected void initEvents() {
		mBtnBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnResend.setOnClickListener(this);
		mEtUdouCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The warning is set first and replaced only when the text parses to a multiple of
				// 500. The amount shown is the count divided by 10, so 1500 reads "提现150元". Empty
				// or non-numeric text fails to parse and keeps the warning.
				mHtvUdouTip.setText("U豆必须是500的整数倍");
				try {
					int _count = Integer.parseInt(s.toString());
					if (_count % 500 == 0) {
						mHtvUdouTip.setText("提现" + _count / 10 + "元");
					}
				} catch (NumberFormatException e) {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSpinnerType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Choosing Alipay hides the bank row and changes only the account hint;
						// the bank spinner keeps its selection, and getRequestParms still sends
						// it.
						if (position == 0) {
							mLayoutYinghang.setVisibility(View.GONE);
							mEtAccount.setHint("输入支付宝账号");
						} else {
							mLayoutYinghang.setVisibility(View.VISIBLE);
							mEtAccount.setHint("输入银行卡号");
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		mSpinnerYinghang
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Text made only of whitespace counts as empty because it is trimmed first.
	 */
	private boolean isNull(EditText edittext) {
		String _text = edittext.getText().toString().trim();
		if (_text == null || _text.length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 验证验证码
	 */
	private boolean validateValidateCode() {
		boolean isOk = true;
		// A code is required only while the code row is visible. A hidden row always passes, and
		// mValidateCode then keeps its previous value.
		if (mLayoutValidateCode.getVisibility() == View.VISIBLE) {
			mValidateCode = null;
			if (isNull(mEtValidateCode)) {
				showCustomToast("请输入验证码");
				mEtValidateCode.requestFocus();
				isOk = false;
			} else {
				mValidateCode = mEtValidateCode.getText().toString().trim();
			}
		}
		return isOk;
	}

	/**
	 * Fields are checked in the order account, name, amount; only the first problem is reported
	 * and focused.
	 */
	private boolean validateInfo() {
		boolean isOk = false;
		if (isNull(mEtAccount)) {
			showCustomToast("请输入收款账号");
			mEtAccount.requestFocus();
		} else if (isNull(mEtName)) {
			showCustomToast("请输入收款人姓名");
			mEtName.requestFocus();
		} else if (isNull(mEtUdouCount)) {
			showCustomToast("请输入提现U豆数量");
			mEtUdouCount.requestFocus();
		} else {
			isOk = true;
			try {
				int _count = Integer.parseInt(mEtUdouCount.getText().toString());
				// The modulo check comes first, so 0 (0 % 500 == 0) falls through to the separate
				// zero check. Text such as "abc" fails to parse and gets the multiple-of-500
				// toast.
				if (_count % 500 != 0) {
					showCustomToast("U豆数量必须是500的整数倍");
					mEtUdouCount.requestFocus();
					isOk = false;
				} else if (_count == 0) {
					showCustomToast("U豆数量不能为0");
					mEtUdouCount.requestFocus();
					isOk = false;
				}
			} catch (NumberFormatException e) {
				showCustomToast("U豆数量必须是500的整数倍");
				mEtUdouCount.requestFocus();
				isOk = false;
			}
		}
		return isOk;
	}

	private void submit() {
		AsyncTask<Void, Void, XmlResult> mAsyncTask = new AsyncTask<Void, Void, XmlResult>() {
			Map<String, String> parms = new HashMap<String, String>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Parameters are read from the views in onPreExecute, on the UI thread, before
				// doInBackground sends them.
				parms = getRequestParms();
				showLoadingDialog("正在发送请求,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream is = null;
				XmlResult _result;
				try {
					is = HttpUtils.DoHttpPost(mApplication,
							HttpUrls.web_url_withdraws_sub, parms, true);
					_result = new XmlResult(is);
				} catch (Exception e) {
					e.printStackTrace();
					// If DoHttpPost threw, is stays null and the result is still built from it.
					_result = new XmlResult(is);
				}
				return _result;
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result == null) {
					showCustomToast("操作出错,请重试！");
				} else {
					// State 7 shows the server message and reveals the code row, so the next
					// submit asks for a code. State 200 closes the screen. Any other state opens
					// an alert with each "<br/>" turned into a line break.
					if (result.GetResultState() == 7) {
						showCustomToast(result.GetResultMsg());
						mLayoutValidateCode.setVisibility(View.VISIBLE);
					} else if (result.GetResultState() == 200) {
						showCustomToast(result.GetResultMsg());
						TixianActivity.this.finish();
					} else {
						showCustomAlertDialog(
								"提现出错",
								result.GetResultMsg().replace("<br/>", "\n"));
					}
				}
			}
		};
		putAsyncTask(mAsyncTask);
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag mUserDataChangeFlag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tixian_btn_submit:
				// The && short-circuits, so a missing code stops here before the form fields are
				// checked.
				if (validateValidateCode() && validateInfo()) {
					submit();
				}
				break;
			case R.id.tixian_btn_resend:
				// Resend checks the form but not the code, because it sends the same parameters as
				// a submit.
				if (validateInfo()) {
					resend();
				}
				break;
			case R.id.tixian_btn_back:
				finish();
				break;
		}
	}

	private Map<String, String> getRequestParms() {
		Map<String, String> parms = new HashMap<String, String>();
		// Only the two labels set WithdrawType. The bank name and pincode are always included,
		// whatever the type or the visibility of the code row.
		if (mSpinnerType
				.getAdapter()
				.getItem(mSpinnerType.getSelectedItemPosition()).toString()
				.equals("支付宝")) {
			parms.put("WithdrawType", "1");
		}
		if (mSpinnerType
				.getAdapter()
				.getItem(mSpinnerType.getSelectedItemPosition()).toString()
				.equals("银行卡")) {
			parms.put("WithdrawType", "3");
		}
		parms.put("WithdrawMoney", mEtUdouCount.getText().toString());
		parms.put("GatherAccount", mEtAccount.getText().toString());
		parms.put("UserName", mEtName.getText().toString());
		parms.put(
				"WithdrawName",
				mSpinnerYinghang
						.getAdapter()
						.getItem(mSpinnerYinghang.getSelectedItemPosition())
						.toString());
		parms.put("pincode", mEtValidateCode.getText().toString());
		return parms;
	}

	private void resend() {
		AsyncTask<Void, Void, XmlResult> mAsyncTask = new AsyncTask<Void, Void, XmlResult>() {
			Map<String, String> parms = new HashMap<String, String>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				parms = getRequestParms();
				showLoadingDialog("正在发送验证码,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream is = null;
				try {
					is = HttpUtils.DoHttpPost(mApplication,
							HttpUrls.web_url_withdraws_pincode, parms, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return new XmlResult(is);
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// State 200 starts the countdown with one immediate message. State 201 hides the
				// code row and shows the server message. Other states show a one-button dialog
				// with the message.
				if (result.GetResultState() == 200) {
					showCustomToast("验证码发送成功");
					handler.sendEmptyMessage(0);
				} else if (result.GetResultState() == 201) {
					mLayoutValidateCode.setVisibility(View.GONE);
					showCustomToast(result.GetResultMsg());
				} else {

					BaseDialog mBaseDialog = BaseDialog.getDialog(
							TixianActivity.this, "提示", result.GetResultMsg(),
							"确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mBaseDialog.show();
				}
			}
		};
		putAsyncTask(mAsyncTask);
	}

	@Override
	protected void onDestroy() {
		// Removing pending what-0 messages stops the countdown from re-posting itself after the
		// activity is destroyed.
		handler.removeMessages(0);// 停止倒计时
		super.onDestroy();
	}

	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// While the count is above 1, each message decrements it and re-posts after 1000 ms.
			// Starting from 180, the button reads 179 down to 1. The next message restores 180,
			// re-enables the button and resets its label, about 179 seconds after the start.
			if (mReSendTime > 1) {
				mReSendTime--;
				mBtnResend.setEnabled(false);
				mBtnResend.setText("重发(" + mReSendTime + ")");
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mReSendTime = 180;
				mBtnResend.setEnabled(true);
				mBtnResend.setText("重    发");
			}
		}
	};
}
