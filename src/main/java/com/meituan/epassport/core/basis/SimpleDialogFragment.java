/*
 * A DialogFragment base that shows a loading indicator on its activity while its requests run and
 * gives nested fragments its child fragment manager; subclasses report their outcome through
 * dialogListener.
 */
package com.meituan.epassport.core.basis;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.core.error.LoadingProvider;

/**
 * A full dialog step of a passport flow (SMS verification, weak password, sensitive data, voice
 * code) that hosts its own requests: it shows their loading state and answers the flow through
 * {@link DialogListener} with a result of type U.
 *
 * @param <T> what the dialog's own request answers
 * @param <U> what the dialog hands back to the flow
 */
public abstract class SimpleDialogFragment<T, U> extends DialogFragment implements ViewControllerOwner<T> {

    /**
     * Null until setDialogListener runs; subclasses call onChanged on it with their result.
     */
    protected DialogListener<U> dialogListener;

    private LoadingProvider loadingProvider;

    public void setDialogListener(DialogListener<U> dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Does nothing: the dialog takes no extra controller views.
     */
    @Override
    public void addControllerView(View view) {
    }

    @Override
    public void showLoading() {
        // Skipped while detached, as the provider needs an activity.
        if (getActivity() == null) {
            return;
        }
        // Built once on the first show and reused by later shows and dismissals.
        if (loadingProvider == null) {
            loadingProvider = new LoadingProvider(getActivity());
        }
        loadingProvider.showProgress(true);
    }

    @Override
    public void dismissLoading() {
        // Dismissing before any show does nothing.
        if (loadingProvider != null) {
            loadingProvider.showProgress(false);
        }
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        // The child manager ties nested fragments to the dialog's own lifecycle.
        return getChildFragmentManager();
    }

    /**
     * Receives what the dialog hands back once its step is done.
     */
    public interface DialogListener<U> {
        void onChanged(U data);
    }
}
