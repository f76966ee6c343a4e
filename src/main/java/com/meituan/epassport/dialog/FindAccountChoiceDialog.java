/*
 * Shows a two-entry list dialog; a tap starts the matching recovery flow in the SDK, notifies an
 * optional login hook, and closes the dialog. Position 0 calls forgetAccount and the hook's
 * onAccountForgetClick, and position 1 calls forgetAccAndPwd and onPasswordForgetClick. showDialog
 * removes any fragment already tagged "dialogFragment" in the same transaction that shows the new
 * one, so repeated calls leave a single dialog.
 */
package com.meituan.epassport.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.epassport.base.BaseDialogFragment;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;

import java.util.Arrays;

public class FindAccountChoiceDialog extends BaseDialogFragment {
    /**
     * The click handler dispatches by index, so the order of these entries must stay aligned with
     * the position checks below.
     */
    private String[] choiceList = new String[]{"忘记密码", "忘记账号和密码"};

    public static FindAccountChoiceDialog newInstance(String message) {
        FindAccountChoiceDialog dialog = new FindAccountChoiceDialog();
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.biz_find_account_choice_dialog, null);
        ListView listView = (ListView) contentView.findViewById(R.id.biz_find_account_listview);
        // Each entry is rendered with biz_find_account_item, and its index in choiceList becomes
        // the position passed to onItemClick.
        listView.setAdapter(new ArrayAdapter(getActivity(), R.layout.biz_find_account_item, Arrays.asList(choiceList)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    EPassportSDK.getInstance().forgetAccount(getActivity());
                    // A hook is optional; with none registered, only the SDK call runs.
                    if (EpassportPlugins.getInstance().getEpassportAccountLoginHook() != null) {
                        EpassportPlugins.getInstance().getEpassportAccountLoginHook().
                                onAccountForgetClick(getActivity());
                    }
                }
                if (position == 1) {
                    EPassportSDK.getInstance().forgetAccAndPwd(getActivity());
                    if (EpassportPlugins.getInstance().getEpassportAccountLoginHook() != null) {
                        EpassportPlugins.getInstance().getEpassportAccountLoginHook().
                                onPasswordForgetClick(getActivity());
                    }
                }
                // Every tap closes the dialog after dispatching; allowing state loss avoids a
                // failure if the tap arrives after the activity saved its state.
                dismissAllowingStateLoss();
            }
        });

        return new AlertDialog.Builder(getActivity()).setView(contentView).create();
    }

    public static void showDialog(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing the old fragment in the same transaction that adds the new one means there is
        // never a moment with two dialogs under one tag.
        Fragment fragment = fragmentManager.findFragmentByTag("dialogFragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        FindAccountChoiceDialog mDialogFragment = FindAccountChoiceDialog.newInstance("dialogFragment");
        mDialogFragment.show(transaction, "dialogFragment");
    }
}
