/*
 * Binds a ScreenConfig to a preview card that shows a banner image, a logo image, a bill image and
 * a title. Full binds go through bindBanner, which sets all four views. Partial binds come through
 * the payload overload, where the first payload entry is an Integer code that picks one view to
 * refresh. A caller can therefore update a single image with notifyItemChanged(position, code)
 * without reloading the others. Missing images fall back to local resources, and remote images
 * load through ImageLoader with a placeholder.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ScreenConfig;
import com.meituan.sankuai.erpboss.utils.ImageResources;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BannerItemBinder extends ItemViewBinder<ScreenConfig, BannerItemBinder.BannerViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull BannerViewHolder holder, @NonNull ScreenConfig item) {
        this.bindBanner(holder, item);
    }

    @Override
    protected void onBindViewHolder(@NonNull BannerViewHolder holder, @NonNull ScreenConfig item, @NonNull List payloads) {
        this.bindBannerPayload(holder, item, payloads);
    }

    @Override
    protected BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return this.inflateViewHolder(inflater, parent);
    }

    protected BannerViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.boss_item_multiscreen_banner, parent, false);
        return new BannerViewHolder(rootView);
    }

    /**
     * The banner check only tests for a missing image object, while the logo check below also
     * treats an empty URL as missing.
     */
    protected void bindBanner(@NonNull BannerViewHolder holder, @NonNull ScreenConfig item) {
        if (item.getFirstImage() == null) {
            holder.bannerImage.setImageResource(ImageResources.getPreviewImageResource());
        } else {
            ImageLoader.from(holder.bannerImage.getContext(), holder.bannerImage)
                    .loadUrlWithPlaceholder(item.getFirstImage().getUrl(), R.drawable.nativephoto_album_pic_place_holder);
        }

        // The logo falls back to the default logo mipmap when the second image is absent or its
        // URL is empty.
        if (item.getSecondImage() == null || TextUtils.isEmpty(item.getSecondImage().getUrl())) {
            holder.logoImage.setImageResource(R.mipmap.boss_multi_screen_default_logo);
        } else {
            ImageLoader.from(holder.logoImage.getContext(), holder.logoImage)
                    .loadUrlWithPlaceholder(item.getSecondImage().getUrl(), R.drawable.nativephoto_album_pic_place_holder);
        }

        // The bill picture follows isEnabled: the variant with a QR code when true, and the one
        // without when false.
        holder.billImage.setImageResource(item.isEnabled() ? R.mipmap.order_bill_with_qrcode : R.mipmap.order_bill_without_qrcode);
        holder.poiNameText.setText(item.getTitle());
    }

    /**
     * Null or empty payloads mean a full rebind, which is what RecyclerView passes for a plain
     * notifyItemChanged without a payload.
     */
    protected void bindBannerPayload(@NonNull BannerViewHolder holder, @NonNull ScreenConfig item, @NonNull List<Object> payloads) {
        if (payloads == null || payloads.size() < 1) {
            this.bindBanner(holder, item);
            return;
        }
        // Only the first payload is read, and it is unboxed as an Integer. Code 0 refreshes the
        // banner, 1 the logo and 2 the bill image; any other value rebinds everything, so a code
        // of 5 runs bindBanner.
        int what = (Integer) payloads.get(0);
        if (what == 0) {
            if (item.getFirstImage() == null) {
                holder.bannerImage.setImageResource(ImageResources.getPreviewImageResource());
            } else {
                ImageLoader.from(holder.bannerImage.getContext(), holder.bannerImage)
                        .loadUrlWithPlaceholder(item.getFirstImage().getUrl(), R.drawable.nativephoto_album_pic_place_holder);
            }
        } else if (what == 1) {
            // This applies the same fallback rule as bindBanner with the branches swapped: load
            // the URL when present, otherwise use the default logo.
            if (item.getSecondImage() != null && !TextUtils.isEmpty(item.getSecondImage().getUrl())) {
                ImageLoader.from(holder.logoImage.getContext(), holder.logoImage)
                        .loadUrlWithPlaceholder(item.getSecondImage().getUrl(), R.drawable.nativephoto_album_pic_place_holder);
            } else {
                holder.logoImage.setImageResource(R.mipmap.boss_multi_screen_default_logo);
            }
        } else if (what == 2) {
                holder.billImage.setImageResource(item.isEnabled() ? R.mipmap.order_bill_with_qrcode : R.mipmap.order_bill_without_qrcode);
        } else {
            this.bindBanner(holder, item);
        }
    }

    /**
     * Looks up the four child views once per inflated card, so each bind reuses them instead of
     * calling findViewById again.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerImage, logoImage, billImage;
        TextView poiNameText;

        public BannerViewHolder(View rootView) {
            super(rootView);
            bannerImage = rootView.findViewById(R.id.banner_snapshot);
            logoImage = rootView.findViewById(R.id.logo_snapshot);
            poiNameText = rootView.findViewById(R.id.poi_name_snapshot);
            billImage = rootView.findViewById(R.id.bill_snapshot);
        }
    }
}
