/*
 * Lazily created singleton that reads two Android system properties once, when it is constructed,
 * to set isFlyme and to set isNewRom when either property reports a major version at or above its
 * threshold. Properties are read through reflection on the hidden SystemProperties class, and any
 * exception is printed and swallowed, leaving the flags as far as they had been set.
 */
package com.dianping.richtext;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 *
 * 辨别是否是新系统（魅族6.0以上，华为4.0以上）
 *
 */
public class RomChecker {

    public static RomChecker instance = null;

    public boolean isNewRom = false;
    public boolean isFlyme = false;

    private RomChecker() {
       detectRom();
    }

    public static RomChecker getInstance() {
        if (instance == null) {
            instance = new RomChecker();
        }
        return instance;
    }

    private void detectRom() {
        try {
            // Hidden platform class, so reflection is required; a missing class or method lands in
            // the catch below.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);

            String EMUI = (String)get.invoke(systemProperties, "ro.build.version.emui");


            if ( !TextUtils.isEmpty(EMUI) && !TextUtils.isEmpty(EMUI)) {
                // For example, a value "X_4.1" splits into "X" and "4.1", and parseMajorVersion
                // gives 4.
                String[] split = EMUI.split("_");
                if(split.length >= 2) {
                    if(parseMajorVersion( split[1] ) >= 4){
                        //华为4.0及以上
                        isNewRom = true;
                    }
                }

            }

            String FLYME =(String)get.invoke(systemProperties, "ro.build.display.id");
            if( !TextUtils.isEmpty( FLYME ) && FLYME.contains( "Flyme" ) ) {
                isFlyme = true;
                // For example, a display id "name 6.2.0" yields "6.2.0" as the second token, which
                // parses as 6.
                String[] split = FLYME.split( " " );
                if(split.length >= 2) {
                    if(parseMajorVersion( split[1] ) >= 6){
                        //魅族6.0及以上
                        isNewRom = true;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 读取版本号开头的全部数字（如 "10.0" 得到 10）
    private static int parseMajorVersion(String version) {
        int end = 0;
        while (end < version.length() && Character.isDigit(version.charAt(end))) {
            end++;
        }
        // With no leading digit, max(end, 1) makes parseInt see a non-digit and throw, and an
        // empty string throws in substring; both exceptions reach detectRom's catch.
        return Integer.parseInt(version.substring(0, Math.max(end, 1)));
    }
}
