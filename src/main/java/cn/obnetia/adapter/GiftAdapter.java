/*
 * Fills each row with a gift's animated picture, its name and its price, reusing child views
 * through a ViewHolder kept in the row's tag. The GIF view is sized to 100 by 100 and set to the
 * COVER type once, when the row is inflated. getView then loads the gift's picture into it through
 * the application and formats the price with TextUtils.GetUserBiStr.
 */
package cn.obnetia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseObjectListAdapter;
import cn.obnetia.R;
import cn.obnetia.entity.Entity;
import cn.obnetia.entity.Gift;
import cn.obnetia.util.TextUtils;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.liao.GifView;

import java.util.List;

/**
 * 礼物列表适配器
 * 
 */
public class GiftAdapter extends BaseObjectListAdapter {


	public GiftAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row keeps its GIF size and image type, so those are set only here; the name,
		// cost and picture are refreshed on every call.
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.listitem_gift, null);
			holder = new ViewHolder();

			holder.root = (LinearLayout) convertView
					.findViewById(R.id.gift_item_layout_root);
			holder.mGifView = (GifView) convertView
					.findViewById(R.id.gift_item_gv_gift);
		    // 设置展示的宽高(设置的宽高要与Movie对象的宽高比例相同才会正常显示)
		    holder.mGifView.setShowDimension(100, 100);

		    holder.mGifView.setGifImageType(GifView.GifImageType.COVER);
			holder.mHtvGiftName = (HandyTextView) convertView
					.findViewById(R.id.gift_item_htv_name);
			holder.mHtvGiftCost = (HandyTextView) convertView
					.findViewById(R.id.gift_item_htv_cost);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Gift mGift = (Gift)getItem(position);
		
		mApplication.SetUrlGif(mGift.GiftPic, holder.mGifView);
		holder.mHtvGiftName.setText(mGift.GiftName);
		// The price is formatted by GetUserBiStr with 0 as its second argument.
		holder.mHtvGiftCost.setText(TextUtils.GetUserBiStr(mGift.GiftPrice, 0));
		return convertView;
	}

	class ViewHolder {
		LinearLayout root;
		GifView mGifView;
		HandyTextView mHtvGiftName;
		HandyTextView mHtvGiftCost;
	}
}
