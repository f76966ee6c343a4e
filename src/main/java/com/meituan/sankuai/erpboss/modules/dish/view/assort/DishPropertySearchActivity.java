/*
 * Filters a list of NormalSearchData by a typed keyword and lets the user tick entries, keeping
 * the ticked ones in a selection that the OK button returns as the activity result. launch packs
 * the hint, the full list and the current selection into the intent. onCreate unpacks them and
 * sets each entry's choose flag from the selection. It then wires the text watcher, the clear icon
 * and OK. Every text change reruns search, which rebuilds the adapter's data from all, while
 * toggle keeps the choose flags and the selected list in step.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.NormalSearchData;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches a dish property library by name and toggles items in and out of the selection; OK hands
 * the selection back under "select_data".
 */
public class DishPropertySearchActivity extends BaseStateActivity {

    private static final String HINT = "hint";
    private static final String ALL = "all_data";
    /**
     * Also the key of the result extra; DishSpecLibActivity reads the result by this literal
     * string, so renaming it breaks that caller.
     */
    private static final String SELECTED = "select_data";

    RecyclerView mRecyclerView;
    TextView mOk;
    EditText mEditText;
    ImageView mSearchClear;
    FrameLayout mSearchParent;

    private ArrayList<NormalSearchData> all;
    /**
     * Starts as the caller's selection and is then changed by toggle, so OK may return the
     * caller's own entries alongside entries of all that were ticked here.
     */
    private ArrayList<NormalSearchData> selected;
    private final SearchAdapter adapter = new SearchAdapter();

    public static <T extends NormalSearchData> void launch(Activity activity, String hint, ArrayList<T> all,
                                                          ArrayList<T> selected, int requestCode) {
        Intent intent = new Intent(activity, DishPropertySearchActivity.class);
        intent.putExtra(HINT, hint);
        intent.putParcelableArrayListExtra(ALL, all);
        intent.putParcelableArrayListExtra(SELECTED, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_property_search, false);
        all = getIntent().getParcelableArrayListExtra(ALL);
        selected = getIntent().getParcelableArrayListExtra(SELECTED);
        // Missing extras become empty lists, so search, toggle and OK work without them; OK then
        // returns an empty selection.
        if (all == null) {
            all = new ArrayList<>();
        }
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // ArrayList.contains compares with equals, so an entry of all is marked when an incoming
        // selected entry is equal to it, even when the two are separate objects.
        for (NormalSearchData item : all) {
            item.setChoose(selected.contains(item));
        }
        mEditText.setHint(getIntent().getStringExtra(HINT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> toggle(adapter.getItem(position), position));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first: "  spicy " searches "spicy", and whitespace-only text counts as
                // empty and hides every row.
                search(s.toString().trim());
            }
        });
        // setText fires afterTextChanged, so clearing reruns search with an empty keyword and
        // hides this icon again.
        mSearchClear.setOnClickListener(v -> mEditText.setText(""));
        mOk.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(SELECTED, selected);
            setResult(RESULT_OK, data);
            finish();
        });
        search("");
    }

    private void search(String keyword) {
        mSearchClear.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        List<NormalSearchData> found = new ArrayList<>();
        // An empty keyword shows nothing, not everything. Matching is a case-sensitive substring
        // test: "spicy" finds "spicy" and "mild spicy" but not "Spicy" or entries without a name.
        if (!TextUtils.isEmpty(keyword)) {
            for (NormalSearchData item : all) {
                if (item.getName() != null && item.getName().contains(keyword)) {
                    found.add(item);
                }
            }
        }
        adapter.setNewData(found);
    }

    private void toggle(NormalSearchData item, int position) {
        if (item == null) {
            return;
        }
        // The flag is flipped first and the list follows it; remove drops the first entry equal to
        // the item, and only the tapped row is redrawn.
        item.setChoose(!item.isChoose());
        if (item.isChoose()) {
            selected.add(item);
        } else {
            selected.remove(item);
        }
        adapter.notifyItemChanged(position);
    }

    static class SearchAdapter extends BaseQuickAdapter<NormalSearchData, BaseViewHolder> {
        SearchAdapter() {
            super(R.layout.boss_item_dish_property_search);
        }

        @Override
        protected void convert(BaseViewHolder helper, NormalSearchData item) {
            helper.setText(R.id.tv_property_name, item.getName());
            helper.setChecked(R.id.cb_property_choose, item.isChoose());
        }
    }
}
