/*
 * Writes a fixed-width pinyin table built with pinyin4j, one slot per character in the CJK range,
 * so any character's entry can be found by offset. Each slot holds the first toneless reading,
 * padded with spaces.
 */
package com.obletec.bplusc.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 由pinyin4j生成拼音数据文件pinyin.dat：从U+4E00到U+9FA5每个汉字占6个字符，
 * 为不带声调的小写拼音（ü写作v），不足补空格，没有拼音的写"none"
 */
public final class PinyinDataExtractor {

	private static final String DATA_FILE = "/data/data/com.ralvalor.client/pinyin/pinyin.dat";
	private static final int CHARSIZE = 6;

	public void extract() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder data = new StringBuilder();
		// That range holds 20902 characters, which at 6 each gives a 125412-character file; the
		// entry for c starts at (c - 0x4E00) * 6.
		for (char c = '\u4e00'; c <= '\u9fa5'; c++) {
			String pinyin = "none";
			try {
				String[] all = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (all != null && all.length > 0) {
					// A character with several readings keeps only the first.
					pinyin = all[0];
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// Left-justified in 6 characters, so zhong gets one trailing space.
			data.append(String.format("%-" + CHARSIZE + "s", pinyin));
		}
		File file = new File(DATA_FILE);
		// Creates the folder if it is missing; a write failure only prints a stack trace.
		file.getParentFile().mkdirs();
		try {
			FileWriter writer = new FileWriter(file);
			writer.write(data.toString());
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
