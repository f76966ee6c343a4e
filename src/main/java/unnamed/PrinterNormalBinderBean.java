/*
 * Holds a printer's basic settings: name, brand, connection type, IP address, category, copies and
 * paper width. It also builds the option groups and the text used to pick and show the connection
 * type and paper width.
 */
package unnamed;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterPageWidth;

public class PrinterNormalBinderBean {

    private int pageWidth;
    private int copies;
    private int category;
    private String ipAddress;
    private int connectionType;
    private String brand;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int type) {
        this.connectionType = type;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ip) {
        this.ipAddress = ip;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int width) {
        this.pageWidth = width;
    }

    /**
     * Type 1 is the option built from the net-printer string in buildConnectionOptions.
     */
    public boolean isNetConnection() {
        return connectionType == 1;
    }

    /**
     * Builds a fresh group on each call with codes 1 and 2 in that order, so the selected index is
     * the type minus one; for example, type 2 selects index 1.
     */
    public OptionGroupBean buildConnectionOptions() {
        OptionGroupBean bean = new OptionGroupBean();
        bean.title = "接口类型";
        bean.addOption(new OptionItemBean(1, BossApplication.instance.getString(R.string.printer_net_printer)));
        bean.addOption(new OptionItemBean(2, BossApplication.instance.getString(R.string.printer_un_net_printer)));
        bean.selectedIndex = connectionType - 1;
        return bean;
    }

    /**
     * Type 3 offers the 101 and 102 widths, types 1 and 2 offer 58 and 80, and any other type gets
     * a group with only its title. In each case the first option is selected only on an exact
     * width match, and any other width selects the second; for example, width 80 under type 1
     * selects index 1, and so does a 101 width under type 2.
     */
    public OptionGroupBean buildPageWidthOptions(int type) {
        OptionGroupBean bean = new OptionGroupBean();
        bean.title = "打印纸宽度";
        switch (type) {
            case 3:
                bean.addOption(new OptionItemBean(PrinterPageWidth.WIDTH_101.code, PrinterPageWidth.WIDTH_101.desc));
                bean.addOption(new OptionItemBean(PrinterPageWidth.WIDTH_102.code, PrinterPageWidth.WIDTH_102.desc));
                bean.selectedIndex = pageWidth == PrinterPageWidth.WIDTH_101.code ? 0 : 1;
                break;
            case 1:
            case 2:
                bean.addOption(new OptionItemBean(PrinterPageWidth.WIDTH_58.code, PrinterPageWidth.WIDTH_58.desc));
                bean.addOption(new OptionItemBean(PrinterPageWidth.WIDTH_80.code, PrinterPageWidth.WIDTH_80.desc));
                bean.selectedIndex = pageWidth == PrinterPageWidth.WIDTH_58.code ? 0 : 1;
                break;
        }
        return bean;
    }

    /**
     * Maps the stored width code to its description; a code outside the four known widths yields a
     * fixed fallback label.
     */
    public String getPageWidthText() {
        return pageWidth == PrinterPageWidth.WIDTH_58.code ? PrinterPageWidth.WIDTH_58.desc :
                pageWidth == PrinterPageWidth.WIDTH_80.code ? PrinterPageWidth.WIDTH_80.desc :
                        pageWidth == PrinterPageWidth.WIDTH_101.code ? PrinterPageWidth.WIDTH_101.desc :
                                pageWidth == PrinterPageWidth.WIDTH_102.code ? PrinterPageWidth.WIDTH_102.desc :
                                        "异常";
    }

    @Override
    public String toString() {
        return "PrinterNormalBinderBean{" +
                "name='" + name + '\'' +
                ", brand='" + brand + '\'' +
                ", type=" + connectionType +
                ", ip='" + ipAddress + '\'' +
                ", cate=" + category +
                ", num=" + copies +
                ", width=" + pageWidth +
                '}';
    }
}
