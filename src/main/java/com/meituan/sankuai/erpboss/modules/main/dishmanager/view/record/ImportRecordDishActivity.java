/*
 * Shows the dishes of an import record, grouped by category, and lets the user pick which ones to
 * import and edit their prices. The activity asks the presenter for the record using the key and
 * type from its launch intent. getResultSuccess stores the result, fills the category list and
 * shows the first category's dishes. Both adapters read and write the shared resultBean in place,
 * so checkbox taps, the select-all toggle and price edits change the same objects the import
 * button later hands back to the presenter. selectCount is recounted from that bean after each
 * change and decides whether an import may start; a successful import posts a refresh event and
 * opens the dish home.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.ImportRecordDishBean;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishHomeManagerActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;
import com.meituan.sankuai.erpboss.widget.PriceTextWatcher;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ImageLoader;
import unnamed.ImportRecordContract;
import unnamed.ImportRecordPresenter;
import unnamed.EventBus;

/**
 * Acts as the View2 side of the import record contract. The presenter reports fetched data through
 * getResultSuccess and the import outcome through importRecordDishesSuccess.
 */
public class ImportRecordDishActivity extends BaseStateActivity<ImportRecordContract.Presenter> implements ImportRecordContract.View2 {

    @BindView(R.id.container)
    public View container;
    @BindView(R.id.rv_cates)
    public RecyclerView rvCates;
    @BindView(R.id.tv_cate_name)
    public TextView tvCateName;
    @BindView(R.id.rv_dishes)
    public RecyclerView rvDishes;
    @BindView(R.id.empty_dish_view)
    public View emptyDishView;
    @BindView(R.id.btn_import)
    public Button btnImport;

    private DishListAdapter dishListAdapter;
    private CateListAdapter cateListAdapter;
    /**
     * Set by getResultSuccess and null until a non-empty result arrives, so select-all taps before
     * then only flip the flag. The adapters edit its dish beans in place.
     */
    private ImportRecordDishBean.ResultBean resultBean;
    /**
     * Starts true, which matches the 'unselect all' label that initToolbar sets first. Each
     * right-button tap flips it and applies it to every dish that has not been added yet.
     */
    private AtomicBoolean isSelectAllDish = new AtomicBoolean(true);
    /**
     * Counts checked, not-yet-added dishes across all categories. notifyTitleChanged rebuilds it
     * from zero, so it stays 0 until results arrive, and the import button shows the
     * nothing-selected dialog until then.
     */
    private AtomicInteger selectCount = new AtomicInteger(0); //商品选中的数量
    private int type;
    private String key;

    public static final String KEY_KEY = "key";
    public static final String TYPE_KEY = "type";

    /**
     * Starts the screen with the record key and type as extras. initData reads them back, and type
     * defaults to 0 when absent.
     */
    public static void launch(Context context, String key, int type) {
        Intent intent = new Intent(context, ImportRecordDishActivity.class);
        intent.putExtra(KEY_KEY, key);
        intent.putExtra(TYPE_KEY, type);
        context.startActivity(intent);
    }

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up before initData sends the request, so the response callbacks find the
        // recycler views with layout managers and the error-reload hook already in place.
        initContentView(getLayoutResId(), true);
        initToolbar();
        initViews();
        initData();
    }

    protected int getLayoutResId() {
        return R.layout.boss_activity_import_record_dish;
    }

    protected ImportRecordContract.Presenter createPresenter() {
        return new ImportRecordPresenter(this);
    }

    /** The dish home the imported dishes are shown on. */
    protected void openDishHome() {
        DishHomeManagerActivity.launch(this);
    }

    private void initToolbar() {
        setStatusBarTintResource(R.color.boss_brand_theme_color);
        setToolbarBackground(R.color.boss_brand_theme_color);
        setToolbarTitleSize(18);
        setToolbarTitleColor(R.color.white);
        setToolbarTitle(R.string.import_record_dish);

        setRightViewText(R.string.unselecl_all_import_record_dish);
        setRightClickListener(view -> {
            //全选全不选  只是选中未导入的商品 已导入商品不允许勾选
            isSelectAllDish.set(!isSelectAllDish.get());
            if (resultBean != null) {
                notifyViewChanged();
            }
        });

        showBackButton();
    }

    private void initData() {
        // The presenter must be set here, before request() calls getPresenter().
        setPresenter(createPresenter());
        Intent intent = getIntent();
        // Without an intent nothing is requested and the screen stays empty.
        if (intent != null) {
            key = intent.getStringExtra(KEY_KEY);
            type = intent.getIntExtra(TYPE_KEY, 0);
            request();
        }

    }

    public void request() {
        getPresenter().importRecordDishes(key, type);
    }


    private void initViews() {
        configStateView(getDecorView(), container);
        // Reloading from the error state sends the same request again, with the key and type read
        // in initData.
        setErrReloadCallBack(() -> request());

        LinearLayoutManager cateLayoutManager = new LinearLayoutManager(this);
        cateLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // One decoration instance is shared by both lists.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, null);
        rvCates.setLayoutManager(cateLayoutManager);
        rvCates.addItemDecoration(itemDecoration);

        LinearLayoutManager dishLayoutManager = new LinearLayoutManager(this);
        dishLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvDishes.setLayoutManager(dishLayoutManager);
        rvDishes.addItemDecoration(itemDecoration);


        btnImport.setOnClickListener(view -> {
            // selectCount is only as fresh as the last notifyTitleChanged run. A zero blocks the
            // import and shows a dialog instead.
            if (selectCount.get() == 0) {
                NormalDialog.create(this).setButton2Text(R.string.confirm).setContentText("您没有选择要导入的菜品").show();

            } else {

                loadingDialog = LoadingDialog.newInstance();
                loadingDialog.setMessage("导入中，请稍后");
                loadingDialog.showLoading(getSupportFragmentManager());
                // The whole bean goes to the presenter, including each dish's isChecked flag and
                // any price typed into the list. The loading dialog stays up until
                // importRecordDishesSuccess dismisses it.
                getPresenter().fetchResult(resultBean);
            }
        });

    }

    /**
     * Applies the select-all flag to every not-yet-added dish in all categories, not just the one
     * on screen, then redraws the dish list and recounts. Already-added dishes keep their flag but
     * are never counted.
     */
    private void notifyViewChanged() {
        for (ImportRecordDishBean.ResultBean.DishCatesBean cate : resultBean.dishCates) {
            if (cate.dishSpus == null) {
                continue;
            }
            for (ImportRecordDishBean.ResultBean.DishCatesBean.DishSpusBean spu : cate.dishSpus) {
                if (!spu.hasAdded) {
                    spu.isChecked = isSelectAllDish.get();
                }
            }
        }
        // dishListAdapter is made once a category's dishes are shown; before that there is no
        // dish list to refresh.
        if (dishListAdapter != null) {
            dishListAdapter.notifyDataSetChanged();
        }

        notifyTitleChanged();

    }

    /**
     * Sets the right label from the flag and rebuilds selectCount by walking every category,
     * skipping categories whose dishSpus is null. The label follows the flag, not whether every
     * dish is actually checked. Example: one added dish that is checked plus two new dishes, one
     * of them checked, gives a count of 1, and the title shows 1.
     */
    private void notifyTitleChanged() {
        setRightViewText(isSelectAllDish.get() ? R.string.unselecl_all_import_record_dish : R.string.selecl_all_import_record_dish);

        selectCount.set(0);
        for (ImportRecordDishBean.ResultBean.DishCatesBean cate : resultBean.dishCates) {
            if (cate.dishSpus == null) {
                continue;
            }
            for (ImportRecordDishBean.ResultBean.DishCatesBean.DishSpusBean spu : cate.dishSpus) {
                if (!spu.hasAdded && spu.isChecked) {
                    selectCount.getAndIncrement();

                }
            }
        }

        setToolbarTitle(getString(R.string.import_record_dish_number, selectCount.get()));

    }

    public void showEmptyDishes() {
        emptyDishView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getResultSuccess(ImportRecordDishBean.ResultBean result) {
        // A null, missing or empty category list is ignored, which leaves any earlier result, the
        // adapters and the count as they were.
        if (result == null || result.dishCates == null || result.dishCates.size() <= 0) {
            return;
        }
        this.resultBean = result;

        // The new category adapter starts with the first category highlighted, which matches the
        // dish list filled below.
        cateListAdapter = new CateListAdapter();
        rvCates.setAdapter(cateListAdapter);

        // The first category's dishes are shown only if it has any. Otherwise the empty view
        // appears, and dishListAdapter stays null until a category is tapped.
        if (resultBean.dishCates.get(0).dishSpus != null && resultBean.dishCates.get(0).dishSpus.size() > 0) {
            tvCateName.setText(resultBean.dishCates.get(0).name);
            dishListAdapter = new DishListAdapter(resultBean.dishCates.get(0));
            rvDishes.setAdapter(dishListAdapter);
        } else {
            showEmptyDishes();
        }

        // Counts checked dishes over all categories so the title is correct before any
        // interaction.
        notifyTitleChanged();

    }




    @Override
    public void importRecordDishesSuccess(boolean isSuccess) {
        loadingDialog.dismiss();
        ToastUtils.showMessage(isSuccess ? "导入成功" : "导入失败" );
        if (isSuccess) {
            EventBus.getInstance().post(new DishRefreshAllEvent(true));
            openDishHome();
        }

    }

    //类目列表
    class CateListAdapter extends RecyclerView.Adapter {

        /**
         * Index of the highlighted category. The value 0 matches the first category that
         * getResultSuccess shows.
         */
        private int selectedPos = 0;

        public CateListAdapter() {

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCateView((CateViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        class CateViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;

            public CateViewHolder(View itemView) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.tvCateName);
            }
        }

        public CateViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.boss_item_dish_category_old, parent, false);
            return new CateViewHolder(view);
        }

        public void bindCateView(CateViewHolder holder, int position) {
            // Skips positions outside the current category list.
            if (position < 0 || position >= resultBean.dishCates.size()) {
                return;
            }

            final ImportRecordDishBean.ResultBean.DishCatesBean dishCate = resultBean.dishCates.get(position);
            // A recycled holder may still carry the selected state from another row, so that state
            // is cleared when this row is not the highlighted one.
            if (selectedPos == position) {
                holder.nameView.setSelected(true);
            } else {
                if (holder.nameView.isSelected()) {
                    holder.nameView.setSelected(false);
                }
            }

            holder.nameView.setText(dishCate.name);
            // A tap on the row that is already highlighted does nothing. A tap on another row
            // moves the highlight and switches the dish list.
            holder.nameView.setOnClickListener(v -> {
                if (selectedPos == position) {
                    return;
                }
                tvCateName.setText(dishCate.name);
                selectedPos = position;
                // Rebinds every row so the old highlight is cleared and the new one is set.
                notifyDataSetChanged();
                // If the tapped category has null dishes, setDishCate ignores it while the title
                // and highlight still change. With no dish list yet (the first category was
                // empty), the tapped category's list is made.
                if (dishListAdapter == null) {
                    dishListAdapter = new DishListAdapter(dishCate);
                    rvDishes.setAdapter(dishListAdapter);
                } else {
                    dishListAdapter.setDishCate(dishCate);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero until resultBean and its category list are set.
            return resultBean != null && resultBean.dishCates != null ? resultBean.dishCates.size() : 0;
        }
    }

    //菜品列表
    class DishListAdapter extends RecyclerView.Adapter {

        private ImportRecordDishBean.ResultBean.DishCatesBean dishCate;

        public DishListAdapter(ImportRecordDishBean.ResultBean.DishCatesBean dishCate) {
            this.dishCate = dishCate;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDishView((DishViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        class DishViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ImageView coverView;
            public TextView priceView;
            public TextView addedView;
            public EditText priceEdit;
            public CheckBox checkBox;

            public DishViewHolder(View itemView) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.tvDishName);
                coverView = (ImageView) itemView.findViewById(R.id.ivDishCover);
                priceView = (TextView) itemView.findViewById(R.id.tvDishPrice);
                addedView = (TextView) itemView.findViewById(R.id.tvDishAdded);
                priceEdit = (EditText) itemView.findViewById(R.id.etDishPrice);
                checkBox = (CheckBox) itemView.findViewById(R.id.cbChecked);
            }

        }

        public DishViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.boss_item_dish_import_record, parent, false);
            return new DishViewHolder(view);
        }

        public void bindDishView(DishViewHolder holder, int position) {

            // getItemCount returns 0 when dishSpus is null, so binding only happens when a list
            // exists. This check covers out-of-range positions.
            if (position < 0 || position >= dishCate.dishSpus.size()) {
                return;
            }

            final ImportRecordDishBean.ResultBean.DishCatesBean.DishSpusBean spu = dishCate.dishSpus.get(position);
            holder.nameView.setText(spu.name);

            ImageLoader.from(holder.coverView.getContext(), holder.coverView).loadUrl(spu.imgUrl);

            // Already-added dishes are read-only, with no checkbox and no price field. Their
            // stored price is shown with the per-portion unit, or the text is empty when there is
            // no price.
            if (spu.hasAdded) {
                holder.checkBox.setVisibility(View.GONE);
                holder.addedView.setVisibility(View.VISIBLE);
                holder.priceEdit.setVisibility(View.GONE);
                holder.priceView.setText(!TextUtils.isEmpty(spu.getPrice()) ? spu.getPrice() + "元／份" : "");
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.addedView.setVisibility(View.GONE);
                holder.priceEdit.setVisibility(View.VISIBLE);
                // 移除复用视图上遗留的旧监听
                if (holder.priceEdit.getTag() instanceof TextWatcher) {
                    holder.priceEdit.removeTextChangedListener((TextWatcher) holder.priceEdit.getTag());
                }
                // The old watcher must be removed before setText, or filling this row would write
                // the text into the dish this holder showed before. The new watcher is added after
                // setText so the initial fill does not fire it either, and an empty price stays
                // empty instead of becoming "0".
                holder.priceEdit.setText(!TextUtils.isEmpty(spu.getPrice()) ? spu.getPrice() : "");
                TextWatcher priceWatcher = new PriceTextWatcher(holder.priceEdit) {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        // Clearing the field stores "0" rather than an empty price.
                        spu.setPrice(!TextUtils.isEmpty(s) ? s.toString() : "0");
                    }
                };
                holder.priceEdit.addTextChangedListener(priceWatcher);
                // The watcher is kept in the tag so the next bind of this holder can find it and
                // remove it.
                holder.priceEdit.setTag(priceWatcher);
                holder.priceView.setText("元/份");

                if (spu.isChecked) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // Flips the bean first, then copies its value onto the box and recounts, so
                // selectCount and the title follow every tap.
                holder.checkBox.setOnClickListener(v -> {
                    spu.isChecked = !spu.isChecked;
                    holder.checkBox.setChecked(spu.isChecked);
                    notifyTitleChanged();
                });
            }

        }

        @Override
        public int getItemCount() {
            return dishCate != null && dishCate.dishSpus != null ? dishCate.dishSpus.size() : 0;
        }

        /**
         * Reuses this adapter for the new category and redraws all rows.
         */
        public void setDishCate(ImportRecordDishBean.ResultBean.DishCatesBean dishCate) {
            if (dishCate == null || dishCate.dishSpus == null) {
                return;
            }
            this.dishCate = dishCate;
            notifyDataSetChanged();
        }
    }
}
