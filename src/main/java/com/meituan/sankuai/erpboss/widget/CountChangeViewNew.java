/*
 * Provides a quantity control whose count starts at 1 and, through the buttons, stops at minCount.
 * onClick checks the bounds. changeCount steps the displayed number, switches the reduce icon
 * between active and grey, and tells the callback about each change. setCurrentCount clamps a
 * value set from code and fires no callback.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;

/***
 * 改变数量的控件 调用
 * setMinCount
 * setMaxCount
 * setCurrentCount
 * 设置监听
 */
public class CountChangeViewNew extends LinearLayout {
    @BindView(R.id.iv_count_increase)
    ImageView ivIncrease;
    @BindView(R.id.iv_count_reduce)
    ImageView ivtReduce;
    @BindView(R.id.tv_change_count)
    TextView tvChangeCount;

    /**
     * Both start at 1, so a fresh view begins at its minimum and the reduce button does nothing
     * until the count is raised.
     */
    private int currentCount = 1;
    private int minCount = 1;
    private int maxCount = Integer.MAX_VALUE;
    private View rootView;

    private CountChangeViewNewCallback callback;

    public CountChangeViewNew(Context context) {
        super(context);
        init(context);
    }

    public CountChangeViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountChangeViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated directly into this layout, so rootView is this view itself and the fields bind
        // from it.
        rootView = inflate(context, R.layout.boss_view_coung_change_view_new, this);
        ButterKnife.bind(this,rootView);
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @OnClick
    public void onClick(View view) {
        // Reduce is ignored when the count equals minCount, and increase when it equals maxCount.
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
                changeCount(false);
                break;
        }
    }

    public void setCurrentCount(int currentCount) {
        // The reduce icon turns active when the requested value exceeds minCount, checked before
        // clamping. At or below minCount the icon is left as it was.
        if (currentCount > minCount) {
            ivtReduce.setImageResource(R.mipmap.boss_brand_reduce_icon);
        }
        if (currentCount > maxCount) {
            currentCount = maxCount;
        }

        if (currentCount < minCount) {
            currentCount = minCount;
        }

        this.currentCount = currentCount;
        tvChangeCount.setText(String.valueOf(this.currentCount));

        if (currentCount >= minCount) {
            ivtReduce.setVisibility(VISIBLE);
            tvChangeCount.setVisibility(VISIBLE);
        } else {
            ivtReduce.setVisibility(GONE);
            tvChangeCount.setVisibility(GONE);
        }
    }

    private void changeCount(boolean isChange) {
        String countStr = tvChangeCount.getText().toString();

        // The count is read back from the text view, which setCurrentCount and this method keep
        // filled with a number.
        currentCount = Integer.parseInt(countStr);

        if (isChange) {
            currentCount++;
            // Any count above minCount after an increase shows the active reduce icon.
            if (currentCount >= (minCount + 1)) {
                ivtReduce.setImageResource(R.mipmap.boss_brand_reduce_icon);
            } else {
                ivtReduce.setImageResource(R.mipmap.minus_grey_icon);
            }
        } else {
            currentCount--;
            // Reaching the minimum greys the icon and fires onCountCleared, and onCountChanged
            // still fires afterwards. Example: min 1, count 2, reduce gives 1, the grey icon,
            // onCountCleared(), then onCountChanged(false, 1).
            if (currentCount <= minCount) {
                ivtReduce.setImageResource(R.mipmap.minus_grey_icon);

                if (callback != null) {
                    callback.onCountCleared();
                }
            } else {
                ivtReduce.setImageResource(R.mipmap.boss_brand_reduce_icon);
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

    public void setCountChangeCallBack(CountChangeViewNewCallback callback) {
        this.callback = callback;
    }

    public interface CountChangeViewNewCallback {
        /**
         * 增加减少callback
         */
        void onCountChanged(boolean isIncrease, int count);

        /**
         * 数量减到最小值的callback
         */
        void onCountCleared();
    }

}
