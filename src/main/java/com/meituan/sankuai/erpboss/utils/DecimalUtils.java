/*
 * Converts between price strings in yuan and integer amounts in cents. parsePriceToCents strips
 * one leading sign and hands the unsigned text to parseYuanToCents, which splits it on the decimal
 * point; formatCentsToPrice goes the other way and drops trailing zeros. A parse failure is logged
 * and yields 0.
 */
package com.meituan.sankuai.erpboss.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

import unnamed.Logger2;

public class DecimalUtils {
    /**
     * 用于转换格式的工具类
     */
    static DecimalFormat priceFormat = new DecimalFormat("##0.00");

    /**
     * 元转分 - 支持整数、浮点数、负数
     */
    public static int parsePriceToCents(String priceText) {
        try {
            if (!TextUtils.isEmpty(priceText)) {

                boolean isNegative = priceText.startsWith("-");
                int multiple = isNegative ? -1 : 1;
                // Only one sign character is removed; "-" or "+" alone leaves an empty string and
                // returns 0, as does a lone ".".
                if (isNegative || priceText.startsWith("+")) {
                    priceText = priceText.substring(1, priceText.length());
                }
                if (!TextUtils.isEmpty(priceText) && !TextUtils.equals(priceText, ".")) {
                    return multiple * parseYuanToCents(priceText);
                }
            }
        } catch (Exception ex) {
            Logger2.logError("DecimalUtil", "stringToPrice: " + priceText, ex);
        }
        return 0;
    }


    /**
     * 元转分 - 支持整数、浮点数
     */
    private static int parseYuanToCents(String val) {
        try {
            int totals = 0;
            if (!TextUtils.isEmpty(val)) {
                // Whole numbers multiply straight to cents, e.g. "23" gives 2300; text that
                // Integer.valueOf rejects throws and is caught, returning 0.
                if (TextUtils.isDigitsOnly(val)) { //判断全部为数字
                    return (Integer.valueOf(val) * 100);
                } else {
                    // Text that is neither all digits nor contains a point, such as "1a", skips
                    // this branch and returns 0.
                    if (val.contains(".")) { //判断是否包含小数点
                        String integer = val.substring(0, val.indexOf("."));
                        // A missing integer part counts as zero, so ".5" becomes 50.
                        if (TextUtils.isEmpty(integer)) {
                            integer = "0";
                        }
                        totals = Integer.valueOf(integer) * 100;
                        String digit = val.substring(val.indexOf(".") + 1);
                        if (!TextUtils.isEmpty(digit)) {
                            // Fraction digits beyond two are truncated, not rounded: "12.345"
                            // gives 1234.
                            if (digit.length() > 2) {
                                digit = digit.substring(0, 2);
                            }
                            if (digit.length() == 1) {
                                int  t = Integer.valueOf(digit);
                                // A single fraction digit means tenths, so "12.5" gives 1200 + 50
                                // = 1250; "12." adds nothing and gives 1200.
                                if(t>0 && t< 10 ){
                                    t = t*10;
                                }
                                totals = totals + t;
                            } else if (digit.length() == 2) {
                                int  t = Integer.valueOf(digit);
                                totals = totals + t;
                            }
                        }
                        return totals;
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.logError("DecimalUtil", "stringToPrice: " + val, ex);
        }
        return 0;
    }


    /**
     * 分转元
     * 2300 表示23元
     * -2000 表示负20元
     */
    public static String formatCentsToPrice(int val) {
        // Examples: 5 gives "0.05", 50 gives "0.5", 55 gives "0.55", 2300 gives "23", 2350 gives
        // "23.5", 2355 gives "23.55" and -2000 gives "-20"; the sign is stripped first and
        // prefixed at the end.
        if (val == 0) {
            return "0";
        }
        String operator = "";
        if (val < 0) {
            operator = "-";
            val = Math.abs(val);
        }
        String price = "";
        if (val < 10) { // 如果小于10分
            price = "0.0" + val;
        } else if (val < 100) { //如果小于100分
            int lastDigit = val % 10;
            if (lastDigit == 0) { //整元
                price = "0." + val / 10;
            } else {
                price = "0." + val;
            }
        } else {
            StringBuffer valBuffer = new StringBuffer(String.valueOf(val));
            int cents = val % 100;
            if (cents == 0) { //整元
                valBuffer.delete(valBuffer.length() - 2, valBuffer.length());
            } else {
                int lastDigit = val % 10;
                if (lastDigit == 0) { //除以10  //小数第二位为0
                    valBuffer.insert(valBuffer.length() - 2, ".");
                    valBuffer.delete(valBuffer.length() - 1, valBuffer.length());
                } else {
                    valBuffer.insert(valBuffer.length() - 2, ".");
                }
            }
            price = valBuffer.toString();
        }

        return operator + price;
    }
}
