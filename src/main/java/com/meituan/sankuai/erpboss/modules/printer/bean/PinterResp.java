/*
 * Full printer configuration: base identity, connection type, paper width, network address, bill
 * category, copies, printing switches, bill list, dish and area bindings, and brand. isDish and
 * isComboCombine start at 2, which their comments give as the not-printing value, so a new
 * instance prints neither until they are set. hashCode folds in every field, while equals keeps
 * Object's identity comparison.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinterResp implements Serializable {

    /**
     * 当前所支持的打印机的基础配置信息，包括：打印机ID，打印机的名称,是否被选择等
     */
    public PinterBaseResp basedata;

    /**
     * 打印机连接方式：1：wifi打印机 2：蓝牙打印机
     */
    public int type;
    /**
     * 打印纸宽度，取值见 PrinterPageWidth
     */
    public int width;
    /**
     * IP地址，仅当联网打印机才有地址和端口号
     */
    public String ip;
    /**
     * 端口号，仅当联网打印机才有地址和端口号
     */
    public int port;

    /**
     * 出单类型：1：结账单，2：厨房单，3：标签单
     */
    public int cate;

    /**
     * 份数
     */
    public int num;

    public int printType;

    /**
     * 是否合并打印
     */
    public int isCombine = 2;
    /**
     * 1:打印菜品，2：不打印
     */
    public int isDish = 2;
    /**
     * 是否蜂鸣打印机，1:打印，0：不打印
     */
    public int isBuzze = 2;

    /**
     * 按cate分组的单据
     */
    public List<PinterBillResp> billsTo;

    /**
     * 指定菜品时才触发打印，在单据2厨房单时有效
     * 如果为空，则表示不按照菜品打印
     */
    public ArrayList<Integer> dishIds;

    /**
     * 打印机绑定区域
     */
    public List<Integer> areaIds;

    /**
     * 打印机品牌信息
     */
    public String brand;

    /**
     * 0:关闭 2:不打印 1:打印
     */
    public int areaType;

    /**
     * 1下单、催单、催菜均触发打印，2不打印
     */
    public int isComboCombine = 2;

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold: it starts from basedata's hash and mixes in each
        // field in declaration order, and each null reference adds 0.
        int result = basedata != null ? basedata.hashCode() : 0;
        // With basedata null, type 1 and width 80, the result goes 0, then 31*0+1=1, then
        // 31*1+80=111, and so on.
        result = 31 * result + type;
        result = 31 * result + width;
        result = 31 * result + (ip != null ? ip.hashCode() : 0);
        result = 31 * result + port;
        result = 31 * result + cate;
        result = 31 * result + num;
        result = 31 * result + printType;
        result = 31 * result + isCombine;
        result = 31 * result + isDish;
        result = 31 * result + isBuzze;
        // A list's hash is built from its elements' hashes, and PinterBillResp does not override
        // hashCode, so two bill lists with equal content usually hash differently.
        result = 31 * result + (billsTo != null ? billsTo.hashCode() : 0);
        result = 31 * result + (dishIds != null ? dishIds.hashCode() : 0);
        result = 31 * result + (areaIds != null ? areaIds.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + areaType;
        result = 31 * result + isComboCombine;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to Object.equals, so two instances are equal only when they are the same
        // object.
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "PinterResp{" +
                "basedata=" + basedata +
                ", type=" + type +
                ", width=" + width +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", cate=" + cate +
                ", num=" + num +
                ", printType=" + printType +
                ", isCombine=" + isCombine +
                ", isDish=" + isDish +
                ", isBuzze=" + isBuzze +
                ", billsTo=" + billsTo +
                ", dishIds=" + dishIds +
                ", areaIds=" + areaIds +
                ", brand='" + brand + '\'' +
                ", areaType=" + areaType +
                ", isComboCombine=" + isComboCombine +
                '}';
    }
}
