/*
 * Screen for sending feedback. The user picks a type from a radio group, enters text and a contact
 * phone, and attaches up to five images shown in a four-column grid. The grid adapter and this
 * activity share one URI list. The adapter posts image events on the event bus; the subscription
 * here then opens the picker or removes a URI, and refreshes the grid. The presenter sends picked
 * images back through showSelectedImage and the submit result through commitComplete.
 */
package com.meituan.sankuai.erpboss.modules.setting.feedback;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.utils.StringUtils2;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.FlowRadioGroup;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import unnamed.EventBus;

public class FeedbackActivity extends BaseStatisticsActivity<FeedbackContract.FeedbackPresenter> implements View.OnClickListener, FeedbackContract.FeedbackView {
    @BindView(R.id.rvFeedbackImgs)
    RecyclerView rvImgs;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.rg_feedbacktype)
    FlowRadioGroup rgFeedbacktype;
    @BindView(R.id.btnCommitFeedback)
    Button btnCommitFeedback;
    @BindView(R.id.etFeedbackPhone)
    EditText etFeedbackPhone;

    private FeedbackImageAdapter adapter;
    /**
     * This is the same list instance the adapter reads. Adding or removing here, followed by
     * notifyDataSetChanged, updates the grid.
     */
    private List<Uri> imgUrls;
    public static final int MAX_IMG_NUM = 5;
    private LoadingDialog loadingDialog;
    private List<Subscription> subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_feedback, true);
        // The event handler calls getPresenter, so the presenter must exist before any event
        // arrives.
        setPresenter(new FeedbackPresenter(this));
        initViews();
        registerListeners();
    }

    private void initViews() {
        initToolbar();
        // The cast requires the group's first child to be a RadioButton. Checking it makes it the
        // default feedback type.
        RadioButton firstRadioButton = (RadioButton) rgFeedbacktype.getChildAt(0);
        firstRadioButton.setChecked(true);
        btnCommitFeedback.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        imgUrls = new ArrayList<>();
        adapter = new FeedbackImageAdapter(imgUrls);
        rvImgs.setLayoutManager(layoutManager);
        rvImgs.setHasFixedSize(true);
        rvImgs.setNestedScrollingEnabled(false);
        rvImgs.setAdapter(adapter);
    }

    private void initToolbar() {
        setToolbarTitle(R.string.my_feed_back);
    }

    private void registerListeners() {
        // Each subscription is collected so that onDestroy can unsubscribe it. Observing on the
        // main thread lets the handler touch views.
        subscriptions = new ArrayList<>();
        Subscription subscription = EventBus.getInstance().toObservable(ImageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event) -> {
                    if (event.type == 0) {
                        //add button clicked
                        if (imgUrls != null && imgUrls.size() >= MAX_IMG_NUM) {
                            NormalDialog.create(this)
                                    .setContentText("\u6700\u591a\u53ea\u80fd\u9009\u62e95\u5f20\u56fe\u7247")
                                    .setButton2Text(R.string.confirm).show();
                        } else {
                            getPresenter().openImagePicker();
                        }
                    }
                    if (event.type == 2) {
                        //delete button clicked
                        imgUrls.remove(event.uri);
                        adapter.notifyDataSetChanged();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCommitFeedback) {
            int feedbackType = getFeedbackType();
            String comment = etComment.getText().toString();
            // The checks run in order: empty text first, then text made only of punctuation. Each
            // failure shows a toast and returns without submitting.
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showMessage("\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            if (!StringUtils2.isNotAllPunctuation(comment)) {
                ToastUtils.showMessage("\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u90fd\u662f\u6807\u70b9\u7b26\u53f7");
                return;
            }
            String contactPhone = etFeedbackPhone.getText().toString();
            getPresenter().commitFeedback(feedbackType, comment, contactPhone, imgUrls);
        }
    }

    @Override
    protected void setStateLoading() {
        // Created once and reused for later submissions; commitComplete dismisses it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    protected String getCid() {
        return "c_h8sash2t";
    }

    /**
     * Returns the 1-based index of the checked button. With the second button checked it returns
     * 2; with none checked it falls back to 1.
     */
    public int getFeedbackType() {
        for (int i = 0; i < rgFeedbacktype.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rgFeedbacktype.getChildAt(i);
            if (rb.isChecked()) {
                return i + 1;
            }
        }
        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event-bus subscription so events no longer reach this finished activity.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public void commitComplete(boolean hasSuccess) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // On success the activity closes. On failure it stays open with the entered content.
        if (hasSuccess) {
            ToastUtils.showMessage("\u53cd\u9988\u6210\u529f");
            finish();
        } else {
            ToastUtils.showMessage("\u63d0\u4ea4\u5931\u8d25");
        }
    }

    @Override
    public void showSelectedImage(List<Uri> urisList) {
        // Picked images are appended after the existing ones, and then the whole grid rebinds.
        imgUrls.addAll(urisList);
        adapter.notifyDataSetChanged();
    }
}
