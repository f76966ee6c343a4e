/*
 * Converts text to the jpinyin library's short pinyin form and uppercases it; null or empty input,
 * or any conversion failure, returns an empty string.
 */
package com.meituan.sankuai.erpboss.utils;

import android.text.TextUtils;

import unnamed.Logger2;

/**
 * 汉字转拼音工具类
 *
 */
public class PinyinUtils {

    /**
     * 转换为大写拼音
     *
     * @param str 传递的中文参数
     * @return 字母串
     */
    public static String toUpperPinyin(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String convert = "";
        try {
            convert = com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(str);
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return convert.toUpperCase();
    }
}
