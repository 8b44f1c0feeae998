/*
 * Checks that PinyinHelper extracts its data file when it is missing, then maps the first
 * character of a string to an initial letter, with "~" when there is none.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;

public class PinyinHelperTest {
	@Test
	public void missingDataIsExtractedAndGivesTheInitial() {
		File data = new File("/data/data/com.ralvalor.client/pinyin/pinyin.dat");
		data.delete();
		assertEquals("~", PinyinHelper.getInitial("张三"));
		PinyinHelper.ensurePinyinData();
		// The data holds six bytes for each character from 0x4e00 to 0x9fa5: 20902 characters × 6
		// = 125412 bytes.
		assertEquals((0x9fa5 - 0x4e00 + 1) * 6, data.length());
		assertEquals("Z", PinyinHelper.getInitial("张三"));
	}

	@Test
	public void lettersEmptyDigitsLingAndNone() {
		PinyinHelper.ensurePinyinData();
		assertEquals("A", PinyinHelper.getInitial("apple"));
		assertEquals("~", PinyinHelper.getInitial(""));
		assertEquals("~", PinyinHelper.getInitial("123"));
		assertEquals("L", PinyinHelper.getInitial("〇"));
		// A character inside the covered range can still have no initial and gives "~"; "〇",
		// outside it, gives "L".
		assertEquals("~", PinyinHelper.getInitial("\u4e06"));
	}
}
