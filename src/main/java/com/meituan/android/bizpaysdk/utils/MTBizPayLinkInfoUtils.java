/*
 * Keeps a per-session trail of payment steps in memory and answers queries over it. createStep
 * builds a step and appends it through addStep to a list keyed by session id. recordNotifyEvent
 * and markMainFrameLoadFailed are shortcuts that create a named step and fill in its details.
 * findStepValue scans a session's list from newest to oldest to pick out a step name, error
 * summary, page version, pay type or result, and removeSteps drops whole sessions. New steps are
 * appended, so the last element of a list is the newest step.
 */
package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;

import com.meituan.android.bizpaysdk.model.BizPayEventNotify;
import com.meituan.android.bizpaysdk.model.MTBizPayStepInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BizPayLogger;

public class MTBizPayLinkInfoUtils {

    /**
     * Keyed by String.format("%s", sessionId); each list is in insertion order, oldest first.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<MTBizPayStepInfo>> stepsBySession;

    private static final LazyValue<MTBizPayLinkInfoUtils> instanceHolder = new LazyValue<MTBizPayLinkInfoUtils>() {
        @Override
        protected MTBizPayLinkInfoUtils create() {
            return new MTBizPayLinkInfoUtils();
        }
    };

    /**
     * Shared instance supplied by instanceHolder. The step helpers below always add to this shared
     * instance, even when they are called on a separately constructed one.
     */
    public static MTBizPayLinkInfoUtils getInstance() {
        return instanceHolder.get();
    }

    public MTBizPayLinkInfoUtils() {
        stepsBySession = new ConcurrentHashMap<>();
    }

    /* ----------- Step ----------- */

    public MTBizPayStepInfo createStep(String stepName, String sessionId) {
        BizPayLogger.info("MTBizPayLinkInfoUtils, createStep:{0},{1}", stepName, sessionId);
        MTBizPayStepInfo stepInfo = MTBizPayStepInfo.initStep(stepName, sessionId);

        // A null step is turned into an exception, so callers of createStep get either a non-null
        // step or a throw.
        if (stepInfo == null) {
            throw new NullPointerException("create step fail");
        }

        addStep(stepInfo);

        return stepInfo;
    }

    /**
     * Always records error code -301 in the shared instance. exceptionType is set to "bug" only
     * when type is non-zero; otherwise the step keeps its initial value.
     */
    public void markMainFrameLoadFailed(int type, String sessionId, String errorMessage) {
        MTBizPayStepInfo stepInfo = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_main_frame_load", sessionId);
        if (stepInfo == null) {
            return;
        }

        if (type != 0) {
            stepInfo.setExceptionType("bug");
        }
        stepInfo.setErrorCode(-301);
        stepInfo.setErrMessage(errorMessage);
    }

    public void recordNotifyEvent(BizPayEventNotify eventNotify) {
        if (eventNotify == null) {
            BizPayLogger.info("MTBizPayLinkInfoUtils, createStep invalid param");
            return;
        }
        if (TextUtils.isEmpty(eventNotify.getEvent())) {
            BizPayLogger.info("MTBizPayLinkInfoUtils, createStep event invalid,toString={0}", eventNotify.toString());
            return;
        }
        String sessionId = eventNotify.getSessionId();
        MTBizPayStepInfo stepInfo = null;

        // 事件类型: 0 接口失败, 1 首屏加载, 2 切换支付方式, 3 去支付, 4 支付结果, -1 未知
        int type = -1;
        // Two-stage mapping: the event string picks a type code, and the code picks the step name.
        // An unlisted event such as "CLOSE" leaves type at -1, so no case matches, stepInfo stays
        // null and nothing is recorded.
        switch (eventNotify.getEvent()) {
            case "GOTO_PAY":
                type = 3;
                break;
            case "PAY_RESULT":
                type = 4;
                break;
            case "API_ERROR":
                type = 0;
                break;
            case "FMP_LOADED":
                type = 1;
                break;
            case "SWITCH_PAY_TYPE":
                type = 2;
                break;
        }

        switch (type) {
            case 2:
                stepInfo = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_switch_pay_type", sessionId);
                break;
            case 3:
                stepInfo = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_goto_pay", sessionId);
                break;
            case 4:
                stepInfo = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_result", sessionId);
                break;
            case 1:
                stepInfo = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_fmp_loaded", sessionId);
                break;
            case 0:
                stepInfo = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_api_fail", sessionId);
                break;
        }

        // Only known events get their fields copied from the notification.
        if (stepInfo != null) {
            stepInfo.initWithNotifyEvent(eventNotify);
        }
    }

    public void addStep(MTBizPayStepInfo stepInfo) {
        if (stepInfo == null) {
            return;
        }

        CopyOnWriteArrayList<MTBizPayStepInfo> outSteps = null;
        // Formatting with %s turns a null session id into the key "null", so all steps without a
        // session share one list.
        String key = String.format("%s", stepInfo.getSessionId());
        outSteps = stepsBySession.get(key);
        // The first step for a session starts a new list that the put below stores; later calls
        // re-put the same list.
        if (outSteps == null) {
            outSteps = new CopyOnWriteArrayList<>();
        }

        // trim
        final int max = 200;
        final int size = outSteps.size();

        // The check runs before adding, so a list can hold 201 steps. The next add first drops the
        // oldest 100, so 201 becomes 101, then 102 after the add.
        if (size > max) { // trim subList([0..end))
            int end = max / 2;
            outSteps.subList(0, end).clear();
        }
        outSteps.add(stepInfo);
        stepsBySession.put(key, outSteps);
    }

    /**
     * Either a trade number or a session id can key a list, so either or both are removed; empty
     * values are ignored.
     */
    public void removeSteps(String prepareSessionId, String tradeNo) {

        if (!TextUtils.isEmpty(tradeNo)) {
            stepsBySession.remove(tradeNo);
        }
        if (!TextUtils.isEmpty(prepareSessionId)) {
            stepsBySession.remove(prepareSessionId);
        }
    }

    /**
     * 从最新的步骤开始倒序查找，找不到时返回 defaultValue
     *
     * @param taskName 会话的 key
     * @param type     查找类型 (100-108)
     */
    public Object findStepValue(String taskName, int type, Object defaultValue) {
        // 收集出错步骤的 "步骤名_错误码," 串
        StringBuilder errorSPString = new StringBuilder();
        // Most types return from inside the loop. Type 103 runs the loop to the end and collects
        // into errorSPString, which is returned after the loop when non-empty, even if an
        // exception cut the loop short.
        try {
            if (TextUtils.isEmpty(taskName)) {
                return defaultValue;
            }

            String key = String.format("%s", taskName);
            CopyOnWriteArrayList<MTBizPayStepInfo> steps = stepsBySession.get(key);
            if (steps != null && steps.size() > 0) {

                int errorSPCount = 0;
                final int MAX_ERROR_COUNT = 20;
                // Indexes from the end because the newest step is last.
                for (int i = steps.size() - 1; i >= 0; i--) {

                    MTBizPayStepInfo stepInfo = steps.get(i);

                    switch (type) {
                        case 100: // 步骤名
                            // Returns the newest step's name whatever its state.
                            return stepInfo.getStepName();

                        case 101: // 异常类型
                            if (stepInfo.getErrorCode() != 0) {
                                return stepInfo.getExceptionType();
                            }

                            break;

                        case 102: // 收银台页面版本
                            if (stepInfo != null && !TextUtils.isEmpty(stepInfo.getCashierPageVer()) &&
                                    !"None".equalsIgnoreCase(stepInfo.getCashierPageVer())) {
                                return stepInfo.getCashierPageVer();
                            }

                            break;

                        case 103: // 错误步骤串
                            // Collects at most 20 entries, newest first; steps [a ok, b code 5, c
                            // code -301] give "c_-301,b_5,". Past 20, further failing steps that
                            // carry a real message are logged instead of appended.
                            if (stepInfo.getErrorCode() != 0 && errorSPCount < MAX_ERROR_COUNT) {
                                errorSPString.append(String.format("%s_%d,", stepInfo.getStepName(), stepInfo.getErrorCode()));
                                errorSPCount++;
                            } else if (stepInfo.getErrorCode() != 0 && !TextUtils.isEmpty(stepInfo.getErrMessage()) &&
                                    !"None".equalsIgnoreCase(stepInfo.getErrMessage())) {
                                BizPayLogUtils.logWithParams(taskName, "Step Error : %s->%s", stepInfo.getStepName(), stepInfo.getErrMessage());
                            }

                            break;

                        case 104: // 支付方式
                            if (stepInfo != null && !TextUtils.isEmpty(stepInfo.getPayType()) &&
                                    !"None".equalsIgnoreCase(stepInfo.getPayType())) {
                                return stepInfo.getPayType();
                            }

                            break;

                        case 105: // 最近一个错误步骤
                            if (stepInfo.getErrorCode() != 0) {
                                return String.format("%s_%d,", stepInfo.getStepName(), stepInfo.getErrorCode());
                            }

                            break;

                        case 106: // 接口失败步骤
                            // Returns the step object itself, not a field, so callers must cast
                            // the Object result.
                            if (stepInfo != null && "step_pay_api_fail".equalsIgnoreCase(stepInfo.getStepName())) {
                                return stepInfo;
                            }

                            break;

                        case 107: // 请求收银台失败步骤
                            if (stepInfo != null && stepInfo.getErrorCode() != 0 && "step_pay_request_cashier".equalsIgnoreCase(stepInfo.getStepName())) {
                                return stepInfo;
                            }

                            break;
                        case 108: // 支付结果
                            if (stepInfo != null && "step_pay_result".equalsIgnoreCase(stepInfo.getStepName())) {
                                return stepInfo.getPayResult();
                            }

                            break;
                    }
                }
            }
        } catch (Throwable e) {
            BizPayLogger.info("MTBizPayLinkInfoUtils findCashierPageVer:{0}", e);
        }

        if (!TextUtils.isEmpty(errorSPString.toString())) {
            return errorSPString.toString();
        }

        return defaultValue;
    }

    /**
     * Counts the session keys currently held, including the "null" key if any step had no session
     * id.
     */
    public int getSessionCount() {
        return stepsBySession.size();
    }
}
