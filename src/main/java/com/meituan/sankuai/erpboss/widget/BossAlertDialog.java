/*
 * Shows a styled alert as a DialogFragment whose content comes from a nested builder.
 * BossAlertDialogBuilder fills one DialogParams holder. Its show() creates the fragment, hands it
 * that holder, commits it in a back-stack transaction and keeps the returned id. onCreateView then
 * lays out the icon, title, message or a custom view and wires the buttons, which pop that
 * back-stack entry when tapped. PriorityDialogHelper wraps a builder in a
 * DialogPriorityManager.Showable, so the manager decides when show() runs and hears back when the
 * dialog's window detaches.
 */
package com.meituan.sankuai.erpboss.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.manager.DialogPriorityManager;
import com.meituan.sankuai.erpboss.manager.WindowCallbackWrapper;

import unnamed.Logger2;

public class BossAlertDialog extends DialogFragment {

    /**
     * Assigned only by the builder's show() and never stored in fragment arguments. An instance
     * the framework re-creates with the empty constructor therefore has null here and dismisses
     * itself in onCreateView.
     */
    private DialogParams params;

    private Button positiveButton;
    private Button negativeButton;
    private TextView titleView;
    private View divider;

    /**
     * Back-stack entry id returned by the commit in the builder's show(). -1 means no entry is
     * known, so a button tap falls back to a plain dismiss.
     */
    private int backStackId = -1;

    /**
     * Called from onCreateView after the buttons are set up, before the view is returned to the
     * framework.
     */
    public interface OnShowListener {
        void onShow(BossAlertDialog dialog);
    }

    public BossAlertDialog() {

    }

    public static BossAlertDialog newInstance() {
        return new BossAlertDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the platform title bar so only the title area of the inflated layout is shown.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View rootView = inflater.inflate(R.layout.boss_alert_dialog, container, false);
        ImageView iconView = (ImageView) rootView.findViewById(R.id.icon);
        titleView = (TextView) rootView.findViewById(R.id.title);
        TextView messageView = (TextView) rootView.findViewById(R.id.message);
        positiveButton = (Button) rootView.findViewById(R.id.button_positive);
        negativeButton = (Button) rootView.findViewById(R.id.button_negative);
        ViewGroup customParent = (ViewGroup) rootView.findViewById(R.id.layout_view);
        ViewGroup contentLayout = (ViewGroup) rootView.findViewById(R.id.layout_content);
        View titleLayout = rootView.findViewById(R.id.layout_title);
        divider = rootView.findViewById(R.id.divider);

        // Without parameters there is nothing to fill, so the empty root is still returned to
        // satisfy the framework while the dismissal proceeds.
        if (params == null) {
            dismissAllowingStateLoss();
            return rootView;
        }

        // A custom view with no title replaces everything in layout_view, so the icon, title,
        // message and spacing rules are all skipped. A custom view with a title goes into the
        // content area further down instead, and only when no message is set.
        if (params.title == null && params.customView != null) {
            customParent.removeAllViews();
            customParent.addView(params.customView);
        } else {
            if (params.icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(params.icon);

                // 增加title与message的间距
                ViewGroup.LayoutParams titleLayoutParams = titleLayout.getLayoutParams();
                // The 15 dp gap is converted with the activity's display metrics, so at density
                // 2.0 it becomes 30 px. Layout params without margins leave the spacing unchanged.
                if (titleLayoutParams != null && titleLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleLayoutParams;
                    titleParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
                    titleLayout.setLayoutParams(titleParams);
                }
            }
            if (params.title != null) {
                titleView.setText(params.title);
                // 0 is the unset default of titleColor, so the layout's own color is kept in that
                // case.
                if (params.titleColor != 0) {
                    titleView.setTextColor(params.titleColor);
                }
                // Titles longer than nine characters drop to size 16, in scaled pixels, the
                // TextView default unit. A ten-character title shrinks; a nine-character title
                // keeps the layout size.
                if (params.title.length() > 9) {
                    titleView.setTextSize(16);
                }
            } else {
                // Without a title the title area is removed and the content is pushed down 25 dp
                // instead (50 px at density 2.0), so the message does not touch the top edge.
                titleLayout.setVisibility(View.GONE);

                // message 的布局在没有title的情况下下移
                ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
                if (contentLayoutParams != null && contentLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) contentLayoutParams;
                    contentParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
                    contentLayout.setLayoutParams(contentParams);
                }
            }

            // A message wins over a custom view: when both are set, the custom view is never added
            // here.
            if (params.message != null) {
                messageView.setText(params.message);
            } else if (params.customView != null) {
                contentLayout.removeAllViews();
                contentLayout.addView(params.customView);
            }
        }

        // alert dialog最少需要有一个按钮
        if (params.positiveText == null && params.negativeText == null) {
            // With both texts missing, a default positive label is taken from resources. It is
            // written into the shared params object, so the builder keeps that default if show()
            // is called on it again.
            params.positiveText = params.activity.getString(R.string.biz_dialog_positive);
        }
        setupButtons();

        // The listener runs inside onCreateView, so the views are filled and getButton works, but
        // the dialog may not be on screen yet.
        if (params.showListener != null) {
            params.showListener.onShow(this);
        }

        return rootView;
    }

    /**
     * Pops the builder's back-stack entry inclusively, which removes the fragment and its entry
     * together so Back finds no leftover record. The id is cleared before the pop so a second tap
     * cannot pop again. Without a known id or a fragment manager, it dismisses directly.
     */
    private void dismissFromButton() {
        FragmentManager fm = getFragmentManager();
        if (backStackId >= 0 && fm != null) {
            int id = backStackId;
            backStackId = -1;
            fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * A button is shown only when its text is set, and hiding either button also hides the divider
     * between them. Each click handler passes the real Dialog and the matching BUTTON_ constant to
     * the caller's listener, then closes through dismissFromButton.
     */
    private void setupButtons() {

        if (params.positiveText != null) {
            positiveButton.setText(params.positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 仅在对话框可见时处理点击
                    if (isVisible()) {
                        // With no Dialog the listener is skipped, but the dismiss below still
                        // runs.
                        if (params.positiveListener != null && getDialog() != null) {
                            params.positiveListener.onClick(getDialog(), Dialog.BUTTON_POSITIVE);
                        }
                        dismissFromButton();
                    }
                }
            });
        } else {
            positiveButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (params.negativeText != null) {
            negativeButton.setText(params.negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 仅在对话框可见时处理点击
                    if (isVisible()) {
                        if (params.negativeListener != null && getDialog() != null) {
                            params.negativeListener.onClick(getDialog(), Dialog.BUTTON_NEGATIVE);
                        }
                        dismissFromButton();
                    }
                }
            });
        } else {
            negativeButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The cancelable flag governs Back-style cancels. Tapping outside never cancels, whatever
        // that flag says.
        setCancelable(params.cancelable);

        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Listeners run before the superclass handling. A null params, as on a re-created
        // instance, just skips them.
        if (params != null && params.dismissListener != null) {
            params.dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (params != null && params.cancelListener != null) {
            params.cancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    /**
     * Returns the fields set in onCreateView, so both are null before the view exists. A hidden
     * button is still returned. Any value other than the two BUTTON_ constants gives null.
     */
    public Button getButton(int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;

            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;

            default:
                return null;
        }
    }


    /**
     * Plain holder shared by reference between the builder and the fragment it shows. onCreateView
     * may write to it, for example the default positive text.
     */
    private static class DialogParams {
        FragmentActivity activity;

        CharSequence title;

        int titleColor;

        Drawable icon;

        CharSequence message;

        CharSequence positiveText;
        DialogInterface.OnClickListener positiveListener;

        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;

        DialogInterface.OnDismissListener dismissListener;

        DialogInterface.OnCancelListener cancelListener;

        OnShowListener showListener;

        View customView;

        /**
         * Defaults to true, so only setCancelable(false) blocks cancelling.
         */
        boolean cancelable = true;
    }

    /**
     * Collects options into one DialogParams, and each setter returns the builder for chaining.
     * The activity passed to the constructor resolves string ids immediately and supplies the
     * fragment manager used by show().
     */
    public static class BossAlertDialogBuilder {

        private DialogParams params = new DialogParams();

        public BossAlertDialogBuilder(FragmentActivity act) {
            params.activity = act;
        }

        public BossAlertDialogBuilder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public BossAlertDialogBuilder setTitleColor(int color){
            params.titleColor = color;
            return this;
        }

        /**
         * The resource id is turned into text at call time through the activity.
         */
        public BossAlertDialogBuilder setMessage(int msgId) {
            return setMessage(params.activity.getString(msgId));
        }

        public BossAlertDialogBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public BossAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(params.activity.getString(textId), listener);
        }

        public BossAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public BossAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public BossAlertDialogBuilder setOnShowListener(OnShowListener listener) {
            params.showListener = listener;
            return this;
        }

        public BossAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public BossAlertDialogBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Commits an add plus back-stack transaction that tolerates state loss, and keeps the id
         * that commitAllowingStateLoss returns for dismissFromButton. The commit is not run
         * immediately, so the view does not exist yet when this returns. Any exception is logged
         * and null is returned.
         */
        public BossAlertDialog show() {
            try {
                BossAlertDialog dialog = BossAlertDialog.newInstance();
                dialog.params = params;
                FragmentManager fm = params.activity.getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                dialog.backStackId = transaction.add(dialog, null).addToBackStack(null).commitAllowingStateLoss();
                return dialog;
            } catch (Exception ex) {
                Logger2.e(ex);
            }
            return null;
        }
    }

    public static class PriorityDialogHelper {
        /**
         * Lets DialogPriorityManager decide when the builder's show() runs. The returned value is
         * whatever the callback holds right after the manager's call. It is null if show() has not
         * been invoked by then or if the builder's show() failed.
         */
        public static BossAlertDialog show(BossAlertDialogBuilder builder, int priority) {
            PriorityDialogCallback callback = new PriorityDialogCallback(builder);
            DialogPriorityManager.INSTANCE.show(builder.params.activity, callback, priority);
            return callback.dialog;
        }

        /**
         * Adapts a builder to DialogPriorityManager.Showable: show() builds the dialog, dismiss()
         * closes it, and a window-detach hook reports the close through the token from the
         * manager.
         */
        private static class PriorityDialogCallback implements DialogPriorityManager.Showable {

            /**
             * Detach callback supplied by the manager. notifyDismissed reports to it, and nothing
             * is reported while it is null.
             */
            private DialogPriorityManager.Showable.DetachCallback token;

            private BossAlertDialogBuilder builder;

            private BossAlertDialog dialog;

            PriorityDialogCallback(BossAlertDialogBuilder builder) {
                this.builder = builder;
            }

            @Override
            public void show() {
                dialog = builder.show();
            }

            @Override
            public void dismiss() {
                // Null when show() has not run or returned null, so there is nothing to close.
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void addDetachCallback(DialogPriorityManager.Showable.DetachCallback callback) {
                token = callback;
                // Watches only the activity's own fragment manager, not nested ones, because of
                // the false flag. When the fragment whose view was created is this callback's
                // dialog, its window callback is wrapped so that window detachment signals the
                // manager.
                builder.params.activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View v, Bundle savedInstanceState) {
                        Log.d("PriorityBossAlertDialog", "onFragmentViewCreated, fragment.hash = " + fragment.hashCode());
                        if (fragment == dialog) {
                            Dialog realDialog = dialog.getDialog();
                            if (realDialog != null && realDialog.getWindow() != null) {
                                Window.Callback hookedCallback = new WindowCallbackWrapper(realDialog.getWindow().getCallback()) {
                                    @Override
                                    public void onDetachedFromWindow() {
                                        Log.d("PriorityBossAlertDialog", "onDetachedFromWindow, fragment.hash = " + fragment.hashCode());
                                        try {
                                            // The wrapped callback runs first, then the manager is
                                            // told. The finally block restores the original
                                            // callback even if either step throws, so this hook
                                            // fires once per installation.
                                            super.onDetachedFromWindow();
                                            notifyDismissed();
                                        } finally {
                                            realDialog.getWindow().setCallback(getDelegate());
                                        }
                                    }
                                };
                                realDialog.getWindow().setCallback(hookedCallback);
                            }
                        }
                        super.onFragmentViewCreated(fm, fragment, v, savedInstanceState);
                    }
                }, false);
            }

            /**
             * Reports this Showable to the token received in addDetachCallback.
             */
            public void notifyDismissed() {
                if (null != token) {
                    token.onDetached(this);
                }
            }
        }
    }
}
