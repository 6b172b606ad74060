/*
 * Feeds hand-written server XML replies to XmlResult as a UTF-8 byte stream and reads back the
 * result state, message and page count. It also reads the content values, including placeholder
 * tokens that come back as XML special characters, and the list items. Other cases cover a list
 * item nested inside the content and a null stream.
 */
package cn.obnetia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing of the server's XML replies, which every request rests on. */
@RunWith(RobolectricTestRunner.class)
public class XmlResultTest {

	/**
	 * The bytes are UTF-8 to match the declared encoding, so the Chinese values survive the round
	 * trip.
	 */
	private static XmlResult parse(String xml) throws Exception {
		return new XmlResult(new ByteArrayInputStream(xml.getBytes("utf-8")));
	}

	@Test
	public void readsResultContentAndListItems() throws Exception {
		XmlResult r = parse("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>"
				+ "<tag_result type=\"200\" msgbox=\"好\" PageCount=\"3\"/>"
				+ "<tag_content Nick=\"小美\" sign=\"a($xiaoyu);b($dayu);($qie);($danying);($shuangying);\"/>"
				+ "<tag_listitem UserId=\"5\"/><tag_listitem UserId=\"6\"><Nick>阿花</Nick></tag_listitem></root>");
		assertEquals(200, r.GetResultState());
		assertEquals("好", r.GetResultMsg());
		assertEquals(3, r.GetResultPageCount());
		assertEquals("小美", r.GetContentValue("Nick"));
		// Per this assertion, the tokens ($xiaoyu), ($dayu), ($qie), ($danying) and ($shuangying)
		// come back as <, >, &, ' and " in that order.
		assertEquals("a<b>&'\"", r.GetContentValue("sign"));
		assertEquals(2, r.getList().size());
		assertEquals("5", r.getList().get(0).get("UserId"));
		// A child element's text (Nick) is read into the item's map alongside its attributes.
		assertEquals("阿花", r.getList().get(1).get("Nick"));
	}

	@Test
	public void listItemInsideTheContentKeepsTheContent() throws Exception {
		// The nested tag_listitem must neither end nor replace the content: both the Nick
		// attribute before it and the CityName element after it still land in the content.
		XmlResult r = parse("<root><tag_content Nick=\"小美\"><tag_listitem UserId=\"5\"/>"
				+ "<CityName>北京</CityName></tag_content></root>");
		assertEquals("小美", r.GetContentValue("Nick"));
		assertEquals("北京", r.GetContentValue("CityName"));
		assertEquals("5", r.getList().get(0).get("UserId"));
	}

	@Test
	public void noReplyReadsAsFailure() {
		// With no stream at all, the result defaults to state -1 with the stock retry message and
		// no content map.
		XmlResult r = new XmlResult(null);
		assertEquals(-1, r.GetResultState());
		assertEquals("操作出错，请重试！", r.GetResultMsg());
		assertNull(r.getMapContent());
	}
}
