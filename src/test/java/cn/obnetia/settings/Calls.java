package cn.obnetia.settings;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;

/** Calls as the server's telephony would record them, for the screens that list and count them. */
final class Calls {
	private static int ids = 900000;

	private Calls() {
	}

	/** A call the callee never answered (未接通). */
	static Store.Call missed(StubServer server, User caller, User callee) {
		Store.Call c = new Store.Call();
		synchronized (server) {
			c.id = ++ids;
			c.caller = caller.id;
			c.callee = callee.id;
			c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			server.calls.add(c);
		}
		return c;
	}

	/** A call that was answered and lasted the given seconds (the caller pays, the callee earns). */
	static Store.Call completed(StubServer server, User caller, User callee, int seconds) {
		Store.Call c = missed(server, caller, callee);
		server.completeCall(c, seconds);
		return c;
	}
}
