/*
 * Drives the about flow under Robolectric. A tap on the welcome screen's about button must start
 * AboutTabsActivity, and each of its two tabs must open a WebView page served by the stub server.
 * Each tab is switched by tag and its activity built through Screens.openTab. The test then reads
 * the shared header title and checks the WebView's last loaded URL, first as a string and then by
 * fetching it over HTTP.
 */
package cn.obnetia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.AboutTabsActivity;
import cn.obnetia.activity.HelpActivity;
import cn.obnetia.activity.ProtocolActivity;
import cn.obnetia.activity.WelcomeLoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ⓘ on the welcome screen → 关于 with the user agreement and the help as tabs. */
public class AboutTest extends AppTest {

	@Test
	public void agreementAndHelpLoadTheirPagesFromTheServer() throws Exception {
		WelcomeLoginActivity welcome = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
		welcome.findViewById(R.id.btn_about).performClick();
		// The started intent is reused, so the tabs host is built with whatever the welcome screen
		// put on it.
		Intent intent = started(welcome, AboutTabsActivity.class);
		AboutTabsActivity about = Robolectric.buildActivity(AboutTabsActivity.class, intent).setup().get();

		Activity protocol = Screens.openTab(about, "protocol", "用户协议");
		assertTrue(protocol instanceof ProtocolActivity);
		assertEquals("用户协议", title());
		// The match is exact against server.url() plus the path, so any added query string or
		// other host fails here.
		assertPageServed(server.url() + "/helpcontent-48.htm", loadedUrl(protocol));

		Activity help = Screens.openTab(about, "help", "用户帮助");
		assertTrue(help instanceof HelpActivity);
		assertEquals("用户帮助", title());
		assertPageServed(server.url() + "/helpcontent-26.htm", loadedUrl(help));
	}

	private static String title() {
		// The header is a static field of AboutTabsActivity, so the title comes from the tab host
		// and not from the tab's own activity.
		return text(AboutTabsActivity.mHeaderLayout, R.id.header_stv_title);
	}

	private static String loadedUrl(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.baseweb_webview)).getLastLoadedUrl();
	}

	/** The WebView asked for the expected URL, and the server answers it with an HTML page. */
	private static void assertPageServed(String expected, String loaded) throws Exception {
		assertEquals(expected, loaded);
		// A real connection to the stub server; a status other than 200 or a non-HTML content type
		// fails before the body is read.
		HttpURLConnection c = (HttpURLConnection) new URL(loaded).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getContentType().startsWith("text/html"));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = c.getInputStream();
		for (int b; (b = in.read()) != -1;) {
			body.write(b);
		}
		// The body is lowercased, so a page starting with <HTML also passes.
		assertTrue(body.toString("UTF-8").toLowerCase().contains("<html"));
	}
}
