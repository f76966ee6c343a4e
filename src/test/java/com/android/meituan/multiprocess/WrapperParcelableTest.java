/*
 * Sends values through a real Parcel and back via WrapperParcelable. A List holding a String array
 * and an Integer returns with both intact. An Object array containing a Thread is refused with an
 * IllegalArgumentException that names the type.
 */
package com.android.meituan.multiprocess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Parcel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrapperParcelableTest {

    private static Object roundTrip(Object value) {
        Parcel parcel = Parcel.obtain();
        new WrapperParcelable(value).writeToParcel(parcel, 0);
        // Reading starts where writing left off, so the position is reset to 0 before
        // createFromParcel.
        parcel.setDataPosition(0);
        Object back = WrapperParcelable.CREATOR.createFromParcel(parcel).getTarget();
        parcel.recycle();
        return back;
    }

    @Test
    public void arraysCrossInsideListsAndStrangersAreRefused() {
        List<?> back = (List<?>) roundTrip(Arrays.asList(new String[]{"tea", "rice"}, 7));
        assertArrayEquals(new String[]{"tea", "rice"}, (String[]) back.get(0));
        assertEquals(7, back.get(1));
        try {
            roundTrip(new Object[]{new Thread()});
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("type java.lang.Thread can not be transferred between processes", e.getMessage());
        }
    }
}
