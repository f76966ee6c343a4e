/*
 * Provides a minus, number and plus quantity control. Button clicks go through onClick, which
 * checks the min and max bounds and the notify-at-one rule. changeCount then reads the displayed
 * number, steps it and notifies CountChangeViewCallback. setCurrentCount sets the value directly
 * without any callback. The reduce button and the number hide when the count reaches zero and
 * reappear on increase.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;

/***
 *  改变数量的控件 调用
 *  setMinCount
 *  setMaxCount
 *  setCurrentCount
 *  设置监听
 */
public class CountChangeView extends LinearLayout {
    private CountChangeViewCallback callback;
    /**
     * Defaults to 0. The reduce button stops when the count equals this value.
     */
    private int minCount;
    @BindView(R.id.tv_change_count)
    TextView tvChangeCount;
    @BindView(R.id.iv_count_increase)
    View ivIncrease;
    @BindView(R.id.iv_count_reduce)
    View ivtReduce;
    //当数字减到1时，通知Count为空
    private boolean notifyAtOne = false;
    private int currentCount = 0;
    private int maxCount = Integer.MAX_VALUE;
    private boolean allowUIToZero = false;//为false时数量为1再减少只通知，UI保持为1

    private View rootView;

    public CountChangeView(Context context) {
        super(context);
        init(context);
    }

    public CountChangeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountChangeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as a child, so the layout's root-level layout_
        // attributes are not applied against this view.
        rootView = inflater.inflate(R.layout.boss_view_coung_change_view, null);
        // Binds the annotated fields and onClick to the inflated views. setCurrentCount and
        // changeCount rely on these fields being bound.
        ButterKnife.bind(this,rootView);
        addView(rootView);
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(final int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(final int maxCount) {
        this.maxCount = maxCount;
    }

    @OnClick
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_count_increase:
                if (currentCount == maxCount) {
                    return;
                }
                changeCount(true);
                break;
            case R.id.iv_count_reduce:
                if (currentCount == minCount) {
                    return;
                }
                // With notifyAtOne set, reducing from 1 fires onCountCleared. Example: min 0,
                // count 1, allowUIToZero false gives onCountCleared, the text stays 1 and
                // onCountChanged is not called. With allowUIToZero true the count then drops to 0
                // and onCountChanged(false, 0) follows. When minCount is 1, the earlier check
                // returns first and this path is not reached.
                if (notifyAtOne) {
                    if (currentCount == 1) {
                        //数量变为0，是否删除由接受者决定
                        if (callback != null) {
                            callback.onCountCleared();
                        }
                        if (allowUIToZero) {
                            changeCount(false);
                        }
                        break;
                    }
                }
                changeCount(false);
                break;
        }
    }

    public void setNotifyAtOne(final boolean notifyAtOne) {
        this.notifyAtOne = notifyAtOne;
    }

    /**
     * Clamps to max first, then to min, so min wins if it exceeds max. With min 0 and max 5, 8
     * becomes 5. A count of 0 or less hides the reduce button and the number. No callback fires.
     */
    public void setCurrentCount(int currentCount) {

        if (currentCount > maxCount) {
            currentCount = maxCount;
        }

        if (currentCount < minCount) {
            currentCount = minCount;
        }
        this.currentCount = currentCount;
        tvChangeCount.setText(String.valueOf(this.currentCount));
        if (currentCount > 0) {
            ivtReduce.setVisibility(VISIBLE);
            tvChangeCount.setVisibility(VISIBLE);
        } else {
            ivtReduce.setVisibility(GONE);
            tvChangeCount.setVisibility(GONE);
        }
    }

    /**
     * Reads the number from the text view rather than the field, with empty text treated as 0. It
     * then steps the number by one, updates visibility and text, and reports
     * onCountChanged(isChange, newCount); isChange true means increase.
     */
    private void changeCount(final boolean isChange) {

        String countStr = tvChangeCount.getText().toString();
        //允许为空
        if (TextUtils.isEmpty(countStr)) {
            currentCount = 0;
        } else {
            currentCount = Integer.parseInt(countStr);
        }
        if (isChange) {
            currentCount++;
            if (currentCount >= 1) {
                if (tvChangeCount.getVisibility() == View.GONE) {
                    tvChangeCount.setVisibility(View.VISIBLE);
                }
                if (ivtReduce.getVisibility() == View.GONE) {
                    ivtReduce.setVisibility(View.VISIBLE);
                }
            }
        } else {
            currentCount--;
            if (currentCount <= 0) {
                ivtReduce.setVisibility(View.GONE);
                tvChangeCount.setVisibility(View.GONE);
            }
        }
        tvChangeCount.setText("" + currentCount);
        if (callback != null) {
            callback.onCountChanged(isChange, currentCount);
        }
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCountChangeCallBack(final CountChangeViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 允许UI从1变为0
     */
    public void setAllowUIToZero(final boolean allowUIToZero) {
        this.allowUIToZero = allowUIToZero;
    }

    public interface CountChangeViewCallback {
        /**
         * 增加减少callback
         */
        void onCountChanged(boolean isIncrease, int count);

        /**
         * 数量变为0的callback,用于删除
         */
        void onCountCleared();
    }
}
