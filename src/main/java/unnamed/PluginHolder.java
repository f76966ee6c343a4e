/*
 * Contract that loads a plugin with a context and returns its instance.
 */
package unnamed;

import android.content.Context;

public interface PluginHolder {

    /**
     * 获取插件实例
     */
    Object getPlugin();

    /**
     * 加载插件
     */
    void initPlugin(Context context);
}
