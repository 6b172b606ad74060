// Stands in for the app's server, which can't be had here: the replacement server's in-memory state.
package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The stub server's state: users, relations, mailbox, dynamics, gifts, calls, money, sessions and pin codes. */
public class Store {

	/** One mailbox copy: owner's view of a message with the other party (0 = system). */
	public static class Message {
		public int id, owner, other, type, isSend, isRead;
		public String content, time;
	}

	/** A feed item: type 1 = text (mood), 3 = new avatar image. */
	public static class Dynamic {
		public int id, userId, type, otherId;
		public String content = "", image = "", time;
	}

	public static class Report {
		public int id, reporter, target;
		public String title, content, time;
	}

	public static class Gift {
		public int id, price;
		public double udou;
		public String name, pic, description;
	}

	public static class GiftRecord {
		public int id, giftId, giver, receiver, count, spend;
		public double receiveAccount;
		public String time;
	}

	/** One call, shown in both users' call records. state 未接通 until completed (正常). */
	public static class Call {
		public int id, caller, callee, seconds, fee;
		public double dou;
		public String time, state = "未接通";
	}

	/** type 支付宝 / 充值卡; state 处理中 / 未支付 / 成功. money in 元, bi = U币 credited. */
	public static class ChargeOrder {
		public int id, userId, money, bi, bossType = -1;
		public String type, state, time, cardNumber = "";
	}

	/** type 1 = 支付宝, 3 = 银行; money in U豆. */
	public static class Withdrawal {
		public int id, userId, type, money;
		public String gatherAccount, userName, withdrawName, time, state = "审核中";
	}

	/** A cookie session (SID): its user, and the find-password phone once its code is checked. */
	static class Session {
		String sid, phone;
		int userId;
		boolean verified;
	}

	/** An SMS code: purpose reg / findpwd / withdraw, bound to a phone and the cookie session or user. */
	static class Pin {
		String purpose, phone, code, sid;
		int userId;
		long until;
	}

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final List<Message> messages = new ArrayList<Message>();
	/** follower → followed ids */
	public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<Integer, Set<Integer>>();
	/** owner → blacklisted ids */
	public final Map<Integer, Set<Integer>> blacklist = new LinkedHashMap<Integer, Set<Integer>>();
	/** liker → liked ids (ZanUser, once per pair) */
	public final Map<Integer, Set<Integer>> zans = new LinkedHashMap<Integer, Set<Integer>>();
	public final List<Report> reports = new ArrayList<Report>();
	public final List<Dynamic> dynamics = new ArrayList<Dynamic>();
	public final List<Gift> gifts = new ArrayList<Gift>();
	public final List<GiftRecord> giftRecords = new ArrayList<GiftRecord>();
	public final List<Call> calls = new ArrayList<Call>();
	public final List<ChargeOrder> chargeOrders = new ArrayList<ChargeOrder>();
	public final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
	/** payout accounts verified by a withdrawal code: "userId|WithdrawType|GatherAccount|UserName" */
	public final Set<String> verifiedAccounts = new LinkedHashSet<String>();
	/** uploaded files by path (avatars) */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	/** checkandroidversion: below min → -200, below latest → -100 */
	public int latestVersionCode = 1, minVersionCode = 0;
	public String appUrl = "http://127.0.0.1/app.apk";

	final Map<String, Integer> tokens = new LinkedHashMap<String, Integer>();
	final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	final List<Pin> pins = new ArrayList<Pin>();
	final Random random = new Random();
	private int seq = 1;

	/** A new id for any record (ids are unique across kinds). */
	int nextId() {
		return seq++;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Puts a user in the store (new LiaoLiaoId, zero balances, always-callable call times). */
	public synchronized User addUser(String phone, String password, String nick, int sex, int age) {
		User u = new User();
		u.id = users.isEmpty() ? 1 : maxUserId() + 1;
		u.liaoLiaoId = String.valueOf(10000 + u.id);
		u.phone = phone;
		u.password = password;
		u.nick = nick;
		u.sex = sex;
		u.age = age;
		users.put(u.id, u);
		return u;
	}

	private int maxUserId() {
		int m = 0;
		for (int id : users.keySet())
			m = Math.max(m, id);
		return m;
	}

	public synchronized User user(int id) {
		return users.get(id);
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users.values())
			if (u.phone != null && u.phone.equals(phone))
				return u;
		return null;
	}

	User userByNick(String nick) {
		for (User u : users.values())
			if (u.nick != null && u.nick.equals(nick))
				return u;
		return null;
	}

	/** The SMS stand-in: the last code made for this phone (never sent in a reply), or null. */
	public synchronized String lastPinCode(String phone) {
		for (int i = pins.size() - 1; i >= 0; i--)
			if (pins.get(i).phone.equals(phone))
				return pins.get(i).code;
		return null;
	}

	public synchronized boolean follows(int follower, int followed) {
		Set<Integer> s = follows.get(follower);
		return s != null && s.contains(followed);
	}

	public synchronized boolean blacklisted(int owner, int target) {
		Set<Integer> s = blacklist.get(owner);
		return s != null && s.contains(target);
	}

	static boolean relate(Map<Integer, Set<Integer>> rel, int a, int b, boolean on) {
		Set<Integer> s = rel.get(a);
		if (s == null)
			rel.put(a, s = new LinkedHashSet<Integer>());
		return on ? s.add(b) : s.remove(b);
	}

	/** The messages in this user's mailbox, newest first. */
	public synchronized List<Message> mailbox(int owner) {
		List<Message> l = new ArrayList<Message>();
		for (int i = messages.size() - 1; i >= 0; i--)
			if (messages.get(i).owner == owner)
				l.add(messages.get(i));
		return l;
	}

	/** Puts one copy in owner's mailbox (other = the other party, 0 = system; sent = IsSend, and read). */
	public synchronized Message addMessage(int owner, int other, int type, String content, boolean sent) {
		Message m = new Message();
		m.id = nextId();
		m.owner = owner;
		m.other = other;
		m.type = type;
		m.content = content;
		m.time = now();
		m.isSend = sent ? 1 : 0;
		m.isRead = sent ? 1 : 0;
		messages.add(m);
		return m;
	}

	synchronized Dynamic addDynamic(int userId, int type, String content, String image) {
		Dynamic d = new Dynamic();
		d.id = nextId();
		d.userId = userId;
		d.type = type;
		d.content = content;
		d.image = image;
		d.time = now();
		dynamics.add(d);
		return d;
	}

	/** Dev hook: completes a placed call with the given length: the caller pays UserCharge per started minute, the callee gets half of it in U豆. */
	public synchronized void completeCall(Call c, int seconds) {
		User caller = users.get(c.caller), callee = users.get(c.callee);
		c.seconds = seconds;
		c.state = "正常";
		c.fee = Math.min(caller.accountBi, callee.userCharge * ((seconds + 59) / 60));
		c.dou = c.fee / 2.0;
		caller.accountBi -= c.fee;
		callee.accountDou += c.dou;
	}

	/** The calls this user placed or received, newest first. */
	public synchronized List<Call> callsOf(int userId) {
		List<Call> l = new ArrayList<Call>();
		for (int i = calls.size() - 1; i >= 0; i--)
			if (calls.get(i).caller == userId || calls.get(i).callee == userId)
				l.add(calls.get(i));
		return l;
	}

	/** UserState: 2 放电中, 1 在线 (callable now), 0 不可通话. */
	int userState(User u) {
		if (u.boosting())
			return 2;
		return callable(u) ? 1 : 0;
	}

	/** Callable now: not on 免打扰 and today's call-time row allows this hour (0 always, 1 never, 2 between Begin and End). */
	boolean callable(User u) {
		if (u.dnd())
			return false;
		Calendar c = Calendar.getInstance();
		int[] row = u.callTimes[(c.get(Calendar.DAY_OF_WEEK) + 5) % 7];
		int h = c.get(Calendar.HOUR_OF_DAY);
		return row[0] == 0 || row[0] == 2 && h >= row[1] && h < row[2];
	}

	String newPin(String purpose, String phone, String sid, int userId) {
		Pin p = new Pin();
		p.purpose = purpose;
		p.phone = phone;
		p.sid = sid;
		p.userId = userId;
		p.code = String.valueOf(100000 + random.nextInt(900000));
		p.until = System.currentTimeMillis() + 30 * 60 * 1000L;
		pins.add(p);
		return p.code;
	}

	/** The live pin made for this purpose and session (or user), or null. */
	Pin pin(String purpose, String sid, int userId) {
		for (int i = pins.size() - 1; i >= 0; i--) {
			Pin p = pins.get(i);
			if (p.purpose.equals(purpose) && (sid != null && sid.equals(p.sid) || userId > 0 && p.userId == userId))
				return p.until > System.currentTimeMillis() ? p : null;
		}
		return null;
	}

	/** The UserBrief keys of a user as list items and login content carry them. */
	Object[] brief(User u) {
		return new Object[] { "UserId", u.id, "Nick", u.nick, "LiaoLiaoId", u.liaoLiaoId, "UserAge", u.age, "CityId",
				u.cityId, "CityName", u.cityName, "UserCharge", u.userCharge, "AvatarFolder", u.avatar, "UserSex", u.sex,
				"UserState", userState(u), "Grade", u.grade, "sign", u.mood };
	}

	/** One page (1-based, page size from the query) of a list; past the end gives an empty list. */
	static <T> List<T> page(List<T> all, Req r) {
		int from = (r.page() - 1) * r.pageSize();
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + r.pageSize()));
	}

	/** Age in whole years from yyyy-M-d or yyyyMMdd, or -1 when the date can't be read. */
	static int age(String birthday) {
		try {
			String f = birthday.contains("-") ? "yyyy-M-d" : "yyyyMMdd";
			SimpleDateFormat df = new SimpleDateFormat(f);
			df.setLenient(false);
			Calendar b = Calendar.getInstance(), n = Calendar.getInstance();
			b.setTime(df.parse(birthday));
			int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR))
				age--;
			return age;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Stores an uploaded avatar file: see {@link #setAvatar(User, byte[])}. */
	String saveAvatar(User u, String tempFile) throws IOException {
		return setAvatar(u, Files.readAllBytes(Paths.get(tempFile)));
	}

	/** Stores an image as the user's new avatar under a new path (the app caches images by path), keeps it among
	 *  the user's photos and posts it as a type-3 dynamic. Returns the path, served by GET. */
	public synchronized String setAvatar(User u, byte[] image) {
		String path = "/upload/avatar/" + u.id + "_" + nextId() + ".jpg";
		files.put(path, image);
		u.avatar = path;
		u.photos.add(0, path);
		addDynamic(u.id, 3, u.nick + "更新了头像", path);
		return path;
	}

	/** Sets the user's mood and posts it as a text dynamic (what MoodSub does). */
	public synchronized Dynamic postMood(User u, String mood) {
		u.mood = mood;
		return addDynamic(u.id, 1, mood, "");
	}

	public synchronized void addFollow(int follower, int followed) {
		relate(follows, follower, followed, true);
	}

	public synchronized void addBlacklist(int owner, int target) {
		relate(blacklist, owner, target, true);
	}
}
