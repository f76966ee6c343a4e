/*
 * Holds a title and an ordered option list; selectedIndex starts at 0 and is never checked against
 * the size of items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of choices, with the index of the one selected now.
 */
public class OptionGroupBean {
    public String title;
    public List<OptionItemBean> items = new ArrayList<>();
    public int selectedIndex;

    public void addOption(OptionItemBean item) {
        items.add(item);
    }
}
