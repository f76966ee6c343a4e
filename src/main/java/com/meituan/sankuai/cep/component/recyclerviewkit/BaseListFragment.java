package com.meituan.sankuai.cep.component.recyclerviewkit;

import android.support.v4.app.Fragment;

/**
 * 下拉刷新列表Fragment的基类，目前为空实现
 */

public abstract class BaseListFragment<T> extends Fragment implements SwipeRefreshRecyclerView.OnLoadListener {
}
