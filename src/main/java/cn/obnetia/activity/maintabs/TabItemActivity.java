/*
 * Base for the main tab activities. Subclasses supply init(), and ExitApp() shows a confirmation
 * dialog whose confirm button finishes the activity, while cancel only closes the dialog.
 */
package cn.obnetia.activity.maintabs;

import android.content.DialogInterface;

import cn.obnetia.BaseActivity;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;

public abstract class TabItemActivity extends BaseActivity {

	protected abstract void init();
	
	protected void ExitApp(){
		BaseDialog mBackDialog = BaseDialog.getDialog(this, "提示", "确认要退出优聊么?", "确认", 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					TabItemActivity.this.finish();
				}
		    
			}, "取消", 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);// 背景
		mBackDialog.show();
	}
}
