package cn.obnetia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像: 选图(请求码0), 拍照(1), 裁剪(2), 保存
 * 
 * @className PhotoUtils
 * 
 */
public class PhotoUtils {

	public static final int INTENT_REQUEST_CODE_ALBUM = 0;
	public static final int INTENT_REQUEST_CODE_CAMERA = 1;
	public static final int INTENT_REQUEST_CODE_CROP = 2;

	private static final String PHOTO_DIR = "/obnetia/photo";

	public static void selectPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_ALBUM);
	}

	/**
	 * Opens the camera, which writes the picture to the returned path.
	 */
	public static String takePicture(Activity activity) {
		File file = new File(getPhotoDir(), System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_CAMERA);
		return file.getPath();
	}

	/**
	 * Crops a square 200x200 avatar; the result's extra "data" holds the bitmap.
	 */
	public static void cropUserPhoto(Context context, Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_CROP);
	}

	public static void cropUserPhoto(Context context, Activity activity, String path) {
		cropUserPhoto(context, activity, Uri.fromFile(new File(path)));
	}

	/**
	 * Saves the bitmap as a JPEG on the SD card and returns its path; throws before making a file when there is none.
	 */
	public static String savePhotoToSDCard(Bitmap bitmap) throws IOException {
		if (bitmap == null)
			throw new IOException("No photo to save");
		File file = new File(getPhotoDir(), System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}

	private static File getPhotoDir() {
		File dir = new File(Environment.getExternalStorageDirectory() + PHOTO_DIR);
		dir.mkdirs();
		return dir;
	}
}
