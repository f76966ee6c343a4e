/*
 * Shows an editable list of dishes, each row with a name field, a price field, a message line and
 * a delete button, and revalidates a dish as the user types. updateDishes supplies the list and,
 * on its first call, creates the DishValidator that every check goes through. Typed text is
 * written straight into the Dish objects of that list, and the resulting message is kept in
 * dish.error so a rebound row shows it again. Deletion is only reported through
 * OnItemDeleteListener; removeDish does the removal and then rechecks every remaining dish.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.Dish;
import com.meituan.sankuai.erpboss.modules.dish.helper.DishValidator;
import com.meituan.sankuai.erpboss.widget.MaxLengthTextWatcher;

import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;

public class DishMenuAdapter extends RecyclerView.Adapter {
    /**
     * Created by the first updateDishes call and kept afterwards; later calls only swap its dish
     * list.
     */
    private DishValidator dishHelper = null;
    private List<Dish> dishes;
    /**
     * normalColor is used for the two message strings treated as passing, errorColor for any other
     * message.
     */
    private int errorColor;
    private int normalColor;
    /**
     * Set by either text watcher on a user edit; binding never sets it, and nothing here resets
     * it.
     */
    private boolean edited = false;

    public boolean isEdited() {
        return edited;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDishViewHolder((DishMenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDishViewHolder(parent, viewType);
    }

    /**
     * storeDishes reaches the validator only on the first call. The list is kept by reference, so
     * edits and removals here change the caller's list.
     */
    public void updateDishes(List<Dish> data, List<Dish> storeDishes) {
        this.dishes = data;
        if (dishHelper == null) {
            dishHelper = new DishValidator(data);
            dishHelper.setStoreDishes(storeDishes);
        } else {
            dishHelper.setDishes(data);
        }
        notifyDataSetChanged();
    }

    public DishMenuAdapter(Context context) {
        errorColor = context.getResources().getColor(R.color.boss_brand_text_color_5);
        normalColor = context.getResources().getColor(R.color.boss_brand_text_color_normal);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    private OnItemDeleteListener itemDeleteListener;

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }


    /**
     * Returns null rather than throwing: with 3 dishes, position 3 or -1 gives null.
     */
    public Dish getDish(int position) {
        if (dishes != null && position >= 0 && position < dishes.size()) {
            return dishes.get(position);
        }
        return null;
    }

    public void removeDish(int pos) {
        if (dishes != null && pos > -1 && pos < dishes.size()) {
            dishes.remove(pos);
            // The validator holds this same list, so each remaining dish is checked against the
            // list as it stands after the removal.
            refreshErrors();
            notifyDataSetChanged();
        }
    }

    // 删除后刷新错误
    private void refreshErrors() {
        if (CollectionUtils.isEmpty(dishes)) {
            return;
        }
        Iterator iterator = dishes.iterator();
        while (iterator.hasNext()) {
            Dish dish = (Dish) iterator.next();
            dish.error = dishHelper.validateDish(dish, "");
        }
    }

    public DishMenuViewHolder createDishViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dish_menu, parent, false);
        return new DishMenuViewHolder(view);
    }

    public void bindDishViewHolder(DishMenuViewHolder viewHolder, int position) {
        Dish dish = dishes.get(position);
        // With the tag false, the watchers ignore the change that setText causes, so binding
        // neither marks the adapter edited nor revalidates. Setting it true afterwards re-arms
        // them.
        viewHolder.nameEdit.setTag(false);
        viewHolder.nameEdit.setText(dish.name);
        viewHolder.nameEdit.setTag(true);
        viewHolder.priceEdit.setTag(false);
        viewHolder.priceEdit.setText(dish.price);
        viewHolder.priceEdit.setTag(true);
        // The two strings drawn in normalColor are the same ones the row watchers accept as
        // passing results.
        viewHolder.errorText.setText(dish.error);
        if (!TextUtils.isEmpty(dish.error)) {
            viewHolder.errorText.setVisibility(View.VISIBLE);
            if (dish.error.equals("\u5df2\u4fee\u6539")
                    || dish.error.equals("\u5e97\u5185\u5df2\u7ecf\u6709\u76f8\u540c\u83dc\u540d\u4e86\uff0c\u4fdd\u5b58\u540e\u5c06\u81ea\u52a8\u5728\u83dc\u540d\u540e\u52a0\uff081\uff09")) {
                viewHolder.errorText.setTextColor(normalColor);
            } else {
                viewHolder.errorText.setTextColor(errorColor);
            }
        } else {
            viewHolder.errorText.setVisibility(View.GONE);
        }

        // The position is read at click time, so a row that has moved since binding reports its
        // current position.
        viewHolder.deleteButton.setOnClickListener(v -> {
            if (itemDeleteListener != null) {
                itemDeleteListener.onItemDelete(viewHolder.getAdapterPosition());
            }
        });
    }

    /**
     * The watchers are attached once per holder and act on whichever dish the holder is bound to
     * at the moment of the change.
     */
    class DishMenuViewHolder extends RecyclerView.ViewHolder {
        EditText nameEdit;
        EditText priceEdit;
        TextView errorText;
        ImageView deleteButton;

        public DishMenuViewHolder(View itemView) {
            super(itemView);
            nameEdit = (EditText) itemView.findViewById(R.id.dish_name);
            priceEdit = (EditText) itemView.findViewById(R.id.dish_price);
            errorText = (TextView) itemView.findViewById(R.id.error_info);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
            nameEdit.addTextChangedListener(new MaxLengthTextWatcher());
            // 绑定数据期间tag为false，此时忽略文本变化
            nameEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    boolean emit = (Boolean) nameEdit.getTag();
                    if (!emit)
                        return;
                    edited = true;
                    onNameChanged(s.toString());
                }
            });

            priceEdit.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    boolean emit = (Boolean) priceEdit.getTag();
                    if (!emit)
                        return;
                    edited = true;
                    onPriceChanged(s.toString());
                }
            });
        }

        /**
         * Stores the new name, then recomputes the message only when the name check differs from
         * the stored one. A passing name still fails the row if the current price text fails, and
         * the price message is shown instead. Example: dish.error is empty and both checks give
         * the first passing string, so errorMsg stays empty and the line is hidden.
         */
        private void onNameChanged(String s) {
            Dish dish = dishes.get(getAdapterPosition());
            Dish newDish = new Dish(s);
            String nameError = dishHelper.checkName(newDish, "\u5df2\u4fee\u6539");
            String errorMsg = "";
            boolean passValidate = false;

            dish.name = s;
            // When the check matches the stored message nothing is redrawn, though dish.name is
            // already updated.
            if (!nameError.equals(dish.error)) {
                if (nameError.equals("\u5df2\u4fee\u6539")
                        || nameError.equals("\u5e97\u5185\u5df2\u7ecf\u6709\u76f8\u540c\u83dc\u540d\u4e86\uff0c\u4fdd\u5b58\u540e\u5c06\u81ea\u52a8\u5728\u83dc\u540d\u540e\u52a0\uff081\uff09")) {
                    passValidate = true;
                }

                if (passValidate) {
                    String priceError = dishHelper.validatePrice(priceEdit.getText().toString(), "\u5df2\u4fee\u6539");
                    if (priceError.equals("\u5df2\u4fee\u6539")) {
                        passValidate = true;
                        // A plain pass clears the line only if no message was stored. Otherwise
                        // the pass string replaces the old message, drawn in normalColor.
                        if (nameError.equals("\u5df2\u4fee\u6539")
                                && TextUtils.isEmpty(dish.error)) {
                            errorMsg = "";
                        } else {
                            errorMsg = nameError;
                        }
                    } else {
                        passValidate = false;
                        errorMsg = priceError;
                    }
                } else {
                    errorMsg = nameError;
                }

                updateErrorInfo(dish, passValidate, errorMsg);

            }
        }

        /**
         * Mirrors onNameChanged for the price field. The dish's current name is checked only when
         * the price passes. A name that returns the second passing string still counts as passing.
         */
        private void onPriceChanged(String s) {
            Dish dish = dishes.get(getAdapterPosition());
            dish.price = s;
            String priceError = dishHelper.validatePrice(s, "\u5df2\u4fee\u6539");
            String errorMsg = "";
            boolean passValidate = false;

            if (!priceError.equals(dish.error)) {
                if (priceError.equals("\u5df2\u4fee\u6539")) {
                    passValidate = true;
                }

                if (passValidate) {
                    String nameError = dishHelper.checkName(dish, "\u5df2\u4fee\u6539");
                    if (nameError.equals("\u5df2\u4fee\u6539")) {
                        passValidate = true;
                        if (priceError.equals("\u5df2\u4fee\u6539")
                                && TextUtils.isEmpty(dish.error)) {
                            errorMsg = "";
                        } else {
                            errorMsg = nameError;
                        }
                    } else {
                        // Only the second passing string keeps the row passing; any other name
                        // message is shown in errorColor.
                        if (nameError.equals("\u5e97\u5185\u5df2\u7ecf\u6709\u76f8\u540c\u83dc\u540d\u4e86\uff0c\u4fdd\u5b58\u540e\u5c06\u81ea\u52a8\u5728\u83dc\u540d\u540e\u52a0\uff081\uff09")) {
                            passValidate = true;
                        } else {
                            passValidate = false;
                        }
                        errorMsg = nameError;
                    }
                } else {
                    errorMsg = priceError;
                }
                updateErrorInfo(dish, passValidate, errorMsg);
            }
        }

        /**
         * Keeps dish.error and the visible line in step, so later comparisons in either watcher
         * and the next bind see the same message. An empty message hides the line.
         */
        private void updateErrorInfo(Dish dish, boolean pass, String msg) {
            dish.error = msg;
            errorText.setText(msg);
            errorText.setTextColor(pass ? normalColor : errorColor);
            errorText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Supplies empty callbacks so each row watcher overrides only onTextChanged.
     */
    abstract class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    public int getItemCount() {
        // A list that has not yet been supplied shows as empty.
        return dishes == null ? 0 : dishes.size();
    }
}
