/*
 * Searches come from three paths, all ending in requestRecordList: text submitted through
 * DishSearchView, a tapped suggestion, and the voice recorder's retry. Suggestions and results are
 * two fragments that share flResultContainer under SUGGEST_TAG and RESULT_TAG. They are shown or
 * hidden rather than replaced. RecordDishPresenter answers through searchSuggestSuccess,
 * searchDishSuccess and searchDishFailed. RecordStateManager is tied to voiceBtn and follows the
 * lifecycle: it runs between onStart and onStop and is released in onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordDishResultBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordSuggestBean;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchView;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import unnamed.DishSearchContract;
import unnamed.RecordDishPresenter;
import unnamed.RecordStateManager;
import unnamed.VoiceRecorder;

/**
 * Record a dish by name: typed words bring suggestions, a spoken or chosen title brings the online
 * library's recipes, kinds and dishes for it, or an offer to create the dish when nothing matches.
 */
public class RecordDishActivityV2 extends BaseStateActivity<DishSearchContract.SearchDishPresenter>
        implements DishSearchContract.SearchDishView, RecordSearchSuggestFragmentV2.SuggestSelectListener {

    /**
     * Tags under which the result and suggestion fragments are added; hideFragment uses them to
     * find the fragments again.
     */
    private static final String RESULT_TAG = RecordDishFragmentV2.class.getSimpleName();
    private static final String SUGGEST_TAG = RecordSearchSuggestFragmentV2.class.getSimpleName();

    View voiceBtn;
    DishSearchView searchView;
    FrameLayout flResultContainer;
    TextView tvRecordTitle;
    TextView tvRecordContent;
    View btnCreateDish;

    private FragmentManager fragmentManager;
    private LoadingDialog loadingDialog;
    private RecordStateManager recordStateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_record_dish_v2, true);
        setToolbarTitle(R.string.recory_dish);
        fragmentManager = getSupportFragmentManager();
        loadingDialog = LoadingDialog.newInstance();
        setPresenter(new RecordDishPresenter(this));
        recordStateManager = new RecordStateManager(voiceBtn, new RecordTextVoiceController(this, new VoiceRecorder() {
            @Override
            public void onRetry() {
                // A retry repeats the search for the title last shown; before any search the title
                // is empty and nothing happens.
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
            public void onTextChanged(String newText) {
                // Each non-empty change asks for suggestions; clearing the text hides the
                // suggestion list and leaves the results as they are.
                if (!TextUtils.isEmpty(newText)) {
                    getPresenter().loadSuggest(newText);
                } else {
                    hideFragment(SUGGEST_TAG);
                }
            }

            @Override
            public void onSearch(String text) {
                // A keyboard search takes the same path as tapping a suggestion; empty text is
                // ignored.
                if (!TextUtils.isEmpty(text)) {
                    selectSuggestItem(text);
                }
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Gaining focus hides the results and opens the container for suggestions; losing
                // focus changes nothing.
                if (hasFocus) {
                    hideFragment(RESULT_TAG);
                    flResultContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the container itself resets the whole page.
        flResultContainer.setOnClickListener(view -> resetRecordState());
    }

    /**
     * Back to the idle page: no focus, no create button, the container and both fragments hidden,
     * and the state manager set to state 9.
     */
    private void resetRecordState() {
        searchView.clearFocus();
        btnCreateDish.setVisibility(View.GONE);
        flResultContainer.setVisibility(View.GONE);
        hideFragment(SUGGEST_TAG);
        hideFragment(RESULT_TAG);
        recordStateManager.setState(9);
    }

    private void requestRecordList(String title) {
        // The dialog is dismissed in both searchDishSuccess and searchDishFailed.
        loadingDialog.showLoading(fragmentManager);
        getPresenter().searchDish(title);
    }

    private void hideFragment(String tag) {
        android.support.v4.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Only a fragment that is added and visible gets hidden, so a missing or already hidden
        // fragment causes no transaction.
        if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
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
    }

    @Override
    public void searchDishSuccess(RecordDishResultBean data, String title) {
        loadingDialog.dismiss();
        tvRecordTitle.setText(title);
        // No match means no recipe, no kind and no dish spus, with dishSpu null or dishSpusSize 0.
        // Example: recipe null, kind null and a dishSpu whose dishSpusSize is 0 hide the container
        // and offer to create a dish named after the title. A dishSpusSize of 2 would show the
        // result fragment instead.
        if (data.recipe == null && data.kind == null && (data.dishSpu == null || data.dishSpu.dishSpusSize == 0)) {
            flResultContainer.setVisibility(View.GONE);
            btnCreateDish.setVisibility(View.VISIBLE);
            tvRecordContent.setVisibility(View.VISIBLE);
            tvRecordContent.setText(R.string.record_no_match);
            // The listener is set again on every no-match, so it always creates a dish named after
            // the latest title.
            btnCreateDish.setOnClickListener(view -> {
                DishSpuV2TO spu = new DishSpuV2TO();
                spu.name = title;
                CreateOrEditSingleDishActivity.launch(this, true, true, spu, null);
            });
            return;
        }
        btnCreateDish.setVisibility(View.GONE);
        hideFragment(SUGGEST_TAG);
        RecordDishFragmentV2 fragment = (RecordDishFragmentV2) RecordDishFragmentV2.obtainFragment(fragmentManager, data);
        // An added fragment is shown and refreshed in place. A new one gets the data first and is
        // then added under RESULT_TAG, so later lookups by tag find it.
        if (fragment.isAdded()) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            fragment.refreshDishResult(data);
        } else {
            fragment.setDishResult(data);
            fragmentManager.beginTransaction().add(R.id.flResultContainer, fragment, RESULT_TAG).commitAllowingStateLoss();
        }
        flResultContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void searchDishFailed(String title) {
        loadingDialog.dismiss();
        flResultContainer.setVisibility(View.GONE);
    }

    @Override
    public void searchSuggestSuccess(RecordSuggestBean data) {
        // With no suggestions the page is left as it was, including any suggestion list already on
        // screen.
        if (data.suggestionsSize <= 0) {
            return;
        }
        hideFragment(RESULT_TAG);
        RecordSearchSuggestFragmentV2 fragment =
                (RecordSearchSuggestFragmentV2) RecordSearchSuggestFragmentV2.obtainFragment(fragmentManager, data);
        // Registers this activity as the fragment's callback.
        fragment.setEmptyCallBack(this);
        if (fragment.isAdded()) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            fragment.setSuggestBean(data);
        } else {
            fragment.updateSuggestBean(data);
            fragmentManager.beginTransaction().add(R.id.flResultContainer, fragment, SUGGEST_TAG).commitAllowingStateLoss();
        }
        flResultContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectSuggestItem(String title) {
        // A picked title drops focus and hides the suggestions, then searches with the loading
        // dialog up.
        searchView.clearFocus();
        hideFragment(SUGGEST_TAG);
        requestRecordList(title);
    }
}
