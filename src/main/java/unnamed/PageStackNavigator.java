/*
 * Finds a saved page stack by key and pops one entry at a time, handing it with a subscribe
 * handler to the caller's callback.
 */
package unnamed;

import java.util.Stack;

public class PageStackNavigator {
    private Stack<PageStackEntry> stack;

    private PageStackNavigator() {
    }

    public static PageStackNavigator fromKey(String key) {
        PageStackNavigator stackNavigator = new PageStackNavigator();
        // This is null when nothing was saved under the key; hasStack covers that case.
        stackNavigator.stack = PageStackManager.getInstance().stacks.get(key);
        return stackNavigator;
    }

    public boolean hasStack() {
        return stack != null && !stack.isEmpty();
    }

    public void popAndApply(SubscribeEventHandler serviceProxy, StackPopCallback callback) {
        if (!this.hasStack()) return;
        // The pop changes the stack held in PageStackManager's map, so each saved entry is applied
        // at most once.
        PageStackEntry entry = stack.pop();
        callback.apply(entry, serviceProxy);
    }

    public interface StackPopCallback {
        void apply(PageStackEntry entry, SubscribeEventHandler subscribeHandler);
    }
}
