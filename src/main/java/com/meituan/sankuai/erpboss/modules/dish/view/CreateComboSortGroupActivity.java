/*
 * Shows a list of combo groups through a CommonSortFragment and returns the fragment's list to the
 * caller. launch puts the list under "data" and the title under "title", then starts this screen
 * for a result. onCreate reads both back and places the fragment in flContainer. saveOnClick reads
 * the list back and returns it under the same "data" key with RESULT_OK.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

public class CreateComboSortGroupActivity extends BaseStateActivity {

    @BindView(R.id.flContainer)
    FrameLayout flContainer;

    private CommonSortFragment<ComboGroupTO> sortFragment;

    public static void launch(Activity activity, String title, ArrayList<ComboGroupTO> groupTOList) {
        // An empty list opens nothing, so no result comes back for this request.
        if (CollectionUtils.isEmpty(groupTOList)) {
            return;
        }
        final Intent intent = new Intent(activity, CreateComboSortGroupActivity.class);
        intent.putParcelableArrayListExtra("data", groupTOList);
        intent.putExtra("title", title);
        // CreateOrEditComboActivity matches request code 17 and passes the returned groups to
        // loadComboGroups(true, ...).
        activity.startActivityForResult(intent, 17);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_classification_sort, true);
        configStateView(getDecorView(), flContainer);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        initToolbar(title);
        ArrayList<ComboGroupTO> data = intent.getParcelableArrayListExtra("data");
        sortFragment = CommonSortFragment.newInstance();
        sortFragment.setItems(data);
        // commitAllowingStateLoss avoids an exception when the state is already saved, at the cost
        // of possibly losing the transaction on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, sortFragment).commitAllowingStateLoss();
    }

    protected void initToolbar(String title) {
        setToolbarTitle(title);
    }


    public void saveOnClick(View view) {
        List<ComboGroupTO> comboGroupTOList = sortFragment.getItems();
        // Only an ArrayList can be put in the intent, so this cast requires getItems to return an
        // ArrayList instance.
        ArrayList<ComboGroupTO> sortedData = (ArrayList<ComboGroupTO>) comboGroupTOList;
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", sortedData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
