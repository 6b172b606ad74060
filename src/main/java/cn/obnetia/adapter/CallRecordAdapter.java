/*
 * Binds call-history entries to list rows, caching each row's views in a ViewHolder stored as the
 * row's tag. A row shows the avatar, the start time, a line naming the other party by call
 * direction, and a summary. For normal calls the summary holds the billed time plus beans earned
 * (answered) or coins spent (placed). Four action buttons and the row itself rebuild a
 * SquareByUserInfo from the row's CallRecord. The buttons hand it to the shared mCommondDialog,
 * while the row opens the other user's profile. Errors go back through ResultHandler, and only a
 * successful call opens the call-success screen.
 */
package cn.obnetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseObjectListAdapter;
import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.dialog.CallUserDialog;
import cn.obnetia.dialog.SendUserMessageDialog;
import cn.obnetia.entity.CallRecord;
import cn.obnetia.entity.Entity;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.CommondDialog;
import cn.obnetia.util.TextUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;

import java.util.List;

/**
 * 通话记录适配器
 * 
 * @className CallRecordAdapter
 * 
 */
public class CallRecordAdapter extends BaseObjectListAdapter {
	/**
	 * Position of the most recently clicked row. Every listener writes it before reading the item,
	 * and one field is shared by all rows.
	 */
	private int mPosition;

	public CallRecordAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once. A recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_callrecord, null);
			holder = new ViewHolder();

			holder.root = (RelativeLayout) convertView.findViewById(R.id.callrecord_item_layout_root);
			holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.callrecord_item_iv_avatar);
			holder.mHtvTime = (HandyTextView) convertView.findViewById(R.id.callrecord_item_htv_time);
			holder.mHtvNike = (HandyTextView) convertView.findViewById(R.id.callrecord_item_htv_nike);
			holder.mHtvContent = (HandyTextView) convertView.findViewById(R.id.callrecord_item_htv_content);
			holder.mHtvCommondBlank = (HandyTextView) convertView.findViewById(R.id.callrecord_item_htv_commond_blank);
			holder.mHtvCommondAttention = (HandyTextView) convertView.findViewById(R.id.callrecord_item_htv_commend_attention);
			holder.mHtvCommondCall = (HandyTextView) convertView.findViewById(R.id.callrecord_item_htv_commend_call);
			holder.mHtvCommondSendMessage = (HandyTextView) convertView.findViewById(R.id.callrecord_item_htv_commond_sendmessage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The data list must hold CallRecord objects, or this cast fails.
		CallRecord mCallRecord = (CallRecord) getItem(position);
		mApplication.SetUrlImage(mCallRecord.getAvatarFolder(), mCallRecord.getUserSex(), holder.mIvAvatar, true);
		holder.mHtvTime.setText(mCallRecord.getBeginTime());
		// Only the exact text "接听" counts as an answered call; any other caller type is shown as
		// an outgoing call.
		if (mCallRecord.getCallerType().equals("接听")) {
			holder.mHtvNike.setText("接听" + mCallRecord.getNick() + "的电话");
		} else {
			holder.mHtvNike.setText("呼叫" + mCallRecord.getNick());
		}
		// Only the state "正常" gets a billing summary. For example, an answered normal call reads
		// "通话<billed time> 获得<formatted beans>". Any other state shows just the state text.
		if (mCallRecord.getCallState().equals("正常")) {
			String callcontentString = "通话" + mCallRecord.getBillingTimeLength();
			if (mCallRecord.getCallerType().equals("接听")) {
				callcontentString += " 获得" + TextUtils.GetUserDouStr(mCallRecord.getCallsDou(), 0);
			} else {
				callcontentString += " 消耗" + TextUtils.GetUserBiStr(mCallRecord.getCallsFee(), 0);
			}
			holder.mHtvContent.setText(callcontentString);
		} else {
			holder.mHtvContent.setText(mCallRecord.getCallState());
		}

		// 设置黑名单回调
		holder.mHtvCommondBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;
				final CallRecord mCallRecord = (CallRecord) getItem(mPosition);
				final SquareByUserInfo mPeople = new SquareByUserInfo(mCallRecord);
				// The false flag is passed as-is to the blacklist dialog. Success needs no row
				// update; only errors are handled.
				mCommondDialog.showAddBlankNameDialog(mPeople, false, new CommondDialog.OnResultListener() {
					@Override
					public void onOk(XmlResult result, Class<?> cls) {
					}

					@Override
					public void onErr(XmlResult result, Class<?> cls) {
						ResultHandler(result, cls);
					}

					@Override
					public void onCancel() {
					}
				});
			}
		});

		// 设置关注回调
		holder.mHtvCommondAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;
				final CallRecord mCallRecord = (CallRecord) getItem(mPosition);
				final SquareByUserInfo mPeople = new SquareByUserInfo(mCallRecord);
				// The two false flags go unchanged to the follow dialog. As with the blacklist
				// button, only onErr does anything.
				mCommondDialog.showAddFriendDialog(mPeople, false, false, new CommondDialog.OnResultListener() {
					@Override
					public void onOk(XmlResult result, Class<?> cls) {
					}

					@Override
					public void onErr(XmlResult result, Class<?> cls) {
						ResultHandler(result, cls);
					}

					@Override
					public void onCancel() {
					}
				});
			}
		});

		// 设置拨打回调
		holder.mHtvCommondCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;
				final CallRecord mCallRecord = (CallRecord) getItem(mPosition);
				final SquareByUserInfo mPeople = new SquareByUserInfo(mCallRecord);
				// A fresh CallUserDialog is built on each click, bound to the adapter's context.
				mCommondDialog.showCallUserDialog(mPeople, new CallUserDialog(mContext), new CommondDialog.OnResultListener() {
					@Override
					public void onOk(XmlResult result, Class<?> cls) {
						// A confirmed call opens the call-success screen for the same person
						// object that was passed to the dialog.
						startCallSucessActivity(mPeople);
					}

					@Override
					public void onErr(XmlResult result, Class<?> cls) {
						ResultHandler(result, cls);
					}

					@Override
					public void onCancel() {
					}
				});
			}
		});

		// 设置发消息回调
		holder.mHtvCommondSendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;
				final CallRecord mCallRecord = (CallRecord) getItem(mPosition);
				final SquareByUserInfo mPeople = new SquareByUserInfo(mCallRecord);
				// A fresh SendUserMessageDialog is built on each click; a successful send needs no
				// further action.
				mCommondDialog.showSendMessageDialog(mPeople, new SendUserMessageDialog(mContext), new CommondDialog.OnResultListener() {
					@Override
					public void onOk(XmlResult result, Class<?> cls) {
					}

					@Override
					public void onErr(XmlResult result, Class<?> cls) {
						ResultHandler(result, cls);
					}

					@Override
					public void onCancel() {
					}
				});
			}
		});

		// Tapping anywhere else on the row opens the other user's profile, passing the converted
		// person under the key "entity_people".
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;
				final CallRecord mCallRecord = (CallRecord) getItem(mPosition);
				Intent mIntent = new Intent(mContext, OtherUserDataMainActivity.class);
				mIntent.putExtra("entity_people", new SquareByUserInfo(mCallRecord));
				mContext.startActivity(mIntent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		RelativeLayout root;
		ImageView mIvAvatar;
		HandyTextView mHtvTime;
		HandyTextView mHtvNike;
		HandyTextView mHtvContent;
		HandyTextView mHtvCommondBlank;
		HandyTextView mHtvCommondAttention;
		HandyTextView mHtvCommondCall;
		HandyTextView mHtvCommondSendMessage;
	}
}
