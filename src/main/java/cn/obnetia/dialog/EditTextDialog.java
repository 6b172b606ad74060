/*
 * A dialog with one text field: callers set its input type and hint before showing it and read its
 * trimmed text back.
 */
package cn.obnetia.dialog;

import android.content.Context;
import android.widget.EditText;

import cn.obnetia.BaseDialog;
import cn.obnetia.R;

/**
 * 单行输入对话框（include_dialog_edittext）
 */
public class EditTextDialog extends BaseDialog {

	private EditText mEtEnter;

	public EditTextDialog(Context context) {
		super(context);
		// The layout has to be set first, since the field is looked up inside it.
		setDialogContentView(R.layout.include_dialog_edittext);
		mEtEnter = (EditText) findViewById(R.id.dialog_edittext_enter);
	}

	public void setInputType(int type) {
		mEtEnter.setInputType(type);
	}

	public void setTextHint(CharSequence text) {
		mEtEnter.setHint(text);
	}

	/** Trimmed, because callers compare lengths and parse numbers from it. */
	public String getText() {
		return mEtEnter.getText().toString().trim();
	}
}
