/*
 * Reuses ImportRecordDishActivity's import screen and changes three hooks: its own layout
 * resource, ImportRecordDishPresenterV2 as the presenter, and DishHomeListActivityV2 with
 * TYPE_FROM_RECORD as the dish home it opens.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.content.Context;
import android.content.Intent;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record.ImportRecordDishActivity;

import unnamed.ImportRecordContract;
import unnamed.ImportRecordDishPresenterV2;

/**
 * The import screen of the new record flow: the same list of a recipe's or kind's dishes, laid out
 * for the new dish home, which it opens after an import.
 */
public class ImportRecordDishActivityV2 extends ImportRecordDishActivity {

    /**
     * Puts the key and type under the KEY_KEY and TYPE_KEY extra names inherited from
     * ImportRecordDishActivity.
     */
    public static void launch(Context context, String key, int type) {
        Intent intent = new Intent(context, ImportRecordDishActivityV2.class);
        intent.putExtra(KEY_KEY, key);
        intent.putExtra(TYPE_KEY, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.boss_activity_import_record_dish_v2;
    }

    @Override
    protected ImportRecordContract.Presenter createPresenter() {
        return new ImportRecordDishPresenterV2(this);
    }

    @Override
    protected void openDishHome() {
        DishHomeListActivityV2.launch(this, DishHomeListActivityV2.TYPE_FROM_RECORD);
    }
}
