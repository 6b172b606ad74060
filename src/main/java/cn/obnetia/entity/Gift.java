/*
 * Public fields for one gift: id, name, picture, price and GiftUdou, defaulting to zero or empty
 * strings.
 */
package cn.obnetia.entity;

public class Gift extends Entity {
	public int GiftId = 0;
	public String GiftName = "";
	public String GiftPic = "";
	public int GiftPrice = 0;
	public float GiftUdou = 0;
	public String GiftDescription = "";
}
