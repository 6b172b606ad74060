/*
 * Walks the registration ViewFlipper against the stub server, then checks what the server stored
 * and how the app logs in afterwards. The displayed flipper child is the step index, read by
 * step(). nextAndWait taps 下一步 and polls until the expected child shows, because the server round
 * trip behind a step may end after the click returns. Fresh phone numbers keep tests apart on the
 * server's user list. Refusal tests assert both the message shown and that the step did not move.
 */
package cn.obnetia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ViewFlipper;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.WelcomeActivity;
import cn.obnetia.activity.WelcomeLoginActivity;
import cn.obnetia.activity.register.RegisterActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.User;

/** 注册 on the welcome screen, six steps, then the new account logs in. */
public class RegisterTest extends AppTest {
	/**
	 * Per-run counter mixed into freshPhone, so numbers made within one run differ.
	 */
	private static final AtomicInteger phones = new AtomicInteger();

	@Test
	public void newUserRegistersWithAPhotoAndIsLoggedIn() throws Exception {
		// at a new start, a saved account whose auto-login is now refused: the app still sends its token
		User old = newUser("老账号", 1);
		loginAs(old);
		app().setUserIsLogin(false);
		// The password changes only on the server, so the credentials the app saved no longer
		// match.
		old.password = "changed1";
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		settle();
		WelcomeLoginActivity welcome = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
		welcome.findViewById(R.id.btn_register).performClick();
		// Registration is started for result; its result is handed back to the welcome screen
		// further down.
		ShadowActivity.IntentForResult register = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, register.intent).setup().get();
		String phone = freshPhone();

		toBaseInfo(reg, phone, "mypass12");
		type(reg, R.id.reg_baseinfo_et_name, "新来的");
		reg.findViewById(R.id.reg_baseinfo_rb_female).performClick();
		// The sex choice raises a warning dialog that must be confirmed before 下一步 works; tap
		// climbs from the 确认 text to the clickable parent.
		Screens.tap(Screens.dialogSaying("注册成功后性别将不可更改").getWindow().getDecorView(), "确认");
		nextAndWait(reg, 4);
		((DatePicker) reg.findViewById(R.id.reg_birthday_dp_birthday)).updateDate(1996, 4, 20);
		nextAndWait(reg, 5);

		choosePhoto(reg);
		reg.findViewById(R.id.reg_btn_next).performClick();
		// The last 下一步 uploads the account and the photo, and the screen finishes only when that
		// is done.
		waitUntil(() -> reg.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

		User user = server.userByPhone(phone);
		assertEquals("新来的", user.nick);
		// The female radio button is stored as sex 2.
		assertEquals(2, user.sex);
		assertEquals("1996-5-20", user.birthday);
		// The avatar path is relative to the server URL, and the file behind it must have at least
		// one byte.
		assertTrue(readAll(new URL(server.url() + user.avatar).openStream()) > 0);
		// The old account still has no avatar, so the photo went to the new user and not to the
		// account whose token was still being sent.
		assertEquals("", old.avatar);

		// WelcomeLoginActivity keeps the phone and password, and the start logs the new user in
		shadowOf(welcome).receiveResult(register.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
		SharedPreferences prefs = app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		assertEquals(phone, prefs.getString("UserName", null));
		assertEquals("mypass12", prefs.getString("Pwd", null));
		Intent start = started(welcome, WelcomeActivity.class);
		Robolectric.buildActivity(WelcomeActivity.class, start).setup();
		// The login runs in the background; the nickname check is only meaningful once the login
		// flag is set.
		waitUntil(() -> app().getUserIsLogin());
		assertEquals("新来的", app().getSelfUserInfo().getNick());
	}

	@Test
	public void photoThatCannotBeSavedLeavesTheAccountRegistered() throws Exception {
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = freshPhone();
		toBaseInfo(reg, phone, "mypass12");
		type(reg, R.id.reg_baseinfo_et_name, "存不下");
		reg.findViewById(R.id.reg_baseinfo_rb_male).performClick();
		Screens.tap(Screens.dialogSaying("注册成功后性别将不可更改").getWindow().getDecorView(), "确认");
		nextAndWait(reg, 4);
		nextAndWait(reg, 5);
		choosePhoto(reg);
		// the photo folder's name is taken by a file, so the avatar can't be written
		File photos = new File(Environment.getExternalStorageDirectory(), "obnetia/photo");
		// The parent folder is made first so createNewFile can succeed; asserting true proves the
		// path was not already a folder.
		photos.getParentFile().mkdirs();
		assertTrue(photos.createNewFile());

		reg.findViewById(R.id.reg_btn_next).performClick();
		waitUntil(() -> reg.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		// The account exists and the call still returned RESULT_OK, only without an avatar.
		assertEquals("", server.userByPhone(phone).avatar);
	}

	@Test
	public void nicknameShorterThanThreeIsRefused() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		toBaseInfo(reg, freshPhone(), "mypass12");
		// 小王 is two characters, under the minimum of three, so the screen stays on the nickname
		// step, index 3.
		type(reg, R.id.reg_baseinfo_et_name, "小王");
		reg.findViewById(R.id.reg_baseinfo_rb_male).performClick();
		reg.findViewById(R.id.reg_btn_next).performClick();
		settle();
		assertEquals("昵称长度只能是3到6个字符", latestToast());
		assertEquals(3, step(reg));
	}

	@Test
	public void nicknameInUseIsRefusedByTheServer() {
		User taken = newUser("占了名", 1);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		toBaseInfo(reg, freshPhone(), "mypass12");
		type(reg, R.id.reg_baseinfo_et_name, taken.nick);
		reg.findViewById(R.id.reg_baseinfo_rb_male).performClick();
		reg.findViewById(R.id.reg_btn_next).performClick();
		settle();
		// A nickname already in use comes back from the server as a dialog, not a toast.
		assertNotNull(Screens.dialogSaying("昵称已被使用"));
		assertEquals(3, step(reg));
	}

	@Test
	public void wrongVerifyCodeIsRefused() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = freshPhone();
		type(reg, R.id.reg_phone_et_phone, phone);
		nextAndWait(reg, 1);
		// Appending 9 guarantees a code different from the one the server sent.
		type(reg, R.id.reg_verify_et_verifycode, server.lastPinCode(phone) + "9");
		reg.findViewById(R.id.reg_btn_next).performClick();
		settle();
		assertEquals("验证码错误", latestToast());
		assertEquals(1, step(reg));
	}

	@Test
	public void registeredPhoneGetsNoCode() {
		User user = newUser("已注册", 2);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.reg_phone_et_phone, user.phone);
		reg.findViewById(R.id.reg_btn_next).performClick();
		settle();
		assertEquals("该手机号已注册", latestToast());
		assertEquals(0, step(reg));
		// The server made no code at all for a number it already knows.
		assertNull(server.lastPinCode(user.phone));
	}

	@Test
	public void previousAndBackStepBackThenClose() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = freshPhone();
		type(reg, R.id.reg_phone_et_phone, phone);
		nextAndWait(reg, 1);
		type(reg, R.id.reg_verify_et_verifycode, server.lastPinCode(phone));
		nextAndWait(reg, 2);

		// 上一步 and the back key each go back exactly one step.
		reg.findViewById(R.id.reg_btn_previous).performClick();
		assertEquals(1, step(reg));
		reg.onBackPressed();
		assertEquals(0, step(reg));
		assertEquals(phone, ((EditText) reg.findViewById(R.id.reg_phone_et_phone)).getText().toString());
		// the phone was accepted and not changed: 下一步 moves on without asking for a new code
		String code = server.lastPinCode(phone);
		reg.findViewById(R.id.reg_btn_next).performClick();
		assertEquals(1, step(reg));
		// An unchanged code proves that no second request was sent.
		assertEquals(code, server.lastPinCode(phone));
		reg.onBackPressed();
		// Back on step 1 only goes back a step; back on step 0 closes the screen.
		assertFalse(reg.isFinishing());
		reg.onBackPressed();
		assertTrue(reg.isFinishing());
	}

	/** 相册 → a picked image → cropped → shown as the avatar. */
	private static void choosePhoto(RegisterActivity reg) {
		// External storage is set as mounted before the chooser opens; the next test also writes
		// into it afterwards.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		reg.findViewById(R.id.reg_photo_layout_selectphoto).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Answering the pick must trigger a second for-result start, the crop, which is answered
		// with a 200×200 opaque bitmap in the "data" extra.
		ShadowActivity.IntentForResult crop = shadowOf(reg).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		shadowOf(reg).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/** Phone, code and password steps, ending on the nickname and sex step. */
	private void toBaseInfo(RegisterActivity reg, String phone, String pwd) {
		type(reg, R.id.reg_phone_et_phone, phone);
		nextAndWait(reg, 1);
		type(reg, R.id.reg_verify_et_verifycode, server.lastPinCode(phone));
		nextAndWait(reg, 2);
		type(reg, R.id.reg_setpwd_et_pwd, pwd);
		type(reg, R.id.reg_setpwd_et_repwd, pwd);
		nextAndWait(reg, 3);
	}

	private void nextAndWait(final RegisterActivity reg, final int step) {
		reg.findViewById(R.id.reg_btn_next).performClick();
		waitUntil(() -> step(reg) == step);
	}

	private static int step(RegisterActivity reg) {
		return ((ViewFlipper) reg.findViewById(R.id.reg_vf_viewflipper)).getDisplayedChild();
	}

	private static String freshPhone() {
		// Formats 136 plus eight digits: counter 1 with nanoTime ending in 0042 gives 1 + 42000 =
		// 42001, so 13600042001. The time part varies the number across runs, and the counter
		// varies it within a run.
		return String.format("136%08d", phones.incrementAndGet() + 1000 * (int) (System.nanoTime() % 10000));
	}

	/**
	 * Counts the bytes up to end of stream, then closes the stream.
	 */
	private static int readAll(InputStream in) throws Exception {
		int n = 0;
		while (in.read() != -1) {
			n++;
		}
		in.close();
		return n;
	}
}
