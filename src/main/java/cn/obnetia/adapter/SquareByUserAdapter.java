/*
 * Binds SquareByUserInfo items to listitem_user rows in user lists, reusing each row's views
 * through a ViewHolder kept in the row's tag. Every field is set on every call, so a recycled row
 * never keeps the previous user's avatar, text or state icon.
 */
package cn.obnetia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnetia.BaseApplication;
import cn.obnetia.BaseObjectListAdapter;
import cn.obnetia.R;
import cn.obnetia.entity.Entity;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.TextUtils;
import cn.obnetia.view.HandyTextView;

import java.util.List;

/**
 * 用户列表适配器 (广场, 好友)
 * 
 * @className SquareByUserAdapter
 * 
 */
public class SquareByUserAdapter extends BaseObjectListAdapter {

	public SquareByUserAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so the list sizes the row itself; the holder is built only
			// here and read back from the tag on reuse.
			convertView = mInflater.inflate(R.layout.listitem_user, null);
			holder = new ViewHolder();
			holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.user_item_iv_avatar);
			holder.mHtvNike = (HandyTextView) convertView.findViewById(R.id.user_item_htv_nike);
			holder.mLayoutGender = (LinearLayout) convertView.findViewById(R.id.user_item_layout_gender);
			holder.mIvGender = (ImageView) convertView.findViewById(R.id.user_item_iv_gender);
			holder.mHtvAge = (HandyTextView) convertView.findViewById(R.id.user_item_htv_age);
			holder.mHtvCityName = (HandyTextView) convertView.findViewById(R.id.user_item_htv_cityname);
			holder.mHtvSign = (HandyTextView) convertView.findViewById(R.id.user_item_htv_sign);
			holder.mHtvUserCharge = (HandyTextView) convertView.findViewById(R.id.user_item_htv_usercharge);
			holder.mIvIconState = (ImageView) convertView.findViewById(R.id.user_item_iv_icon_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Gender placeholder, then a cached avatar, then the remote one, as CallUserDialog does.
		SquareByUserInfo people = (SquareByUserInfo) getItem(position);
		// The placeholder goes first so a recycled row drops the last user's picture before any
		// image arrives.
		holder.mIvAvatar.setImageResource(people.getGenderPhotoId());
		Bitmap bitmap = mApplication.getUrlImage(people.getAvatarFolder(), people.getUserSex(), false);
		if (bitmap != null)
			holder.mIvAvatar.setImageBitmap(bitmap);
		mApplication.SetUrlImage(people.getAvatarFolder(), people.getUserSex(), holder.mIvAvatar, true);
		holder.mHtvNike.setText(people.getNick());
		holder.mLayoutGender.setBackgroundResource(people.getGenderBgId());
		holder.mIvGender.setImageResource(people.getGenderId());
		// Appending "" makes a String; setText(int) would take the age as a resource id.
		holder.mHtvAge.setText(people.getUserAge() + "");
		holder.mHtvCityName.setText(people.getCityName());
		holder.mHtvSign.setText(people.getSign());
		holder.mHtvUserCharge.setText(TextUtils.GetUserBiStr(people.getUserCharge(), 0) + "/分钟");
		// 1 在线, 2 放电中, otherwise 不可通话
		switch (people.getUserState()) {
		case 1:
			holder.mIvIconState.setImageResource(R.drawable.ic_user_tel_online);
			break;
		case 2:
			holder.mIvIconState.setImageResource(R.drawable.ic_user_tel_fangdian);
			break;
		default:
			holder.mIvIconState.setImageResource(R.drawable.ic_user_tel_offline);
			break;
		}
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById() runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		ImageView mIvAvatar;
		HandyTextView mHtvNike;
		LinearLayout mLayoutGender;
		ImageView mIvGender;
		HandyTextView mHtvAge;
		HandyTextView mHtvCityName;
		HandyTextView mHtvSign;
		HandyTextView mHtvUserCharge;
		ImageView mIvIconState;
	}
}
