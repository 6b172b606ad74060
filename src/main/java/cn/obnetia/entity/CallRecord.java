/*
 * Holds one call record as flat fields with getters and setters. It stores a user's CallUserId,
 * Nick, UserSex, LiaoLiaoId and AvatarFolder, plus the call's CallerType, BeginTime,
 * BillingTimeLength, CallsFee, CallsDou and CallState, all kept as text. String fields start as
 * empty strings rather than null. SquareByUserInfo(CallRecord) copies the user fields from here to
 * display that user.
 */
package cn.obnetia.entity;

public class CallRecord extends Entity {
	private int CallRecordId;
	/**
	 * SquareByUserInfo(CallRecord) copies this value as its user id.
	 */
	private int CallUserId;
	private String Nick = "";
	/**
	 * A UserSex left at 0 takes the non-2 branch in SquareByUserInfo, which picks the male
	 * drawables.
	 */
	private int UserSex = 0;
	private String LiaoLiaoId = "";
	private String CallerType = "";
	private String BeginTime = "";
	private String BillingTimeLength = "";
	private String CallsFee = "";
	private String CallsDou = "";
	private String CallState = "";
	private String AvatarFolder = "";

	public int getCallRecordId() {
		return CallRecordId;
	}

	public void setCallRecordId(int callRecordId) {
		CallRecordId = callRecordId;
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

	public String getCallerType() {
		return CallerType;
	}

	public void setCallerType(String callerType) {
		CallerType = callerType;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getBillingTimeLength() {
		return BillingTimeLength;
	}

	public void setBillingTimeLength(String billingTimeLength) {
		BillingTimeLength = billingTimeLength;
	}

	public String getCallsFee() {
		return CallsFee;
	}

	public void setCallsFee(String callsFee) {
		CallsFee = callsFee;
	}

	public String getCallsDou() {
		return CallsDou;
	}

	public void setCallsDou(String callsDou) {
		CallsDou = callsDou;
	}

	public String getCallState() {
		return CallState;
	}

	public void setCallState(String callState) {
		CallState = callState;
	}

	public String getAvatarFolder() {
		return AvatarFolder;
	}

	public void setAvatarFolder(String avatarFolder) {
		AvatarFolder = avatarFolder;
	}

	public int getCallUserId() {
		return CallUserId;
	}

	public void setCallUserId(int callUserId) {
		CallUserId = callUserId;
	}

	public int getUserSex() {
		return UserSex;
	}

	public void setUserSex(int userSex) {
		UserSex = userSex;
	}

}
