/*
 * Shows the shop item with an optional logo and a name that can be edited in place. Tapping the
 * name swaps it for an edit field and raises the keyboard. The edit is committed by tapping the
 * row while editing, or by an outside caller invoking the edit-finish listener. A non-empty new
 * name updates the item, the label and the name-change listener; an empty one just restores the
 * label. The binder keeps only the most recently created holder, and finishing an edit and
 * renaming act on that holder alone.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageText;
import com.meituan.sankuai.erpboss.widget.MaxLengthTextWatcher;

public class ShopInfoItemBinder extends me.drakeet.multitype.ItemViewBinder<ImageText, ShopInfoItemBinder.ShopInfoViewHolder> {

    private PoiNameChangeListener poiNameListener;

    /**
     * Does nothing until a holder has been created, or while the edit field is hidden.
     */
    private EditFinishListener editFinishListener = new EditFinishListener() {

        @Override
        public void onEditFinish() {
            if (holder != null && holder.aliasEdit != null) {
                if (holder.aliasEdit.getVisibility() == View.VISIBLE) {
                    String name = holder.aliasEdit.getText().toString();
                    // Empty input keeps the previous name and just switches back to showing the
                    // label.
                    if (TextUtils.isEmpty(name)) {
                        holder.aliasEdit.setVisibility(View.GONE);
                        holder.aliasEdit.clearFocus();
                        holder.nameText.setVisibility(View.VISIBLE);
                    } else {
                        updatePoiName(name);
                    }
                    ((InputMethodManager) holder.aliasEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(holder.aliasEdit.getWindowToken(), 0);
                }
            }
        }
    };

    /**
     * Assigned in onCreateViewHolder; each new holder replaces the previous one.
     */
    private ShopInfoViewHolder holder;

    /**
     * One watcher instance, shared by every bind.
     */
    private TextWatcher textWatcher = new MaxLengthTextWatcher();

    @Override
    protected ShopInfoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_item_multiscreen_shopinfo, parent, false);
        holder = new ShopInfoViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(final ShopInfoViewHolder holder, final ImageText item) {
        holder.setItem(item);
        // The logo is hidden when the image is null or its URL is null or empty; otherwise it is
        // loaded from that URL.
        if (item.getImage() == null || TextUtils.isEmpty(item.getImage().getUrl())) {
            holder.logoView.setVisibility(View.GONE);
        } else {
            holder.logoView.setVisibility(View.VISIBLE);
            ImageLoader.from(holder.logoView.getContext(), holder.logoView)
                    .loadUrl(item.getImage().getUrl());
        }
        holder.nameText.setText(item.getText());
        // Attaches the shared length watcher to the edit field.
        holder.aliasEdit.addTextChangedListener(textWatcher);
    }


    public void setPoiNameListener(PoiNameChangeListener listener) {
        this.poiNameListener = listener;
    }

    public EditFinishListener getEditFinishListener() {
        return editFinishListener;
    }

    /**
     * Requires that holder and holder.item are set, which happens only after a view has been
     * created and bound.
     */
    private void updatePoiName(String name) {
        holder.aliasEdit.setVisibility(View.GONE);
        holder.aliasEdit.setText("");
        holder.aliasEdit.clearFocus();
        // Example: with item text "Cafe", typing "Cafe" only closes the editor; typing "Cafe 2"
        // updates the item and the label and notifies the listener.
        if (!TextUtils.equals(name, holder.item.getText())) {
            holder.item.setText(name);
            holder.nameText.setText(name);

            if (poiNameListener != null) {
                poiNameListener.onPoiNameChanged(name);
            }
        }
        // The label comes back whether or not the name changed.
        holder.nameText.setVisibility(View.VISIBLE);
    }

    class ShopInfoViewHolder extends RecyclerView.ViewHolder {
        EditText aliasEdit;
        TextView nameText;
        ImageView logoView;
        ImageText item;

        public ShopInfoViewHolder(View itemView) {
            super(itemView);
            aliasEdit = (EditText) itemView.findViewById(R.id.poi_name_alias_et);
            nameText = (TextView) itemView.findViewById(R.id.poi_name_alias_tv);
            logoView = (ImageView) itemView.findViewById(R.id.poi_logo);

            // A row tap commits an open edit; otherwise it posts a ScreenTypeEvent with type 1.
            RxView.clicks(itemView).subscribe(v -> {
                if (aliasEdit.getVisibility() == View.VISIBLE) {
                    editFinishListener.onEditFinish();
                } else {
                    EventBus.getInstance().post(new ScreenTypeEvent(1));
                }
            });

            // Starts editing with the label's current text, moves the cursor to the end and asks
            // for the soft keyboard.
            RxView.clicks(nameText).subscribe(v -> {
                nameText.setVisibility(View.GONE);
                aliasEdit.setVisibility(View.VISIBLE);
                aliasEdit.setText(nameText.getText());
                aliasEdit.requestFocus();
                aliasEdit.setSelection(aliasEdit.length());
                ((InputMethodManager) aliasEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(aliasEdit, 0);
            });
        }

        public void setItem(ImageText item) {
            this.item = item;
        }
    }

    /**
     * Receives the new name only when it differs from the item's previous text.
     */
    public interface PoiNameChangeListener {
        void onPoiNameChanged(String poiName);
    }

    /**
     * Exposed through getEditFinishListener so callers outside the list can commit an open edit.
     */
    public interface EditFinishListener {
        void onEditFinish();
    }
}
