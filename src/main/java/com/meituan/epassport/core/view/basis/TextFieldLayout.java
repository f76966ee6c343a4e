/*
 * A vertical LinearLayout that enables its direct-child Button only when every visible EditText
 * inside it has text. After inflation it collects EditTexts up to three levels deep and the last
 * Button among its direct children. It then disables that button and attaches a watcher to each
 * field. On any edit, the watcher rechecks all collected fields and sets the button's enabled
 * state.
 */
package com.meituan.epassport.core.view.basis;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.epassport.core.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 1 找到view所有的输入框，让输入框的 输入适应button的效果
 * 2 找到自身内部直接子级的 button，
 * 让 button 和输入框通过 textwatcher 自行联动
 */
public class TextFieldLayout extends LinearLayout {

    /**
     * Filled once in onFinishInflate. Fields added to the layout afterwards are not watched.
     */
    private List<EditText> editTexts = new ArrayList<>();

    private Button confirmButton;

    /**
     * Depth 1 is this layout's direct children, so fields nested deeper than three levels are not
     * collected.
     */
    private static final int MAX_DEPTH = 3;

    public TextFieldLayout(Context context) {
        super(context);
    }

    public TextFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFieldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TextFieldLayout(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after super.onFinishInflate. initAfterInflate must run first because
        // it finds the button that initBackGround styles.
        initAfterInflate();
        initBackGround();

    }

    private void initAfterInflate() {
        // Forces vertical orientation, overriding any orientation set in XML.
        setOrientation(LinearLayout.VERTICAL);
        //查找自定义的所有的 edittext
        findAllEditText(this, 1);
        findInnerDirectButton(this);
        if (confirmButton != null) {
            initButtonAction();
        }
    }

    private void initBackGround() {
        // confirmButton is null here if no direct child is a Button.
        ViewUtils.setButtonBackground(confirmButton);
    }

    /**
     * 递归查找布局中的 所有子 EditText（最多 MAX_DEPTH 层）
     *
     * @param target 目标父控件
     */
    private void findAllEditText(ViewGroup target, int depth) {
        if (depth > MAX_DEPTH) {
            return;
        }
        for (int i = 0; i < target.getChildCount(); i++) {
            View view = target.getChildAt(i);
            if (view instanceof EditText) {
                editTexts.add((EditText) view);
            }
            // The two checks are independent, so each ViewGroup is searched one level deeper until
            // MAX_DEPTH is passed.
            if (view instanceof ViewGroup) {
                //递归
                findAllEditText((ViewGroup) view, depth + 1);
            }
        }
    }

    /**
     * 查找button,进行高亮控制
     */
    private void findInnerDirectButton(ViewGroup target) {
        for (int i = 0; i < target.getChildCount(); i++) {
            View view = target.getChildAt(i);
            if (view instanceof Button) {
                // No break, so the last direct Button wins. Buttons nested deeper are ignored.
                confirmButton = (Button) view;
            }
        }
    }

    /**
     * 监听输入框，联动button 控制可用性
     */
    private void initButtonAction() {
        // The button starts disabled. If no fields were found, no watcher is added and it stays
        // disabled.
        confirmButton.setEnabled(false);
        if (editTexts.isEmpty()) {
            return;
        }
        for (EditText editText : editTexts) {
            // Each field gets its own watcher over the same shared list, so editing any one field
            // rechecks all of them.
            editText.addTextChangedListener(new InnerTextWatcher(editTexts));
        }
    }

    private class InnerTextWatcher implements TextWatcher {

        private List<EditText> mEditTexts;

        InnerTextWatcher(List<EditText> editTexts) {
            this.mEditTexts = editTexts;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
            if (mEditTexts == null || mEditTexts.isEmpty()) {
                return;
            }
            List<EditText> filtered = new ArrayList<>();
            for (EditText editText : mEditTexts) {
                // isShown drops fields that are not visible themselves or that have a hidden or
                // detached ancestor, so GONE fields do not block the button.
                if (editText.isShown()) {
                    filtered.add(editText);
                }
            }
            int filteredShowCount = 0;
            for (EditText editText : filtered) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    filteredShowCount++;
                }
            }
            // Example: three fields with one GONE gives a filtered size of 2. If both visible
            // fields have text, the count is 2 and the button is enabled. If one is empty, the
            // count is 1, less than 2, and the next check disables it. If all fields are hidden,
            // both counts are 0 and the button keeps its current state.
            if (confirmButton != null && filteredShowCount != 0 && filteredShowCount == filtered.size()) {
                //所有可以显示的文本框都经过输入
                confirmButton.setEnabled(true);
            }
            if (confirmButton != null && filteredShowCount < filtered.size()) {
                confirmButton.setEnabled(false);
            }
        }
    }
}
