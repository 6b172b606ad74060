/*
 * Holds app-wide state shared by every screen (login flag, current user, cookie, message count)
 * and loads images in the background. setUserIsLogin and setSelfUserInfo bump version counters, so
 * a screen can compare a saved counter with the current one to notice a change. onCreate decodes
 * three default bitmaps. getUrlImage falls back to these and caches downloaded bitmaps in
 * mImageCache. SetUrlImage runs getUrlImage on an AsyncTask and fills an ImageView. SetUrlGif gets
 * GIF bytes from a file under an "obnetia" folder on external storage, or from the network, and
 * hands them to a GifView.
 */
package cn.obnetia;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.FileUtils;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.view.liao.GifView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {
	/**
	 * Counters that only go up. setUserIsLogin bumps UserLoginVersion and setSelfUserInfo bumps
	 * UserDataVersion; a reader keeps the last value it saw and compares it to detect a change.
	 */
	public int UserLoginVersion = 0;
	public int UserDataVersion = 0;
	public int UserAccountVersion = 0;
 
	private String CookieString = "";
	private SquareByUserInfo selfUserInfo = new SquareByUserInfo();
	private int NewMessageCount = 0;

	private String PhoneId = "";
	private int versionCode = 0;
	public String UserAuthCode = "";
	

	private boolean _UserIsLogin = false;

	public boolean getUserIsLogin() {
		return _UserIsLogin;
	}

	// 用一个方法来设置UserIsLogin是为了判断用户登陆状态是否有更改，来设置相应的一些忘记重新刷新数据
	public void setUserIsLogin(boolean userIsLogin) {
		// The counter goes up on every call, even when the flag is set to the value it already
		// had.
		UserLoginVersion++;
		_UserIsLogin = userIsLogin;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getPhoneId() {
		return PhoneId;
	}

	public void setPhoneId(String phoneId) {
		PhoneId = phoneId;
	}

	public SquareByUserInfo getSelfUserInfo() {
		return selfUserInfo;
	}

	public void setSelfUserInfo(SquareByUserInfo selfUserInfo) {
		this.selfUserInfo = selfUserInfo;
		// Changes only when the whole user object is replaced, not when fields of the held object
		// are edited.
		UserDataVersion++;
	}

	public int getNewMessageCount() {
		return NewMessageCount;
	}

	public void setNewMessageCount(int newMessageCount) {
		NewMessageCount = newMessageCount;
	}

	public String getCookieString() {
		// Together with the setter, a null never escapes: null is stored and returned as "".
		return CookieString == null ? "" : CookieString;
	}

	public void setCookieString(String cookieString) {
		CookieString = cookieString == null ? "" : cookieString;
	}

	private Bitmap mDefaultAvatarMeinv;
	private Bitmap mDefaultAvatarShuaige;
	private Bitmap mDefaultPhoto;

	public Bitmap getmDefaultAvatarMeinv() {
		return mDefaultAvatarMeinv;
	}

	public Bitmap getmDefaultAvatarShuaige() {
		return mDefaultAvatarShuaige;
	}

	public Bitmap getmDefaultPhoto() {
		return mDefaultPhoto;
	}

	/**
	 * 程序创建的时候执行
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// These stay null until onCreate runs, and GetDefaultImage returns whatever they hold at
		// that moment.
		mDefaultAvatarMeinv = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_common_def_female_header);
		mDefaultAvatarShuaige = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_common_def_male_header);
		mDefaultPhoto = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_common_def_photo);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("BaseApplication", "onLowMemory");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.e("BaseApplication", "onTerminate");
	}

	/**
	 * Keys are image names with every "/" removed. SoftReference lets the collector reclaim a
	 * bitmap under memory pressure, and getUrlImage drops such cleared entries.
	 */
	public Map<String, SoftReference<Bitmap>> mImageCache = new HashMap<String, SoftReference<Bitmap>>();
	public Map<String, SoftReference<byte[]>> mGifCache = new HashMap<String, SoftReference<byte[]>>();

	public void SetUrlImage(final String imageName, final int type,
			final ImageView iv, final boolean IsLoadNetImage) {
		// An empty name starts no task. A null name throws NullPointerException here.
		if (!imageName.equals("")) {
			class ImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {
				String imageName;
				int type;
				ImageView iv;
				boolean IsLoadNetImage;

				public ImageAsyncTask(String imageName, int type,
						ImageView iv, boolean IsLoadNetImage) {
					this.imageName = imageName;
					this.type = type;
					this.iv = iv;
					this.IsLoadNetImage = IsLoadNetImage;
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected Bitmap doInBackground(Void... params) {
					return getUrlImage(imageName, type, IsLoadNetImage);
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					super.onPostExecute(result);
					// A null result leaves the view showing whatever it already had. This happens,
					// for example, when no cached or downloaded image exists and the type has no
					// default.
					if (result != null) {
						try {
							iv.setImageBitmap(result);
						} catch (Exception e) {
						}
					}
				}
			}
			ImageAsyncTask at = new ImageAsyncTask(imageName, type, iv,
					IsLoadNetImage);
			at.execute();
		}
	}

	// 取资源默认图片

	private Bitmap GetDefaultImage(int defaultType) {
		Bitmap defaultBitmap = null;

		switch (defaultType) {
		case 1:
			defaultBitmap = this.mDefaultAvatarShuaige;// 男性默认头像
			break;
		case 2:
			defaultBitmap = this.mDefaultAvatarMeinv;// 女性默认头像

			break;
		case 3:
			defaultBitmap = this.mDefaultPhoto;// 无图片默认
			break;
		}
		return defaultBitmap;
	}

	public Bitmap getUrlImage(String imageName, int defaultType,
			boolean IsLoadNetImage) {
		Bitmap bitmap = null;
		// Because slashes are stripped from the key, "a/b.jpg" and "ab.jpg" share the key
		// "ab.jpg". A cache hit is returned even when IsLoadNetImage is false.
		if (mImageCache.containsKey(imageName.replace("/", ""))) {
			SoftReference<Bitmap> reference = mImageCache.get(imageName
					.replace("/", ""));
			bitmap = reference.get();
			// A cleared or recycled entry is removed, and the image is loaded again below.
			if ((bitmap == null)||(bitmap.isRecycled())) {
				mImageCache.remove(imageName.replace("/", ""));
			}else{
				return bitmap;
			}
		
		}
		// 是否加载网络图片
		if (!IsLoadNetImage) {
			// Default images are returned without being cached, so a later call with network
			// loading enabled still tries the download.
			bitmap = GetDefaultImage(defaultType);
		} else {
			// 图片从网上获得
			InputStream is = null;
			try {
				bitmap = null;
				is = HttpUtils.DoHttpGet(this, imageName);
				try {
					// An OutOfMemoryError while decoding leaves bitmap null. The check below then
					// turns it into an exception, so the caller gets the default image.
					bitmap = BitmapFactory.decodeStream(is);
				} catch (OutOfMemoryError e) {
				}
				if (bitmap == null) {
					throw new FileNotFoundException(imageName + "is not find");
				}
				mImageCache.put(imageName.replace("/", ""),
						new SoftReference<Bitmap>(bitmap));
			} catch (Exception e) {
				// Any failure, whether from the request, decoding or a missing image, yields the
				// default for defaultType. Nothing is cached in that case.
				bitmap = GetDefaultImage(defaultType);
			} finally {
				// Runs on both the success and the failure path, so the stream is closed either
				// way.
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException e) {
					}
				}
				
			}
		}

		return bitmap;
	}

	private static boolean isInsideFolder(File folder, File file) {
		try {
			// Canonical paths resolve "..". The trailing separator keeps a sibling such as
			// "obnetia2" from passing as inside "obnetia". An IOException counts as outside.
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public void SetUrlGif(final String imageName, final GifView gv) {

		if (!imageName.equals("")) {
			AsyncTask<Void, Void, byte[]> asy = new AsyncTask<Void, Void, byte[]>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected byte[] doInBackground(Void... params) {

					byte[] bytes = null;
					File path = Environment.getExternalStorageDirectory();
					// Without readable and writable external storage, the bytes come straight from
					// the network and are not saved.
					if (path == null || !FileUtils.isSdcardExist()
							|| !path.canWrite() || !path.canRead()) {
						// sdcard不存在,从网络获取图片流资源
						InputStream is = HttpUtils.DoHttpGet(
								BaseApplication.this, imageName);
						if (is == null) {
							return bytes;
						}
						try {
							bytes = FileUtils.readStream(is);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {// sdcard存在
						String FilePath = path.getPath();
						// The name is appended with no separator, so "/gif/a.gif" becomes
						// "<storage>/obnetia/gif/a.gif".
						FilePath += "/obnetia" + imageName;
						// A name such as "/../x.gif" resolves outside the folder. The task then
						// returns null, and the view shows the loading drawable.
						if (!isInsideFolder(new File(path, "obnetia"),
								new File(FilePath))) {
							return bytes;
						}
						// The parent directories are created first, so the later SaveFile call has
						// a place to write.
						FileUtils.createDirFile(FilePath.substring(0,
								FilePath.lastIndexOf("/")));
						// When a file already exists at this path it is read back and no request
						// is made.
						if (FileUtils.ExistsFile(FilePath)) {// 文件已经下载到指定路径
							bytes = FileUtils.ReadFile(FilePath);
						} else {
							InputStream is = HttpUtils.DoHttpGet(
									BaseApplication.this, imageName);
							if (is == null) {
								return bytes;
							} else {
								try {
									bytes = FileUtils.readStream(is);
									// The file is written only after the whole stream has been
									// read. If reading throws, bytes can stay null and nothing is
									// saved.
									FileUtils.SaveFile(FilePath, bytes);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					}

					return bytes;
				}

				@Override
				protected void onPostExecute(byte[] result) {

					// A null GifView does nothing. A null result shows the gifloading drawable
					// instead of a GIF.
					if (gv != null) {
						if (result != null) {
							try {
								gv.setGifImage(result);
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						} else {
							if (gv != null) {
								try {
									gv.setGifImage(R.drawable.gifloading);
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
						}
					}

				}

			};
			asy.execute();
		}

	}
}
