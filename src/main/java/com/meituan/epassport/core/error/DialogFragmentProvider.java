/*
 * Shows a dialog fragment of a given class, tagged with the class's simple name, and replaces any
 * earlier instance under that tag. It returns false if the manager is destroyed or show throws,
 * and true on success. Any other failure, such as a class without a usable no-arg constructor, is
 * wrapped in an EpassportException.
 */
package com.meituan.epassport.core.error;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.SimpleDialogFragment;

public class DialogFragmentProvider {

    public static <U> boolean of(FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> clazz,
                                 SimpleDialogFragment.DialogListener<U> dialogListener, Bundle arg) throws EpassportException {
        if (fragmentManager.isDestroyed()) {
            return false;
        }
        try {
            // Pending transactions are flushed so that a dialog added but not yet committed is
            // found by the tag lookup.
            fragmentManager.executePendingTransactions();
            SimpleDialogFragment dialogFragment = (SimpleDialogFragment) fragmentManager.findFragmentByTag(clazz.getSimpleName());
            if (dialogFragment != null) {
                // Allowing state loss lets the old dialog be removed even after the host's state
                // has been saved.
                fragmentManager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
            }

            dialogFragment = clazz.newInstance();
            dialogFragment.setArguments(arg);
            dialogFragment.setDialogListener(dialogListener);
            try {
                dialogFragment.show(fragmentManager, clazz.getSimpleName());
                return true;
            } catch (Exception e) {
                return false;
            }

        } catch (Throwable e) {
            throw new EpassportException("cannot show SMS verification fragment");
        }
    }
}
