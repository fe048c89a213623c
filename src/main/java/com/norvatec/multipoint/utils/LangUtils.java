package com.norvatec.multipoint.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LangUtils {

    private LangUtils() {
    }

    /**
     * Money text: rounded half up to two decimals without trailing zeros, e.g. 500.0 gives "500"
     * and 12.345 gives "12.35". A null amount shows as "0".
     */
    public static String roundDouble(Double value) {
        if (value == null) {
            return "0";
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Null-safe equals; two nulls are equal.
     */
    public static boolean isEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
