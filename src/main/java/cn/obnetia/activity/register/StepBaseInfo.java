/*
 * Runs the nickname-and-gender step of registration. validate reads the name field and the gender
 * group into mName and mSex. doNext sends the nickname to the server's nickname check on a
 * background task and advances to the next step only when the reply state is 200. mIsChange
 * records whether the name has been edited since the last accepted check. The first gender pick
 * shows a one-time notice that gender cannot be changed after registering.
 */
package cn.obnetia.activity.register;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResult;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class StepBaseInfo extends RegisterStep implements TextWatcher, RadioGroup.OnCheckedChangeListener {

	private BaseDialog mBaseDialog;
	/**
	 * Set on the first gender change, so the notice dialog appears only once per instance of this
	 * step.
	 */
	private boolean mIsGenderAlert;
	private EditText mEtName;
	private RadioGroup mRgGender;
	private RadioButton mRbMale,mRbFemale;

	private String mName = "";
	/**
	 * Stays 0 until validate sees a checked button; after that it is 1 for male and 2 for female.
	 */
	private int mSex = 0;
	/** 表单是否更改 */
	private boolean mIsChange = true;
	
	public StepBaseInfo(RegisterActivity activity, View contentRootView) {
		super(activity, contentRootView);
	}

	public String getNike() {
		return mName;
	}

	public int getSex() {
		return mSex;
	}

	@Override
	public void initViews() {
		mEtName = (EditText) findViewById(R.id.reg_baseinfo_et_name);
		mRgGender = (RadioGroup) findViewById(R.id.reg_baseinfo_rg_gender);
		mRbMale = (RadioButton) findViewById(R.id.reg_baseinfo_rb_male);
		mRbFemale = (RadioButton) findViewById(R.id.reg_baseinfo_rb_female);
	}

	@Override
	public void initEvents() {
		mEtName.addTextChangedListener(this);
		mRgGender.setOnCheckedChangeListener(this);
	}


	@Override
	public void doNext() {
		// AsyncTask runs onPreExecute and onPostExecute on the UI thread, so the loading dialog
		// and the result handling can touch views directly, while the HTTP call stays in
		// doInBackground.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在验证昵称,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				XmlResult xr = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("Nick", mName);
					InputStream is = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_reg_checknike, parms,false);
					xr = new XmlResult(is);
				} catch (Exception e) {
					e.printStackTrace();
					xr = null;
				}
				return xr;
			}

			@Override
			protected void onPostExecute(XmlResult xr) {
				super.onPostExecute(xr);
				dismissLoadingDialog();
				if (xr == null) {
					showCustomToast("操作出错,请重试！");
				} else if (xr.GetResultState() == 200) {
					// A 200 state means the nickname was accepted. Clearing the flag records that
					// the current name has passed the check until the field is edited again.
					mIsChange = false;
					mOnNextActionListener.next();
				} else {
					// Any other state shows the server's message. Confirming returns focus to the
					// name field so the user can change the nickname.
					mBaseDialog = BaseDialog.getDialog(mContext,"提示", xr.GetResultMsg(), "确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								mEtName.requestFocus();
								dialog.dismiss();
							}
						});
					mBaseDialog.show();
				}
			}
		});
	}

	@Override
	public boolean validate() {
		boolean flag = false;
		// The fields are read before validating, so mName and mSex hold the current input even
		// when validation fails.
		mName = mEtName.getText().toString();

		// If neither button is checked, mSex keeps its earlier value; the gender check below
		// rejects that case anyway.
		if (mRgGender.getCheckedRadioButtonId() == R.id.reg_baseinfo_rb_male)
			mSex = 1;
		if (mRgGender.getCheckedRadioButtonId() == R.id.reg_baseinfo_rb_female)
			mSex = 2;

		// Checks run in the order empty name, length, gender, and only the first failure is
		// reported. The length counts UTF-16 chars, so "abc" (3) passes and "abcdefg" (7) fails.
		if(isNull(mEtName)) {
			showCustomToast("请输入昵称");
			mEtName.requestFocus();
		}
		else if(!(mName.length()>=3 && mName.length()<=6)) {
			showCustomToast("昵称长度只能是3到6个字符");
			mEtName.requestFocus();
		}
		else if(mRgGender.getCheckedRadioButtonId()<0)
			showCustomToast("请选择性别");
		else flag = true;
		return flag;
	}

	@Override
	public boolean isChange() {
		return mIsChange;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(!mIsGenderAlert) {
			mIsGenderAlert = true;
			mBaseDialog = BaseDialog.getDialog(mContext, "提示", "注册成功后性别将不可更改", "确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			mBaseDialog.show();
		}
		
		// Re-checking the button that fired the event keeps the matching RadioButton checked; any
		// other id is ignored.
		switch (checkedId) {
			case R.id.reg_baseinfo_rb_male:
				mRbMale.setChecked(true);
			break;
			case R.id.reg_baseinfo_rb_female:
				mRbFemale.setChecked(true);
			break;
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
		// Any keystroke marks the form as changed, so the nickname must pass the server check
		// again before moving on.
		mIsChange = true;
	}

}
