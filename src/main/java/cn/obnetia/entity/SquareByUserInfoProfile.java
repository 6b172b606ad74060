/*
 * Holds a user profile record: relationship flags towards the current user, call statistics,
 * profile text, body data, charm and grade values, avatar folders and several string lists for
 * photos and gifts. It can be passed between Android components as a Parcelable. writeToParcel
 * writes every field in one fixed order, and CREATOR.createFromParcel reads them back in exactly
 * that order through the setters, so the two methods must always be changed together. Each list
 * getter replaces a null list with a new empty list, so callers of the getters never see null.
 */
package cn.obnetia.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场用户简介数据实体对象
 */

public class SquareByUserInfoProfile extends Entity implements Parcelable {

	/**
	 * The int flags in this class follow the 0/1 meanings given in the getter comments, but
	 * nothing here checks the range. Any int that is set, or read from a parcel, is kept as it is.
	 */
	private int UserId = 0;
	private int IsFriend = 0;
	private int IsBlank = 0;
	private int IsFans = 0;
	private int FansCount = 0;
	private int IsAttention = 0;
	/**
	 * UserState follows the 0/1/2 meaning in its getter comment. Values outside that set are
	 * stored without complaint.
	 */
	private int UserState = 0;
	private int UserCharge = 0;
	/**
	 * CallTimeLength, CallHang30 and CallBobble are Strings, while CallCount is an int. They
	 * travel as writeString/readString versus writeInt/readInt. Changing one of their types means
	 * changing both writeToParcel and createFromParcel at the same position.
	 */
	private String CallTimeLength = "";
	private int CallCount = 0;
	private String CallHang30 = "";
	private String CallBobble = "";
	private String LookingFor = "";
	private String TalkAbout = "";
	private String ChartLanguage = "";
	private String SelfIntroduction = "";
	private String MoodContent = "";
	private int Height = 0;
	private int BodyWeight = 0;
	private String Income = "";
	private String Emotional = "";
	private String Profession = "";
	private String Education = "";
	private int Charm = 0;
	private int Grade = 0;
	private int VoiceIntroductionFileId = 0;
	//最近通话记录
	private List<String> CallRecords;
	//私照
	private String AvatarFolder = "";
	//公照
	private String AvatarFolderBig = "";
	//私照缩略图
	private List<String> UserSmallPhotoList = new ArrayList<String>();
	//公照缩略图
	private List<String> UserLargePhotoList = new ArrayList<String>();
	//收到的礼物
	private List<String> UserReciveGiftPicList = new ArrayList<String>();

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	/**
	 *             是否是好友 0不是 1是
	 */
	public int getIsFriend() {
		return IsFriend;
	}

	public void setIsFriend(int isFriend) {
		IsFriend = isFriend;
	}

	/**
	 *             是否在当前用户的黑名单 0不是 1是
	 */
	public int getIsBlank() {
		return IsBlank;
	}

	public void setIsBlank(int isBlank) {
		IsBlank = isBlank;
	}

	/**
	 *             是否是当前用户粉丝 0不是 1是
	 */
	public int getIsFans() {
		return IsFans;
	}

	public void setIsFans(int isFans) {
		IsFans = isFans;
	}

	/**
	 *             粉丝总数
	 */
	public int getFansCount() {
		return FansCount;
	}

	public void setFansCount(int fansCount) {
		FansCount = fansCount;
	}

	/**
	 *             是否关注用户 0不是 1是
	 */
	public int getIsAttention() {
		return IsAttention;
	}

	public void setIsAttention(int isAttention) {
		IsAttention = isAttention;
	}

	/**
	 *             用户当前状态 0:忙；1:在线；2：离线
	 */
	public int getUserState() {
		return UserState;
	}

	public void setUserState(int userState) {
		UserState = userState;
	}

	/**
	 *             是否收费 0不是 1是
	 */
	public int getUserCharge() {
		return UserCharge;
	}

	public void setUserCharge(int userCharge) {
		UserCharge = userCharge;
	}

	/**
	 *             累计通话时长
	 */
	public String getCallTimeLength() {
		return CallTimeLength;
	}

	public void setCallTimeLength(String callTimeLength) {
		CallTimeLength = callTimeLength;
	}

	/**
	 *             累计通话次数
	 */
	public int getCallCount() {
		return CallCount;
	}

	public void setCallCount(int callCount) {
		CallCount = callCount;
	}

	/**
	 *             累计中断次数【通话时长30秒以内】
	 */
	public String getCallHang30() {
		return CallHang30;
	}

	public void setCallHang30(String callHang30) {
		CallHang30 = callHang30;
	}

	/**
	 *             累计忙音次数
	 */
	public String getCallBobble() {
		return CallBobble;
	}

	public void setCallBobble(String callBobble) {
		CallBobble = callBobble;
	}

	/**
	 *             寻找 id编号 以;隔开
	 */
	public String getLookingFor() {
		return LookingFor;
	}

	public void setLookingFor(String lookingFor) {
		LookingFor = lookingFor;
	}

	/**
	 *             聊天 语言编号 以;隔开
	 */
	public String getTalkAbout() {
		return TalkAbout;
	}

	public void setTalkAbout(String talkAbout) {
		TalkAbout = talkAbout;
	}

	/**
	 *             搭讪话题 id编号 以;隔开
	 */
	public String getChartLanguage() {
		return ChartLanguage;
	}

	public void setChartLanguage(String chartLanguage) {
		ChartLanguage = chartLanguage;
	}

	/**
	 *             自我介绍
	 */
	public String getSelfIntroduction() {
		return SelfIntroduction;
	}

	public void setSelfIntroduction(String selfIntroduction) {
		SelfIntroduction = selfIntroduction;
	}

	/**
	 *             心情
	 */
	public String getMoodContent() {
		return MoodContent;
	}

	public void setMoodContent(String moodContent) {
		MoodContent = moodContent;
	}

	/**
	 *             身高
	 */
	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	/**
	 *             体重
	 */
	public int getBodyWeight() {
		return BodyWeight;
	}

	public void setBodyWeight(int bodyWeight) {
		BodyWeight = bodyWeight;
	}

	/**
	 *             收入 id编号 以;隔开
	 */
	public String getIncome() {
		return Income;
	}

	public void setIncome(String income) {
		Income = income;
	}

	/**
	 *             情感 id编号 以;隔开
	 */
	public String getEmotional() {
		return Emotional;
	}

	public void setEmotional(String emotional) {
		Emotional = emotional;
	}

	/**
	 *             工作 id编号 以;隔开
	 */
	public String getProfession() {
		return Profession;
	}

	public void setProfession(String profession) {
		Profession = profession;
	}

	/**
	 *             学历 id编号 以;隔开
	 */
	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	/**
	 *             魅力值
	 */
	public int getCharm() {
		return Charm;
	}

	public void setCharm(int charm) {
		Charm = charm;
	}

	/**
	 *             等级
	 */
	public int getGrade() {
		return Grade;
	}

	public void setGrade(int grade) {
		Grade = grade;
	}

	/**
	 *             录音文件编号
	 */
	public int getVoiceIntroductionFileId() {
		return VoiceIntroductionFileId;
	}

	public void setVoiceIntroductionFileId(int voiceIntroductionFileId) {
		VoiceIntroductionFileId = voiceIntroductionFileId;
	}

	/**
	 * @return the callRecords
	 */
	public List<String> getCallRecords() {
		// CallRecords is the only list that starts as null. In that case this returns a fresh
		// empty list that is not stored, so items added to it are lost. Attach a list through
		// setCallRecords instead.
		return CallRecords == null ? new ArrayList<String>() : CallRecords;
	}

	/**
	 * @param callRecords
	 *            the callRecords to set
	 */
	public void setCallRecords(List<String> callRecords) {
		// Stores the caller's list itself, not a copy, so later changes the caller makes to that
		// list show up here. null is accepted and is hidden again by the getter.
		CallRecords = callRecords;
	}

	/**
	 * @return the userSmallPhotoList
	 */
	public List<String> getUserSmallPhotoList() {
		// Same null guard as getCallRecords. The photo and gift lists start as empty ArrayLists,
		// so they only become null after a setter, or a parcel read, passes null.
		return UserSmallPhotoList == null ? new ArrayList<String>() : UserSmallPhotoList;
	}

	/**
	 * @param userSmallPhotoList
	 *            the userSmallPhotoList to set
	 */
	public void setUserSmallPhotoList(List<String> userSmallPhotoList) {
		UserSmallPhotoList = userSmallPhotoList;
	}

	/**
	 * @return the userLargePhotoList
	 */
	public List<String> getUserLargePhotoList() {
		return UserLargePhotoList == null ? new ArrayList<String>() : UserLargePhotoList;
	}

	/**
	 * @param userLargePhotoList
	 *            the userLargePhotoList to set
	 */
	public void setUserLargePhotoList(List<String> userLargePhotoList) {
		UserLargePhotoList = userLargePhotoList;
	}

	/**
	 * @return the userReciveGiftPicList
	 */
	public List<String> getUserReciveGiftPicList() {
		return UserReciveGiftPicList == null ? new ArrayList<String>() : UserReciveGiftPicList;
	}

	/**
	 * @param userReciveGiftPicList
	 *            the userReciveGiftPicList to set
	 */
	public void setUserReciveGiftPicList(List<String> userReciveGiftPicList) {
		UserReciveGiftPicList = userReciveGiftPicList;
	}

	/**
	 * Android looks up this public static field named CREATOR when it rebuilds the object from a
	 * parcel. Its name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<SquareByUserInfoProfile> CREATOR = new Creator<SquareByUserInfoProfile>() {

		@Override
		public SquareByUserInfoProfile createFromParcel(Parcel source) {
			// Starts from the default constructor, so the field defaults apply first. Each setter
			// below then overwrites its field with the parcel value.
			SquareByUserInfoProfile squareProfile = new SquareByUserInfoProfile();
			// Reads must follow writeToParcel step for step: eight ints, then CallTimeLength,
			// CallCount, and so on. Parcel values carry no names. Swapping two reads of the same
			// type silently puts data in the wrong field, and a mismatched type shifts every later
			// read.
			squareProfile.setUserId(source.readInt());
			squareProfile.setIsFriend(source.readInt());
			squareProfile.setIsBlank(source.readInt());
			squareProfile.setIsFans(source.readInt());
			squareProfile.setFansCount(source.readInt());
			squareProfile.setIsAttention(source.readInt());
			squareProfile.setUserState(source.readInt());
			squareProfile.setUserCharge(source.readInt());
			squareProfile.setCallTimeLength(source.readString());
			squareProfile.setCallCount(source.readInt());
			squareProfile.setCallHang30(source.readString());
			squareProfile.setCallBobble(source.readString());
			squareProfile.setLookingFor(source.readString());
			squareProfile.setTalkAbout(source.readString());
			squareProfile.setChartLanguage(source.readString());
			squareProfile.setSelfIntroduction(source.readString());
			squareProfile.setMoodContent(source.readString());
			squareProfile.setHeight(source.readInt());
			squareProfile.setBodyWeight(source.readInt());
			squareProfile.setIncome(source.readString());
			squareProfile.setEmotional(source.readString());
			squareProfile.setProfession(source.readString());
			squareProfile.setEducation(source.readString());
			squareProfile.setCharm(source.readInt());
			squareProfile.setGrade(source.readInt());
			squareProfile.setVoiceIntroductionFileId(source.readInt());
			// The two avatar strings are read after VoiceIntroductionFileId and before the lists.
			// This matches writeToParcel, even though their getters and setters appear later in
			// the class.
			squareProfile.setAvatarFolder(source.readString());
			squareProfile.setAvatarFolderBig(source.readString());
			// readArrayList resolves element classes with this class's loader. A list written as
			// null comes back as null, and the getters later turn that into an empty list.
			squareProfile.setCallRecords(source.readArrayList(SquareByUserInfoProfile.class.getClassLoader()));
			// Large photos are read before small ones because writeToParcel writes them in that
			// order, which is the reverse of the field declarations.
			squareProfile.setUserLargePhotoList(source.readArrayList(SquareByUserInfoProfile.class.getClassLoader()));
			squareProfile.setUserSmallPhotoList(source.readArrayList(SquareByUserInfoProfile.class.getClassLoader()));
			squareProfile.setUserReciveGiftPicList(source.readArrayList(SquareByUserInfoProfile.class.getClassLoader()));
			return squareProfile;
		}

		@Override
		public SquareByUserInfoProfile[] newArray(int size) {
			return new SquareByUserInfoProfile[size];
		}

	};

	public static Parcelable.Creator<SquareByUserInfoProfile> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// Returning 0 tells Android that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write sequence is the parcel format that createFromParcel reads back. To add a
		// field, insert its write here and its read there at the same position, using the same
		// type.
		dest.writeInt(this.UserId);
		dest.writeInt(this.IsFriend);
		dest.writeInt(this.IsBlank);
		dest.writeInt(this.IsFans);
		dest.writeInt(this.FansCount);
		dest.writeInt(this.IsAttention);
		dest.writeInt(this.UserState);
		dest.writeInt(this.UserCharge);
		dest.writeString(this.CallTimeLength);
		dest.writeInt(this.CallCount);
		dest.writeString(this.CallHang30);
		dest.writeString(this.CallBobble);
		dest.writeString(this.LookingFor);
		dest.writeString(this.TalkAbout);
		dest.writeString(this.ChartLanguage);
		dest.writeString(this.SelfIntroduction);
		dest.writeString(this.MoodContent);
		dest.writeInt(this.Height);
		dest.writeInt(this.BodyWeight);
		dest.writeString(this.Income);
		dest.writeString(this.Emotional);
		dest.writeString(this.Profession);
		dest.writeString(this.Education);
		dest.writeInt(this.Charm);
		dest.writeInt(this.Grade);
		dest.writeInt(this.VoiceIntroductionFileId);
		dest.writeString(this.AvatarFolder);
		dest.writeString(this.AvatarFolderBig);
		// The first three lists are written from the raw fields, so a null list is written as
		// null. CallRecords stays null until it is set, so a freshly built object parcels with no
		// call record list, and the reader gets null back.
		dest.writeList(this.CallRecords);
		dest.writeList(this.UserLargePhotoList);
		dest.writeList(this.UserSmallPhotoList);
		// Only the gift list is written through its getter. A null gift list is therefore written
		// as an empty list, and it comes back non-null.
		dest.writeList(this.getUserReciveGiftPicList());
	}

	/**
	 * @return the avatarFolder
	 */
	public String getAvatarFolder() {
		return AvatarFolder;
	}

	/**
	 * @param avatarFolder
	 *            the avatarFolder to set
	 */
	public void setAvatarFolder(String avatarFolder) {
		AvatarFolder = avatarFolder;
	}

	/**
	 * @return the avatarFolderBig
	 */
	public String getAvatarFolderBig() {
		return AvatarFolderBig;
	}

	/**
	 * @param avatarFolderBig
	 *            the avatarFolderBig to set
	 */
	public void setAvatarFolderBig(String avatarFolderBig) {
		AvatarFolderBig = avatarFolderBig;
	}

}
