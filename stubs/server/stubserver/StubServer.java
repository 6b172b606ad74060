// Stands in for the app's server, which can't be had here: a small replacement written from the app's callers
// (HttpUrls, HttpUtils, XmlResolveUtils, CommondDialog, the activities). It listens on 127.0.0.1 (a free port),
// keeps its state in memory, answers every POST by path + action with HTTP 200 and an XML reply, and serves
// images, gift GIFs and the two help pages by GET.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/** The replacement server: start it with {@code new StubServer()}, point HttpUrls.web_serverpath at {@link #url()}. */
public class StubServer extends Store {
	private static final Pattern SID = Pattern.compile("SID=([^;,\\s]+)");
	private final NanoHTTPD http;
	private final AccountHandlers account = new AccountHandlers(this);
	private final SocialHandlers social = new SocialHandlers(this);
	private final SettingsHandlers settings = new SettingsHandlers(this);
	private final MoneyHandlers money = new MoneyHandlers(this);

	/** Starts the server on 127.0.0.1 at a free port, with the gift catalogue loaded. */
	public StubServer() throws IOException {
		loadGifts();
		http = new NanoHTTPD("127.0.0.1", 0) {
			@Override
			public Response serve(IHTTPSession session) {
				return StubServer.this.serve(session);
			}
		};
		http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
	}

	/** "http://127.0.0.1:PORT" */
	public String url() {
		return "http://127.0.0.1:" + http.getListeningPort();
	}

	private void loadGifts() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/gifts.csv");
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = r.readLine()) != null;) {
			String[] f = line.split(",", -1);
			if (line.startsWith("#") || f.length < 6)
				continue;
			Gift g = new Gift();
			g.id = Integer.parseInt(f[0]);
			g.name = f[1];
			g.pic = f[2];
			g.price = Integer.parseInt(f[3]);
			g.udou = Double.parseDouble(f[4]);
			g.description = f[5];
			gifts.add(g);
		}
		r.close();
	}

	private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession hs) {
		if (hs.getMethod() == NanoHTTPD.Method.GET)
			return get(hs.getUri());
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> parts = new HashMap<String, String>();
		try {
			// text parts without a Content-Type of their own (curl, browsers) are read in the request's charset
			String ct = hs.getHeaders().get("content-type");
			if (ct != null && !ct.toLowerCase().contains("charset"))
				hs.getHeaders().put("content-type", ct + "; charset=UTF-8");
			hs.parseBody(parts);
			for (Map.Entry<String, List<String>> e : hs.getParameters().entrySet())
				if (!e.getValue().isEmpty() && e.getValue().get(0) != null)
					params.put(e.getKey(), e.getValue().get(0));
			// NanoHTTPD keeps every part that has a Content-Type (the app's UTF-8 StringBody parts too) as a file
			// (an empty part gets no file: path "")
			for (Map.Entry<String, String> e : parts.entrySet())
				if (!e.getKey().equals("userfile"))
					params.put(e.getKey(), e.getValue().isEmpty() ? ""
							: new String(Files.readAllBytes(Paths.get(e.getValue())), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return xml(Req.fail("请求无效"), null);
		}
		Req r = new Req(params, parts.get("userfile"));
		String key = hs.getUri() + "?" + r.get("action");
		String out;
		synchronized (this) {
			identify(r, hs.getHeaders().get("cookie"));
			try {
				out = account.handle(key, r);
				if (out == null)
					out = social.handle(key, r);
				if (out == null)
					out = settings.handle(key, r);
				if (out == null)
					out = money.handle(key, r);
				if (out == null)
					out = Req.fail("未知操作");
			} catch (Exception e) {
				e.printStackTrace();
				out = Req.fail("操作出错，请重试！");
			}
		}
		return xml(out, r.newSid);
	}

	private static NanoHTTPD.Response xml(String body, String newSid) {
		NanoHTTPD.Response res = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
				"text/xml; charset=utf-8", body);
		if (newSid != null)
			res.addHeader("Set-Cookie", "SID=" + newSid);
		return res;
	}

	/** The caller: the user of the Cookie's SID session, else (the session names nobody) the CredentialsContent token's. */
	private void identify(Req r, String cookie) {
		Matcher m = SID.matcher(cookie == null ? "" : cookie);
		if (m.find())
			r.session = sessions.get(m.group(1));
		Integer id = r.session == null || r.session.userId == 0 ? null : r.session.userId;
		if (id == null)
			id = tokens.get(r.get("CredentialsContent"));
		r.user = id == null ? null : users.get(id);
	}

	/** Makes a new cookie session for this request (sent as Set-Cookie), bound to the user (0 = none). */
	Session newSession(Req r, int userId) {
		Session s = new Session();
		s.sid = UUID.randomUUID().toString().replace("-", "");
		s.userId = userId;
		sessions.put(s.sid, s);
		r.session = s;
		r.newSid = s.sid;
		return s;
	}

	/** GET: uploaded files, then the data files (gift GIFs, placeholder images, the help pages); 404 when missing. */
	private NanoHTTPD.Response get(String path) {
		byte[] data;
		synchronized (this) {
			data = files.get(path);
		}
		String p = path.toLowerCase();
		String type = p.endsWith(".htm") ? "text/html; charset=utf-8" : p.endsWith(".gif") ? "image/gif"
				: p.endsWith(".png") ? "image/png" : p.matches(".*\\.jpe?g") ? "image/jpeg" : null;
		InputStream in = data != null ? new ByteArrayInputStream(data)
				: type == null || path.contains("..") ? null : StubServer.class.getResourceAsStream("/stubserver" + path);
		if (in == null)
			return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Not Found");
		return NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, type, in);
	}
}
