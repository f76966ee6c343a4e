/*
 * Titled row that shows a selected role and validates it. The constructor keeps the XML text as a
 * default label. setRoleName shows the name or falls back to that default, setRoleId stores the id
 * and notifies change, and validate applies a RoleRequireRule only when the row is required.
 */
package com.meituan.erp.staffsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.erp.staffsdk.R;

public class StaffRank extends StaffBaseWidget {

    private TextView textView;
    private int roleId;
    private String roleName;
    private RoleRequireRule requireRule;
    /**
     * Default label taken from the staff_rank_text attribute; null when the attribute is unset.
     */
    private String defaultText;

    public StaffRank(@NonNull Context context) {
        this(context, null);
    }

    public StaffRank(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StaffRank(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StaffRank);
        CharSequence text = typedArray.getText(R.styleable.StaffRank_staff_rank_text);
        typedArray.recycle();
        defaultText = text != null ? text.toString() : null;
        textView = findViewById(R.id.staff_text_tv);
        if (!TextUtils.isEmpty(text)) {
            textView.append(text);
        }
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.staff_widget_text_and_arrow;
    }


    public void setContentText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public String getContentText() {
        return textView != null ? textView.getText().toString() : "";
    }

    public TextView getTextView() {
        return textView;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * An empty or null name restores the default label. Unlike setRoleId, this does not call
     * notifyChange.
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
        if (textView != null) {
            if (!TextUtils.isEmpty(this.roleName)) {
                textView.setText(this.roleName);
            } else {
                textView.setText(defaultText);
            }
        }
    }

    public int getRoleId() {
        return roleId;
    }

    /**
     * roleId stays 0 until this is called.
     */
    public void setRoleId(int roleId) {
        this.roleId = roleId;
        notifyChange();
    }


    /**
     * Returns true when the row is not required or no rule is set. A rule alone therefore has no
     * effect until setRequired(true) is called or the required attribute is set.
     */
    public boolean validate() {
        if (!isRequired() || requireRule == null) {
            return true;
        }
        return requireRule.check(roleName, roleId);
    }

    public void setRequireRule(RoleRequireRule requireRule) {
        this.requireRule = requireRule;
    }

    public interface RoleRequireRule {
        boolean check(String roleName, int roleId);
    }
}
