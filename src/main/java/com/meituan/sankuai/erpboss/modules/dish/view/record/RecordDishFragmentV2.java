/*
 * Shows a voice-record dish result as one flat RecyclerView list with three row types: a recipe
 * row, a kind row and dish SPU rows. The result arrives through setDishResult, which must come
 * before the view is created, or through refreshDishResult afterward. initAdapter flattens it with
 * buildDishList; when SPUs exist, buildStatisticInfo also records the first SPU name as the input
 * dish and the others as returned dishes. Tapping a recipe or kind row opens
 * ImportRecordDishActivityV2 with type 1 or 2. Tapping an SPU action opens
 * CreateOrEditSingleDishActivity with a DishSpuV2TO and, where allowed, the statistics. A
 * DishStatisticEvent drops the statistics, so later taps launch without them.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordDishResultBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.StatisticRecordDishInfo;
import com.meituan.sankuai.erpboss.modules.dish.event.DishStatisticEvent;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

import unnamed.EventBus;
import unnamed.ImageLoader;

public class RecordDishFragmentV2 extends BaseStateFragment {

    @BindView(R.id.rvRecordDish)
    RecyclerView rvRecordDish;

    /**
     * Shared by buildStatisticInfo, the event subscription and every SPU click handler; null means
     * clicks launch without statistics.
     */
    private StatisticRecordDishInfo statisticInfo;
    private RecordDishResultBean dishResult;
    /**
     * Flattened rows of mixed types (RecipeBean, KindBean, DishSpusBean) that are handed to the
     * adapter; the same list instance is reused across refreshes.
     */
    private List dishList;
    private MultiTypeAdapter dishAdapter;

    /**
     * Reuses a fragment already registered under the class's simple name or creates a new one;
     * data reaches it only through setDishResult or refreshDishResult.
     */
    public static Fragment obtainFragment(FragmentManager fragmentManager, RecordDishResultBean bean) {
        Fragment f = fragmentManager.findFragmentByTag(RecordDishFragmentV2.class.getSimpleName());

        if (f == null) {
            f = new RecordDishFragmentV2();
        }

        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_record_dish;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dishResult == null) {
            return;
        }
    }

    @Override
    protected void initView(View view) {
        // With no live activity the RecyclerView gets no layout manager or divider.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecordDish.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), null);
        rvRecordDish.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built from whatever dishResult holds at this moment, so a result set
        // before view creation shows up immediately.
        initAdapter();

        isParentVisible();
    }

    /*
    监听dishStatisticEvent 清空dish数据用于下次请求
     */
    private void isParentVisible() {
        // On every DishStatisticEvent the statistics are cleared, so the next SPU tap launches
        // without them until buildDishList rebuilds them; errors from the stream are swallowed.
        addSubscribe2(EventBus.getInstance().toObservable(DishStatisticEvent.class).subscribe(s -> statisticInfo = null, throwable -> {

        }));
    }

    private void initAdapter() {
        dishAdapter = new MultiTypeAdapter();
        // MultiTypeAdapter picks the binder by each item's class, so every object put into
        // dishList must be one of these three registered types.
        dishAdapter.register(RecordDishResultBean.RecipeBean.class, new RecipeBinder());
        dishAdapter.register(RecordDishResultBean.KindBean.class, new KindBinder());
        dishAdapter.register(RecordDishResultBean.DishSpuBean.DishSpusBean.class, new DishSpuBinder());

        buildDishList();
        dishAdapter.setItems(dishList);

        rvRecordDish.setAdapter(dishAdapter);
    }

    /*
    将整个result bean的数据摊平
     */
    private void buildDishList() {
        // The list is created lazily once and then reused, which is why refreshDishResult clears
        // it before rebuilding.
        if (dishList == null) {
            dishList = new ArrayList<>();
        }
        // With no result the list stays empty and the RecyclerView shows no rows.
        if (dishResult == null) {
            return;
        }

        if (dishResult.recipe != null) {
            dishList.add(dishResult.recipe);
        }

        if (dishResult.kind != null) {
            dishList.add(dishResult.kind);
        }

        // Example: SPUs [A, B, C] give rows [recipe, kind, A, B, C]. A is flagged isFirst, so it
        // shows no price and a "直接创建" action, while B and C show prices and "一键录菜".
        if (dishResult.dishSpu != null && dishResult.dishSpu.dishSpus != null && dishResult.dishSpu.dishSpus.size() > 0) {
            dishResult.dishSpu.dishSpus.get(0).isFirst = true;
            dishList.addAll(dishResult.dishSpu.dishSpus);

            // build statistic info
            buildStatisticInfo();
        }

    }

    /**
     * Stamps the start time now; the end time is stamped only when an SPU action is tapped.
     */
    private void buildStatisticInfo() {
        statisticInfo = new StatisticRecordDishInfo();
        statisticInfo.setBegin_time(System.currentTimeMillis());
        statisticInfo.setInput_dish(dishResult.dishSpu.dishSpus.get(0).name);
        List<String> strs = new ArrayList<>();
        int size = dishResult.dishSpu.dishSpus.size();
        // Starts at 1 because the first SPU is the input dish; for [A, B, C] the returned list is
        // [B, C].
        for (int i = 1; i < size; i++) {
            strs.add(dishResult.dishSpu.dishSpus.get(i).name);
        }
        statisticInfo.setReturn_dish_list(strs);
    }

    public void setDishResult(RecordDishResultBean dishResult) {
        this.dishResult = dishResult;
    }

    /**
     * Uses dishList and dishAdapter directly, so it relies on onViewCreated having already run
     * initAdapter.
     */
    public void refreshDishResult(RecordDishResultBean dishResult) {
        this.dishResult = dishResult;
        // Clearing first keeps buildDishList from appending the new rows after the old ones.
        dishList.clear();
        buildDishList();
        dishAdapter.notifyDataSetChanged();
    }

    /**
     * Renders the recipe row: a title and a count line built from string resources, plus a tap
     * that opens the import screen for this recipe.
     */
    class RecipeBinder extends ItemViewBinder {

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
            bindRecipe((RecipeViewHolder) holder, (RecordDishResultBean.RecipeBean) item);
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return createViewHolder(inflater, parent);
        }

        // viewHolder
        protected RecipeViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View root = inflater.inflate(R.layout.boss_item_record_recipe, parent, false);
            return new RecipeViewHolder(root);
        }

        // show data
        protected void bindRecipe(RecipeViewHolder viewHolder, @NonNull RecordDishResultBean.RecipeBean item) {
            if (item == null) {
                return;
            }
            String title = getString(R.string.record_recipe_title, item.name);
            viewHolder.recipeTitle.setText(title);
            viewHolder.recipeContent.setText(getString(R.string.record_recipe_content, item.dishSpuCount));
            if (!TextUtils.isEmpty(item.name) && getActivity() != null) {
                // Type 1 tells ImportRecordDishActivityV2 the key names a recipe; KindBinder
                // passes 2 for a kind.
                viewHolder.itemView.setOnClickListener(v -> ImportRecordDishActivityV2.launch(getActivity(), item.key, 1));
            }
        }

        class RecipeViewHolder extends RecyclerView.ViewHolder {

            TextView recipeTitle;
            TextView recipeContent;

            public RecipeViewHolder(View itemView) {
                super(itemView);
                recipeTitle = itemView.findViewById(R.id.tvRecipeTitle);
                recipeContent = itemView.findViewById(R.id.tvRecipeContent);
            }
        }
    }

    /**
     * Renders the kind row the same way as RecipeBinder, from the kind's name and dish count.
     */
    class KindBinder extends ItemViewBinder {
        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
            bindKind((KindViewHolder) holder, (RecordDishResultBean.KindBean) item);
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return createViewHolder(inflater, parent);
        }

        // viewHolder
        protected KindViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View root = inflater.inflate(R.layout.boss_item_record_kind, parent, false);
            return new KindViewHolder(root);
        }

        // show data
        protected void bindKind(KindViewHolder viewHolder, @NonNull RecordDishResultBean.KindBean item) {
            // Unlike bindRecipe, there is no null check on item here, so a null KindBean would
            // fail.
            viewHolder.kindTitle.setText(getString(R.string.record_kind_title, item.name));
            viewHolder.kindContent.setText(getString(R.string.record_kind_content, item.dishSpuCount));

            if (!TextUtils.isEmpty(item.name) && getActivity() != null) {
                viewHolder.itemView.setOnClickListener(v -> ImportRecordDishActivityV2.launch(getActivity(), item.key, 2));
            }
        }

        class KindViewHolder extends RecyclerView.ViewHolder {

            TextView kindTitle;
            TextView kindContent;

            public KindViewHolder(View itemView) {
                super(itemView);
                kindTitle = itemView.findViewById(R.id.tvKindTitle);
                kindContent = itemView.findViewById(R.id.tvKindContent);
            }
        }
    }


    /**
     * Renders one SPU row: icon, name, optional price and an action button that opens the
     * single-dish editor prefilled from this SPU.
     */
    class DishSpuBinder extends ItemViewBinder {
        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
            bindDishSpu((DishSpuViewHolder) holder, (RecordDishResultBean.DishSpuBean.DishSpusBean) item);
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return createViewHolder(inflater, parent);
        }

        // viewHolder
        protected DishSpuViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View root = inflater.inflate(R.layout.boss_item_record_spu, parent, false);
            return new DishSpuViewHolder(root);
        }

        // show data
        protected void bindDishSpu(DishSpuViewHolder viewHolder, @NonNull RecordDishResultBean.DishSpuBean.DishSpusBean item) {
            if (item.isFirst) {
                viewHolder.spuPrice.setVisibility(View.GONE);
                viewHolder.spuAction.setText("直接创建");
            } else {
                viewHolder.spuPrice.setVisibility(View.VISIBLE);
                viewHolder.spuAction.setText("一键录菜");
                // The price text is set only when SKUs exist; otherwise the view stays visible
                // with whatever text it held before.
                if (item.dishSkus != null && item.dishSkus.size() > 0) {
                    viewHolder.spuPrice.setText(item.getPriceDes());
                }

            }
            viewHolder.spuAction.setOnClickListener(v -> {
                // Copies the SPU name, image and each SKU's price and specs into the transfer
                // object the editor screen takes; a null SKU list leaves dishSkus unset.
                DishSpuV2TO dishSpuTo = new DishSpuV2TO();
                dishSpuTo.name = item.name;
                dishSpuTo.imgUrl = item.imgUrl;
                if (item.dishSkus != null) {
                    dishSpuTo.dishSkus = new ArrayList<>();
                    for (RecordDishResultBean.DishSpuBean.DishSpusBean.DishSkusBean sku : item.dishSkus) {
                        DishSkuV2TO dishSkuTo = new DishSkuV2TO();
                        dishSkuTo.price = sku.price;
                        dishSkuTo.spec = sku.specs;
                        dishSpuTo.dishSkus.add(dishSkuTo);
                    }
                }
                // The first row, or any row after statistics were cleared, launches with null
                // statistics.
                if (item.isFirst || statisticInfo == null) {
                    CreateOrEditSingleDishActivity.launch(viewHolder.spuAction.getContext(), true, true, dishSpuTo, null);
                } else {
                    // These setters change the shared statisticInfo, so a later tap on another row
                    // overwrites the choice and end time.
                    statisticInfo.setChoice_dish(item.name);
                    statisticInfo.setEnd_time(System.currentTimeMillis());
                    CreateOrEditSingleDishActivity.launch(viewHolder.spuAction.getContext(), true, true, dishSpuTo, statisticInfo);
                }
            });

            // Loads the SPU image from its URL and shows the placeholder icon in its place.
            ImageLoader.from(viewHolder.spuIcon.getContext(), viewHolder.spuIcon)
                .loadUrlWithPlaceholder(item.imgUrl, R.mipmap.record_dish_replaceholder_icon);
            viewHolder.spuTitle.setText(item.name);
        }

        class DishSpuViewHolder extends RecyclerView.ViewHolder {

            ImageView spuIcon;
            TextView spuTitle;
            TextView spuPrice;
            Button spuAction;

            public DishSpuViewHolder(View itemView) {
                super(itemView);
                spuIcon = itemView.findViewById(R.id.ivSpuIcon);
                spuTitle = itemView.findViewById(R.id.tvSpuTitle);
                spuPrice = itemView.findViewById(R.id.tvSpuPrice);
                spuAction = itemView.findViewById(R.id.btnSpuAction);
            }
        }
    }


}
