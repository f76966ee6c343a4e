/*
 * Runs DownloadProxy end to end against a LocalCollector that serves a fixed 30000-byte body, and
 * checks three outcomes in order: a full download with rising progress into a named file, a
 * NoSpaceException once the shadowed storage has no free blocks, and a NetworkUnavailableException
 * once Wi-Fi is required. Recorder gathers each emission and waits for the end. DownloadProxy
 * settings and ShadowStatFs stats are static and carry over between steps, so each step depends on
 * what the one before left set.
 */
package com.sankuai.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.meituan.android.common.LocalCollector;
import com.sankuai.download.controller.NetworkUnavailableException;
import com.sankuai.download.data.DownloadBean;
import com.sankuai.download.executor.NoSpaceException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class DownloadProxyTest {

    /**
     * Records every emitted bean and its progress. The latch is counted down on completion and on
     * error alike, so await returns either way, and error stays null after a clean completion.
     */
    private static class Recorder extends Subscriber<DownloadBean> {
        final CountDownLatch done = new CountDownLatch(1);
        final List<Integer> progress = new ArrayList<>();
        DownloadBean last;
        Throwable error;

        @Override
        public void onNext(DownloadBean bean) {
            last = bean;
            progress.add(bean.getProgress());
        }

        @Override
        public void onCompleted() {
            done.countDown();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done.countDown();
        }

        /**
         * Polls in 10 ms slices for up to 20 seconds and idles the Robolectric main looper on each
         * turn. Without the idle, work posted to the main thread would never run while the test
         * thread waits, and the latch would not reach zero. Fails if the latch is still up when
         * time runs out.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (done.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(10, TimeUnit.MILLISECONDS);
            }
            assertEquals("download ended", 0, done.getCount());
        }
    }

    /**
     * The only setting varied between steps is wifiOnly; the limit of one concurrent download
     * keeps the steps from overlapping.
     */
    private static DownloadOptions options(final boolean wifiOnly) {
        return new DownloadOptions() {
            public String getAppName() { return "erpboss"; }
            public String getAuthority() { return "com.meituan.sankuai.erpboss.provider.DOWNLOAD"; }
            public int getMaxConcurrent() { return 1; }
            public boolean isWifiOnly() { return wifiOnly; }
            public String getUid() { return null; }
        };
    }

    @Test
    public void downloadsIntoStorageWithProgressOrReportsNoSpaceOrNoWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadProxy.configure(options(false));
        String storage = Environment.getExternalStorageDirectory().getPath();
        byte[] menu = new byte[30000];
        // The bytes run 0, 1, …, 127, -128, … and repeat every 256, so a truncated or reordered
        // file fails the byte comparison.
        for (int i = 0; i < menu.length; i++) {
            menu[i] = (byte) i;
        }
        try (LocalCollector server = new LocalCollector()) {
            server.answer = menu;

            // registerStats takes a path, a block count, free blocks and available blocks; 100000
            // free blocks leaves room for the 30000-byte body.
            ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
            Recorder ok = new Recorder();
            DownloadProxy.download(app, server.url() + "/files/menu.pdf", ok);
            ok.await();
            assertEquals(null, ok.error);
            // The last bean must carry state 3, and progress must end at 100 after more than three
            // values, so progress is reported along the way and not only at the end.
            assertEquals(3, ok.last.getState());
            assertEquals(100, (int) ok.progress.get(ok.progress.size() - 1));
            assertTrue(ok.progress.size() > 3);
            File file = new File(ok.last.getFilePath());
            // The saved file takes the last segment of the URL path as its name.
            assertEquals("menu.pdf", file.getName());
            assertArrayEquals(menu, Files.readAllBytes(file.toPath()));

            // Zero free and zero available blocks makes the next download end in onError instead
            // of onCompleted.
            ShadowStatFs.registerStats(storage, 100000, 0, 0);
            Recorder full = new Recorder();
            DownloadProxy.download(app, server.url() + "/files/price.pdf", full);
            full.await();
            assertTrue(full.error instanceof NoSpaceException);

            // Storage still reports zero free blocks here, yet the expected error is the network
            // one, so the Wi-Fi check must run before the space check.
            DownloadProxy.configure(options(true));
            Recorder mobile = new Recorder();
            DownloadProxy.download(app, server.url() + "/files/menu.pdf", mobile);
            mobile.await();
            assertTrue(mobile.error instanceof NetworkUnavailableException);
        } finally {
            // The settings are static: later downloads in this run (the app's update) go on any network.
            DownloadProxy.configure(options(false));
        }
    }
}
