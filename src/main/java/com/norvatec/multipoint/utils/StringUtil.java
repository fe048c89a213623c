/*
 * Static string helpers for null-safe display, format checks by regular expression, masking,
 * random text, byte-limited truncation, array and list building, joining and ordering. Null and
 * the literal text "null" or "NULL" count as empty in isEmpty, and most checks return false or an
 * empty result on such input before matching. The join overloads all end in one loop that writes
 * into a caller-supplied StringBuilder through a Function that turns each element into text.
 * Several helpers do not guard their own preconditions, so short strings, null arrays or
 * non-numeric parts throw standard runtime exceptions.
 */
package com.norvatec.multipoint.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtil {
    public static String safe(Object obj) {
        if (obj == null) {
            return "";
        }

        return String.valueOf(obj);
    }

    public static boolean isEmpty(String str) {
        // Literal "null" and "NULL" are treated as empty as well as null and "", e.g. text made by
        // String.valueOf(null); mixed case like "Null" is not.
        return str == null || "null".equals(str) || "NULL".equals(str) || str.length() == 0;
    }


    public static String filterPhoneNumber(String phone) {
        // Removes every "+86", hyphen and space, e.g. "+86 138-0000-0000" becomes "13800000000"; a
        // null phone throws NullPointerException.
        return phone.replaceAll("\\+86", "")
                .replaceAll("-", "")
                .replaceAll(" ", "");
    }

    public static boolean isNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // The star also allows zero digits, but empty input has already returned false, so a match
        // needs at least one digit.
        String pattern = "^[0-9]*$";
        return Pattern.compile(pattern).matcher(str).find();
    }

    public static boolean isNumber2(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // Accepts whole numbers or decimals with digits on both sides of the point, e.g. "3.14"
        // and "7" but not ".5", "5." or "-1".
        String pattern = "^[0-9]+(\\.[0-9]+)?$";
        return Pattern.compile(pattern).matcher(str).find();
    }


    public static boolean isPhoneNumber(String phone) {
        if (isEmpty(phone)) {
            return false;
        }

        // Eleven digits, starting with 1 and then 3, 4, 5, 7 or 8, e.g. "13800000000"; any other
        // character fails.
        String pattern = "^[1][34578][0-9]{9}$";
        return Pattern.compile(pattern).matcher(phone).find();
    }

    public static boolean isFixedTelephone(String phone) {
        if (isEmpty(phone)) {
            return false;
        }

        // A leading 0 plus two or three digits, an optional hyphen, then seven or eight digits,
        // e.g. "010-12345678".
        String pattern = "^[0][0-9]{2,3}-?[0-9]{7,8}$";
        return Pattern.compile(pattern).matcher(phone).find();
    }

    public static boolean isIdCard(String idCard) {
        if (isEmpty(idCard)) {
            return false;
        }
        // Checks the shape of an 18-character number: six digits not starting with 0, a four-digit
        // year starting 1 to 9, a month from 00 to 12, a two-digit day, three digits, and a final
        // digit or x/X.
        String rex18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[x|X|\\d]$";

        return Pattern.compile(rex18).matcher(idCard).find();
    }


    public static String inputStream2String(InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder buffer = new StringBuilder();
        String line = "";
        try {
            // readLine drops line endings, so lines are joined with no separator; on IOException
            // the text read so far is returned.
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static String idCardDeal(String idCard) {

        StringBuffer buffer = new StringBuffer(idCard);
        // Characters 6 to 15 become ten asterisks, so an 18-character number keeps its first six
        // and last two characters; input shorter than six characters throws
        // StringIndexOutOfBoundsException.
        buffer.replace(6, 16, "**********");
        return buffer.toString();

    }

    public static String getRandom(int length) {
        if (length < 1) {
            return null;
        }
        Random randGen = new Random();
        // The 72-character pool lists the digits twice, so each digit is twice as likely as any
        // single letter.
        char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];

        }
        return new String(randBuffer);
    }

    public static String safeValue(Object lon) {
        if (lon == null) {
            return "";
        }
        return String.valueOf(lon);
    }


    public static String getLetter(String pinyin) {

        boolean emtpy = isEmpty(pinyin);
        String dinyinValue = "#";
        // Returns the upper-cased first character only if it is A to Z, e.g. "zhang" gives "Z";
        // empty input or a leading digit or other character gives "#".
        if (!emtpy && !Character.isDigit(pinyin.charAt(0))) {
            String letter = pinyin.substring(0, 1).toUpperCase();
            char at = letter.charAt(0);
            if (at >= 'A' && at <= 'Z') {
                dinyinValue = letter;
            }
        }
        return dinyinValue;
    }


    public static String filterPinyin(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "\u314e";
        }
        if (pinyin.startsWith("\u314e")) {
            return pinyin;
        }

        char at = pinyin.toUpperCase().charAt(0);
        if (at >= 'A' && at <= 'Z') {
            return pinyin;
        }
        return "\u314e" + pinyin;

    }

    public static boolean contains(String curProcessName, String uidApp) {
        if (TextUtils.isEmpty(curProcessName)) {
            return false;
        }
        // Only the first argument is checked for emptiness; a null uidApp makes String.contains
        // throw NullPointerException.
        return curProcessName.contains(uidApp);
    }

    public static boolean equals(String flag, String saveValue) {
        if (flag == null && saveValue == null) {
            return true;
        }
        if (flag == null || saveValue == null) {
            return false;
        }
        return flag.equals(saveValue);
    }

    public static String doubleToStr(double num) {
        // Rounds half up to two places, then drops the fraction when it is zero, e.g. 3.14159
        // gives "3.14" and 5.0 gives "5"; NaN or infinity makes the BigDecimal constructor throw
        // NumberFormatException.
        double value = new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (value % 1 == 0) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    public static String subString(String str, int length) {
        if (str == null) {
            return "";
        }
        // Starts from at most length characters; a negative length throws
        // StringIndexOutOfBoundsException.
        String cutStr = str.substring(0, str.length() < length ? str.length() : length);
        try {
            int bytLen = cutStr.getBytes("UTF-8").length;
            int sub = length;
            // Drops one character at a time until the UTF-8 size fits, e.g. "中文ab" with length 4
            // goes from 8 to 7 to 6 to 3 bytes and returns "中".
            while (bytLen > length) {
                cutStr = str.substring(0, --sub > str.length() ? str.length() : sub);
                bytLen = cutStr.getBytes("UTF-8").length;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cutStr;
    }


    public static String[] mergeArray(Enum prex, String[] ts) {
        return mergeArray(null, prex.name(), ts);
    }

    public static String[] mergeArray(String[] targetArray, Enum prex, String[] ts) {
        return mergeArray(targetArray, prex.name(), ts);
    }

    public static String[] mergeArray(String[] targetArray, String prex, String[] ts) {
        if (targetArray == null) {
            targetArray = new String[0];
        }

        // A null target becomes a new empty array first, so a null ts still returns a non-null
        // array.
        if (ts == null) {
            return targetArray;
        }
        // Passing the same array as target and source returns it unchanged and adds nothing.
        if (targetArray == ts) {
            return targetArray;
        }
        int originLength = targetArray.length;
        String[] names = Arrays.copyOf(targetArray, ts.length + originLength);
        for (int i = 0; i < ts.length; i++) {
            // Appended items are "prefix_item", e.g. target ["a"], prefix "P" and ts ["x","y"]
            // give ["a","P_x","P_y"].
            names[i + originLength] = String.format("%s_%s", prex, ts[i]);
        }
        return names;
    }

    public static String[] buildArray(String prex, String[] ts) {
        if (isEmpty(prex)) {
            // With an empty prefix (including "null") the same ts array is returned, not a copy.
            return ts;
        }
        String[] names = new String[ts.length];
        for (int i = 0; i < ts.length; i++) {
            names[i] = String.format("%s_%s", prex, ts[i]);
        }
        return names;
    }

    public static SpannableStringBuilder buildHeightLight(ArrayList<String> sensitives, String content) {
        StringBuilder sb = new StringBuilder();
        if (sensitives != null && sensitives.size() > 0) {
            for (String sensitive : sensitives) {
                // Each word is wrapped in #, e.g. ["a","b"] and "text" give "#a##b#text" with the
                // first six characters colored.
                sb.append("#").append(sensitive).append("#");
            }
        }
        int remarkLength = sb.toString().length();
        sb.append(content);
        SpannableStringBuilder sb1 = new SpannableStringBuilder(sb.toString());
        // 设置指定位置的文字前景色
        if (remarkLength > 0) {
            // The color is ARGB and fully opaque; SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at
            // the span's end take the same color.
            sb1.setSpan(new ForegroundColorSpan(0xff84a2bc), 0, remarkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return sb1;
    }

    public static int compareTo(String a, String b) {
        if (a == null && b == null) {
            return 0;
        }
        // Null sorts before any non-null string, and two nulls are equal.
        if (a == null) {
            // b一定不为空
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    public static boolean isEquals(String a, String b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null) {
            // b一定不为空
            return false;
        }
        if (b == null) {
            return false;
        }
        return a.equals(b);
    }

    public static int timeCompareTo(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        String[] aarr = a.split(":");
        String[] barr = b.split(":");
        // More colon-separated parts always compare greater, whatever the values, e.g. "1:00:00"
        // is greater than "23:59".
        if (aarr.length != barr.length) {
            return aarr.length > barr.length ? 1 : -1;
        }
        for (int length = 0; length < aarr.length; length++) {
            // Each part is parsed as a float, so "08:30" against "8:5" compares 8 with 8, then 30
            // with 5, and returns 1; a non-numeric part throws NumberFormatException.
            Float aInt = Float.valueOf(aarr[length]);
            Float bInt = Float.valueOf(barr[length]);
            if (aInt.floatValue() != bInt.floatValue()) {
                return aInt > bInt ? 1 : -1;
            }
        }
        return 0;
    }

    public static String join(String[] array) {
        return join(Arrays.asList(array));
    }

    public static void join(String[] array, char spliter, StringBuilder sb) {
        join(Arrays.asList(array), spliter, sb);
    }

    public static <T> String join(Collection<T> list) {
        return join(list, ',');
    }

    public static <T> String join(Collection<T> list, char spliter) {
        if (list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        join(list, spliter, sb);
        return sb.toString();
    }

    public static <T> String join(Iterable<T> list) {
        if (!list.iterator().hasNext()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        join(list, ',', sb);
        return sb.toString();
    }

    public static <T> void join(Iterable<T> list, char spliter, StringBuilder sb) {
        // String elements are wrapped in double quotes and anything else goes through
        // String.valueOf, e.g. {"a","b"} gives "\"a\",\"b\"" and {1,2} gives "1,2".
        join(list, spliter, f -> String.valueOf(f instanceof String ? ("\"" + f + "\"") : f), sb);
    }

    public static <T> void join(T[] array, char spliter, Function<T> f, StringBuilder sb) {
        join(Arrays.asList(array), spliter, f, sb);
    }


    public static <T> void join(Iterable<T> list, char spliter, Function<T> f, StringBuilder sb) {
        boolean begin = true;
        // The separator goes before every element but the first; sb is appended to, never cleared,
        // so callers can build onto existing text.
        for (T t : list) {
            if (begin) {
                begin = false;
            } else {
                sb.append(spliter);
            }
            sb.append(f.apply(t));
        }
    }

    public interface Function<T> {
        public String apply(T f);
    }

    public static List<Integer> toIntegerList(String saveList) {
        List<Integer> trackCategoryIds = new LinkedList<>();
        if (isEmpty(saveList)) {
            return trackCategoryIds;
        }
        // split drops trailing empty parts, so "1,2," gives [1,2], but "1,,2" or "1, 2" throws
        // NumberFormatException.
        String[] values = saveList.split(",");
        for (String value : values) {
            trackCategoryIds.add(Integer.valueOf(value));
        }
        return trackCategoryIds;
    }

    public static String[] right(List<String> dates, int last) {
        String[] result = new String[dates.size()];
        int index = 0;
        for (String date : dates) {
            int length = date.length();
            // Keeps the last `last` characters of each string, e.g. "abcdef" with 2 gives "ef"; a
            // string shorter than `last` throws StringIndexOutOfBoundsException.
            result[index++] = date.substring(length - last, length);
        }
        return result;
    }
}
