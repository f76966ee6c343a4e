/*
 * Inflates the agree panel and wires its button. A tap reads the "data" string from the fragment's
 * arguments, passes it to RepairSignManager.INSTANCE.signProtocol and then finishes the host
 * activity.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.utils.RepairSignManager;

/**
 * The bottom panel of the re-sign page: agreeing signs the protocols the page shows (their types
 * come in the "data" argument) and closes the page.
 */
public class RepairSignFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.boss_fragment_repair_sign, container, false);
        view.findViewById(R.id.btn_agree_sign).setOnClickListener(v -> {
            Bundle args = getArguments();
            // A fragment created without arguments still signs: signProtocol receives null instead
            // of getString failing.
            RepairSignManager.INSTANCE.signProtocol(args == null ? null : args.getString("data"));
            // The page closes as soon as signProtocol returns, and nothing here checks its
            // outcome.
            getActivity().finish();
        });
        return view;
    }
}
