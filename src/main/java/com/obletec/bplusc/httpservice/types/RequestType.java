package com.obletec.bplusc.httpservice.types;

/**
 * 发往平台的请求类型
 */
public enum RequestType {
	/** 开始下载 */
	DOWNLOAD_START,
	/** 登录 */
	LOGIN,
	/** 获取验证码 */
	GET_VERIFY_CODE,
	/** 绑定手机号 */
	BIND_PHONE,
	/** 修改密码 */
	CHANGE_PASSWORD
}
