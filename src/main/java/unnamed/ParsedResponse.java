/*
 * Public-field holder for a success flag, key/value item list and tag list.
 */
package unnamed;

import java.util.List;

/**
 * 解析响应结果
 */
public class ParsedResponse {
    public boolean success;
    public List<Item> items;
    public List<String> tags;

    public static class Item {
        public String key;
        public String value;
    }
}
