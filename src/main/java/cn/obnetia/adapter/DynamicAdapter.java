/*
 * Binds each Dynamic entry to a list row that shows the avatar, the nick with its id, the time,
 * the text and, for some types, an image. It also drives one shared popup menu of actions for the
 * rows. The constructor sizes that popup and registers this adapter as its item listener. Tapping
 * a row's more button stores the row index in mPosition and shows the popup above the button; the
 * popup callbacks (copy, message, add friend, call) later read the entry at mPosition. A row tap
 * also sets mPosition and opens the poster's profile, and dialog errors go to ResultHandler.
 */
package cn.obnetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseObjectListAdapter;
import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.dialog.CallUserDialog;
import cn.obnetia.dialog.SendUserMessageDialog;
import cn.obnetia.entity.Dynamic;
import cn.obnetia.entity.Entity;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.popupwindow.DynamicListMorePopupWindow;
import cn.obnetia.util.CommondDialog;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;

import java.util.List;

public class DynamicAdapter extends BaseObjectListAdapter implements DynamicListMorePopupWindow.onDynamicListMorePopupItemClickListner{

	// --------------变量--------------------
	private DynamicListMorePopupWindow mPopupWindow;
	/**
	 * Popup size in pixels: the width is 120dp converted for the screen density, and the height is
	 * the width plus 11/16 of it. mHeight is also used to lift the popup above the more button.
	 */
	private int mWidth,mHeight;
	
	// 当前位置
	private int mPosition;
	
	public DynamicAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
		// applyDimension returns a float in pixels, for example 240.0 at density 2.0, and the cast
		// drops any fraction.
		mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context
				.getResources().getDisplayMetrics());
		// Integer arithmetic with multiply before divide: for mWidth 240, 240*11/16 = 165, so
		// mHeight = 405.
		mHeight = mWidth+mWidth*11/16;
		// A single popup serves every row; which row it acts on is decided by mPosition at the
		// moment of the click.
		mPopupWindow = new DynamicListMorePopupWindow(context, mWidth, mHeight);
		mPopupWindow.setOnDynamicListMorePopupItemClickListner(this);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when the list supplies no recycled view; otherwise the holder
        // stored in its tag is reused. Every field below must therefore be set again for the new
        // position, or the row shows the previous row's data.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_dynamic, null);
            holder = new ViewHolder();
            holder.root = (RelativeLayout) convertView.findViewById(R.id.dynamic_item_layout_root);
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.dynamic_item_iv_avatar);
            holder.mHtvTime = (HandyTextView) convertView.findViewById(R.id.dynamic_item_htv_time);
            holder.mHtvNike = (HandyTextView) convertView.findViewById(R.id.dynamic_item_htv_nike);
            holder.mHtvContent = (HandyTextView) convertView.findViewById(R.id.dynamic_item_htv_content);
            holder.mIvContent = (ImageView) convertView.findViewById(R.id.dynamic_item_iv_content);
            holder.mibMore = (ImageButton) convertView.findViewById(R.id.dynamic_item_ib_more);
            
            
            holder.mLayoutCommentCount = (LinearLayout) convertView.findViewById(R.id.dynamic_item_layout_commentcount);
            holder.mHtvCommentCount = (HandyTextView) convertView.findViewById(R.id.dynamic_item_htv_commentcount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 获取动态信息的头像
		Dynamic mdynamic = (Dynamic) getItem(position);
		// The gender placeholder is set first so a recycled row does not keep the last row's
		// avatar. A non-null bitmap from getUrlImage replaces it at once, and SetUrlImage is then
		// also handed the view.
		holder.mIvAvatar.setImageResource(mdynamic.getGenderPhotoId());
		Bitmap b = mApplication.getUrlImage(mdynamic.getAvatarFolder(), mdynamic.getUserSex(),false);
		if (b != null) {
			holder.mIvAvatar.setImageBitmap(b);
		}
		mApplication.SetUrlImage(mdynamic.getAvatarFolder(), mdynamic.getUserSex(),
				holder.mIvAvatar, true);
        // 获取昵称
		holder.mHtvNike.setText(mdynamic.getNick() + "("
				+ mdynamic.getLiaoLiaoId() + ")");
		// 时间
		holder.mHtvTime.setText(mdynamic.getAddTime());
		// 内容
		holder.mHtvContent.setText(mdynamic.getDynamicContent());
		// Only types 3 and 4 show the content image; every other type hides it, so a recycled row
		// cannot show a stale picture.
		switch (mdynamic.getDynamicType()) {
			case 3:
				// 显示图片
				holder.mIvContent.setVisibility(View.VISIBLE);
				holder.mIvContent.setImageResource(mdynamic.getGenderPhotoId());
				mApplication.SetUrlImage(mdynamic.getDynamicImage(), mdynamic.getUserSex(), holder.mIvContent,
						true);
				break;
			// Unlike type 3, the placeholder here is the application's default photo, and the
			// literal 3 is passed where type 3 passes the user's sex.
			case 4:
				// 显示图片
				holder.mIvContent.setVisibility(View.VISIBLE);
				holder.mIvContent.setImageBitmap(mApplication.getmDefaultPhoto());
				mApplication.SetUrlImage(mdynamic.getDynamicImage(), 3, holder.mIvContent,
						true);
				break;
			default:
				holder.mIvContent.setVisibility(View.GONE);
			break;
		}
		holder.mibMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Records the row before the popup appears. The popup callbacks read
				// getItem(mPosition), so they act on the last row whose more button was pressed.
				mPosition = position;
				int[] location = new int[2];  
				arg0.getLocationOnScreen(location);  
				// Places the popup's top at the button's screen y minus mHeight plus 30, so it
				// sits above the button and overlaps it by 30 pixels. For example, a button at y
				// 800 with mHeight 405 gives y 425.
				mPopupWindow.showAtLocation(arg0, Gravity.NO_GRAVITY, location[0], location[1]-mHeight+30);
			}
		});
		
		// The comment count block is hidden for every row.
		holder.mLayoutCommentCount.setVisibility(View.GONE);
        // 点击item进入用户资料界面
		holder.root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A row tap also overwrites mPosition, so a popup action taken after it uses this
				// row.
				mPosition = position;
				Dynamic d = (Dynamic) getItem(mPosition);
				Intent intent = new Intent(mContext,
						OtherUserDataMainActivity.class);
				// The profile screen receives a SquareByUserInfo built from this entry under the
				// key entity_people.
				intent.putExtra("entity_people",
						new SquareByUserInfo(d));
				
				mContext.startActivity(intent);
			}
		});
        return convertView;
	}

	@Override
	public void onCopy(View v) {
		// 复制文本
		Dynamic d = (Dynamic) getItem(mPosition);
		String text = d.getDynamicContent();
		// Puts the entry's text content on the system clipboard, then confirms it with a toast.
		ClipboardManager m = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		m.setText(text);
		showCustomToast("已成功复制文本");
	}

	@Override
	public void onMessage(View v) {
		Dynamic d = (Dynamic) getItem(mPosition);
		final SquareByUserInfo mPeople = new SquareByUserInfo(d);
		// Only failures are acted on, through ResultHandler; the success and cancel callbacks do
		// nothing.
		mCommondDialog.showSendMessageDialog(mPeople, new SendUserMessageDialog(
				mContext), new CommondDialog.OnResultListener() {

			@Override
			public void onOk(XmlResult xmlResult, Class<?> clazz) {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onErr(XmlResult xmlResult, Class<?> clazz) {
				ResultHandler(xmlResult, clazz);
			}
		});
	}

	@Override
	public void onAddfriend(View v) {
		Dynamic d = (Dynamic) getItem(mPosition);
		final SquareByUserInfo mPeople = new SquareByUserInfo(d);
		// Passes false and true as the two flags of showAddFriendDialog; as with messaging, only
		// errors are handled.
		mCommondDialog.showAddFriendDialog(mPeople, false, true,
				new CommondDialog.OnResultListener() {

			@Override
			public void onOk(XmlResult xmlResult, Class<?> clazz) {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onErr(XmlResult xmlResult, Class<?> clazz) {
				ResultHandler(xmlResult, clazz);
			}
		});
	}

	@Override
	public void onCall(View v) {
		Dynamic d = (Dynamic) getItem(mPosition);
		final SquareByUserInfo mPeople = new SquareByUserInfo(d);
		mCommondDialog.showCallUserDialog(mPeople, new CallUserDialog(mContext), new CommondDialog.OnResultListener() {
			
			@Override
			public void onOk(XmlResult xmlResult, Class<?> clazz) {
				// On success, the call success screen starts for the same user the dialog was
				// built from.
				startCallSucessActivity(mPeople);
			}
			
			@Override
			public void onErr(XmlResult xmlResult, Class<?> clazz) {
				ResultHandler(xmlResult, clazz);
			}

			@Override
			public void onCancel() {
			}
		});
	}
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		RelativeLayout root;
		ImageView mIvAvatar;
		HandyTextView mHtvTime;
		HandyTextView mHtvNike;
		HandyTextView mHtvContent;
		ImageView mIvContent;
		
		LinearLayout mLayoutCommentCount;
		HandyTextView mHtvCommentCount;
		ImageButton mibMore;
	}
}
