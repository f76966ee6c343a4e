/*
 * Renders the add-image tile in a multitype list of ScreenPlaceholder items. onCreateViewHolder
 * inflates the tile layout, and onBindViewHolder hands off to bindAddImage. That method reads the
 * drag flag of the owning DraggableAdapter: outside drag mode the tile is shown and a tap posts a
 * ScreenTypeEvent on the default EventBus, and in drag mode the tile is hidden.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.adapter.DraggableAdapter;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ScreenPlaceholder;

import me.drakeet.multitype.ItemViewBinder;

public class AddImageItemBinder extends ItemViewBinder<ScreenPlaceholder,AddImageItemBinder.AddImageViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull AddImageItemBinder.AddImageViewHolder holder, @NonNull ScreenPlaceholder item) {
        this.bindAddImage(holder,item);
    }

    @Override
    protected AddImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return this.inflateViewHolder(inflater,parent);
    }

    protected AddImageViewHolder inflateViewHolder(@NonNull LayoutInflater inflater,@NonNull ViewGroup parent){
        View rootView = inflater.inflate(R.layout.boss_item_multiscreen_addimg,parent,false);
        return new AddImageViewHolder(rootView);
    }

    protected void bindAddImage(@NonNull AddImageItemBinder.AddImageViewHolder holder, @NonNull ScreenPlaceholder item){
        // getAdapter is cast straight to DraggableAdapter, so this binder may only be registered
        // with that adapter; a null adapter is handled the same as drag mode being off.
        DraggableAdapter adapter = (DraggableAdapter) getAdapter();
        if (adapter == null || !adapter.dragEnabled.get()) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ScreenTypeEvent(2));
                }
            });
        } else {
            // The placeholder stays in the adapter's items and only its view is hidden, so the
            // positions of the other items do not shift.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    static class AddImageViewHolder extends RecyclerView.ViewHolder {

        public AddImageViewHolder(View rootView) {
            super(rootView);
        }
    }
}
