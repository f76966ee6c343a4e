/*
 * Shows a list of combo SKUs through a CommonSortFragment and returns the fragment's list to the
 * caller. launch puts the list under "data" and the title under "title", then starts this screen
 * for a result. onCreate reads both back and places the fragment in flContainer. saveOnClick reads
 * the fragment's list and returns it under the same "data" key with RESULT_OK.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

public class CreateComboSortDishActivity extends BaseStateActivity {

    @BindView(R.id.flContainer)
    FrameLayout flContainer;

    private CommonSortFragment<ComboSkuTO> sortFragment;

    public static void launch(Activity activity, String title, ArrayList<ComboSkuTO> skuTOList) {
        // An empty list opens nothing, so the caller gets no result for this request.
        if (CollectionUtils.isEmpty(skuTOList)) {
            return;
        }
        final Intent intent = new Intent(activity, CreateComboSortDishActivity.class);
        intent.putParcelableArrayListExtra("data", skuTOList);
        intent.putExtra("title", title);
        // CreateOrEditComboActivity matches request code 16 and passes the returned list to
        // loadComboSkus(true, ...).
        activity.startActivityForResult(intent, 16);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_classification_sort, true);
        configStateView(getDecorView(), flContainer);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        initToolbar(title);
        ArrayList<ComboSkuTO> data = intent.getParcelableArrayListExtra("data");
        sortFragment = CommonSortFragment.newInstance();
        sortFragment.setItems(data);
        // commitAllowingStateLoss does not throw when the activity state is already saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, sortFragment).commitAllowingStateLoss();
    }

    protected void initToolbar(String title) {
        setToolbarTitle(title);
    }

    public void saveOnClick(View view) {
        List<ComboSkuTO> comboSkuTOList = sortFragment.getItems();
        // putParcelableArrayListExtra takes only an ArrayList, so this cast requires getItems to
        // hand back an ArrayList instance.
        ArrayList<ComboSkuTO> sortedData = (ArrayList<ComboSkuTO>) comboSkuTOList;
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", sortedData);
        // The result reuses the "data" key, so the caller reads it the same way it was sent.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
