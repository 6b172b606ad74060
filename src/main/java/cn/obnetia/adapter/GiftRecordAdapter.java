/*
 * Shows each gift record as a row with its time, the other party's nick and id, the gift's
 * animated picture, its name with count, and the amount spent. Rows are inflated once and then
 * reused through a ViewHolder. The GIF view is set up at inflation, and every text and image is
 * refreshed on each getView call.
 */
package cn.obnetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseObjectListAdapter;
import cn.obnetia.R;
import cn.obnetia.entity.Entity;
import cn.obnetia.entity.GiftRecord;
import cn.obnetia.util.TextUtils;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.liao.GifView;

import java.util.List;

/**
 * 我的礼物列表适配器
 * 
 */
public class GiftRecordAdapter extends BaseObjectListAdapter {

	// 当前位置
	private int mPosition;
	public GiftRecordAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.listitem_giftrecord,
					null);
			holder = new ViewHolder();
			holder.root = (LinearLayout) convertView
					.findViewById(R.id.giftrecord_item_layout_root);
			holder.mHtvTime = (HandyTextView) convertView
					.findViewById(R.id.giftrecord_item_htv_time);
			holder.mHtvNike = (HandyTextView) convertView
					.findViewById(R.id.giftrecord_item_htv_nike);
			holder.mGifView = (GifView) convertView
					.findViewById(R.id.giftrecord_item_gv_gift);

		    // 设置展示的宽高(设置的宽高要与Movie对象的宽高比例相同才会正常显示)
		    holder.mGifView.setShowDimension(100, 100);

		    // The COVER type and the 100 by 100 size are applied only when a row is created, and a
		    // recycled row keeps them.
		    holder.mGifView.setGifImageType(GifView.GifImageType.COVER);
			
			holder.mHtvGiftName = (HandyTextView) convertView
					.findViewById(R.id.giftrecord_item_htv_giftname);
			holder.mHtvGiftCost = (HandyTextView) convertView
					.findViewById(R.id.giftrecord_item_htv_giftcost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取记录的信息
		GiftRecord mgiftrecord = (GiftRecord) getItem(position);
		holder.mHtvTime.setText("时间:" + mgiftrecord.GiftTime);
		// The label depends on whether UserId equals ReciveUserId: equal gives 接收人 (receiver),
		// otherwise 赠送人 (giver). The nick and id follow as nick(id), for example Nick(12345).
		holder.mHtvNike.setText((mgiftrecord.UserId == mgiftrecord.ReciveUserId ? "接收人:"
				: "赠送人:")
				+ mgiftrecord.Nick + "(" + mgiftrecord.LiaoLiaoId + ")");

		mApplication.SetUrlGif(mgiftrecord.GiftPic, holder.mGifView);
		// The name and count are joined with a multiplication sign, so a count of 3 shows as
		// name×3.
		holder.mHtvGiftName.setText(mgiftrecord.GiftName + "×"
				+ mgiftrecord.GiftCount);
		// The amount spent is prefixed with 花费 and formatted by GetUserBiStr, with 0 as its second
		// argument.
		holder.mHtvGiftCost.setText("花费"
				+ TextUtils.GetUserBiStr(mgiftrecord.GiftSpend, 0));

		return convertView;
	}

	class ViewHolder {
		LinearLayout root;
		HandyTextView mHtvTime;
		HandyTextView mHtvNike;
		GifView mGifView;
		HandyTextView mHtvGiftName;
		HandyTextView mHtvGiftCost;
	}
}
