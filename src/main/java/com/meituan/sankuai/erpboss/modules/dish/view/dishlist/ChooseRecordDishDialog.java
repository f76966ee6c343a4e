/*
 * Shows a full-screen, bottom-animated dialog that offers ways to add a dish and routes each tap
 * to a listener callback or a schema path. The caller builds it with a launchFrom code and opens
 * it through showDialog, which records whether a combo is being added before showing. onCreate
 * picks one of two layouts by a shop feature flag and makes this dialog the click listener of each
 * option. When launchFrom is 1, showDialog also subscribes to DishPairEvent on the RxBus; that
 * subscription opens the dish list activity and closes the dialog, and it is disposed when the
 * dialog leaves the window.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.dish.event.DishPairEvent;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.meituan.sankuai.erpboss.utils.ShopCategoryHelper;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;

public class ChooseRecordDishDialog extends Dialog implements View.OnClickListener {

    private RecordActionListener listener;
    private Context context;
    /**
     * Set by showDialog on each opening; while it is true, the speech option is refused with a
     * toast.
     */
    private boolean isCombo = false;
    /**
     * Fixed at construction. A value of 1 enables the DishPairEvent subscription in showDialog,
     * and 2 makes every handled click close the dialog. It is also passed on in each schema bundle
     * and to onTakePhotoRecord.
     */
    private int launchFrom = -1;
    private Disposable subscription;

    public interface RecordActionListener {
        void onSpeechRecord();

        void onTakePhotoRecord(int launchFrom);
    }

    public ChooseRecordDishDialog(Context context, RecordActionListener listener, int launchFrom) {
        super(context, R.style.FullscreenDialog);
        this.listener = listener;
        this.context = context;
        this.launchFrom = launchFrom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (ShopCategoryHelper.isFeatureEnabled()) {
            setContentView(R.layout.boss_choose_record_dish_dialog_tea);
        } else {
            setContentView(R.layout.boss_choose_record_dish_dialog);
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.BottomOutDialog);

        bindClick(R.id.close);
        bindClick(R.id.speech_record);
        bindClick(R.id.photo_record);
        bindClick(R.id.rl_taocan);
        bindClick(R.id.rl_chenzhongcai);
        bindClick(R.id.rl_putongcai);

        // rl_tea exists only in the feature-flag layout, so it is bound only then; calling
        // bindClick on it with the other layout would reach a null view.
        if (ShopCategoryHelper.isFeatureEnabled()) {
            bindClick(R.id.rl_tea);
        }
    }

    public void showDialog(boolean isCombo) {
        this.isCombo = isCombo;
        this.show();
        if (launchFrom == 1) {
            Logger2.log(new Object[]{"launch from workbench,registerObserver."});
            registerObserver();
        }
    }

    private void registerObserver() {
        // Events are observed on the main thread because the handler starts an activity and
        // dismisses the dialog; the event's cateId and dishId pass straight to
        // DishHomeListActivityV2.launch.
        subscription = RxBus.getInstance().toObservable(DishPairEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(aVoid -> {
                    DishHomeListActivityV2.launch(context, launchFrom, aVoid.cateId,
                            aVoid.dishId);
                    this.dismiss();
                });
    }

    @Override
    public void onClick(View v) {
        // eventId stays null for options without a stats event (close, rl_tea, rl_chenzhongcai),
        // and the isEmpty check below skips them.
        String eventId = null;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.speech_record:
                if (isCombo) {
                    ToastUtils.showMessage(context.getString(R.string.str_comb_not_support_speech));
                    // This early return skips both tracking and dismissal, so the dialog stays
                    // open after the toast.
                    return;
                }
                if (null != listener) {
                    listener.onSpeechRecord();
                }
                eventId = "b_virti2wj";
                break;
            case R.id.photo_record:
                if (null != listener) {
                    listener.onTakePhotoRecord(launchFrom);
                }
                eventId = "b_q3p6pc1s";
                break;
            case R.id.rl_tea:
                bundle.putInt("launch_from", launchFrom);
                bundle.putBoolean("is_tea", true);
                SchemaManager.INSTANCE
                        .executeSchemaByPath(context, "/createOrEditSingleDish",
                                bundle);
                break;
            case R.id.rl_taocan:
                bundle.putInt("launch_from", launchFrom);
                SchemaManager.INSTANCE
                        .executeSchemaByPath(context, "/createOrEditCombo", bundle);
                eventId = "b_mnwqasn8";
                break;
            case R.id.rl_chenzhongcai:
                bundle.putInt("launch_from", launchFrom);
                bundle.putInt("single_dish_type", 2);
                SchemaManager.INSTANCE
                        .executeSchemaByPath(context, "/createOrEditSingleDish",
                                bundle);
                break;
            case R.id.rl_putongcai:
                bundle.putInt("launch_from", launchFrom);
                SchemaManager.INSTANCE
                        .executeSchemaByPath(context, "/createOrEditSingleDish",
                                bundle);
                eventId = "b_vmanyo7f";
                break;
        }

        if (!TextUtils.isEmpty(eventId)) {
            StatsTracker.trackEvent("c_ur8a1vt6", eventId);
        }
        // Close and speech always dismiss; other options dismiss only when launchFrom is 2.
        // Example: with launchFrom 1, tapping rl_putongcai opens the single-dish path and tracks
        // its event but leaves the dialog up, where a later DishPairEvent can close it.
        if (launchFrom == 2 || v.getId() == R.id.close || v.getId() == R.id.speech_record) {
            dismiss();
        }
    }

    private void bindClick(int id) {
        findViewById(id).setOnClickListener(this);
    }

    /**
     * Exceptions from the platform show are logged and swallowed, so showDialog never propagates
     * them.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Same handling as show, so the click handler and the DishPairEvent subscriber can
            // call dismiss without risk of it throwing.
            super.dismiss();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // subscription is set only when showDialog ran with launchFrom 1, hence the null check.
        if (subscription != null) {
            Logger2.log(new Object[]{"onDetachedFromWindow：launch from workbench, dispose observer"});
            subscription.dispose();
        }
    }

}
