// Stands in for the app's server, which can't be had here: one account in the replacement server's store.
package stubserver;

import java.util.ArrayList;
import java.util.List;

/** A user in the stub server's store; public mutable fields so the start and tests can set and check them. */
public class User {
	public int id;
	public String liaoLiaoId;
	public String phone;
	public String password;
	public String nick;
	/** 1 = 男, 2 = 女 */
	public int sex;
	public int age;
	/** yyyy-M-d, "" when unknown */
	public String birthday = "";
	public int cityId;
	public String cityName = "";
	/** image path served by GET, "" when none */
	public String avatar = "";
	/** U币 per minute, a 0–15 list position */
	public int userCharge;
	public String mood = "";
	/** U币 (paid balance) */
	public int accountBi;
	/** U豆 (earnings) */
	public double accountDou;
	public int charm;
	public int integration;
	public int grade;
	/** epoch millis: 放电 until / 免打扰 until (0 = off) */
	public long boostUntil, dndUntil;
	/** 7 rows (weekday, Monday first) of {CallState 0/1/2, BeginTime, EndTime} */
	public int[][] callTimes = new int[7][];
	public long created = System.currentTimeMillis();
	public String selfIntroduction = "", lookingFor = "", talkAbout = "", chartLanguage = "", income = "",
			emotional = "", profession = "", education = "";
	public int height, bodyWeight;
	/** the user's photos (uploaded avatars), newest first */
	public List<String> photos = new ArrayList<String>();

	public User() {
		for (int i = 0; i < 7; i++)
			callTimes[i] = new int[] { 0, 0, 24 };
	}

	public boolean boosting() {
		return boostUntil > System.currentTimeMillis();
	}

	public boolean dnd() {
		return dndUntil > System.currentTimeMillis();
	}
}
