// Stands in for the app's server, which can't be had here: charge orders (the card gateway and Alipay can't be
// had, so only an order the Alipay stand-in paid credits U币) and U豆 withdrawals (kept as recorded requests).
package stubserver;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Money actions: HandlerCharge.ashx CardPay/AliPay/AliPayReturn/PayRecordPage, lastWithdrawsInfo, Withdrawals.htm. */
final class MoneyHandlers {
	private static final Pattern ORDER = Pattern.compile("out_trade_no=\"(\\d+)\"");
	private static final Pattern FEE = Pattern.compile("total_fee=\"([0-9.]+)\"");
	private final StubServer s;

	MoneyHandlers(StubServer s) {
		this.s = s;
	}

	String handle(String key, Req r) {
		String action = r.get("action");
		if (!(key.startsWith("/Tools/App/HandlerCharge.ashx?") && action.matches("CardPay|AliPay|AliPayReturn|PayRecordPage")
				|| key.equals("/Tools/App/HandlerUserInfo.ashx?lastWithdrawsInfo")
				|| key.startsWith("/Withdrawals.htm?") && action.matches("pincode|Withdrawals")))
			return null;
		User u = r.user;
		if (u == null)
			return Req.notLoggedIn();
		switch (action) {
		case "CardPay": return cardPay(u, r);
		case "AliPay": return aliPay(u, r);
		case "AliPayReturn": return aliPayReturn(u, r.get("payresult"));
		case "PayRecordPage": return payRecords(u, r);
		case "lastWithdrawsInfo": return lastWithdraw(u);
		case "pincode": return withdrawPin(u, r);
		case "Withdrawals": return withdraw(u, r);
		}
		return null;
	}

	private Store.ChargeOrder order(User u, String type, int money) {
		Store.ChargeOrder o = new Store.ChargeOrder();
		o.id = s.nextId();
		o.userId = u.id;
		o.type = type;
		o.money = money;
		o.bi = money * 10;
		o.state = "未支付";
		o.time = Store.now();
		s.chargeOrders.add(o);
		return o;
	}

	/** Checks the card as the app's rules do and records an unpaid order: no gateway settles it here. */
	private String cardPay(User u, Req r) {
		int type = r.num("BossType", -1), face = r.num("FaceValue", 0);
		String num = r.get("CardNumber"), pwd = r.get("CardPwd");
		String lens = num.length() + "/" + pwd.length();
		List<String> pairs = Arrays.asList(type == 0 ? new String[] { "17/18", "10/8", "16/17", "16/21" }
				: type == 1 ? new String[] { "15/19" } : type == 3 ? new String[] { "19/18" } : new String[0]);
		List<Integer> faces = Arrays.asList(type == 0 ? new Integer[] { 10, 20, 30, 50, 100, 300, 500 }
				: type == 1 ? new Integer[] { 20, 30, 50, 100, 200, 300, 500 } : new Integer[] { 50, 100 });
		if (pairs.isEmpty())
			return Req.fail("不支持的充值卡类型");
		if (!num.matches("\\d+") || !pwd.matches("\\d+") || !pairs.contains(lens))
			return Req.fail("请确认输入的卡号和密码正确！");
		if (!faces.contains(face))
			return Req.fail("充值卡面值不正确");
		for (Store.ChargeOrder o : s.chargeOrders)
			if (o.cardNumber.equals(num))
				return Req.fail("该充值卡已提交过");
		Store.ChargeOrder o = order(u, "充值卡", face);
		o.cardNumber = num;
		o.bossType = type;
		return Req.ok("充值请求已提交，充值结果将以短信通知您");
	}

	/** Makes an unpaid order; msgbox carries the Alipay order string holding its id and amount. */
	private String aliPay(User u, Req r) {
		int money = r.num("ChargeCount", 0);
		if (money <= 0 || money % 10 != 0)
			return Req.fail("充值金额只能是10的整数倍！");
		Store.ChargeOrder o = order(u, "支付宝", money);
		return Req.ok("partner=\"stub\"&seller_id=\"stub\"&out_trade_no=\"" + o.id + "\"&subject=\"U币充值\"&body=\""
				+ o.bi + "U币\"&total_fee=\"" + money + ".00\"&notify_url=\"\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&sign=\"\"&sign_type=\"RSA\"");
	}

	/** Alipay's result part (the order string and success="true"; the app posts it after status 9000) for my unpaid
	 * Alipay order of that amount credits 10 U币 per 元, once, and only when the Alipay stand-in itself says it paid. */
	private String aliPayReturn(User u, String res) {
		Matcher id = ORDER.matcher(res), fee = FEE.matcher(res);
		if (!PayTask.paid || !res.contains("success=\"true\"") || !id.find())
			return Req.fail("支付未成功");
		Store.ChargeOrder o = null;
		for (Store.ChargeOrder x : s.chargeOrders)
			if (String.valueOf(x.id).equals(id.group(1)) && x.userId == u.id && x.type.equals("支付宝"))
				o = x;
		if (o == null)
			return Req.fail("订单不存在");
		if (!fee.find() || Double.parseDouble(fee.group(1)) != o.money)
			return Req.fail("支付金额与订单不符");
		if (o.state.equals("成功"))
			return Req.fail("该订单已处理");
		o.state = "成功";
		u.accountBi += o.bi;
		return Req.ok("充值成功");
	}

	private String payRecords(User u, Req r) {
		List<Store.ChargeOrder> l = new ArrayList<Store.ChargeOrder>();
		for (int i = s.chargeOrders.size() - 1; i >= 0; i--)
			if (s.chargeOrders.get(i).userId == u.id)
				l.add(s.chargeOrders.get(i));
		Req.Xml x = new Req.Xml().result(200, "");
		int index = (r.page() - 1) * r.pageSize();
		for (Store.ChargeOrder o : Store.page(l, r))
			x.item("RechargeId", o.id, "RecordIndex", ++index, "RechargeAccount", o.bi, "RechargeType", o.type,
					"RechargeMoney", String.valueOf(o.money), "RechargeDate", o.time, "RechargeState", o.state);
		return x.toString();
	}

	private Store.Withdrawal last(User u) {
		for (int i = s.withdrawals.size() - 1; i >= 0; i--)
			if (s.withdrawals.get(i).userId == u.id)
				return s.withdrawals.get(i);
		return null;
	}

	/** AccountDou, and the last withdrawal (WithdrawMoney in 元, 500 U豆 = 50 元) or WithdrawType -1. */
	private String lastWithdraw(User u) {
		Store.Withdrawal w = last(u);
		Req.Xml x = new Req.Xml().result(200, "");
		String dou = String.format("%.2f", u.accountDou);
		if (w == null)
			return x.content("AccountDou", dou, "WithdrawType", -1).toString();
		return x.content("AccountDou", dou, "WithdrawType", w.type, "ApplyTime", w.time, "WithdrawMoney",
				w.money / 10, "AuditState", w.state, "WithdrawName", w.withdrawName, "GatherAccount", w.gatherAccount,
				"UserName", w.userName).toString();
	}

	private static String account(User u, Req r) {
		return u.id + "|" + r.get("WithdrawType") + "|" + r.get("GatherAccount") + "|" + r.get("UserName");
	}

	/** 201 for an account verified before; else an SMS code for the user's phone (the SMS stand-in keeps it). */
	private String withdrawPin(User u, Req r) {
		if (s.verifiedAccounts.contains(account(u, r)))
			return Req.result(201, "该账户已验证，无需验证码");
		if (r.get("GatherAccount").isEmpty())
			return Req.fail("请输入收款账号");
		s.newPin("withdraw", u.phone, null, u.id);
		return Req.ok("验证码发送成功");
	}

	/** Amount > 0, a multiple of 500 U豆, within AccountDou; a new account needs the code (7 when missing or wrong). */
	private String withdraw(User u, Req r) {
		int type = r.num("WithdrawType", 0), money = r.num("WithdrawMoney", -1);
		if (type != 1 && type != 3)
			return Req.fail("请选择提现方式");
		if (r.get("GatherAccount").isEmpty() || r.get("UserName").isEmpty())
			return Req.fail("请填写收款账号和姓名");
		if (money <= 0 || money % 500 != 0)
			return Req.fail("提现U豆只能是500的整数倍");
		if (money > u.accountDou)
			return Req.fail("U豆余额不足");
		String acc = account(u, r);
		if (!s.verifiedAccounts.contains(acc)) {
			Store.Pin p = s.pin("withdraw", null, u.id);
			if (r.get("pincode").isEmpty())
				return Req.result(7, "新的收款账户需要短信验证，请获取验证码");
			if (p == null || !p.code.equals(r.get("pincode")))
				return Req.result(7, "验证码错误或已过期");
			s.pins.remove(p);
			s.verifiedAccounts.add(acc);
		}
		Store.Withdrawal w = new Store.Withdrawal();
		w.id = s.nextId();
		w.userId = u.id;
		w.type = type;
		w.money = money;
		w.gatherAccount = r.get("GatherAccount");
		w.userName = r.get("UserName");
		w.withdrawName = r.get("WithdrawName");
		w.time = Store.now();
		s.withdrawals.add(w);
		u.accountDou -= money;
		return Req.ok("提现申请已提交，请等待审核");
	}
}
