package cn.obnetia.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.obnetia.R;
import cn.obnetia.view.HeaderLayout;

/**
 * 找回密码: a header over FindPwdPhoneActivity, which runs as a child. The child's finish(), on
 * Back or after it opens ResetPwdPhoneActivity, finishes this activity too.
 */
public class FindPwdTabsActivity extends ActivityGroup {

	private HeaderLayout mHeaderLayout;
	private LinearLayout mLayoutContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwdtabs);

		mHeaderLayout = (HeaderLayout) findViewById(R.id.findpwdtabs_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle(getString(R.string.forgetpassword), null);

		mLayoutContent = (LinearLayout) findViewById(R.id.findpwdtabs_linear_content);
		mLayoutContent.addView(getLocalActivityManager().startActivity("FindPwdPhone",
				new Intent(this, FindPwdPhoneActivity.class)).getDecorView(),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
