/*
 * Supplies a three-column province, city and district picker from three flat area lists, and links
 * the levels by matching each area's parentId to the id of the area selected before it.
 */
package com.meituan.sankuai.erpboss.widget.wheel_picker;

import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AdArea;

import java.util.ArrayList;

public class AdAreaDataSource extends AbstractDataSource<AdAreaItem> {
    private ArrayList<AdArea> provinces;
    private ArrayList<AdArea> cities;
    private ArrayList<AdArea> districts;

    public AdAreaDataSource(ArrayList<AdArea> provinces, ArrayList<AdArea> cities, ArrayList<AdArea> districts) {
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
    }


    @Override
    public ArrayList<AdAreaItem> getRootItems() {
        ArrayList<AdAreaItem> rootItems = new ArrayList<>();
        // A null or empty province list yields an empty list, which hides the first column.
        if (!CollectionUtils.isEmpty(provinces)) {
            for (AdArea area : provinces) {
                rootItems.add(new AdAreaItem(area));
            }
        }
        return rootItems;

    }

    @Override
    public ArrayList<AdAreaItem> getChildItems(AdAreaItem areaItem) {
        // Returns null rather than an empty list when there are no cities; the picker treats both
        // as a column with no items.
        if (CollectionUtils.isEmpty(cities)) {
            return null;
        }
        ArrayList<AdAreaItem> childItems = new ArrayList<>();
        for (AdArea area : cities) {
            // Keeps the cities whose parentId equals the selected province's id, for example every
            // city with parentId 11 when province 11 is selected.
            if (area.parentId == areaItem.getArea().id) {
                childItems.add(new AdAreaItem(area));
            }
        }
        return childItems;
    }

    @Override
    public ArrayList<AdAreaItem> getGrandchildItems(AdAreaItem root, AdAreaItem child) {
        if (CollectionUtils.isEmpty(districts)) {
            return null;
        }

        ArrayList<AdAreaItem> grandchildItems = new ArrayList<>();
        for (AdArea area : districts) {
            // Only the city selected in the middle column decides the districts; the root argument
            // is not read.
            if (area.parentId == child.getArea().id) {
                grandchildItems.add(new AdAreaItem(area));
            }
        }
        return grandchildItems;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

}
