/*
 * A PrinterItemBase option that pairs an int value with its display name; describe returns that
 * name, so wherever the base item is described, the name appears.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterItemBase;

/**
 * One choice of an option list: the value it stands for and the name shown for it.
 */
public class OptionItemBean extends PrinterItemBase {
    public int value;
    public String name;

    public OptionItemBean(int value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    public String describe() {
        return name;
    }
}
