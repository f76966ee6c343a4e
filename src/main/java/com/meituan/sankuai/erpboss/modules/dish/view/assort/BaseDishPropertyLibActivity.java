/*
 * Shared base of the pickers that choose items from a dish property library. onCreate calls
 * parseBundle, sets up the toolbar and bottom bar, calls initObjects, and then fetchData. That
 * order lets a subclass fill mSelectDataList from the extras before initObjects copies it into
 * mTempSelectList. Subclasses edit mTempSelectList and mark rows with filterDishData. Confirm and
 * back both end in setResultAndFinish, which returns one of the two lists.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.NormalSearchData;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;

import java.util.ArrayList;
import java.util.List;

import unnamed.DishAttrContracts;

/**
 * A screen that picks items from one dish property library: rows are toggled into a working
 * selection, the toolbar's confirm hands it back under "data", and back hands back the selection
 * that came in unless the changes are kept from the dialog. The bottom bar opens the library
 * manager (left) and adds an item (right).
 */
public abstract class BaseDishPropertyLibActivity<T extends NormalSearchData>
        extends BaseStatisticsActivity<DishAttrContracts.DishAttrPresenter> {

    RecyclerView mRecyclerView;
    LinearLayout mSearchview;
    TextView mSearchTextView;
    DishPropertyBottomBar mBottomBar;

    /**
     * Library items loaded by the subclass.
     */
    protected ArrayList<T> mDishDataList = new ArrayList<>();
    /**
     * The selection that came in. It is returned unchanged when the user leaves without keeping
     * edits.
     */
    protected ArrayList<T> mSelectDataList;
    /**
     * Working copy changed while the screen is open, and returned on confirm.
     */
    protected ArrayList<T> mTempSelectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_property_lib, true);
        // Runs before initObjects, so a subclass can set mSelectDataList and other state from the
        // extras.
        parseBundle(getIntent().getExtras());
        setToolbarTitle(getToolbarTitle());
        setRightViewText(R.string.confirm);
        setRightClickListener(v -> setNewResult());
        initObjects();
        mSearchTextView.setHint(getSearchEditTextHint());
        mSearchview.setOnClickListener(v -> onSearchViewClick());
        mBottomBar.setLeftText(getString(R.string.dish_property_manager));
        mBottomBar.setLeftDrawable(R.mipmap.boss_brand_edit_icon);
        mBottomBar.setRightText(getString(R.string.dish_property_manager_add));
        mBottomBar.setRightDrawable(R.mipmap.boss_brand_add_icon);
        mBottomBar.setOnLeftClickListener(v -> onManagerViewClick());
        mBottomBar.setOnRightClickListener(v -> onAddViewClick());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setRecyclerViewAdapter(mRecyclerView);
        fetchData();
    }

    protected void parseBundle(Bundle bundle) {
    }

    protected void initObjects() {
        // A subclass that read no selection gets an empty one, so the comparison in onBackPressed
        // never meets null.
        if (mSelectDataList == null) {
            mSelectDataList = new ArrayList<>();
        }
        // A copy, so toggling rows leaves the incoming selection as it was until confirm.
        mTempSelectList = new ArrayList<>(mSelectDataList);
        // Retry from the default error state calls fetchData again.
        useDefaultState(() -> fetchData());
    }

    @Override
    public void onBackPressed() {
        // Compares list hash codes, which for ArrayList combine the elements' hashCode values in
        // order. For example, selecting and then unselecting one item restores the same list, so
        // back skips the dialog.
        if (mSelectDataList.hashCode() == mTempSelectList.hashCode()) {
            setResultAndFinish(mSelectDataList);
            return;
        }
        NormalDialog.create(this)
                .setContentText(getString(R.string.printer_edit_exit_warning))
                .setButton1Text(R.string.not_save)
                .setButton2Text(R.string.save)
                .setButton1Listener(() -> setResultAndFinish(mSelectDataList))
                .setButton2Listener(this::setNewResult)
                .show();
    }

    protected void setNewResult() {
        // Reached from the toolbar's confirm and from the dialog's save button.
        setResultAndFinish(mTempSelectList);
    }

    private void setResultAndFinish(ArrayList<T> list) {
        Intent intent = new Intent();
        // Both outcomes set RESULT_OK, so the caller can tell discarding from keeping only by the
        // list it receives.
        intent.putParcelableArrayListExtra("data", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Marks the items of all that are in select.
     */
    protected void filterDishData(List<T> all, List<T> select) {
        // If either list is null, every item's choose flag is left as it was.
        if (all == null || select == null) {
            return;
        }
        for (T item : all) {
            // contains uses T's equals to match items. Every item is written, so marks left from
            // an earlier selection are cleared.
            item.setChoose(select.contains(item));
        }
    }

    /**
     * Builds an empty-state view with the default image and the given hint for subclasses to use.
     */
    protected View getEmptyView(String emptyHint) {
        StateEmptyCommonImage emptyView = new StateEmptyCommonImage(this);
        emptyView.setDefalutImageRes();
        emptyView.setText(emptyHint);
        return emptyView;
    }

    protected abstract String getToolbarTitle();

    protected abstract String getSearchEditTextHint();

    protected abstract void onAddViewClick();

    protected abstract void onSearchViewClick();

    protected abstract void onManagerViewClick();

    protected abstract void setRecyclerViewAdapter(RecyclerView recyclerView);

    /**
     * Called at the end of onCreate and again by the retry set in initObjects.
     */
    protected abstract void fetchData();
}
