/*
 * Draws a title, content text and up to two text buttons from a layout, filled in from a Builder's
 * values, and routes button taps to an optional listener. The texts and listener are copied in
 * onViewCreated, so setBuilder must run before the view is created. Any blank text hides its view.
 * show adds the fragment with commitAllowingStateLoss after setting DialogFragment's private
 * show-state flags by reflection. Subclasses can reach the buttons through the getters once the
 * view exists.
 */
package com.meituan.epassport.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.R;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
@Deprecated
public class SimpleDialogFragment extends DialogFragment {
    private TextView mLeftBtn;
    private TextView mRightBtn;
    /**
     * When null, all four views keep their layout defaults and no listener is set.
     */
    private Builder mBuilder;
    private TextView mContent;
    private TextView mTitle;
    /**
     * Copied from the builder in onViewCreated; the click handlers read it at tap time, so with no
     * listener a tap does nothing.
     */
    private OnDialogBtnClickListener listener;

    public void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    public TextView getLeftBtn() {
        return mLeftBtn;
    }

    public TextView getRightBtn() {
        return mRightBtn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the dialog gets its content, which happens
        // after onCreateView returns this view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.biz_dialog_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTitle = (TextView) view.findViewById(R.id.title);
        mContent = (TextView) view.findViewById(R.id.content);
        mLeftBtn = (TextView) view.findViewById(R.id.left_btn);
        mRightBtn = (TextView) view.findViewById(R.id.right_btn);

        // The buttons take the theme's accent color, or black if the theme does not define it.
        TypedArray typedArray = getContext().obtainStyledAttributes(new int[] {android.support.v7.appcompat.R.attr.colorAccent});
        int textColor = typedArray.getColor(0, Color.BLACK);
        mLeftBtn.setTextColor(textColor);
        mRightBtn.setTextColor(textColor);
        typedArray.recycle();

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftBtnClick(v, SimpleDialogFragment.this);
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightBtnClick(v, SimpleDialogFragment.this);
                }
            }
        });
        if (mBuilder != null) {
            mTitle.setText(mBuilder.mTitle);
            mContent.setText(mBuilder.mContent);
            mLeftBtn.setText(mBuilder.mLeftBtnText);
            mRightBtn.setText(mBuilder.mRightBtnText);
            listener = mBuilder.listener;
            // TextUtils.isEmpty treats null and "" alike, so a Builder on which setTitle was never
            // called hides the title.
            mTitle.setVisibility(TextUtils.isEmpty(mBuilder.mTitle) ? View.GONE : View.VISIBLE);
            mContent.setVisibility(TextUtils.isEmpty(mBuilder.mContent) ? View.GONE : View.VISIBLE);
            mLeftBtn.setVisibility(TextUtils.isEmpty(mBuilder.mLeftBtnText) ? View.GONE : View.VISIBLE);
            mRightBtn.setVisibility(TextUtils.isEmpty(mBuilder.mRightBtnText) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flags are set first to the values the library's own show assigns, because this
        // override does not call it, so a later dismiss behaves as it would for a dialog shown the
        // usual way.
        setField();
        // Allowing state loss lets show work after the activity has saved its state, at the cost
        // of the dialog not being restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    private void setField() {
        try {
            // If either field is missing, the exception is only printed and show still adds the
            // fragment.
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);

            Field field1 = DialogFragment.class.getDeclaredField("mShownByMe");
            field1.setAccessible(true);
            field1.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * The setters return this for chaining. The fragment keeps a reference to the builder, not a
     * copy, so changes made before its view is created still take effect.
     */
    public static class Builder {
        public String mLeftBtnText;
        public String mRightBtnText;
        public String mTitle;
        public String mContent;
        private OnDialogBtnClickListener listener;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setLeftBtnText(String leftBtnText) {
            mLeftBtnText = leftBtnText;
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            mRightBtnText = rightBtnText;
            return this;
        }

        public Builder setOnBtnClickListener(OnDialogBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public SimpleDialogFragment build() {
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.setBuilder(this);
            return dialog;
        }
    }

    /**
     * Each callback receives the tapped view and the dialog; nothing dismisses the dialog unless
     * the listener does.
     */
    public interface OnDialogBtnClickListener {
        void onLeftBtnClick(View leftBtn, DialogFragment dialog);
        void onRightBtnClick(View rightBtn, DialogFragment dialog);
    }
}
