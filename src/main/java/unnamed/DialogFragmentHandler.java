/*
 * Shows a dialog-style verify fragment on the host activity. launch first removes any fragment
 * already registered under the provider's tag, then builds a new one from the provider with the
 * request code and listener. A locate of 2 replaces the contents of container id; any other value
 * adds the fragment with only its tag.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.meituan.android.yoda.fragment.BaseDialogFragment;

@SuppressWarnings("unchecked")
final class DialogFragmentHandler implements FragmentLauncher {

    private ValueHolder<BaseDialogFragment> provider;

    DialogFragmentHandler(ValueHolder<BaseDialogFragment> provider) {
        this.provider = provider;
    }

    @Override
    public void launch(int locate, String requestCode, FragmentActivity host, int id, YodaVerifyListener listener, ResultCallback<Integer> callback) {
        // drop a previous instance that uses the same tag
        try {
            // Pending transactions run first so that a fragment committed just before is found by
            // tag; any failure here is only printed and the launch goes on.
            host.getSupportFragmentManager().executePendingTransactions();
            Fragment oldFragment = host.getSupportFragmentManager().findFragmentByTag(getFragmentTag());
            if (oldFragment != null) {
                FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
                transaction.remove(oldFragment).commitAllowingStateLoss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Fragment fragment = createFragment(requestCode, listener, null);
        if (fragment == null) {
            return;
        }
        if (locate == 2) {
            // commitAllowingStateLoss lets the commit proceed after the host has saved its state
            // instead of throwing IllegalStateException.
            host.getSupportFragmentManager().beginTransaction().replace(id, fragment, getFragmentTag()).commitAllowingStateLoss();
        } else {
            host.getSupportFragmentManager().beginTransaction().add(fragment, getFragmentTag()).commitAllowingStateLoss();
        }
    }

    public Fragment createFragment(String requestCode, YodaVerifyListener listener, ResultCallback<Integer> callback) {
        BaseDialogFragment fragment = provider.getValue();
        Bundle arguments = new Bundle();
        arguments.putString("request_code", requestCode);
        fragment.setArguments(arguments);
        fragment.verifyListener = listener;
        fragment.callback = callback;

        return (Fragment) fragment;
    }

    public String getFragmentTag() {
        return provider.getTitle();
    }
}
