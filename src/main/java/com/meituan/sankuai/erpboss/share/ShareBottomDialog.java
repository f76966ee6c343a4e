/*
 * A bottom sheet that lists share channels in a four-column grid and passes the user's pick, a
 * close tap or a cancel to a ShareController.ShareDialogListener. The constructor stores the share
 * type and channel mode, inflates the layout and then runs view binding, layout, adapter and
 * listener setup in that order, so the channel list is fixed at construction. The listener is
 * supplied later through setListener and may be null, in which case every event is dropped.
 */
package com.meituan.sankuai.erpboss.share;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;

import java.util.List;

public class ShareBottomDialog extends BottomSheetDialog {
    private View closeView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    private List<ShareChannels.ShareOption> items;
    private ShareController.ShareDialogListener listener;
    private int shareType;
    private boolean allChannels;

    public ShareBottomDialog(Context context, int shareType) {
        this(context, shareType, false);
    }

    /**
     * The fields are assigned before setContentView and initialize because setupLayout reads
     * shareType and allChannels to choose the items.
     */
    public ShareBottomDialog(Context context, int shareType, boolean allChannels) {
        super(context);
        this.shareType = shareType;
        this.allChannels = allChannels;
        setContentView(R.layout.dialog_share_bottom);
        initialize();
    }

    /**
     * The order matters: views must be bound before setupLayout uses closeView and recyclerView,
     * items must exist before the adapter is built, and the adapter must exist before its click
     * listener is set.
     */
    private void initialize() {
        bindViews();
        setupLayout();
        setupAdapter();
        setupListeners();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.share_recyclerview);
        closeView = (findViewById(R.id.share_colse));
    }

    private void setupLayout() {
        setCancelable(true);
        ViewCompat.setElevation(closeView, getContext().getResources().getDimension(R.dimen.elevation));

        // When allChannels is set, the default full list is used and shareType is ignored.
        items = allChannels ? ShareChannels.getDefaultShareOptions() : ShareChannels.getShareOptions(shareType);
        // With four columns, six options fill one full row and leave two items on a second row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupAdapter() {
        adapter = new BaseQuickAdapter<ShareChannels.ShareOption, BaseViewHolder>(R.layout.adapter_share_item, items) {
            @Override
            protected void convert(BaseViewHolder helper, ShareChannels.ShareOption item) {
                helper.setText(R.id.share_item_pltform_name, item.titleRes);
                helper.setImageResource(R.id.share_item_image, item.iconRes);
            }
        };
        adapter.bindToRecyclerView(recyclerView);
    }

    private void setupListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ShareChannels.ShareOption shareOption = (ShareChannels.ShareOption) adapter.getItem(position);
            if (shareOption != null && listener != null) {
                listener.onItemSelected(shareOption);
            }
        });
        // A close tap reports onClose and then dismisses. Dismissing does not fire the cancel
        // listener, so the tap is not reported a second time as onCancel.
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        });
        // Runs only when the sheet is cancelled, for example by the back key, and not on a plain
        // dismiss.
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setListener(ShareController.ShareDialogListener listener) {
        this.listener = listener;
    }
}
