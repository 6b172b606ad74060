// Stands in for the app's server, which can't be had here: the user's own state and settings, account and
// call statistics, call records.
package stubserver;

import java.util.List;

/** Settings actions: HandlerUserInfo userstate/UserChargeSet/call times/account/dianliao/call records, UserState.ashx. */
final class SettingsHandlers {
	private static final long HOUR = 3600 * 1000L;
	private final StubServer s;

	SettingsHandlers(StubServer s) {
		this.s = s;
	}

	String handle(String key, Req r) {
		String action = r.get("action");
		boolean state = key.startsWith("/Tools/UserState.ashx?") && action.matches("fangdian|miandarao|quxiaofangdian");
		if (!state && !(key.startsWith("/Tools/App/HandlerUserInfo.ashx?") && action.matches(
				"userstate|UserChargeSet|GetUserCallTime|SetUserCallTime|GetUserAccountInfo|GetDianliaoInfo|GetCallRecord")))
			return null;
		User u = r.user;
		if (u == null)
			return Req.notLoggedIn();
		switch (action) {
		case "fangdian":
			u.boostUntil = System.currentTimeMillis() + HOUR;
			u.dndUntil = 0;
			return Req.ok("放电成功");
		case "miandarao":
			u.dndUntil = System.currentTimeMillis() + 24 * HOUR;
			u.boostUntil = 0;
			return Req.ok("免打扰设置成功");
		case "quxiaofangdian":
			u.dndUntil = u.boostUntil = 0;
			return Req.ok("已取消");
		case "userstate":
			return new Req.Xml().result(200, "").content("UserFeed", u.mood, "UserCharge", u.userCharge,
					"UserCallState", s.callable(u) ? "0" : "1", "UserFangdianState",
					u.boosting() ? "1" : u.dnd() ? "2" : "0").toString();
		case "UserChargeSet":
			int charge = r.num("UserCharge", -1);
			if (charge < 0 || charge > 15)
				return Req.fail("收费标准不正确");
			u.userCharge = charge;
			return Req.ok("收费标准设置成功");
		case "GetUserCallTime":
			Req.Xml x = new Req.Xml().result(200, "");
			for (int i = 0; i < 7; i++)
				x.item("CallState_" + i, u.callTimes[i][0], "BeginTime_" + i, u.callTimes[i][1], "EndTime_" + i,
						u.callTimes[i][2]);
			return x.toString();
		case "SetUserCallTime": return setCallTime(u, r);
		case "GetUserAccountInfo":
			return new Req.Xml().result(200, "").content("AccountBi", u.accountBi, "AccountDou",
					String.format("%.2f", u.accountDou), "CanCallTimeLength", u.accountBi, "Charm", u.charm,
					"Integration", u.integration, "Grade", u.grade).toString();
		case "GetDianliaoInfo":
			return new Req.Xml().result(200, "").content(callStats(s, u.id)).toString();
		case "GetCallRecord": return callRecords(u, r);
		}
		return null;
	}

	/** 7 rows of CallState_n (0 any time, 1 never, 2 between BeginTime_n and EndTime_n, hours 0–24). */
	private String setCallTime(User u, Req r) {
		int[][] rows = new int[7][];
		for (int i = 0; i < 7; i++) {
			int st = r.num("CallState_" + i, -1), b = r.num("BeginTime_" + i, -1), e = r.num("EndTime_" + i, -1);
			if (st < 0 || st > 2 || b < 0 || b > 24 || e < 0 || e > 24)
				return Req.fail("通话时段设置不正确");
			if (st == 2 && b >= e)
				return Req.fail("结束时间必须晚于开始时间");
			rows[i] = new int[] { st, b, e };
		}
		u.callTimes = rows;
		return Req.ok("通话时段设置成功");
	}

	/** CallTimeLength, CallCount, CallHang30 (completed in under 30 s), CallBobble (not connected) of a user. */
	static Object[] callStats(Store s, int userId) {
		int seconds = 0, hang30 = 0, missed = 0;
		List<Store.Call> l = s.callsOf(userId);
		for (Store.Call c : l) {
			if (c.state.equals("正常")) {
				seconds += c.seconds;
				hang30 += c.seconds < 30 ? 1 : 0;
			} else
				missed++;
		}
		return new Object[] { "CallTimeLength", (seconds + 59) / 60 + "分钟", "CallCount", l.size(), "CallHang30",
				hang30 + "次", "CallBobble", missed + "次" };
	}

	private String callRecords(User u, Req r) {
		Req.Xml x = new Req.Xml().result(200, "");
		for (Store.Call c : Store.page(s.callsOf(u.id), r)) {
			boolean out = c.caller == u.id;
			User o = s.user(out ? c.callee : c.caller);
			x.item("CallRecordId", c.id, "CallUserId", o.id, "UserSex", o.sex, "Nick", o.nick, "LiaoLiaoId",
					o.liaoLiaoId, "AvatarFolder", o.avatar, "CallerType", out ? "呼叫" : "接听", "BeginTime", c.time,
					"BillingTimeLength", c.seconds / 60 + "分" + c.seconds % 60 + "秒", "CallsFee", out ? c.fee : 0,
					"CallsDou", out ? "0" : String.format("%.2f", c.dou), "CallState", c.state);
		}
		return x.toString();
	}
}
