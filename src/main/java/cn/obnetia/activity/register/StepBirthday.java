package cn.obnetia.activity.register;

import android.view.View;
import android.widget.DatePicker;

import cn.obnetia.R;
import cn.obnetia.util.DateUtils;
import cn.obnetia.view.HandyTextView;

import java.util.Calendar;

/**
 * Fifth registration step: the birthday, with the age shown as it changes.
 * Checked here only; the server gets it with the final registration.
 */
public class StepBirthday extends RegisterStep implements DatePicker.OnDateChangedListener {

	private DatePicker mDpBirthday;
	private HandyTextView mHtvAge;

	/** y-M-d without zero padding, as EditUserDataActivity sends it. */
	private String mBirthday;
	private int mAge;

	public StepBirthday(RegisterActivity activity, View contentRootView) {
		super(activity, contentRootView);
	}

	public String getBirthday() {
		return mBirthday;
	}

	@Override
	public void initViews() {
		mDpBirthday = (DatePicker) findViewById(R.id.reg_birthday_dp_birthday);
		mHtvAge = (HandyTextView) findViewById(R.id.reg_birthday_htv_age);
	}

	@Override
	public void initEvents() {
		// Opens at 1990-01-01, as the birthday picker of EditUserDataActivity does.
		mDpBirthday.init(1990, 0, 1, this);
		onDateChanged(mDpBirthday, 1990, 0, 1);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, monthOfYear, dayOfMonth);
		mBirthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		mAge = DateUtils.getAge(calendar.getTime());
		mHtvAge.setText(mAge + "岁");
	}

	@Override
	public boolean validate() {
		if (mAge < 12 || mAge > 100) {
			showCustomToast("年龄必须在12-100岁之间");
			return false;
		}
		return true;
	}

	@Override
	public void doNext() {
		mOnNextActionListener.next();
	}

	@Override
	public boolean isChange() {
		return false;
	}
}
