package cn.obnetia.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obnetia.AppTest;
import cn.obnetia.util.AlipayResult;

import org.junit.Test;

/** How AliChargeActivity reads what Alipay answers: its status, the status text it shows, and the signed result. */
public class AlipayResultTest extends AppTest {

	@Test
	public void readsStatusAndResultAndChecksThePaidFlag() {
		String order = "out_trade_no=\"12\"&total_fee=\"30.00\"";
		AlipayResult paid = new AlipayResult("resultStatus={9000};memo={};result={" + order + "&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals(order + "&success=\"true\"", paid.getResult());
		assertTrue(paid.getIsSignOk());
		assertEquals("订单支付成功", paid.getResultStatusText());

		AlipayResult forged = new AlipayResult("resultStatus={9000};memo={};result={" + order + "&success=\"false\"}");
		assertFalse(forged.getIsSignOk());

		AlipayResult nothing = new AlipayResult("");
		assertEquals("", nothing.getResultStatus());
		assertFalse(nothing.getIsSignOk());
	}

	@Test
	public void eachStatusHasItsText() {
		String[][] texts = { { "8000", "正在处理中" }, { "4000", "订单支付失败" }, { "6001", "用户中途取消" },
				{ "6002", "网络连接出错" } };
		for (String[] t : texts) {
			assertEquals(t[1], new AlipayResult("resultStatus={" + t[0] + "};memo={};result={}").getResultStatusText());
		}
		assertEquals("系统繁忙", new AlipayResult("resultStatus={5000};memo={系统繁忙};result={}").getResultStatusText());
		assertEquals("支付结果未知", new AlipayResult("resultStatus={5000};memo={};result={}").getResultStatusText());
	}
}
