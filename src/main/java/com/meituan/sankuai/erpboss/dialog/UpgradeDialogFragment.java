/*
 * A non-cancelable upgrade prompt shown as a DialogFragment with three text lines, a checkbox, a
 * cancel view and an upgrade view. The caller sets the texts and listeners before show, because
 * onViewCreated copies them into the views only once. In onActivityCreated, the window gets its
 * gravity, transparent background and fixed size, and is kept non-focusable until it has been
 * shown. Subclasses can change the layout, gravity, size, window style and focus behavior by
 * overriding the public hooks. show and dismiss catch and log exceptions instead of throwing.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.sankuai.ng.common.utils.ImmersiveUtils;

public class UpgradeDialogFragment extends DialogFragment {

    private String firstText;

    private String secondText;

    private String thirdText;

    private UpgradeConfirmListener confirmListener;

    private View.OnClickListener upgradeClickListener;

    private TextView firstTextView;

    private TextView secondTextView;

    private TextView thirdTextView;

    private CheckBox checkBox;

    private TextView cancelView;

    private TextView upgradeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off cancelable stops back presses and outside taps from closing the dialog, so
        // only the listeners' actions can close it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window setup is skipped when there is no activity, dialog or window yet, so nothing is
        // styled in those cases.
        if (isDialogReady()) {

            final Window window = getDialog().getWindow();
            window.setGravity(getGravity());
            applyWindowStyle(window);
            if (window != null && shouldDisableFocusUntilShown()) {
                // 设置dialog为禁止获取焦点的flag
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                // dialog加载完成之后，清空flag，重新设置immersive
                getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        ImmersiveUtils.enableImmersive(window);
                    }
                });
            }
        }
    }

    /**
     * Subclasses can override this to change the window style. The base version clears the
     * background and sets the size from getDialogWidth and getDialogHeight.
     */
    protected void applyWindowStyle(final Window window) {
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(getDialogWidth(), getDialogHeight());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstTextView = view.findViewById(R.id.tv_boss_upgrade_dialog_1);
        secondTextView = view.findViewById(R.id.tv_boss_upgrade_dialog_2);
        thirdTextView = view.findViewById(R.id.tv_boss_upgrade_dialog_3);
        checkBox = view.findViewById(R.id.cb_boss_upgrade_dialog);
        cancelView = view.findViewById(R.id.tv_boss_upgrade_dialog_cancel);
        upgradeView = view.findViewById(R.id.tv_boss_upgrade_dialog_upgrade);

        // The texts are read from the fields only at this point. A setter called after the view
        // exists does not update what is shown.
        firstTextView.setText(firstText);
        secondTextView.setText(secondText);
        thirdTextView.setText(thirdText);
        // The checkbox starts unchecked every time the view is created.
        checkBox.setChecked(false);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel view does not dismiss the dialog itself. It passes the checkbox state
                // to the confirm listener, which must close the dialog; with no listener, the tap
                // does nothing.
                if (confirmListener != null) {
                    confirmListener.onConfirm(checkBox.isChecked());
                }
            }
        });
        upgradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with cancel, closing or upgrading is left to the listener this method calls.
                if (upgradeClickListener != null) {
                    upgradeClickListener.onClick(v);
                }
            }
        });
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setConfirmListener(UpgradeConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setUpgradeClickListener(View.OnClickListener upgradeClickListener) {
        this.upgradeClickListener = upgradeClickListener;
    }

    /**
     * getDimension returns pixels already scaled for the screen density, and the cast drops the
     * fractional part.
     */
    public int getDialogHeight() {
        return (int) getResources().getDimension(R.dimen.dp_550);
    }

    /**
     * Dialog width in pixels.
     */
    public int getDialogWidth() {
        return (int)getResources().getDimension(R.dimen.dp_375);
    }

    /**
     * Exceptions from showing, such as a transaction after the activity's state was saved, are
     * logged instead of crashing. The dialog then simply does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Log.e("UpgradeDialogFragment", e.toString());
        }
    }

    /**
     * A failing dismiss only logs its error, so the caller cannot tell whether the dialog actually
     * closed.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            if (e != null) {
                Log.e("UpgradeDialogFragment", e.toString());
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            if (e != null) {
                Log.e("UpgradeDialogFragment", "", e);
            }
        }
    }

    /**
     * get layout id.
     */
    public int getLayoutId() {
        return R.layout.boss_upgrade_dialog;
    }

    /**
     * 是否在show前设置FLAG_NOT_FOCUSABLE
     *
     * 具体逻辑详见{@link #onActivityCreated(Bundle)}
     */
    public boolean shouldDisableFocusUntilShown() {
        return true;
    }

    /**
     * get dialog gravity.
     *
     * @return gravity
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Dialog是否已经ready.
     */
    public boolean isDialogReady() {
        return getActivity() != null && getDialog() != null && getDialog().getWindow() != null;
    }

    /**
     * The flag carries the checkbox state at the moment cancel was tapped.
     */
    public interface UpgradeConfirmListener {
        void onConfirm(boolean notPromptForTwentyFourHours);
    }

}
