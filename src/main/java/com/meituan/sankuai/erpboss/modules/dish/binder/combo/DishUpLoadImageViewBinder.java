/*
 * Renders the basic-info row of the dish or combo editor: an image upload area, a name field and a
 * category picker, all backed by one DishBasicInfo. isCombo swaps the labels and the picker
 * arguments. Each bind copies the item's remark, category and name into the views, and reattaches
 * click listeners and a name watcher that write edits back into that same DishBasicInfo. The image
 * URL travels through remark: upload stores the new URL there, delete resets it, and bind reads it
 * to decide whether to show the preview.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishBasicInfo;
import com.meituan.sankuai.erpboss.modules.dish.view.SelectSingleCategoryActivity;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import mt.protect.Installer;

import unnamed.ImageLoader;
import unnamed.ImageUploadHelper;

public class DishUpLoadImageViewBinder extends me.drakeet.multitype.ItemViewBinder {
    Context context;
    private  boolean isEditable;
    private boolean isCombo;
    /**
     * One ImageBean per binder, not per holder. Each bind overwrites its url from remark, and
     * upload replaces it. Delete sets it to null, after which the next bind creates a fresh one.
     */
    protected ImageBean imageBean;
    public String nameWarning;
    private final String tag = DishUpLoadImageViewBinder.class.getSimpleName();

    // Untyped entry points of the base binder, forwarding to the typed methods below
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((DishUpLoadImageVH) holder, (DishBasicInfo) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public DishUpLoadImageViewBinder(Context context, boolean isEditable, boolean isCombo) {
        this.context = context;
        this.isEditable = isEditable;
        this.isCombo = isCombo;
        nameWarning = (context.getString(R.string.dish_name_length_warning));
    }

    protected DishUpLoadImageVH createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.boss_dish_up_load_binder, parent, false);
        return new DishUpLoadImageVH(root);
    }

    protected void bindViewHolder(DishUpLoadImageVH dishUpLoadImageVH, DishBasicInfo dishBasicInfo) {
        // For combos only the labels and the name hint change. The controls and listeners are the
        // same as for a dish.
        if (isCombo) {
            dishUpLoadImageVH.tvDishName.setText(context.getString(R.string.set_add_name));
            dishUpLoadImageVH.tvDishCategory.setText(context.getString(R.string.set_add_category));
            dishUpLoadImageVH.evDishName.setHint(context.getString(R.string.set_add_name_hit));
            dishUpLoadImageVH.tvUpLoadImage.setText(context.getString(R.string.combo_upload_image_add));
        }
        if (imageBean == null) {
            imageBean = new ImageBean();
        }
        imageBean.url = dishBasicInfo.remark;
        // A preview is shown only when remark is non-empty and differs from the value
        // Installer.decodeString returns for an empty argument. That same value is what delete
        // writes back.
        if (!TextUtils.isEmpty(imageBean.url) && !imageBean.url.equals(Installer.decodeString(""))) {
            loadImage(imageBean, dishUpLoadImageVH);
        } else {
            // For dishes with no usable remark, remark is normalised to that same value. Combo
            // remarks are left as they were.
            if (!isCombo) {
                dishBasicInfo.remark = Installer.decodeString("");
            }
        }
        // Listeners are reattached on every bind, so they capture the current item and holder. A
        // null upload result changes nothing. Otherwise the returned bean replaces imageBean, its
        // url goes into remark, and the preview is loaded.
        dishUpLoadImageVH.tvUpLoadImage.setOnClickListener(view ->
        {
            ImageUploadHelper.uploadImage(context, buildImageParams(), bean -> {
                if (bean != null) {
                    imageBean = bean;
                    dishBasicInfo.remark = bean.url;
                    loadImage(imageBean, dishUpLoadImageVH);
                }
            });
        });
        // Delete returns the row to its empty state: preview hidden, upload prompt shown, image
        // cleared, and remark reset to the value bind treats as no image.
        dishUpLoadImageVH.vIconDelete.setOnClickListener(view -> {
            dishUpLoadImageVH.llIconContainer.setVisibility(View.GONE);
            dishUpLoadImageVH.rlUpLoadImage.setVisibility(View.VISIBLE);
            dishUpLoadImageVH.ivUpLoad.setImageDrawable(null);
            imageBean = null;
            dishBasicInfo.remark = Installer.decodeString("");
        });
        dishUpLoadImageVH.rlDishCategory.setOnClickListener(view -> {
            openCategoryPicker(dishBasicInfo.sortOrder);
        });
        dishUpLoadImageVH.evDishCategory.setText(dishBasicInfo.category);
        // The old watcher is detached before setText, so text for this item is not written into
        // the previous DishBasicInfo of this recycled holder. The new watcher is attached only
        // once the name is in place.
        dishUpLoadImageVH.evDishName.setEditTextTextWatcherStatus(null);
        dishUpLoadImageVH.evDishName.setText(dishBasicInfo.dishName);
        dishUpLoadImageVH.evDishName.setEditTextTextWatcherStatus(new DishNameWatcher(dishBasicInfo, dishUpLoadImageVH.evDishName));
    }

    private void openCategoryPicker(int sortOrder) {

        // Combos pass 2 and "combo", dishes pass 1 and "dish". sortOrder passes through unchanged,
        // so a combo with sortOrder 5 calls lunch(context, 2, 5, "combo").
        SelectSingleCategoryActivity.lunch(context, isCombo ? 2 : 1, sortOrder, isCombo ? "combo" : "dish");
    }

    private ImageParams buildImageParams() {
        // Allows one picked image, cropped to 800 by 800, with a compression value of 100.
        return ImageParamsBuilder.create()
                .maxNum(1)
                .needClip(true)
                .clipHeight(800)
                .clipWidth(800)
                .compression(100)
                .build();
    }

    /**
     * Swaps the upload prompt for the preview container, then loads the URL from getThumbDishUrl
     * into ivUpLoad.
     */
    protected void loadImage(ImageBean imageBean, DishUpLoadImageVH dishUpLoadImageVH) {
        dishUpLoadImageVH.rlUpLoadImage.setVisibility(View.GONE);
        dishUpLoadImageVH.llIconContainer.setVisibility(View.VISIBLE);
        ImageLoader.from(dishUpLoadImageVH.ivUpLoad.getContext(), dishUpLoadImageVH.ivUpLoad)
                .loadUrl(imageBean.getThumbDishUrl());

    }


    static class DishUpLoadImageVH extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_up_load_image)
        View rlUpLoadImage;
        @BindView(R.id.tv_up_load_image)
        TextView tvUpLoadImage;
        @BindView(R.id.ll_icon_container)
        View llIconContainer;
        @BindView(R.id.iv_up_load)
        ImageView ivUpLoad;
        @BindView(R.id.v_icon_delete)
        View vIconDelete;
        @BindView(R.id.tv_dish_name)
        TextView tvDishName;
        @BindView(R.id.ev_dish_name)
        InputCheckEditText evDishName;
        @BindView(R.id.rl_dish_category)
        View rlDishCategory;
        @BindView(R.id.tv_dish_category)
        TextView tvDishCategory;
        @BindView(R.id.ev_dish_category)
        TextView evDishCategory;


        public DishUpLoadImageVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The delete icon gets the base elevation dimension plus one pixel, so it draws above
            // the image, which sits at the base elevation.
            ViewCompat.setElevation(vIconDelete, ivUpLoad.getContext().getResources().getDimension(R.dimen.elevation) + 1);
            ViewCompat.setElevation(ivUpLoad, ivUpLoad.getContext().getResources().getDimension(R.dimen.elevation));
        }
    }

    class DishNameWatcher implements InputCheckEditText.TextWatcherCallback {
        private DishBasicInfo dish;
        private EditText editText;

        public DishNameWatcher(DishBasicInfo dish, EditText editText) {
            this.dish = dish;
            this.editText = editText;
        }

        @Override
        public void inputIng(CharSequence s, int start, int before, int count) {
            // Copies the whole current text into dishName on each change, not just the changed
            // range. The id check passes for the name field this watcher is attached to in
            // bindViewHolder.
            if (editText.getId() == R.id.ev_dish_name) {
                dish.dishName = editText.getText().toString();
            }
        }

        @Override
        public void completeInput(Editable editable) {

        }

        @Override
        public void startInput(CharSequence s, int start, int before, int count) {

        }
    }


}
