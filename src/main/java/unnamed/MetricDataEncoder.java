package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * A utility class to encode a list of MetricRecord2 objects into a string
 * according to a specific TSV-based format.
 */
public class MetricDataEncoder {

    /**
     * Encodes the list of records into the specified string format.
     *
     * @param header    The value headers.
     * @param records   The list of records to encode.
     * @return The encoded string.
     */
    public static String encode(List<String> header, List<MetricRecord2> records) {
        StringBuilder sb = new StringBuilder();

        // 1. 头信息: 版本 \t record数 \n value头信息 \n
        sb.append(1).append("\t").append(records != null ? records.size() : 0).append("\n");
        if (header == null || header.isEmpty()) {
            sb.append("\n"); // If no header, just end the line
        } else {
            for (String valueHeader : header) {
                sb.append(removeWhitespace(valueHeader)).append("\t");
            }
            // Removes only the last tab; a single header becomes "name\n".
            sb.deleteCharAt(sb.length() - 1); // Remove trailing tab
            sb.append("\n");
        }
        
        if (records == null) {
            return sb.toString();
        }

        // 2. 数据区域
        for (MetricRecord2 record : records) {
            // A timestamp of 0 or less is treated as absent and not written.
            boolean hasTS = record.timestamp > 0;
            boolean hasExtra = !TextUtils.isEmpty(record.extra);
            boolean hasTag = record.tags != null && !record.tags.isEmpty();
            int valueSize = record.values != null ? record.values.size() : 0;

            // 2.1 头信息: 时间戳是否有记录 \t 扩展数据是否有记录 \t 标签是否有记录 \t 指标个数 \n
            sb.append(hasTS ? 1 : 0).append("\t")
              .append(hasExtra ? 1 : 0).append("\t")
              .append(hasTag ? 1 : 0).append("\t")
              .append(valueSize).append("\n");

            // 2.2 时间戳 \n
            if (hasTS) {
                sb.append(record.timestamp).append("\n");
            }

            // 2.3 扩展数据 \n
            if (hasExtra) {
                sb.append(removeWhitespace(record.extra)).append("\n");
            }

            // 2.4 标签: 名字 \t 值 \t 名字 \t 值 ... \n
            if (hasTag) {
                for (Map.Entry<String, String> entry : record.tags.entrySet()) {
                    // Whitespace is stripped from names and values so tabs and newlines cannot
                    // break the field layout.
                    sb.append(removeWhitespace(entry.getKey())).append("\t").append(removeWhitespace(entry.getValue())).append("\t");
                }
                sb.deleteCharAt(sb.length() - 1); // Remove trailing tab
                sb.append("\n");
            }

            // 2.5 指标值: 指标名 \t val1 \t val2 ... \n
            if (valueSize > 0) {
                // Each entry is written as one line; an entry with an empty value list would lose
                // the tab after the name instead.
                for (Map.Entry<String, List<Float>> entry : record.values.entrySet()) {
                    String metricName = entry.getKey();
                    List<Float> values = entry.getValue();
                    sb.append(removeWhitespace(metricName)).append("\t");
                    for (Float value : values) {
                        sb.append(trimNumber(value.toString())).append("\t");
                    }
                    sb.deleteCharAt(sb.length() - 1); // Remove trailing tab
                    sb.append("\n");
                }
            }
        }

        return sb.toString();

    }

    /**
     * 移除尾部多余的 0 但保留其它小数精度
     */
    private static String trimNumber(String input) {
        BigDecimal bigDecimal;
        try {
            bigDecimal = new BigDecimal(input);
        } catch (NumberFormatException e) {
            return input;
        }
        // Zero is handled separately so it prints as "0" and not "0.0"; e.g. 1.50 gives "1.5" and
        // 100.0 gives "100".
        BigDecimal stripped = bigDecimal.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : bigDecimal.stripTrailingZeros();
        return stripped.toPlainString();
    }

    private static String removeWhitespace(String input) {
        if (input == null) {
            return "";
        }
        return input.replaceAll("\\s+", "");
    }
}
