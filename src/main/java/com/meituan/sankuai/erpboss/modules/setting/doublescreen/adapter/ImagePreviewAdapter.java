/*
 * Pages through a list of images and creates one zoomable photo view per page. Each page loads its
 * URL with a placeholder and sends taps to one shared listener. The pager callbacks add pages to
 * the container and remove them from it. Each page's view is also the key object that the pager
 * tracks.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.ImageLoader;

public class ImagePreviewAdapter extends PagerAdapter {

    private final List<ImageBean> images;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;

    public ImagePreviewAdapter(List<ImageBean> images) {
        this.images = images;
    }

    /**
     * The listener is applied only when a page is created, so set it before the pager builds its
     * pages. Pages that already exist keep the listener they were given.
     */
    public void setPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener photoTapListener) {
        this.photoTapListener = photoTapListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public View createItemView(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnPhotoTapListener(photoTapListener);

        String url = images.get(position).getUrl();
        ImageLoader.from(container.getContext().getApplicationContext(), photoView)
                .loadUrlWithPlaceholder(url, R.drawable.nativephoto_album_pic_place_holder);

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Reporting every page as gone makes the pager rebuild all pages after a data change, rather
     * than reuse them.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
