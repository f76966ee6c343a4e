/*
 * Holds a named string parameter and its value, exposed read-only through two getters.
 */
package unnamed;

public class KeyValuePair {
    /**
     * 参数名称
     */
    private String key;
    /**
     * 参数值
     */
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
