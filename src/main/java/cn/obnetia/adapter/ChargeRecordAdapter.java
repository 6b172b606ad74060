/*
 * Fills payment-history rows from ChargeRecord entries. The four text views are cached in a
 * ViewHolder kept as the row's tag, so recycled rows skip the lookups.
 */
package cn.obnetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseObjectListAdapter;
import cn.obnetia.R;
import cn.obnetia.entity.ChargeRecord;
import cn.obnetia.entity.Entity;
import cn.obnetia.util.TextUtils;
import cn.obnetia.view.HandyTextView;

import java.util.List;

/**
 * 充值记录适配器
 * 
 * @className ChargeRecordAdapter
 * 
 */
public class ChargeRecordAdapter extends BaseObjectListAdapter {

	public ChargeRecordAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated row needs the findViewById calls; a reused row takes its holder
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_payrecord, null);
			holder = new ViewHolder();

			holder.mHtvUbicount = (HandyTextView) convertView.findViewById(R.id.payrecord_item_htv_ubicount);
			holder.mHtvMoney = (HandyTextView) convertView.findViewById(R.id.payrecord_item_htv_money);
			holder.mHtvChargeType = (HandyTextView) convertView.findViewById(R.id.payrecord_item_htv_chargetype);
			holder.mHtvChargeTime = (HandyTextView) convertView.findViewById(R.id.payrecord_item_htv_chargetime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChargeRecord record = (ChargeRecord) getItem(position);
		// The recharged amount goes through GetUserBiStr with 0 as the second argument, and the
		// payment gets a "元" suffix. Type and state are joined as "<type>(<state>)", so type A
		// with state B reads "A(B)".
		holder.mHtvUbicount.setText("充值" + TextUtils.GetUserBiStr(record.getRechargeAccount(), 0));
		holder.mHtvMoney.setText("付款" + record.getRechargeMoney() + "元");
		holder.mHtvChargeType.setText(record.getRechargeType() + "(" + record.getRechargeState() + ")");
		holder.mHtvChargeTime.setText(record.getRechargeDate());
		return convertView;
	}

	class ViewHolder {
		HandyTextView mHtvUbicount;// 优币数量
		HandyTextView mHtvMoney;// 消费的钱
		HandyTextView mHtvChargeType;// 支付类型
		HandyTextView mHtvChargeTime;// 支付时间
	}
}
