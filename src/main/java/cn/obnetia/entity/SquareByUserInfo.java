/*
 * Holds a user profile for display, which can be built from a CallRecord, a Dynamic or a
 * UserMessage and can travel in a Parcel. Every constructor except the no-argument one picks the
 * gender drawables from the sex value: 2 gives the female set and any other value the male set.
 * Here setUserSex only stores the number, so code that changes sex after construction must also
 * set the three drawable ids. writeToParcel writes the twelve constructor arguments in constructor
 * order and then CredentialsContent, and CREATOR reads them back the same way.
 */
package cn.obnetia.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.obnetia.R;

public class SquareByUserInfo extends Entity implements Parcelable {
	private int UserId;
	private String Nick;
	private String LiaoLiaoId;
	private int UserAge;
	private int CityId;
	private String CityName;
	/**
	 * Only UserCharge and CredentialsContent have initializers, so the other strings are null when
	 * a constructor does not set them.
	 */
	private int UserCharge = 0;
	private String AvatarFolder;
	private int UserSex;
	private int UserState;
	private int Grade;// 等级
	private String sign;// 标签
	private String CredentialsContent = "";
	private int genderId;// 性別标识
	private int genderBgId;// 性別标识背景色
	private int genderPhotoId;// 默认图片

	/**
	 * Skips the gender choice, so genderId, genderBgId and genderPhotoId stay 0 until set
	 * directly.
	 */
	public SquareByUserInfo() {
	}

	/**
	 * CREATOR rebuilds objects through this constructor, so its parameter order must match
	 * writeToParcel.
	 */
	public SquareByUserInfo(int userId, String nick, String liaoLiaoId,
			int userAge, int cityId, String cityName, int userCharge,
			String avatarFolder, int userSex, int userState, int grade,
			String sign) {
		super();
		UserId = userId;
		Nick = nick;
		LiaoLiaoId = liaoLiaoId;
		UserAge = userAge;
		CityId = cityId;
		CityName = cityName;
		UserCharge = userCharge;
		AvatarFolder = avatarFolder;
		UserSex = userSex;
		if (userSex == 2) {
			setGenderId(R.drawable.ic_user_famale);
			setGenderBgId(R.drawable.bg_gender_famal);
			setGenderPhotoId(R.drawable.ic_common_def_female_header);
		} else {
			setGenderId(R.drawable.ic_user_male);
			setGenderBgId(R.drawable.bg_gender_male);
			setGenderPhotoId(R.drawable.ic_common_def_male_header);
		}
		UserState = userState;
		Grade = grade;
		this.sign = sign;
	}

	/**
	 * Copies only id, nick, LiaoLiaoId, avatar and sex. Age and CityId stay 0, CityName stays
	 * null, UserCharge and UserState stay 0, Grade is 0 and sign is "".
	 */
	public SquareByUserInfo(CallRecord record) {
		setUserId(record.getCallUserId());
		setNick(record.getNick());
		setLiaoLiaoId(record.getLiaoLiaoId());
		setAvatarFolder(record.getAvatarFolder());
		setUserSex(record.getUserSex());
		if (record.getUserSex() == 2) {
			setGenderId(R.drawable.ic_user_famale);
			setGenderBgId(R.drawable.bg_gender_famal);
			setGenderPhotoId(R.drawable.ic_common_def_female_header);
		} else {
			setGenderId(R.drawable.ic_user_male);
			setGenderBgId(R.drawable.bg_gender_male);
			setGenderPhotoId(R.drawable.ic_common_def_male_header);
		}
		setGrade(0);
		setSign("");
	}

	/**
	 * The drawable ids are recomputed from the Dynamic's sex rather than copied from the Dynamic's
	 * own ids. UserCharge, UserState and Grade are forced to 0, and sign to "".
	 */
	public SquareByUserInfo(Dynamic mDynamic) {
		setUserId(mDynamic.getUserId());
		setNick(mDynamic.getNick());
		setLiaoLiaoId(mDynamic.getLiaoLiaoId());
		setUserAge(mDynamic.getUserAge());
		setCityId(mDynamic.getCityId());
		setCityName(mDynamic.getCityName());
		setUserCharge(0);
		setAvatarFolder(mDynamic.getAvatarFolder());
		setUserSex(mDynamic.getUserSex());
		if (mDynamic.getUserSex() == 2) {
			setGenderId(R.drawable.ic_user_famale);
			setGenderBgId(R.drawable.bg_gender_famal);
			setGenderPhotoId(R.drawable.ic_common_def_female_header);
		} else {
			setGenderId(R.drawable.ic_user_male);
			setGenderBgId(R.drawable.bg_gender_male);
			setGenderPhotoId(R.drawable.ic_common_def_male_header);
		}
		setUserState(0);
		setGrade(0);
		setSign("");
	}

	/**
	 * Unlike the Dynamic form, this copies UserCharge and UserState from the message. Grade is
	 * still 0 and sign is "".
	 */
	public SquareByUserInfo(UserMessage mUserMessage) {
		setUserId(mUserMessage.getUserId());
		setNick(mUserMessage.getNick());
		setLiaoLiaoId(mUserMessage.getLiaoLiaoId());
		setUserAge(mUserMessage.getUserAge());
		setCityId(mUserMessage.getCityId());
		setCityName(mUserMessage.getCityName());
		setUserCharge(mUserMessage.getUserCharge());
		setAvatarFolder(mUserMessage.getAvatarFolder());
		setUserSex(mUserMessage.getUserSex());
		if (mUserMessage.getUserSex() == 2) {
			setGenderId(R.drawable.ic_user_famale);
			setGenderBgId(R.drawable.bg_gender_famal);
			setGenderPhotoId(R.drawable.ic_common_def_female_header);
		} else {
			setGenderId(R.drawable.ic_user_male);
			setGenderBgId(R.drawable.bg_gender_male);
			setGenderPhotoId(R.drawable.ic_common_def_male_header);
		}
		setUserState(mUserMessage.getUserState());
		setGrade(0);
		setSign("");
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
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

	public int getUserCharge() {
		return UserCharge;
	}

	public void setUserCharge(int userCharge) {
		UserCharge = userCharge;
	}

	public String getAvatarFolder() {
		return AvatarFolder;
	}

	public void setAvatarFolder(String avatarFolder) {
		AvatarFolder = avatarFolder;
	}

	public int getUserSex() {
		return UserSex;
	}

	/**
	 * Stores the number only; it does not refresh genderId, genderBgId or genderPhotoId, as
	 * Dynamic.setUserSex does.
	 */
	public void setUserSex(int userSex) {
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

	public int getUserState() {
		return UserState;
	}

	public void setUserState(int userState) {
		UserState = userState;
	}

	public String getCredentialsContent() {
		return CredentialsContent;
	}

	public void setCredentialsContent(String credentialsContent) {
		CredentialsContent = credentialsContent;
	}

	public int getGrade() {
		return Grade;
	}

	public void setGrade(int grade) {
		Grade = grade;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(UserId);
		dest.writeString(Nick);
		dest.writeString(LiaoLiaoId);
		dest.writeInt(UserAge);
		dest.writeInt(CityId);
		dest.writeString(CityName);
		dest.writeInt(UserCharge);
		dest.writeString(AvatarFolder);
		dest.writeInt(UserSex);
		dest.writeInt(UserState);
		dest.writeInt(Grade);
		dest.writeString(sign);
		dest.writeString(CredentialsContent);
	}

	public static final Parcelable.Creator<SquareByUserInfo> CREATOR = new Parcelable.Creator<SquareByUserInfo>() {
		@Override
		public SquareByUserInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so these reads run in the order
			// writeToParcel wrote them. Going through this constructor also recomputes the gender
			// drawables, which are never written.
			SquareByUserInfo temp = new SquareByUserInfo(source.readInt(),
					source.readString(), source.readString(), source.readInt(),
					source.readInt(), source.readString(), source.readInt(),
					source.readString(), source.readInt(), source.readInt(),
					source.readInt(), source.readString());
			// Read after the constructor call because the constructor has no parameter for it; it
			// was also written last.
			temp.setCredentialsContent(source.readString());
			return temp;
		}

		@Override
		public SquareByUserInfo[] newArray(int size) {
			return new SquareByUserInfo[size];
		}
	};
}
