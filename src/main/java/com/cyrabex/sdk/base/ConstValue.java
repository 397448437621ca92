package com.cyrabex.sdk.base;

/**
 * 常量值设置类
 *
 */
public class ConstValue {
	/** 系统根目录名 */
	public static final String ROOT_DIR = "qiantai";
	/** 照片目录名 */
	public static final String PIC_DIR = "pictures";
	/** assets图片名 */	
	public static final String SHARE_PIC_NAME = "shareIcon";
	/** 开发url	 */
	public static final String DEV = "http://203.0.113.151:10006";
	/** qa测试url */
	public static final String QA = "http://203.0.113.169:6200";
	/** 沙箱测试环境 */
	public static final String sandbox = "https://sandbox.pay-service.example";
	/** 正式环境 */
	public static final String api = "https://api.pay-service.example";
	/** 消费信贷机构营销规则查询 */
	public static final String MATCH_RULE = "/balance/v1/match_rule";
	/** 查询产品营销规则 */
	public static final String QUERY_RULE = "/balance/v1/query_rule";
	/** 查询余额 */
	public static final String QUERY_BALANCE = "/balance/v1/query";
	/** 创建订单（正式） */
	public static final String CREATE_ORDER = "/order/v1/create";
	/** 查询绑定优惠券列表 */
	public static final String QUERY_BIND = "/coupon/v1/query_bind";
	/** 查询订单 */
	public static final String QUERY_ORDER = "/order/v1/query";
	/** 设置订单结果 */
	public static final String SET_RESULT = "/order/v1/set_result";
	/** 关闭订单 */
	public static final String ORDER_CLOSE = "/order/v1/close";
	/**预下单 */
	public static final String PRE_CREATE_ORDER = "/order/v1/pre_create";
	/** 查询用户信息 */
	public static final String CUSTOMERS_INFOR = "/customer/v1/info";
	/** 优惠分享 */
	public static final String SHARE = "/coupon/v1/activity/share";
	/** 获取商户支持的支付方式 */
	public static final String PAY_SETTINGS = "/setting/v1/get";
	/** 充值 */
	public static final String RECHARGE = "/order/v1/recharge";
	/** 微信通信类App名称 */
	public static final String WECHAT_WEB_PAGE_TITLE = "title";
	/** 微信通信类跳转地址 */
	public static final String WECHAT_WEB_PAGE_URL = "webPageUrl";
	/** 微信通信类App图标 */
	public static final String WECHAT_THUMB_ID = "thumbId";
	/** 微信通信类App版本角标 */
	public static final String WECHAT_CORNER_ID = "thumbCornerID";
	/** 微信通信类App描述 */
	public static final String WECHAT_PAGE_DESCRIPTION = "description";
	/** key */
	public static final String API_URL = "API_URL";
	/** JSON_RETURN */
	public static final String JSON_RETURN = "json_return";
	/** 网络请求返回结果 ：成功*/
	public static final int NET_RETURN_SUCCESS= 1;
	/** 网络请求返回结果 ：失败：无连接*/
	public static final int NET_RETURN_NO_CONNECT= 2;
	/** 网络请求返回结果 ：失败：请求超时*/
	public static final int NET_RETURN_TIMEOUT= 3;
	/** 网络请求返回结果 ：失败：HTTP错误*/
	public static final int NET_RETURN_HTTP= 4;
	/** 网络请求返回结果 ：失败：解析异常*/
	public static final int NET_RETURN_ERROR= 5;
	/** 网络请求返回结果 ：失败：请求取消*/
	public static final int NET_RETURN_CANCEL= 6;
	/** 网络请求返回结果 ：失败：参数错误*/
	public static final int NET_RETURN_PARAMETER= 7;
	/** 连接服务器出现异常 */
	public static final int NET_CONNECT_SERVER_ERROR = 8;
	/** JSON解析结果 ：失败*/
	public static final int JSON_FAILED= -1;
	/** JSON解析结果 ：成功*/
	public static final int JSON_SUCCESS= 1;
	/** 查询等待时间默认为60s */
	public static int offlineTimeOut = 60;
	/** 全款支付 */
	public static final String QPOS = "4";
	/** 现金支付 */
	public static final String MONEY = "5";
	/** 银行卡支付 */
	public static final String BACKCARD = "6";
	/** 微信支付 */
	public static final String WECHAT = "2";
	/** 支付宝支付 */
	public static final String ALIPAY = "1";
	/** 无卡支付 */	
	public static final String NOCARD = "3";
	/** id */
	public static final String ID = "id";
	/** layout */
	public static final String LAYOUT = "layout";
	/** color */
	public static final String COLOR = "color";
	/** anim */
	public static final String ANIM = "anim";
	/** style */
	public static final String STYLE = "style";
	/** balance */
	public static final String BALANCE = "balance";
	/** coupon */
	public static final String COUPON = "coupon";
	/** string */
	public static final String STRING = "string";
	/** drawable */
	public static final String DRAWABLE = "drawable";
	/** styleable */
	public static final String STYLEABLE = "styleable";
	/** dimen */
	public static final String DIMEN = "dimen";
	/** pay type:qpos */
	public static final int QPOS_PAY = 4;
	/** pay type:money */
	public static final int MONEY_PAY = 5;
	/** pay type:bank card */
	public static final int BANKCARD_PAY = 6;
	/** pay type:wechat */
	public static final int WECHAT_PAY = 2;
	/** pay type:alipay */
	public static final int ALI_PAY = 1;
}
