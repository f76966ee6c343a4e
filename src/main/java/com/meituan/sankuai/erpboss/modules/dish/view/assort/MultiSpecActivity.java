/*
 * Edits a list of dish spec rows (DishSkuV2TO) and hands it back to the caller as an activity
 * result under DISH_SKU_V2TO_LIST. The incoming list is padded to at least two rows, and its hash
 * is recorded so that Back can tell whether anything changed. The rows are edited through
 * MultiSpecAdapter; a footer appends blank rows and row buttons delete a row or open the scanner,
 * whose code returns through a SkuScanEvent. While the keyboard is up, the save button is hidden
 * and a bar of hint words can fill the focused spec-name field. Saving checks every row and
 * returns only if all pass.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.HintRecyclerViewAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.MultiSpecAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishScanQRCodeActivity;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Logger2;
import unnamed.MainThreadScheduler2;
import unnamed.SkuScanEvent;
import unnamed.EventBus;

public class MultiSpecActivity extends BossBaseActivity {
    /**
     * Scanned codes longer than this are cut to their first 20 characters before they are stored
     * in a row's no field.
     */
    public static final int SKU_NO_MAX_LENGTH = 20;
    /**
     * One key serves both the launch bundle and the result Intent extra, so the caller reads the
     * result under the key it used to send the list.
     */
    public static final String DISH_SKU_V2TO_LIST = "dish_skuv2to_list";
    @BindView(R.id.multi_spec_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.multi_spec_save)
    TextView mSave;
    @BindView(R.id.multi_spec_hint)
    RelativeLayout mHintLayout;
    @BindView(R.id.multi_spec_hint_recyclerView)
    RecyclerView mHintRecyclerView;
    /**
     * Rows being edited; the adapter is built on this list, and this same list is put into the
     * result on save.
     */
    private ArrayList<DishSkuV2TO> mList = new ArrayList<>();
    private MultiSpecAdapter mMultiSpecAdapter;
    /**
     * Hash of mList taken after padding in parseBundle; isModify compares it with the current
     * hash, so what counts as a change depends on DishSkuV2TO.hashCode.
     */
    private int mOriginHash;
    private NormalDialog mTipsDialog;
    private List<String> mHintList = new ArrayList<>();
    private HintRecyclerViewAdapter mHintRecyclerViewAdapter;
    private ViewTreeObserver.OnGlobalLayoutListener mOnKeyBoardLayoutListener;
    /**
     * Last keyboard state reported by the keyboard listener; the focus listener reads it to decide
     * whether to show the hint bar.
     */
    private boolean mIsKeyBoadrShow;
    /**
     * Set once any hint is applied to a spec field and never reset; logMC sends its extra stats
     * event only when this is true.
     */
    private boolean clickSuggestionSpec = false;
    /**
     * Spec text mapped to the first row seen with it during one validation pass; validate(List)
     * clears it at the start of each pass.
     */
    private Map<String, DishSkuV2TO> mRepetCheckMap = new HashMap<>();

    public static void launch(Context context, ArrayList<DishSkuV2TO> dishSkuV2TOList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DISH_SKU_V2TO_LIST, dishSkuV2TOList);
        IntentCenter.startActivityForResult(context, MultiSpecActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_multi_spec, true);
        getWindow().setBackgroundDrawable(null);
        parseBundle(getIntent().getExtras());
        initToolBar();
        initHintsData();
        initRecyclerview();
        initListener();
        initRxBus();
        initSelection();
    }

    private void initRxBus() {
        // Applies a code sent back for a row (event.scanTarget is the row, event.skuNo the code) to that
        // row's no field, cut to SKU_NO_MAX_LENGTH characters.
        addSubscribe(EventBus.getDefault().observe(SkuScanEvent.class)
                             .observeOn(MainThreadScheduler2.mainThread())
                             .subscribe(skuNameChangeEvent -> {
                                 // Drops events that arrive after the activity is no longer alive,
                                 // so a destroyed screen's views are left alone.
                                 if(!isAlive()) return;
                                 String skuCode = skuNameChangeEvent.skuNo;
                                 int skuNameEditPosition = skuNameChangeEvent.scanTarget;
                                 // The row index comes from the event, so any index outside the
                                 // current list is ignored rather than allowed to throw.
                                 if(skuNameEditPosition < 0 || skuNameEditPosition > mList.size() - 1) {
                                     return;
                                 }
                                 // Example: a 25-character code keeps its first 20 characters;
                                 // empty or null codes are stored as they are.
                                 if(!TextUtils.isEmpty(skuCode) && skuCode.length() > SKU_NO_MAX_LENGTH) {
                                     skuCode = skuCode.substring(0, SKU_NO_MAX_LENGTH);
                                 }
                                 DishSkuV2TO dishSkuV2TO = mList.get(skuNameEditPosition);
                                 if(dishSkuV2TO == null) {
                                     return;
                                 }
                                 dishSkuV2TO.no = skuCode;
                                 mMultiSpecAdapter.notifyItemChanged(skuNameEditPosition);
                             }));
    }

    @Override
    protected Presenter presenterImpl() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The adapter is told it is detached before the base class tears the activity down.
        mMultiSpecAdapter.onViewDetached();
        super.onDestroy();
        closeTipsDialog();
        // Unregisters the listener that initListener stored in mOnKeyBoardLayoutListener.
        KeyboardUtils.removeKeyboardListener(this, mOnKeyBoardLayoutListener);
    }

    /**
     * Ensures at least two rows: a null bundle, null list or empty list gives two blank rows, one
     * row gives [that row, blank], and two or more rows are copied as they are. The hash is taken
     * after padding, so untouched blank rows do not count as a change.
     */
    private void parseBundle(Bundle bundle) {
        if (bundle == null) {
            mList.add(new DishSkuV2TO());
            mList.add(new DishSkuV2TO());
            mOriginHash = mList.hashCode();
            return;
        }
        ArrayList<DishSkuV2TO> list = bundle.getParcelableArrayList(DISH_SKU_V2TO_LIST);
        if (list == null || list.isEmpty()) {
            mList.add(new DishSkuV2TO());
            mList.add(new DishSkuV2TO());
        } else if (list.size() == 1) {
            mList.add(list.get(0));
            mList.add(new DishSkuV2TO());
        } else {
            mList.addAll(list);
        }

        mOriginHash = mList.hashCode();
    }

    private void initToolBar() {
        setTitle("规格");
    }

    private void initHintsData() {
        // The hint words come from a string-array resource, and the list order sets their order in
        // the horizontal bar.
        String[] hints = getResources().getStringArray(R.array.multi_spec_hints);
        Collections.addAll(mHintList, hints);
    }

    private void initRecyclerview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mMultiSpecAdapter = new MultiSpecAdapter(mList);
        mRecyclerView.setAdapter(mMultiSpecAdapter);
        mHintRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mHintRecyclerViewAdapter = new HintRecyclerViewAdapter(mHintList);
        mHintRecyclerView.setAdapter(mHintRecyclerViewAdapter);

        // Footer click appends a blank DishSkuV2TO, rebinds everything, and scrolls to index
        // mList.size(), one past the last row.
        View footerView = getFooterView(v -> {
            mList.add(new DishSkuV2TO());
            int position = mList.size();
            mMultiSpecAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(position);
        });
        mMultiSpecAdapter.addFooterView(footerView);
    }

    private void initSelection() {
        //设置光标位置
        mRecyclerView.post(() -> {
            try {
                AppCompatEditText focusEditText = (AppCompatEditText) getCurrentFocus();
                if(focusEditText != null) {
                    focusEditText.setSelection(focusEditText.getText().toString().length());
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        });
    }

    private void initListener() {
        // When the keyboard shows, the save button is hidden and the hint bar appears only if the
        // focused view is tagged "SpecName". When it hides, the save button is restored through
        // post and the hint bar is hidden.
        mOnKeyBoardLayoutListener = KeyboardUtils.addKeyboardListener(this, isShowing -> {
            mIsKeyBoadrShow = isShowing;
            if(isShowing) {
                mSave.setVisibility(View.GONE);
                View view = getCurrentFocus();
                if(view != null && "SpecName".equals(view.getTag())) {
                    mHintLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mSave.post(() -> mSave.setVisibility(View.VISIBLE));
                mHintLayout.setVisibility(View.GONE);
            }
        });
        // The hint bar is shown only while the keyboard is up and a row field has just gained
        // focus; any focus loss hides it.
        mMultiSpecAdapter.setOnFocusChangeListener((focus, view, position) -> {
            if(mIsKeyBoadrShow && focus) {
                mHintLayout.setVisibility(View.VISIBLE);
            } else {
                mHintLayout.setVisibility(View.GONE);
            }
        });
        // Writes the tapped hint into the focused field only if that field is an EditText tagged
        // "SpecName", then moves the cursor to the end; empty hints are ignored.
        mHintRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            String hint = (String) adapter.getItem(position);
            if(TextUtils.isEmpty(hint)) {
                return;
            }
            View focused = getCurrentFocus();
            if(focused instanceof EditText) {
                EditText currentFouceEditText = (EditText) focused;
                if("SpecName".equals(currentFouceEditText.getTag())) {
                    clickSuggestionSpec = true;
                    currentFouceEditText.setText(hint);
                    try {
                        currentFouceEditText.setSelection(hint.length());
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }
            }
        });
        mMultiSpecAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DishSkuV2TO item = (DishSkuV2TO) adapter.getItem(position);
            if(item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.item_multi_delete:
                    // Deletes the row by adapter position without asking, then rebinds all rows.
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.item_multi_sku_scan:
                    // Opens the scanner with the row position; a scanned code is expected to come
                    // back through SkuScanEvent with that row.
                    DishScanQRCodeActivity.launch(this, getString(R.string.dish_no_scan), 2, position);
                    break;
                default:
                    break;
            }
        });
        mSave.setOnClickListener(v -> saveAndfinish());
    }

    @Override
    public void onBackPressed() {
        // With changes, the user is asked whether to save; without them, a stats event is logged
        // and the activity closes with no result set.
        if(isModify()) {
            showModifyDialog();
        } else {
            logEventMC("b_3hsdncfu");
            finish();
        }
    }

    /**
     * A row that fails validation leaves the screen open with a toast; otherwise mList is returned
     * with RESULT_OK.
     */
    private void saveAndfinish() {
        //校验输入,给出错误提示，然后退出
        if(!validate(mList)) {
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(DISH_SKU_V2TO_LIST, mList);
        setResult(RESULT_OK, intent);
        finish();
        // Runs after finish() is called, which only schedules closing, so the logging still runs.
        logMC();
    }

    /**
     * 校验
     */
    private boolean validate(List<DishSkuV2TO> list) {
        // A null list counts as valid.
        if (list == null) {
            return true;
        }
        // Clearing first means duplicates are found only among the rows of this pass, not against
        // an earlier save attempt.
        mRepetCheckMap.clear();
        for (int i = 0; i < list.size(); i++) {
            boolean valid = validate(list.get(i));
            if (!valid) {
                // Stops at the first bad row and scrolls to it; validate(sku) has already shown
                // the toast for it.
                mRecyclerView.scrollToPosition(i);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order and the first failure shows a toast: a null row fails silently, then an
     * empty spec, a missing price, a member price above the price, and a repeated spec. Prices are
     * compared by intValue(), so only whole parts count: member 12 and price 10 fails, while 10.5
     * and 10.2 both compare as 10 and pass.
     */
    private boolean validate(DishSkuV2TO sku) {
        if (sku == null) {
            return false;
        }
        if (TextUtils.isEmpty(sku.spec)) {
            toast(R.string.warning_sku_specs_input);
            return false;
        }

        if (sku.price == null) {
            toast(getString(R.string.single_sku_price_warning, sku.spec));
            return false;
        }

        if (sku.memberPrice != null && sku.memberPrice.intValue() > sku.price.intValue()) {
            toast(getString(R.string.single_sku_price_check_msg, sku.spec));
            return false;
        }

        if (checkRepeat(sku)) {
            toast(getString(R.string.multi_spec_repet_msg));
            return false;
        }
        return true;
    }

    /**
     * Records each spec the first time it is seen and reports true on any later row with the same
     * text. Example: rows "Small", "Large", "Small" fail on the third. It relies on validate
     * having rejected empty specs first.
     */
    private boolean checkRepeat(DishSkuV2TO sku) {
        if (mRepetCheckMap.containsKey(sku.spec)) {
            return true;
        }
        mRepetCheckMap.put(sku.spec, sku);
        return false;
    }

    /**
     * Any difference from the hash taken in parseBundle counts as modified, whether from added,
     * deleted or edited rows.
     */
    private boolean isModify() {
        return mList.hashCode() != mOriginHash;
    }

    /**
     * The view is inflated against the list's parent so it gets layout params, but it is not
     * attached there; the caller adds it as the adapter's footer.
     */
    private View getFooterView(View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(R.layout.item_multi_spec_footer_view,
                                                (ViewGroup) mRecyclerView.getParent(),
                                                false);
        View addTextView = view.findViewById(R.id.item_multi_spec_footer_text);
        addTextView.setOnClickListener(listener);
        return view;
    }

    /**
     * The dialog is created once and reused. Save goes through saveAndfinish, so invalid rows keep
     * the screen open; the other button closes without setting a result.
     */
    private void showModifyDialog() {
        if(mTipsDialog == null) {
            mTipsDialog = NormalDialog.create(this);
        }
        String tips = getString(R.string.printer_edit_exit_warning);
        mTipsDialog.setContentText(tips).setButton2Text(R.string.save).setButton1Text(R.string.not_save);
        mTipsDialog
                .setButton2Listener(() -> saveAndfinish())
                .setButton1Listener(() -> finish());
        mTipsDialog.show();
    }

    private void closeTipsDialog() {
        if(mTipsDialog != null) {
            mTipsDialog.dismiss();
        }
    }

    /**
     * The suggestion event is sent once at most, and only if a hint was applied and some saved
     * row's spec still equals one of the hint words.
     */
    private void logMC() {
        if(clickSuggestionSpec) {
            for (DishSkuV2TO to : mList) {
                if(mHintList.contains(to.spec)) {
                    StatsTracker.trackEvent("c_2iatkixt", "b_xobbcopu");
                    break;
                }
            }
        }
        logEventMC("b_nudqu2iy");
    }

    @Override
    protected String getCid() {
        return "c_0icu5ipm";
    }
}
