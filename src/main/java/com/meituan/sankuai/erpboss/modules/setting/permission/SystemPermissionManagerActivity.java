/*
 * Screen that shows whether the app holds five runtime permissions (camera, storage, location,
 * microphone and phone state) and lets the user act on each. initView sets every row's label to
 * one text in blue when the permission is missing and to another in black when it is held. It runs
 * on every onResume and again after each request outcome. Tapping a row either requests a missing
 * permission through the base class's checkBasePermission or opens the app's system settings when
 * it is already held. The TextView fields and the click wiring are set up by
 * SystemPermissionManagerActivity_Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.setting.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.utils.Permissions;

public class SystemPermissionManagerActivity extends BaseStatisticsActivity {
    /**
     * Package-private so the unbinder in this package can assign them; they are null before
     * binding and again after unbind.
     */
    @BindView(R.id.open_camera_permission)TextView open_camera_permission;
    @BindView(R.id.open_storage_permission)TextView open_storage_permission;
    @BindView(R.id.open_location_permission)TextView open_location_permission;
    @BindView(R.id.open_microphone_permission)TextView open_microphone_permission;
    @BindView(R.id.open_device_permission)TextView open_device_permission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and toolbar through the base activity; onCreate runs before onResume, so
        // this happens before initView first reads the bound views.
        initContentView(R.layout.activity_system_permission_manager, true);
        setToolbarTitle(R.string.system_permission_manager);
    }

    @Override
    protected void onResume() {
        // Refreshing here, not only in onCreate, makes changes the user made in system settings
        // show up on return.
        super.onResume();
        initView();
    }

    void initView () {
        // Single permissions go through lacksPermission and the groups (storage, location) through
        // lacksPermissions; the row shows the missing state whenever that check reports a lack.
        if (Permissions.lacksPermission(this, Permissions.CAMERA_PERMISSION)) {
            open_camera_permission.setText("去设置");
            open_camera_permission.setTextColor(getResources().getColor(R.color.mmp_blue));
        } else {
            open_camera_permission.setText("已开启");
            open_camera_permission.setTextColor(getResources().getColor(R.color.biz_black3));
        }
        if (Permissions.lacksPermissions(this, Permissions.STORAGE_PERMISSIONS)) {
            open_storage_permission.setText("去设置");
            open_storage_permission.setTextColor(getResources().getColor(R.color.mmp_blue));
        } else {
            open_storage_permission.setText("已开启");
            open_storage_permission.setTextColor(getResources().getColor(R.color.biz_black3));
        }
        if (Permissions.lacksPermissions(this, Permissions.LOCATION_PERMISSIONS)) {
            open_location_permission.setText("去设置");
            open_location_permission.setTextColor(getResources().getColor(R.color.mmp_blue));
        } else {
            open_location_permission.setText("已开启");
            open_location_permission.setTextColor(getResources().getColor(R.color.biz_black3));
        }
        if (Permissions.lacksPermission(this, Permissions.RECORD_AUDIO_PERMISSION)) {
            open_microphone_permission.setText("去设置");
            open_microphone_permission.setTextColor(getResources().getColor(R.color.mmp_blue));
        } else {
            open_microphone_permission.setText("已开启");
            open_microphone_permission.setTextColor(getResources().getColor(R.color.biz_black3));

        }
        if (Permissions.lacksPermission(this, Permissions.READ_PHONE_STATE_PERMISSION)) {
            open_device_permission.setText("去设置");
            open_device_permission.setTextColor(getResources().getColor(R.color.mmp_blue));
        } else {
            open_device_permission.setText("已开启");
            open_device_permission.setTextColor(getResources().getColor(R.color.biz_black3));
        }
    }

    @OnClick({R.id.open_camera_permission_layout, R.id.open_storage_permission_layout,
            R.id.open_location_permission_layout, R.id.open_microphone_permission_layout,
            R.id.open_device_permission_layout})
    public void onClick(View view){
        // Each case mirrors a row in initView: a missing permission triggers a request with a
        // row-specific tip string, and a held one sends the user to the settings screen, where it
        // can be changed.
        switch (view.getId()){
            case R.id.open_camera_permission_layout:
                if (Permissions.lacksPermission(this, Permissions.CAMERA_PERMISSION)) {
                    checkPermissionIfNeed(getString(R.string.camera_permission_tip), Permissions.CAMERA_PERMISSION);
                } else {
                    Permissions.openAppSettings(this);
                }
                break;
            case R.id.open_location_permission_layout:
                if (Permissions.lacksPermissions(this, Permissions.LOCATION_PERMISSIONS)) {
                    checkPermissionIfNeed(getString(R.string.location_permission_tip), Permissions.LOCATION_PERMISSIONS);
                } else {
                    Permissions.openAppSettings(this);
                }
                break;
            case R.id.open_microphone_permission_layout:
                if (Permissions.lacksPermission(this, Permissions.RECORD_AUDIO_PERMISSION)) {
                    checkPermissionIfNeed(getString(R.string.microphone_permission_tip), Permissions.RECORD_AUDIO_PERMISSION);
                } else {
                    Permissions.openAppSettings(this);
                }
                break;
            case R.id.open_device_permission_layout:
                if (Permissions.lacksPermission(this, Permissions.READ_PHONE_STATE_PERMISSION)) {
                    checkPermissionIfNeed(getString(R.string.device_permission_tip),
                            Permissions.READ_PHONE_STATE_PERMISSION);
                } else {
                    Permissions.openAppSettings(this);
                }
                break;
            case R.id.open_storage_permission_layout:
                if (Permissions.lacksPermissions(this, Permissions.STORAGE_PERMISSIONS)) {
                    checkPermissionIfNeed(getString(R.string.storage_permission_tip), Permissions.STORAGE_PERMISSIONS);
                } else {
                    Permissions.openAppSettings(this);
                }
                break;

        }
    }

    /**
     * Varargs lets callers pass either a single permission constant or a whole array such as
     * LOCATION_PERMISSIONS.
     */
    private void checkPermissionIfNeed(String info, String... permissions) {
        checkBasePermission(info, new BaseToolbarActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // Whether the permission was granted or denied, the labels are recomputed from the
                // current permission state rather than assumed.
                initView();
            }

            @Override
            public void onPermissionDenied() {
                initView();
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                // When the permission is permanently denied, the user is sent to the app settings
                // screen instead of being shown another request.
                Permissions.openAppSettings(SystemPermissionManagerActivity.this);
            }
        }, permissions);
    }
}
