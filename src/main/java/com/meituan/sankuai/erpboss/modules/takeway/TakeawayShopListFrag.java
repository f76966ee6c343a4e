/*
 * Lists the takeaway shops of the signed-in user and lets the user pick one to bind. newInstance
 * hands in the User, and its access token fetches the list. The reply sets the loading, empty,
 * error or normal state and refreshes the adapter. The adapter reads the shared shops field
 * directly. Picking a shop whose claimStatus is 1 offers a dialog to log out and go back. Any
 * other shop opens TakeawayRegBindFrag with that shop's name, address, phone and id.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiShopBean;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpService;
import com.meituan.sankuai.erpboss.utils.DialogUtils;

import java.util.List;

import unnamed.AccountManager;
import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;

public class TakeawayShopListFrag extends BaseStateFragment {

    @BindView(R.id.list)
    RecyclerView mList;

    private LinearLayoutManager layoutManager;

    /**
     * Shared with the adapter; null until a reply with code 200 arrives, and getItemCount treats
     * null as zero rows.
     */
    List<WaimaiShopBean> shops;
    User user;
    ErpService erpService = ApiFactory.getApi(ErpConfig.class);
    ShopListAdapter2 adapter;

    public static TakeawayShopListFrag newInstance(User user) {
        TakeawayShopListFrag frag = new TakeawayShopListFrag();
        frag.user = user;
        return frag;
    }

    @Override
    protected void initView(View view) {
        ((TakeWayEnterActivity) getActivity()).mBackType = 3;
        StatsReporter.getInstance().startTracking(2);
        // The same loader is handed to the default state views, presumably as their retry action,
        // and is also run once right away.
        useDefaultState(() -> loadShops());
        loadShops();
        layoutManager = new LinearLayoutManager(getContext());
        mList.setLayoutManager(layoutManager);
        adapter = new ShopListAdapter2(getActivity());
        mList.setAdapter(adapter);
    }

    /**
     * Does nothing without a user or an access token, so the state is never set to loading in that
     * case.
     */
    private void loadShops() {
        if(user == null){
            return;
        }
        if(TextUtils.isEmpty(user.getAccessToken())){
            return;
        }
        setStateLoading();
        erpService.getWaimaiShopList(user.getAccessToken(), 2).observeOn(MainThreadScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe(
                mInfoResponse -> {
                    // Shops are stored before the isAlive check, so the data is kept even when the
                    // view is gone.
                    if (mInfoResponse != null && mInfoResponse.getCode() == 200){
                           shops = mInfoResponse.getData();
                    }
                    if(!isAlive()){
                        return;
                    }
                    if (mInfoResponse == null) {
                        setStateError();
                    } else {
                        if(mInfoResponse.getCode() == 200){
                            // A code of 200 with a null or empty list shows the empty state; other
                            // codes, or a null reply, show the error state.
                            if(shops == null || shops.size() <= 0 ){
                                setStateEmpty();
                            } else {
                                setStateNormal();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            setStateError();
                        }
                    }
                },
                e -> {
                    if(!isAlive()){
                        return;
                    }
                    setStateError();
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ((TakeWayEnterActivity) getActivity()).mBackType = 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.takeaway_frag_shoplist;
    }

    /**
     * Inner class reading the fragment's shops list, so it sees each new list without being handed
     * it.
     */
    private class ShopListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private NormalDialog boundDialog;

        public ShopListAdapter2(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            if(shops == null){
                return 0;
            }
            return shops.size();
        }

        private class ShopViewHolder extends RecyclerView.ViewHolder {
            TextView shopNameView;
            TextView shopAddrView;
            Button chooseButton;

            public ShopViewHolder(View itemView) {
                super(itemView);
                shopNameView = (TextView) itemView.findViewById(R.id.shop_name);
                shopAddrView = (TextView) itemView.findViewById(R.id.shop_addr);
                chooseButton = (Button) itemView.findViewById(R.id.btn_choose);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.takeaway_shoplist_adpter_item,parent,false);
            return new ShopViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // Guards against binding before any list has loaded.
                if(shops == null){
                    return;
                }
            ShopViewHolder viewHolder = (ShopViewHolder) holder;
            viewHolder.shopNameView.setText(shops.get(position).name);
            viewHolder.shopAddrView.setText(shops.get(position).address);
            // A claimStatus of 1 marks a shop that is already bound; its button leads to the login
            // dialog instead of the bind screen.
            if(1 == shops.get(position).claimStatus){
                viewHolder.chooseButton.setOnClickListener(v -> {
                    StatsReporter.getInstance().trackEvent("b_4ggsng8r");
                    showBindConfirmDialog(
                            context,
                            () -> {
                                // The confirm action can run after the fragment is detached, so it
                                // stops when there is no activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                StatsReporter.getInstance().trackEvent("b_cx2ge1qc");
                                // Logging out, resetting mBackType to 0 and going back sends the
                                // user toward the login screen.
                                AccountManager.getInstance().logout();
                                ((TakeWayEnterActivity) getActivity()).mBackType = 0;
                                getActivity().onBackPressed();
                            },
                            () ->
                                    StatsReporter.getInstance().trackEvent("b_3zfqkzsy")
                    );
                });
            }else{
                // The shop's id becomes poiId in TakeawayRegBindFrag and is sent there as the
                // third-party openId.
                viewHolder.chooseButton.setOnClickListener(v -> {
                    ((TakeWayEnterActivity) getActivity()).switchFragment(TakeawayRegBindFrag.newInstance(shops.get(position).name,shops.get(position).address, shops.get(position).phone, shops.get(position).id));
                });
            }
        }

        /**
         * The dialog is built once and reused, while its listeners are replaced on every call, so
         * each tap runs the actions for the shop that was tapped.
         */
        private void showBindConfirmDialog(Context context, Runnable confirmRunnable, Runnable cancelRunnable) {

            if (boundDialog == null) {
                boundDialog = DialogUtils.createDialog(
                        context,
                        "您已绑定该门店，无须重复绑定，请直接登录。",
                        R.string.go_to_login,
                        R.string.select_again
                );
            }
            // Button 2 carries the go-to-login action and button 1 the select-again action, which
            // only records a tracking event.
            boundDialog.setButton2Listener(confirmRunnable::run);
            boundDialog.setButton1Listener(cancelRunnable::run);
            boundDialog.show();
        }
    }
}
