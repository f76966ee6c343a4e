/*
 * Wraps a list of integer ids, with an adder that ignores repeats.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.ArrayList;
import java.util.List;

@NoProGuard
public class CommonIntegerListData {

    public List<Integer> ids;

    public CommonIntegerListData() {
        // The field has no initializer, so this check always passes and a new object starts with
        // an empty list.
        if (ids == null) {
            ids = new ArrayList<>();
        }
    }

    /**
     * Keeps the given list itself, so later addId calls change the caller's list; null is
     * accepted.
     */
    public CommonIntegerListData(List<Integer> ids) {
        this.ids = ids;
    }

    /**
     * Creates the list if it is null; otherwise skips ids already present, so ids [1, 2] plus 2
     * stays [1, 2], while plus 3 gives [1, 2, 3].
     */
    public void addId(Integer id) {
        if (ids == null) {
            ids = new ArrayList<>();
        } else if (ids.contains(id)) {
            return;
        }
        ids.add(id);
    }
}
