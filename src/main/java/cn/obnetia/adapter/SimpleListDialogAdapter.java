package cn.obnetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnetia.R;

/**
 * SimpleListDialog 的文字列表适配器（listitem_dialog）
 */
public class SimpleListDialogAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] mItems;

	public SimpleListDialogAdapter(Context context, String[] items) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_dialog, parent, false);
		}
		((TextView) convertView.findViewById(R.id.listitem_dialog_text)).setText(mItems[position]);
		return convertView;
	}
}
