/*
 * Flattens combo groups into one list for a multi-type adapter, where each group entry is followed
 * by up to five of its dish SKUs and a synthetic fold entry stands in for any beyond that.
 * Flattening stamps each group with its position among the groups and its position in the flat
 * list. removeByItemIndex relies on both values, so it only works after flattenGroups has run on
 * the same groups.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

public class ComboGroupList {

    public ArrayList<ComboGroupTO> groups;

    /**
     * Reads groupList.groups, not this.groups. The out list is cleared and refilled only when
     * there is at least one group; otherwise it comes back untouched.
     */
    public List<MultiItemEntity> flattenGroups(ComboGroupList groupList, List<MultiItemEntity> out) {

        if (!CollectionUtils.isEmpty(groupList.groups)) {
            out.clear();
            for (int groupIndex = 0; groupIndex < groupList.groups.size(); groupIndex++) {
                ComboGroupTO group = groupList.groups.get(groupIndex);
                group.setGroupIndex(groupIndex);

                // Records where the group header sits in the flat list. Example: a first group
                // with 8 SKUs fills positions 0 to 6 (header, five SKUs, fold entry), so the
                // second group gets item index 7.
                group.setItemIndex(out.size());
                out.add(group);
                if (!CollectionUtils.isEmpty(group.dishSkus)) {
                    for (int childPosition = 0; childPosition < group.dishSkus.size(); childPosition++) {
                        // after five dishes, a single folded item stands for the rest
                        if (childPosition == 5) {
                            // With exactly five SKUs the loop ends before index 5, so no fold
                            // entry is added. The fold text carries the group's full SKU count,
                            // not the hidden remainder.
                            ComboSkuTO foldItem = new ComboSkuTO();
                            foldItem.setFordItem(true);
                            foldItem.setDishSpuName("共" + group.dishSkus.size() + "个菜品...");
                            out.add(foldItem);
                            break;
                        }
                        out.add(group.dishSkus.get(childPosition));
                    }
                }
            }
        }
        return out;
    }

    public void removeByItemIndex(int itemIndex) {
        if (!CollectionUtils.isEmpty(groups)) {
            for (ComboGroupTO group : groups) {
                if (group.getItemIndex() == itemIndex) {
                    // Removal goes by the stored group index, which matches the list position only
                    // while no group has been added, removed or reordered since the last flatten.
                    // Returning at once keeps the for-each loop from continuing over the list it
                    // just changed.
                    groups.remove(group.getGroupIndex());
                    return;
                }
            }
        }
    }
}
