// Stands in for the app's server, which can't be had here: user lists, profiles, dynamics, mailbox, relations,
// reports, likes, gifts and calls.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/** Social actions: UserList.ashx, HandlerUser dynamic/userinfo/gifts, HandlerUserInfo messages, CommondHandler.ashx. */
final class SocialHandlers {
	private final StubServer s;

	SocialHandlers(StubServer s) {
		this.s = s;
	}

	String handle(String key, Req r) {
		String action = r.get("action");
		if (key.startsWith("/Tools/App/UserList.ashx?"))
			return userList(action, r);
		switch (key) {
		case "/Tools/App/HandlerUser.ashx?dynamic": return dynamics(r);
		case "/Tools/App/HandlerUser.ashx?userinfo": return profile(r);
		case "/Tools/App/HandlerUser.ashx?giftlist": return giftList();
		case "/Tools/App/HandlerUser.ashx?usergiftlist": return giftRecords(r);
		}
		boolean command = key.startsWith("/Tools/CommondHandler.ashx?");
		if (!command && !key.equals("/Tools/App/HandlerUserInfo.ashx?MessagePage")
				&& !key.equals("/Tools/App/HandlerUserInfo.ashx?deletemessagecommond"))
			return null;
		if (r.user == null)
			return Req.notLoggedIn();
		if (action.equals("MessagePage"))
			return messages(r);
		if (action.equals("deletemessagecommond"))
			return deleteMessage(r);
		User me = r.user, t = s.user(r.num("UserId", 0));
		if (t == null || t == me)
			return Req.fail(t == null ? "用户不存在" : "不能对自己操作");
		switch (action) {
		case "SendMessage": return sendMessage(me, t, r.get("MessageContent"));
		case "AddAttention": return follow(me, t);
		case "RemoveAttention":
			Store.relate(s.follows, me.id, t.id, false);
			return Req.ok("取消关注成功");
		case "AddBlank":
			Store.relate(s.blacklist, me.id, t.id, true);
			return Req.ok("已加入黑名单");
		case "RemoveBlank":
			Store.relate(s.blacklist, me.id, t.id, false);
			return Req.ok("已移出黑名单");
		case "AddBlankAndReport": return report(me, t, r);
		case "ZanUser":
			if (!Store.relate(s.zans, me.id, t.id, true))
				return Req.fail("您已经赞过TA了");
			t.charm++;
			return Req.ok("赞成功");
		case "SendGift": return sendGift(me, t, r);
		case "CallUser": return call(me, t);
		}
		return Req.fail("未知操作");
	}

	/** Square: fangdian/youzhi/newuser + shuaige/meinv. Friends: guanzu/fensi/haoyou/blackname (login needed). */
	private String userList(String action, Req r) {
		User me = r.user;
		List<User> l = new ArrayList<User>();
		if (action.matches("guanzu|fensi|haoyou|blackname")) {
			if (me == null)
				return Req.notLoggedIn();
			for (User u : s.users.values()) {
				boolean iFollow = s.follows(me.id, u.id), followsMe = s.follows(u.id, me.id);
				if (action.equals("guanzu") ? iFollow : action.equals("fensi") ? followsMe
						: action.equals("haoyou") ? iFollow && followsMe : s.blacklisted(me.id, u.id))
					l.add(u);
			}
			Collections.reverse(l);
		} else {
			String type = action.replaceAll("(shuaige|meinv)$", "");
			int sex = action.endsWith("shuaige") ? 1 : action.endsWith("meinv") ? 2 : 0;
			if (sex == 0 || !type.matches("fangdian|youzhi|newuser"))
				return Req.fail("未知的列表类型");
			for (User u : s.users.values())
				if (u.sex == sex && u != me && (me == null || !s.blacklisted(me.id, u.id))
						&& (!type.equals("fangdian") || u.boosting()))
					l.add(u);
			Collections.sort(l, new Comparator<User>() {
				public int compare(User a, User b) {
					if (type.equals("fangdian"))
						return Long.compare(b.boostUntil, a.boostUntil);
					if (type.equals("youzhi") && (a.grade != b.grade || a.charm != b.charm))
						return a.grade != b.grade ? b.grade - a.grade : b.charm - a.charm;
					return a.created != b.created ? Long.compare(b.created, a.created) : b.id - a.id;
				}
			});
		}
		Req.Xml x = new Req.Xml().result(200, "");
		for (User u : Store.page(l, r))
			x.item(s.brief(u));
		return x.toString();
	}

	/** Newest first; one user's with UserId, else everyone's but those I blacklisted. */
	private String dynamics(Req r) {
		int only = r.num("UserId", 0);
		List<Store.Dynamic> l = new ArrayList<Store.Dynamic>();
		for (int i = s.dynamics.size() - 1; i >= 0; i--) {
			Store.Dynamic d = s.dynamics.get(i);
			if (only > 0 ? d.userId == only : r.user == null || !s.blacklisted(r.user.id, d.userId))
				l.add(d);
		}
		Req.Xml x = new Req.Xml().result(200, "");
		for (Store.Dynamic d : Store.page(l, r)) {
			User u = s.user(d.userId);
			x.item("UserId", u.id, "Nick", u.nick, "LiaoLiaoId", u.liaoLiaoId, "UserAge", u.age, "CityId", u.cityId,
					"CityName", u.cityName, "AvatarFolder", u.avatar, "UserSex", u.sex, "CommentCount", 0, "AddTime",
					d.time, "CommentUpdateTime", d.time, "UserDynamicId", d.id, "DynamicType", d.type,
					"DynamicContent", d.content, "OtherId", d.otherId, "DynamicImage", d.image);
		}
		return x.toString();
	}

	private static String clean(String s) {
		return s.replace(",", " ").replace(";", " ");
	}

	/** Another user's profile, relations seen from the caller, call statistics, last calls and gifts, photos. */
	private String profile(Req r) {
		User u = s.user(r.num("UserId", 0));
		if (u == null)
			return Req.fail("用户不存在");
		int me = r.user == null ? 0 : r.user.id, fans = 0;
		for (User x : s.users.values())
			fans += s.follows(x.id, u.id) ? 1 : 0;
		boolean att = s.follows(me, u.id), fan = s.follows(u.id, me);
		StringBuilder calls = new StringBuilder(), gifts = new StringBuilder();
		List<Store.Call> cl = s.callsOf(u.id);
		for (Store.Call c : cl.subList(0, Math.min(5, cl.size()))) {
			boolean out = c.caller == u.id;
			calls.append(out ? "呼叫 " : "接听 ").append(clean(s.user(out ? c.callee : c.caller).nick)).append(',')
					.append(c.time).append(';');
		}
		for (int i = s.giftRecords.size() - 1, n = 0; i >= 0 && n < 4; i--)
			if (s.giftRecords.get(i).receiver == u.id) {
				gifts.append(gift(s.giftRecords.get(i).giftId).pic).append(';');
				n++;
			}
		Req.Xml x = new Req.Xml().result(200, "").content("UserId", u.id, "IsFriend", att && fan ? 1 : 0, "IsBlank",
				s.blacklisted(me, u.id) ? 1 : 0, "IsFans", fan ? 1 : 0, "IsAttention", att ? 1 : 0, "FansCount", fans,
				"UserState", s.userState(u), "UserCharge", u.userCharge, SettingsHandlers.callStats(s, u.id),
				"LookingFor", u.lookingFor, "TalkAbout", u.talkAbout, "ChartLanguage", u.chartLanguage,
				"SelfIntroduction", u.selfIntroduction, "MoodContent", u.mood, "Height", u.height, "BodyWeight",
				u.bodyWeight, "Income", u.income, "Emotional", u.emotional, "Profession", u.profession, "Education",
				u.education, "Charm", u.charm, "Grade", u.grade, "VoiceIntroductionFileId", 0, "AvatarFolder",
				u.avatar, "AvatarFolderBig", u.avatar, "CallRecords", calls.toString(), "ReciveGifts",
				gifts.toString());
		for (String p : u.photos)
			x.item(photo(p));
		return x.toString();
	}

	/** A photo item; its size read from the stored image when it can be. */
	private Object[] photo(String path) {
		Integer w = null, h = null;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(s.files.get(path)));
			w = img.getWidth();
			h = img.getHeight();
		} catch (Exception e) {
		}
		return new Object[] { "Width", w, "Height", h, "ImgThumbnailUrl", path, "ImgUrl", path, "ImgThumbnailPath",
				"", "ImgPath", "", "Title", "" };
	}

	/** My mailbox, newest first: NewMessageCount is the unread count before this page, whose items are then read. */
	private String messages(Req r) {
		List<Store.Message> box = s.mailbox(r.user.id);
		int unread = 0;
		for (Store.Message m : box)
			unread += m.isRead == 0 ? 1 : 0;
		Req.Xml x = new Req.Xml().result(200, "").content("NewMessageCount", unread);
		for (Store.Message m : Store.page(box, r)) {
			User o = s.user(m.other);
			x.item(o == null ? new Object[] { "UserId", 0 }
					: new Object[] { "UserId", o.id, "Nick", o.nick, "LiaoLiaoId", o.liaoLiaoId, "UserAge", o.age,
							"CityId", o.cityId, "CityName", o.cityName, "UserCharge", o.userCharge, "AvatarFolder",
							o.avatar, "UserSex", o.sex, "UserState", s.userState(o), "Grade", o.grade },
					"SendTime", m.time, "MessageContent", m.content, "MessageType", m.type, "MessageId", m.id,
					"IsRead", m.isRead, "IsSend", m.isSend);
			m.isRead = 1;
		}
		return x.toString();
	}

	private String deleteMessage(Req r) {
		for (Store.Message m : s.messages)
			if (m.id == r.num("MessageId", 0) && m.owner == r.user.id) {
				s.messages.remove(m);
				return Req.ok("删除成功");
			}
		return Req.fail("消息不存在");
	}

	private String sendMessage(User me, User t, String text) {
		if (text.length() < 3 || text.length() > 140)
			return Req.fail("消息只能是3到140个字");
		if (s.blacklisted(t.id, me.id))
			return Req.fail("对方已将你加入黑名单");
		s.addMessage(me.id, t.id, 100, text, true);
		s.addMessage(t.id, me.id, 100, text, false);
		return Req.ok("发送成功");
	}

	/** Follows t; a new follow puts a type-2 request in t's mailbox, and answers t's own pending requests. */
	private String follow(User me, User t) {
		if (Store.relate(s.follows, me.id, t.id, true))
			s.addMessage(t.id, me.id, 2, me.nick + "关注了你", false);
		for (Store.Message m : new ArrayList<Store.Message>(s.messages))
			if (m.owner == me.id && m.other == t.id && m.type == 2)
				s.messages.remove(m);
		return Req.ok("关注成功");
	}

	private String report(User me, User t, Req r) {
		String title = r.get("ReportTitle"), text = r.get("ReportContent");
		if (title.isEmpty())
			return Req.fail("请选择举报原因");
		if (text.length() < 10 || text.length() > 140)
			return Req.fail("举报内容只能是10到140个字");
		Store.Report rep = new Store.Report();
		rep.id = s.nextId();
		rep.reporter = me.id;
		rep.target = t.id;
		rep.title = title;
		rep.content = text;
		rep.time = Store.now();
		s.reports.add(rep);
		Store.relate(s.blacklist, me.id, t.id, true);
		return Req.ok("举报成功，已将TA加入黑名单");
	}

	Store.Gift gift(int id) {
		for (Store.Gift g : s.gifts)
			if (g.id == id)
				return g;
		return null;
	}

	private static Object[] giftKeys(Store.Gift g) {
		return new Object[] { "GiftId", g.id, "GiftName", g.name, "GiftPic", g.pic, "GiftPrice", g.price, "GiftUdou",
				g.udou, "GiftDescription", g.description };
	}

	private String giftList() {
		Req.Xml x = new Req.Xml().result(200, "");
		for (Store.Gift g : s.gifts)
			x.item(giftKeys(g));
		return x.toString();
	}

	/** Gifts sent by GiftUserId or received by ReciveUserId, newest first, with the other party's fields. */
	private String giftRecords(Req r) {
		int giver = r.num("GiftUserId", 0), receiver = r.num("ReciveUserId", 0);
		if (giver <= 0 && receiver <= 0)
			return Req.fail("参数错误");
		List<Store.GiftRecord> l = new ArrayList<Store.GiftRecord>();
		for (int i = s.giftRecords.size() - 1; i >= 0; i--) {
			Store.GiftRecord g = s.giftRecords.get(i);
			if (giver > 0 ? g.giver == giver : g.receiver == receiver)
				l.add(g);
		}
		Req.Xml x = new Req.Xml().result(200, "");
		for (Store.GiftRecord g : Store.page(l, r)) {
			User o = s.user(giver > 0 ? g.receiver : g.giver);
			x.item("UserId", o.id, "Nick", o.nick, "UserSex", o.sex, "LiaoLiaoId", o.liaoLiaoId, "AvatarFolder",
					o.avatar, "GiftRecordId", g.id, "GiftUserId", g.giver, "ReciveUserId", g.receiver, "GiftCount",
					g.count, "GiftSpend", g.spend, "ReceiveAccount", g.receiveAccount, "GiftTime", g.time,
					giftKeys(gift(g.giftId)));
		}
		return x.toString();
	}

	/** Moves price×count U币 from me (state 2 when short) and GiftUdou×count U豆 (and charm) to t. */
	private String sendGift(User me, User t, Req r) {
		Store.Gift g = gift(r.num("GiftId", 0));
		int count = r.num("GiftCount", 1);
		if (g == null || count < 1)
			return Req.fail("礼物不存在");
		if (me.accountBi < g.price * count)
			return Req.result(2, "余额不足，请充值");
		Store.GiftRecord rec = new Store.GiftRecord();
		rec.id = s.nextId();
		rec.giftId = g.id;
		rec.giver = me.id;
		rec.receiver = t.id;
		rec.count = count;
		rec.spend = g.price * count;
		rec.receiveAccount = g.udou * count;
		rec.time = Store.now();
		s.giftRecords.add(rec);
		me.accountBi -= rec.spend;
		t.accountDou += rec.receiveAccount;
		t.charm += count;
		s.addMessage(t.id, me.id, 3, "送给你" + count + "个" + g.name, false);
		return Req.ok("赠送成功");
	}

	/** The telephony stand-in: applies the rules and records the call for both users (未接通 until completed). */
	private String call(User me, User t) {
		if (s.blacklisted(t.id, me.id))
			return Req.fail("对方已将你加入黑名单");
		if (t.dnd())
			return Req.fail("对方设置了免打扰");
		if (!s.callable(t))
			return Req.fail("对方当前不接听电话");
		if (me.accountBi < t.userCharge)
			return Req.result(2, "余额不足，请充值");
		Store.Call c = new Store.Call();
		c.id = s.nextId();
		c.caller = me.id;
		c.callee = t.id;
		c.time = Store.now();
		s.calls.add(c);
		return Req.ok("正在为您接通，请稍候");
	}
}
