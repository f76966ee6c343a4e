/*
 * Shows a floating performance panel over an Activity. The constructor inflates a layout, keeps
 * its text views, and immediately attaches it to the window's decor view through show(); hide()
 * detaches it again. Each setter formats one metric with a string resource and hands the text
 * update to TaskDispatcher.post instead of writing it directly. The PerformanceView itself is
 * never added to a layout and only supplies the context and resources for the panel.
 */
package com.meituan.mmp.lib.page.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.mmp.lib.hera.R;
import com.meituan.mmp.lib.utils.ScreenUtils;

import unnamed.TaskRunnable;
import unnamed.TaskDispatcher;

/**
 * 通过此类显示小程序的性能信息弹窗
 */

public class PerformanceView extends View {

    /**
     * Window root that the panel is attached to; it is assigned only in show() when the context is
     * non-null, and hide() relies on it.
     */
    private ViewGroup decorView;
    /**
     * Inflated with a null parent, so it stays unattached until show() places it with its own
     * layout params.
     */
    private View contentView;
    private TextView performanceData;
    private TextView cpuUseRate;
    private TextView memoryUsage;
    private TextView pageSwitchingTime;
    private TextView startupTimeConsuming;
    private TextView firstRenderTime;
    private TextView frameRate;
    private TextView dataCache;
    private TextView fileCache;


    public PerformanceView(Context context) {
        super(context);
        // All child text views are looked up once here, so the setters can run at any later time
        // without searching the tree again.
        contentView = LayoutInflater.from(context).inflate(R.layout.hera_performance_dialog, null);
        performanceData = contentView.findViewById(R.id.performance_data);
        cpuUseRate = contentView.findViewById(R.id.cpu_use_rate);
        memoryUsage = contentView.findViewById(R.id.memory_usage);
        pageSwitchingTime = contentView.findViewById(R.id.page_switching_time);
        startupTimeConsuming = contentView.findViewById(R.id.startup_time_consuming);
        firstRenderTime = contentView.findViewById(R.id.firstrender_time);
        frameRate = contentView.findViewById(R.id.frame_rate);
        dataCache = contentView.findViewById(R.id.data_cache);
        fileCache = contentView.findViewById(R.id.file_cache);
        show();
    }

    /**
     * Pins the panel to the right edge at half the screen width, below the status bar. For
     * example, a 1080-wide screen with a 72 px status bar gives width 540 and topMargin 272,
     * because 200 px is added below the bar.
     */
    public void show() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.width = ScreenUtils.getScreenWidth(getContext()) / 2;
        Context context = getContext();
        if (context != null) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            layoutParams.topMargin = statusBarHeight + 200;
            // The cast requires the context to be an Activity, since only an Activity exposes a
            // window whose decor view can hold the panel.
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decorView.addView(contentView, layoutParams);
        }
    }

    /**
     * Removes only the panel view that show() added; the view's fields stay set, so show() could
     * attach the same content again.
     */
    public void hide() {
        decorView.removeView(contentView);
    }

    /**
     * The format resource receives cpuRate as a double, so its placeholder has to accept a
     * floating-point value, unlike the long values passed in the other setters.
     */
    public void setCpuUseRate(final double cpuRate) {
        TaskDispatcher.post(new TaskRunnable() {
            @Override
            public void run() {
                cpuUseRate.setText(String.format(getResources().getString(R.string.mmp_unit_cpu_use_rate),
                        cpuRate));
            }
        });
    }

    public void setMemoryUsage(final long memoryUsageSize) {
        TaskDispatcher.post(new TaskRunnable() {
            @Override
            public void run() {
                memoryUsage.setText(String.format(getResources().getString(R.string.mmp_unit_memory_usage),
                        memoryUsageSize));
            }
        });
    }

    public void setPageSwitchingTime(final long pageSwitchingTime) {
        TaskDispatcher.post(new TaskRunnable() {
            @Override
            public void run() {
                // The parameter shadows the field name, so the outer-instance qualifier is needed
                // to reach the TextView instead of the long.
                PerformanceView.this.pageSwitchingTime.setText(String.format(getResources().getString(R
                                .string.mmp_unit_milli_second),
                        pageSwitchingTime));
            }
        });
    }

    public void setStartupTimeConsuming(final long startupTimeConsuming) {
        TaskDispatcher.post(new TaskRunnable() {
            @Override
            public void run() {
                // Uses the same millisecond format as page switching and first render; only the
                // target view differs.
                PerformanceView.this.startupTimeConsuming.setText(String.format(getResources().getString(R
                                .string.mmp_unit_milli_second),
                        startupTimeConsuming));
            }
        });
    }

    public void setFirstRenderTime(final long firstRenderTime) {
        TaskDispatcher.post(new TaskRunnable() {
            @Override
            public void run() {
                PerformanceView.this.firstRenderTime.setText(String.format(getResources().getString(R
                        .string.mmp_unit_milli_second), firstRenderTime));
            }
        });
    }

    public void setFrameRate(final long frameRate) {
        TaskDispatcher.post(new TaskRunnable() {
            @Override
            public void run() {
                PerformanceView.this.frameRate.setText(String.format(getResources().getString(R.string
                                .mmp_unit_frame_rate),
                        frameRate));
            }
        });
    }

    public void setDataCache(final long dataCache) {
        TaskDispatcher.post(new TaskRunnable() {
            @Override
            public void run() {
                // Data and file cache share one cache format resource, so both values are shown in
                // the same unit.
                PerformanceView.this.dataCache.setText(String.format(getResources().getString(R.string
                                .mmp_unit_cache_data),
                        dataCache));
            }
        });
    }

    public void setFileCache(final long fileCache) {
        TaskDispatcher.post(new TaskRunnable() {
            @Override
            public void run() {
                PerformanceView.this.fileCache.setText(String.format(getResources().getString(R.string
                                .mmp_unit_cache_data),
                        fileCache));
            }
        });
    }

}
