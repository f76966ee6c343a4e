/*
 * Runs a dish search that takes typed or spoken text, shows suggestions while the user types, and
 * for a chosen title shows matching dishes or offers to create one. Text changes go to the
 * presenter's loadSuggest, and the reply arrives in searchSuggestSuccess, which shows the
 * suggestion fragment. Picking a suggestion or submitting the search calls selectSuggestItem,
 * which shows a loading dialog and calls searchDish; the reply arrives in searchDishSuccess or
 * searchDishFailed. The suggestion and result fragments share flResultContainer and are shown or
 * hidden in turn, resetRecordState clears both, and the voice button manager follows onStart,
 * onStop and onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordDishResultBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordSuggestBean;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchView;
import com.meituan.sankuai.erpboss.modules.dish.view.record.RecordTextVoiceController;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddSingDishActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import unnamed.DishSearchContract;
import unnamed.RecordDishPresenter;
import unnamed.RecordStateManager;
import unnamed.VoiceRecorder;

/**
 * Serves as the search view for the presenter, and as the listener the suggestion fragment calls
 * when a suggestion is picked.
 */
public class RecordDishActivity extends BaseStateActivity<DishSearchContract.SearchDishPresenter>
        implements DishSearchContract.SearchDishView, RecordSearchSuggestFragment.OnSuggestSelectListener {

    @BindView(R.id.searchView)
    DishSearchView searchView;
    @BindView(R.id.flResultContainer)
    FrameLayout flResultContainer;
    @BindView(R.id.voiceBtn)
    View voiceBtn;
    @BindView(R.id.btnCreateDish)
    View btnCreateDish;
    @BindView(R.id.tvRecordTitle)
    TextView tvRecordTitle;
    @BindView(R.id.tvRecordContent)
    TextView tvRecordContent;

    private FragmentManager fragmentManager;
    private LoadingDialog loadingDialog;
    private RecordStateManager recordStateManager;
    private RecordSearchSuggestFragment suggestFragment;
    private RecordDishFragment recordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager still holds the fragments added earlier. They are
        // found by the tags they were added under, and the suggestion fragment gets this activity
        // as its listener again.
        if (savedInstanceState != null) {
            suggestFragment = (RecordSearchSuggestFragment) getSupportFragmentManager()
                    .findFragmentByTag("RecordSearchSuggestFragmentV2");
            if (suggestFragment != null) {
                suggestFragment.setSelectListener(this);
            }
            recordFragment =
                    (RecordDishFragment) getSupportFragmentManager().findFragmentByTag("RecordDishFragmentV2");
        }

        initContentView(R.layout.boss_activity_record_dish, true);
        fragmentManager = getSupportFragmentManager();
        // One loading dialog is reused for every search. Either search callback dismisses it, and
        // so does onDestroy.
        loadingDialog = LoadingDialog.newInstance();
        setPresenter(new RecordDishPresenter(this));
        init();
    }

    private void init() {
        setStatusBarTintResource(R.color.boss_brand_theme_color);
        setToolbarBackground(R.color.boss_brand_theme_color);
        setToolbarTitleSize(18);
        setToolbarTitleColor(R.color.white);
        setToolbarTitle(R.string.recory_dish);
        showBackButton();
        // Voice input drives the same search. A reset clears the screen, and a retry repeats the
        // search for the title now shown in tvRecordTitle, if there is one.
        recordStateManager = new RecordStateManager(voiceBtn, new RecordTextVoiceController(this,
                new VoiceRecorder() {
                    @Override
                    public void onReset() {
                        resetRecordState();
                    }

                    @Override
                    public void onRetry() {
                        if (!TextUtils.isEmpty(tvRecordTitle.getText())) {
                            requestRecordList(tvRecordTitle.getText().toString());
                        }
                    }
                }));
        searchView.setSearchListener(new DishSearchView.SearchCallback() {
            @Override
            public void onCancel() {
                resetRecordState();
            }

            @Override
            public void onTextChanged(String query) {
                // Empty text hides both fragments instead of asking for suggestions.
                if (!TextUtils.isEmpty(query)) {
                    getPresenter().loadSuggest(query);
                } else {
                    hideResultFragment();
                    hideSearchFragment();
                }
            }

            @Override
            public void onSearch(String title) {
                if (!TextUtils.isEmpty(title)) {
                    selectSuggestItem(title);
                }
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Gaining focus clears old fragments but keeps the container visible, so a tap on
                // the container outside any fragment calls resetRecordState.
                if (hasFocus) {
                    hideResultFragment();
                    hideSearchFragment();
                    flResultContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        flResultContainer.setOnClickListener(view -> {
            resetRecordState();
        });
    }

    private void resetRecordState() {
        // Returns the screen to idle: drops focus, hides the create button, the container and both
        // fragments, and updates the voice button manager.
        searchView.clearFocus();
        btnCreateDish.setVisibility(View.GONE);
        flResultContainer.setVisibility(View.GONE);
        hideSearchFragment();
        hideResultFragment();
        recordStateManager.setState(9);
    }

    private void requestRecordList(String title) {
        // The loading dialog is shown before the request, and searchDishSuccess or
        // searchDishFailed dismisses it.
        loadingDialog.showLoading(fragmentManager);
        getPresenter().searchDish(title);
    }

    //隐藏搜索补全界面
    private void hideSearchFragment() {
        // Skips the transaction when the fragment is missing, not yet added or already hidden.
        // commitAllowingStateLoss lets this run after the activity state has been saved, when
        // commit would throw.
        if (suggestFragment != null && suggestFragment.isAdded() && !suggestFragment.isHidden()) {
            fragmentManager.beginTransaction()
                    .hide(suggestFragment)
                    .commitAllowingStateLoss();
        }
    }

    //隐藏搜索结果界面
    private void hideResultFragment() {
        // Unlike hideSearchFragment, this makes no hidden check, so a result fragment that is
        // already hidden gets another hide transaction.
        if (recordFragment != null && recordFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .hide(recordFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Voice recording is marked running only while the activity is started.
        recordStateManager.setRunning(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        recordStateManager.setRunning(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordStateManager.release();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void searchDishSuccess(RecordDishResultBean data, String title) {
        if (fragmentManager == null || data == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Nothing matched when there is no recipe, no kind, and either no dish list or a zero
        // dishSpusSize. For example, recipe null, kind null and dishSpusSize 0 show the create
        // button with the searched title. That button opens AddSingDishActivity with a new
        // DishSpuBean named after the title.
        if (data.recipe == null && data.kind == null && (data.dishSpu == null
                || data.dishSpu.dishSpusSize == 0)) {
            // 无任何数据时展示创建菜品按钮
            flResultContainer.setVisibility(View.GONE);
            btnCreateDish.setVisibility(View.VISIBLE);
            tvRecordContent.setVisibility(View.VISIBLE);
            tvRecordTitle.setText(title);
            tvRecordContent.setText("在线菜品库没有匹配的菜品");
            btnCreateDish.setOnClickListener(view -> {
                DishSpuBean spuBean = new DishSpuBean();
                spuBean.name = title;
                AddSingDishActivity.launch(this, true, true, spuBean);
            });
            return;
        }
        // 商品库返回菜品数据后，将当前搜索的输入框数据插入商品列表
        RecordDishResultBean.DishSpuBean.DishSpusBean record = new RecordDishResultBean.DishSpuBean.DishSpusBean();
        record.name = title;
        // The typed title becomes the first row only when a dish list came back.
        if (data.dishSpu != null && data.dishSpu.dishSpus != null) {
            data.dishSpu.dishSpus.add(0, record);
        }

        // A result fragment that is already added is shown and refreshed in place, with the
        // suggestions hidden. A new one gets its data first, then is added under the tag that
        // onCreate looks up.
        recordFragment = (RecordDishFragment) RecordDishFragment.findOrCreate(fragmentManager, data);
        if (recordFragment.isAdded()) {
            hideSearchFragment();
            fragmentManager.beginTransaction()
                    .show(recordFragment)
                    .commitAllowingStateLoss();
            recordFragment.refreshResult(data);
        } else {
            recordFragment.setResult(data);
            fragmentManager.beginTransaction()
                    .add(R.id.flResultContainer, recordFragment, "RecordDishFragmentV2")
                    .commitAllowingStateLoss();
        }
        flResultContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void searchDishFailed(String errMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        flResultContainer.setVisibility(View.GONE);
    }

    @Override
    public void searchSuggestSuccess(RecordSuggestBean data) {
        // Empty suggestions are ignored, which leaves whatever is on screen.
        if (fragmentManager == null || data == null || data.suggestionsSize <= 0) {
            return;
        }
        suggestFragment = (RecordSearchSuggestFragment) RecordSearchSuggestFragment.findOrCreate(fragmentManager, data);
        flResultContainer.setVisibility(View.VISIBLE);
        // Mirrors searchDishSuccess. An added fragment is shown, with the results hidden, and is
        // given the new data; a new one gets its data, is added under its tag and gets this
        // activity as its listener.
        if (suggestFragment.isAdded()) {
            hideResultFragment();
            fragmentManager.beginTransaction()
                    .show(suggestFragment)
                    .commitAllowingStateLoss();
            suggestFragment.setSuggestBean(data);
        } else {
            suggestFragment.updateSuggestBean(data);
            fragmentManager.beginTransaction()
                    .add(R.id.flResultContainer, suggestFragment, "RecordSearchSuggestFragmentV2")
                    .commitAllowingStateLoss();
            suggestFragment.setSelectListener(this);
        }
    }

    @Override
    public void selectSuggestItem(String title) {
        // Reached from a picked suggestion and from the search view's submit. Focus is dropped and
        // the suggestions are hidden before the search starts.
        searchView.clearFocus();
        hideSearchFragment();
        requestRecordList(title);
    }
}
