/*
 * Holds one user post together with its author's profile, and can travel in an Android Parcel.
 * Setting UserSex also picks three drawable ids, a gender icon, its background and a default
 * avatar: 2 selects the female set, and any other value the male set. writeToParcel and CREATOR
 * must handle the sixteen stored fields in the same order. The three drawable ids are not written,
 * but createFromParcel rebuilds them through setUserSex. A new Dynamic has empty strings and zero
 * ints, but its drawable ids stay 0 until setUserSex runs.
 */
package cn.obnetia.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.obnetia.R;

public class Dynamic extends Entity implements Parcelable {

	private int UserId = 0; // 用户Id
	private String Nick = ""; // 用户昵称
	private String LiaoLiaoId = ""; // 用户悠聊Id
	private int UserAge = 0; // 用户年龄
	private int CityId = 0;
	private String CityName = ""; // 城市名称
	private String AvatarFolder = ""; // 用户头像
	private int UserSex = 0; // 用户性别
	private int CommentCount = 0; // 用户说说评论数
	private String AddTime = ""; // 用户说说发表时间
	private String CommentUpdateTime = ""; // 用户说说评论更新时间
	private int UserDynamicId = 0; // 用户说说编号
	private int DynamicType = 0; // 用户说说类型
	private String DynamicContent = ""; // 用户说说内容
	private int OtherId = 0;
	private String DynamicImage = "";// 用户说说图片

	/**
	 * These three ids are derived from UserSex by setUserSex; setting them directly can leave them
	 * out of step with UserSex.
	 */
	private int genderId;// 性別标识
	private int genderBgId;// 性別标识背景色
	private int genderPhotoId;// 默认图片

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		this.UserId = userId;
	}

	public String getNick() {
		return Nick;
	}

	public void setNick(String nick) {
		Nick = nick;
	}

	public String getLiaoLiaoId() {
		return LiaoLiaoId;
	}

	public void setLiaoLiaoId(String liaoLiaoId) {
		LiaoLiaoId = liaoLiaoId;
	}

	public int getUserAge() {
		return UserAge;
	}

	public void setUserAge(int userAge) {
		UserAge = userAge;
	}

	public int getCityId() {
		return CityId;
	}

	public void setCityId(int cityId) {
		CityId = cityId;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public int getUserSex() {
		return UserSex;
	}

	public void setUserSex(int userSex) {
		// Example: setUserSex(2) selects ic_user_famale, bg_gender_famal and
		// ic_common_def_female_header, while setUserSex(1) or setUserSex(0) selects the male set.
		if (userSex == 2) {
			setGenderId(R.drawable.ic_user_famale);
			setGenderBgId(R.drawable.bg_gender_famal);
			setGenderPhotoId(R.drawable.ic_common_def_female_header);
		} else {
			setGenderId(R.drawable.ic_user_male);
			setGenderBgId(R.drawable.bg_gender_male);
			setGenderPhotoId(R.drawable.ic_common_def_male_header);
		}
		UserSex = userSex;
	}

	public int getGenderId() {
		return genderId;
	}

	public void setGenderId(int genderId) {
		this.genderId = genderId;
	}

	public int getGenderBgId() {
		return genderBgId;
	}

	public void setGenderBgId(int genderBgId) {
		this.genderBgId = genderBgId;
	}

	public int getGenderPhotoId() {
		return genderPhotoId;
	}

	public void setGenderPhotoId(int genderPhotoId) {
		this.genderPhotoId = genderPhotoId;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public String getCommentUpdateTime() {
		return CommentUpdateTime;
	}

	public void setCommentUpdateTime(String commentUpdateTime) {
		CommentUpdateTime = commentUpdateTime;
	}

	public int getUserDynamicId() {
		return UserDynamicId;
	}

	public void setUserDynamicId(int userDynamicId) {
		UserDynamicId = userDynamicId;
	}

	public int getDynamicType() {
		return DynamicType;
	}

	public void setDynamicType(int dynamicType) {
		DynamicType = dynamicType;
	}

	public String getDynamicContent() {
		return DynamicContent;
	}

	public void setDynamicContent(String dynamicContent) {
		DynamicContent = dynamicContent;
	}

	public int getOtherId() {
		return OtherId;
	}

	public void setOtherId(int otherId) {
		OtherId = otherId;
	}

	public String getAvatarFolder() {
		return AvatarFolder;
	}

	public void setAvatarFolder(String avatarFolder) {
		AvatarFolder = avatarFolder;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getDynamicImage() {
		return DynamicImage;
	}

	public void setDynamicImage(String dynamicImage) {
		this.DynamicImage = dynamicImage;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel layout: createFromParcel reads in exactly the same order.
		// Adding or moving a field means changing both places in step; otherwise every later field
		// reads a shifted value.
		dest.writeInt(UserId);
		dest.writeString(Nick);
		dest.writeString(LiaoLiaoId);
		dest.writeInt(UserAge);
		dest.writeInt(CityId);
		dest.writeString(CityName);
		dest.writeString(AvatarFolder);
		dest.writeInt(UserSex);
		dest.writeInt(CommentCount);
		dest.writeString(AddTime);
		dest.writeString(CommentUpdateTime);
		dest.writeInt(UserDynamicId);
		dest.writeInt(DynamicType);
		dest.writeString(DynamicContent);
		dest.writeInt(OtherId);
		dest.writeString(DynamicImage);
	}

	public static final Parcelable.Creator<Dynamic> CREATOR = new Parcelable.Creator<Dynamic>() {
		@Override
		public Dynamic createFromParcel(Parcel source) {
			Dynamic temp = new Dynamic();
			temp.setUserId(source.readInt());
			temp.setNick(source.readString());
			temp.setLiaoLiaoId(source.readString());
			temp.setUserAge(source.readInt());
			temp.setCityId(source.readInt());
			temp.setCityName(source.readString());
			temp.setAvatarFolder(source.readString());
			// Reading UserSex through setUserSex rather than a plain assignment restores the three
			// drawable ids that writeToParcel leaves out.
			temp.setUserSex(source.readInt());
			temp.setCommentCount(source.readInt());
			temp.setAddTime(source.readString());
			temp.setCommentUpdateTime(source.readString());
			temp.setUserDynamicId(source.readInt());
			temp.setDynamicType(source.readInt());
			temp.setDynamicContent(source.readString());
			temp.setOtherId(source.readInt());
			temp.setDynamicImage(source.readString());
			return temp;
		}

		@Override
		public Dynamic[] newArray(int size) {
			// Android uses this to allocate arrays when a parcel holds several Dynamic objects.
			return new Dynamic[size];
		}
	};
}
