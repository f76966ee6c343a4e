/*
 * Builds every account page the same way. The subclass's content layout is set first. A shared
 * header with the subclass's title and subtitle strings is then inserted at the top of the content
 * container, and only after that does init run.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

/**
 * Base of the account flow pages: a large title and subtitle above the page's own content.
 */
public abstract class BaseAccountActivity<P extends Presenter> extends BossBaseActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(getContentLayoutRes(), isShowToolBar());
        // The content layout must contain a LinearLayout with id content_container, or the cast or
        // addView fails.
        LinearLayout container = (LinearLayout) findViewById(R.id.content_container);
        View header = getLayoutInflater().inflate(R.layout.boss_account_header, container, false);
        ((TextView) header.findViewById(R.id.account_title)).setText(getTitleRes());
        ((TextView) header.findViewById(R.id.account_sub_title)).setText(getSubTitleRes());
        // Index 0 puts the header above whatever the content layout already placed in the
        // container.
        container.addView(header, 0);
        init();
    }

    /**
     * Runs once the page's views are bound.
     */
    public void init() {
    }

    public abstract int getTitleRes();

    public abstract int getSubTitleRes();

    public abstract int getContentLayoutRes();

    public boolean isShowToolBar() {
        return false;
    }
}
