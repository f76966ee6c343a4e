/*
 * Edits a dish's parameter attributes, each one a name with a list of values. The screen starts
 * from the "param_select" list in the intent, or from one blank attribute when none is given.
 * NameHolder bus events add a blank attribute and PositionHolder events delete one by position.
 * All changes go through spuAttrList, which the list adapter also holds, and the adapter is
 * notified after each change. Saving strips blank names and values in place, then returns the list
 * with code 4358 both as the activity result and inside a DishUpdateRequest on the bus. A keyboard
 * watcher hides the bottom menu while the soft keyboard is open.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishParamListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishMenuAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.SpuAttrTO;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;
import com.meituan.sankuai.erpboss.widget.SoftKeyboardWatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import unnamed.DishUpdateRequest;
import unnamed.PositionHolder;
import unnamed.NameHolder;
import unnamed.EventBus;

public class DishParamActivity extends BaseMvpActivity {

    @BindView(R.id.rv_bottom_menu)
    RecyclerView rvBottomMenu;
    @BindView(R.id.rl_dish_param_list)
    RecyclerView rlDishParamList;
    @BindView(R.id.cv_bottom_menu)
    View cvBottomMenu;
    /**
     * The three arrays run in parallel, one entry each, and are passed to DishMenuAdapter.
     * menuDesArr is filled in initView, because getString needs the created activity.
     */
    public int[] menuIconArr = {
            R.mipmap.boss_brand_add_icon};
    public String[] menuDesArr;
    public String[] menuClassArr = {""
    };
    private Subscription itemClickSubscribe;
    private Subscription paramDeleteSubscribe;
    private SoftKeyboardWatcher keyboardChangeListener;
    /**
     * The same list object is given to DishParamListAdapter, so every mutation here must be
     * followed by a notify.
     */
    private List<SpuAttrTO> spuAttrList = new ArrayList<>();
    private DishParamListAdapter dishParamListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window resizes when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_param, true);
        initToolbar();
        initView();
        // initView runs first so the adapter exists while the initial attributes are added.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing or empty list yields one blank attribute, so there is always a row to
            // edit.
            List<SpuAttrTO> attrList = (List<SpuAttrTO>) intent.getSerializableExtra("param_select");
            if (attrList != null && attrList.size() > 0) {
                for (SpuAttrTO spuAttrTO : attrList) {
                    addParam(spuAttrTO);
                }
            } else {
                addParam(getEmptyAttr());
            }
        }
    }

    private void initView() {
        menuDesArr = new String[]{getString(R.string.sing_dish_add_param)};
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvBottomMenu.setLayoutManager(layoutManager);
        rvBottomMenu.setAdapter(new DishMenuAdapter(this, menuIconArr, menuDesArr, menuClassArr));
        initDishParamList();
        itemClickSubscribe = EventBus.getDefault()
                .toObservable(NameHolder.class)
                .subscribe(s -> addParam(getEmptyAttr()));

        paramDeleteSubscribe = EventBus.getDefault()
                .toObservable(PositionHolder.class)
                .subscribe(positionHolder -> deleteParam(positionHolder.position));

        keyboardChangeListener = new SoftKeyboardWatcher(this);
        // 添加软键盘监听器
        keyboardChangeListener.setKeyboardListener((isShowing, keyboardHeigh) -> {
            if (isShowing) {
                cvBottomMenu.setVisibility(View.GONE);
            } else {
                // Hiding happens at once, but showing is posted to the view's queue instead of
                // applied directly.
                cvBottomMenu.post(() -> cvBottomMenu.setVisibility(View.VISIBLE));
            }
        });
    }

    private void initDishParamList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlDishParamList.setLayoutManager(layoutManager);
        dishParamListAdapter = new DishParamListAdapter(this, spuAttrList);
        rlDishParamList.setAdapter(dishParamListAdapter);
    }

    private void deleteParam(int position) {
        // Positions at or beyond the list size are ignored.
        if (spuAttrList != null && spuAttrList.size() > position) {
            spuAttrList.remove(position);
            if (dishParamListAdapter != null) {
                dishParamListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void addParam(SpuAttrTO spuAttr) {
        spuAttrList.add(spuAttr);
        if (dishParamListAdapter != null) {
            dishParamListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each ACTION_DOWN, the focused view and the event are passed to KeyboardUtils, and the
        // event is then dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            KeyboardUtils.hideSoftInputIfTouchOutside(v, event);
        }
        return super.dispatchTouchEvent(event);
    }

    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18);
        setRightViewTextSize(15);

        setToolbarTitle(getString(R.string.sing_dish_param));
        setRightViewText(R.string.save);
        setRightClickListener(view -> confirm());
        showBackButton();
    }

    private void confirm() {
        // 处理 有效的param属性
        handleSpuAttr();
        Intent intent = new Intent();
        intent.putExtra("param_select", (Serializable) spuAttrList);
        // The code 4358 is used both as the result code and inside DishUpdateRequest, and both
        // carry the same list object.
        setResult(4358, intent);
        EventBus.getDefault().post(new DishUpdateRequest(4358, spuAttrList));
        finish();
    }

    /**
     * Removes attributes with an empty name, removes empty values from the rest, then drops any
     * attribute left with no values. Example: [("", ["a"]), ("Spice", ["", "hot"]), ("Size",
     * [""])] becomes [("Spice", ["hot"])].
     */
    private void handleSpuAttr() {
        if (spuAttrList == null || spuAttrList.size() <= 0) {
            return;
        }
        Iterator<SpuAttrTO> spuAttrTOS = spuAttrList.iterator();
        while (spuAttrTOS.hasNext()) {
            SpuAttrTO next = spuAttrTOS.next();
            String name = next.getName();
            // 去掉名称为空的param属性并且去掉param为空的值
            if (TextUtils.isEmpty(name)) {
                spuAttrTOS.remove();
            } else {
                List<String> valueList = next.getValueList();
                // Removal goes through the iterator so the list can shrink while it is being
                // walked.
                Iterator<String> stringIterator = valueList.iterator();
                while (stringIterator.hasNext()) {
                    String values = stringIterator.next();
                    if (TextUtils.isEmpty(values)) {
                        stringIterator.remove();
                    }
                }
                if (valueList.size() == 0) {
                    spuAttrTOS.remove();
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both bus subscriptions and the keyboard layout listener.
        if (itemClickSubscribe != null && !itemClickSubscribe.isUnsubscribed()) {
            itemClickSubscribe.unsubscribe();
        }
        if (paramDeleteSubscribe != null && !paramDeleteSubscribe.isUnsubscribed()) {
            paramDeleteSubscribe.unsubscribe();
        }
        if (keyboardChangeListener != null) {
            keyboardChangeListener.unregisterLayoutListener();
        }
    }

    /**
     * Builds an attribute with an empty name and a single empty value, so the new entry has one
     * value slot. If it is still blank at save, handleSpuAttr removes it.
     */
    private SpuAttrTO getEmptyAttr() {
        SpuAttrTO spuAttrTO = new SpuAttrTO();
        spuAttrTO.setName("");
        List<String> strList = new ArrayList<>();
        strList.add("");
        spuAttrTO.setValueList(strList);

        return spuAttrTO;
    }

    @Override
    protected String getCid() {
        return "MEBChooseFoodAttributePage";
    }
}
