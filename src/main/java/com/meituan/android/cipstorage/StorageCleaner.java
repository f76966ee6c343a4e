/*
 * Enforces a per-directory size limit on storage directories. Each run first merges the request's
 * clean entries into the static states map. It then goes through every tracked directory, adds up
 * what cleanOverLimit returns, and reports the sum under "storage" when it is positive. Because
 * states outlives a single run, a directory stays tracked with its last limit until an entry for
 * it arrives disabled.
 */
package com.meituan.android.cipstorage;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class StorageCleaner extends CleanScheduler.Task {
    /**
     * Shared by every run and instance, keyed by directory; each value holds the byte limit and an
     * optional policy, and a null policy means StoragePolicy.DEFAULT.
     */
    static final Map<StorageDir, StorageDirState> states = new HashMap<>();

    @Override
    boolean accepts(CleanRequest request) {
        return request.isStorageCleanEnabled();
    }

    @Override
    public void run(CleanRequest request) {
        checkInterrupted();
        final Set<CleanEntry> entries = request.cleanEntries();
        if (entries != null && !entries.isEmpty()) {
            for (CleanEntry entry : entries) {
                // A disabled entry drops the directory from tracking, so it is skipped on this run
                // and on later ones.
                if (!entry.enabled) {
                    states.remove(entry.dir);
                    continue;
                }
                StorageDirState state = states.get(entry.dir);
                if (state == null) {
                    state = new StorageDirState();
                    states.put(entry.dir, state);
                }
                // Only the limit is refreshed; whatever policy the state already holds is left
                // untouched.
                state.limit = entry.limit;
            }
        }
        checkInterrupted();
        final List<String> protectedPaths = request.protectedPaths();
        long totalCleaned = 0;
        for (Map.Entry<StorageDir, StorageDirState> entry : states.entrySet()) {
            final StorageDirState state = entry.getValue();
            final StoragePolicy policy = state.policy != null ? state.policy : StoragePolicy.DEFAULT;
            totalCleaned += cleanOverLimit(entry.getKey(), state.limit, policy, protectedPaths);
            checkInterrupted();
        }
        if (totalCleaned > 0) {
            CipsReporter.report("storage", totalCleaned, null);
        }
    }

    /**
     * 清理超出空间占用上限的文件
     *
     * @param dir            需清理的文件目录
     * @param limit          最多保留的文件大小
     * @param policy         清理策略
     * @param protectedPaths 保护的文件列表
     * @return 清理的文件大小
     */
    private long cleanOverLimit(StorageDir dir, long limit, StoragePolicy policy, List<String> protectedPaths) {
        long total = 0;
        long retained = 0L;
        // Files come highest score first, and total keeps only the usage of files that still fit.
        // A file that would pass the limit is not added to total, but FileSizer.sizeSkipping with
        // the protected paths counts it into the returned sum. Example with limit 100 and usages
        // 60, 50, 30: 60 fits (total 60), 50 would make 110 and is counted, 30 makes 90 and fits.
        for (File file : listSortedFiles(dir, policy)) {
            long used = total + PathUtil.diskUsage(file);
            if (used > limit) {
                retained += FileSizer.sizeSkipping(file, protectedPaths);
                continue;
            }
            total = used;
        }
        return retained;
    }

    /**
     * 获取目录下已排序的文件列表
     *
     * @param dir    文件目录
     * @param policy 清理策略
     * @return 文件列表
     */
    private Set<File> listSortedFiles(final StorageDir dir, final StoragePolicy policy) {
        File[] files = new File(PathUtil.dirPath(dir)).listFiles();
        // A null result from listFiles and an empty directory both yield nothing to clean.
        if (files == null || files.length < 1) {
            return Collections.emptySet();
        }
        // Sorts by descending policy score, with reverse path order on ties; the tie-break matters
        // because a TreeSet discards an element that compares 0 with one already present.
        TreeSet<File> ts = new TreeSet<>(new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                int score = (int) (policy.score(dir, rhs) - policy.score(dir, lhs));
                return score == 0 ? rhs.compareTo(lhs) : score;
            }
        });
        ts.addAll(Arrays.asList(files));
        return ts;
    }

    @Override
    String name() {
        return "clean.storage";
    }
}
