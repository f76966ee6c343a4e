/*
 * Username field whose drop-down suggestions are the names stored by BizPersistUtil. During setup,
 * the right-side drawable is shown only when that history is non-empty. Unless
 * cleanContentFirstTime is set, the first history entry is filled in. Before each drop-down the
 * list is loaded again, so names saved after setup also appear.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.PopWindowInputText;
import com.meituan.epassport.utils.BizPersistUtil;

import java.util.List;

public class UserNameInputText extends PopWindowInputText {

    public UserNameInputText(Context context) {
        super(context);
    }

    public UserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        List<String> historyList = BizPersistUtil.getHistoryList(getContext());
        // A null history counts as empty, so the drawable is hidden and no data source is
        // attached.
        boolean visible = historyList != null && !historyList.isEmpty();
        setRightCompoundDrawableVisibility(visible);
        super.init();

        if (visible) {
            attachDataSource(historyList);
        }
        if (!cleanContentFirstTime) {
            if (historyList != null && historyList.size() > 0) {
                setText(historyList.get(0));
            }
        }
    }

    @Override
    protected void preShowDropDown() {
        List<String> historyList = BizPersistUtil.getHistoryList(getContext());
        attachDataSource(historyList);
    }
}
