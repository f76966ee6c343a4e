/*
 * Binds the header row of the image editing list, backed by a TimeHolder item, with a tip text, an
 * edit button and a cache-size line. Each bind reads the owning DraggableAdapter's drag flag to
 * choose the tip text. Tapping the button toggles that flag through setDragEnabled.
 * ImageItemBinder and AddImageItemBinder read the same flag to switch their own behaviour.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.utils.SizeConverter;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.adapter.DraggableAdapter;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.TimeHolder;

import me.drakeet.multitype.ItemViewBinder;

public class ImageEditorItemBinder extends ItemViewBinder<TimeHolder,ImageEditorItemBinder.ImageEditorViewHolder> {

    /**
     * Formatted once per binder instance from AppConfig2.getMaxCacheSize and used as the second
     * value in the size text.
     */
    final String sizeText = SizeConverter.BTrim.convert(AppConfig2.getMaxCacheSize());
    private DraggableAdapter adapter;

    @Override
    protected void onBindViewHolder(@NonNull ImageEditorItemBinder.ImageEditorViewHolder holder, @NonNull TimeHolder item) {
        this.bindEditor(holder,item);
    }

    @Override
    protected ImageEditorViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return this.inflateViewHolder(inflater, parent);
    }

    protected ImageEditorViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent){
        View rootView = inflater.inflate(R.layout.boss_item_multiscreen_img_editor,parent,false);
        return new ImageEditorViewHolder(rootView);
    }

    protected void bindEditor(@NonNull ImageEditorItemBinder.ImageEditorViewHolder holder, @NonNull TimeHolder item){
        // The adapter is kept in a field so the click lambda below can reach it when the button is
        // tapped.
        adapter =  (DraggableAdapter)getAdapter();
        if (adapter != null && adapter.dragEnabled.get()) {
            holder.editButton.setText("");
            holder.tipText.setText("\u957f\u6309\u8fdb\u884c\u62d6\u62fd\u6392\u5e8f");
        } else {
            holder.editButton.setText("");
            holder.tipText.setText("");
        }


        // The first value is the max cache size minus item.timeMillis, formatted by
        // SizeConverter.BTrim. For example, with a max of 100 and a timeMillis of 30, the text
        // shows 70 against 100 in the converter's units.
        String text = holder.totalSizeText.getContext().getString(R.string.total_image_size, SizeConverter.BTrim.convert(AppConfig2.getMaxCacheSize() - item.timeMillis), sizeText);
        holder.totalSizeText.setText(text);
        // Each tap flips the current drag flag; the listener is set again on every bind.
        holder.editButton.setOnClickListener(view -> {
            adapter.setDragEnabled(!adapter.dragEnabled.get());
        });
    }

    static class ImageEditorViewHolder extends RecyclerView.ViewHolder {
        TextView tipText, totalSizeText;
        Button editButton;

        ImageEditorViewHolder(View rootView) {
            super(rootView);
            tipText = rootView.findViewById(R.id.tvDes);
            totalSizeText = rootView.findViewById(R.id.total_image_size);
            editButton = rootView.findViewById(R.id.btnEdit);


        }
    }
}
