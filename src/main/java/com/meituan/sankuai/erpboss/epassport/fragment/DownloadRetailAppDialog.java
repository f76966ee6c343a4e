/*
 * Shows a full-screen, bottom-anchored dialog whose title includes the account title passed to
 * newInstance, offering either to open a retail app or to download it. The main button's label
 * switches to open when the app's package is installed. The click re-checks installation and
 * either launches the app or hands a decoded web schema to SchemaManager. The other two buttons
 * log an event and dismiss the dialog. show logs a page view before displaying.
 */
package com.meituan.sankuai.erpboss.epassport.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.AppUtils2;

import mt.protect.Installer;

public class DownloadRetailAppDialog extends DialogFragment implements View.OnClickListener {
    /**
     * onCreateView reads the title back from the arguments. An instance built with the plain
     * constructor has no arguments and fails there.
     */
    public static DownloadRetailAppDialog newInstance(String accountTitle) {
        DownloadRetailAppDialog dialog = new DownloadRetailAppDialog();
        Bundle args = new Bundle();
        args.putString("title", accountTitle);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before DialogFragment creates the dialog that uses
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomOutDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.activity_retails_app_layout, container, false);
        TextView downloadRetail = (TextView) inflate.findViewById(R.id.tv_download_retail);
        downloadRetail.setOnClickListener(this);
        inflate.findViewById(R.id.btn_use_pos_meituan).setOnClickListener(this);
        inflate.findViewById(R.id.toolbar_left_icon).setOnClickListener(this);
        TextView titleText = (TextView) inflate.findViewById(R.id.title);
        // A missing title key falls back to the default passed here, which is then formatted into
        // str_retail_app_title.
        titleText.setText(getString(R.string.str_retail_app_title, getArguments().getString
                ("title", "")));
        // This only picks the label. downloadRetailApp checks again at click time, so an install
        // made while the dialog is open is still honored.
        if (AppUtils2.isAppInstalled("com.sankuai.erp.retail.admin")) {
            downloadRetail.setText(R.string.str_open_retail_app);
        }
        configureWindow();
        return inflate;
    }

    private void configureWindow() {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is used without a dialog, and then no window setup
        // is done.
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Bottom gravity, match-parent width and the BottomOutDialog window animation make the
        // dialog slide from the bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setWindowAnimations(R.style.BottomOutDialog);  //添加动画
        win.setAttributes(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // In onStart the window is set to full width and height with a transparent background,
            // so only the inflated layout draws the dialog's visuals.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    void downloadRetailApp() {
        if (AppUtils2.isAppInstalled("com.sankuai.erp.retail.admin")) {
            AppUtils2.launchApp("com.sankuai.erp.retail.admin");

        } else {
            SchemaManager.INSTANCE.executeWebviewSchema(getActivity(), Installer.decodeString
                    (""));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The page view is logged before super.show, so every show call is counted regardless of
        // how the dialog is later dismissed.
        StatsTracker.trackPage("");
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_use_pos_meituan:
            case R.id.toolbar_left_icon:
                String eventStatKey = v.getId() == R.id.toolbar_left_icon ? "" : "";
                StatsTracker.trackEvent("", eventStatKey);
                // dismissAllowingStateLoss avoids the IllegalStateException a normal dismiss
                // throws after the host's state has been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_download_retail:
                downloadRetailApp();
                break;
        }
    }
}
