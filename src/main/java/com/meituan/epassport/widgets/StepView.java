/*
 * Horizontal step indicator. A LinearLayout fills itself with one equally wide tag view per step
 * from a StepAdapter and styles each tag by where it stands relative to the current step.
 * setAdapter registers an observer, so notifyDataSetChanged on the adapter rebuilds every tag.
 * setStepPosition only restyles the tags that exist. The colour of each tag's number follows a
 * ColorStateList keyed on the selected and activated flags that reflectPosition sets.
 */
package com.meituan.epassport.widgets;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.SelectorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * simple way to show steps
 */

public class StepView extends LinearLayout {

    /**
     * Created in setAdapter, which is the only route into populateFromStepAdapter, so removeAllTag
     * always finds a list.
     */
    private List<StepTag> mStepTags;

    private StepAdapter mAdapter;
    private LayoutInflater mInflater;

    /**
     * Zero-based index of the current step. A value at or past the step count marks every step
     * done; a negative value marks every step upcoming.
     */
    private int mCurrentPosition;

    private StepDataSetObserver dataSetObserver;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        setBackgroundColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
    }

    /**
     * May be called before setAdapter: reflectPosition then does nothing, and the stored position
     * is applied once the tags are built.
     */
    public void setStepPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        reflectPosition();
    }

    /**
     * Unregisters from the old adapter so its changes stop rebuilding this view; the same observer
     * object is reused. Passing null removes all tags.
     */
    public void setAdapter(StepAdapter adapter) {
        if (mAdapter != null && dataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.mAdapter = adapter;
        this.mStepTags = new ArrayList<>();

        if (mAdapter != null) {
            if (dataSetObserver == null) {
                dataSetObserver = new StepDataSetObserver();
            }
            // DataSetObservable throws if the same observer is registered twice, which is why the
            // old adapter is unregistered first, even when the same adapter is set again.
            mAdapter.registerDataSetObserver(dataSetObserver);
        }

        populateFromStepAdapter();
    }

    /**
     * 获取所有步骤标签
     */
    public List<StepTag> getStepTags() {
        return mStepTags;
    }

    private void populateFromStepAdapter() {
        removeAllTag();
        if (mAdapter != null) {
            int count = mAdapter.getCount();

            for (int i = 0; i < count; i++) {
                // The adapter's getView is called once per step; by default it inflates a new tag
                // without attaching it, and addView attaches it here.
                View view = mAdapter.getView(mInflater, this);
                StepTag tag = new StepTag(view);
                mStepTags.add(tag);
                // Zero width with weight 1 gives every step an equal share of the row.
                LayoutParams params = new LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.0f);
                params.gravity = Gravity.CENTER_VERTICAL;
                this.addView(view, params);
            }

            reflectPosition();
        }
    }

    private void removeAllTag() {
        mStepTags.clear();
        this.removeAllViews();
    }

    private void reflectPosition() {
        if (mStepTags != null && mStepTags.size() > 0 && mAdapter != null) {
            int count = mStepTags.size();
            for (int i = 0; i < count; i++) {
                StepTag tag = mStepTags.get(i);
                // Example with position 1 and three steps: tag 0 is done (selected and activated,
                // empty circle), tag 1 is current (selected only, shows "2"), tag 2 is upcoming
                // (neither, shows "3").
                if (i < mCurrentPosition) {
                    tag.root.setSelected(true);
                    tag.root.setActivated(true);
                    tag.mCircleText.setText("");
                } else if (i > mCurrentPosition) {
                    tag.root.setSelected(false);
                    tag.root.setActivated(false);
                    tag.mCircleText.setText(String.valueOf(i + 1));
                } else {
                    tag.root.setSelected(true);
                    tag.root.setActivated(false);
                    tag.mCircleText.setText(String.valueOf(i + 1));
                }

                // Titles are read again from the adapter on every restyle, with positions 0 to
                // count-1.
                tag.mTitleText.setText(mAdapter.getTitle(i));

                // The connector lines at the two ends are only ever hidden here. With the default
                // getView a rebuild inflates new views, so a tag that stops being last starts with
                // its lines visible again.
                if (i == 0) {
                    tag.mLeftLine.setVisibility(View.INVISIBLE);
                }

                if (i == count - 1) {
                    tag.mRightLine.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Runs when the adapter calls notifyDataSetChanged, and rebuilds every tag from the current
     * count and titles.
     */
    private class StepDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            populateFromStepAdapter();
        }

    }

    /**
     * 只有getCount和getTitle是业务相关
     */
    public static abstract class StepAdapter {

        private final DataSetObservable mDataSetObservable = new DataSetObservable();

        public void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }

        /**
         * Number of steps, which is also the number of tag views added.
         */
        public abstract int getCount();

        public abstract String getTitle(int position);

        /**
         * Can be overridden. Each returned view must have the center_part, title_text, left_line,
         * circle_text and right_line ids that StepTag looks up, and circle_text must be a
         * TextView.
         */
        public View getView(LayoutInflater mInflater, ViewGroup parent) {
            return mInflater.inflate(R.layout.biz_step_tag_item, parent, false);
        }
    }

    /**
     * Holds the sub-views of one step tag, looked up once when the tag is made so that restyling
     * needs no further lookups.
     */
    public static class StepTag {

        public View root;

        public LinearLayout mCenterPart;
        public TextView mTitleText;
        public View mLeftLine;
        public TextView mCircleText;
        public View mRightLine;

        public StepTag(View root) {
            this.root = root;
            mCenterPart = (LinearLayout) root.findViewById(R.id.center_part);
            mTitleText = (TextView) root.findViewById(R.id.title_text);
            mLeftLine = root.findViewById(R.id.left_line);
            mCircleText = (TextView) root.findViewById(R.id.circle_text);
            mRightLine = root.findViewById(R.id.right_line);

            // Argument order is normal, disableId, enableId. The plain step colour covers both the
            // upcoming and the done states, and the theme colour is used only for the selected but
            // not activated current step.
            mCircleText.setTextColor(SelectorUtil.newPwCircleTextSelector(ContextCompat.getColor(this.root.getContext(), R.color.biz_normal_step_bg), ContextCompat.getColor(this.root.getContext(), R.color.biz_normal_step_bg), ContextCompat.getColor(this.root.getContext(), BizThemeManager.THEME.getThemeColor())));
        }
    }
}
