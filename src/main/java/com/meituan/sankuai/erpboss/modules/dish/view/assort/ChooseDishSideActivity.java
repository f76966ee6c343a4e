/*
 * Hosts two fragments for picking side dishes, one for a category's existing side dishes and one
 * for custom ones, and a radio group switches between them. The launch bundle is parsed into one
 * fragment per page, stored in mFragments. selectPage shows one page and hides the other,
 * preferring a fragment the FragmentManager already holds under the page's class-name tag over the
 * stored instance. The save button forwards to the current fragment's initData, which builds the
 * result. The shown page is saved as an enum ordinal and re-selected on restore, and a keyboard
 * listener swaps the save button for a spacer while the soft keyboard is open.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.epassport.utils.ToastUtil;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseDishSideActivity extends BossBaseActivity {
    /**
     * Bundle keys shared with the fragments, which reuse them for their own arguments and result
     * extras.
     */
    public static final String CLASSIFY_ID = "classify_id";
    public static final String CLASSIFY_NAME = "classify_name";
    public static final String SIDE_DISH_TYPE = "side_dish_type";
    public static final String CLASSIFY_SIDE_DISH_DATA = "classify_side_dish_data";
    public static final String CUSTOM_SIDE_DISH_DATA = "custom_side_dish_data";

    /**
     * Result extra under which a fragment returns the chosen side dishes.
     */
    public static final String SIDE_DISH_DATA = "side_dish_data";

    /**
     * Values of SIDE_DISH_TYPE; any value other than CUSTOM opens the classify page, see initData.
     */
    public static final int CLASSIFY = 2;
    public static final int CUSTOM = 1;

    private static final String SAVE_CURRENT_PAGE = "SAVE_CURRENT_PAGE";

    @BindView(R.id.choose_dishside_switch)
    RadioGroup mSwitch;

    @BindView(R.id.choose_dishside_save)
    TextView mSave;

    @BindView(R.id.keyboard_leave_space)
    Space mKeyboardLeaveSpace;

    @BindView(R.id.choose_dish_side_use_custom)
    RadioButton mUseCustom;
    @BindView(R.id.choose_dish_side_use_classify)
    RadioButton mUseClassify;

    @BindView(R.id.choose_dish_side_scroll_view)
    NestedScrollView mScrollview;

    /**
     * One prebuilt fragment per page, filled by parseBundle; a stored fragment is only added when
     * the FragmentManager holds none with that page's tag.
     */
    private Map<Page, Fragment> mFragments = new HashMap<>();

    /**
     * Page and fragment currently shown; both stay null until the first selectPage, which sets
     * them together.
     */
    private Page mCurrentPage;
    private int mCurrentType;
    private AbsChooseDishSideFragment mCurrentFragment;

    /**
     * Kept so onDestroy can unregister the same listener it registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnKeyBoardLayoutListener;

    /**
     * Packs the arguments into the extras that parseBundle reads back, then starts the activity
     * for a result under requestCode.
     */
    public static void launch(Context context, int classifyId, String classifyName, int type, ArrayList<SideDishV2TO> classifySideDish, ArrayList<SideDishV2TO> customSideFish, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(CLASSIFY_ID, classifyId);
        bundle.putInt(SIDE_DISH_TYPE, type);
        bundle.putString(CLASSIFY_NAME, classifyName);
        bundle.putParcelableArrayList(CLASSIFY_SIDE_DISH_DATA, classifySideDish);
        bundle.putParcelableArrayList(CUSTOM_SIDE_DISH_DATA, customSideFish);
        IntentCenter.startActivityForResult(context, ChooseDishSideActivity.class, false, bundle, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.activity_choose_dishside, true);
        // Drops the window background drawable so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);

        // Order matters: the fragments must exist before initData selects the first page, and
        // initListener needs the views bound by initContentView.
        parseBundle(getIntent().getExtras());
        initToolBar();
        initListener();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mCurrentPage != null) {
            // Stores the ordinal, so reordering the Page constants would change which page a saved
            // state restores.
            outState.putInt(SAVE_CURRENT_PAGE, mCurrentPage.ordinal());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }
        // A missing key reads as 0, so the CLASSIFY page is restored by default.
        Page restorePage = Page.values()[savedInstanceState.getInt(SAVE_CURRENT_PAGE)];
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mFragments == null) {
            parseBundle(getIntent().getExtras());

        }
        // After recreation the FragmentManager has re-added the earlier fragments, so every page
        // except the restored one is hidden; executePendingTransactions applies this before
        // selectPage runs.
        for (Page item : Page.values()) {
            if (item != restorePage) {
                Fragment fragment = fm.findFragmentByTag(getPageFragmentTag(item));
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        selectPage(restorePage);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        KeyboardUtils.removeKeyboardListener(ChooseDishSideActivity.this, mOnKeyBoardLayoutListener);
    }

    @Override
    protected Presenter presenterImpl() {
        return null;
    }


    /**
     * Builds both page fragments from the extras; with null extras nothing is added, which
     * initData treats as bad input and finishes.
     */
    private void parseBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int classifyId = bundle.getInt(CLASSIFY_ID);
        String classifyName = bundle.getString(CLASSIFY_NAME);
        ArrayList<SideDishV2TO> classifySideDishes = bundle.getParcelableArrayList(CLASSIFY_SIDE_DISH_DATA);
        ArrayList<SideDishV2TO> customSideDishes = bundle.getParcelableArrayList(CUSTOM_SIDE_DISH_DATA);
        // A missing type defaults to CLASSIFY.
        mCurrentType = bundle.getInt(SIDE_DISH_TYPE,CLASSIFY);
        ClassifySideDishFragment classifySideDishFragment = ClassifySideDishFragment.newInstance(classifyId, classifyName, classifySideDishes);
        CustomSideDishFragment customSideDishFragment = CustomSideDishFragment.newInstance(customSideDishes);

        mFragments.put(Page.CLASSIFY, classifySideDishFragment);
        mFragments.put(Page.CUSTOM, customSideDishFragment);
    }

    private void initToolBar() {
        setTitle("加料配菜");
    }

    private void initListener() {
        // Unknown button ids map to null, which selectPage ignores.
        mSwitch.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> selectPage(Page.BUTTON_ID_MAP.get(checkedId)));

        // The view being shown changes in a posted runnable, after the current callback returns,
        // while the view being hidden changes at once.
        mOnKeyBoardLayoutListener = KeyboardUtils.addKeyboardListener(ChooseDishSideActivity.this, open -> {
            if (open) {
                mSave.setVisibility(View.GONE);
                mKeyboardLeaveSpace.post(() -> mKeyboardLeaveSpace.setVisibility(View.VISIBLE));
            } else {
                mSave.post(() -> mSave.setVisibility(View.VISIBLE));
                mKeyboardLeaveSpace.setVisibility(View.GONE);
            }
        });

        mSave.setOnClickListener(v -> {
            // The current fragment decides the result; ClassifySideDishFragment, for example,
            // returns its list and finishes this activity.
            mCurrentFragment.initData();
        });
    }

    private void initData() {
        setUIStateToLoading();

        if (mFragments == null || mFragments.isEmpty()) {
            ToastUtil.show(this, "参数有误");
            finish();
            return;
        }

        // Type 1 opens the custom page; 2 or any other value, such as 0, opens the classify page.
        if(mCurrentType == CUSTOM){
            selectPage(Page.CUSTOM);
        }else{
            selectPage(Page.CLASSIFY);
        }
    }

    public NestedScrollView getScrollview() {
        return mScrollview;
    }

    /**
     * Ties each radio button id to its fragment class, whose name becomes the fragment tag.
     */
    public enum Page {
        CLASSIFY(R.id.choose_dish_side_use_classify, ClassifySideDishFragment.class),
        CUSTOM(R.id.choose_dish_side_use_custom, CustomSideDishFragment.class);

        /**
         * Reverse lookup from radio button id to page, built once when the enum is first loaded.
         */
        public static final SparseArray<Page> BUTTON_ID_MAP;

        static {
            BUTTON_ID_MAP = new SparseArray<>();
            for (Page page : Page.values()) {
                BUTTON_ID_MAP.put(page.buttonId, page);
            }
        }

        public final int buttonId;
        public final Class<? extends AbsChooseDishSideFragment> fragmentClass;

        Page(int buttonId, Class<? extends AbsChooseDishSideFragment> fragmentClass) {
            this.buttonId = buttonId;
            this.fragmentClass = fragmentClass;
        }
    }

    /**
     * Switches pages in one synchronous transaction: hides the current fragment, then shows the
     * tagged fragment if the FragmentManager already has it, or adds the prebuilt one from
     * mFragments under that tag. A null page or the current page does nothing.
     */
    public void selectPage(Page nextPage) {
        if (nextPage == null || mCurrentPage == nextPage) {
            return;
        }

        String fragmentTag = getPageFragmentTag(nextPage);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (mCurrentPage != null) {
            // Selection is tracked with setSelected, apart from the radio group's checked state.
            findViewById(mCurrentPage.buttonId).setSelected(false);
        }

        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }

        Fragment nextFragment = fm.findFragmentByTag(fragmentTag);
        if (nextFragment != null) {
            transaction.show(nextFragment);
        } else {
            nextFragment = mFragments.get(nextPage);
            transaction.add(R.id.choose_dish_side_container, nextFragment, fragmentTag);
        }

        // Committed now so the fragment is attached before mCurrentFragment is updated, and
        // allowing state loss so it also runs after state has been saved.
        transaction.commitNowAllowingStateLoss();

        findViewById(nextPage.buttonId).setSelected(true);
        mCurrentPage = nextPage;
        mCurrentFragment = (AbsChooseDishSideFragment) nextFragment;
    }

    private String getPageFragmentTag(Page page) {
        // Each page has a different class, so tags are distinct; CLASSIFY, for example, uses
        // ClassifySideDishFragment's full class name.
        return page.fragmentClass.getName();
    }

}
