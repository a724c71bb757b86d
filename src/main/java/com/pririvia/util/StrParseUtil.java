/*
 * Parses trimmed text as an int or a double and returns 0 for text it cannot parse, so a result of
 * 0 does not tell "0" apart from bad input.
 */
package com.pririvia.util;

/**
 * 字符串转数字：内容不是数字（含 null、空串）时返回 0，不抛异常。
 */
public class StrParseUtil {

    public static int parseInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
