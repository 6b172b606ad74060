/*
 * Sends requests to HttpUrls.web_serverpath plus a path, carrying the app's cookie. DoHttpPost()
 * adds default fields, sends every field as a UTF-8 multipart part with an optional file, can save
 * the cookie the server sets, and returns the whole body already in memory, or null on any
 * failure. DoHttpGet() adds no fields and hands back the live response stream. The last two
 * helpers turn a stream into a String or a byte array.
 */
package cn.obnetia.util;

import cn.obnetia.BaseApplication;
import cn.obnetia.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * 将输入流转化成字符串
	 * 
	 * @param inputStream
	 * @param encode
	 * @return 读取失败时返回null
	 */
	public static String changeInputStream(InputStream inputStream, String encode) {
		// A null stream gives "", while a read failure gives null, so callers can tell the two
		// apart.
		String result = "";
		if (inputStream != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int len = 0;
			try {
				while ((len = inputStream.read(data)) != -1) {
					outputStream.write(data, 0, len);
				}
				// Decoded once at the end, so a multi-byte character split between two 1024-byte
				// reads still comes out whole.
				result = new String(outputStream.toByteArray(), encode);
			} catch (IOException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * 处理Post请求的参数 主要是添加了一写默认的参数
	 * 
	 * @param app
	 * @param parms
	 * 
	 * 
	 */
	private static Map<String, String> HandlerPostParms(BaseApplication app, Map<String, String> parms) {
		// Each default is added only when the caller left the key out, so a caller's own value
		// wins; a non-null map passed in is changed in place.
		if (parms == null) {
			parms = new HashMap<String, String>();
		}

		// 默认的移动端标记
		if (!parms.containsKey("resulttype")) {
			parms.put("resulttype", "xml");
		}

		// 版本号
		if (!parms.containsKey("versionCode")) {
			parms.put("versionCode", String.valueOf(app.getVersionCode()));
		}

		// 渠道ID
		if (!parms.containsKey("ChannelId")) {
			// The no-argument form, which gives "" until LoadChannelID(Context) has run.
			parms.put("ChannelId", FileUtils.LoadChannelID());
		}

		if (!parms.containsKey("AppKey")) {
			parms.put("AppKey", app.getResources().getString(R.string.app_key));
		}

		if (!parms.containsKey("CredentialsContent")) {
			parms.put("CredentialsContent", app.UserAuthCode);
		}

		return parms;
	}

	/**
	 * Post请求 发送参数和文件
	 * 
	 * @param path
	 *            让求接口地址
	 * @param parms
	 *            请求参数
	 * @param file
	 *            文件参数
	 */
	public static InputStream DoHttpPost(BaseApplication app, String path, Map<String, String> parms, File file) {
		// A file upload never saves the cookie.
		return DoHttpPost(app, path, parms, false, file);
	}

	/**
	 * Post请求 发送参数
	 * 
	 * @param path
	 *            让求接口地址
	 * @param parms
	 *            请求参数
	 * @param IsSaveCookie
	 *            是否保持Cookie
	 */
	public static InputStream DoHttpPost(BaseApplication app, String path, Map<String, String> parms,
			boolean IsSaveCookie) {
		return DoHttpPost(app, path, parms, IsSaveCookie, null);
	}

	/**
	 * Post请求
	 * 
	 * @param path
	 *            让求接口地址
	 * @param parms
	 *            请求参数
	 * @param IsSaveCookie
	 *            是否保持Cookie
	 * @param file
	 * 
	 */
	public static InputStream DoHttpPost(BaseApplication app, String path, Map<String, String> parms,
			boolean IsSaveCookie, File file) {
		// Stays null for a non-200 status and for any exception thrown while building, sending or
		// reading.
		InputStream inputStream = null;
		HttpClient httpClient = null;
		try {
			Map<String, String> map = HandlerPostParms(app, parms);

			ArrayList<NameValuePair> arrayLsit = new ArrayList<NameValuePair>();

			// Every field goes as a multipart text part even when there is no file, so the body is
			// always multipart/form-data.
			MultipartEntity mpEntity = new MultipartEntity();
			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					arrayLsit.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					mpEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("utf-8")));
				}
			}

			httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(HttpUrls.web_serverpath + path);
			// 处理Cookie
			httppost.setHeader("Cookie", app.getCookieString());

			httppost.setHeader("Accept-Language", "zh-cn");
			httppost.setHeader("User-Agent",
					"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0; KB974488)");

			// The file is sent under the field name "userfile".
			if (file != null) {
				ContentBody cbFile = new FileBody(file);
				mpEntity.addPart("userfile", cbFile);
			}
			httppost.setEntity(mpEntity);

			HttpResponse httpResponse = httpClient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				// 保存Cookie信息
				if (IsSaveCookie) {
					if (httpResponse.getFirstHeader("Set-Cookie") != null
							&& httpResponse.getFirstHeader("Set-Cookie").getValue() != null) {
						app.setCookieString(httpResponse.getFirstHeader("Set-Cookie").getValue());
					}
				}

				HttpEntity entity = httpResponse.getEntity();

				// 读完回应，连接随后关闭
				inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
			}
		} catch (Exception e) {
		} finally {
			// Runs on every path, so the connection is shut down whether or not the body was read.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return inputStream;
	}

	/**
	 * GET请求
	 * 
	 * @param path
	 *            让求接口地址
	 */
	public static InputStream DoHttpGet(BaseApplication app, String path) {
		InputStream inputStream = null;
		try {

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(HttpUrls.web_serverpath + path);
			httpget.setHeader("Content-Type", "application/x-www-form-urlencoded");

			// 处理Cookie
			httpget.setHeader("Cookie", app.getCookieString());

			httpget.setHeader("Accept-Language", "zh-cn");
			httpget.setHeader("User-Agent",
					"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0; KB974488)");

			HttpResponse httpResponse = httpClient.execute(httpget);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				HttpEntity entity = httpResponse.getEntity();

				// The entity's own stream, not a copy: the body comes off the connection as the
				// caller reads it.
				inputStream = entity.getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	// 将输入流转成byte[]
	public static byte[] getBytes(InputStream is) throws Exception {

		byte[] bytes = null;
		// One read can fill up to 1,024,000 bytes; each read is copied into a chunk of exactly its
		// length.
		byte[] buffer = new byte[1024 * 1000];
		int len;
		int size = 0;

		Collection<byte[]> chunks = new ArrayList<byte[]>();

		while ((len = is.read(buffer)) != -1) {
			if (len > 0) {
				byte[] chunk = new byte[len];
				System.arraycopy(buffer, 0, chunk, 0, len);
				chunks.add(chunk);
				size += chunk.length;
			}
		}

		// An empty stream gives null, not an empty array.
		if (size <= 0) {
			return null;
		}

		ByteArrayOutputStream bos = null;
		try {
			// Sized to the total, e.g. reads of 1000, 1000 and 500 bytes give size 2500 and one
			// 2500-byte array.
			bos = new ByteArrayOutputStream(size);
			Iterator<byte[]> itr = chunks.iterator();
			while (itr.hasNext()) {
				byte[] chunk = itr.next();
				bos.write(chunk);
			}
			bytes = bos.toByteArray();
		} finally {
			if (bos != null) {
				bos.close();
			}
		}
		return bytes;
	}
}
