/*
 * Edits a dish attribute, made of a name and up to ten tag values, and hands the result either
 * back to the caller or to the presenter for a server save. parseBundle builds the working object
 * mDishAttr, and its values list is the same list the tag adapter shows. getCurrentData writes the
 * trimmed name and the non-blank tags back into mDishAttr. saveAndfinish checks the name, empty or
 * repeated tags and a name clash with the sibling list. It then either returns the sibling list
 * plus this attribute through setResult, or calls updateAttr/createAttr when no source list was
 * passed. Back presses compare getCurrentData().hashCode() with the snapshot taken in parseBundle.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.AttrSuggestRecyclerViewAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishAttrTagVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrValueV2TO;
import com.meituan.sankuai.erpboss.modules.dish.helper.DishAttrDataHelper;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.EditTextFilterBuilder;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;
import com.meituan.sankuai.erpboss.utils.KeyboardWatcher;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CollectionUtils;
import unnamed.ComboSaveContracts;
import unnamed.DishAttrPresenter;

/**
 * 添加菜品属性页面
 */

public class AddDishAttrActivity extends BaseStateActivity<DishAttrPresenter> implements ComboSaveContracts.ComboSaveView<DishAttrPresenter> {
    /**
     * Caps the number of tag rows, blank rows included, because the footer checks the full list
     * size before adding one.
     */
    private static final int MAX_DISH_ATT_TAG = 10;

    /**
     * Whether this key is present in the extras decides mSaveToLibrary, so only the launchers that
     * pass a list get a result back.
     */
    public static final String SOURCE = "source";
    /**
     * Equals the literal "data" key used by the launchers and by setResult.
     */
    public static final String DATA = "data";

    @BindView(R.id.add_dish_attr_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.attr_name)
    AppCompatEditText mAttrName;

    @BindView(R.id.add_dish_attr_name_parent)
    RelativeLayout mAttrNameParent;

    @BindView(R.id.add_dish_attr_tag_save)
    TextView mSave;

    @BindView(R.id.add_dish_attr_suggest)
    RecyclerView mAttrSuggestRecyclerView;
    private AttrSuggestRecyclerViewAdapter mAttrSuggestRecyclerViewAdapter;

    private DishAttrTagAdapter mTagAdapter;
    /**
     * Working copy; getCurrentData overwrites its name and values each time it is called,
     * including from isModify.
     */
    private DishAttrV2TO mDishAttr;
    private NormalDialog mTipsDialog;
    private boolean mIsEdit;
    /** Opened from an attribute library (no list handed in): the attribute is saved on the server. */
    private boolean mSaveToLibrary;
    private LoadingDialog mLoadingDialog;
    /**
     * Hash of mDishAttr taken in parseBundle before the blank placeholder row is added; isModify
     * compares it with the hash of the current data.
     */
    private int mOriginHash;
    /**
     * Sibling attributes used for the name-clash check; in edit mode the entry with the edited
     * name is removed first, and setResult appends the saved attribute to it.
     */
    private ArrayList<DishAttrV2TO> mDishAttrV2TOS;
    /**
     * Backing list of the tag adapter, blank rows included; it must be changed in place so the
     * adapter keeps seeing it.
     */
    private List<DishAttrValueV2TO> mDishAttrValues;
    private KeyboardWatcher mSoftKeyBoardListener;
    /**
     * Set by the keyboard watcher and read by the focus subscription, so the suggestion strip
     * shows only while the keyboard is up.
     */
    private boolean isKeyboardShowing;
    /**
     * Becomes true once any suggestion is tapped and is never reset; logMC reads it.
     */
    private boolean clickSuggestionAttr = false;

    /**
     * Opens from an attribute library with no result expected, so a save goes to the server
     * (mSaveToLibrary) instead of setResult.
     */
    public static void launch(Context context, DishAttrV2TO data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit", true);
        bundle.putParcelable("data", data);
        IntentCenter.startActivity(context, AddDishAttrActivity.class, false, bundle);
    }

    /**
     * Edits an existing attribute within a caller's list and expects the updated list back under
     * "data".
     */
    public static void launch(Context context, ArrayList<DishAttrV2TO> source, DishAttrV2TO data, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit", true);
        bundle.putParcelableArrayList(SOURCE, source);
        bundle.putParcelable("data", data);
        IntentCenter.startActivityForResult(context, AddDishAttrActivity.class, false, bundle, requestCode);
    }

    /**
     * Creates a new attribute within a caller's list; "data" is absent, so parseBundle starts from
     * an empty attribute.
     */
    public static void launch(Context context, ArrayList<DishAttrV2TO> source, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit", false);
        bundle.putParcelableArrayList(SOURCE, source);
        IntentCenter.startActivityForResult(context, AddDishAttrActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_add_dish_attr, true);
        // Must run first: initObjects and initData read mDishAttr and mDishAttrValues, which
        // parseBundle sets.
        parseBundle(getIntent().getExtras());
        setPresenter(new DishAttrPresenter(this));
        initToolBar();
        initObjects();
        initAttrSuggestAdapter();
        initData();
        // Creates mSoftKeyBoardListener, which onDestroy later detaches.
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeTipsDialog();
        mSoftKeyBoardListener.removeLayoutListener();
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits trigger a save-or-discard dialog; otherwise the screen closes directly.
        if (isModify()) {
            showModifyDialog();
        } else {
            finish();
        }
    }

    private boolean isModify() {
        // getCurrentData strips blank rows, like the snapshot that was taken before the
        // placeholder row, so an untouched form compares by the same values.
        return getCurrentData().hashCode() != mOriginHash;
    }

    private void showModifyDialog() {
        if (mTipsDialog == null) {
            mTipsDialog = NormalDialog.create(this);
        }
        final String content = getString(R.string.printer_edit_exit_warning);
        // The dialog is reused; both texts and both listeners are set again on every show.
        mTipsDialog.setContentText(content).setButton2Text(R.string.save).setButton1Text(R.string.not_save);
        // Save may leave the screen open if validation fails and shows a toast; "not save"
        // finishes without writing anything.
        mTipsDialog.setButton2Listener(this::saveAndfinish)
                .setButton1Listener(this::finish);
        mTipsDialog.show();
    }

    /**
     * 拿到最新的数据
     */
    private DishAttrV2TO getCurrentData() {
        // Example: name "  Spicy " with rows "hot", "", "mild" gives name "Spicy" and values
        // "hot", "mild"; mDishAttr.values then becomes a new list, separate from mDishAttrValues.
        final String name = mAttrName.getText().toString().trim();
        mDishAttr.name = name;
        mDishAttr.values = filterEmptyData(mDishAttrValues);
        return mDishAttr;
    }

    /**
     * 过滤列表中的空数据
     */
    private List<DishAttrValueV2TO> filterEmptyData(List<DishAttrValueV2TO> DishAttrValueV2TOs) {
        List<DishAttrValueV2TO> result = new ArrayList<>();
        for (DishAttrValueV2TO data : DishAttrValueV2TOs) {
            // TextUtils.isEmpty is true only for null or zero length, so a row holding only spaces
            // is kept.
            if (!TextUtils.isEmpty(data.value)) {
                result.add(data);
            }
        }
        return result;
    }

    private void closeTipsDialog() {
        if (mTipsDialog != null) {
            mTipsDialog.dismiss();
        }
    }

    protected void parseBundle(Bundle data) {
        if (data == null) {
            return;
        }
        // This flag is only a default; whether "data" is present overrides it below.
        mIsEdit = data.getBoolean("edit");
        mDishAttr = data.getParcelable("data");
        mDishAttrV2TOS = data.getParcelableArrayList(SOURCE);
        // With no list passed, the attribute is saved on the server, not returned through
        // setResult.
        mSaveToLibrary = !data.containsKey(SOURCE);
        if (mDishAttr != null) {
            mIsEdit = true;
            if (mDishAttrV2TOS != null) {
                // Removes the sibling with the same name so an unchanged name is not reported as a
                // repeat; it breaks right after the removal, so the iterator is never advanced
                // past a change to the list.
                for (DishAttrV2TO attrV2TO : mDishAttrV2TOS) {
                    if (TextUtils.equals(attrV2TO.getName(), mDishAttr.getName())) {
                        mDishAttrV2TOS.remove(attrV2TO);
                        break;
                    }
                }
            }
        } else {
            mIsEdit = false;
            mDishAttr = new DishAttrV2TO();
        }
        if (mDishAttr.values == null) {
            mDishAttr.values = new ArrayList<>();
        }
        mDishAttrValues = mDishAttr.values;
        // Taken before the placeholder row below is added, so a new, untouched form is not seen as
        // changed.
        mOriginHash = mDishAttr.hashCode();
        if (mDishAttrValues.isEmpty()) {
            // Gives the list one blank row to type into; blank rows are filtered out on save.
            mDishAttrValues.add(new DishAttrValueV2TO());
        }
    }

    protected void initToolBar() {
        if (!isEdit()) {
            setIdentity("addAttributePage");
            setToolbarTitle(R.string.add_dish_attr);
        } else {
            setIdentity("editAttributePage");
            setToolbarTitle(R.string.edit_dish_attr);
        }
    }

    protected void initObjects() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The adapter wraps mDishAttrValues itself, so each change below must be followed by a
        // matching notify call.
        mTagAdapter = new DishAttrTagAdapter(mDishAttrValues);
        mTagAdapter.bindToRecyclerView(mRecyclerView);
        View footView = getFooterView(view -> {
            if (mDishAttrValues.size() >= MAX_DISH_ATT_TAG) {
                ToastUtils.showMessage("标签最多10个");
                return;
            }
            // Example: with 3 rows, a fourth blank row is added, item 3 is reported inserted, and
            // the list scrolls to index 4, one past the new row.
            mDishAttrValues.add(new DishAttrValueV2TO());
            int position = mDishAttrValues.size();
            mTagAdapter.notifyItemInserted(position - 1);
            mRecyclerView.scrollToPosition(position);
        });

        mTagAdapter.addFooterView(footView);

        mTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final DishAttrValueV2TO spec = (DishAttrValueV2TO) adapter.getItem(position);
            if (spec == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.add_dish_tag_delete:
                    // Example: deleting row 1 of 4 removes item 1 and refreshes items 1 and 2 so
                    // convert rebinds them with their new positions.
                    mDishAttrValues.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, mDishAttrValues.size() - position);
                    break;
                default:
                    break;
            }
        });
        // The attribute name is limited to 3 characters and emoji are filtered out.
        InputFilter[] filters = new EditTextFilterBuilder(mAttrName).addEmojiFilter().addMaxLengthFilter(3).build();
        mAttrName.setFilters(filters);

        //没有编辑
        if (!isEdit()) {
            mAttrName.requestFocus();
            KeyboardUtils.showSoftInputDelayed(this);
        }
    }


    private void initAttrSuggestAdapter() {
        ArrayList<DishAttrV2TO> suggestAttrs = DishAttrDataHelper.getSuggestAttrs();
        mAttrSuggestRecyclerViewAdapter = new AttrSuggestRecyclerViewAdapter(suggestAttrs);
        mAttrSuggestRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAttrSuggestRecyclerView.setAdapter(mAttrSuggestRecyclerViewAdapter);
        mAttrSuggestRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Recorded so logMC can track a save whose name matches a suggestion.
            clickSuggestionAttr = true;
            replaceAllTags(mAttrSuggestRecyclerViewAdapter.getItem(position));
        });
    }

    protected void initData() {
        mAttrName.setText(mDishAttr.name);
        // Puts the caret after the prefilled name.
        mAttrName.setSelection(mAttrName.getText().length());
    }

    protected void setListener() {
        mSave.setOnClickListener(v -> saveAndfinish());
        mAttrNameParent.setOnClickListener(v -> {
            mAttrName.requestFocus();
            KeyboardUtils.showSoftInputDelayed(this);
        });
        //监听软键盘的显示事件
        mSoftKeyBoardListener = new KeyboardWatcher(this);
        mSoftKeyBoardListener.setListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // While the keyboard is up the save button is hidden; the suggestion strip shows
                // only if the name field holds focus.
                isKeyboardShowing = true;
                mSave.setVisibility(View.GONE);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null && currentFocus == mAttrName) {
                    mAttrSuggestRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mAttrSuggestRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onKeyboardHidden() {
                isKeyboardShowing = false;
                // The save button is shown again through a posted runnable, not right in the
                // callback.
                mSave.post(() -> {
                    mSave.setVisibility(View.VISIBLE);
                });
                mAttrSuggestRecyclerView.setVisibility(View.GONE);
            }
        });
        addSubscribe(RxView.focusChanges(mAttrName)
                .subscribe(aBoolean -> {
                    // Focus moves and keyboard events both drive the strip, so it shows only when
                    // both conditions hold.
                    mAttrSuggestRecyclerView.setVisibility((isKeyboardShowing && aBoolean) ? View.VISIBLE : View.GONE);
                }));
    }

    private boolean isEdit() {
        return mIsEdit;
    }


    public class DishAttrTagAdapter extends BaseQuickAdapter<DishAttrValueV2TO, DishAttrTagVH> {

        public DishAttrTagAdapter(List<DishAttrValueV2TO> data) {
            super(R.layout.boss_item_add_dish, data);
        }

        @Override
        protected void convert(DishAttrTagVH helper, DishAttrValueV2TO item) {
            // Gives the row's text watcher the row's current adapter position before its text is
            // set.
            helper.mDishAttrTagTextWatcher
                    .setPosition(helper.getAdapterPosition());
            // Each tag is limited to 10 characters and emoji are filtered out.
            InputFilter[] filters = new EditTextFilterBuilder(helper.mEditText).addEmojiFilter().addMaxLengthFilter(10).build();
            helper.mEditText.setFilters(filters);
            helper.mEditText.setText(item.value);
            helper.addOnClickListener(R.id.add_dish_tag_delete);
        }
    }

    @Override
    public void finish() {
        super.finish();
        KeyboardUtils.hideSoftInput(this);
    }

    private void replaceAllTags(DishAttrV2TO data) {
        // Only the name is always replaced; the tags are replaced in place when the suggestion has
        // values, which keeps the adapter's list, and are left as they are otherwise.
        mAttrName.setText(data.name);
        if (data.values != null) {
            mDishAttrValues.clear();
            mDishAttrValues.addAll(data.values);
        }
        mTagAdapter.notifyDataSetChanged();
    }

    private boolean validateAndFilterEmpty(DishAttrV2TO dish) {
        // Receives values that have already passed through filterEmptyData in saveAndfinish.
        if (dish == null || dish.values == null) {
            return false;
        }
        Set<DishAttrValueV2TO> attrValueV2TOS = new HashSet<>();
        boolean hasRepeat = false;
        for (DishAttrValueV2TO valueV2TO : dish.values) {
            // Repeats are found with DishAttrValueV2TO's equals and hashCode through HashSet.add
            // returning false.
            if (!attrValueV2TOS.add(valueV2TO)) {
                hasRepeat = true;
                break;
            }
        }
        // An empty list is reported before a repeat; it means every row was blank.
        if (dish.values.isEmpty()) {
            ToastUtils.showMessage("口味标签不能为空");
            return false;
        }
        if (hasRepeat) {
            ToastUtils.showMessage("口味标签不能重复");
            return false;
        }
        return true;
    }

    private void saveAndfinish() {
        // In edit mode, an unchanged attribute closes the screen without validation or a save.
        if (isEdit() && !isModify()) {
            finish();
            return;
        }
        String str = mAttrName.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showMessage("请输入口味名称");
            return;
        }
        // Writes the name and the non-blank tags into mDishAttr before validation.
        mDishAttr = getCurrentData();
        if (!validateAndFilterEmpty(mDishAttr)) {
            return;
        }
        if (checkRepeat(mDishAttr)) {
            ToastUtils.showMessage("口味名称不能重复");
            return;
        }
        // Returns to the caller when a sibling list was passed; otherwise it asks the presenter,
        // and saveSuccess closes the screen later.
        if (!mSaveToLibrary) {
            setResult(mDishAttr);
        } else if (isEdit()) {
            getPresenter().updateAttr(mDishAttr);
        } else {
            getPresenter().createAttr(mDishAttr);
        }
        // Runs after every branch above, even after setResult has already called finish.
        logMC();
    }

    @Override
    public void saveSuccess(String msg) {
        ToastUtils.showMessage(msg);
        finish();
    }

    @Override
    public void deleteSuccess() {
        finish();
    }

    @Override
    public void showCommitDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance();
        }
        mLoadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void closeCommitDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Exact comparison against the trimmed name; a null list is replaced by an empty one so that
     * setResult can append to it.
     */
    private boolean checkRepeat(DishAttrV2TO mDishAttr) {
        if (mDishAttrV2TOS == null) {
            mDishAttrV2TOS = new ArrayList<>();
            return false;
        }
        for (DishAttrV2TO attr : mDishAttrV2TOS) {
            if (attr == null) {
                continue;
            }
            if (mDishAttr.name.equals(attr.name)) {
                return true;
            }
        }
        return false;
    }

    protected void setResult(DishAttrV2TO data) {
        // The caller receives its list without the old entry, plus this attribute at the end,
        // under the "data" key.
        mDishAttrV2TOS.add(data);
        final Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", mDishAttrV2TOS);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private View getFooterView(View.OnClickListener listener) {
        View view = getLayoutInflater()
                .inflate(R.layout.boss_item_add_dish_footer_view, (ViewGroup) mRecyclerView.getParent(), false);
        view.findViewById(R.id.item_add_dish_footer_text).setOnClickListener(listener);
        return view;
    }

    private void logMC() {
        // Sends one tracking event for each suggestion whose name equals the saved name, and only
        // once a suggestion has been tapped.
        if (clickSuggestionAttr) {
            ArrayList<DishAttrV2TO> suggestAttrs = DishAttrDataHelper.getSuggestAttrs();
            if (!CollectionUtils.isEmpty(suggestAttrs)) {
                for (DishAttrV2TO attrV2TO : suggestAttrs) {
                    if (TextUtils.equals(mDishAttr.getName(), attrV2TO.getName())) {
                        //点过推荐口味
                        StatsTracker.trackEvent("c_2iatkixt", "b_8g99lyd6");
                    }
                }
            }
        }
    }
}
