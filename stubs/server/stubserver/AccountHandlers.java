// Stands in for the app's server, which can't be had here: login, version check, registration, passwords,
// the own profile edit and the mood.
package stubserver;

import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;

/** Account actions: HandlerUser login/checkandroidversion, reg_mo.htm, findpwd.htm, HandlerUserInfo edit/password, Mood. */
final class AccountHandlers {
	private final StubServer s;

	AccountHandlers(StubServer s) {
		this.s = s;
	}

	String handle(String key, Req r) throws IOException {
		switch (key) {
		case "/Tools/App/HandlerUser.ashx?login": return login(r);
		case "/Tools/App/HandlerUser.ashx?checkandroidversion": return version(r);
		case "/reg_mo.htm?checkusernameandsendcode": return regSendCode(r);
		case "/reg_mo.htm?checkpincode": return regCheckCode(r);
		case "/reg_mo.htm?checkusernike": return checkNick(r);
		case "/reg_mo.htm?androidappreg": return register(r);
		case "/Security/findpwd.htm?sendapppincode": return findSendCode(r);
		case "/Security/findpwd.htm?checkpincode": return findCheckCode(r);
		case "/Security/findpwd.htm?changepwd": return findResetPwd(r);
		}
		if (key.startsWith("/Tools/App/HandlerUserInfo.ashx?") || key.startsWith("/center/Mood.htm?")) {
			String action = r.get("action");
			if (!action.matches("uploadavatar|changepwd|getedituserinfo|saveedituserinfo|MoodSub"))
				return null;
			if (r.user == null)
				return Req.notLoggedIn();
			switch (action) {
			case "uploadavatar": return uploadAvatar(r);
			case "changepwd": return changePwd(r);
			case "getedituserinfo": return getEdit(r);
			case "saveedituserinfo": return saveEdit(r);
			case "MoodSub": return mood(r);
			}
		}
		return null;
	}

	/** username is the phone or the LiaoLiaoId. */
	private String login(Req r) {
		if (r.num("versionCode", 0) < s.minVersionCode)
			return Req.result(-200, "您的优聊版本已经不能继续使用，请更新！");
		String name = r.get("username");
		User u = null;
		for (User x : s.users.values())
			if (name.length() > 0 && (name.equals(x.phone) || name.equals(x.liaoLiaoId)))
				u = x;
		if (u == null || !u.password.equals(r.raw("password")))
			return Req.fail("账号或密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		s.tokens.put(token, u.id);
		s.newSession(r, u.id);
		int unread = 0;
		for (Store.Message m : s.mailbox(u.id))
			unread += m.isRead == 0 ? 1 : 0;
		return new Req.Xml().result(200, "登录成功")
				.content(s.brief(u), "CredentialsContent", token, "NewMessageCount", unread).toString();
	}

	private String version(Req r) {
		int v = r.num("versionCode", 0);
		int state = v < s.minVersionCode ? -200 : v < s.latestVersionCode ? -100 : 200;
		Req.Xml x = new Req.Xml().result(state, state == 200 ? "已是最新版" : "发现新版本");
		return (state == 200 ? x : x.content("appurl", s.appUrl)).toString();
	}

	/** The session of this request, made (and sent as a cookie) when it has none. */
	private Store.Session session(Req r) {
		return r.session != null ? r.session : s.newSession(r, 0);
	}

	private String regSendCode(Req r) {
		String phone = r.get("PhoneNum");
		if (!phone.matches("1\\d{10}"))
			return Req.fail("电话格式不正确");
		if (s.userByPhone(phone) != null)
			return Req.fail("该手机号已注册");
		s.newPin("reg", phone, session(r).sid, 0);
		return Req.ok("验证码已发送");
	}

	private String regCheckCode(Req r) {
		Store.Pin p = r.session == null ? null : s.pin("reg", r.session.sid, 0);
		return p != null && p.code.equals(r.get("pincode")) ? Req.ok("") : Req.fail("验证码错误");
	}

	private String nickError(String nick, User self) {
		if (nick.length() < 3 || nick.length() > 6)
			return "昵称长度只能是3到6个字符";
		User other = s.userByNick(nick);
		return other != null && other != self ? "昵称已被使用" : null;
	}

	private String checkNick(Req r) {
		String err = nickError(r.get("Nick"), null);
		return err == null ? Req.ok("") : Req.fail(err);
	}

	private String register(Req r) {
		String phone = r.get("PhoneNum"), pwd = r.raw("Pwd"), nick = r.get("Nick");
		int sex = r.num("UserSex", 0), age = Store.age(r.get("birthday"));
		Store.Pin pin = null;
		for (Store.Pin p : s.pins)
			if (p.purpose.equals("reg") && p.phone.equals(phone) && p.until > System.currentTimeMillis())
				pin = p;
		String err = !phone.matches("1\\d{10}") ? "电话格式不正确"
				: s.userByPhone(phone) != null ? "该手机号已注册"
				: pin == null || !pin.code.equals(r.get("pincode")) ? "验证码错误"
				: pwd.length() < 6 ? "密码不能少于6位" : nickError(nick, null);
		if (err == null && (sex != 1 && sex != 2))
			err = "请选择性别";
		if (err == null && (age < 12 || age > 100))
			err = "年龄必须在12-100岁之间";
		if (err != null)
			return Req.fail(err);
		s.pins.remove(pin);
		User u = s.addUser(phone, pwd, nick, sex, age);
		u.birthday = r.get("birthday");
		if (r.session != null)
			r.session.userId = u.id;
		else
			s.newSession(r, u.id);
		return Req.ok("注册成功");
	}

	private String uploadAvatar(Req r) throws IOException {
		if (r.file == null)
			return Req.fail("请选择头像");
		return new Req.Xml().result(200, "上传成功").content("AvatarFolder", s.saveAvatar(r.user, r.file)).toString();
	}

	private String findSendCode(Req r) {
		String phone = r.get("PhoneNum");
		if (!phone.matches("1\\d{10}"))
			return Req.fail("电话格式不正确");
		if (s.userByPhone(phone) == null)
			return Req.fail("该手机号未注册");
		Store.Session ss = session(r);
		ss.phone = phone;
		ss.verified = false;
		s.newPin("findpwd", phone, ss.sid, 0);
		return Req.ok("验证码发送成功");
	}

	private String findCheckCode(Req r) {
		Store.Pin p = r.session == null ? null : s.pin("findpwd", r.session.sid, 0);
		if (p == null || !p.code.equals(r.get("pincode")) || !p.phone.equals(r.session.phone))
			return Req.fail("验证码错误或已过期");
		r.session.verified = true;
		return Req.ok("");
	}

	private String findResetPwd(Req r) {
		if (r.session == null || !r.session.verified)
			return Req.fail("请先验证手机号码");
		String pwd = r.raw("UserPwd");
		if (pwd.length() < 6)
			return Req.fail("密码不能少于6位");
		s.userByPhone(r.session.phone).password = pwd;
		r.session.verified = false;
		for (Iterator<Store.Pin> it = s.pins.iterator(); it.hasNext();)
			if (it.next().phone.equals(r.session.phone))
				it.remove();
		return Req.ok("密码重置成功");
	}

	private String changePwd(Req r) {
		String old = r.raw("UserPwdOld"), pwd = r.raw("UserPwd");
		if (!r.user.password.equals(old))
			return Req.fail("原密码不正确");
		if (pwd.length() < 6)
			return Req.fail("新密码不能少于6位");
		r.user.password = pwd;
		return Req.ok("密码修改成功");
	}

	private static String opt(String v) {
		return v == null || v.isEmpty() ? null : v;
	}

	private static Integer opt(int v) {
		return v > 0 ? v : null;
	}

	private String getEdit(Req r) {
		User u = r.user;
		return new Req.Xml().result(200, "").content("Avatar", opt(u.avatar), "Nick", u.nick, "Birthday",
				opt(u.birthday), "SelfIntroduction", opt(u.selfIntroduction), "Height", opt(u.height), "BodyWeight",
				opt(u.bodyWeight), "Education", opt(u.education), "Income", opt(u.income), "Profession",
				opt(u.profession), "Emotional", opt(u.emotional), "ChartLanguage", opt(u.chartLanguage), "TalkAbout",
				opt(u.talkAbout), "LookingFor", opt(u.lookingFor)).toString();
	}

	/** Validates every given key first, then stores them all (and the avatar file when one came). */
	private String saveEdit(Req r) throws IOException {
		User u = r.user;
		String err = r.has("Nick") ? nickError(r.get("Nick"), u) : null;
		int age = r.has("Birthday") ? Store.age(r.get("Birthday")) : u.age;
		int height = r.has("Height") ? r.num("Height", -1) : u.height;
		int weight = r.has("BodyWeight") ? r.num("BodyWeight", -1) : u.bodyWeight;
		if (err == null && r.has("Birthday") && (age < 12 || age > 100))
			err = "年龄必须在12-100岁之间";
		if (err == null && r.has("Height") && (height < 100 || height > 230))
			err = "您输入的身高不正确";
		if (err == null && r.has("BodyWeight") && (weight < 30 || weight > 100))
			err = "您输入的体重不正确";
		if (err == null && r.get("SelfIntroduction").length() > 140)
			err = "个人介绍不能超过140个字";
		if (err != null)
			return Req.fail(err);
		if (r.has("Nick"))
			u.nick = r.get("Nick");
		if (r.has("Birthday"))
			u.birthday = r.get("Birthday");
		u.age = age;
		u.height = height;
		u.bodyWeight = weight;
		if (r.has("SelfIntroduction"))
			u.selfIntroduction = r.get("SelfIntroduction");
		if (r.has("Education"))
			u.education = r.get("Education");
		if (r.has("Income"))
			u.income = r.get("Income");
		if (r.has("Profession"))
			u.profession = r.get("Profession");
		if (r.has("Emotional"))
			u.emotional = r.get("Emotional");
		if (r.has("ChartLanguage"))
			u.chartLanguage = r.get("ChartLanguage");
		if (r.has("TalkAbout"))
			u.talkAbout = r.get("TalkAbout");
		if (r.has("LookingFor"))
			u.lookingFor = r.get("LookingFor");
		if (r.file != null)
			s.saveAvatar(u, r.file);
		return new Req.Xml().result(200, "保存成功")
				.content("Nick", u.nick, "AvatarFolder", u.avatar, "UserAge", u.age).toString();
	}

	private String mood(Req r) {
		String mood = r.get("MoodContent");
		if (mood.length() < 3 || mood.length() > 140)
			return Req.fail("心情只能是3到140个字");
		s.postMood(r.user, mood);
		return Req.ok("发布成功");
	}
}
