/*
 * Pins down StaffResultTransformer.resultTransformer: which StaffResultBean values pass through
 * unchanged and which become a StaffApiException, and what message that exception carries. Each
 * case is fed through Observable.just, which emits synchronously on subscribe, so the
 * TestSubscriber holds the outcome as soon as run returns.
 */
package com.meituan.erp.staffsdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.erp.staffsdk.net.bean.StaffResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class StaffResultTransformerTest {

    private static StaffResultBean<Boolean> bean(int code, String error, boolean show, Boolean data) {
        StaffResultBean<Boolean> bean = new StaffResultBean<>();
        bean.setCode(code);
        bean.setError(error);
        bean.setShow(show);
        bean.setData(data);
        return bean;
    }

    private static TestSubscriber<StaffResultBean<Boolean>> run(StaffResultBean<Boolean> bean) {
        TestSubscriber<StaffResultBean<Boolean>> subscriber = new TestSubscriber<>();
        Observable.just(bean).compose(StaffResultTransformer.<Boolean>resultTransformer()).subscribe(subscriber);
        return subscriber;
    }

    @Test
    public void successPassesAndFailuresBecomeStaffApiException() {
        // Code 200, no error and show false passes, and the very same instance comes out, not a
        // copy.
        StaffResultBean<Boolean> ok = bean(200, null, false, true);
        TestSubscriber<StaffResultBean<Boolean>> passed = run(ok);
        passed.assertNoErrors();
        assertSame(ok, passed.getOnNextEvents().get(0));

        // A shown server error reaches the caller as it is.
        List<Throwable> shown = run(bean(500, "账号已存在", true, null)).getOnErrorEvents();
        assertTrue(shown.get(0) instanceof StaffApiException);
        assertEquals("账号已存在", shown.get(0).getMessage());

        // A hidden or empty error falls back to the generic text.
        assertEquals("数据加载异常", run(bean(500, "internal", false, null)).getOnErrorEvents().get(0).getMessage());
        // Even code 200 is turned into an error when show is true; with an empty error text the
        // generic message is used.
        assertEquals("数据加载异常", run(bean(200, "", true, true)).getOnErrorEvents().get(0).getMessage());
    }
}
