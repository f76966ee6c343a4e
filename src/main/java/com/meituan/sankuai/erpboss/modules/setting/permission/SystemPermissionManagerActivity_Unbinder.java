/*
 * Connects SystemPermissionManagerActivity to its layout. The constructor looks up the five status
 * TextViews into the activity's fields and attaches a debouncing click listener to each of the
 * five row layouts, and every listener forwards to target.onClick. The row views are kept in
 * fields only so that unbind can later detach those listeners. unbind clears the activity's
 * fields, the listeners and the target, so it can run once; a second call throws
 * IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.setting.permission;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

/**
 * A {@link Unbinder} for {@link SystemPermissionManagerActivity}.
 */
public class SystemPermissionManagerActivity_Unbinder<T extends SystemPermissionManagerActivity>
        implements Unbinder {
    /**
     * Non-null from construction until unbind; afterwards null marks the bindings as cleared.
     */
    protected T target;

    private View openCameraLayout;
    private View openStorageLayout;
    private View openLocationLayout;
    private View openMicrophoneLayout;
    private View openDeviceLayout;

    public SystemPermissionManagerActivity_Unbinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not a TextView; the
        // quoted string names the field in that failure.
        target.open_camera_permission = finder.findRequiredViewAsType(source, R.id
                .open_camera_permission, "field 'open_camera_permission'", TextView.class);
        target.open_storage_permission = finder.findRequiredViewAsType(source, R.id
                .open_storage_permission, "field 'open_storage_permission'", TextView.class);
        target.open_location_permission = finder.findRequiredViewAsType(source, R.id
                .open_location_permission, "field 'open_location_permission'", TextView.class);
        target.open_microphone_permission = finder.findRequiredViewAsType(source, R.id
                .open_microphone_permission, "field 'open_microphone_permission'", TextView.class);
        target
                .open_device_permission = finder.findRequiredViewAsType(source, R.id
                .open_device_permission, "field 'open_device_permission'", TextView.class);
        // One local is reused for all five rows, and each view is saved to its own field before
        // the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.open_camera_permission_layout, "method " +
                "'onClick'");
        openCameraLayout = view;
        // The debouncing listener ignores a click that follows another too closely, so a rapid
        // double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.open_storage_permission_layout, "method " +
                "'onClick'");
        openStorageLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.open_location_permission_layout, "method " +
                "'onClick'");
        openLocationLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.open_microphone_permission_layout, "method " +
                "'onClick'");
        openMicrophoneLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.open_device_permission_layout, "method 'onClick'");
        openDeviceLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since by then every field below is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.open_camera_permission = null;
        target.open_storage_permission = null;
        target.open_location_permission = null;
        target.open_microphone_permission = null;
        target.open_device_permission = null;

        // Removing the listeners keeps the row views from holding a path back to the activity
        // after unbind.
        openCameraLayout.setOnClickListener(null);
        openCameraLayout = null;
        openStorageLayout.setOnClickListener(null);
        openStorageLayout = null;
        openLocationLayout.setOnClickListener(null);
        openLocationLayout = null;
        openMicrophoneLayout.setOnClickListener(null);
        openMicrophoneLayout = null;
        openDeviceLayout.setOnClickListener(null);
        openDeviceLayout = null;

        // Cleared last, after every use of the local copy, so the guard above catches any later
        // call.
        this.target = null;
    }
}
