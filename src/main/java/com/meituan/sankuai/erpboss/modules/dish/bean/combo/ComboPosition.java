/*
 * Plain holder for a nullable index and an integer from/to pair, with no behavior.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

public class ComboPosition {
    public Integer index;
    public int from;
    public int to;
}
