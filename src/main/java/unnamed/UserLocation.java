/*
 * Holds three Region2 values for a picked address and joins their names with slashes. The string
 * constructor wraps each name in a Region2 whose other two fields are empty strings. Any region
 * may be left null.
 */
package unnamed;

/**
 * A picked address: province, city and district. Made from names alone, the regions carry no id.
 */
public class UserLocation {

    private Region2 province;
    private Region2 city;
    private Region2 area;

    public UserLocation() {
    }

    public UserLocation(String province, String city, String area) {
        this(new Region2("", province, ""), new Region2("", city, ""), new Region2("", area, ""));
    }

    public UserLocation(Region2 province, Region2 city, Region2 area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public Region2 getProvince() {
        return province;
    }

    public void setProvince(Region2 province) {
        this.province = province;
    }

    public Region2 getCity() {
        return city;
    }

    public void setCity(Region2 city) {
        this.city = city;
    }

    public Region2 getArea() {
        return area;
    }

    public void setArea(Region2 area) {
        this.area = area;
    }

    /**
     * "province/city/district", as the address fields store it.
     */
    @Override
    public String toString() {
        // A null region or a null name counts as empty, so both slashes always appear: a location
        // with only province P prints "P//".
        return name(province) + "/" + name(city) + "/" + name(area);
    }

    private static String name(Region2 region) {
        return region == null || region.getName() == null ? "" : region.getName();
    }
}
