/*
 * Base dialog fragment that sizes and positions its window from argument keys ("x", "y", "width",
 * "height", "gravity", "animation"), dims what lies behind it, and closes on back press or an
 * outside touch. onAttach looks for a DismissListener on the parent fragment, then the target
 * fragment, then the activity. That listener is told when the dialog is dismissed and when close()
 * runs. close() works both when the fragment is shown as a dialog and when it is embedded through
 * a transaction. In the embedded case it also pops the back stack and closes enclosing
 * BaseDialogFragments.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.sankuai.cep.component.nativephotokit.R;

public class BaseDialogFragment extends DialogFragment {
    private DismissListener dismissListener;
    protected String popupTag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first match wins. If none of the three implements DismissListener, the field stays
        // null and every dismiss notification is skipped.
        if(getParentFragment() instanceof DismissListener) {
            dismissListener = (DismissListener) getParentFragment();
        }
        else if(getTargetFragment() instanceof DismissListener) {
            dismissListener = (DismissListener) getTargetFragment();
        }
        else if(activity instanceof DismissListener) {
            dismissListener = (DismissListener) activity;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs when the dialog is dismissed through any path, including
        // dismissAllowingStateLoss() called from close().
        if(dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty "popup" argument makes close() pop the back stack in the embedded,
        // non-dialog case.
        if(getArguments() != null){
            popupTag = getArguments().getString("popup");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureWindow(dialog);
        // Back press and touches outside the window both cancel the dialog, which leads to
        // onDismiss.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getShowsDialog() && usesHorizontalPadding()) { //horizontal padding only when shown as a dialog.
            // 8dp is converted to pixels, so a density of 2.0 gives 16px on each side. Top and
            // bottom padding are reset to 0.
            int leftPadding = (int) (8 * getResources().getDisplayMetrics().density);
            view.setPadding(leftPadding, 0, leftPadding, 0);
        }
    }

    public void close() {
        // A detached fragment has no manager, so nothing is notified or removed.
        if(getFragmentManager() == null) {
            return;
        }
        if(dismissListener != null) {
            dismissListener.onDismissed();
        }
        if(getDialog() != null) {
            dismissAllowingStateLoss();
        }
        else {
            // When embedded, the back stack is popped only if a "popup" tag was given. The
            // fragment is then removed. An enclosing BaseDialogFragment closes in turn, so nested
            // popups collapse together.
            if(!TextUtils.isEmpty(popupTag)) {
                getFragmentManager().popBackStack();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if(getParentFragment() instanceof BaseDialogFragment) {
                ((BaseDialogFragment)getParentFragment()).close();
            }
        }
    }

    public void configureWindow(Dialog dialog) {
        final Window window = dialog.getWindow();
        // The "animation" argument is a style resource id, and it falls back to
        // R.style.review_push_top.
        window.setWindowAnimations(getArguments() != null && getArguments().containsKey("animation") ? getArguments().getInt("animation") : R.style.review_push_top);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = getArguments() == null ? 0 : getArguments().getInt("x");
        wlp.y = getArguments() != null ? getArguments().getInt("y") : 0;
        // This is the decor view's current height, which is 0 before the activity has been laid
        // out.
        final int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        wlp.width = getArguments() != null && getArguments().containsKey("width") ? getArguments().getInt("width") :
                WindowManager.LayoutParams.MATCH_PARENT;
        // The default height is min(screenHeight - y, 0.6 * screenHeight). For a 2000px screen
        // with y=1000 this gives 1000. With y=200 it gives 1200.
        wlp.height = getArguments() != null && getArguments().containsKey("height") ? getArguments().getInt("height") :
                Math.min(screenHeight - wlp.y, (int)(0.6 * screenHeight));
        wlp.gravity = getArguments() != null && getArguments().containsKey("gravity") ? getArguments().getInt("gravity") : Gravity.TOP | Gravity.START;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.6f;
        window.setAttributes(wlp);
    }

    /**
     * Subclasses return true to get the 8dp side padding in onViewCreated.
     */
    protected boolean usesHorizontalPadding() {
        return false;
    }

    public interface DismissListener{
        void onDismissed();
    }
}
