// Stands in for the app's server, which can't be had here: one request's parameters, caller and XML reply.
package stubserver;

import java.util.Map;

/** A POST's merged query and body parameters, its caller (token or cookie), and the XML reply helpers. */
final class Req {
	final Map<String, String> p;
	/** userfile part: temp file path, or null */
	final String file;
	/** the caller's cookie session (may be null), and the user it or the token identifies (may be null) */
	Store.Session session;
	User user;
	/** set when this request made a new cookie session: sent as Set-Cookie */
	String newSid;

	Req(Map<String, String> p, String file) {
		this.p = p;
		this.file = file;
	}

	/** The trimmed parameter, "" when missing. */
	String get(String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	/** The untrimmed parameter (passwords), "" when missing. */
	String raw(String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	/** The parameter as an int, def when missing or not a number. */
	int num(String k, int def) {
		try {
			return Integer.parseInt(get(k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	boolean has(String k) {
		return p.containsKey(k);
	}

	int page() {
		return Math.max(1, num("page", 1));
	}

	int pageSize() {
		return Math.max(1, num("pagesize", 15));
	}

	/** Reply with only a result. */
	static String result(int type, String msg) {
		return new Xml().result(type, msg).toString();
	}

	static String ok(String msg) {
		return result(200, msg);
	}

	static String fail(String msg) {
		return result(1, msg);
	}

	static String notLoggedIn() {
		return result(0, "您还未登录或登录超时");
	}

	/** The XML reply: a tag_result, an optional tag_content and tag_listitem siblings, every value an attribute. */
	static final class Xml {
		private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");

		Xml result(int type, String msg) {
			return section("tag_result", "type", type, "msgbox", msg);
		}

		Xml content(Object... kv) {
			return section("tag_content", kv);
		}

		Xml item(Object... kv) {
			return section("tag_listitem", kv);
		}

		/** kv: name, value pairs; a null value leaves the key out; a nested Object[] is spliced in. */
		Xml section(String tag, Object... kv) {
			sb.append('<').append(tag);
			attrs(kv);
			sb.append("/>");
			return this;
		}

		private void attrs(Object[] kv) {
			for (int i = 0; i < kv.length; i++) {
				if (kv[i] instanceof Object[]) {
					attrs((Object[]) kv[i]);
					continue;
				}
				Object v = kv[++i];
				if (v != null)
					sb.append(' ').append(kv[i - 1]).append("=\"").append(esc(String.valueOf(v))).append('"');
			}
		}

		static String esc(String s) {
			StringBuilder b = new StringBuilder();
			for (char c : s.toCharArray()) {
				switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\n': b.append("&#10;"); break;
				case '\r': b.append("&#13;"); break;
				case '\t': b.append("&#9;"); break;
				default: b.append(c);
				}
			}
			return b.toString();
		}

		@Override
		public String toString() {
			return sb + "</root>";
		}
	}
}
