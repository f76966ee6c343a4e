/*
 * One step of the recovery flow. It lists the accounts that the presenter fetches for the request
 * map set by the host, and writes the picked account's login and part key back into that same map.
 * The host must call setMap and setOnStepCallBack. Each onResume with a map set asks the presenter
 * to load, and results come back through onAccountInfo. The mode comes from "launch_type", default
 * 2. Mode 3 changes the title, hides the hint, and makes a pick finish the flow instead of moving
 * on. onStart and onStop bracket this page's statistics with the same page id and cid.
 */
package com.meituan.epassport.modules.password.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.AccountInfoListContract;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.presenter.AccountInfoListPresenter;
import com.meituan.epassport.track.StatUtil;

import java.util.List;
import java.util.Map;

/**
 * 找回密码，选择账号
 */
public class AccountInfoListFragment extends BaseFragment implements AccountInfoListContract.View {

    /**
     * Used when the fragment has no arguments. Read before the presenter is built, because the
     * presenter receives it.
     */
    private int mMode = 2;
    private OnStepCallBack mOnStepCallBack;
    private Map<String, String> mMap;
    private AccountInfoListPresenter mPresenter;

    private TextView mTitleTv;
    private TextView mHintTv;
    private RecyclerView mAccountInfoRv;
    private InfoAdapter mInfoAdapter;

    public static AccountInfoListFragment newInstance(int mode) {
        AccountInfoListFragment fragment = new AccountInfoListFragment();
        Bundle args = new Bundle();
        args.putInt("launch_type", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 2);
        }
        // The presenter gets the mode already resolved from the arguments, so it must be created
        // after the lines above.
        mPresenter = new AccountInfoListPresenter(this, mMode);

        // Uses the same page id and step number 1 that onStart and onStop pass to their page-start
        // and page-end calls.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_account_info_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        mHintTv = (TextView) view.findViewById(R.id.hint_tv);
        mAccountInfoRv = (RecyclerView) view.findViewById(R.id.info_rv);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mAccountInfoRv.setLayoutManager(manager);

        // Mode 3 selects a tenant, so it uses the tenant title and drops the hint. Every other
        // mode uses the choose-account title.
        mTitleTv.setText(mMode == 3 ? R.string.v2_find_password_select_tenant_title : R.string.biz_choose_account);
        mHintTv.setVisibility(mMode == 3 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAccountInfo(AccInfo accountInfo) {
        // The first result builds the adapter and its click handler. Later results, for example
        // after the screen resumes again, only swap the list and refresh.
        if (mInfoAdapter == null) {
            mInfoAdapter = new InfoAdapter(accountInfo.getList(), (account) -> {
                // Writes into the shared map by reference. The host's onNext later reads this map
                // and hands it to the following step, so these keys travel on.
                mMap.put("login", account.login);
                mMap.put("part_key", account.part_key);

                // Without a callback, a tap only updates the map. Mode 3 ends the flow here, while
                // modes 1 and 2 go on to the password step.
                if (mOnStepCallBack != null) {
                    if (mMode == 3) {
                        mOnStepCallBack.onFinish();
                    } else {
                        mOnStepCallBack.onNext();
                    }
                }
            });
            mAccountInfoRv.setAdapter(mInfoAdapter);
        } else {
            mInfoAdapter.setAccountList(accountInfo.getList());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 1)
                , FindPasswordConst.getCid(mMode, 1));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 1)
                , FindPasswordConst.getCid(mMode, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads until the host has set a map. Because this runs on every resume, returning
        // to the screen fetches the list again.
        if (mMap != null) {
            mPresenter.getAccountInfo(mMap);
        }
    }

    @Override
    public void setMap(Map<String, String> map) {
        mMap = map;
    }

    @Override
    public Map<String, String> getMap() {
        return mMap;
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack callBack) {
        mOnStepCallBack = callBack;
    }

    /**
     * Caches the two text views of an item so that binding does not search the layout again.
     */
    private static class VH extends RecyclerView.ViewHolder {

        TextView tenantTv;
        TextView accountTv;

        VH(View itemView) {
            super(itemView);
            tenantTv = (TextView) itemView.findViewById(R.id.tenant_tv);
            accountTv = (TextView) itemView.findViewById(R.id.account_tv);
        }
    }

    /**
     * Holds the account list and the pick listener. A null list shows no rows.
     */
    static class InfoAdapter extends RecyclerView.Adapter<VH> {

        private List<AccInfo.Account> mAccountList;

        private OnItemClickListener mOnItemClickListener;

        InfoAdapter(List<AccInfo.Account> accountList, OnItemClickListener onItemClickListener) {
            mAccountList = accountList;
            mOnItemClickListener = onItemClickListener;
        }

        void setAccountList(List<AccInfo.Account> accountList) {
            mAccountList = accountList;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_account_info, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            AccInfo.Account account = mAccountList.get(position);
            Resources res = holder.itemView.getResources();
            String part_key = account.part_key;
            // For example, a part key of "5" counts as a tenant, while null, "" or "0" does not.
            boolean isTenantValid = !TextUtils.isEmpty(part_key) && !TextUtils.equals("0", part_key);
            // With a tenant, the top line shows the tenant and the second line shows the login.
            // Without one, the login moves to the top line and the second line is hidden.
            // Visibility is set on both branches because holders are recycled.
            if (isTenantValid) {
                holder.accountTv.setVisibility(View.VISIBLE);
                holder.accountTv.setText(res.getString(R.string.v2_find_password_account_format, account.login));
                holder.tenantTv.setText(res.getString(R.string.v2_find_password_tenant_format, account.part_key));
            } else {
                holder.accountTv.setVisibility(View.GONE);
                holder.tenantTv.setText(res.getString(R.string.v2_find_password_account_format, account.login));
            }
            // Set again on every bind, so the listener always reports the account at this holder's
            // current position.
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(account);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAccountList != null ? mAccountList.size() : 0;
        }
    }

    /**
     * Reports the account the user tapped back to the fragment.
     */
    interface OnItemClickListener {
        void onClick(AccInfo.Account account);
    }
}
