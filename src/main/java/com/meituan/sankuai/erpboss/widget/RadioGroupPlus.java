package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Radio group whose one-checked rule also covers RadioButtons nested inside child layouts. It
 * tracks a single checked id.
 */
public class RadioGroupPlus extends LinearLayout {

    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    private CompoundButton.OnCheckedChangeListener internalCheckedListener;
    // when true, internalCheckedListener discards events
    private boolean suppressCheckCallback = false;
    // the callback to call on checked state change
    private GroupCheckedListener onCheckedChangeListener;
    // the callback to call on hierarchy change
    private RadioGroupPlus.HierarchyChangeRelay hierarchyListener;

    public RadioGroupPlus(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    /**
     * Orientation here comes from XML, and LinearLayout's own default is horizontal.
     */
    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // Runs in the constructor so children added later, including inflated ones, get wired.
        internalCheckedListener = new RadioGroupPlus.CheckedChangeRelay();
        hierarchyListener = new RadioGroupPlus.HierarchyChangeRelay();
        // Installed through super, because the override below only stores the caller's listener as
        // a delegate.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.delegate = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != View.NO_ID) {
            // Suppressed so the button's relay does not handle this change. setCheckedId then
            // notifies the listener once.
            suppressCheckCallback = true;
            setButtonChecked(checkedId, true);
            suppressCheckCallback = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Only direct RadioButton children are checked here. Nested buttons that are already
        // checked do not set checkedId.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                suppressCheckCallback = true;
                // Runs before super.addView, so the new button is not yet findable and only the
                // previous one is unchecked. When two checked buttons are added, the later one
                // wins.
                if (checkedId != View.NO_ID) {
                    setButtonChecked(checkedId, false);
                }
                suppressCheckCallback = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    // records the checked id and notifies the listener
    private void setCheckedId(final int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged2(this, checkedId);
        }
    }

    private void setButtonChecked(int buttonId, boolean checked) {
        // Searches the whole subtree. With duplicate ids, the first match found is used. Missing
        // views or views that are not RadioButtons are ignored.
        View button = findViewById(buttonId);
        if (button != null && (button instanceof RadioButton)) {
            ((RadioButton) button).setChecked(checked);
        }
    }

    /**
     * <p>Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * @return the unique id of the selected radio button in this group
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * <p>Register a callback to be invoked when the checked radio button
     * changes in this group.</p>
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(RadioGroupPlus.GroupCheckedListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public RadioGroupPlus.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioGroupPlus.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LinearLayout.LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new RadioGroupPlus.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reported as a standard RadioGroup to accessibility services.
        return RadioGroup.class.getName();
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.</p>
     */
    public interface GroupCheckedListener {

        /**
         * <p>Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is {@code -1}.</p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onCheckedChanged2(RadioGroupPlus group, int checkedId);
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class use the value read from the XML file.</p>
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

            // Missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
            // required.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * <p>A pass-through listener acts upon the events and dispatches them
     * to another listener. This allows the group to set its own internal
     * hierarchy change listener without preventing the user to setup his.</p>
     */
    private class HierarchyChangeRelay implements ViewGroup.OnHierarchyChangeListener {

        private ViewGroup.OnHierarchyChangeListener delegate;

        public void prepareChild(View v) {
            if (v instanceof RadioButton) {
                // ensure every radio button has id
                if (v.getId() == View.NO_ID) {
                    // Ids are required because checkedId and setButtonChecked work by id.
                    v.setId(View.generateViewId());
                }

                // hijack its listener
                ((RadioButton) v).setOnCheckedChangeListener(internalCheckedListener);
            }

            if (!(v instanceof ViewGroup)) {
                return;
            }

            final ViewGroup vg = (ViewGroup) v;
            if (vg.getChildCount() == 0) {
                return;
            }

            // Only buttons already in the subtree are wired. Buttons added later to a nested
            // layout are not.
            for (int i = 0; i < vg.getChildCount(); i++) {
                prepareChild(vg.getChildAt(i));
            }
        }

        public void onChildViewAdded(View parent, View child) {
            prepareChild(child);
            if (parent == RadioGroupPlus.this && child instanceof RadioButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((RadioButton) child).setOnCheckedChangeListener(internalCheckedListener);
            }
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }

        }

        public void onChildViewRemoved(View parent, View child) {
            if (parent == RadioGroupPlus.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    // unchecks the previously checked button when another one gets checked
    private class CheckedChangeRelay implements CompoundButton.OnCheckedChangeListener {

        /**
         * Example: A is checked and the user taps B. B's event unchecks A with its callback
         * suppressed, then checkedId becomes B and the listener gets B.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (suppressCheckCallback) {
                return;
            }

            // Without this flag, A's uncheck event would re-enter and overwrite checkedId with A.
            suppressCheckCallback = true;
            if (checkedId != View.NO_ID) {
                setButtonChecked(checkedId, false);
            }
            suppressCheckCallback = false;

            int id = buttonView.getId();
            setCheckedId(id);
        }
    }
}
