package com.telmeno.core.base.net;

import unnamed.StringDecryptor;

/**
 * 服务器函数名
 */

public interface IServerFunName {
	// 主服务
	String MAIN_SERVICE = StringDecryptor.decrypt("");
	
	// 资讯服务
	String NEWS_SERVICE = StringDecryptor.decrypt("");
	
	//神策服务
	String SHENCE_SERVICE = StringDecryptor.decrypt("");
	
	// 配置服务
	String CONFIG_SERVICE = StringDecryptor.decrypt("");
	
	//广告平台
	String ADP_SERVICE = StringDecryptor.decrypt("");
	//广告平台辅助服务
	String ADP_ASSIST_SERVICE = StringDecryptor.decrypt("");
	//活动
	String ACTIVITY = StringDecryptor.decrypt("");
	// 对外服务
	String OPEN_SERVICE = StringDecryptor.decrypt("");
	// 点数服务
	String CURRENCY_SERVICE = StringDecryptor.decrypt("");
	//账户服务
	String ACCOUNT_SERVICE = StringDecryptor.decrypt("");
	// SDK服务
	String COMMERCE_SDK_SERVICE = StringDecryptor.decrypt("");


	// 通用服务
	String COMMERCE_COMMON_SERVICE = StringDecryptor.decrypt("");
	// 归因服务
	String COMMERCE_ATTRIBUTION_SERVICE = StringDecryptor.decrypt("");
	// 分销服务
	String COMMERCE_DISTRIBUTED_SERVICE = StringDecryptor.decrypt("");
	// 支付服务
	String COMMERCE_PAY_SERVICE = StringDecryptor.decrypt("");
	// 神策服务
	String COMMERCE_SHENCE_SERVICE = StringDecryptor.decrypt("");
	// 点数服务
	String COMMERCE_COIN_SERVICE = StringDecryptor.decrypt("");
	// 对外的平台服务
	String COMMERCE_OPEN_SERVICE = StringDecryptor.decrypt("");
	// 内容平台服务
	String COMMERCE_CONTENT_SERVICE = StringDecryptor.decrypt("");
	// Mustang对接服务
	String COMMERCE_XMUSTANG_SERVICE = StringDecryptor.decrypt("");

	//商业化数据服务
	String COMMERCE_DATA_SERVICE=StringDecryptor.decrypt("");

	//链接服务
	String COMMERCE_LINK_SERVICE=StringDecryptor.decrypt("");
}
