/*
 * Launches a page-style verify fragment through FragmentRouter. launch passes the router a holder
 * whose getValue builds the fragment on demand and whose title and type come from the provider.
 * createFragment writes request_code into the stored bundle, creating one if none was given, and
 * attaches the listener and progress callback.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.fragment.BaseFragment;

class FragmentHandler implements FragmentLauncher {

    private ValueHolder<BaseFragment> provider;

    /**
     * Kept across launches, so each createFragment call writes request_code into the same Bundle
     * object and hands that object to the new fragment.
     */
    private Bundle arguments;

    FragmentHandler(ValueHolder<BaseFragment> provider) {
        this(provider, null);
    }

    FragmentHandler(ValueHolder<BaseFragment> provider, Bundle arguments) {
        this.provider = provider;
        this.arguments = arguments;
    }

    @Override
    public void launch(int locate, final String requestCode, FragmentActivity host, int id, final YodaVerifyListener listener, final ResultCallback<Integer> callback) {
        // The locate argument is not used; only host and id reach the router.
        FragmentRouter.getInstance().route(host, id, new ValueHolder<Fragment>() {
            @Override
            public Fragment getValue() {
                return FragmentHandler.this.createFragment(requestCode, listener, callback);
            }

            @Override
            public String getTitle() {
                return provider.getTitle();
            }

            @Override
            public int getType() {
                return provider.getType();
            }
        });
    }

    public Fragment createFragment(String requestCode, YodaVerifyListener listener, ResultCallback<Integer> callback) {
        BaseFragment fragment = provider.getValue();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("request_code", requestCode);
        fragment.setArguments(arguments);
        fragment.verifyListener = listener;
        fragment.callback = callback;
        return (Fragment) fragment;
    }
}
