/*
 * Singleton that saves content files into the books folder on one background thread, one at a time
 * and in the order they were queued. download records the content ID, builds the file name and
 * queues fetch. contains reports every ID ever queued, kept in a synchronized set because callers
 * may be on any thread.
 */
package com.obletec.bplusc.httpservice.service;

import android.content.Context;
import android.os.Bundle;

import com.obletec.bplusc.database.form.DownloadContentInfo;
import com.obletec.bplusc.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载控制：在后台把内容下载到书籍文件夹，记住交给它的内容ID
 */
public final class DownloadContentController {

	private static DownloadContentController instance = null;

	/**
	 * IDs are added and never removed, so contains stays true after a download ends or fails.
	 */
	private final Set<String> contentIds = Collections.synchronizedSet(new HashSet<String>());

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized DownloadContentController getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadContentController();
		}
		return instance;
	}

	/**
	 * 下载"datas"（ArrayList&lt;DownloadContentInfo&gt;）中的每一项
	 */
	@SuppressWarnings("unchecked")
	public void startDownload(Bundle data) {
		for (DownloadContentInfo info : (ArrayList<DownloadContentInfo>) data.getSerializable("datas")) {
			download(info);
		}
	}

	/**
	 * 在后台把内容下载到书籍文件夹，文件名为内容ID加文件类型
	 */
	public void download(final DownloadContentInfo info) {
		contentIds.add(info.contentId);
		// For example, contentId 42 and fileType epub give 42.epub in the books folder.
		final File file = new File(StorageUtil.getBooksDir(), info.contentId + "." + info.fileType);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				fetch(info.downloadUrl, file);
			}
		});
	}

	/** @return 该内容是否已交给下载 */
	public boolean contains(String contentId) {
		return contentIds.contains(contentId);
	}

	/**
	 * 把地址的内容存入文件，失败时不留文件
	 */
	public static void fetch(String url, File file) {
		try {
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies until end of stream; any exception along the way deletes the partial file.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			file.delete();
		}
	}
}
