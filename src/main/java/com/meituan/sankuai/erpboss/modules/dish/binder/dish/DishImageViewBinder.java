/*
 * Shows the dish-picture row and lets the user pick, replace or delete a single picture through
 * ImageUploadHelper. Binding goes through createHolder and bindImage, which subclasses can
 * override, into the holder. The holder keeps the DishImageSection and either loads its imgUrl
 * into the image view or shows a warning. A tap starts an upload; the delete callback clears
 * imgUrl, the success callback stores the returned url, and both rebind so the views follow the
 * section.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishImageSection;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import mt.protect.Installer;

import unnamed.ImageLoader;
import unnamed.ImageUploadHelper;

public class DishImageViewBinder extends me.drakeet.multitype.ItemViewBinder<DishImageSection, DishImageViewBinder.DishImageViewHolder> {
    @NonNull
    @Override
    protected DishImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull DishImageViewHolder holder, @NonNull DishImageSection item) {
        bindImage(holder, item);
    }

    protected DishImageViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_dish_image, parent, false);
        return new DishImageViewHolder(view);
    }

    protected void bindImage(@NonNull DishImageViewHolder holder, @NonNull DishImageSection item) {
        holder.bindImage(item);
    }

    static class DishImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_dish_image)
        View rlDishImage;
        @BindView(R.id.tv_dish_image_warning)
        TextView tvDishImageWarning;
        @BindView(R.id.iv_dish_image_selected)
        ImageView ivDishImageSelected;
        DishImageSection image;
        String deleteText;

        DishImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            deleteText = itemView.getResources().getString(R.string.np_delete_image);
            rlDishImage.setOnClickListener(view -> {
                // Taps before the first bind do nothing.
                if (image == null) return;
                final ImageParams params = buildImageParams();
                // The delete label is offered only when the section already holds a valid picture;
                // otherwise an empty label is passed.
                ImageUploadHelper.uploadImageWithCancel(itemView.getContext(), params, isValidUrl(image.imgUrl) ? deleteText : "",
                    () -> {
                        // Resets the url to the same value isValidUrl rejects, so the rebind below
                        // shows the warning.
                        image.imgUrl = Installer.decodeString("");
                        bindImage(image);
                    }, bean -> {
                        // A null result, or a holder with no section, leaves the picture
                        // unchanged.
                        if (bean != null && image != null) {
                            StatsTracker.trackEvent("", "");
                            image.imgUrl = bean.url;
                            bindImage(image);
                        }
                    });
            });
        }

        private ImageParams buildImageParams() {
            // At most one picture, clipped to 800 by 800, with compression set to 100.
            return ImageParamsBuilder.create().maxNum(1).needClip(true).clipHeight(800).clipWidth(800).compression(100).build();
        }

        /**
         * The section is recorded before the null check, so passing null unlinks the holder but
         * leaves the views as they were.
         */
        private void bindImage(DishImageSection image) {
            this.image = image;
            if (image != null) {
                // Only a valid url hides the warning and loads the picture, with a default icon
                // passed to the loader.
                if (isValidUrl(image.imgUrl)) {
                    tvDishImageWarning.setVisibility(View.GONE);
                    ivDishImageSelected.setVisibility(View.VISIBLE);
                    ImageLoader.from(ivDishImageSelected.getContext(), ivDishImageSelected).loadUrlOnce(image.imgUrl, R.mipmap.boss_brand_menu_icon_default, true);
                } else {
                    tvDishImageWarning.setVisibility(View.VISIBLE);
                    ivDishImageSelected.setVisibility(View.GONE);
                    // Null, empty and rejected urls are all rewritten to the single value
                    // isValidUrl rejects, so the section ends with one consistent no-picture
                    // value.
                    image.imgUrl = Installer.decodeString("");
                }
            }
        }

        /**
         * A url is valid only when it is non-empty and differs from the value written on delete.
         */
        private boolean isValidUrl(String url) {
            return !TextUtils.isEmpty(url) && !url.equals(Installer.decodeString(""));
        }
    }
}
