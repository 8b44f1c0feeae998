/*
 * Serializable record for one downloadable item, passed through Bundles to the download
 * controller, which names the saved file from contentId and fileType.
 */
package com.obletec.bplusc.database.form;

import java.io.Serializable;

/**
 * 下载内容的信息
 */
public class DownloadContentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String contentId;
	public String contentName;
	public String displayName;
	/** 封面地址 */
	public String bigLogo;
	/** 文件类型（扩展名，小写） */
	public String fileType;
	public int sourceType;
	/** 下载地址 */
	public String downloadUrl;
}
