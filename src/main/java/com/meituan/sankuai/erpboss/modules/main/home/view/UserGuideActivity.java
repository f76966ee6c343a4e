/*
 * Runs a tap-through, image-based onboarding guide. On create it fetches the user's current step
 * number from the server, maps it to a GuideStep with parseStep, and shows that step's image with
 * a touch hot area scaled from the step's fractional highlight bounds. Taps inside the hot area
 * show the next frame, open the step's task, or end the guide. A step's task completes by an RxBus
 * event of the step's class or, for steps 3 and 4, by an area or table broadcast; either sets
 * mTaskFinished and reports the finished step, and the server's reply picks the next step.
 * mTaskFinished is cleared in onStop and checked in onRestart to prompt a user who returns without
 * finishing.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.home.bean.HomeGuideState;
import com.meituan.sankuai.erpboss.modules.main.home.bean.UserGuideStep;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.HashMap;

import unnamed.Logger2;
import unnamed.PrinterGuideStep;
import unnamed.AddDishGuideStep;
import unnamed.BrandGuideStep;
import unnamed.GuideStep;
import unnamed.DishAddGuideStep;
import unnamed.EndGuideStep;
import unnamed.ComboGuideStep;
import unnamed.MainThreadScheduler;

public class UserGuideActivity extends BossBaseActivity implements View.OnTouchListener {
    private static final String TAG = "guide_tag";

    /**
     * The step now on screen; null until loadCurrentGuide succeeds, then replaced after each
     * successful updateCurrentStep.
     */
    private GuideStep mCurrentStep;

    /**
     * Cleared in onStop, so when onRestart runs it is true only if a completion event or broadcast
     * arrived while the activity was stopped.
     */
    private boolean mTaskFinished = false;

    /**
     * Measured view size, used to turn the step's fractional highlight bounds into pixels.
     */
    private int mViewHeight;
    private int mViewWidth;
    /**
     * Pixel rectangle in image-view coordinates; an ACTION_UP outside it does nothing.
     */
    private Rect mCheckArea;
    private ImageView mImageView;
    private ApiServiceNew mApi = ApiFactory.getNewApiServce();

    /**
     * Broadcast actions the receiver listens for; each is honoured only while the current step
     * type is 3 or 4 respectively.
     */
    private static final String BROAD_AREA_CREATE = "erpboss:addAreaSuccess";
    private static final String BROAD_TABLE_CREATE = "erpboss:addTableSuccess";
    /**
     * Wall-clock time in milliseconds, set in onCreate; uploadMGE reports the time elapsed since
     * then.
     */
    private long mStart;
    /**
     * True when the server's first reported step is 1; sent as "once" by uploadMGE.
     */
    private boolean mFromStart = true;
    /**
     * Read from the "type" extra with a default of 2; chooses which of two tracking events
     * uploadMGE sends.
     */
    private int mType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);

        getSupportActionBar().hide();
        mImageView = (ImageView) findViewById(R.id.image);
        // The listener returns true, so this view consumes every touch on it.
        mImageView.setOnTouchListener(this);
        // Starts the asynchronous fetch; the guide image and hot area appear only in its success
        // callback.
        loadCurrentGuide();
        registerH5Broadcast();
        mType = getIntent().getIntExtra("type", 2);
        mStart = System.currentTimeMillis();
    }

    /**
     * Measures the view and shows the first frame with its hot area, then walks the chain through
     * getNextStep and subscribes to the RxBus event class of each step, keeping the subscriptions
     * with addDisposable. Any subscribed event sets mTaskFinished, but only one whose class equals
     * the current step's class reports progress. Because the comparison is by class, a fresh
     * instance built later by parseStep still matches.
     */
    private void iniCurrentStep(final GuideStep firstStep) {
        initImageSize();

        mImageView.setImageResource(firstStep.getStepImage());
        calculateHotArea();
        // subscribe to the completion event of every step in the chain
        GuideStep step = firstStep;
        while (step != null) {
            if (step.getStepClass() != null) {
                addDisposable(RxBus.getInstance()
                        .toObservable(step.getStepClass())
                        .subscribe(result -> {
                            Logger2.log("observe: " + result);
                            mTaskFinished = true;
                            if (result.getClass() == mCurrentStep.getStepClass()) {
                                Logger2.log("observe current:" + result);
                                updateCurrentStep(mCurrentStep.getStepType());
                            }
                        }));
            }
            step = step.getNextStep();
        }

    }


    /**
     * Reacts only to an area broadcast during step type 3 or a table broadcast during step type 4;
     * any other pairing is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.log("onReceive: " + intent.getAction());
            String action = intent.getAction();
            if ((mCurrentStep.getStepType() == 3 && BROAD_AREA_CREATE.equals(action))
                    || (mCurrentStep.getStepType() == 4 && BROAD_TABLE_CREATE.equals(action))) {
                mTaskFinished = true;
                updateCurrentStep(mCurrentStep.getStepType());
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private void registerH5Broadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROAD_AREA_CREATE);
        intentFilter.addAction(BROAD_TABLE_CREATE);
        registerReceiver(mReceiver, intentFilter);
    }

    private void showErrorInfo() {
        // Retry reruns the whole fetch; exit finishes the activity.
        NormalDialog.create(this)
                .setContentText("获取开店引导失败，请重试！")
                .setButton2Text(com.meituan.sankuai.erpboss.R.string.retry)
                .setButton1Text(com.meituan.sankuai.erpboss.R.string.exit)
                .setButton2Listener(this::loadCurrentGuide)
                .setButton1Listener(this::finish)
                .show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The user came back without the task being done, so remind them which one is pending.
        if (!mTaskFinished) {
            showTipsDialog();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Resetting here means only a completion that arrives after leaving this screen counts
        // when it returns.
        mTaskFinished = false;
    }

    private void showTipsDialog() {
        // Nothing to remind about before the guide has loaded.
        if (mCurrentStep == null) {
            return;
        }
        String tip = null;
        switch (mCurrentStep.getStepType()) {
            case 1:
                tip = "请先添加分类";
                break;
            case 2:
                tip = "请先添加菜品";
                break;
            case 3:
                tip = "请先添加区域";
                break;
            case 4:
                tip = "请先添加桌台";
                break;
            // Step types without a task reminder show no dialog.
            default:
                return;
        }
        NormalDialog.create(this)
                .setContentText(tip)
                .setButton2Text(R.string.confirm)
                .show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Casting the float coordinates to int matches the integer Rect.
            if (mCheckArea != null && mCheckArea.contains((int) event.getX(), (int) event.getY())) {
                // getStepImage() advances the step's frame. 0 means run the step's action,
                // -1 means the guide is over, and any other value is the next image resource.
                int next = mCurrentStep.getStepImage();
                Logger2.log("onTouch: in hot area! next:" + next);
                // Computed after getStepImage(), so the area matches the frame now showing.
                calculateHotArea();
                if (next == 0) {
                    mCurrentStep.open(this);
                } else if (next == -1) {
                    HomeGuideState.setFlag4();
                    uploadMGE();
                    finish();
                } else {
                    mImageView.setImageResource(next);
                }
            }
        }

        return true;
    }

    private void initImageSize() {
        mViewWidth = mImageView.getMeasuredWidth();
        mViewHeight = mImageView.getMeasuredHeight();
        // Before the first layout pass the measured size is 0, so the view is measured here with a
        // large AT_MOST bound to get the size it wants.
        if (mViewWidth == 0 || mViewHeight == 0) {
            int width = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
            int height = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
            mImageView.measure(width, height);
            mViewWidth = mImageView.getMeasuredWidth();
            mViewHeight = mImageView.getMeasuredHeight();
        }

        Logger2.log("initImageSize: " + "width:" + mViewWidth + " height:" + mViewHeight);
    }

    /**
     * Highlight bounds are fractions of the view size; for example a start X of 0.25 in an
     * 800-pixel-wide view gives left = 200.
     */
    private void calculateHotArea() {
        mCheckArea = new Rect();
        mCheckArea.left = (int) (mCurrentStep.getHighlightStartX() * mViewWidth);
        mCheckArea.right = (int) (mCurrentStep.getHighlightEndX() * mViewWidth);
        mCheckArea.top = (int) (mCurrentStep.getHighlightStartY() * mViewHeight);
        mCheckArea.bottom = (int) (mCurrentStep.getHighlightEndY() * mViewHeight);
        Logger2.log("calculateHotArea: " + mCheckArea);
    }

    private void loadCurrentGuide() {
        showLoadingDialog();
        mApi.getUserGuideStep()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<UserGuideStep>>(this) {
                    @Override
                    public void succeed(ApiResponse<UserGuideStep> response) {
                        hideLoadingDialog();
                        UserGuideStep step = response.getData();
                        // Records whether the user is starting the guide from its first step.
                        mFromStart = step.step == 1;
                        mCurrentStep = parseStep(step.step);
                        // A step number that parseStep does not know ends the activity with a
                        // toast showing the number.
                        if (mCurrentStep == null) {
                            toast("获取当前任务异常(" + step.step + ")");
                            finish();
                            return;
                        }
                        // Called before iniCurrentStep so the step has its redirect URL before it
                        // can be opened.
                        setSkipUrl(step);
                        iniCurrentStep(mCurrentStep);
                        if (mCurrentStep.getTrackingId() != null) {
                            StatsTracker.trackPage(mCurrentStep.getTrackingId());
                        }
                    }

                    @Override
                    public void defaultError(boolean isSard, ApiResponse<UserGuideStep> errorResponse, Throwable ex) {
                        hideLoadingDialog();
                        showErrorInfo();
                    }
                });
    }


    /**
     * Reports finishStep to the server and moves to the step it returns. If the reply's number is
     * unknown, it falls back to the local chain's next step and does not apply the reply's
     * redirect URL. For example, finishing 3 with a reply of 4 gives a new BrandGuideStep with the
     * reply's URL. A failure offers a retry that resends the same finishStep.
     */
    private void updateCurrentStep(int finishStep) {
        showLoadingDialog();
        UserGuideStep updateStep = new UserGuideStep();
        updateStep.step = finishStep;
        mApi.uploadUserGuideStep(updateStep)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<UserGuideStep>>(this) {
                    @Override
                    public void succeed(ApiResponse<UserGuideStep> response) {
                        hideLoadingDialog();
                        UserGuideStep step = response.getData();
                        GuideStep next = parseStep(step.step);
                        if (next == null) {
                            mCurrentStep = mCurrentStep.getNextStep();
                        } else {
                            mCurrentStep = next;
                            setSkipUrl(step);
                        }
                        processNextStep(mCurrentStep);
                    }

                    @Override
                    public void defaultError(boolean isSard, ApiResponse<UserGuideStep> errorResponse, Throwable ex) {
                        hideLoadingDialog();
                        NormalDialog.create(UserGuideActivity.this)
                                .setContentText("更新开店引导失败，请重试！")
                                .setButton2Text(com.meituan.sankuai.erpboss.R.string.retry)
                                .setButton1Text(com.meituan.sankuai.erpboss.R.string.exit)
                                .setButton2Listener(() -> updateCurrentStep(finishStep))
                                .setButton1Listener(UserGuideActivity.this::finish)
                                .show();
                    }
                });
    }

    private void processNextStep(GuideStep nextStep) {
        // The reply may arrive after the user has left, when the view must not be touched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Running past the end of the local chain finishes the guide like the last frame does.
        if (nextStep == null) {
            HomeGuideState.setFlag4();
            finish();
            return;
        }
        // Reaching the printer step sets the same home flag as finishing, yet the guide continues.
        if (nextStep instanceof PrinterGuideStep) {
            HomeGuideState.setFlag4();
        }
        if (nextStep instanceof EndGuideStep) {
            // Posted to the view's queue so the dialog is shown after any pending UI work on this
            // view.
            mImageView.post(() -> GuideFinishDialog.showDialog(getSupportFragmentManager()));
        } else {
            // Uses mCurrentStep, which updateCurrentStep has just set to nextStep.
            mImageView.setImageResource(mCurrentStep.getStepImage());
            calculateHotArea();
        }

    }

    private void setSkipUrl(UserGuideStep step) {
        // Without a URL the step keeps whatever URL it had and only an error is logged.
        if (step.redirectUrls == null || step.redirectUrls.isEmpty()) {
            Logger2.logError("setSkipUrl: skip url is null!!!!");
            return;
        }
        // Only the first redirect URL is used.
        String url = step.redirectUrls.get(0);
        mCurrentStep.setUrl(url);
        Logger2.log("setSkipUrl: " + url);
    }

    /**
     * Maps server step numbers 1 to 6 to new step instances; any other number gives null, which
     * callers treat as an unknown step.
     */
    private GuideStep parseStep(int step) {
        switch (step) {
            case 1:
                return new AddDishGuideStep();
            case 2:
                return new DishAddGuideStep();
            case 3:
                return new ComboGuideStep();
            case 4:
                return new BrandGuideStep();
            case 5:
                return new PrinterGuideStep();
            case 6:
                return new EndGuideStep();
            default:
                return null;
        }
    }

    /**
     * Sends a quit event with the milliseconds since onCreate and the mFromStart flag; the event
     * id depends on whether mType is 2.
     */
    private void uploadMGE() {
        HashMap<String, Object> val_map = new HashMap<>();
        val_map.put("duration", (System.currentTimeMillis() - mStart));
        val_map.put("once", mFromStart);
        if (mType == 2) {
            StatsTracker.trackWithPoiAndMap("c_q1igkhts", "b_yhvblyt6", "quit", val_map);
        } else {
            StatsTracker.trackWithPoiAndMap("c_q1igkhts", "b_10j1go5l", "quit", val_map);
        }
    }

    @Override
    protected Presenter presenterImpl() {
        return null;
    }

    /**
     * Back is swallowed, so the guide can be left only by its last frame, the end of the chain or
     * an exit button in an error dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
    }
}
