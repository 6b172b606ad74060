/*
 * Binds each UserMessage row of a message list to a recycled row layout, and picks which action
 * buttons appear from the message type and send direction. getView keeps one ViewHolder per row
 * view and fills the avatar, time and content. It then attaches fresh click listeners that capture
 * the row position. Each action listener writes that position into the shared mPosition field,
 * reads the message back through getItem, wraps it in a SquareByUserInfo and passes it to an
 * inherited dialog helper. Accepting a friend request or deleting a message removes the row from
 * mDatas on success and refreshes the list, while errors go to the inherited ResultHandler.
 */
package cn.obnetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseObjectListAdapter;
import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.dialog.ReportDialog;
import cn.obnetia.dialog.SendUserMessageDialog;
import cn.obnetia.entity.Entity;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.entity.UserMessage;
import cn.obnetia.util.CommondDialog;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;

import java.util.List;

public class UserMessageAdapter extends BaseObjectListAdapter {

	/**
	 * Index of the row whose button was clicked most recently. Each click listener overwrites it,
	 * and the success callbacks for accept and delete remove the entry at this index.
	 */
	private int mPosition;
	
	
	public UserMessageAdapter(BaseApplication mApplication, Context context,
			List<? extends Entity> datas) {
		super(mApplication,context, datas);
	}

	/**
	 * Holds the child views of one row layout so a recycled row can be rebound without calling
	 * findViewById again. It is stored as the row view's tag.
	 */
	class ViewHolder {
		RelativeLayout root;
		ImageView mIvAvatar;
		ImageView mIvNewMessage;
		HandyTextView mHtvTime;
		HandyTextView mHtvNike;
		HandyTextView mHtvContent;
		HandyTextView mHtvCommondDel;
		HandyTextView mHtvCommondRemessage;
		HandyTextView mHtvCommondAgree;
		HandyTextView mHtvCommondReport;
		HandyTextView mHtvCommondSendMessage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views are looked up once. Otherwise the holder saved in the tag is taken back.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.listitem_message, null);
			holder = new ViewHolder();
			holder.root = (RelativeLayout)convertView.findViewById(R.id.message_item_layout_root);
			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.message_item_iv_avatar);
			holder.mIvNewMessage = (ImageView) convertView
					.findViewById(R.id.message_item_iv_newmessage);
			holder.mHtvTime = (HandyTextView) convertView
					.findViewById(R.id.message_item_htv_time);

			holder.mHtvNike = (HandyTextView) convertView
					.findViewById(R.id.message_item_htv_nike);
			holder.mHtvContent = (HandyTextView) convertView
					.findViewById(R.id.message_item_htv_content);

			holder.mHtvCommondDel = (HandyTextView) convertView
					.findViewById(R.id.message_item_htv_commond_del);
			holder.mHtvCommondRemessage = (HandyTextView) convertView
					.findViewById(R.id.message_item_htv_commend_remessage);
			holder.mHtvCommondAgree = (HandyTextView) convertView
					.findViewById(R.id.message_item_htv_commond_agree);
			holder.mHtvCommondReport = (HandyTextView) convertView
					.findViewById(R.id.message_item_htv_commond_report);
			holder.mHtvCommondSendMessage = (HandyTextView) convertView
					.findViewById(R.id.message_item_htv_commond_sendmessage);
			

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserMessage message = (UserMessage) getItem(position);

		// The gender placeholder is set first so a recycled row never keeps the previous user's
		// picture. The cached bitmap from getUrlImage replaces it when one exists.
		holder.mIvAvatar.setImageResource(message.getGenderPhotoId());
		Bitmap bitmap = mApplication.getUrlImage(message.getAvatarFolder(),
				message.getUserSex(), false);
		if (bitmap != null) {
			holder.mIvAvatar.setImageBitmap(bitmap);
		}
		// Type 1 messages keep the placeholder or cached image and skip the SetUrlImage load.
		if(message.getMessageType()!=1){
			mApplication.SetUrlImage(message.getAvatarFolder(),
				message.getUserSex(), holder.mIvAvatar, true);
		}
		
		holder.mHtvTime.setText(message.getSendTime());
		holder.mHtvContent.setText(message.getMessageContent());

		// Listeners are attached on every bind, not only on inflate, so each one captures this
		// call's position rather than the position of the row the view was first made for.
		holder.mHtvCommondSendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;
				final UserMessage message = (UserMessage) getItem(mPosition);
				final SquareByUserInfo mPeople = new SquareByUserInfo(message);
				// onOk is empty, so sending a message leaves the list unchanged and only errors
				// are acted on.
				mCommondDialog.showSendMessageDialog(mPeople, new SendUserMessageDialog(mContext),new CommondDialog.OnResultListener() {
					
					@Override
					public void onOk(XmlResult result, Class<?> className) {
						
					}
					
					@Override
					public void onErr(XmlResult result, Class<?> className) {
						ResultHandler(result, className);
					}

					@Override
					public void onCancel() {
						
					}
				});
			}
		});
		// Reply opens the same send-message dialog as the send-message button, for the same user.
		holder.mHtvCommondRemessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;
				final UserMessage message = (UserMessage) getItem(mPosition);

				final SquareByUserInfo mPeople = new SquareByUserInfo(message);
				mCommondDialog.showSendMessageDialog(mPeople, new SendUserMessageDialog(mContext),new CommondDialog.OnResultListener() {
					
					@Override
					public void onOk(XmlResult result, Class<?> className) {
						
					}
					
					@Override
					public void onErr(XmlResult result, Class<?> className) {
						ResultHandler(result, className);
					}

					@Override
					public void onCancel() {
						
					}
				});
			}
		});
		
		holder.mHtvCommondReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;

				final UserMessage message = (UserMessage) getItem(mPosition);

				final SquareByUserInfo mPeople = new SquareByUserInfo(message);

				// A new ReportDialog is built for each click and handed to the helper along with
				// the user built from this row.
				mCommondDialog.showReportDialog(mPeople, new ReportDialog(mContext), new CommondDialog.OnResultListener() {
					
					@Override
					public void onOk(XmlResult result, Class<?> className) {
					}
					
					@Override
					public void onErr(XmlResult result, Class<?> className) {
						ResultHandler(result, className);
					}

					@Override
					public void onCancel() {
						
					}
				});
			}
		});

		holder.mHtvCommondAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;

				final UserMessage message = (UserMessage) getItem(mPosition);

				final SquareByUserInfo mPeople = new SquareByUserInfo(message);
				// On success the accepted request is removed. For example, with three rows and
				// mPosition 1, mDatas keeps rows 0 and 2, and notifyDataSetChanged redraws the
				// list.
				mCommondDialog.showAddFriendDialog(mPeople, false, true, new CommondDialog.OnResultListener() {
					
					@Override
					public void onOk(XmlResult result, Class<?> className) {
						mDatas.remove(mPosition);
						notifyDataSetChanged();
					}
					
					@Override
					public void onErr(XmlResult result, Class<?> className) {
						ResultHandler(result, className);
					}

					@Override
					public void onCancel() {
						
					}
				});
			}
		});

		holder.mHtvCommondDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPosition = position;

				final UserMessage message = (UserMessage) getItem(mPosition);

				final SquareByUserInfo mPeople = new SquareByUserInfo(message);
				// The message id is passed along with the user, and a successful delete removes
				// the row at mPosition from mDatas.
				mCommondDialog.showDeleteMessageDialog(mPeople, message.getMessageId() ,new CommondDialog.OnResultListener() {
					
					@Override
					public void onOk(XmlResult result, Class<?> className) {
						mDatas.remove(mPosition);
						notifyDataSetChanged();
					}
					
					@Override
					public void onErr(XmlResult result, Class<?> className) {
						ResultHandler(result, className);
					}

					@Override
					public void onCancel() {
						
					}
				});
			}
		});

		// Every branch sets the nick text and all five button visibilities, because a recycled row
		// keeps whatever the previous message left and a skipped setting would show stale buttons.
		// Case 1 uses a fixed system-message label and offers only delete. Any unlisted type shows
		// the nick and hides all five buttons.
		switch (message.getMessageType()) {
		case 1:
			holder.mHtvNike.setText("系统消息");
			holder.mHtvCommondDel.setVisibility(View.VISIBLE); // 删除
			holder.mHtvCommondRemessage.setVisibility(View.GONE); // 回复
			holder.mHtvCommondAgree.setVisibility(View.GONE); // 加好友
			holder.mHtvCommondSendMessage.setVisibility(View.GONE); // 私信
			holder.mHtvCommondReport.setVisibility(View.GONE); // 举报
			break;

		// Friend-request messages offer delete, accept, send-message and report, but not reply.
		case 2: // 加好友消息
			holder.mHtvCommondDel.setVisibility(View.VISIBLE);
			holder.mHtvCommondRemessage.setVisibility(View.GONE);
			holder.mHtvCommondAgree.setVisibility(View.VISIBLE);
			holder.mHtvCommondSendMessage.setVisibility(View.VISIBLE);
			holder.mHtvCommondReport.setVisibility(View.VISIBLE);
			holder.mHtvNike.setText(message.getNick());
			break;
		// Type 3 offers only delete and send-message.
		case 3:
			holder.mHtvCommondDel.setVisibility(View.VISIBLE);
			holder.mHtvCommondRemessage.setVisibility(View.GONE);
			holder.mHtvCommondAgree.setVisibility(View.GONE);
			holder.mHtvCommondSendMessage.setVisibility(View.VISIBLE);
			holder.mHtvCommondReport.setVisibility(View.GONE);
			holder.mHtvNike.setText(message.getNick());
			break;
			
		// For these messages the direction decides the layout. With isSend 1 the row is labelled
		// as sent to the nick and offers send-message. Any other value labels it as received from
		// the nick and offers reply and report.
		case 100:
			holder.mHtvCommondDel.setVisibility(View.VISIBLE); // 删除
			holder.mHtvCommondAgree.setVisibility(View.GONE);
			if(message.getIsSend()==1){
				holder.mHtvCommondRemessage.setVisibility(View.GONE); 
				holder.mHtvCommondSendMessage.setVisibility(View.VISIBLE);
				holder.mHtvNike.setText("发送给(" + message.getNick() + ")的消息");
				holder.mHtvCommondReport.setVisibility(View.GONE);
			}else{
				holder.mHtvCommondRemessage.setVisibility(View.VISIBLE); // 回复
				holder.mHtvCommondSendMessage.setVisibility(View.GONE); 
				holder.mHtvNike.setText("收到(" + message.getNick() + ")的消息");
				holder.mHtvCommondReport.setVisibility(View.VISIBLE); 
			}
			break;	
		default:
			holder.mHtvNike.setText(message.getNick());
			holder.mHtvCommondDel.setVisibility(View.GONE); // 删除
			holder.mHtvCommondRemessage.setVisibility(View.GONE); // 回复
			holder.mHtvCommondAgree.setVisibility(View.GONE); // 加好友
			holder.mHtvCommondSendMessage.setVisibility(View.GONE); // 私信
			holder.mHtvCommondReport.setVisibility(View.GONE); // 举报

			break;
		}

		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mPosition = position;

				final UserMessage message = (UserMessage) getItem(mPosition);
				// Only rows with a user id of 1 or more open the profile screen, passing the
				// SquareByUserInfo under "entity_people". For a user id of 0 or below, the tap
				// does nothing.
				if(message.getUserId()>=1){
					Intent intent = new Intent(mContext, OtherUserDataMainActivity.class);
					SquareByUserInfo mPeople = new SquareByUserInfo(message);
					intent.putExtra("entity_people", mPeople);
					mContext.startActivity(intent);
				}
			}
		});
		// The new-message mark appears only for unread messages that were received. Rows with
		// isSend 1 never show it, even when unread.
		if (message.getIsRead() == 0 && message.getIsSend()==0) {
			holder.mIvNewMessage.setVisibility(View.VISIBLE);
		} else {
			holder.mIvNewMessage.setVisibility(View.GONE);
		}
		return convertView;
	}
}
