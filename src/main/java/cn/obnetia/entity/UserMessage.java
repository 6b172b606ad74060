/*
 * Represents one message together with profile data about the sending user, and it is Parcelable
 * so it can pass between Android components. The only constructor takes all seventeen stored
 * values. It also chooses up to three drawable resource ids, for the gender icon, the gender
 * background and the default avatar, from MessageType and UserSex. Parcelling writes only those
 * seventeen values. The drawable ids are not written; they are chosen again when CREATOR calls the
 * constructor on the receiving side.
 */
package cn.obnetia.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.obnetia.R;

/**
 * 个人消息
 */
public class UserMessage extends Entity implements Parcelable {
	/**
	 * 用户id
	 */
	private int UserId;
	/**
	 * 用户昵称
	 */
	private String Nick;
	/**
	 * 用户聊聊号
	 */
	private String LiaoLiaoId;
	/**
	 * 用户年龄
	 */
	private int UserAge;
	/**
	 * 用户城市id
	 */
	private int CityId;
	/**
	 * 用户城市名称
	 */
	private String CityName;
	/**
	 * 是否收费
	 */
	private int UserCharge = 0;
	/**
	 * 私照
	 */
	private String AvatarFolder;
	/**
	 * 性别
	 */
	private int UserSex;
	/**
	 * 性别图片id
	 */
	private int genderId;
	/**
	 * 性别背景id
	 */
	private int genderBgId;
	/**
	 * 头像图片id
	 */
	private int genderPhotoId;
	/**
	 * 状态
	 */
	private int UserState;
	/**
	 * 等级
	 */
	private int Grade;
	/**
	 * 消息内容
	 */
	private String MessageContent;
	/**
	 * 发送时间
	 */
	private String SendTime;
	/**
	 * 消息id
	 */
	private int MessageId;
	/**
	 * 消息类型 0用户消息 1系统消息
	 */
	private int MessageType;
	/**
	 * 是否已读 1:是；0：否
	 */
	private int IsRead;
	/**
	 * 是否收到消息 0表示未发送成功 1发送成功，2发送中
	 */
	private int IsSend;

	/**
	 * Android locates this public static field by the name CREATOR. Each value is read into a
	 * local variable in the same order that writeToParcel writes it. The constructor then derives
	 * the drawable ids again, which is why those ids need no slot in the parcel.
	 */
	public static final Parcelable.Creator<UserMessage> CREATOR = new Creator<UserMessage>() {

		@Override
		public UserMessage createFromParcel(Parcel source) {
			int UserId = source.readInt();
			String Nick = source.readString();
			String LiaoLiaoId = source.readString();
			int UserAge = source.readInt();
			int CityId = source.readInt();
			String CityName = source.readString();
			int UserCharge = source.readInt();
			String AvatarFolder = source.readString();
			int UserSex = source.readInt();
			int UserState = source.readInt();
			int Grade = source.readInt();
			String MessageContent = source.readString();
			String SendTime = source.readString();
			int MessageId = source.readInt();
			int MessageType = source.readInt();
			int IsRead = source.readInt();
			int IsSend = source.readInt();
			// The arguments must follow the constructor's parameter order position by position.
			// For example, UserState comes before Grade, and MessageContent before SendTime, which
			// is also the order they were read in.
			UserMessage userMessage = new UserMessage(UserId, Nick, LiaoLiaoId, UserAge, CityId, CityName, UserCharge,
					AvatarFolder, UserSex, UserState, Grade, MessageContent, SendTime, MessageId, MessageType, IsRead,
					IsSend);
			return userMessage;
		}

		@Override
		public UserMessage[] newArray(int size) {
			return new UserMessage[size];
		}
	};

	/**
	 * This is the only constructor, so every instance gets its drawable ids here. String
	 * parameters may be null; they are stored as given and written as null by writeToParcel.
	 */
	public UserMessage(int UserId, String Nick, String LiaoLiaoId, int UserAge, int CityId, String CityName,
			int UserCharge, String AvatarFolder, int UserSex, int UserState, int Grade, String MessageContent,
			String SendTime, int MessageId, int MessageType, int IsRead, int IsSend) {
		this.UserId = UserId;
		this.Nick = Nick;
		this.LiaoLiaoId = LiaoLiaoId;
		this.UserAge = UserAge;
		this.CityId = CityId;
		this.CityName = CityName;
		this.UserCharge = UserCharge;
		this.AvatarFolder = AvatarFolder;
		this.UserSex = UserSex;
		// The branch tests the MessageType parameter, not the field, which is only assigned
		// further down. For a system message (MessageType 1), only the default system avatar is
		// set, and genderId and genderBgId stay 0.
		if (MessageType == 1) {
			setGenderPhotoId(R.drawable.ic_common_def_sys_header);
		} else {
			// Only UserSex 2 selects the female resources; every other value, including 0 and
			// unknown codes, falls to the male set. Example: MessageType 0 with UserSex 2 gives
			// ic_user_famale, bg_gender_famal and ic_common_def_female_header. MessageType 0 with
			// UserSex 1 gives the three male resources.
			if (UserSex == 2) {
				setGenderId(R.drawable.ic_user_famale);
				setGenderBgId(R.drawable.bg_gender_famal);
				setGenderPhotoId(R.drawable.ic_common_def_female_header);
			} else {
				setGenderId(R.drawable.ic_user_male);
				setGenderBgId(R.drawable.bg_gender_male);
				setGenderPhotoId(R.drawable.ic_common_def_male_header);
			}
		}

		this.UserState = UserState;
		this.Grade = Grade;
		this.SendTime = SendTime;
		this.MessageContent = MessageContent;
		this.MessageId = MessageId;
		this.MessageType = MessageType;
		this.IsRead = IsRead;
		this.IsSend = IsSend;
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
	 * Changing UserSex here does not update genderId, genderBgId or genderPhotoId. Those ids are
	 * chosen only in the constructor, so callers must set them again themselves if they need to.
	 */
	public void setUserSex(int userSex) {
		UserSex = userSex;
	}

	/**
	 * @return the genderId
	 */
	public int getGenderId() {
		return genderId;
	}

	/**
	 * @param genderId
	 *            the genderId to set
	 */
	public void setGenderId(int genderId) {
		this.genderId = genderId;
	}

	/**
	 * @return the genderBgId
	 */
	public int getGenderBgId() {
		return genderBgId;
	}

	/**
	 * @param genderBgId
	 *            the genderBgId to set
	 */
	public void setGenderBgId(int genderBgId) {
		this.genderBgId = genderBgId;
	}

	/**
	 * @return the genderPhotoId
	 */
	public int getGenderPhotoId() {
		return genderPhotoId;
	}

	/**
	 * @param genderPhotoId
	 *            the genderPhotoId to set
	 */
	public void setGenderPhotoId(int genderPhotoId) {
		this.genderPhotoId = genderPhotoId;
	}

	public int getUserState() {
		return UserState;
	}

	public void setUserState(int userState) {
		UserState = userState;
	}

	/**
	 * @return the messageContent
	 */
	public String getMessageContent() {
		return MessageContent;
	}

	/**
	 * @param messageContent
	 *            the messageContent to set
	 */
	public void setMessageContent(String messageContent) {
		MessageContent = messageContent;
	}

	/**
	 * @return the messageId
	 */
	public int getMessageId() {
		return MessageId;
	}

	/**
	 * @param messageId
	 *            the messageId to set
	 */
	public void setMessageId(int messageId) {
		MessageId = messageId;
	}

	/**
	 * @return the messageType
	 */
	public int getMessageType() {
		return MessageType;
	}

	/**
	 * @param messageType
	 *            the messageType to set
	 */
	public void setMessageType(int messageType) {
		// Changing MessageType here leaves the drawable ids that the constructor picked unchanged.
		// A message switched to system type keeps its gender icon and avatar.
		MessageType = messageType;
	}

	public int getGrade() {
		return Grade;
	}

	public void setGrade(int grade) {
		Grade = grade;
	}

	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}

	/**
	 * @return the isRead
	 */
	public int getIsRead() {
		return IsRead;
	}

	/**
	 * @param isRead
	 *            the isRead to set
	 */
	public void setIsRead(int isRead) {
		// The value follows the 1/0 read flag in the field comment. Any other int is stored
		// unchecked.
		IsRead = isRead;
	}

	/**
	 * @return the isSend
	 */
	public int getIsSend() {
		return IsSend;
	}

	/**
	 * @param isSend
	 *            the isSend to set
	 */
	public void setIsSend(int isSend) {
		// IsSend holds one of the three send states given in the field comment. Nothing here
		// limits the value, so callers must keep it in that range.
		IsSend = isSend;
	}

	@Override
	public int describeContents() {
		// Returning 0 tells Android that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the seventeen values in the order that createFromParcel reads them. genderId,
		// genderBgId and genderPhotoId are not written. They are derived again from MessageType
		// and UserSex on read, so an id changed later through a setter does not survive
		// parcelling.
		dest.writeInt(this.UserId);
		dest.writeString(this.Nick);
		dest.writeString(this.LiaoLiaoId);
		dest.writeInt(this.UserAge);
		dest.writeInt(this.CityId);
		dest.writeString(this.CityName);
		dest.writeInt(this.UserCharge);
		dest.writeString(this.AvatarFolder);
		dest.writeInt(this.UserSex);
		dest.writeInt(this.UserState);
		dest.writeInt(this.Grade);
		dest.writeString(this.MessageContent);
		dest.writeString(this.SendTime);
		dest.writeInt(this.MessageId);
		dest.writeInt(this.MessageType);
		dest.writeInt(this.IsRead);
		dest.writeInt(this.IsSend);
	}
}
