/*
 * Screen that edits one item of a list passed in the intent. It reads the item at the given index
 * and, depending on the item's type, opens either the custom-entry fragment or the dish-binding
 * fragment, handing it both the list and the index. The fragment is added only on first creation;
 * after recreation, the fragment manager restores it.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryItemDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.fragment.MandatoryAddCustomFragment;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.fragment.MandatoryAddDishFragment;

import java.util.ArrayList;

import unnamed.Logger2;

public class MandatoryEditActivity extends BaseStatisticsActivity {

    public static final String INTENT_KEY_LIST = "intent_key_list";
    /**
     * Extra holding the index of the item to edit; -1 means the extra is absent.
     */
    public static final String INTENT_KEY_INDEX = "intent_key_data";
    public static final String INTENT_KEY_SHOW_QR_CODE = "key_show_qr_code";

    private ArrayList<MandatoryItemDto> mMandatoryItemDtoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_mandatory_edit, true);
        initToolbar();
        // Skipped on recreation, where adding again would stack a second fragment over the
        // restored one.
        if (savedInstanceState == null) {
            initViews();
        }
    }

    private void initToolbar() {
        setToolbarTitle("编辑开台必点项");
        showBackButton();
        setLeftClickListener(view -> onBackPressed());
    }

    private void initViews() {
        if (getIntent() == null) {
            return;
        }
        // Both the list extra and an index other than -1 are required; otherwise the screen stays
        // empty. The index must lie within the list, or get throws.
        if (getIntent().hasExtra(INTENT_KEY_LIST) && getIntent().getIntExtra(INTENT_KEY_INDEX, -1) != -1) {
            mMandatoryItemDtoList = (ArrayList<MandatoryItemDto>) getIntent().getSerializableExtra(INTENT_KEY_LIST);
            int index = getIntent().getIntExtra(INTENT_KEY_INDEX, -1);
            MandatoryItemDto mandatoryItemDto = mMandatoryItemDtoList.get(index);
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // The type string picks the fragment: "CUSTOMIZED" opens the custom fragment and
            // "BINDING_DISH" the dish fragment. Any other type leaves the screen without a
            // fragment.
            if (TextUtils.equals(mandatoryItemDto.getType(), "CUSTOMIZED")) {
                fragment = new MandatoryAddCustomFragment();
                bundle.putSerializable(INTENT_KEY_LIST, mMandatoryItemDtoList);
                // The index goes under "key_data", not under INTENT_KEY_INDEX.
                bundle.putInt("key_data", index);
                bundle.putBoolean(INTENT_KEY_SHOW_QR_CODE, getIntent().getBooleanExtra(INTENT_KEY_SHOW_QR_CODE, true));
            } else if (TextUtils.equals(mandatoryItemDto.getType(), "BINDING_DISH")) {
                fragment = new MandatoryAddDishFragment();
                bundle.putSerializable(INTENT_KEY_LIST, mMandatoryItemDtoList);
                bundle.putInt("key_data", index);
                bundle.putBoolean(INTENT_KEY_SHOW_QR_CODE, getIntent().getBooleanExtra(INTENT_KEY_SHOW_QR_CODE, true));
            } else {
                return;
            }
            fragment.setArguments(bundle);
            startFragment(fragment);
        }
    }


    /**
     * Adds rather than replaces the fragment, tagged by its class's simple name; a failure is
     * logged, not thrown.
     */
    private void startFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frame_main, fragment, fragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger2.e("MandatoryEdit", "add fragment fail:" + e);
        }
    }
}
