/*
 * Lets the user choose a recharge amount and pays it through Alipay in three chained steps. The
 * user picks a fixed amount from four radio groups that behave as one, or types a custom amount.
 * The amount is posted to the server to get an order string, that string is handed to the Alipay
 * SDK's PayTask, and the SDK's result is posted back to the server. Each step is an AsyncTask
 * whose onPostExecute starts the next step or shows an error dialog. selectValue is the shared
 * state: SetSelectValue writes it from radio labels or typed text, and Recharge reads it.
 */
package cn.obnetia.activity.chargecenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.obnetia.BaseActivity;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.AlipayResult;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.TextUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.HeaderLayout;

import com.alipay.sdk.app.PayTask;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AliChargeActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher {
	// //////////////////////////////控件///////////////////////////////////////
	private RadioGroup mRgValue1, mRgValue2, mRgValue3, mRgValue4;
	private EditText mEtOtherMoney;
	private HandyTextView mHtvValueTip;
	private RadioButton mRbValue100;
	private Button mbtSubmit;
	private HeaderLayout mHeaderLayout;

	private BaseDialog mBaseDialog;

	// //////////////////////////////变量///////////////////////////////////////
	private boolean changeGroup = false;
	/**
	 * Chosen amount in yuan; 0 means nothing usable is selected, which Recharge rejects.
	 */
	private int selectValue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_ali);
		initViews();
		initEvents();
		// init must run after initEvents, because checking the 100 button is what fires
		// onCheckedChanged and gives selectValue its starting value.
		init();
	}

	private void init() {
		mRbValue100.setChecked(true);
		mHeaderLayout.setDefaultTitle("支付宝充值", null);
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mbtSubmit = (Button) findViewById(R.id.btn_submit);
		mEtOtherMoney = (EditText) findViewById(R.id.charge_ali_et_othermoney);
		mHtvValueTip = (HandyTextView) findViewById(R.id.charge_ali_htv_valuetip);
		mRgValue1 = (RadioGroup) findViewById(R.id.charge_ali_rg_value1);
		mRgValue2 = (RadioGroup) findViewById(R.id.charge_ali_rg_value2);
		mRgValue3 = (RadioGroup) findViewById(R.id.charge_ali_rg_value3);
		mRgValue4 = (RadioGroup) findViewById(R.id.charge_ali_rg_value4);
		mRbValue100 = (RadioButton) findViewById(R.id.charge_ali_rb_value100);
	}

	@Override
	protected void initEvents() {
		mRgValue1.setOnCheckedChangeListener(this);
		mRgValue2.setOnCheckedChangeListener(this);
		mRgValue3.setOnCheckedChangeListener(this);
		mRgValue4.setOnCheckedChangeListener(this);
		mbtSubmit.setOnClickListener(this);
		mEtOtherMoney.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			Recharge();
			break;

		default:
			break;
		}
	}

	/**
	 * Validates selectValue before any network call, so zero and non-multiples of ten never reach
	 * the server; for example, 25 gives 25 % 10 = 5 and is rejected with a dialog.
	 */
	private void Recharge() {
		if (selectValue == 0) {
			mBaseDialog = BaseDialog.getDialog(AliChargeActivity.this, "充值",
					"请输入正确的充值金额！", "确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mBaseDialog.show();
			return;
		}
		if (selectValue % 10 > 0) {
			mBaseDialog = BaseDialog.getDialog(AliChargeActivity.this, "充值",
					"充值金额只能是10的整数倍！", "确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mBaseDialog.show();
			return;
		}
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在提交订单信息，请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				XmlResult result = null;
				InputStream inputStream = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					// The server receives the amount as a decimal string, e.g. "100".
					parms.put("ChargeCount", selectValue + "");

					// Any exception here leaves result null, which onPostExecute passes to
					// ResultHandler.
					inputStream = HttpUtils.DoHttpPost(mApplication,
							HttpUrls.web_url_pay_ali, parms, false);
					result = new XmlResult(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;

			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// On state 200 the response message is the order info for the Alipay SDK; a null
				// result or any other state goes to the shared ResultHandler instead.
				if (result != null && result.GetResultState() == 200) {
					if (result.GetResultState() == 200) {
						AliPaySubmit(result.GetResultMsg());
					}
				} else {
					ResultHandler(result);
				}
			}
		});
	}

	/**
	 * PayTask.pay is run inside doInBackground; if it throws, the task returns the empty string
	 * rather than null.
	 */
	private void AliPaySubmit(final String info) {
		AsyncTask<Void, Void, String> aliTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				String s = "";
				try {
					PayTask alipay = new PayTask(AliChargeActivity.this);
					s = alipay.pay(info);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return s;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result.equals("")) {
					showCustomAlertDialog("购买", "提交支付宝出错！");
				}
				// AlipayResult parses the SDK's reply string; status "9000" is treated as paid,
				// and only a verified signature lets the raw result go on to the server.
				AlipayResult alipayResult = new AlipayResult(result);
				if (alipayResult.getResultStatus().equals("9000")) {
					if (!alipayResult.getIsSignOk()) {
						mBaseDialog = BaseDialog.getDialog(
								AliChargeActivity.this, "充值", "签名验证出错！",
								"确认", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						mBaseDialog.show();
					} else {
						AliResultHandler(alipayResult.getResult());
					}

				} else {
					mBaseDialog = BaseDialog.getDialog(AliChargeActivity.this,
							"充值", alipayResult.getResultStatusText(), "确认",
							new DialogInterface.OnClickListener() {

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
		aliTask.execute();
	}

	/**
	 * Radio labels carry the unit, so "50元" becomes 50; empty text from the custom field gives 0.
	 * The text must otherwise be plain digits for parseInt. The tip shows the amount converted at
	 * ten per yuan: 50 yuan is passed as 500.
	 */
	private void SetSelectValue(String valueString) {
		String s = valueString.replace("元", "");
		if (s.equals("")) {
			selectValue = 0;
		} else
			selectValue = Integer.parseInt(s);
		if (selectValue % 10 > 0) {
			mHtvValueTip.setText("充值金额只能是10的整数倍");
		} else
			mHtvValueTip.setText("充值" + selectValue + "元，获得"
					+ TextUtils.GetUserBiStr(selectValue * 10, 0));
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// clearCheck reports checkedId -1 to this listener, and those calls are ignored here.
		if (group == null || checkedId <= -1) {
			return;
		}
		// The four groups act as one; clearing the others re-enters here, so guard it
		if (!changeGroup) {
			changeGroup = true;
			// The value0 button is the custom-amount choice: it reveals the text field and takes
			// whatever is already typed in it, while a fixed button hides the field and reads its
			// own label.
			if (checkedId == R.id.charge_ali_rb_value0) {
				mEtOtherMoney.setVisibility(View.VISIBLE);
				SetSelectValue(mEtOtherMoney.getText().toString());
			} else {
				mEtOtherMoney.setVisibility(View.GONE);
				SetSelectValue(((RadioButton) findViewById(checkedId)).getText()
						.toString());
			}
			// Clearing the other three groups keeps exactly one button checked across all four
			// groups.
			if (group == mRgValue1) {
				mRgValue2.clearCheck();
				mRgValue3.clearCheck();
				mRgValue4.clearCheck();
			} else if (group == mRgValue2) {
				mRgValue1.clearCheck();
				mRgValue3.clearCheck();
				mRgValue4.clearCheck();
			} else if (group == mRgValue3) {
				mRgValue1.clearCheck();
				mRgValue2.clearCheck();
				mRgValue4.clearCheck();
			} else if (group == mRgValue4) {
				mRgValue1.clearCheck();
				mRgValue2.clearCheck();
				mRgValue3.clearCheck();
			}
			changeGroup = false;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every keystroke in the custom field recomputes selectValue and the tip, so Recharge
		// always sees the latest typed amount.
		SetSelectValue(s.toString());
	}

	/**
	 * Sends the raw Alipay result string to the server so the server can confirm the payment
	 * before the user sees success.
	 */
	private void AliResultHandler(final String aliresult) {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在提交支付结果，请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				XmlResult result = null;
				InputStream inputStream = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("payresult", aliresult);

					inputStream = HttpUtils.DoHttpPost(mApplication,
							HttpUrls.web_url_payreturn_ali, parms, false);
					result = new XmlResult(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;

			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// Only a 200 reply counts as success; dismissing that dialog returns RESULT_OK to
				// the caller and closes this screen.
				if (result != null && result.GetResultState() == 200) {
					if (result.GetResultState() == 200) {
						mBaseDialog = BaseDialog.getDialog(
								AliChargeActivity.this, "充值", "充值成功", "确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										AliChargeActivity.this
												.setResult(Activity.RESULT_OK);
										AliChargeActivity.this.finish();
									}
								});
						mBaseDialog.show();
					}
				} else {
					// After ResultHandler runs, a generic failure dialog is also shown, so the
					// user always gets feedback even when the result is null.
					ResultHandler(result);
					mBaseDialog = BaseDialog.getDialog(AliChargeActivity.this,
							"充值", "充值处理出错", "确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mBaseDialog.show();
				}
			}
		});
	}

}
