package cn.obnetia.profile;

import static org.junit.Assert.assertEquals;

import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.util.CommondDialog;

import org.junit.Test;

import stubserver.User;

/** "like" a user. No screen offers it, so the test calls CommondDialog.showZanDialog as a screen would. */
public class ZanTest extends ProfileBase {

	@Test
	public void likeCountsOnceOnTheServer() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		loginAs(me);
		OtherUserDataMainActivity screen = openProfile(her);
		CommondDialog commond = new CommondDialog(screen, app());

		commond.showZanDialog(people(her), null);
		settle();
		assertEquals("赞成功", latestToast());
		assertEquals(1, her.charm);

		commond.showZanDialog(people(her), null);
		settle();
		assertEquals("您已经赞过TA了", latestToast());
		assertEquals(1, her.charm);
	}
}
