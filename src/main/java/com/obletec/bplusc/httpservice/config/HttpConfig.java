package com.obletec.bplusc.httpservice.config;

/**
 * 网络配置
 */
public final class HttpConfig {

	/** 调试模式：打开时输出调试日志 */
	public static boolean debugMode = false;

	/** 平台地址，可由系统属性 platform.url 指定 */
	public static String platformUrl = System.getProperty("platform.url", "http://127.0.0.1:8080/");
}
