/*
 * Public fields for one gift record. They hold a user's profile (id, nick, sex, LiaoLiaoId,
 * avatar), the record and gift ids, the giving and receiving user ids, count, spend and received
 * amount, and a copy of the gift's own fields. Every field defaults to zero or an empty string.
 */
package cn.obnetia.entity;

public class GiftRecord extends Entity {
	public int UserId = 0;
	public String Nick = "";
	public int UserSex = 0;
	public String LiaoLiaoId = "";
	public String AvatarFolder = "";
	public int GiftRecordId = 0;
	public int GiftId = 0;
	public int GiftUserId = 0;
	public int ReciveUserId = 0;
	public int GiftCount = 0;
	public int GiftSpend = 0;
	public float ReceiveAccount = 0;
	public String GiftTime = "";
	public String GiftName = "";
	public String GiftPic = "";
	public int GiftPrice = 0;
	public float GiftUdou = 0;
	public String GiftDescription = "";
}
