/*
 * Plain data record for a plugin: its name, source URL and free-form extras.
 */
package unnamed;

import java.util.Map;

public class PluginInfo {
    /**
     * 插件唯一标识
     */
    public String name;

    /**
     * 表示当前插件的信息源地址
     */
    public String url;

    /**
     * 存储自定义配置信息
     */
    public Map<String, java.lang.Object> extras;
}
