/*
 * File helper that checks whether a path exists on disk.
 */
package com.obletec.bplusc.util;

import java.io.File;

public final class FileUtil {

	/** @return 文件或文件夹是否存在 */
	public static boolean exists(String path) {
		return new File(path).exists();
	}
}
