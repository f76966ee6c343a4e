/*
 * Shows a confirm dialog when a request fails with a server error of code 1018, and turns the
 * user's answer into an Rx stream that either retries a supplied request or re-emits the original
 * error. errorResume builds the dialog with the server message as its content and adds it through
 * the activity's fragment manager. It then returns a stream that waits on the dialog's subject,
 * which onShow feeds from the two buttons. Any other error, or a context that is not a
 * FragmentActivity, is passed straight through as an error.
 */
package com.meituan.epassport.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.network.errorhanding.ServerException;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;


public class BindResumeDialog extends SimpleDialogFragment implements DialogInterface.OnShowListener {

    /**
     * onShow feeds this subject and publishObservable reads from it; a PublishSubject only
     * delivers clicks made after a subscriber has attached.
     */
    private final PublishSubject<Void> publishSubject = PublishSubject.create();

    public Observable<Void> publishObservable() {
        // take(1) lets only the first right-button click trigger the retry and then completes, so
        // later clicks are dropped.
        return publishSubject.take(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content comes from the "content" argument that errorResume sets, so a dialog created
        // without arguments has none to read here.
        final SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.biz_bind_phone_alert_dialog_title))
                .setContent(getArguments().getString("content"))
                .setLeftBtnText(getString(R.string.biz_dialog_cancel))
                .setRightBtnText(getString(R.string.biz_bind_phone_alert_dialog_bind));
        this.setBuilder(builder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The buttons exist only once the view is built, so click wiring is left to onShow.
        getDialog().setOnShowListener(this);
    }

    public static <T> Observable<T> errorResume(Throwable e, Context context, final Func0<Observable<T>> func) {
        if (e instanceof ServerException && context instanceof FragmentActivity) {
            final ServerException e1 = (ServerException) e;
            FragmentActivity activity = (FragmentActivity) context;
            switch (e1.code) {
                case 1018:
                    final BindResumeDialog dialog = new BindResumeDialog();
                    Bundle arguments = new Bundle();
                    arguments.putString("content", e1.message);
                    dialog.setArguments(arguments);
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, but such a dialog is not restored.
                    activity.getSupportFragmentManager().beginTransaction().add(dialog, "resumeDialog").commitAllowingStateLoss();
                    // One tap on the right button makes the subject emit, and flatMap then calls
                    // func, so the new request's results flow downstream; if the dialog is
                    // cancelled, the subject completes empty and switchIfEmpty emits e1.
                    return dialog.publishObservable().flatMap(new Func1<Void, Observable<T>>() {
                        @Override
                        public Observable<T> call(Void aVoid) {
                            return func.call();
                        }
                    }).switchIfEmpty(Observable.<T>error(e1));
            }
        }
        return Observable.error(e);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // RxView.clicks replaces the click listener the base class set in onViewCreated, and each
        // right-button click is forwarded into the subject as a value.
        RxView.clicks(getRightBtn()).share().subscribe((Observer) publishSubject);
        RxView.clicks(getLeftBtn()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Cancel completes the subject without a value and closes the dialog, so a stream
                // waiting on publishObservable ends; errorResume turns that end into the original
                // error.
                publishSubject.onCompleted();
                dismissAllowingStateLoss();
            }
        });
    }

}
