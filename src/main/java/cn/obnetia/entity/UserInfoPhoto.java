/*
 * Describes one photo, with URLs and stored paths for the thumbnail and the full image, its pixel
 * width and height, and a title. It can be passed between Android components as a Parcelable.
 * writeToParcel writes four strings, two ints and the title, and CREATOR reads them back in the
 * same order through the setters.
 */
package cn.obnetia.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoPhoto extends Entity implements Parcelable {
	/**
	 * 缩略图Url
	 */
	private String ImgThumbnailUrl = "";

	/**
	 * 大图URL
	 */
	private String ImgUrl = "";

	/**
	 * 缩略图存放路径
	 */
	private String ImgThumbnailPath = "";

	/**
	 * 大图存放路径
	 */
	private String ImgPath = "";

	/**
	 * 图片宽度
	 */
	private int Width = 0;

	/**
	 * 图片高度
	 */
	private int Height = 0;

	/**
	 * 图片标题
	 */
	private String Title = "";

	/**
	 * Android finds this public static field by the name CREATOR. createFromParcel must read in
	 * exactly the order that writeToParcel writes, because parcel values carry no field names.
	 */
	public static final Parcelable.Creator<UserInfoPhoto> CREATOR = new Parcelable.Creator<UserInfoPhoto>() {
		@Override
		public UserInfoPhoto createFromParcel(Parcel source) {
			// The fields start as empty strings and 0, and each setter below then replaces its
			// field with the value read.
			UserInfoPhoto photo = new UserInfoPhoto();

			photo.setImgThumbnailUrl(source.readString());
			photo.setImgUrl(source.readString());
			photo.setImgThumbnailPath(source.readString());
			photo.setImgPath(source.readString());
			// Width and Height are the only ints in the sequence. If either pair of lines moves on
			// one side only, every later read shifts; for example, Title would then be read from
			// an int slot.
			photo.setWidth(source.readInt());
			photo.setHeight(source.readInt());
			photo.setTitle(source.readString());

			return photo;
		}

		@Override
		public UserInfoPhoto[] newArray(int size) {
			return new UserInfoPhoto[size];
		}
	};

	public String getImgThumbnailUrl() {
		return ImgThumbnailUrl;
	}

	public void setImgThumbnailUrl(String imgThumbnailUrl) {
		ImgThumbnailUrl = imgThumbnailUrl;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getImgThumbnailPath() {
		return ImgThumbnailPath;
	}

	public void setImgThumbnailPath(String imgThumbnailPath) {
		ImgThumbnailPath = imgThumbnailPath;
	}

	public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}

	public int getWidth() {
		return Width;
	}

	public void setWidth(int width) {
		Width = width;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public static Parcelable.Creator<UserInfoPhoto> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null string set through a setter is written as null and read back as null, replacing
		// the empty-string default on the receiving side.
		dest.writeString(this.ImgThumbnailUrl);
		dest.writeString(this.ImgUrl);
		dest.writeString(this.ImgThumbnailPath);
		dest.writeString(this.ImgPath);
		dest.writeInt(this.Width);
		dest.writeInt(this.Height);
		dest.writeString(this.Title);
	}
}
