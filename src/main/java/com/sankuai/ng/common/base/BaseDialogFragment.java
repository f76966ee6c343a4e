/*
 * Base dialog fragment that shows a title-less dialog in the commonColorDialog style and inflates
 * the subclass layout. Once the host activity exists, it sizes, positions and sets the background
 * of the window. When shouldApplyFlags() is true, the window starts non-focusable and is made
 * focusable again in the show listener, where immersive mode is applied. show, dismiss and
 * dismissAllowingStateLoss catch exceptions from the superclass and log them instead of
 * propagating.
 */
package com.sankuai.ng.common.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sankuai.ng.common.utils.ImmersiveUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    private static final String logTag = BaseDialogFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.commonColorDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window setup runs only when the activity, dialog and window all exist; otherwise the
        // dialog keeps its style defaults.
        if (isDialogReady()) {
            Window window = getDialog().getWindow();
            window.setGravity(getGravity());
            applyWindowParams(window);
            if (window != null && shouldApplyFlags()) {
                // The window stays non-focusable until it is shown. Focus is restored and
                // immersive mode applied in onShow. This listener replaces any show listener set
                // earlier on the same dialog.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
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

    protected void applyWindowParams(Window window) {
        // Subclasses override this to change the background or sizing. By default the size comes
        // from getDialogWidth and getDialogHeight.
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.widget_dialog_cornor_bg));
        window.setLayout(getDialogWidth(), getDialogHeight());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            Log.e(logTag, ex.toString());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
            if (ex != null) {
                Log.e(logTag, ex.toString());
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
            if (ex != null) {
                Log.e(logTag, "", ex);
            }
        }
    }

    public abstract int getLayoutId();

    public int getDialogWidth() {
        // WRAP_CONTENT by default; override for a fixed or MATCH_PARENT size, and likewise for
        // height.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 是否对dialog设置全屏
     * @return 是(默认)
     */
    public boolean shouldApplyFlags(){
        // Returning false skips the focus flag handling and the immersive call in onShow.
        return true;
    }

    public boolean isDialogReady() {
        // All three must be non-null before the window can be touched.
        return getActivity() != null && getDialog() != null && getDialog().getWindow() != null;
    }
}
