/*
 * Binds screen items to list rows that each hold a switch. Items with type 1 or sortOrder 1 toggle
 * freely: the item's selected flag flips and a DoubleScreenEvent announces the change. Other items
 * keep the switch off and open a prompt whose confirm button runs the item's code as a schema URL.
 * Dismissing a prompt reports how long it was open, timed from startTime, which is set when a
 * prompt opens.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.paymanager.OpenAccountDialog;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ScreenItem;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import java.util.HashMap;

public class QrCodeItemBinder extends me.drakeet.multitype.ItemViewBinder<ScreenItem, QrCodeItemBinder.QrCodeViewHolder> {

    /**
     * Holds the time the last prompt opened, shared by all rows; the dismiss listener reads it, so
     * only the most recent start is counted.
     */
    private long startTime;
    /**
     * Reused general dialog, created with the first context that needs it and kept for later
     * prompts.
     */
    private NormalDialog dialog;

    @Override
    protected QrCodeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_item_multiscreen_qrcode, parent, false);
        return new QrCodeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(final QrCodeViewHolder holder, final ScreenItem item) {
        if (item == null) {
            return;
        }

        // Reflects the stored flag; because the click mutates the item itself, a later rebind
        // shows the toggled state.
        holder.switchButton.setOpened(item.selected);
        holder.switchButton.setOnClickListener(view -> {
            // Example: type 1 with sortOrder 2 toggles; type 0 with sortOrder 3 opens the
            // open-account prompt instead.
            if (item.type == 1 || item.sortOrder == 1) {
                // Sets the view from the old value before flipping it, so afterwards the switch
                // and item.selected agree.
                holder.switchButton.setOpened(!item.selected);
                item.selected = !item.selected;
                EventBus.getInstance().post(new DoubleScreenEvent(2));
                StatsTracker.trackEvent("c_vxm7hu21", item.selected ? "b_vli2r78d" : "b_t23d5aro");
            } else {
                // Forces the switch back off, since these items are not turned on from here.
                holder.switchButton.setOpened(false);
                showUpdateDialog(holder.switchButton.getContext(), item.sortOrder, item.label, item.code);
            }
        });

    }

    private void showUpdateDialog(Context context, int sortOrder, String label, final String schemaUrl) {
        final DialogInterface.OnDismissListener dismissListener = dialogInterface -> {
            HashMap<String, Object> valMap = new HashMap<>();
            // Integer division truncates: a prompt open for 2.9 seconds reports 2.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            valMap.put("duration", duration);
            StatsTracker.trackPageWithMap("c_z66upzgl", valMap);
        };

        final NormalDialog.ButtonClickListener button2Listener = () -> {
            StatsTracker.trackEvent("c_z66upzgl", "b_t0oit74x");
            SchemaManager.INSTANCE.executeSchemaByUrl(context, schemaUrl);
        };

        final NormalDialog.ButtonClickListener button1Listener = () -> StatsTracker.trackEvent("c_z66upzgl", "b_apahybef");

        // sortOrder 2 or 3 uses the open-account dialog, shown only when the context is a
        // FragmentActivity that is neither finishing nor destroyed; otherwise no dialog appears.
        if (sortOrder == 2 || sortOrder == 3) {
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    OpenAccountDialog.showWithSubTitle(activity, context.getResources().getString(R.string.str_open_account_subtitle),
                            new OpenAccountDialog.OpenAccountDialogListener() {
                                @Override
                                public void onConfirm() {
                                    button2Listener.onClick2();
                                }

                                @Override
                                public void onCancel2() {
                                    button1Listener.onClick2();
                                }

                                @Override
                                public void onDismiss2(DialogInterface dialogInterface) {
                                    dismissListener.onDismiss(dialogInterface);
                                }
                            });
                }
            }
        } else {
            // Text and listeners are set on every call, so the reused dialog reflects the current
            // item rather than an earlier one.
            if (dialog == null) {
                dialog = NormalDialog.create(context);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.setContentText(label);
            dialog.setButton1Text(R.string.cancel).setButton2Text(R.string.go_to_update);
            dialog.setButton2Listener(button2Listener);
            dialog.setButton1Listener(button1Listener);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
        }

        // Set after showing, and also when the activity check showed nothing, so the next dismiss
        // measures from here.
        startTime = System.currentTimeMillis();
    }

    /**
     * Holds the row's switch, looked up by id once per view.
     */
    static class QrCodeViewHolder extends RecyclerView.ViewHolder {

        public SwitchButton switchButton;

        public QrCodeViewHolder(View itemView) {
            super(itemView);
            switchButton = (SwitchButton) itemView.findViewById(R.id.sbQrCode);

        }
    }
}
