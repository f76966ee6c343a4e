/*
 * Screen that hosts the message list. It sets its layout and toolbar title, then attaches a
 * NewMessageFragment to the message_list container unless the fragment manager already holds one
 * there.
 */
package com.meituan.sankuai.erpboss.modules.message;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;

/**
 * 消息列表页面
 */
public class MessageListActivity extends BaseStatisticsActivity {
    /**
     * Page identifier for the statistics base class; MsgListAdapter passes the same string when it
     * tracks a message click.
     */
    @Override
    protected String getCid() {
        return "c_39pgxj1m";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_message_list, true);
        initToolbarParams();

        // After the activity is recreated, the fragment manager restores the earlier fragment, so
        // a new one is added only when none is found; otherwise a second copy would stack in the
        // container.
        NewMessageFragment newMessageFragment = (NewMessageFragment) getSupportFragmentManager().findFragmentById(R.id.message_list);
        if (newMessageFragment == null) {
            newMessageFragment = new NewMessageFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.message_list, newMessageFragment);
            // Commits even if the activity state has already been saved, at the cost of possibly
            // losing this transaction on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void initToolbarParams() {
        setToolbarTitle(R.string.main_tab_message);
    }
}
