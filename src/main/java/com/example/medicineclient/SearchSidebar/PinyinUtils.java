/*
 * Maps Chinese characters to the first letter of their pinyin by comparing each one, under the
 * Chinese-locale Collator, with one boundary string per letter. getPingYin walks the input one
 * char at a time and sends CJK characters to getFirstLetter. getFirstLetter lazily builds the
 * collator and boundaries through init under the class lock, then picks the highest boundary not
 * above the character. init chooses between ICU index markers and the FIRST_CHARS characters, so
 * results depend on the device's collation data.
 */
package com.example.medicineclient.SearchSidebar;

import java.text.Collator;
import java.util.Locale;

/**
 * 汉字转拼音首字母，用于供应商名称的A-Z分组、排序和按首字母搜索。
 * 没有拼音库：中文排序规则(Locale.CHINA)本身按拼音排序，所以把汉字和每个声母区间的第一个字比较，
 * 就能得到它的首字母。例如“北京医药”得到"bjyy"，ASCII字符原样保留（"abc药房"得到"abcyf"）。
 */
public class PinyinUtils {

    /**
     * Index i here pairs with index i of FIRST_CHARS and of boundaries, so both strings must keep
     * the same 23 entries in the same order.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * 每个首字母在GB2312一级汉字（按拼音排列）里的第一个字，和LETTERS一一对应
     */
    private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";

    /**
     * Both fields stay null until init runs; a non-null collator is the sign that boundaries is
     * ready.
     */
    private static Collator collator;
    private static String[] boundaries;

    /**
     * 把字符串里的汉字换成拼音首字母（小写），其他字符不变；null返回空串
     */
    public static String getPingYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(inputString.length());
        for (int i = 0; i < inputString.length(); i++) {
            char c = inputString.charAt(i);
            if (isHan(c)) {
                char letter = getFirstLetter(c);
                // A character that sorts before every boundary gets 0 and is kept unchanged rather
                // than dropped.
                sb.append(letter != 0 ? Character.toLowerCase(letter) : c);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 一个汉字的拼音首字母（大写），排序规则里排在“啊”之前的字（不认识的字）返回0
     */
    private static synchronized char getFirstLetter(char c) {
        init();
        String s = String.valueOf(c);
        // The scan runs from Z downward, so the first hit is the highest boundary at or below c.
        // For example, a character sorting between the B and C boundaries fails every check from Z
        // to C and matches B.
        for (int i = boundaries.length - 1; i >= 0; i--) {
            if (collator.compare(s, boundaries[i]) >= 0) {
                return LETTERS.charAt(i);
            }
        }
        return 0;
    }

    private static boolean isHan(char c) {
        // This covers the CJK Unified Ideographs, Extension A and Compatibility Ideographs ranges.
        // Supplementary-plane characters arrive as surrogate chars outside these ranges and pass
        // through unchanged.
        return (c >= '\u4E00' && c <= '\u9FFF') || (c >= '\u3400' && c <= '\u4DBF') || (c >= '\uF900' && c <= '\uFAFF');
    }

    /**
     * Android的排序规则(ICU)里同音字的先后和GB2312不同，但它在每个首字母的汉字前面放了
     * 索引边界"\uFDD0"+字母；能用边界时用边界，否则用FIRST_CHARS里的字
     */
    private static void init() {
        if (collator != null) {
            return;
        }
        Collator c = Collator.getInstance(Locale.CHINA);
        String[] icuBoundaries = new String[LETTERS.length()];
        boolean icu = true;
        for (int i = 0; i < LETTERS.length(); i++) {
            icuBoundaries[i] = "\uFDD0" + LETTERS.charAt(i);
            String first = String.valueOf(FIRST_CHARS.charAt(i));
            // 边界要在本组第一个字之前、上一组第一个字之后
            if (c.compare(icuBoundaries[i], first) > 0
                    || (i > 0 && c.compare(icuBoundaries[i], String.valueOf(FIRST_CHARS.charAt(i - 1))) <= 0)) {
                icu = false;
            }
        }
        if (icu) {
            boundaries = icuBoundaries;
        } else {
            boundaries = new String[FIRST_CHARS.length()];
            for (int i = 0; i < FIRST_CHARS.length(); i++) {
                boundaries[i] = String.valueOf(FIRST_CHARS.charAt(i));
            }
        }
        // Assigned last so a non-null collator implies boundaries is set; init is reached only
        // through the synchronized getFirstLetter.
        collator = c;
    }
}
