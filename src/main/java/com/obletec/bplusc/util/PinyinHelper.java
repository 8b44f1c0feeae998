/*
 * Maps the first character of a string to an uppercase index letter, taking a Chinese character's
 * pinyin from a fixed-width data file that the singleton's constructor extracts when it is absent.
 */
package com.obletec.bplusc.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class PinyinHelper {
    private static PinyinHelper instance = null;

    private PinyinHelper() {
        ensurePinyinData();
    }

    public static PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * Reads the six-character record at offset (code - 19968) * 6; for example U+4E01 gives offset
     * 6. If the file can't be read, the buffer stays all NUL characters, which trim removes, so
     * the result is an empty string.
     */
    private static String pinyinOf(final char hanzi) {
        String pinyin;
        // U+3007 lies below the file's first entry at U+4E00, so its pinyin is fixed here.
        if (hanzi == '\u3007') {
            pinyin = "ling";
        } else {
            final int CHARSIZE = 6; // 拼音数据文件中每个汉字占的字符数
            final int BASE = 19968; // 汉字"一"的UNICODE编码
            long offset = (hanzi - BASE) * CHARSIZE;

            char[] buf = new char[CHARSIZE];
            try {
                FileReader fr = new FileReader("/data/data/com.ralvalor.client/pinyin/pinyin.dat");
                fr.skip(offset);
                fr.read(buf, 0, CHARSIZE);
                fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pinyin = new String(buf).trim();
        }
        return pinyin;
    }

    /**
     * Returns the uppercase first letter of the first character's pinyin, or that letter for
     * ASCII. It returns "~" for empty input, other characters, "none" entries and a character
     * that pinyin.dat (missing or unreadable) gives no pinyin for.
     */
    public static String getInitial(String str) {
        if (StringUtil.isEmpty(str)) {
            return "~";
        }

        final char c = str.charAt(0);
        // The accepted range matches the file's data: U+4E00 to U+9FA5, plus U+3007.
        boolean isHanzi = (c >= '\u4e00' && c <= '\u9fa5') || c == '\u3007';
        if (isHanzi) {
            String fullPinyin = pinyinOf(c).trim();
            if (!StringUtil.isEmpty(fullPinyin) && !"none".equals(fullPinyin)) {
                return fullPinyin.substring(0, 1).toUpperCase();
            }
        } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase();
        }
        return "~";
    }

    /**
     * getInitial does not call this, so the data file is present only if getInstance or this
     * method ran earlier.
     */
    public static void ensurePinyinData() {
        if (!(new File("/data/data/com.ralvalor.client/pinyin/pinyin.dat")).exists()) {
            new PinyinDataExtractor().extract();
        }
    }
}
