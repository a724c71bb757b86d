package com.pririvia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额格式化
 */
public class NumUtil {

    /**
     * 金额加千分位并保留两位小数，例如 "1234.5" -> "1,234.50"。
     * Thousands separators already in the text are accepted ("1,234.5"). Text that is not a number
     * (for example a note from the server) is returned unchanged.
     */
    public static String getFormatedNumString(String num) {
        if (num == null) {
            return null;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(num.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return num;
        }
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
