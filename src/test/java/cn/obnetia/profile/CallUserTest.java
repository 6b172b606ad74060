/*
 * Covers three ways a call from a profile ends. In the first, confirming CallUserDialog from the
 * bottom bar places the call on the stub server and starts CallSucessActivity, whose countdown is
 * run by advancing the paused main looper's clock. In the second, too little U币 for one unit of
 * the callee's charge starts ChargeActivity instead. In the third, a callee whose do-not-disturb
 * time is still ahead shows as 不可通话 and the call is refused with a toast.
 */
package cn.obnetia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.obnetia.R;
import cn.obnetia.activity.chargecenter.ChargeActivity;
import cn.obnetia.activity.usercenter.CallSucessActivity;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.dialog.CallUserDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.User;

/** Call a user from their profile: confirm, the server places the call, the waiting screen counts down. */
public class CallUserTest extends ProfileBase {

	@Test
	public void confirmedCallIsPlacedAndTheWaitingScreenCountsDown() throws Exception {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		// A charge of 2 against a balance of 10 leaves enough for the call to go through.
		her.userCharge = 2;
		me.accountBi = 10;
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);

		a.findViewById(R.id.otherprofile_bottom_layout_call).performClick();
		CallUserDialog dialog = latest(CallUserDialog.class);
		assertEquals("小美(" + her.liaoLiaoId + ")", text(dialog, R.id.dialog_calluser_htv_nike));
		confirm(dialog);

		assertEquals("呼叫成功，系统正在接通您与对方的电话！", latestToast());
		Store.Call call = server.callsOf(her.id).get(0);
		assertEquals(me.id, call.caller);
		// The one stored call is listed under both the callee's id and the caller's id.
		assertEquals(call, server.callsOf(me.id).get(0));
		Intent next = started(a, CallSucessActivity.class);

		ActivityController<CallSucessActivity> screen = Robolectric.buildActivity(CallSucessActivity.class, next).setup();
		CallSucessActivity waiting = screen.get();
		assertEquals("正在呼叫小美(" + her.liaoLiaoId + ")", text(waiting, R.id.callsucess_tv_nike));
		// After one second of looper time the label reads 29, so the countdown starts from 30 and
		// drops once a second; thirty more seconds take it to 0, with the failure toast and the
		// screen finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("29", text(waiting, R.id.callsucess_tv_time));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("0", text(waiting, R.id.callsucess_tv_time));
		assertEquals("呼叫失败，请重新发起呼叫", latestToast());
		assertTrue(waiting.isFinishing());

		// once the screen is gone, a later call's ringing no longer reaches it
		screen.destroy();
		shadowOf((TelephonyManager) waiting.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		// IsCallSuccess is private, so it is read through reflection with setAccessible(true). It
		// stays false after the ringing state that is set once the screen is destroyed.
		Field rang = CallSucessActivity.class.getDeclaredField("IsCallSuccess");
		rang.setAccessible(true);
		assertFalse(rang.getBoolean(waiting));
	}

	@Test
	public void tooFewUbiForAMinuteOpensCharge() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		// A balance of 4 is under the callee's charge of 5, so no call is stored.
		her.userCharge = 5;
		me.accountBi = 4;
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);

		menuCall(a);

		assertTrue(server.callsOf(her.id).isEmpty());
		assertEquals(ChargeActivity.class.getName(), started(a));
	}

	@Test
	public void calleeOnDoNotDisturbIsRefused() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		me.accountBi = 100;
		// Do-not-disturb runs for 3600000 ms, one hour past now, so it is still in force while the
		// test runs.
		her.dndUntil = System.currentTimeMillis() + 3600000;
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);
		assertEquals("不可通话", text(a, R.id.otherprofile_htv_UserState));

		menuCall(a);

		assertTrue(server.callsOf(her.id).isEmpty());
		assertEquals("对方设置了免打扰", latestToast());
		// started() returns "none" with the latest toast when nothing was started, so this checks
		// both that no screen opened and which toast was shown.
		assertEquals("none (toast: 对方设置了免打扰)", started(a));
	}

	/**
	 * Calls through the header menu's 立即呼叫 item instead of the bottom button, then confirms the
	 * dialog that opens.
	 */
	private void menuCall(OtherUserDataMainActivity a) {
		menu(a, "立即呼叫");
		confirm(latest(CallUserDialog.class));
	}
}
