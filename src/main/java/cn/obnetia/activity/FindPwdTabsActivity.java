package cn.obnetia.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import cn.obnetia.R;
import cn.obnetia.view.HeaderLayout;

/**
 * 找回密码: a header over FindPwdPhoneActivity, its only tab. The child's finish(), on Back or
 * after it opens ResetPwdPhoneActivity, finishes this activity too.
 */
public class FindPwdTabsActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwdtabs);

		HeaderLayout header = (HeaderLayout) findViewById(R.id.findpwdtabs_header);
		header.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("找回密码", null);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("phone").setIndicator("手机找回")
				.setContent(new Intent(this, FindPwdPhoneActivity.class)));
	}
}
