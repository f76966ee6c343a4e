/*
 * Shows dish search results in a RecyclerView, or an empty-state container when there are none.
 * Keyword, search type and the result list arrive as fragment arguments and are written back on
 * save, so a recreated fragment restores them. The search type picks the adapter: 0 for the
 * selectable dish adapter, 1 for the SPU list adapter. While the view exists, it listens on the
 * event bus for edit requests, which open the matching edit screen, and for refresh-all events,
 * which rerun the search; both subscriptions are released in onDestroyView.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpFragment;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishSpuListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishSelectSearchAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishSearchListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import unnamed.EventBus;
import unnamed.ObjectHolder;

public class DishSearchListFragment extends BaseMvpFragment {

    @BindView(R.id.rlEmptyContainer)
    View rlEmptyContainer;
    @BindView(R.id.rvSearch)
    RecyclerView rvSearch;

    private DishSearchListAdapter adapter;
    private String keyWords;
    private int searchType;
    /**
     * Raw list sent through the Bundle as a Parcelable ArrayList, so it must be an ArrayList of
     * Parcelable items.
     */
    private List searchList;
    /**
     * Only used when searchType is 0, and only read when the adapter is first built, so it must be
     * set before the view is created.
     */
    private boolean selectMode;
    /**
     * Filled in onViewCreated and unsubscribed in onDestroyView, tying both event listeners to the
     * view's lifetime.
     */
    private List<Subscription> subscriptions;

    public static Fragment newInstance(String keyWords, int searchType, List searchList) {
        DishSearchListFragment fragment = new DishSearchListFragment();
        Bundle args = new Bundle();
        args.putString("keyWords", keyWords);
        args.putInt("searchType", searchType);
        // The cast requires an ArrayList of Parcelable items; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("searchList", (ArrayList<? extends Parcelable>) searchList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(getArguments());
        subscriptions = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.boss_fragment_dish_search, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state, when present, overrides the arguments that onCreate already read.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // The adapter field outlives the view, so it is built only on the first view; a recreated
        // view reuses it with its current items.
        if (adapter == null) {
            if (searchType == 0) {
                adapter = new DishSelectSearchAdapter(searchList, selectMode);
            } else if (searchType == 1) {
                adapter = new DishSpuListAdapter(searchList);
            }
        }

        // Layout manager, divider and adapter are only attached when there are results; an empty
        // result shows only the empty container.
        if (adapter.getItemCount() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSearch.setLayoutManager(layoutManager);
            rvSearch.addItemDecoration(new DividerItemDecoration(getContext(), null));
            rvSearch.setAdapter(adapter);
            rlEmptyContainer.setVisibility(View.GONE);
        } else {
            rlEmptyContainer.setVisibility(View.VISIBLE);
        }
        Subscription editorSubscription = EventBus.getInstance().toObservable(ObjectHolder.class)
                .subscribe(event -> {
                    // Combo type 2 opens the fixed meal set editor and type 3 the combo meal
                    // editor; other combo types and other value classes are ignored.
                    if (event.value instanceof DishComboBean) {
                        DishComboBean dishComboBean = (DishComboBean) event.value;
                        if (dishComboBean.type == 2) {
                            AddFixMealSetActivity.launch(this.getActivity(), false, dishComboBean);
                        } else if (dishComboBean.type == 3) {
                            AddComboMealSetActivity.launch(this.getActivity(), false, dishComboBean);
                        }
                    } else if (event.value instanceof DishSpuBean) {
                        DishSpuBean dishSpuBean = (DishSpuBean) event.value;
                        AddSingDishActivity.launch(this.getActivity(), false, dishSpuBean);
                    }
                });
        subscriptions.add(editorSubscription);


        // A refresh-all event reruns the search with the same type and keywords against current
        // data.
        Subscription refreshSubscription = EventBus.getInstance().toObservable(DishRefreshAllEvent.class)
                .subscribe(event -> refreshSearchList());
        subscriptions.add(refreshSubscription);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same cast as in newInstance, so the same ArrayList of Parcelable items is required.
        outState.putParcelableArrayList("searchList", (ArrayList<? extends Parcelable>) searchList);
        outState.putInt("searchType", searchType);
        outState.putString("keyWords", keyWords);
    }

    private void refreshSearchList() {
        // Only the adapter's items are replaced; the empty-container visibility decided in
        // onViewCreated is not recomputed here.
        List searchList = DishDataManager.INSTANCE.getSearchList(searchType, keyWords, getActivity());
        adapter.setItems(searchList);
    }

    /**
     * Serves both the arguments and saved state, since both use the same three keys.
     */
    private void restoreState(Bundle savedInstanceState) {
        searchType = savedInstanceState.getInt("searchType");
        keyWords = savedInstanceState.getString("keyWords");
        searchList = savedInstanceState.getParcelableArrayList("searchList");
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes each still-active listener so edit and refresh events stop reaching a
        // fragment that has no view.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
