/*
 * List item wrapping a MenuIcon. setData stores a non-null icon and ignores null, so an earlier
 * icon stays in place, and getMenuIcon returns it.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;

public class MenuIconItem extends BaseMultiItem<MenuIcon> {
    MenuIcon menuIcon;

    public MenuIconItem(int type) {
        super(type);
    }

    @Override
    public void setData(MenuIcon data) {
        if (data != null && data instanceof MenuIcon) menuIcon = data;
    }

    public MenuIcon getMenuIcon() {
        return menuIcon;
    }

}
