package com.obletec.bplusc.httpservice.types;

/**
 * 内容的下载状态
 */
public enum DownloadState {
	/** 开始下载 */
	DOWNLOAD_STARTING
}
