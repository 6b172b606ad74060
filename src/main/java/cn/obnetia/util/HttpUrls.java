package cn.obnetia.util;

/**
 * Has only static String fields and none of them is final. Any code can reassign an address at
 * runtime, and later reads see the new value; no instance is needed.
 */
public class HttpUrls {

	/**
	 * Ends without a slash, which matches the leading slash of every path, so joining them gives
	 * exactly one separator. A trailing slash here would put a doubled slash into every joined
	 * address.
	 */
	public static String web_serverpath = "https://www.chatapp.example";

	/** HTML连接 */
	public static String web_url_zhucexieyi = "/helpcontent-48.htm";
	/**
	 * The two help pages and web_url_userlist_getlist are the only paths without a query string.
	 * Extra parameters on those three start with "?", while on every other path they follow the
	 * action with "&". The field prefix does not always match the handler:
	 * web_url_commond_deletemessage goes to HandlerUserInfo.ashx, while web_url_giftshop_send goes
	 * to CommondHandler.ashx.
	 */
	public static String web_url_bangzu = "/helpcontent-26.htm";

	/** Command */
	/** 发送消息 */
	public static String web_url_commond_sendmessage = "/Tools/CommondHandler.ashx?action=SendMessage";
	/** 举报 */
	public static String web_url_commond_report = "/Tools/CommondHandler.ashx?action=AddBlankAndReport";
	/** 删除短信 */
	public static String web_url_commond_deletemessage = "/Tools/App/HandlerUserInfo.ashx?action=deletemessagecommond";
	/** 打电话 */
	public static String web_url_commond_calluser = "/Tools/CommondHandler.ashx?action=CallUser";
	/** 关注用户 */
	public static String web_url_commond_attention_add = "/Tools/CommondHandler.ashx?action=AddAttention";
	/** 取消关注用户 */
	public static String web_url_commond_attention_del = "/Tools/CommondHandler.ashx?action=RemoveAttention";
	/** 加入黑名单 */
	public static String web_url_commond_blankname_add = "/Tools/CommondHandler.ashx?action=AddBlank";
	/** 取消加入黑名单 */
	public static String web_url_commond_blankname_del = "/Tools/CommondHandler.ashx?action=RemoveBlank";
	/** 赞 */
	public static String web_url_commond_zan = "/Tools/CommondHandler.ashx?action=ZanUser";

	/** 广场接口 */
	/** 放电 */
	public static String web_url_commond_fangdian = "/Tools/UserState.ashx?action=fangdian";
	/** 免打扰 */
	public static String web_url_commond_miandarao = "/Tools/UserState.ashx?action=miandarao";
	/** 取消放电 */
	public static String web_url_commond_quxiaofangdian = "/Tools/UserState.ashx?action=quxiaofangdian";

	/** 找回密码 */
	/** 发送验证码 */
	public static String web_url_findpwd_sendpincode = "/Security/findpwd.htm?action=sendapppincode";
	/** 校验验证码 */
	public static String web_url_findpwd_checkpincode = "/Security/findpwd.htm?action=checkpincode";
	/** 重置密码 */
	public static String web_url_findpwd_resetpwd = "/Security/findpwd.htm?action=changepwd";

	/** 登录 */
	public static String web_url_login = "/Tools/App/HandlerUser.ashx?action=login";

	/** 检测版本更新 */
	public static String web_url_checkversion = "/Tools/App/HandlerUser.ashx?action=checkandroidversion";

	/** 动态模块 */
	/** * 获取动态列表 */
	public static String web_url_dynamic_getlist = "/Tools/App/HandlerUser.ashx?action=dynamic";

	/** 用户列表 */
	/** 获取用户列表 */
	public static String web_url_userlist_getlist = "/Tools/App/UserList.ashx";

	/** 消息列表 */
	/** 获取消息列表 */
	public static String web_url_message_getlist = "/Tools/App/HandlerUserInfo.ashx?action=MessagePage";

	/** 获取用户状态 */
	public static String web_url_userstate_get = "/Tools/App/HandlerUserInfo.ashx?action=userstate";

	/** 用户充值 */
	/** 提交充值请求 */
	public static String web_url_usercharge_set = "/Tools/App/HandlerUserInfo.ashx?action=UserChargeSet";

	/** 注册 */
	/** 检测用户昵称 */
	public static String web_url_reg_checknike = "/reg_mo.htm?action=checkusernike";
	/** 注册用户 */
	public static String web_url_reg_reg = "/reg_mo.htm?action=androidappreg";
	/** 上传头像 */
	public static String web_url_uploadavatar = "/Tools/App/HandlerUserInfo.ashx?action=uploadavatar";
	/** 校验注册验证码 */
	public static String web_url_reg_checkpincode = "/reg_mo.htm?action=checkpincode";
	/** 获取验证码 */
	public static String web_url_reg_sendpincode = "/reg_mo.htm?action=checkusernameandsendcode";

	/** 修改密码 */
	public static String web_url_changepwd = "/Tools/App/HandlerUserInfo.ashx?action=changepwd";

	/** 用户信息 */
	/** 保存信息 */
	public static String web_url_userinfo_save = "/Tools/App/HandlerUserInfo.ashx?action=saveedituserinfo";
	/** 获取用户信息 */
	public static String web_url_userinfo_get = "/Tools/App/HandlerUserInfo.ashx?action=getedituserinfo";

	/** 通话时段 */
	/** 获取通话时段 */
	public static String web_url_tonghuashiduan_get = "/Tools/App/HandlerUserInfo.ashx?action=GetUserCallTime";
	/** 设置通话时段 */
	public static String web_url_tonghuashiduan_set = "/Tools/App/HandlerUserInfo.ashx?action=SetUserCallTime";

	/** 我要发布 */
	/** 提交发布内容 */
	public static String web_url_mood_add = "/center/Mood.htm?action=MoodSub";

	/** 他人信息 */
	/** 获取他人信息 */
	public static String web_url_otheruserinfo_get = "/Tools/App/HandlerUser.ashx?action=userinfo";

	/** 账户中心 */
	/** 获取用户账户信息 */
	public static String web_url_useraccount_get = "/Tools/App/HandlerUserInfo.ashx?action=GetUserAccountInfo";

	/** 电聊信息 */
	/** 获取电聊信息 */
	public static String web_url_dianliaoxinxi_get = "/Tools/App/HandlerUserInfo.ashx?action=GetDianliaoInfo";

	/** 走账 */
	/** 一卡通充值 */
	public static String web_url_pay_card = "/Tools/App/HandlerCharge.ashx?action=CardPay";

	/** 支付宝充值 */
	/** 提交订单 */
	public static String web_url_pay_ali = "/Tools/App/HandlerCharge.ashx?action=AliPay";
	/** 充值返回(支付宝) */
	public static String web_url_payreturn_ali = "/Tools/App/HandlerCharge.ashx?action=AliPayReturn";
	/** 查账(移动MM) */
	public static String web_url_paycheck_mm = "/Tools/App/HandlerCharge.ashx?action=MmPayQuery";
	/** 获取充值记录 */
	public static String web_url_pay_getlist = "/Tools/App/HandlerCharge.ashx?action=PayRecordPage";

	/** 通话记录 */
	/** 获取通话记录 */
	public static String web_url_callrecord_getlist = "/Tools/App/HandlerUserInfo.ashx?action=GetCallRecord";

	/** 电聊记录 */
	/** 获取电聊记录 */
	public static String web_url_dialrecord_getlist = "/Tools/App/HandlerUserInfo.ashx?action=GetDialRecord";

	/** 提现 */
	/** 获取提现列表 */
	public static String web_url_withdraws_getlist = "/Tools/App/HandlerUserInfo.ashx?action=WithdrawListGet";
	/** 提现余额 */
	public static String web_url_withdraws_lastinfo = "/Tools/App/HandlerUserInfo.ashx?action=lastWithdrawsInfo";
	/** 获取验证码 */
	public static String web_url_withdraws_pincode = "/Withdrawals.htm?action=pincode";
	/** 提交提现请求 */
	public static String web_url_withdraws_sub = "/Withdrawals.htm?action=Withdrawals";

	/** 礼品记录 */
	/** 获取收取礼品记录 */
	public static String web_url_giftrecord_getlist = "/Tools/App/HandlerUser.ashx?action=usergiftlist";

	/** 礼品商店 */
	/** 获取礼品列表 */
	public static String web_url_giftshop_getlist = "/Tools/App/HandlerUser.ashx?action=giftlist";
	/** 发送礼品 */
	public static String web_url_giftshop_send = "/Tools/CommondHandler.ashx?action=SendGift";
}
