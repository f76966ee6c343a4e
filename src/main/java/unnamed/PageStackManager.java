/*
 * A single shared instance maps app ids to page stacks taken from a PageContainer.
 * PageStackNavigator later looks these stacks up by the same key.
 */
package unnamed;

import com.meituan.mmp.lib.PageContainer;

import java.util.HashMap;
import java.util.Stack;

public class PageStackManager {
    protected HashMap<String, Stack<PageStackEntry>> stacks = new HashMap<>();
    private static final PageStackManager INSTANCE = new PageStackManager();

    public static PageStackManager getInstance() {
        return INSTANCE;
    }

    public void saveStack(PageContainer page, String appId) {
        Stack<PageStackEntry> stack = page.getPageStack();
        // A second save under the same appId replaces the earlier stack.
        getInstance().stacks.put(appId, stack);
    }

    public void removeStack(String appId) {
        getInstance().stacks.remove(appId);
    }

}
