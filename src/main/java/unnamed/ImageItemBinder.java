/*
 * Binds one ImageBean thumbnail in the image list and switches its behaviour on the owning
 * DraggableAdapter's drag flag. In drag mode a delete button is shown. After confirmation in a
 * NormalDialog, it removes the item from the adapter's list, notifies the RecyclerView and posts
 * EventBus events. Otherwise the delete button is hidden, and tapping the image passes the item to
 * the ImagePreviewListener given to the constructor. The thumbnail is loaded through ImageLoader
 * on every bind.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.DoubleScreenActivity;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.adapter.DraggableAdapter;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;

import me.drakeet.multitype.ItemViewBinder;

public class ImageItemBinder extends ItemViewBinder<ImageBean,ImageItemBinder.ImageViewHolder> {
    /**
     * Set by the constructor and may be null, in which case taps on the image do nothing.
     */
    ImagePreviewListener previewListener;
    @Override
    protected void onBindViewHolder(@NonNull ImageItemBinder.ImageViewHolder holder, @NonNull ImageBean item) {
        this.bindImage(holder,item);
    }

    @Override
    protected ImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return this.inflateViewHolder(inflater,parent);
    }

    /**
     * Callback through which this binder hands a tapped image to its owner for preview.
     */
    public interface ImagePreviewListener{
        void previewImage(com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean image);
    }

    public ImageItemBinder(ImagePreviewListener listener) {
        super();
        previewListener = listener;
    }

    protected ImageViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent){
        View rootView = inflater.inflate(R.layout.boss_item_multiscreen_img,parent,false);
        return new ImageViewHolder(rootView);
    }

    protected void bindImage(@NonNull ImageItemBinder.ImageViewHolder holder, @NonNull ImageBean item){
        DraggableAdapter adapter = (DraggableAdapter)getAdapter();
        if (adapter != null && adapter.dragEnabled.get()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     NormalDialog.create(v.getContext())
                             .setContent(R.string.delete_image_alert)
                             .setButton1Text(R.string.cancel)
                             .setButton2Text(R.string.np_delete)
                             .setButton2Listener(() -> {
                                 // The position is read before remove, so the notifications below
                                 // refer to the slot the item held.
                                 int index = getAdapter().getItems().indexOf(item);
                                 getAdapter().getItems().remove(item);
                                 // notifyItemRemoved reports the removal at that slot. The
                                 // following notifyItemChanged passes the new item count as a
                                 // payload to whatever item now sits at that index.
                                 getAdapter().notifyItemRemoved(index);
                                 getAdapter().notifyItemChanged(index, getAdapter().getItemCount());
                                 // Deleting the item at DoubleScreenActivity.sFixedPosition also
                                 // posts a DoubleScreenEvent.
                                 if (index == DoubleScreenActivity.sFixedPosition){
                                     EventBus.getDefault().post(new DoubleScreenEvent(0));
                                 }
                                 StatsTracker.trackEvent("","");
                                 // Posted after every confirmed deletion so that subscribers learn
                                 // the image list changed.
                                 EventBus.getDefault().post(new ImageListChangedEvent());
                             }).show();
                }
            });
            // Clearing the image click in drag mode keeps a recycled holder from retaining a
            // preview listener set in an earlier bind.
            holder.imageView.setOnClickListener(null);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(v ->{
                if (previewListener != null){
                    previewListener.previewImage(item);
                }
            });
        }
        ImageLoader.from(holder.imageView.getContext(),holder.imageView).loadUrl(item.getThumbnailUrl());
    }

    /**
     * Holds the thumbnail view and the delete button found in the item layout.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public View deleteButton;

        public ImageViewHolder(View rootView) {
            super(rootView);
            imageView = rootView.findViewById(R.id.ivImg);
            deleteButton = rootView.findViewById(R.id.ibDelete);
        }
    }
}
