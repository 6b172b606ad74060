/*
 * Shows the account balance and routes the user to the recharge methods. init underlines the
 * record link and fetches the balance in the background, keeping the balance line hidden until a
 * 200 reply fills it. Clicks open the record screen, the Alipay screen, or CardChargeActivity with
 * a BossType of 0, 3 or 1 for the three carrier layouts. When a child screen returns RESULT_OK,
 * this screen finishes too.
 */
package cn.obnetia.activity.chargecenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.obnetia.BaseActivity;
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
 * 用户账户Ubi充值界面
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int RESULTKARDPAY = 1;// 卡充值
    private final int RESULTALIPAY = 2;// 支付宝充值
    private final int RESULYIDONGHUAFEI = 3;// 移动话费充值

    private HeaderLayout mHeaderLayout;
    private HandyTextView mHtvRecord;
    private HandyTextView mHtvAccount;
    private RelativeLayout mLayoutZhifubao;
    private RelativeLayout mLayoutYidong;
    private RelativeLayout mLayoutDianxin;
    private RelativeLayout mLayoutLiantong;
    private RelativeLayout mLayoutYidongHuafei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        initViews();
        initEvents();
        init();
    }

    @Override
    protected void UserDataChange(UserDataChangeFlag flag) {

    }

    /* 初始化界面 */
    private void init() {
        TextUtils.addUnderlineText(this, mHtvRecord, 0, mHtvRecord.getText()
                .length());
        // The balance request sends an empty parameter map.
        putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The balance line is hidden before the request, so a stale or empty value is
                // never shown while it loads.
                mHtvAccount.setVisibility(View.GONE);
            }

            @Override
            protected XmlResult doInBackground(Void... params) {
                XmlResult result;
                try {
                    Map<String, String> parms = new HashMap<String, String>();
                    InputStream inputStream = HttpUtils.DoHttpPost(
                            ChargeActivity.this.mApplication,
                            HttpUrls.web_url_useraccount_get, parms, false);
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
                // On a failed or non-200 reply the balance line stays hidden, with no message.
                if (result != null
                        && (result.GetResultState() == 200)) {
                    mHtvAccount.setVisibility(View.VISIBLE);
                    // The AccountBi field of the reply is formatted with GetUserBiStr before
                    // display.
                    mHtvAccount.setText("当前账户余额："
                            + TextUtils.GetUserBiStr(result.getMapContent().get("AccountBi"), 0));
                }
            }

        });
    }

    /* 回调处理函数 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply closes this screen. Other result codes leave it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A card top-up closes this screen without setting a result of its own.
                case RESULTKARDPAY:

                    break;
                // Falls through, so an Alipay success is passed on as RESULT_OK, the same as the
                // phone-bill code.
                case RESULTALIPAY:

                case RESULYIDONGHUAFEI:
                    /* 支付成功，将结果返回上一界面 */
                    setResult(RESULT_OK);
                    break;
                default:
                    break;
            }
            finish();
        }
    }

    /* 初始化控件 */
    @Override
    protected void initViews() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
        mHeaderLayout.setDefaultTitle("账户充值", null);
        mHtvAccount = (HandyTextView) findViewById(R.id.charge_htv_accountubi);
        mHtvRecord = (HandyTextView) findViewById(R.id.charge_htv_record);
        mLayoutZhifubao = (RelativeLayout) findViewById(R.id.charge_layout_zhifubao);
        mLayoutYidong = (RelativeLayout) findViewById(R.id.charge_layout_yidong);
        mLayoutDianxin = (RelativeLayout) findViewById(R.id.charge_layout_dianxin);
        mLayoutLiantong = (RelativeLayout) findViewById(R.id.charge_layout_liantong);
        mLayoutYidongHuafei = (RelativeLayout) findViewById(R.id.charge_layout_yidonghuafei);
    }

    /* 初始化各种事件 */
    @Override
    protected void initEvents() {
        mHtvRecord.setOnClickListener(this);
        mLayoutZhifubao.setOnClickListener(this);
        mLayoutDianxin.setOnClickListener(this);
        mLayoutYidong.setOnClickListener(this);
        mLayoutLiantong.setOnClickListener(this);
        mLayoutYidongHuafei.setOnClickListener(this);
    }

    /* 处理各种点击事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_htv_record: {
                // The record screen is opened without a request code, so its return never reaches
                // onActivityResult.
                startActivity(ChargeRecordActivity.class);
                break;
            }
            case R.id.charge_layout_zhifubao: {
                startActivityForResult(AliChargeActivity.class, RESULTALIPAY);
                break;
            }
            // Each carrier layout opens CardChargeActivity under the same request code, and only
            // the BossType extra differs. That extra must be 0, 1 or 3, or the card screen closes
            // at once.
            case R.id.charge_layout_yidong: {
                Bundle bundle = new Bundle();
                bundle.putInt("BossType", 0);
                startActivityForResult(CardChargeActivity.class, RESULTKARDPAY,
                        bundle);
                break;
            }
            case R.id.charge_layout_dianxin: {
                Bundle bundle = new Bundle();
                bundle.putInt("BossType", 3);
                startActivityForResult(CardChargeActivity.class, RESULTKARDPAY,
                        bundle);
                break;
            }
            case R.id.charge_layout_liantong: {
                Bundle bundle = new Bundle();
                bundle.putInt("BossType", 1);
                startActivityForResult(CardChargeActivity.class, RESULTKARDPAY,
                        bundle);
                break;
            }
            default:
                break;
        }
    }
}
