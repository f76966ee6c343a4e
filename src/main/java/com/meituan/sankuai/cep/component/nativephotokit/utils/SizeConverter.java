/*
 * Divides by 1024 until the value is below 1024 or the units run out, then prints two decimals and
 * strips trailing zeros and a bare point.
 */
package com.meituan.sankuai.cep.component.nativephotokit.utils;

import java.util.Locale;

/**
 * Writes a byte count in the largest unit that keeps it at least 1 (B, KB, MB, GB).
 */
public enum SizeConverter {
    /**
     * Trims trailing zeros: 2097152 gives "2MB", 1572864 gives "1.5MB".
     */
    BTrim;

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public String convert(float bytes) {
        int unit = 0;
        // GB is the largest unit, so bigger counts stay in GB; e.g. 5 TB prints 5120GB.
        while (bytes >= 1024 && unit < UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        // Locale.US makes the decimal separator '.', which the trimming patterns rely on; e.g.
        // 1536 bytes gives "1.50", then "1.5KB".
        String number = String.format(Locale.US, "%.2f", bytes);
        number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        return number + UNITS[unit];
    }
}
