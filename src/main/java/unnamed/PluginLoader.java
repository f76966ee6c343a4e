package unnamed;

import android.content.Context;

/**
 * 插件加载器。
 */
public interface PluginLoader {

    /**
     * 初始化插件加载器
     *
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 加载指定插件
     *
     * @param pluginInfo 插件信息
     */
    void load(PluginInfo pluginInfo);
}
