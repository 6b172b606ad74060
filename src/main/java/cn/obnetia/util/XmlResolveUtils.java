/*
 * Turns flat maps of string keys to string values into entity objects: square user info, profile,
 * photo, dynamic, user message, charge, call, gift, gift and dial records. Each single-item
 * resolver looks up the keys it expects one by one, parsing numeric ones with Integer.parseInt or
 * Float.parseFloat. Each list resolver calls the matching single-item resolver once per map, in
 * order. All methods are static and keep no state, so the result depends only on the argument, and
 * a present but unparsable numeric value throws NumberFormatException out through every caller.
 */
package cn.obnetia.util;

import cn.obnetia.entity.CallRecord;
import cn.obnetia.entity.ChargeRecord;
import cn.obnetia.entity.DialRecord;
import cn.obnetia.entity.Dynamic;
import cn.obnetia.entity.Gift;
import cn.obnetia.entity.GiftRecord;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.entity.SquareByUserInfoProfile;
import cn.obnetia.entity.UserInfoPhoto;
import cn.obnetia.entity.UserMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields; each method reads its map argument and builds a new entity on every call.
 */
public class XmlResolveUtils {

	/**
	 * 解析 SquareByUserInfo
	 * 
	 * @param hmItem
	 * @return SquareByUserInfo
	 */
	public static SquareByUserInfo resolveSquareByUserInfo(
			HashMap<String, String> hmItem) {
		// Each field starts as 0 or "" so that a map lacking the key still hands the constructor a
		// defined value instead of null; with an empty map every int argument is 0 and every
		// string argument is "".
		int UserId = 0;
		if (hmItem.containsKey("UserId")) {
			// containsKey only proves the key exists, so a key mapped to null or to text such as
			// "" or " 12" makes parseInt throw NumberFormatException, while "12" gives 12.
			UserId = Integer.parseInt(hmItem.get("UserId"));
		}
		String Nick = "";
		if (hmItem.containsKey("Nick")) {
			// String values are copied as-is, so a key present with a null value passes null to
			// the constructor despite the "" default.
			Nick = hmItem.get("Nick");
		}

		String LiaoLiaoId = "";
		if (hmItem.containsKey("LiaoLiaoId")) {
			LiaoLiaoId = hmItem.get("LiaoLiaoId");
		}
		int UserAge = 0;
		if (hmItem.containsKey("UserAge")) {
			UserAge = Integer.parseInt(hmItem.get("UserAge"));
		}
		int CityId = 0;
		if (hmItem.containsKey("CityId")) {
			CityId = Integer.parseInt(hmItem.get("CityId"));
		}
		String CityName = "";
		if (hmItem.containsKey("CityName")) {
			CityName = hmItem.get("CityName");
		}

		int UserCharge = 0;
		if (hmItem.containsKey("UserCharge")) {
			UserCharge = Integer.parseInt(hmItem.get("UserCharge"));
		}

		String AvatarFolder = "";
		if (hmItem.containsKey("AvatarFolder")) {
			AvatarFolder = hmItem.get("AvatarFolder");
		}
		int UserSex = 0;
		if (hmItem.containsKey("UserSex")) {
			UserSex = Integer.parseInt(hmItem.get("UserSex"));
		}

		int UserState = 0;
		if (hmItem.containsKey("UserState")) {
			UserState = Integer.parseInt(hmItem.get("UserState"));
		}

		int Grade = 0;
		if (hmItem.containsKey("Grade")) {
			Grade = Integer.parseInt(hmItem.get("Grade"));
		}
		String sign = "";
		if (hmItem.containsKey("sign")) {
			sign = hmItem.get("sign");
		}
		
		// The constructor takes its arguments by position, so two int or two String arguments
		// swapped here would still compile but fill the wrong fields; keep this order matched to
		// the SquareByUserInfo constructor.
		SquareByUserInfo userInfo = new SquareByUserInfo(UserId, Nick, LiaoLiaoId,
				UserAge, CityId, CityName, UserCharge, AvatarFolder, UserSex,
				UserState, Grade,sign);
		// CredentialsContent is not a constructor argument, so it is applied afterwards with a
		// setter; when the key is absent the object keeps whatever default SquareByUserInfo gives
		// that field.
		if(hmItem.containsKey("CredentialsContent"))
		{
			userInfo.setCredentialsContent(hmItem.get("CredentialsContent"));
		}
		return userInfo;
	}

	/**
	 * 解析 SquareByUserInfo
	 * 
	 * @param listHm
	 *            HashMap list
	 * @return SquareByUserInfo list
	 */
	public static List<SquareByUserInfo> resolveSquareByUserInfoList(
			List<HashMap<String, String>> listHm) {

		List<SquareByUserInfo> listSquareByUserInfos = new ArrayList<SquareByUserInfo>();

		// One output per input map, in the same order; an empty list gives an empty result, and a
		// null element or a bad number in any map aborts the whole call with an exception rather
		// than skipping that item.
		for (int i = 0; i < listHm.size(); i++) {
			HashMap<String, String> hmItem = listHm.get(i);
			SquareByUserInfo userInfo = resolveSquareByUserInfo(hmItem);
			listSquareByUserInfos.add(userInfo);
		}

		return listSquareByUserInfos;
	}
	
	/**
	 * 解析 SquareByUserInfoProfile
	 * 
	 * @param hmItem
	 *            HashMap
	 * @return SquareByUserInfoProfile
	 */
	public static SquareByUserInfoProfile resolveSquareByUserInfoProfile(HashMap<String, String> hmItem) {

		// Unlike resolveSquareByUserInfo, this fills the object through setters only for keys that
		// exist, so absent keys leave the entity's own field defaults in place instead of forcing
		// 0 or "".
		SquareByUserInfoProfile userInfo = new SquareByUserInfoProfile();
		
		if(hmItem.containsKey("UserId"))
		{
			userInfo.setUserId(Integer.parseInt(hmItem.get("UserId")));
		}
		
		if(hmItem.containsKey("IsFriend"))
		{
			userInfo.setIsFriend(Integer.parseInt(hmItem.get("IsFriend")));
		}
		
		if(hmItem.containsKey("IsBlank"))
		{
			userInfo.setIsBlank(Integer.parseInt(hmItem.get("IsBlank")));
		}
		
		if(hmItem.containsKey("IsFans"))
		{
			userInfo.setIsFans(Integer.parseInt(hmItem.get("IsFans")));
		}
		
		if(hmItem.containsKey("IsAttention"))
		{
			userInfo.setIsAttention(Integer.parseInt(hmItem.get("IsAttention")));
		}
		
		if(hmItem.containsKey("FansCount"))
		{
			userInfo.setFansCount(Integer.parseInt(hmItem.get("FansCount")));
		}
		
		if(hmItem.containsKey("UserState"))
		{
			userInfo.setUserState(Integer.parseInt(hmItem.get("UserState")));
		}
		
		if(hmItem.containsKey("UserCharge"))
		{
			userInfo.setUserCharge(Integer.parseInt(hmItem.get("UserCharge")));
		}
		
		// CallTimeLength, CallHang30 and CallBobble are stored as raw text with no parsing, while
		// CallCount beside them must parse as an int.
		if(hmItem.containsKey("CallTimeLength"))
		{
			userInfo.setCallTimeLength(hmItem.get("CallTimeLength"));
		}
		
		if(hmItem.containsKey("CallCount"))
		{
			userInfo.setCallCount(Integer.parseInt(hmItem.get("CallCount")));
		}
		
		if(hmItem.containsKey("CallHang30"))
		{
			userInfo.setCallHang30(hmItem.get("CallHang30"));
		}
		
		if(hmItem.containsKey("CallBobble"))
		{
			userInfo.setCallBobble(hmItem.get("CallBobble"));
		}
		
		if(hmItem.containsKey("LookingFor"))
		{
			userInfo.setLookingFor(hmItem.get("LookingFor"));
		}
		
		if(hmItem.containsKey("TalkAbout"))
		{
			userInfo.setTalkAbout(hmItem.get("TalkAbout"));
		}
		
		if(hmItem.containsKey("ChartLanguage"))
		{
			userInfo.setChartLanguage(hmItem.get("ChartLanguage"));
		}
		
		if(hmItem.containsKey("SelfIntroduction"))
		{
			userInfo.setSelfIntroduction(hmItem.get("SelfIntroduction"));
		}
		
		if(hmItem.containsKey("MoodContent"))
		{
			userInfo.setMoodContent(hmItem.get("MoodContent"));
		}
		
		// Height and BodyWeight go through parseInt, so a value with a unit or decimal point such
		// as "170cm" or "62.5" throws.
		if(hmItem.containsKey("Height"))
		{
			userInfo.setHeight(Integer.parseInt(hmItem.get("Height")));
		}
		
		if(hmItem.containsKey("BodyWeight"))
		{
			userInfo.setBodyWeight(Integer.parseInt(hmItem.get("BodyWeight")));
		}

		if(hmItem.containsKey("Income"))
		{
			userInfo.setIncome(hmItem.get("Income"));
		}
		
		if(hmItem.containsKey("Emotional"))
		{
			userInfo.setEmotional(hmItem.get("Emotional"));
		}
		
		if(hmItem.containsKey("Profession"))
		{
			userInfo.setProfession(hmItem.get("Profession"));
		}
		
		if(hmItem.containsKey("Education"))
		{
			userInfo.setEducation(hmItem.get("Education"));
		}
		
		if(hmItem.containsKey("Charm"))
		{
			userInfo.setCharm(Integer.parseInt(hmItem.get("Charm")));
		}
		
		if(hmItem.containsKey("Grade"))
		{
			userInfo.setGrade(Integer.parseInt(hmItem.get("Grade")));
		}
		
		// VoiceIntroductionFileId is parsed as an int, so the map must carry a plain number for it
		// even if no voice file exists.
		if(hmItem.containsKey("VoiceIntroductionFileId"))
		{
			userInfo.setVoiceIntroductionFileId(Integer.parseInt(hmItem.get("VoiceIntroductionFileId")));
		}
		
		if(hmItem.containsKey("AvatarFolder"))
		{
			userInfo.setAvatarFolder(hmItem.get("AvatarFolder"));
		}
		
		if(hmItem.containsKey("AvatarFolderBig"))
		{
			userInfo.setAvatarFolderBig(hmItem.get("AvatarFolderBig"));
		}
		
		if(hmItem.containsKey("CallRecords"))
		{
			// A new list is built each time, so when the key exists the setter always receives a
			// non-null list, possibly empty.
			List<String> listRecordsList = new ArrayList<String>();
			// String.split drops trailing empty pieces but keeps leading and middle ones, so
			// ";a;;b;" splits to ["", "a", "", "b"] and the filter below leaves [a, b]; "" alone
			// splits to [""] and ends as an empty list.
			String[] recordArrStrings = hmItem.get("CallRecords").split(";");
				for (String string : recordArrStrings) {
					// Skips the empty pieces that split leaves for leading or doubled separators;
					// a piece of only spaces is not empty and is kept.
					if(!string.equals(""))
					{
						listRecordsList.add(string);
					}
				}
			userInfo.setCallRecords(listRecordsList);
		}
		
		if(hmItem.containsKey("ReciveGifts"))
		{
			// Same splitting and filtering rule as CallRecords, applied to the ReciveGifts value;
			// the result goes to setUserReciveGiftPicList.
			List<String> listGiftsList = new ArrayList<String>();
			
			String[] giftArrStrings = hmItem.get("ReciveGifts").split(";");
				for (String string : giftArrStrings) {
					if(!string.equals(""))
					{
						listGiftsList.add(string);
					}
				}
			userInfo.setUserReciveGiftPicList(listGiftsList);
		}
		
			
		return userInfo;
	}
	
	/**
	 * 解析 UserInfoPhoto
	 * 
	 * @param hmItem
	 *            HashMap
	 * @return UserInfoPhoto
	 */
	public static UserInfoPhoto resolveUserInfoPhoto(HashMap<String, String> hmItem) {
		
		// Fields are set only for keys that exist; Width and Height must parse as ints, the four
		// URL and path values and Title are copied as text.
		UserInfoPhoto userPhoto = new UserInfoPhoto();
		
		if(hmItem.containsKey("Width"))
		{
			userPhoto.setWidth(Integer.parseInt(hmItem.get("Width")));
		}
		
		if(hmItem.containsKey("Height"))
		{
			userPhoto.setHeight(Integer.parseInt(hmItem.get("Height")));
		}
		
		if(hmItem.containsKey("ImgThumbnailUrl"))
		{
			userPhoto.setImgThumbnailUrl(hmItem.get("ImgThumbnailUrl"));
		}
		
		if(hmItem.containsKey("ImgUrl"))
		{
			userPhoto.setImgUrl(hmItem.get("ImgUrl"));
		}
		
		if(hmItem.containsKey("ImgThumbnailPath"))
		{
			userPhoto.setImgThumbnailPath(hmItem.get("ImgThumbnailPath"));
		}
		
		if(hmItem.containsKey("ImgPath"))
		{
			userPhoto.setImgPath(hmItem.get("ImgPath"));
		}
		
		if(hmItem.containsKey("Title"))
		{
			userPhoto.setTitle(hmItem.get("Title"));
		}
		
		return userPhoto;
	}
	
	/**
	 * 解析 UserInfoPhoto
	 * 
	 * @param listHm
	 *            HashMap list
	 * @return UserInfoPhoto list
	 */
	public static List<UserInfoPhoto> resolveUserInfoPhotoList(
			List<HashMap<String, String>> listHm) {

		// Same per-item loop as the other list resolvers: input order is kept and any failing item
		// aborts the whole list.
		List<UserInfoPhoto> listUserInfoPhoto = new ArrayList<UserInfoPhoto>();

		for (int i = 0; i < listHm.size(); i++) {
			HashMap<String, String> hmItem = listHm.get(i);
			UserInfoPhoto userPhoto = resolveUserInfoPhoto(hmItem);
			listUserInfoPhoto.add(userPhoto);
		}

		return listUserInfoPhoto;
	}
	
	/**
	 * 解析 Dynamic
	 * 
	 * @param hmItem
	 *            HashMap
	 * @return Dynamic
	 */
	private static Dynamic resolveDynamic(HashMap<String, String> hmItem) {
		
		// This single-item resolver is private, so within this class it is reached only through
		// resolveDynamicList.
		Dynamic dynamic = new Dynamic();
		
		if(hmItem.containsKey("UserId"))
		{
			dynamic.setUserId(Integer.parseInt(hmItem.get("UserId")));
		}
		
		if(hmItem.containsKey("Nick"))
		{
			dynamic.setNick(hmItem.get("Nick"));
		}
		
		if(hmItem.containsKey("LiaoLiaoId"))
		{
			dynamic.setLiaoLiaoId(hmItem.get("LiaoLiaoId"));
		}
		
		if(hmItem.containsKey("UserAge"))
		{
			dynamic.setUserAge(Integer.parseInt(hmItem.get("UserAge")));
		}
		
		if(hmItem.containsKey("CityId"))
		{
			dynamic.setCityId(Integer.parseInt(hmItem.get("CityId")));
		}
		
		if(hmItem.containsKey("CityName"))
		{
			dynamic.setCityName(hmItem.get("CityName"));
		}
		
		if(hmItem.containsKey("AvatarFolder"))
		{
			dynamic.setAvatarFolder(hmItem.get("AvatarFolder"));
		}
		
		if(hmItem.containsKey("UserSex"))
		{
			dynamic.setUserSex(Integer.parseInt(hmItem.get("UserSex")));
		}
		
		if(hmItem.containsKey("CommentCount"))
		{
			dynamic.setCommentCount(Integer.parseInt(hmItem.get("CommentCount")));
		}
		
		// AddTime and CommentUpdateTime stay as the raw text from the map; no date parsing happens
		// here.
		if(hmItem.containsKey("AddTime"))
		{
			dynamic.setAddTime(hmItem.get("AddTime"));
		}
		
		if(hmItem.containsKey("CommentUpdateTime"))
		{
			dynamic.setCommentUpdateTime(hmItem.get("CommentUpdateTime"));
		}
		
		
		// UserDynamicId, DynamicType and OtherId are all parsed with parseInt, so each must be a
		// plain integer string when present.
		if(hmItem.containsKey("UserDynamicId"))
		{
			dynamic.setUserDynamicId(Integer.parseInt(hmItem.get("UserDynamicId")));
		}
		
		if(hmItem.containsKey("DynamicType"))
		{
			dynamic.setDynamicType(Integer.parseInt(hmItem.get("DynamicType")));
		}
		
		if(hmItem.containsKey("DynamicContent"))
		{
			dynamic.setDynamicContent(hmItem.get("DynamicContent"));
		}
		
		if(hmItem.containsKey("OtherId"))
		{
			dynamic.setOtherId(Integer.parseInt(hmItem.get("OtherId")));
		}
		
		// DynamicImage is stored as a single string; unlike CallRecords in the profile, it is not
		// split into a list here.
		if(hmItem.containsKey("DynamicImage"))
		{
			dynamic.setDynamicImage(hmItem.get("DynamicImage"));
		}
		
		return dynamic;
	}
	
	/**
	 * 解析 Dynamic
	 * 
	 * @param listHm
	 *            HashMap list
	 * @return Dynamic list
	 */
	public static List<Dynamic> resolveDynamicList(
			List<HashMap<String, String>> listHm) {

		List<Dynamic> listDynamic = new ArrayList<Dynamic>();

		for (int i = 0; i < listHm.size(); i++) {
			HashMap<String, String> hmItem = listHm.get(i);
			Dynamic dynamic = resolveDynamic(hmItem);
			listDynamic.add(dynamic);
		}

		return listDynamic;
	}
	
	
	/**
	 * 解析 UserMessage
	 * 
	 * @param hmItem
	 * @return UserMessage
	 */
	public static UserMessage resolveUserMessage(
			HashMap<String, String> hmItem) {
		// Same default-then-override pattern as resolveSquareByUserInfo: every local starts at 0
		// or "" and is replaced only when its key exists.
		int UserId = 0;
		if (hmItem.containsKey("UserId")) {
			UserId = Integer.parseInt(hmItem.get("UserId"));
		}
		String Nick = "";
		if (hmItem.containsKey("Nick")) {
			Nick = hmItem.get("Nick");
		}

		String LiaoLiaoId = "";
		if (hmItem.containsKey("LiaoLiaoId")) {
			LiaoLiaoId = hmItem.get("LiaoLiaoId");
		}
		int UserAge = 0;
		if (hmItem.containsKey("UserAge")) {
			UserAge = Integer.parseInt(hmItem.get("UserAge"));
		}
		int CityId = 0;
		if (hmItem.containsKey("CityId")) {
			CityId = Integer.parseInt(hmItem.get("CityId"));
		}
		String CityName = "";
		if (hmItem.containsKey("CityName")) {
			CityName = hmItem.get("CityName");
		}

		int UserCharge = 0;
		if (hmItem.containsKey("UserCharge")) {
			UserCharge = Integer.parseInt(hmItem.get("UserCharge"));
		}

		String AvatarFolder = "";
		if (hmItem.containsKey("AvatarFolder")) {
			AvatarFolder = hmItem.get("AvatarFolder");
		}
		int UserSex = 0;
		if (hmItem.containsKey("UserSex")) {
			UserSex = Integer.parseInt(hmItem.get("UserSex"));
		}

		int UserState = 0;
		if (hmItem.containsKey("UserState")) {
			UserState = Integer.parseInt(hmItem.get("UserState"));
		}

		int Grade = 0;
		if (hmItem.containsKey("Grade")) {
			Grade = Integer.parseInt(hmItem.get("Grade"));
		}
		
		// SendTime is kept as text; it is read before MessageContent here but passed after it in
		// the constructor call.
		String SendTime = "";
		if (hmItem.containsKey("SendTime")) {
			SendTime = hmItem.get("SendTime");
		}
		
		String MessageContent = "";
		if (hmItem.containsKey("MessageContent")) {
			MessageContent = hmItem.get("MessageContent");
		}
		
		int MessageType = 0;
		if (hmItem.containsKey("MessageType")) {
			MessageType = Integer.parseInt(hmItem.get("MessageType"));
		}
		
		int MessageId = 0;
		if (hmItem.containsKey("MessageId")) {
			MessageId = Integer.parseInt(hmItem.get("MessageId"));
		}
		
		// IsRead and IsSend are parsed as ints rather than booleans, so the map must hold numeric
		// text such as "0" or "1" for them.
		int IsRead = 0;
		if (hmItem.containsKey("IsRead")) {
			IsRead = Integer.parseInt(hmItem.get("IsRead"));
		}
		
		int IsSend = 0;
		if (hmItem.containsKey("IsSend")) {
			IsSend = Integer.parseInt(hmItem.get("IsSend"));
		}

		// Arguments are positional and the message part runs MessageContent, SendTime, MessageId,
		// MessageType, IsRead, IsSend, which differs from the order the locals are declared;
		// adjacent String or int arguments swapped here would compile silently, so check the
		// UserMessage constructor when editing.
		UserMessage userMessage = new UserMessage(UserId, Nick, LiaoLiaoId,
				UserAge, CityId, CityName, UserCharge, AvatarFolder, UserSex,
				UserState, Grade,MessageContent,SendTime,MessageId,MessageType,IsRead,IsSend);
		return userMessage;
	}

	/**
	 * 解析 UserMessage
	 * 
	 * @param listHm
	 *            HashMap list
	 * @return UserMessage list
	 */
	public static List<UserMessage> resolveUserMessageList(
			List<HashMap<String, String>> listHm) {

		// Builds one UserMessage per map in input order; an empty input returns an empty list.
		List<UserMessage> listUserMessages = new ArrayList<UserMessage>();

		for (int i = 0; i < listHm.size(); i++) {
			HashMap<String, String> hmItem = listHm.get(i);
			UserMessage userMessage = resolveUserMessage(hmItem);
			listUserMessages.add(userMessage);
		}

		return listUserMessages;
	}
	
	/**
	 * 解析 ChargeRecord
	 * 
	 * @param hmItem
	 *            HashMap
	 * @return ChargeRecord
	 */
	public static ChargeRecord resolveChargeRecord(HashMap<String, String> hmItem) {

		// Fields are set only for keys present, so absent keys keep ChargeRecord's defaults.
		ChargeRecord chargeRecord = new ChargeRecord();
		
		if(hmItem.containsKey("RechargeId"))
		{
			chargeRecord.setRechargeId(Integer.parseInt(hmItem.get("RechargeId")));
		}
		
		if(hmItem.containsKey("RecordIndex"))
		{
			chargeRecord.setRecordIndex(Integer.parseInt(hmItem.get("RecordIndex")));
		}
		
		if(hmItem.containsKey("RechargeAccount"))
		{
			// RechargeAccount must parse as an int, while RechargeType, RechargeMoney,
			// RechargeDate and RechargeState are stored as raw text, so a money value like "9.90"
			// is accepted here without any numeric check.
			chargeRecord.setRechargeAccount(Integer.parseInt(hmItem.get("RechargeAccount")));
		}
		
		if(hmItem.containsKey("RechargeType"))
		{
			chargeRecord.setRechargeType(hmItem.get("RechargeType"));
		}
		
		if(hmItem.containsKey("RechargeMoney"))
		{
			chargeRecord.setRechargeMoney(hmItem.get("RechargeMoney"));
		}
		
		if(hmItem.containsKey("RechargeDate"))
		{
			chargeRecord.setRechargeDate(hmItem.get("RechargeDate"));
		}
		
		if(hmItem.containsKey("RechargeState"))
		{
			chargeRecord.setRechargeState(hmItem.get("RechargeState"));
		}
		
		return chargeRecord;
	}

	/**
	 * 解析 ChargeRecord
	 * 
	 * @param listHm
	 *            HashMap list
	 * @return ChargeRecord list
	 */
	public static List<ChargeRecord> resolveChargeRecordList(
			List<HashMap<String, String>> listHm) {

		// Same per-item loop: order preserved, one record per map, and the first bad map stops the
		// whole conversion.
		List<ChargeRecord> listChargeRecord = new ArrayList<ChargeRecord>();

		for (int i = 0; i < listHm.size(); i++) {
			HashMap<String, String> hmItem = listHm.get(i);
			ChargeRecord chargeRecord = resolveChargeRecord(hmItem);
			listChargeRecord.add(chargeRecord);
		}

		return listChargeRecord;
	}
	
	

	/**
	 * 解析 CallRecord
	 * 
	 * @param hmItem
	 *            HashMap
	 * @return CallRecord
	 */
	public static CallRecord resolveCallRecord(HashMap<String, String> hmItem) {

		// Only CallRecordId, UserSex and CallUserId are parsed as ints; the time, fee, state and
		// caller-type values are copied as text, so any number formatting in them is left to
		// whoever reads the record.
		CallRecord mCallRecord = new CallRecord();
		
		if(hmItem.containsKey("CallRecordId"))
		{
			mCallRecord.setCallRecordId(Integer.parseInt(hmItem.get("CallRecordId")));
		}
		
		if(hmItem.containsKey("UserSex"))
		{
			mCallRecord.setUserSex(Integer.parseInt(hmItem.get("UserSex")));
		}
		
		if(hmItem.containsKey("CallUserId"))
		{
			mCallRecord.setCallUserId(Integer.parseInt(hmItem.get("CallUserId")));
		}
		
		if(hmItem.containsKey("Nick"))
		{
			mCallRecord.setNick(hmItem.get("Nick"));
		}
		
		if(hmItem.containsKey("LiaoLiaoId"))
		{
			mCallRecord.setLiaoLiaoId(hmItem.get("LiaoLiaoId"));
		}
		
		if(hmItem.containsKey("CallerType"))
		{
			mCallRecord.setCallerType(hmItem.get("CallerType"));
		}
		
		if(hmItem.containsKey("BeginTime"))
		{
			mCallRecord.setBeginTime(hmItem.get("BeginTime"));
		}
		
		if(hmItem.containsKey("BillingTimeLength"))
		{
			mCallRecord.setBillingTimeLength(hmItem.get("BillingTimeLength"));
		}
		
		if(hmItem.containsKey("CallsFee"))
		{
			mCallRecord.setCallsFee(hmItem.get("CallsFee"));
		}
		
		if(hmItem.containsKey("CallsDou"))
		{
			mCallRecord.setCallsDou(hmItem.get("CallsDou"));
		}
		
		if(hmItem.containsKey("CallState"))
		{
			mCallRecord.setCallState(hmItem.get("CallState"));
		}
		
		if(hmItem.containsKey("AvatarFolder"))
		{
			mCallRecord.setAvatarFolder(hmItem.get("AvatarFolder"));
		}
		
		return mCallRecord;
	}

	
	/**
	 * 解析 GiftRecord
	 * 
	 * @param hmItem
	 *            HashMap
	 * @return GiftRecord
	 */
	public static GiftRecord resolveGiftRecord(HashMap<String, String> hmItem) {

		// GiftRecord is filled by writing its fields directly rather than through setters, so no
		// setter logic runs on these values.
		GiftRecord mGiftRecord = new GiftRecord();
		
		if(hmItem.containsKey("UserId"))
		{
			mGiftRecord.UserId =Integer.parseInt(hmItem.get("UserId"));
		}
		
		if(hmItem.containsKey("Nick"))
		{
			mGiftRecord.Nick = hmItem.get("Nick");
		}
		
		if(hmItem.containsKey("UserSex"))
		{
			mGiftRecord.UserSex = Integer.parseInt(hmItem.get("UserSex"));
		}
		
		if(hmItem.containsKey("LiaoLiaoId"))
		{
			mGiftRecord.LiaoLiaoId = hmItem.get("LiaoLiaoId");
		}
		
		if(hmItem.containsKey("AvatarFolder"))
		{
			mGiftRecord.AvatarFolder = hmItem.get("AvatarFolder");
		}
		
		if(hmItem.containsKey("GiftRecordId"))
		{
			mGiftRecord.GiftRecordId = Integer.parseInt(hmItem.get("GiftRecordId"));
		}
		
		if(hmItem.containsKey("GiftId"))
		{
			mGiftRecord.GiftId = Integer.parseInt(hmItem.get("GiftId"));
		}
		
		if(hmItem.containsKey("GiftUserId"))
		{
			mGiftRecord.GiftUserId = Integer.parseInt(hmItem.get("GiftUserId"));
		}
		
		if(hmItem.containsKey("ReciveUserId"))
		{
			mGiftRecord.ReciveUserId = Integer.parseInt(hmItem.get("ReciveUserId"));
		}	
		
		if(hmItem.containsKey("GiftCount"))
		{
			mGiftRecord.GiftCount = Integer.parseInt(hmItem.get("GiftCount"));
		}	
		
		if(hmItem.containsKey("GiftSpend"))
		{
			mGiftRecord.GiftSpend = Integer.parseInt(hmItem.get("GiftSpend"));
		}
		
		// Float.parseFloat trims surrounding whitespace and accepts decimals, so " 1.5" gives
		// 1.5f, whereas the Integer.parseInt calls above throw on the same text.
		if(hmItem.containsKey("ReceiveAccount"))
		{
			mGiftRecord.ReceiveAccount = Float.parseFloat(hmItem.get("ReceiveAccount"));
		}
		
		if(hmItem.containsKey("GiftTime"))
		{
			mGiftRecord.GiftTime = hmItem.get("GiftTime");
		}
		
		if(hmItem.containsKey("GiftName"))
		{
			mGiftRecord.GiftName = hmItem.get("GiftName");
		}
		
		if(hmItem.containsKey("GiftPic"))
		{
			mGiftRecord.GiftPic = hmItem.get("GiftPic");
		}
		
		// GiftPrice must be an integer string, so "10.5" throws here while the GiftUdou value next
		// to it may hold decimals.
		if(hmItem.containsKey("GiftPrice"))
		{
			mGiftRecord.GiftPrice = Integer.parseInt(hmItem.get("GiftPrice"));
		}
		
		// GiftUdou uses Float.parseFloat, so decimals are accepted for it, unlike GiftPrice.
		if(hmItem.containsKey("GiftUdou"))
		{
			mGiftRecord.GiftUdou = Float.parseFloat(hmItem.get("GiftUdou"));
		}
		
		if(hmItem.containsKey("GiftDescription"))
		{
			mGiftRecord.GiftDescription = hmItem.get("GiftDescription");
		}
		
		
		return mGiftRecord;
	}
	
	
	/**
	 * 解析 Gift
	 * 
	 * @param hmItem
	 *            HashMap
	 * @return Gift
	 */
	public static Gift resolveGift(HashMap<String, String> hmItem) {

		// Reads the same gift keys as the second half of resolveGiftRecord, with the same int
		// parsing for GiftId and GiftPrice and float parsing for GiftUdou, into public fields of a
		// new Gift.
		Gift mGift = new Gift();
		
		if(hmItem.containsKey("GiftId"))
		{
			mGift.GiftId = Integer.parseInt(hmItem.get("GiftId"));
		}
		
		if(hmItem.containsKey("GiftName"))
		{
			mGift.GiftName =hmItem.get("GiftName");
		}
		
		if(hmItem.containsKey("GiftPic"))
		{
			mGift.GiftPic = hmItem.get("GiftPic");
		}
		
		if(hmItem.containsKey("GiftPrice"))
		{
			mGift.GiftPrice = Integer.parseInt(hmItem.get("GiftPrice"));
		}
		
		if(hmItem.containsKey("GiftUdou"))
		{
			mGift.GiftUdou =Float.parseFloat(hmItem.get("GiftUdou"));
		}
		
		if(hmItem.containsKey("GiftDescription"))
		{
			mGift.GiftDescription =hmItem.get("GiftDescription");
		}
	
		return mGift;
	}
	
	
	/**
	 * 解析 CallRecord
	 * 
	 * @param listHm
	 *            HashMap list
	 * @return CallRecord list
	 */
	
	public static List<CallRecord> resolveCallRecordList(
			List<HashMap<String, String>> listHm) {

		// Builds one CallRecord per map in input order; an exception from any item ends the call
		// with no partial list returned.
		List<CallRecord> listCallRecord = new ArrayList<CallRecord>();

		for (int i = 0; i < listHm.size(); i++) {
			HashMap<String, String> hmItem = listHm.get(i);
			CallRecord callRecord = resolveCallRecord(hmItem);
			listCallRecord.add(callRecord);
		}

		return listCallRecord;
	}

	
	/**
	 * 解析 GiftRecord
	 * 
	 * @param listHm
	 *            HashMap list
	 * @return GiftRecord list
	 */
	public static List<GiftRecord> resolveGiftRecordList(
			List<HashMap<String, String>> listHm) {

		// Same per-item loop as the other list resolvers, delegating each map to
		// resolveGiftRecord.
		List<GiftRecord> listGiftRecord = new ArrayList<GiftRecord>();

		for (int i = 0; i < listHm.size(); i++) {
			HashMap<String, String> hmItem = listHm.get(i);
			GiftRecord giftRecord = resolveGiftRecord(hmItem);
			listGiftRecord.add(giftRecord);
		}

		return listGiftRecord;
	}
	
	
	
	/**
	 * 解析 Gift
	 * 
	 * @param listHm
	 *            HashMap list
	 * @return Gift list
	 */
	public static List<Gift> resolveGiftList(
			List<HashMap<String, String>> listHm) {

		// Returns gifts in input order; an empty input list gives an empty list.
		List<Gift> listGift = new ArrayList<Gift>();

		for (int i = 0; i < listHm.size(); i++) {
			HashMap<String, String> hmItem = listHm.get(i);
			Gift gift = resolveGift(hmItem);
			listGift.add(gift);
		}

		return listGift;
	}
	
	
	
	
/**
 * 解析 DialRecord
 * @param hmItem
 * @return DialRecord
 */
public static DialRecord resolveDialRecord(HashMap<String, String> hmItem) {

	// Only DialRecordId is parsed as an int; BillingType, BeginTime, BillingTimeLength and
	// CallsFee are stored as the raw text from the map.
	DialRecord dialRecord = new DialRecord();
	
	if(hmItem.containsKey("DialRecordId"))
	{
		dialRecord.setDialRecordId(Integer.parseInt(hmItem.get("DialRecordId")));
	}
	
	if(hmItem.containsKey("BillingType"))
	{
		dialRecord.setBillingType(hmItem.get("BillingType"));
	}
	
	if(hmItem.containsKey("BeginTime"))
	{
		dialRecord.setBeginTime(hmItem.get("BeginTime"));
	}
	
	if(hmItem.containsKey("BillingTimeLength"))
	{
		dialRecord.setBillingTimeLength(hmItem.get("BillingTimeLength"));
	}
	
	if(hmItem.containsKey("CallsFee"))
	{
		dialRecord.setCallsFee(hmItem.get("CallsFee"));
	}
	
	return dialRecord;
}

/**
 * 解析 DialRecord
 * @param listHm
 *            HashMap list
 * @return DialRecord list
 */
public static List<DialRecord> resolveDialRecordList(
		List<HashMap<String, String>> listHm) {

	List<DialRecord> listDialRecord = new ArrayList<DialRecord>();

	// One DialRecord per map in input order; a null element or an unparsable DialRecordId aborts
	// the whole list.
	for (int i = 0; i < listHm.size(); i++) {
		HashMap<String, String> hmItem = listHm.get(i);
		DialRecord dialRecord = resolveDialRecord(hmItem);
		listDialRecord.add(dialRecord);
	}

	return listDialRecord;
  }	
}
