/*
 * Runs the dish management screen: a pull-to-refresh dish list, a bottom action menu, a keyword
 * search and voice entry of dishes. Loading starts in onCreate through request(), and results come
 * back through the public callbacks getAllDishesSuccess/Failed and getDishByVoiceSuccess/Failed.
 * Loaded data is kept in DishDataManager.INSTANCE, which the menu, search and voice paths also
 * read. The full list lives in a DishHomeListFragment in flTopContainer, while search results show
 * in a DishSearchListFragment over flSearchContainer. The voice recorder is active between onStart
 * and onStop.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchView;
import com.meituan.sankuai.erpboss.modules.dish.view.record.RecordVoiceGuardController;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishItemClickAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BaseDishListFragment;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishHomeListFragment;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishSearchListFragment;
import com.meituan.sankuai.erpboss.record.VoiceLineAnimView;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.widget.ComboChooseDialog;
import com.meituan.sankuai.erpboss.widget.DishMenuPopup;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import unnamed.AltTextHolder;
import unnamed.DishManagerPresenter;
import unnamed.EventBus;
import unnamed.MainThreadScheduler2;
import unnamed.SharedPrefsUtils;
import unnamed.VoiceRecordManager;
import unnamed.VoiceRecorder;

/**
 * Implements OnRefreshListener so that a pull-down calls onRefresh. As a RecordGuard it passes
 * itself to the record controller in initDishSpeech, and canStartRecord is the check it supplies.
 */
@RequiresPresenter(value = DishManagerPresenter.class)
public class DishHomeManagerActivity extends BaseMvpActivity<DishManagerPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, RecordVoiceGuardController.RecordGuard {

    @BindView(R.id.rvBottomMenu)
    RecyclerView rvMenu;

    @BindView(R.id.searchView)
    DishSearchView searchView;

    @BindView(R.id.srlDishManager)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.menuContainer)
    View menuContainer;

    @BindView(R.id.flSearchContainer)
    FrameLayout flSearchContainer;

    @BindView(R.id.tvVoiceBtn)
    View voiceView;

    @BindView(R.id.rlVoiceContainer)
    View voiceContainer;

    @BindView(R.id.ibClose)
    View ibcloseVoiceContainer;

    @BindView(R.id.ivCancelRecord)
    View ivCancelRecord;

    @BindView(R.id.llSpeechLineContainer)
    View speechLineContainer;

    @BindView(R.id.vlvSpeechLine)
    VoiceLineAnimView speechLine;

    @BindView(R.id.llSpeechResultContainer)
    View speechResultContainer;

    @BindView(R.id.tvSpeechResultTitle)
    TextView tvSpeechResultTitle;

    @BindView(R.id.tvSpeechResultContent)
    TextView tvSpeechResultContent;

    @BindView(R.id.vsVoiceGuideContainer)
    ViewStub vsVoiceGuide;

    private DishMenuPopup mPopupWindow;
    /**
     * Non-null only while a search result fragment is shown; onBackPressed uses this to decide
     * whether Back closes the search.
     */
    private DishSearchListFragment searchFragment;
    /**
     * Every subscription added here is unsubscribed in onDestroy.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    private Subscription menuSubscribe;
    /**
     * Stays null until the full list has loaded; canStartRecord and getDishByVoiceSuccess both
     * check for that.
     */
    private DishHomeListFragment fragment;
    private VoiceRecordManager recordManager;
    private LoadingDialog loadingDialog;

    /**
     * One dialog instance is kept for the activity's lifetime and shown again on every combo menu
     * event.
     */
    private ComboChooseDialog comboDishChooseDialog = new ComboChooseDialog();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DishHomeManagerActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews and request use the bound views, so the content view is set before they run.
        initContentView(R.layout.boss_activity_dish_manager, true);
        initToolbar();
        initViews();
        request();
        loadingDialog = LoadingDialog.newInstance();
    }

    public void request() {
        // Turns the refresh spinner on; it stays on until getAllDishesSuccess or
        // getAllDishesFailed turns it off.
        swipeRefreshLayout.setRefreshing(true);
        getPresenter().cancelDishRequests();
    }

    private void initViews() {
        initBottomMenu();
        initSearchView();
        swipeRefreshLayout.setOnRefreshListener(this);
        initDishSpeech();
    }
    private void initSearchView() {
        searchView.setSearchListener(new DishSearchView.SearchCallback() {
            @Override
            public void onCancel() {
              hideSearchFragment();
            }

            @Override
            public void onSearch(String query) {
                getSearchDishesSuccess(query);
            }

            @Override
            public void onTextChanged(String searchContent) {

            }

            @Override
            public void onFocusChanged(boolean isFocused) {
                // Gaining focus while the container is hidden turns the container into an overlay,
                // and a tap on it clears focus and hides it. Any other focus change runs
                // hideSearchFragment, which also clears the text and drops any result fragment.
                if (isFocused && flSearchContainer.getVisibility() != View.VISIBLE) {
                    flSearchContainer.setVisibility(View.VISIBLE);
                    flSearchContainer.setOnClickListener(v -> {
                        searchView.clearFocus();
                        flSearchContainer.setVisibility(View.GONE);
                    });
                } else {
                  hideSearchFragment();
                }
            }
        });
    }

    private void hideSearchFragment() {
      searchView.clearText();
      flSearchContainer.setVisibility(View.GONE);
      if (searchFragment != null) {
        // Removes the fragment synchronously and allows state loss, so it is gone before the field
        // is nulled, even after the state has been saved.
        getSupportFragmentManager().beginTransaction().remove(searchFragment)
           .commitNowAllowingStateLoss();
        // Nulling the field is what tells onBackPressed that the search is closed.
        searchFragment = null;
      }
    }
    private void initBottomMenu() {
        List<DishOptionBean> itemList = new ArrayList<>();
        itemList.add(new DishOptionBean(R.mipmap.boss_brand_dish_classify_icon, "分类管理",
                "/dishCategoryManager"));
        itemList.add(new DishOptionBean(R.mipmap.boss_brand_bdish_food_icon, "添加菜品",
                "/addDish"));
        // An entry with no icon, title or path, which takes the middle column of the row.
        itemList.add(new DishOptionBean(0, null, null));
        itemList.add(new DishOptionBean(R.mipmap.boss_brand_add_pack_cate, "添加套餐",
                "/addComboDish"));

        itemList.add(new DishOptionBean(R.mipmap.boss_brand_dish_batch_icon, "批量",
                "/dishPatchOperation"));

        // One column per entry, so all five entries sit in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, itemList.size());

        rvMenu.setLayoutManager(layoutManager);

        DishItemClickAdapter adapter = new DishItemClickAdapter(itemList);
        rvMenu.setAdapter(adapter);

        // AltTextHolder events from the EventBus carry a path and are handled on the main thread
        // because they open dialogs and popups. Two paths are handled here, and any other path
        // goes to SchemaManager.
        menuSubscribe = EventBus.getInstance().toObservable(AltTextHolder.class)
                .observeOn(MainThreadScheduler2.get())
                .subscribe(altTextHolder -> {
                    // Until getAllDishesSuccess has stored the dish list, every event is ignored,
                    // so no menu action runs without data.
                    if (DishDataManager.INSTANCE.getmAllDish() == null) {
                        return;
                    }
                    String value = altTextHolder.value;
                    if ("/dishPatchOperation".equals(value)) {
                        showBatchOperationPopWindow();
                    } else if ("/addComboDish".equals(value)){
                        comboDishChooseDialog.show(this);
                    } else {
                        SchemaManager.INSTANCE.executeSchemaByPath(this, value);
                    }
                });
        // Kept so onDestroy can unsubscribe it; the lambda holds this activity.
        subscriptions.add(menuSubscribe);
    }

    private void initToolbar() {
        setToolbarBackground(R.color.boss_brand_theme_color);
        setToolbarTitleSize(18);
        setToolbarTitleColor(R.color.white);
        setToolbarTitle("全部菜品");
        setIdentity("oldDishListPage");
        showBackButton();
        setToolbarDividerGone();
    }


    //全部菜品获取完成
    public void getAllDishesSuccess(AllDishListBean allDishListBean) {
        // Stops the spinner that request() started.
        swipeRefreshLayout.setRefreshing(false);
        DishDataManager.INSTANCE.setAllDish(allDishListBean);
        // Looking the fragment up by tag finds the one added by an earlier load, so a refresh
        // reloads that one and does not add a second copy.
        fragment = (DishHomeListFragment) getSupportFragmentManager().findFragmentByTag
                (DishHomeListFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = BaseDishListFragment.createFragment
                    (DishHomeListFragment.class);
            // Committed synchronously, so the fragment is already attached when this method
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.flTopContainer, fragment,
                    DishHomeListFragment.class.getSimpleName()).commitNowAllowingStateLoss();
        } else {
            fragment.reloadData();
        }
    }
    public void getAllDishesFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }
    //----------------全部菜品获取完成----------------


    @Override
    public boolean canStartRecord() {
        // Recording is allowed before the list exists. After that it is blocked only for a
        // selected category of type 2: selectAll() returning a type-2 category gives false, while
        // null or any other type gives true.
        if (fragment == null ) return true;
        DishCateBean selectAllDish = fragment.selectAll();
        return selectAllDish == null || selectAllDish.type != 2;
    }
    private void initDishSpeech() {
        RecordVoiceGuardController guard = new RecordVoiceGuardController(this, this, 1, new VoiceRecorder() {
            @Override
            public void onRecordStart() {}

            @Override
            public void onRecordComplete() {
                // Searches only while the activity is alive and the title view holds text. That
                // text is sent with the current category id, and either voice callback dismisses
                // the loading dialog shown here.
                if (!isFinishing() && tvSpeechResultTitle != null && !TextUtils.isEmpty(tvSpeechResultTitle.getText())) {
                    loadingDialog.showLoading(getSupportFragmentManager());
                    getPresenter().requestVoiceSearch(tvSpeechResultTitle.getText().toString(), DishDataManager.INSTANCE.getCateId());
                }
            }
        });
        recordManager = new VoiceRecordManager(voiceView, guard);

        // The close button and the blank area both dismiss the recorder with the same argument.
        ibcloseVoiceContainer.setOnClickListener((v) -> recordManager.dismiss(10));
        findViewById(R.id.blank_space).setOnClickListener((v) -> recordManager.dismiss(10));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharedPreferences prefs = SharedPrefsUtils.getPreferences(this);
        // The flag reads true until the first attach writes false, so it is written at most once
        // per stored preferences.
        if (prefs.getBoolean("isFirst", true)) {
            prefs.edit().putBoolean("isFirst", false).apply();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The recorder is active only while the activity is started; onStop turns it off again.
        recordManager.setActive(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.recordManager.setActive(false);
    }



    public void getDishByVoiceSuccess(DishSpuBean data) {
        loadingDialog.dismiss();
        // The title still holds the text that was searched, so it is copied into the content line
        // before the title is overwritten; swapping these lines would lose it.
        tvSpeechResultContent.setVisibility(View.VISIBLE);
        tvSpeechResultContent.setText(tvSpeechResultTitle.getText());
        tvSpeechResultTitle.setText("录入成功");
        // If the list has not loaded or the fragment is detached, the result is shown only as
        // text.
        if (fragment != null && fragment.isAdded())
            fragment.addDish(data);
    }

    public void getDishByVoiceFailed(String message) {
        loadingDialog.dismiss();
        // A null message changes nothing beyond closing the loading dialog.
        if (message != null) {
            if (message.contains("#")) {
                tvSpeechResultContent.setVisibility(View.VISIBLE);
                // keep empty parts so both title and content exist
                String[] split = message.split("#", -1);
                // Example: "abc#" splits to {"abc", ""}, giving title abc and a single-space
                // content line; "#x" gives a blank title and content x. Parts after the second are
                // ignored.
                tvSpeechResultTitle.setText(TextUtils.isEmpty(split[0]) ? " " : split[0]);
                tvSpeechResultContent.setText(TextUtils.isEmpty(split[1]) ? " " : split[1]);
            } else {
                // Without a separator only the title changes, and the content line keeps its
                // earlier visibility and text.
                tvSpeechResultTitle.setText(message);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh resets the current category to 0 before reloading.
        DishDataManager.INSTANCE.setCurrentCate(0);
        request();
    }

    public void getSearchDishesSuccess(String keyword) {

        // The keyword's results come from DishDataManager.getSearchList, with the same value 1
        // that is passed to the fragment.
        searchFragment = (DishSearchListFragment) DishSearchListFragment.newInstance
                (keyword, 1, DishDataManager.INSTANCE.getSearchList(1, keyword));
        flSearchContainer.setVisibility(View.VISIBLE);
        // Clearing the overlay's click listener stops taps on the results from closing the search.
        flSearchContainer.setOnClickListener(null);
        // replace drops any earlier result fragment in the container, so repeated searches do not
        // stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.flSearchContainer, searchFragment).commit();
    }

    @Override
    protected String getCid() {
        return "MEBCommodityListPage";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips subscriptions that are null or already unsubscribed.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // The null checks let teardown continue even if setup never set these fields.
        if (recordManager != null) recordManager.release();
        if (searchView != null) searchView.clearAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back closes the voice panel first, then an open search, and only then leaves the screen.
        if (voiceContainer.getVisibility() == View.VISIBLE) {
            recordManager.dismiss(10);
        } else if (searchFragment != null) {
          hideSearchFragment();
        }else{
            super.onBackPressed();
        }
    }


    public void showBatchOperationPopWindow() {
        // The popup is created on first use and reused after that.
        if (mPopupWindow == null) {
            mPopupWindow = new DishMenuPopup(this, false);
        }
        mPopupWindow.showAboveAnchor(menuContainer);
    }
}
