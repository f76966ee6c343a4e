/*
 * Pairs the feedback view with its presenter. The view receives picked images and the submit
 * result; the presenter opens the picker and submits.
 */
package com.meituan.sankuai.erpboss.modules.setting.feedback;

import android.net.Uri;

import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

/**
 * des: 通用的提交反馈功能
 */
public interface FeedbackContract {

    interface FeedbackView extends BaseView2<FeedbackPresenter> {

        /**
         * success is true when the submission went through.
         */
        void commitComplete(boolean success);

        void showSelectedImage(List<Uri> urisList);

    }

    abstract class FeedbackPresenter extends BasePresenter {

        abstract void openImagePicker();

        abstract void commitFeedback(int feedbackType, String comment, String contactPhone, List<Uri> urisList);
    }
}
