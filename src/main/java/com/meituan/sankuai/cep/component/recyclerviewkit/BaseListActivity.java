/*
 * Base activity for a pull-to-refresh list: a subclass supplies the SwipeRefreshRecyclerView and
 * the per-item binding, and initRecyclerView wires them together, routing the adapter's convert
 * step to onDataBindView and handing the adapter over before setup() runs.
 */
package com.meituan.sankuai.cep.component.recyclerviewkit;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import unnamed.GenericListAdapter;
import unnamed.CommonViewHolder;

public abstract class BaseListActivity<T> extends AppCompatActivity implements SwipeRefreshRecyclerView.OnLoadListener {
    protected SwipeRefreshRecyclerView<T> mRecyclerView;

    /**
     * Needs the content view already set, since the container is found by id; the list then fills
     * it at MATCH_PARENT size.
     */
    public void initRecyclerView(int recyclerContainerId, int itemLayoutRes) {
        ViewGroup recyclerContainer = (ViewGroup) findViewById(recyclerContainerId);
        mRecyclerView = buildRecyclerView();
        GenericListAdapter<T> recycleAdapter = new GenericListAdapter<T>(this, null, itemLayoutRes) {
            @Override
            protected void convert(CommonViewHolder holder, T bean, int position) {
                BaseListActivity.this.onDataBindView(holder, bean, position);
            }
        };
        mRecyclerView.setRecyclerAdapter(recycleAdapter);
        mRecyclerView.setup();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerContainer.addView(mRecyclerView, params);
    }

    public abstract SwipeRefreshRecyclerView<T> buildRecyclerView();

    public abstract void onDataBindView(CommonViewHolder holder, T bean, int position);

    /**
     * Only valid after initRecyclerView has assigned mRecyclerView.
     */
    public GenericListAdapter<T> getRecyclerAdapter() {
        return mRecyclerView.getRecyclerAdapter();
    }
}
