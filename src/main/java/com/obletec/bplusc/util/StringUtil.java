/*
 * Null-safe emptiness checks: isEmpty delegates to isNullOrEmpty, so both treat null and a
 * zero-length string alike.
 */
package com.obletec.bplusc.util;

public final class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(String str) {
		return isNullOrEmpty(str);
	}
}
