package com.meituan.erp.staffsdk.module.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.erp.staffsdk.R;
import com.meituan.erp.staffsdk.StaffJumpCallback;
import com.meituan.erp.staffsdk.StaffSDK;
import com.meituan.erp.staffsdk.StaffSDKInfoProvider;
import com.meituan.erp.staffsdk.widget.StaffEditText;
import com.sankuai.meituan.retrofit2.Interceptor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddStaffActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaffSDK.INSTANCE.init(app, new StaffJumpCallback() {
            @Override
            public void onKNBJump(String schema) {
            }

            @Override
            public void onPublish(JSONObject obj) {
            }
        }, new StaffSDKInfoProvider() {
            @Override public int getAppType() { return 3; }
            @Override public String getDeviceId() { return "device-1"; }
            @Override public String getAppVersion() { return "1.0"; }
            @Override public String getAppName() { return "boss"; }
            @Override public int getAppCode() { return 101; }
            @Override public String getUserIdentification() { return ""; }
            @Override public int getClientType() { return 1; }
            @Override public String getSource() { return "boss"; }
            @Override public Interceptor getInterceptor() { return null; }
        });
    }

    private static void type(AddStaffActivity activity, int id, String text) {
        EditText edit = ((StaffEditText) activity.findViewById(id)).getEditText();
        edit.setText(text);
    }

    /** The sign-in SDK's toast shows its text in a view of its own. */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.meituan.epassport.R.id.text)).getText().toString();
    }

    @Test
    public void newStaffOpensFromTheWebPageAndChecksNameAndPhone() {
        // The staff web page asks for the native add screen through the SDK's broadcast.
        Intent jump = new Intent("staffsdk.action.jump");
        jump.putExtra("data", "{\"url\":\"staffkit://staff/new\",\"poiId\":18}");
        app.sendBroadcast(jump);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AddStaffActivity.class.getName(), started.getComponent().getClassName());

        AddStaffActivity activity = Robolectric.buildActivity(AddStaffActivity.class, started).setup().get();
        Intent rank = new Intent("staffsdk.rank");
        rank.putExtra("data", "{\"id\":2,\"name\":\"收银员\"}");
        activity.sendBroadcast(rank);
        ShadowLooper.idleMainLooper();

        type(activity, R.id.staff_nickname, "   ");
        type(activity, R.id.staff_login_account, "clerk01");
        type(activity, R.id.staff_password, "abc12345");
        type(activity, R.id.staff_confirm_password, "abc12345");
        type(activity, R.id.staff_phone, "13800000000");
        assertTrue(activity.findViewById(R.id.staff_commit_btn).isEnabled());

        activity.findViewById(R.id.staff_commit_btn).performClick();
        assertEquals(activity.getString(R.string.staff_name_is_null), toastText());

        type(activity, R.id.staff_nickname, "张三");
        type(activity, R.id.staff_phone, "   ");
        activity.findViewById(R.id.staff_commit_btn).performClick();
        assertEquals(activity.getString(R.string.staff_phone_number_is_null), toastText());
    }
}
