/*
 * Turns a list of Address entries, each tagged with a numeric level, into display text, a deepest
 * area id or a ChooseAreaEvent. Levels 1, 2 and 3 are read as province, city and district. Every
 * lookup scans the list in order and takes the first entry whose level matches.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.location.bean.Address;
import com.meituan.sankuai.erpboss.modules.account.bean.ChooseAreaEvent;

import java.util.List;

/**
 * 地址工具类.
 */
public class AddressUtils {

    /**
     * 获取省名
     *
     * @param addresses 地址列表
     * @return 省名
     */
    private static String getProvinceName(List<Address> addresses) {
        return findNameByLevel(1, addresses);
    }

    /**
     * 获取市名
     *
     * @param addresses 地址列表
     * @return 市名
     */
    private static String getCityName(List<Address> addresses) {
        return findNameByLevel(2, addresses);
    }

    /**
     * 获取区名
     *
     * @param addresses 地址列表
     * @return 区名
     */
    private static String getDistrictName(List<Address> addresses) {
        return findNameByLevel(3, addresses);
    }

    /**
     * Returns the chineseName of the first entry at the given level. It returns an empty string
     * when the list is null or empty or no entry matches, and formatAddress relies on that empty
     * string to drop a part.
     */
    private static String findNameByLevel(int level, List<Address> addresses) {
        if (!CollectionUtils.isEmpty(addresses)) {
            for (Address address : addresses) {
                if (address.level == level) {
                    return address.chineseName;
                }
            }
        }

        return "";
    }

    /**
     * Same scan as findNameByLevel, but returns the whole entry, or null when nothing matches.
     */
    private static Address findAddressByLevel(int level, List<Address> addresses) {
        if (!CollectionUtils.isEmpty(addresses)) {
            for (Address address : addresses) {
                if (address.level == level) {
                    return address;
                }
            }
        }

        return null;
    }


    /**
     * 格式化地址，以 省/市/区县 这样的格式返回
     *
     * @param addresses 地址
     * @return 格式化后的地址
     */
    public static String formatAddress(List<Address> addresses) {
        String cityText = getCityName(addresses);
        String provinceText = getProvinceName(addresses);
        String areaText = getDistrictName(addresses);
        // Province and city each carry a trailing slash, so with no district the result ends in a
        // slash, e.g. "A/B/", and a missing city gives "A/C".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(provinceText)) {
            sb.append(provinceText);
            sb.append('/');
        }

        if (!TextUtils.isEmpty(cityText)) {
            sb.append(cityText);
            sb.append('/');
        }

        if (!TextUtils.isEmpty(areaText)) {
            sb.append(areaText);
        }

        return sb.toString();
    }

    /**
     * 获取给定地址中，所在的最小地区id
     *
     * @param addresses 地址描述
     * @return 地区id，找不到有效id，会返回0
     */
    public static int getDeepestAreaId(List<Address> addresses) {
        int deepestPartId = 0;
        if (!CollectionUtils.isEmpty(addresses)) {
            int maxLevel = -1; // 最大替换等级
            for (Address address : addresses) {
                // The test is strictly greater, so among equal levels the first entry wins; e.g.
                // levels 1 (id 11), 3 (id 33), 2 (id 22) give 33. A null or empty list returns 0.
                if (maxLevel < address.level) {
                    deepestPartId = address.id;
                    maxLevel = address.level;
                }
            }
        }
        return deepestPartId;
    }

    /**
     * 转为ChooseAreaEvent
     */
    public static ChooseAreaEvent toChooseAreaEvent(List<Address> addresses) {
        ChooseAreaEvent event = new ChooseAreaEvent();

        // Levels absent from the list leave the matching field null.
        event.province = findAddressByLevel(1, addresses);
        event.city = findAddressByLevel(2, addresses);
        event.district = findAddressByLevel(3, addresses);

        return event;
    }
}
