/*
 * Loads the menu photo from the intent's uri and lets RecognizePresenter handle the intent and
 * fill the list. The recognised dishes are then shown with a delete per row, and a status line
 * whose text and import button change together through showState. Import first runs every dish
 * through DishValidator. Only when all dishes pass, or fail only on a name the store already has,
 * does it set importing and ask the presenter to import. The next showDishList is then read as the
 * import's result.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishMenuAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.Dish;
import com.meituan.sankuai.erpboss.modules.dish.helper.DishValidator;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.List;

import unnamed.DishListContracts;
import unnamed.ImageLoader;
import unnamed.RecognizePresenter;

/**
 * Dish recognition from a menu photo: the presenter uploads the photo and has the server read the
 * dishes off it; the list (the recognised dishes, checked against the store's own) can be corrected
 * or thinned out here, and the import button has the presenter create those dishes.
 */
public class RecognizeActivity extends BossBaseActivity<RecognizePresenter> implements DishListContracts.DishListView {

    private static final String KEY_URI = "uri";
    private static final String KEY_FROM = "from";

    private ImageView ivMenu;
    private TextView tvState;
    private TextView btnImport;
    private DishMenuAdapter adapter;

    private List<Dish> dishes;
    private List<Dish> storeDishes;
    /**
     * Set only by importDishes and never cleared in this class, so every later showDishList is
     * treated as an import result.
     */
    private boolean importing;

    /**
     * @param from where the photo was taken from, kept for the page statistics
     */
    public static void launch(Context context, Uri imageUri, int from) {
        Intent intent = new Intent(context, RecognizeActivity.class);
        intent.putExtra(KEY_URI, imageUri);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected RecognizePresenter presenterImpl() {
        return new RecognizePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_recognize, true);
        setToolbarTitle(getString(R.string.recognize_title));
        ivMenu = (ImageView) findViewById(R.id.iv_recognize_menu);
        tvState = (TextView) findViewById(R.id.tv_recognize_state);
        btnImport = (TextView) findViewById(R.id.btn_recognize_import);
        RecyclerView rvDishes = (RecyclerView) findViewById(R.id.rv_recognize_dishes);
        rvDishes.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DishMenuAdapter(this);
        // After a delete, the emptiness check reads dishes, the list last handed to the adapter;
        // an emptied list disables import.
        adapter.setOnItemDeleteListener(position -> {
            adapter.removeDish(position);
            if (dishes.isEmpty()) {
                showState(R.string.recognize_empty, false);
            }
        });
        rvDishes.setAdapter(adapter);
        btnImport.setOnClickListener(v -> importDishes());

        Uri imageUri = getIntent().getParcelableExtra(KEY_URI);
        // Without a photo uri the page toasts, closes and returns before the presenter is touched.
        if (imageUri == null) {
            ToastUtils.showPageDataInvalid();
            finish();
            return;
        }
        ImageLoader.from(this, ivMenu).loadUri(imageUri, 0, 0, 0);
        // Import stays disabled until recognition answers.
        showState(R.string.recognize_running, false);
        presenter.handleIntent(getIntent());
        presenter.refreshDishList();
    }

    @Override
    public void showDishList(List<Dish> dataList, List<Dish> historyDishList) {
        dishes = dataList;
        // storeDishes is what checkDishes gives the validator as the store's existing dishes.
        storeDishes = historyDishList;
        adapter.updateDishes(dishes, storeDishes);
        // The importing check comes first, so after an import even an empty list shows the
        // partly-imported state with import enabled.
        if (importing) {
            // What an import gives back are the dishes it refused.
            showState(R.string.recognize_import_partly, true);
        } else if (dishes.isEmpty()) {
            showState(R.string.recognize_empty, false);
        } else {
            showState(R.string.recognize_done, true);
        }
    }

    /**
     * Nothing here asks where to keep the dishes: the server puts imported dishes in the shop's
     * first dish category.
     */
    @Override
    public void popSaveLocationDialog(int mSelectIndex) {
    }

    @Override
    public void setUIStateToErr() {
        showState(R.string.recognize_failed, false);
    }

    /**
     * Has the (possibly corrected) dishes created once they all pass the list's checks.
     */
    private void importDishes() {
        // Nothing loaded yet, or every row deleted: the tap does nothing.
        if (dishes == null || dishes.isEmpty()) {
            return;
        }
        // A failed check leaves importing false, so the page stays editable with import enabled
        // for another try.
        if (!checkDishes()) {
            showState(R.string.recognize_fix_errors, true);
            return;
        }
        // Set before the call so that the answer arriving in showDishList is read as the import's
        // result.
        importing = true;
        presenter.importDishes();
    }

    /**
     * Checks every dish as the list does after an edit and shows the results; false while one
     * still fails (a name the store already has passes).
     */
    private boolean checkDishes() {
        DishValidator validator = new DishValidator(dishes);
        validator.setStoreDishes(storeDishes);
        boolean pass = true;
        for (Dish dish : dishes) {
            // The result is stored on each dish itself before the redraw below; an empty string
            // means the dish passed.
            dish.error = validator.validateDish(dish, "");
            // Example: dishes with errors "", STORE_NAME_EXISTS and any other text give false,
            // because only the third counts; with just the first two the check passes.
            if (!dish.error.isEmpty() && !DishValidator.STORE_NAME_EXISTS.equals(dish.error)) {
                pass = false;
            }
        }
        adapter.notifyDataSetChanged();
        return pass;
    }

    private void showState(int textRes, boolean canImport) {
        // Status text and import button always change together, so every state also decides
        // whether import is allowed.
        tvState.setText(textRes);
        btnImport.setEnabled(canImport);
    }

    @Override
    protected String getCid() {
        return "c_641fsfik";
    }
}
