/*
 * Shows one search result on the dish-recording page as a single vertical list that mixes three
 * row kinds: a recipe row, a kind row and dish rows. A caller hands over the result with setResult
 * before the view exists, or with refreshResult afterwards. isParentVisible flattens that result
 * into the shared items list, which the MultiTypeAdapter built in onViewCreated reads directly.
 * Recipe and kind rows open ImportRecordDishActivity with mode 1 or 2, while each dish row copies
 * its data into a DishSpuBean and opens AddSingDishActivity.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import android.os.Bundle;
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
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordDishResultBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddSingDishActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

import unnamed.ImageLoader;

/**
 * Desc: 录菜页结果页
 */

public class RecordDishFragment extends BaseStateFragment {
    /**
     * The latest result to show; while it is null the list stays empty.
     */
    private RecordDishResultBean result;
    private MultiTypeAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so refreshResult clears and refills it in
     * place rather than replacing it.
     */
    private List items;

    @BindView(R.id.rvRecordDish)
    RecyclerView rvRecordDish;

    /**
     * Reuses a fragment already registered under the tag, or else makes a new one; the result
     * itself is supplied separately through setResult.
     */
    public static Fragment findOrCreate(FragmentManager fm, RecordDishResultBean bean) {
        Fragment fragment = fm.findFragmentByTag("RecordDishFragmentV2");
        if (fragment == null) {
            fragment = new RecordDishFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (result == null) {
            return;
        }
    }

    @Override
    protected void initView(View rootView) {
        // Skips list setup while the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecordDish.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), null);
        rvRecordDish.addItemDecoration(itemDecoration);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MultiTypeAdapter picks a row's binder by the item's class, so each of these three bean
        // classes maps to exactly one binder.
        adapter = new MultiTypeAdapter();
        adapter.register(RecordDishResultBean.RecipeBean.class, new RecipeItemBinder());
        adapter.register(RecordDishResultBean.KindBean.class, new KindItemBinder());
        adapter.register(RecordDishResultBean.DishSpuBean.DishSpusBean.class, new DishSpuItemBinder());

        // Fills items from result before the adapter gets the list, so a result set earlier
        // through setResult appears on the first layout.
        isParentVisible();

        adapter.setItems(items);
        rvRecordDish.setAdapter(adapter);

    }

    /**
     * Appends the recipe, then the kind, then all dish rows, in that order, and does not clear
     * items itself. For example, a result with a recipe, no kind and three dishes yields four
     * items: recipe, dish, dish, dish.
     */
    private void isParentVisible() {
        if (items == null) {
            items = new ArrayList();
        }
        if (result == null) {
            return;
        }
        if (result.recipe != null) {
            items.add(result.recipe);
        }

        if (result.kind != null) {
            items.add(result.kind);
        }

        // Marks only the first dish, so its binder shows it as a direct-create row; the flag is
        // set on the bean itself and stays set.
        if (result.dishSpu != null && result.dishSpu.dishSpus != null && result.dishSpu.dishSpus.size() > 0) {
            result.dishSpu.dishSpus.get(0).isFirst = true;
            items.addAll(result.dishSpu.dishSpus);
        }
    }

    /**
     * Only stores the result; onViewCreated reads it when it builds the list, so call this before
     * the view is created.
     */
    public void setResult(RecordDishResultBean bean) {
        this.result = bean;
    }

    /**
     * Needs onViewCreated to have run, since it uses items and adapter from there; it clears the
     * list, rebuilds it from the new bean, then redraws every row.
     */
    public void refreshResult(RecordDishResultBean bean) {
        this.result = bean;
        items.clear();
        isParentVisible();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_record_dish;
    }

    class RecipeItemBinder extends ItemViewBinder<RecordDishResultBean.RecipeBean, RecipeItemBinder.RecipeViewHolder> {
        @Override
        protected RecipeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.boss_item_record_recipe, parent, false);
            return new RecipeViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(RecipeViewHolder holder, RecordDishResultBean.RecipeBean bean) {
            if (bean == null) {
                return;
            }
            // Title and content come from format resources, filled with the name and the dish
            // count.
            String title = getString(R.string.record_recipe_title, bean.name);
            holder.title.setText(title);
            holder.content.setText(getString(R.string.record_recipe_content, bean.dishSpuCount));
            // A row becomes clickable only when it has a name and a live host activity; tapping
            // passes the key and mode 1 to the import screen.
            if (!TextUtils.isEmpty(bean.name) && getActivity() != null) {
                holder.itemView.setOnClickListener(v -> {
                    ImportRecordDishActivity.launch(getActivity(), bean.key, 1);
                });
            }
        }

        class RecipeViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView content;

            public RecipeViewHolder(View itemView) {
                super(itemView);
                this.title = (TextView) itemView.findViewById(R.id.tvRecipeTitle);
                this.content = (TextView) itemView.findViewById(R.id.tvRecipeContent);
            }
        }
    }

    class KindItemBinder extends ItemViewBinder<RecordDishResultBean.KindBean, KindItemBinder.KindViewHolder> {
        @Override
        protected KindViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.boss_item_record_kind, parent, false);
            return new KindViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(KindViewHolder holder, RecordDishResultBean.KindBean bean) {
            holder.title.setText(getString(R.string.record_kind_title, bean.name));
            holder.content.setText(getString(R.string.record_kind_content, bean.dishSpuCount));
            if (!TextUtils.isEmpty(bean.name) && getActivity() != null) {
                // Passes mode 2 here, where the recipe row passes 1.
                holder.itemView.setOnClickListener(v -> ImportRecordDishActivity.launch(getActivity(), bean.key, 2));
            }
        }

        class KindViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView content;

            public KindViewHolder(View itemView) {
                super(itemView);
                this.title = (TextView) itemView.findViewById(R.id.tvKindTitle);
                this.content = (TextView) itemView.findViewById(R.id.tvKindContent);
            }
        }
    }

    class DishSpuItemBinder extends ItemViewBinder<RecordDishResultBean.DishSpuBean.DishSpusBean, DishSpuItemBinder.DishSpuViewHolder> {
        @Override
        protected DishSpuViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.boss_item_record_spu, parent, false);
            return new DishSpuViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(DishSpuItemBinder.DishSpuViewHolder holder, RecordDishResultBean.DishSpuBean.DishSpusBean bean) {
            // The first dish row hides its price and reads "直接创建"; every other row shows its price
            // and reads "一键录菜".
            if (bean.isFirst) {
                holder.price.setVisibility(View.GONE);
                holder.actionButton.setText("直接创建");
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.actionButton.setText("一键录菜");
                // Price text is filled only when the dish has at least one sku.
                if (bean.dishSkus != null && bean.dishSkus.size() > 0) {
                    holder.price.setText(bean.getPriceDes());
                }
            }

            // On tap, copies the name, the image URL and each sku's price and specs into a new
            // DishSpuBean, then opens AddSingDishActivity with it and two true flags; dishSkuList
            // stays unset when the result has no skus.
            holder.actionButton.setOnClickListener(v -> {
                DishSpuBean dishSpuBean = new DishSpuBean();
                dishSpuBean.name = bean.name;
                dishSpuBean.imgUrl = bean.imgUrl;
                if (bean.dishSkus != null) {
                    dishSpuBean.dishSkuList = new ArrayList<>();
                    for (RecordDishResultBean.DishSpuBean.DishSpusBean.DishSkusBean dishSkusBean : bean.dishSkus) {
                        DishSkuBean dishSkuBean = new DishSkuBean();
                        dishSkuBean.price = dishSkusBean.price;
                        dishSkuBean.specs = dishSkusBean.specs;
                        dishSpuBean.dishSkuList.add(dishSkuBean);
                    }
                }
                AddSingDishActivity.launch(holder.actionButton.getContext(), true, true, dishSpuBean);
            });

            // Loads the dish image into the icon, with a local placeholder drawable for the image.
            ImageLoader.from(holder.icon.getContext(), holder.icon).loadUrlWithPlaceholder(bean.imgUrl, R.mipmap.record_dish_replaceholder_icon);
            holder.title.setText(bean.name);
        }

        class DishSpuViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView title;
            TextView price;
            Button actionButton;

            public DishSpuViewHolder(View itemView) {
                super(itemView);
                this.icon = (ImageView) itemView.findViewById(R.id.ivSpuIcon);
                this.title = (TextView) itemView.findViewById(R.id.tvSpuTitle);
                this.price = (TextView) itemView.findViewById(R.id.tvSpuPrice);
                this.actionButton = (Button) itemView.findViewById(R.id.btnSpuAction);
            }
        }
    }
}
