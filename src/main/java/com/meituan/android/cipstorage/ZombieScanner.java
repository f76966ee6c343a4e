/*
 * Finds files in the app's internal and external storage that have not been accessed for a while
 * and reports them. run builds four CacheDirScanner groups: the internal CIPS dir, the rest of the
 * internal data dir, the external CIPS dir plus the shared dir, and the rest of the external app
 * dir. Each group walks its dirs and keeps the highest-scoring inactive files in bounded queues.
 * Each group reports its kept files under "cips.zombie" and adds them to static totals, which run
 * resets beforehand and finally sends as "cips.zombie-status".
 */
package com.meituan.android.cipstorage;

import android.os.Build;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * 扫描可疑的僵尸文件
 */
final class ZombieScanner extends CleanScheduler.Task {
    /**
     * Totals of bytes and files reported by reportTop across all groups of one run; they are
     * static so the nested scanners can add to them.
     */
    private static long zombieSize;
    private static int zombieCount;

    @Override
    boolean accepts(CleanRequest request) {
        // Needs CipsReporter.sink to be set as well as the request's scan flag.
        return request.isScanEnabled() && CipsReporter.sink != null;
    }

    @Override
    protected long cost(CleanRequest request) {
        return Math.max(super.cost(request), request.minIntervalMs());
    }

    @Override
    public void run(CleanRequest request) {
        checkInterrupted();
        final List<CacheDirScanner> scanGroups;
        try {
            // Any Throwable while building the groups ends the run silently, with nothing
            // reported.
            scanGroups = buildScanGroups();
        } catch (Throwable e) {
            return;
        }
        checkInterrupted();

        for (CacheDirScanner scanner : scanGroups) {
            scanner.init();
        }

        // Reset after every scanner is initialised and before any of them runs, since each
        // scanner's reportTop adds to these totals.
        zombieSize = 0L;
        zombieCount = 0;

        for (CacheDirScanner scanner : scanGroups) {
            scanner.run(request);
        }

        // The summary is sent only when at least one file was reported.
        if (zombieCount > 0) {
            Map<String, Object> attrs = new HashMap<>(2);
            attrs.put("count", zombieCount);
            attrs.put("size", zombieSize);
            CipsReporter.report("cips.zombie-status", attrs);
        }
    }

    /**
     * 获取需要扫描的缓存文件夹信息
     *
     * @return 需要扫描的缓存文件夹
     */
    private List<CacheDirScanner> buildScanGroups() {
        final String cipsPath = PathUtil.basePath(false);
        final File cips = cipsPath == null ? null : new File(cipsPath);
        final String extCipsPath = PathUtil.basePath(true);
        final File extCips = extCipsPath == null ? null : new File(extCipsPath);
        final File storage = PathUtil.sharedDir();

        // The parent of getCacheDir is the app's private data dir. The CIPS dir and the named
        // subdirectories become skipFiles of the second group, so that group walks the rest of the
        // data dir.
        final File intDir = CipsReporter.context.getCacheDir().getParentFile();
        final Set<File> intDirs = new HashSet<>();
        if (cips != null) {
            intDirs.add(cips);
        }
        intDirs.add(new File(intDir, "app_textures"));
        intDirs.add(new File(intDir, "app_webview"));
        intDirs.add(new File(intDir, "app_webviewcache"));
        intDirs.add(new File(intDir, "cache"));
        intDirs.add(new File(intDir, "code_cache"));
        intDirs.add(new File(intDir, "lib"));

        final File extCacheDir = CipsReporter.context.getExternalCacheDir();
        // getExternalCacheDir can return null when shared storage is unavailable; extDir is then
        // null and only the external CIPS dir, if any, is skipped.
        final File extDir = extCacheDir == null ? null : new File(extCacheDir.getParent());
        final Set<File> extDirs = new HashSet<>(2);
        if (extCacheDir != null) {
            extDirs.add(extCacheDir);
        }
        if (extCips != null) {
            extDirs.add(extCips);
        }

        final int innerCipsAdjusted = insideAdjustedLimit();
        final int innerCipsNonAdjusted = insideNoAdjustedLimit();
        final int innerCipsOutside = outsideLimit();
        final double rate = adjustRate();

        // External limits are the internal ones divided by rate and truncated. With defaults 20,
        // 15, 20 and rate 2 this gives 10, 7 and 10. A large rate can give 0, which leaves that
        // queue empty.
        final int extCipsAdjusted = (int) (innerCipsAdjusted / rate);
        final int extCipsNonAdjusted = (int) (innerCipsNonAdjusted / rate);
        final int extCipsOutside = (int) (innerCipsOutside / rate);

        int finalExtCipsAdjusted = extCipsAdjusted;
        // A rate below 1 can push an external limit above 100; reportExcess then reports it and
        // the internal limit is used instead, e.g. 20 / 0.1 = 200 falls back to 20.
        if (reportExcess("ExternalCIPSInsideAdjusted", finalExtCipsAdjusted, innerCipsAdjusted, rate)) {
            finalExtCipsAdjusted = innerCipsAdjusted;
        }
        int finalExtCipsNonAdjusted = extCipsNonAdjusted;
        if (reportExcess("ExternalCIPSInsideNoAdjusted", finalExtCipsNonAdjusted, innerCipsNonAdjusted, rate)) {
            finalExtCipsNonAdjusted = innerCipsNonAdjusted;
        }
        int finalExtCips = extCipsOutside;
        if (reportExcess("ExternalCIPSOutside", finalExtCips, innerCipsOutside, rate)) {
            finalExtCips = innerCipsOutside;
        }

        // The two CIPS groups keep separate adjusted and plain limits, while the two outside
        // groups use one limit for both queues and skip intDirs or extDirs respectively.
        return Arrays.asList(
                new CacheDirScanner(false, null, true, innerCipsAdjusted, innerCipsNonAdjusted, cips),
                new CacheDirScanner(false, intDirs, false, innerCipsOutside, innerCipsOutside, intDir),
                new CacheDirScanner(true, null, true, finalExtCipsAdjusted, finalExtCipsNonAdjusted, extCips, storage),
                new CacheDirScanner(true, extDirs, false, finalExtCips, finalExtCips, extDir)
        );
    }

    /**
     * 获取内部 CIPS 文件夹中 adjusted 僵尸文件最多可保留的个数
     *
     * @return 最多可保留的僵尸文件个数
     */
    private int insideAdjustedLimit() {
        // A config value of zero or below takes the default 20. A value above 100 is reported as
        // err_info with base and rate 0 and is also replaced by 20.
        int v = CipsReporter.config.innerInsideAdjusted();
        if (v <= 0) {
            v = 20;
        }
        return reportExcess("InnerCIPSInsideAdjusted", v, 0, 0) ? 20 : v;
    }

    /**
     * 获取内部 CIPS 文件夹中非 adjusted 僵尸文件最多可保留的个数
     *
     * @return 最多可保留的僵尸文件个数
     */
    private int insideNoAdjustedLimit() {
        // Same rule as insideAdjustedLimit, with default 15.
        int v = CipsReporter.config.innerInsideNoAdjusted();
        if (v <= 0) {
            v = 15;
        }
        return reportExcess("InnerCIPSInsideNoAdjusted", v, 0, 0) ? 15 : v;
    }

    /**
     * 获取内部存储中 CIPS 文件夹以外最多可保留的僵尸文件个数
     *
     * @return 最多可保留的僵尸文件个数
     */
    private int outsideLimit() {
        // Same rule as insideAdjustedLimit, with default 20.
        int v = CipsReporter.config.innerOutside();
        if (v <= 0) {
            v = 20;
        }
        return reportExcess("InnerCIPSOutside", v, 0, 0) ? 20 : v;
    }

    /**
     * 获取外部存储僵尸文件个数的换算系数
     *
     * @return 调整系数
     */
    private double adjustRate() {
        double rate = CipsReporter.config.rate();
        // A rate of zero or below falls back to 2, so the divisions in buildScanGroups never
        // divide by a non-positive rate.
        return rate > 0 ? rate : 2D;
    }

    /**
     * 僵尸文件个数超过 100 时上报异常
     *
     * @param type 类型
     * @param num  个数
     * @param base 基准数
     * @param rate 换算比率
     * @return true 表示个数被异常设置过多了
     */
    private static boolean reportExcess(String type, int num, int base, double rate) {
        // The threshold alone decides the result; the err_info report is a side effect that each
        // caller gets whenever it swaps in a fallback.
        if (num > 100) {
            Map<String, Object> reportData = new HashMap<>();
            reportData.put("e_type", type);
            reportData.put("e_value", num);
            reportData.put("e_base", base);
            reportData.put("e_rate", rate);
            CipsReporter.report("err_info", reportData);
            return true;
        }
        return false;
    }

    @Override
    String name() {
        return "scan";
    }

    /**
     * 僵尸文件扫描执行器
     */
    private static class CacheDirScanner extends CleanScheduler.Task {
        private final List<File> scanDirs;
        private final Set<File> skipFiles;
        private final boolean external;
        private final boolean insideCips;
        private final int adjustedLimit;
        private final int plainLimit;
        private final PriorityQueue<Pair<File, FileStat>> adjustedQueue;
        private final PriorityQueue<Pair<File, FileStat>> plainQueue;

        /**
         * 构建僵尸文件扫描执行器
         *
         * @param external     true 表示扫描外部文件夹
         * @param skipFiles    需要跳过扫描的文件
         * @param insideCips   是否是 CIPS SDK 内部文件夹
         * @param adjustedLimit adjusted 僵尸文件最多保留个数
         * @param plainLimit 非 adjusted 僵尸文件最多保留个数
         * @param scanDirs     需要扫描的文件夹列表
         */
        CacheDirScanner(boolean external, Set<File> skipFiles, boolean insideCips, int adjustedLimit, int plainLimit, File... scanDirs) {
            // A null array becomes an empty list; a null element in it, such as a missing external
            // dir, is passed to FileWalker.walk as it is.
            this.scanDirs = scanDirs == null ? Collections.<File>emptyList() : Arrays.asList(scanDirs);
            this.external = external;
            if (skipFiles == null) {
                this.skipFiles = Collections.emptySet();
            } else {
                // Copied into a new set, so later changes to the caller's set do not affect this
                // scanner.
                this.skipFiles = new HashSet<>(skipFiles);
            }
            this.insideCips = insideCips;
            this.adjustedLimit = adjustedLimit;
            this.plainLimit = plainLimit;
            // Ascending by score = lastAccess * 60 + size * 40, so the heap head is the lowest
            // score and poll removes it. A more recent or larger file scores higher: with equal
            // lastAccess, sizes 10 and 20 differ by 400 in favour of the larger.
            Comparator<Pair<File, FileStat>> comparator = new Comparator<Pair<File, FileStat>>() {
                @Override
                public int compare(Pair<File, FileStat> lhs, Pair<File, FileStat> rhs) {
                    long left = score(lhs.second);
                    long right = score(rhs.second);
                    return left - right > 0 ? 1 : left == right ? 0 : -1;
                }

                private long score(FileStat stat) {
                    return stat.lastAccess() * 60 + stat.size * 40;
                }
            };
            // The PriorityQueue(Comparator) constructor exists only from API 24 (N); earlier
            // versions need the capacity form, given 11, the default initial capacity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                adjustedQueue = new PriorityQueue<>(comparator);
                plainQueue = new PriorityQueue<>(comparator);
            } else {
                adjustedQueue = new PriorityQueue<>(11, comparator);
                plainQueue = new PriorityQueue<>(11, comparator);
            }
        }

        @Override
        public void run(CleanRequest request) {
            checkInterrupted();
            // Age threshold in seconds: at least 7 days (604800), or maxAgeSeconds if larger;
            // currentTime is also in seconds, matching the comparison with lastAccess.
            final long interval = Math.max(60 * 60 * 24 * 7, request.maxAgeSeconds());
            final long currentTime = System.currentTimeMillis() / 1000;
            final FileWalker.Callback callback = new FileWalker.Callback() {
                @Override
                public boolean accept(File file) {
                    // Refuses any file listed in skipFiles, which keeps the outside groups off the
                    // dirs that another group scans.
                    return !skipFiles.contains(file);
                }

                @Override
                public void visit(File dir, Map<File, FileStat> files) {
                    checkInterrupted();
                    for (Map.Entry<File, FileStat> entry : files.entrySet()) {
                        FileStat stat = entry.getValue();
                        // Uses the absolute difference, so a last-access time less than the
                        // interval in the future also counts as active. With interval 604800, a
                        // file accessed 3 days ago (259200 s) is skipped, while one from 10 days
                        // ago is queued.
                        boolean active = Math.abs(currentTime - stat.lastAccess()) < interval;
                        if (active) {
                            continue;
                        }
                        final int limit;
                        final PriorityQueue<Pair<File, FileStat>> queue;
                        if (stat.isAdjusted()) {
                            limit = adjustedLimit;
                            queue = adjustedQueue;
                        } else {
                            limit = plainLimit;
                            queue = plainQueue;
                        }
                        // After each offer the lowest scores are polled until the size is back
                        // within the limit. The queue thus ends holding the top limit scores among
                        // inactive files, or nothing when the limit is 0.
                        queue.offer(Pair.create(entry.getKey(), entry.getValue()));
                        while (queue.size() > limit) {
                            queue.poll();
                        }
                    }
                }
            };

            for (File scanDir : scanDirs) {
                FileWalker.walk(scanDir, true, callback);
            }

            // Adjusted files are reported before plain ones; both queues hold what the walk above
            // left in them.
            reportTop(true);
            reportTop(false);
        }

        /**
         * 上报最可疑的僵尸文件
         *
         * @param adjusted true 表示上报 adjusted 僵尸文件
         */
        private void reportTop(boolean adjusted) {
            // Iterates in the heap's internal order, not score order, and does not empty the
            // queue.
            for (Pair<File, FileStat> pair : adjusted ? adjustedQueue : plainQueue) {
                FileStat stat = pair.second;
                Map<String, Object> attrs = new HashMap<>();
                String path;
                try {
                    // The canonical path resolves links and relative parts; if it throws
                    // IOException, the absolute path is reported instead.
                    path = pair.first.getCanonicalPath();
                } catch (IOException e) {
                    path = pair.first.getAbsolutePath();
                }
                attrs.put("path", path);
                attrs.put("size", stat.size);
                attrs.put("access", stat.lastAccess());
                attrs.put("adjusted", adjusted);
                attrs.put("external", external);
                attrs.put("inside_cips", insideCips);
                CipsReporter.report("cips.zombie", attrs);
                // Adds to the outer static totals that ZombieScanner.run reports once every group
                // has finished.
                zombieSize += stat.size;
                zombieCount++;
            }
        }

        @Override
        String name() {
            return "";
        }

        @Override
        boolean accepts(CleanRequest request) {
            return true;
        }
    }
}
