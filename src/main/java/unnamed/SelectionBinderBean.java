/*
 * Holds a select-all flag with a list of selected dish ids, both public.
 */
package unnamed;

import java.util.ArrayList;

public class SelectionBinderBean {
    public boolean selectAll;
    public ArrayList<Integer> dishIds;

    public SelectionBinderBean(boolean all, ArrayList<Integer> dishIds) {
        this.selectAll = all;
        this.dishIds = dishIds;
    }
}
