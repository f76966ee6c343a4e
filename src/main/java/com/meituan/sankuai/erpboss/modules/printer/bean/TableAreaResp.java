/*
 * Table area record carrying tenantId and poiId, creator and modifier fields with their times, a
 * deleted marker, a rank and a choose flag.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import java.io.Serializable;

public class TableAreaResp implements Serializable {
    public int id;

    public int tenantId;

    public int poiId;

    public String name;

    public int creator;

    public int creatorType;

    public long createdTime;

    public int modifier;

    public int modifierType;

    public long modifyTime;

    public int deleted;

    public int rank;

    public boolean choose;
}
