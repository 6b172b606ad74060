/*
 * Base adapter over a list of Entity objects: the count and items come straight from mDatas, and a
 * row's id is its position. setDatas swaps the list and asks the view to redraw. Subclasses get a
 * CommondDialog built on the same context and application for actions in rows, and ResultHandler
 * opens the screen such an action names.
 */
package cn.obnetia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.obnetia.activity.usercenter.CallSucessActivity;
import cn.obnetia.entity.Entity;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.CommondDialog;
import cn.obnetia.util.XmlResult;

import java.util.List;

/**
 * 列表适配器的父类，数据为 Entity 的列表
 */
public abstract class BaseObjectListAdapter extends BaseAdapter {

	protected BaseApplication mApplication;
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected CommondDialog mCommondDialog;
	protected List<? extends Entity> mDatas;

	public BaseObjectListAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
		mApplication = application;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCommondDialog = new CommondDialog(context, application);
		// The caller's list is kept as is, so mDatas must not be null; getCount reads its size.
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	/** The position itself: the lists look their rows up in getDatas() by this id. */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<? extends Entity> getDatas() {
		return mDatas;
	}

	public void setDatas(List<? extends Entity> datas) {
		// Changes to the list object only show after notifyDataSetChanged, which this call makes.
		mDatas = datas;
		notifyDataSetChanged();
	}

	protected void showCustomToast(String text) {
		BaseActivity.showToast(mContext, text, Toast.LENGTH_SHORT);
	}

	/** CommondDialog has already shown the toast: only opens the screen it names, if any. */
	protected void ResultHandler(XmlResult result, Class<?> cls) {
		if (cls != null) {
			mContext.startActivity(new Intent(mContext, cls));
		}
	}

	protected void startCallSucessActivity(SquareByUserInfo people) {
		Intent intent = new Intent(mContext, CallSucessActivity.class);
		// The row's user travels as the "entity_people" extra, so the entity must be Parcelable or
		// Serializable for this putExtra overload.
		intent.putExtra("entity_people", people);
		mContext.startActivity(intent);
	}
}
