/*
 * Shows a list through a SimpleListDialogAdapter; tapping a row closes the dialog, then reports
 * the row's position to the listener if one is set.
 */
package cn.obnetia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.adapter.SimpleListDialogAdapter;

/**
 * 选择列表对话框：点击一项即关闭对话框，再回调 onItemClick
 */
public class SimpleListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private onSimpleListItemClickListener mOnSimpleListItemClickListener;

	public SimpleListDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.include_dialog_simplelist);
		mListView = (ListView) findViewById(R.id.dialog_simplelist_list);
		// The dialog itself takes the clicks, so setAdapter() and the listener can be set at any
		// time before a row is tapped.
		mListView.setOnItemClickListener(this);
	}

	public void setAdapter(SimpleListDialogAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setOnSimpleListItemClickListener(onSimpleListItemClickListener listener) {
		mOnSimpleListItemClickListener = listener;
	}

	/** dismiss(), not cancel(): a choice fires no OnCancelListener. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed before the callback, so a listener that opens another dialog does so after
		// this one is closed.
		dismiss();
		if (mOnSimpleListItemClickListener != null) {
			mOnSimpleListItemClickListener.onItemClick(position);
		}
	}

	public interface onSimpleListItemClickListener {
		void onItemClick(int position);
	}
}
