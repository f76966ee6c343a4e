/*
 * Abstract base for titled form rows. Its constructor inflates the layout chosen by the subclass
 * into itself, finds the title, required-marker and question-mark views, and applies the required,
 * question-mark and title attributes. Subclasses find their own content views after super returns
 * and call notifyChange to report edits to a single OnChangeListener. The question-mark icon
 * forwards clicks to whatever listener is set at click time.
 */
package com.meituan.erp.staffsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.staffsdk.R;

public abstract class StaffBaseWidget extends FrameLayout {

    private TextView titleTv;
    private TextView requiredTv;
    private ImageView questionMarkIv;

    /**
     * Single listener slot; setting a new one replaces the old.
     */
    private OnChangeListener onChangeListener;
    private CharSequence titleText;
    private boolean required;
    private boolean hasQuestionMark;
    private LinearLayout contentContainer;

    private OnClickListener questionMarkClickListener;

    public StaffBaseWidget(@NonNull Context context) {
        this(context, null);
    }

    public StaffBaseWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must contain the title, required and question-mark ids, because all three are
     * used without null checks. The content container may be absent, in which case it stays null.
     */
    public StaffBaseWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getInflateLayout is called here, before the subclass constructor body runs, so
        // implementations must not depend on subclass fields.
        inflate(context, getInflateLayout(), this);
        contentContainer = findViewById(R.id.content_container_ll);
        titleTv = findViewById(R.id.staff_widget_title_tv);
        requiredTv = findViewById(R.id.staff_widget_required_tv);
        questionMarkIv = findViewById(R.id.staff_widget_question_mark_iv);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StaffBaseWidget);
        required = typedArray.getBoolean(R.styleable.StaffBaseWidget_staff_required, false); // 是否必填
        hasQuestionMark = typedArray.getBoolean(R.styleable.StaffBaseWidget_staff_doubt, false); // 是否显示？
        titleText = typedArray.getText(R.styleable.StaffBaseWidget_staff_title); // 标题
        typedArray.recycle();
        titleTv.setText(titleText);
        requiredTv.setVisibility(required ? VISIBLE : GONE);
        questionMarkIv.setVisibility(hasQuestionMark ? VISIBLE : GONE);
        // The listener is installed once and reads the field on each click.
        // setQuestionMarkClickListener therefore works at any time, and null turns clicks into
        // no-ops.
        questionMarkIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionMarkClickListener != null) {
                    questionMarkClickListener.onClick(v);
                }
            }
        });
    }

    protected abstract int getInflateLayout();

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getRequiredTv() {
        return requiredTv;
    }

    public ImageView getQuestionMarkIv() {
        return questionMarkIv;
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    public LinearLayout getContentContainerll() {
        return contentContainer;
    }

    public void setTitleText(CharSequence text) {
        this.titleText = text;
        titleTv.setText(this.titleText);
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Only a changed value touches the view; setRequired follows the same pattern.
     */
    public void setHasQuestionMark(boolean hasQuestionMark) {
        if (this.hasQuestionMark != hasQuestionMark) {
            this.hasQuestionMark = hasQuestionMark;
            this.questionMarkIv.setVisibility(this.hasQuestionMark ? VISIBLE : GONE);
        }
    }

    public void setRequired(boolean required) {
        if (this.required != required) {
            this.required = required;
            this.requiredTv.setVisibility(this.required ? VISIBLE : GONE);
        }
    }

    public void setQuestionMarkClickListener(OnClickListener questionMarkClickListener) {
        this.questionMarkClickListener = questionMarkClickListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Subclasses call this after their content changes; it does nothing when no listener is set.
     */
    protected void notifyChange() {
        if (onChangeListener != null) {
            onChangeListener.onChange();
        }
    }

    public interface OnChangeListener {
        void onChange();
    }
}
