/*
 * Lets the user redeem a prepaid phone card of one of three carrier types, chosen by the integer
 * "BossType" extra, for account credit. onCreate looks up the views, wires the listeners, and then
 * init adapts the amount buttons and the title to the type, closing the screen for any other
 * value. Four radio groups act as one choice: onCheckedChanged clears the other groups and stores
 * the picked amount in selectValue. Recharge validates the input, asks for confirmation, then
 * posts the type, card number, password and amount on a background task. A 200 reply returns
 * RESULT_OK to the caller and finishes.
 */
package cn.obnetia.activity.chargecenter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
 * 充值卡充值
 */
public class CardChargeActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Read from the intent in init, and -1 when the extra is absent. The same value is sent as the
     * "BossType" request parameter and picks which length rules Recharge applies.
     */
    int BossType = 0;// 充值卡类型（0 -移动充值卡  1 -联通充值卡 3-电信充值卡）

    private Button mbtSubmit;
    private EditText mEtCardNum;// 卡号编辑框
    private EditText mEtCardPwd;// 密码编辑框
    private HeaderLayout mHeaderLayout;
    private HandyTextView mHtvValueTip;

    /**
     * Set while onCheckedChanged clears the other groups, so the callbacks those clears trigger do
     * nothing.
     */
    private boolean changeGroup = false;
    /**
     * Amount in yuan of the checked button, parsed from its label. It stays 0 until a button is
     * picked, and Recharge treats that as no choice.
     */
    private int selectValue = 0;

    private BaseDialog mBaseDialog;

    /* 面额选择组 */
    private RadioGroup mRgValue1;
    private RadioGroup mRgValue2;
    private RadioGroup mRgValue3;
    private RadioGroup mRgValue4;
    private RadioButton mRbValue0;
    private RadioButton mRbValue1;
    private RadioButton mRbValue2;
    private RadioButton mRbValue3;
    private RadioButton mRbValue4;
    private RadioButton mRbValue5;
    private RadioButton mRbValue6;
    private RadioButton mRbValue7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_card);
        // init must run after initViews, because it relabels and hides the views that initViews
        // looks up.
        initViews();
        initEvents();
        init();
    }

    @Override
    protected void UserDataChange(UserDataChangeFlag flag) {

    }

    /* 初始化界面 */
    private void init() {
        // Anything other than 0, 1 or 3, including the -1 default, reaches the default branch and
        // closes the screen.
        BossType = getIntent().getIntExtra("BossType", -1);

        mHtvValueTip.setText("");

        // Each type relabels the same eight buttons with its own amounts and hides the unused
        // ones. For type 3 only two buttons keep a label, and groups 2 to 4 are hidden.
        switch (BossType) {
            case 0:
                mRbValue0.setText("10元");
                mRbValue1.setText("20元");
                mRbValue2.setText("30元");
                mRbValue3.setText("50元");
                mRbValue4.setText("100元");
                mRbValue5.setText("300元");
                mRbValue6.setText("500元");
                mRbValue7.setVisibility(View.GONE);
                mHeaderLayout.setDefaultTitle("移动充值卡充值", null);
                break;
            case 1:
                mRbValue0.setText("20元");
                mRbValue1.setText("30元");
                mRbValue2.setText("50元");
                mRbValue3.setText("100元");
                mRbValue4.setText("200元");
                mRbValue5.setText("300元");
                mRbValue6.setText("500元");
                mRbValue7.setVisibility(View.GONE);
                mHeaderLayout.setDefaultTitle("联通充值卡充值", null);
                break;
            case 3:
                mRbValue0.setText("50元");
                mRbValue1.setText("100元");
                mRbValue2.setVisibility(View.GONE);
                mRbValue3.setVisibility(View.GONE);
                mRbValue4.setVisibility(View.GONE);
                mRbValue5.setVisibility(View.GONE);
                mRbValue6.setVisibility(View.GONE);
                mRbValue7.setVisibility(View.GONE);
                mRgValue2.setVisibility(View.GONE);
                mRgValue3.setVisibility(View.GONE);
                mRgValue4.setVisibility(View.GONE);
                mHeaderLayout.setDefaultTitle("电信充值卡充值", null);
                break;
            default:
                finish();
                break;
        }
    }

    /* 初始化控件 */
    @Override
    protected void initViews() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
        mbtSubmit = (Button) findViewById(R.id.btn_submit);
        mEtCardNum = (EditText) findViewById(R.id.charge_card_et_cardnum);
        mEtCardPwd = (EditText) findViewById(R.id.charge_card_et_cardpwd);
        mHtvValueTip = (HandyTextView) findViewById(R.id.charge_card_htv_valuetip);
        mRgValue1 = (RadioGroup) findViewById(R.id.charge_card_rg_value1);
        mRgValue2 = (RadioGroup) findViewById(R.id.charge_card_rg_value2);
        mRgValue3 = (RadioGroup) findViewById(R.id.charge_card_rg_value3);
        mRgValue4 = (RadioGroup) findViewById(R.id.charge_card_rg_value4);
        mRbValue0 = (RadioButton) findViewById(R.id.charge_card_rb_value0);
        mRbValue1 = (RadioButton) findViewById(R.id.charge_card_rb_value1);
        mRbValue2 = (RadioButton) findViewById(R.id.charge_card_rb_value2);
        mRbValue3 = (RadioButton) findViewById(R.id.charge_card_rb_value3);
        mRbValue4 = (RadioButton) findViewById(R.id.charge_card_rb_value4);
        mRbValue5 = (RadioButton) findViewById(R.id.charge_card_rb_value5);
        mRbValue6 = (RadioButton) findViewById(R.id.charge_card_rb_value6);
        mRbValue7 = (RadioButton) findViewById(R.id.charge_card_rb_value7);
    }

    /* 初始化各种事件 */
    @Override
    protected void initEvents() {
        // All four groups share one listener, so a pick in any of them can clear the rest.
        mRgValue1.setOnCheckedChangeListener(this);
        mRgValue2.setOnCheckedChangeListener(this);
        mRgValue3.setOnCheckedChangeListener(this);
        mRgValue4.setOnCheckedChangeListener(this);
        // Only the submit button is handled in onClick. Any other id falls to the empty default.
        mbtSubmit.setOnClickListener(this);
    }

    /* 处理各种点击事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                Recharge();
                break;
            }
            default:
                break;
        }
    }

    /* 点击确定按钮后充值 */
    private void Recharge() {
        // 判断卡号、密码是否为空以及是否选择了卡面值，如果没有则弹出对话框提示。
        if (mEtCardNum.getText().toString().equals("")) {
            mBaseDialog = BaseDialog.getDialog(CardChargeActivity.this, "充值", "请输入充值卡卡号！",
                    "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            mBaseDialog.show();
        } else if (mEtCardPwd.getText().toString().equals("")) {
            showCustomAlertDialog("充值", "请输入充值卡密码！");
        } else if (selectValue < 10) {
            showCustomAlertDialog("充值", "请选择充值卡面值！");
        } else {
            // 检查卡号和密码长度是否与充值卡类型匹配，如果不匹配则弹出对话框提示
            int cardNumLength = mEtCardNum.getText().toString().length();
            int cardPwdLength = mEtCardPwd.getText().toString().length();
            // Type 0 accepts four number/password length pairs, and types 1 and 3 accept one each.
            // For example, a type 0 card with a 16-digit number and a 21-character password
            // passes, while 16 and 18 shows the error and returns. Other types skip the check.
            switch (BossType) {
                case 0:
                    if (!((cardNumLength == 17 && cardPwdLength == 18)
                            || (cardNumLength == 10 && cardPwdLength == 8)
                            || (cardNumLength == 16 && cardPwdLength == 17) || (cardNumLength == 16 && cardPwdLength == 21))) {
                        showCustomAlertDialog("充值", "请确认输入的卡号和密码正确！");
                        return;
                    }
                    break;
                case 1:
                    if (!((cardNumLength == 15 && cardPwdLength == 19))) {
                        showCustomAlertDialog("充值", "请确认输入的卡号和密码正确！");
                        return;
                    }
                    break;
                case 3:
                    if (!((cardNumLength == 19 && cardPwdLength == 18))) {
                        showCustomAlertDialog("充值", "请确认输入的卡号和密码正确！");
                        return;
                    }
                    break;
                default:
                    break;
            }
            // 如果都通过，确认面值是否正确，如果正确，充值
            mBaseDialog = BaseDialog.getDialog(CardChargeActivity.this, "确定充值",
                    "请务必确认选择的卡面值正确，以避免引起不必要的交易失败或交易余额丢失！确定要充值" + selectValue + "元？", "确认",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 进行充值
                            putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    showLoadingDialog("正在充值，请稍后...");
                                }

                                @Override
                                protected XmlResult doInBackground(Void... params) {
                                    XmlResult result;
                                    try {
                                        Map<String, String> parms = new HashMap<String, String>();
                                        // The type and the amount are sent as decimal strings; for
                                        // example, a 50 yuan pick sends FaceValue "50".
                                        parms.put("BossType", BossType + "");
                                        parms.put("CardNumber", mEtCardNum
                                                .getText().toString());
                                        parms.put("CardPwd", mEtCardPwd
                                                .getText().toString());
                                        parms.put("FaceValue", selectValue + "");
                                        InputStream inputStream = HttpUtils.DoHttpPost(
                                                CardChargeActivity.this.mApplication,
                                                HttpUrls.web_url_pay_card,
                                                parms, true);
                                        result = new XmlResult(inputStream);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        result = null;
                                    }
                                    return result;
                                }

                                @Override
                                protected void onPostExecute(XmlResult result) {
                                    super.onPostExecute(result);
                                    dismissLoadingDialog();
                                    // Null and non-200 results both go to the shared
                                    // ResultHandler. Only 200 counts as an accepted order.
                                    if (result == null
                                            || !(result.GetResultState() == 200)) {
                                        ResultHandler(result);
                                    } else {
                                        if (result.GetResultState() == 200) {
                                            showCustomAlertDialog(
                                                    "订单提交成功",
                                                    "您的订单已经受理，优聊处理完成后会将处理结果发送到您的手机，请耐心等待，谢谢！");
                                            // RESULT_OK tells the launching screen the order went
                                            // through before this one closes.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }
                                }

                            });
                        }
                    }, "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mBaseDialog.show();
        }
    }

    /* 设置选中的面额 */
    private void SetSelectValue(String valueString) {
        // Strips the 元 suffix from the label, so "100元" gives 100. The tip then shows that amount
        // and the value 100 × 10 = 1000 formatted by TextUtils.GetUserBiStr.
        selectValue = Integer.parseInt(valueString.replace("元", ""));
        mHtvValueTip.setText("充值" + selectValue + "元，获得"
                + TextUtils.GetUserBiStr(selectValue * 10, 0));
    }

    /* 面额选择响应事件，面额只能有一个选中 */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck on another group fires this callback again with checkedId -1. Both that test
        // and the changeGroup flag keep such calls from changing selectValue.
        if (group != null && checkedId > -1 && !changeGroup) {
            changeGroup = true;
            // The label of the newly checked button is the only source of the amount.
            SetSelectValue((((RadioButton) findViewById(checkedId)).getText().toString()));
            // Clearing the three groups that were not touched keeps at most one amount checked
            // across all four groups.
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
}
