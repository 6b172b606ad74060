/*
 * Shows each string in a row of listitem_dialog; with this ArrayAdapter constructor that layout
 * has to be a single TextView.
 */
package cn.obnetia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.obnetia.R;

/**
 * SimpleListDialog 的文字列表适配器（listitem_dialog）
 */
public class SimpleListDialogAdapter extends ArrayAdapter<String> {

	public SimpleListDialogAdapter(Context context, String[] items) {
		super(context, R.layout.listitem_dialog, items);
	}
}
