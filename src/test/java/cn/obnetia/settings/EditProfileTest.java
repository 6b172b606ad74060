/*
 * Tests editing my own profile and my avatar. Text fields are changed through the screen's dialogs
 * and saved with the header's right button, then handed back to the 我 tab or read again on a fresh
 * screen. Avatar tests drive the photo screen by feeding it pick, camera and crop results through
 * Robolectric: request code 0 for picking, 1 for the camera and 2 for cropping. Other tests cover
 * refused input, missing storage, saving with nothing changed and leaving with unsaved changes.
 */
package cn.obnetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.UserSettingActivity;
import cn.obnetia.activity.usercenter.EditUserDataActivity;
import cn.obnetia.activity.usercenter.EditUserDataPhotoActivity;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.User;

/** Editing my profile (我 → header) and its avatar. */
public class EditProfileTest extends SettingsCase {

	@Test
	public void editedFieldsAreSavedAndShownNextTime() {
		User me = newUser("旧名字", 1);
		UserSettingActivity settings = openSettings(me);
		// Tapping the header opens the edit screen for a result, which giveResult later hands
		// back.
		click(settings, R.id.userlayout_header);
		ShadowActivity.IntentForResult request = request(settings);
		EditUserDataActivity edit = nextForResult(request, EditUserDataActivity.class);
		assertEquals("旧名字", text(edit, R.id.edit_userprofile_htv_nike));

		click(edit, R.id.edit_userprofile_layout_nike);
		enterInDialog("新名字啊");
		click(edit, R.id.edit_userprofile_layout_height);
		enterInDialog("175");
		click(edit, R.id.edit_userprofile_layout_education);
		// Picks the fifth education entry; the expected value is read from the same array
		// resource, so the test does not depend on its wording.
		pickItem(4);
		type(edit, R.id.edit_userprofile_et_sign, "喜欢唱歌");
		// The header's right image button is the save action.
		click(edit, R.id.header_ib_right_imagebutton);

		assertEquals("用户资料保存成功", latestToast());
		assertTrue(edit.isFinishing());
		assertEquals("新名字啊", me.nick);
		assertEquals(175, me.height);
		assertEquals(edit.getResources().getStringArray(R.array.education_items)[4], me.education);
		assertEquals("喜欢唱歌", me.selfIntroduction);
		// no new avatar, so no photo file is left behind
		String[] left = new File(Environment.getExternalStorageDirectory(), "obnetia/photo").list();
		// File.list returns null when the directory does not exist, so a null and an empty list
		// both count as nothing left.
		assertTrue(left == null || left.length == 0);
		giveResult(settings, request, edit);
		// Once the result is handed back, the 我 tab shows the new nickname.
		assertEquals("新名字啊(ID:" + me.liaoLiaoId + ")", text(settings, R.id.userlayout_info_nike));

		// A fresh edit screen shows the saved values, so they were stored and not only kept in the
		// first screen.
		EditUserDataActivity again = show(EditUserDataActivity.class);
		assertEquals("175CM", text(again, R.id.edit_userprofile_htv_height));
		assertEquals(me.education, text(again, R.id.edit_userprofile_htv_education));
		assertEquals("喜欢唱歌", text(again, R.id.edit_userprofile_et_sign));
	}

	@Test
	public void aHeightOutsideTheRangeIsRefused() {
		User me = newUser("矮个子", 2);
		loginAs(me);
		EditUserDataActivity edit = show(EditUserDataActivity.class);

		click(edit, R.id.edit_userprofile_layout_height);
		// 99 is rejected: the dialog stays open and the height keeps its starting 0.
		enterInDialog("99");

		assertEquals("您输入的身高不正确", latestToast());
		assertTrue(shownDialog().isShowing());
		assertEquals(0, me.height);
	}

	@Test
	public void aPickedAndCroppedPictureBecomesMyAvatar() throws Exception {
		// Mounted storage lets a picked picture go on to cropping; the next test removes it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		User me = newUser("换头像", 1);
		loginAs(me);
		EditUserDataActivity edit = show(EditUserDataActivity.class);
		click(edit, R.id.edit_userprofile_layout_avatar);
		ShadowActivity.IntentForResult toPhoto = request(edit);
		EditUserDataPhotoActivity photo = nextForResult(toPhoto, EditUserDataPhotoActivity.class);

		click(photo, R.id.edit_userprofile_editphoto_layout_selectphoto);
		ShadowActivity.IntentForResult pick = request(photo);
		assertEquals(0, pick.requestCode);
		// The picked picture comes back as a content URI in the result's data.
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		settle();
		ShadowActivity.IntentForResult crop = request(photo);
		assertEquals(2, crop.requestCode);
		Bitmap cropped = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		// The crop result carries the cropped bitmap in its "data" extra.
		shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		settle();
		click(photo, R.id.edit_userprofile_editphoto_btn_ok);
		assertTrue(photo.isFinishing());
		// The photo screen returns the new avatar in its "UserPhoto" extra.
		assertNotNull(shadowOf(photo).getResultIntent().getParcelableExtra("UserPhoto"));

		giveResult(edit, toPhoto, photo);
		click(edit, R.id.header_ib_right_imagebutton);

		assertEquals("用户资料保存成功", latestToast());
		// After saving, the avatar path is set, the server holds a file under that key, and the
		// app's own user info uses the same path.
		assertFalse(me.avatar.isEmpty());
		assertTrue(server.files.containsKey(me.avatar));
		assertEquals(me.avatar, app().getSelfUserInfo().getAvatarFolder());
	}

	@Test
	public void withoutAnSdCardAPickedPictureIsNotCropped() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		loginAs(newUser("无存储卡", 2));
		EditUserDataPhotoActivity photo = show(EditUserDataPhotoActivity.class);

		click(photo, R.id.edit_userprofile_editphoto_layout_selectphoto);
		ShadowActivity.IntentForResult pick = request(photo);
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		settle();

		assertEquals("SD卡不可用,请检查", latestToast());
		// No crop request follows the pick when storage is missing.
		assertEquals(null, shadowOf(photo).getNextStartedActivityForResult());
	}

	@Test
	public void aShotPictureGoesToCroppingFromItsFile() {
		User me = newUser("拍照片", 2);
		loginAs(me);
		EditUserDataPhotoActivity photo = show(EditUserDataPhotoActivity.class);

		click(photo, R.id.edit_userprofile_editphoto_layout_takepicture);
		ShadowActivity.IntentForResult shoot = request(photo);
		assertEquals(1, shoot.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
		// The camera result has no data intent, yet a crop request (code 2) still follows.
		shadowOf(photo).receiveResult(shoot.intent, Activity.RESULT_OK, null);
		settle();

		assertEquals(2, request(photo).requestCode);
	}

	@Test
	public void withNothingChangedSavingJustCloses() {
		User me = newUser("不改了", 1);
		me.selfIntroduction = "老样子";
		loginAs(me);
		EditUserDataActivity edit = show(EditUserDataActivity.class);

		click(edit, R.id.header_ib_right_imagebutton);

		assertTrue(edit.isFinishing());
		assertEquals(null, latestToast());
		// Saving with nothing changed finishes without a toast and with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
	}

	@Test
	public void backAfterEditingOnlyTheSelfIntroductionOffersToSaveIt() {
		User me = newUser("改签名", 1);
		me.selfIntroduction = "老样子";
		loginAs(me);
		EditUserDataActivity edit = show(EditUserDataActivity.class);
		type(edit, R.id.edit_userprofile_et_sign, "新签名");

		// Back with an unsaved change asks first; confirming saves and then closes.
		edit.onBackPressed();
		assertFalse(edit.isFinishing());
		assertEquals("您的个人资料已经修改，退出前要保存吗?", dialogMessage());
		confirm(shownDialog());
		assertTrue(edit.isFinishing());
		assertEquals("新签名", me.selfIntroduction);
	}

	@Test
	public void aPickedBirthdayGivesMyNewAge() {
		User me = newUser("过生日", 2);
		loginAs(me);
		EditUserDataActivity edit = show(EditUserDataActivity.class);

		click(edit, R.id.edit_userprofile_layout_birthday);
		DatePickerDialog picker = (DatePickerDialog) shownDialog();
		// DatePicker months count from 0, so 2 means March and the screen shows 1990-3-5.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("1990-3-5", text(edit, R.id.edit_userprofile_htv_birthday));
		click(edit, R.id.header_ib_right_imagebutton);

		assertEquals("1990-3-5", me.birthday);
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
		// Either age is accepted, because it is one less until the birthday has passed in the
		// current year.
		assertTrue(me.age == age || me.age == age - 1);
		assertEquals(me.age, app().getSelfUserInfo().getUserAge());
	}
}
