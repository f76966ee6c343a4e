/*
 * A one-button reminder dialog built in onCreate: the tip text is formatted with a brand-specific
 * title, and a checkbox lets the user opt in. Tapping the button saves the checkbox state and
 * timestamps to the default preferences, dismisses the dialog, and records a stats event. Back,
 * outside taps and the title bar are all disabled, so the button is the only way out.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.preferences.SharedPrefsHelper;

public class ReminderDialog extends Dialog {

    private CheckBox reminderCheckBox;

    public static ReminderDialog create(Context context) {
        return new ReminderDialog(context);
    }

    public ReminderDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView; Android rejects the request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.boss_config_reminder_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        TextView tipsTv = findViewById(R.id.reminder_tips);
        String tips = getContext().getString(R.string.boss_reminder_tips);
        // The tip string's format placeholder takes the role title, for example "美团管家" when
        // isMeituan is true.
        tipsTv.setText(String.format(tips, getRoleTitle()));

        reminderCheckBox = findViewById(R.id.boss_reminder_cb);
        reminderCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            StatsTracker.trackEvent("c_eco_msh0eug3", "b_eco_vt6daqbv_mc");
        });

        Button knowBtn = findViewById(R.id.boss_reminder_know);
        knowBtn.setOnClickListener(v -> saveAndDismiss());
    }


    /**
     * The checks run in order and the first match wins. If none match, the generic "管家" title is
     * kept.
     */
    private String getRoleTitle() {
        String roleTitle = "管家";
        if (AppConfig2.isMeituan()) {
            roleTitle = "美团管家";
        } else if (AppConfig2.isQianjin()) {
            roleTitle = "钱进管家";
        } else if (AppConfig2.isBrandEmpty()) {
            roleTitle = "招财树管家";
        }
        return roleTitle;
    }

    private void saveAndDismiss() {
        SharedPrefsHelper preferences = BossPreferencesManager.INSTANCE.getDefaultPreferences();

        boolean checked = reminderCheckBox.isChecked();
        // The boolean is always written, but its timestamp is written only when the box is
        // checked. The second timestamp is written on every confirmation.
        preferences.putBoolean("s_k_l_s_t_n_r", Boolean.valueOf(checked));
        if (checked) {
            preferences.putLong("s_k_l_s_t_n_r_t", System.currentTimeMillis());
        }
        preferences.putLong("s_k_L_s_r_d_t", System.currentTimeMillis());
        // Preferences and the stats event do not depend on the dismiss succeeding, because any
        // exception from dismiss is caught here.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatsTracker.trackEvent("c_eco_msh0eug3", "b_eco_zym6qik5_mc");
    }

    /**
     * Left empty so that back does not close the dialog, and the user has to press the button.
     */
    @Override
    public void onBackPressed() {
    }
}
