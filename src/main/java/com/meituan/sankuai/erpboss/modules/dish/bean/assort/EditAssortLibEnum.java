/*
 * Lists three kinds of assortment library: attributes, specs and side dishes. Each kind bundles a
 * numeric type, a display label, three activity classes and two request codes. The activities
 * cover the see-more screen, the library selection screen and the tag editing screen, and the
 * request codes go with selection and tag editing.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishAttrLibActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishAttrLibManagerActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishSpecLibActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishSpecLibManagerActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.EditDishAttrTagActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.SideDishLibActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.SideDishLibManagerActivity;

public enum EditAssortLibEnum {

    /**
     * Only this entry has a tag editing activity. The other entries pass null for it and -1 as its
     * request code.
     */
    ASSORT_LIB_ATTR(2, "属性",
            DishAttrLibManagerActivity.class,
            DishAttrLibActivity.class,
            EditDishAttrTagActivity.class, 0x29a, 0x309),
    ASSORT_LIB_SPEC(1, "规格",
            DishSpecLibManagerActivity.class,
            DishSpecLibActivity.class,
            null, 0x378, -1),
    ASSORT_LIB_SIDE(3, "加料",
            SideDishLibManagerActivity.class,
            SideDishLibActivity.class,
            null, 0x3e7, -1);

    /**
     * mType does not follow declaration order (attribute 2, spec 1, side dish 3), so code should
     * use it rather than ordinal().
     */
    public int mType;
    public String mName;
    public Class mSeeMoreClass;
    public Class mSelectLibClass;
    public Class mEditTagClass;
    public int mSelectRequestCode;
    public int mEditTagRequestCode;

    /**
     * Every field is public and non-final, and this constructor sets each of them exactly once.
     */
    EditAssortLibEnum(int type, String name, Class seeMoreClass, Class selectLibClass, Class editTagClass, int selectRequestCode, int editTagRequestCode) {
        mType = type;
        mName = name;
        mSeeMoreClass = seeMoreClass;
        mSelectLibClass = selectLibClass;
        mEditTagClass = editTagClass;
        mSelectRequestCode = selectRequestCode;
        mEditTagRequestCode = editTagRequestCode;
    }
}
