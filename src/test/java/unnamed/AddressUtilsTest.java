/*
 * Checks that AddressUtils goes by each entry's level, not its place in the list. The text joins
 * names from province to district with "/", the deepest id is the id of the highest-level entry,
 * and the event puts each entry in the slot for its level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.meituan.sankuai.erpboss.location.bean.Address;
import com.meituan.sankuai.erpboss.modules.account.bean.ChooseAreaEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressUtilsTest {

    /**
     * Only id, level and chineseName are set; levels 1, 2 and 3 fill province, city and district.
     */
    private static Address address(int id, int level, String name) {
        Address address = new Address();
        address.id = id;
        address.level = level;
        address.chineseName = name;
        return address;
    }

    @Test
    public void areaLookupFollowsTheLevels() {
        Address district = address(310104, 3, "徐汇区");
        Address province = address(31, 1, "上海市");
        Address city = address(3101, 2, "上海市");
        // Listed as district, province, city, so only ordering by level can yield
        // province/city/district.
        List<Address> located = Arrays.asList(district, province, city);

        assertEquals("上海市/上海市/徐汇区", AddressUtils.formatAddress(located));
        assertEquals(310104, AddressUtils.getDeepestAreaId(located));
        ChooseAreaEvent event = AddressUtils.toChooseAreaEvent(located);
        assertSame(province, event.province);
        assertSame(city, event.city);
        assertSame(district, event.district);

        // A missing city is skipped in the text and left null in the event.
        List<Address> noCity = Arrays.asList(province, district);
        assertEquals("上海市/徐汇区", AddressUtils.formatAddress(noCity));
        assertNull(AddressUtils.toChooseAreaEvent(noCity).city);

        List<Address> none = Collections.emptyList();
        // An empty list gives empty text and id 0.
        assertEquals("", AddressUtils.formatAddress(none));
        assertEquals(0, AddressUtils.getDeepestAreaId(none));
    }
}
