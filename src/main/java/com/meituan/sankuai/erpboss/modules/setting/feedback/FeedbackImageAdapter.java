/*
 * Grid adapter over a list of image URIs that always adds one extra cell at the end for adding
 * images. Image cells load their URI and show a delete button, which posts a delete event carrying
 * that URI. The add cell posts an add event, and the listener on the event bus changes the list
 * and refreshes.
 */
package com.meituan.sankuai.erpboss.modules.setting.feedback;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.sankuai.erpboss.R;

import java.util.List;

import unnamed.EventBus;
import unnamed.ImageLoader;

public class FeedbackImageAdapter extends RecyclerView.Adapter {
    private final List<Uri> imageUris;

    public FeedbackImageAdapter(List<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    // the last position holds the "add image" button
    @Override
    public int getItemViewType(int position) {
        // Example: two URIs give a count of 3, so positions 0 and 1 are images and position 2 is
        // the add cell. With a null list, position 0 is the add cell.
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout, so a recycled holder may have shown either kind.
        // Binding therefore resets the visibility and scale type every time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_feedback_img, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindImageViewHolder(ImageViewHolder holder, int position) {
        final int viewType = getItemViewType(position);

        if (viewType == 0) {
            // The list is read only for type 0, which leaves out the extra last position that has
            // no entry.
            final Uri uri = imageUris.get(position);
            if (uri == null) {
                return;
            }
            holder.deleteButton.setVisibility(View.VISIBLE);
            String url = imageUris.get(position).toString();
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.from(holder.image.getContext(), holder.image).loadUrl(url);
            // Capturing the URI lets the receiver remove the matching entry even if positions
            // change before the click.
            holder.deleteButton.setOnClickListener(v -> EventBus.getInstance().post(new ImageEvent(2, uri)));
        }
        if (viewType == 1) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.image.setImageResource(R.mipmap.boss_brand_feedback_add_img_icon);
            holder.image.setOnClickListener(v -> EventBus.getInstance().post(new ImageEvent(0)));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (imageUris != null) {
            count = imageUris.size();
        }
        // Counts the trailing add cell.
        count++;
        return count;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivFeedbackImg);
            deleteButton = (ImageView) itemView.findViewById(R.id.ivDeleteImg);
        }
    }
}
