/*
 * Presenter behind the feedback screen, which submits a feedback form with optional images and
 * lets the user pick an image for it. commitFeedback uploads the images through ImageUploader,
 * folds the upload results into a FeedbackBean from buildFeedbackBean and posts it with
 * apiService. The work runs on the IO scheduler and results come back on the main thread.
 * apiService is set by BossInjector in the constructor, so it is in place before any commit can
 * run, and the commit's callbacks check isViewAvailable before touching the view.
 */
package com.meituan.sankuai.erpboss.modules.setting.feedback;

import android.net.Uri;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.network.upload.ImageUploader;
import com.meituan.sankuai.erpboss.network.upload.UploadResponseImgBean;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ImagePickHelper;
import unnamed.MainThreadScheduler2;
import unnamed.MapFunction;
import unnamed.IoScheduler2;

public class FeedbackPresenter extends FeedbackContract.FeedbackPresenter {
    String TAG = "FeedbackPresenter";

    /**
     * Package-private so FeedbackPresenter_MembersInjector can assign it; it stays null until the
     * injection in the constructor has run.
     */
    ApiService apiService;

    private FeedbackContract.FeedbackView view;

    public FeedbackPresenter(FeedbackContract.FeedbackView mView) {
        BossInjector.INSTANCE.inject(this);
        this.view = mView;
    }

    @Override
    public void start() {
    }

    @Override
    public boolean isViewAvailable() {
        // Guards the asynchronous results, because the view may be detached or no longer alive by
        // the time a network response arrives.
        return view != null && view.isAlive();
    }

    @Override
    void commitFeedback(final int type, final String content, final String contactPhone, final List<Uri> images) {
        view.setUIStateToLoading();

        rx.Observable<List<UploadResponseImgBean>> imagesObservable = ImageUploader.INSTANCE.upload(images);
        rx.Observable<ApiResponse> commitSuccessObservable = null;

        // With no upload observable from the uploader, the form is posted straight away with no
        // files.
        if (imagesObservable == null){
            commitSuccessObservable = apiService.commitFeedback(buildFeedbackBean(null, contactPhone, type, content));
        } else {
            commitSuccessObservable = imagesObservable.flatMap(new MapFunction<List<UploadResponseImgBean>, rx.Observable<ApiResponse>>() {
                @Override
                public rx.Observable<ApiResponse> call(List<UploadResponseImgBean> imgBeans) {
                    return commitWithImages(imgBeans);
                }

                public rx.Observable<ApiResponse> commitWithImages(List<UploadResponseImgBean> imgBeans){
                    // An empty upload result is turned into null, so the bean's files list stays
                    // unset rather than becoming an empty list.
                    FeedbackBean bean = buildFeedbackBean(imgBeans == null || imgBeans.size() <= 0 ? null : imgBeans, contactPhone, type, content);
                    return apiService.commitFeedback(bean);
                }
            });
        }

        commitSuccessObservable
                .subscribeOn(IoScheduler2.io())
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe((response) -> {
                    if (response.isSuccess()) {
                        if (isViewAvailable()) {
                            view.commitComplete(true);
                        }
                    } else {
                        if (isViewAvailable()) {
                            // A response that arrives but is not successful goes to ErrorHandler
                            // with the view's context; commitComplete is not called on this path.
                            ErrorHandler.handleError(view.getmContext(), response);
                        }
                    }
        }, e -> {
                    // An error thrown anywhere in the chain, during the upload or the post, is
                    // reported as a failed commit.
                    if(isViewAvailable()){
                        view.commitComplete(false);
                    }
                });
    }

    @Override
    void openImagePicker() {
        // Collects the URIs of the picked images; a null result or an empty selection leaves the
        // view untouched.
        ImagePickHelper.pickImage(view.getmContext(), buildImageParams(), result -> {
            if (result != null){
                List<Uri> images = new ArrayList<>();
                if(!CollectionUtils.isEmpty(result.getSelectImageList())){
                    for (ImageItem item : result.getSelectImageList()){
                        images.add(item.getUri());
                    }
                }
                if(!CollectionUtils.isEmpty(images)){
                    view.showSelectedImage(images);
                }
            }
        });
    }

    private FeedbackBean buildFeedbackBean(List<UploadResponseImgBean> uploadedImgs, String contactPhone, int type, String content){
        FeedbackBean feedbackBean = new FeedbackBean();
        feedbackBean.contactPhone = contactPhone;
        feedbackBean.type = type;
        feedbackBean.content = content;
        // Status and each file's type are always set to 1; for two uploaded images, files gets two
        // entries holding their original links in upload order.
        feedbackBean.status = 1;
        if(uploadedImgs != null){
            feedbackBean.files = new ArrayList<>();
            for(UploadResponseImgBean imgBean : uploadedImgs){
                FeedbackBean.FileBean fileBean = new FeedbackBean.FileBean();
                fileBean.type = 1;
                fileBean.url = imgBean.getOriginalLink();
                feedbackBean.files.add(fileBean);
            }
        }
        return feedbackBean;
    }
    private ImageParams buildImageParams(){
        // Limits picked images to 1280 by 720 with compression 75 and a scale size of 200 * 1024 =
        // 204800, and asks for a single image without clipping.
        ImageParams imageParams = ImageParamsBuilder
                .create()
                .maxWidth(1280)
                .maxHeight(720)
                .compression(75)
                .scaleImageSize(200 * 1024)
                .maxNum(1)
                .needClip(false)
                .build();
        return imageParams;
    }
}
