/*
 * Base for controllers that collect a phone number and request an SMS code. The constructor stores
 * the root view and owner, calls onCreate to bind views, then calls generateSMSPresenter to build
 * the presenter. Subclasses call performClick to send a request and startTicker to start a
 * countdown. onPause unsubscribes the presenter, and onDestroy tears it down and drops the owner.
 */
package com.meituan.epassport.core.business.sms;

import android.text.TextUtils;
import android.view.View;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.track.StatUtil;

public abstract class AbsSMSController extends BasicViewController {

    protected View root;

    protected ViewControllerOwner<SendSmsResult> owner;

    private String pageInfo;

    private String cid;

    private String bid;

    protected AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> sendSMSPresenter;

    public AbsSMSController(ViewControllerOwner<SendSmsResult> owner, View root) {
        this.root = root;
        this.owner = owner;
        // onCreate runs inside this super constructor, before the subclass constructor body, so
        // overrides may rely only on root and owner.
        onCreate();
        generateSMSPresenter();
    }

    protected void performClick(int internationalCode, String phoneNumber) {
        // A click is tracked only when page info, cid and bid are all non-empty. Otherwise the
        // request is still sent, just without tracking.
        if (!TextUtils.isEmpty(pageInfo) && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(bid)) {
            StatUtil.onClick(pageInfo, cid, bid);
        }

        RetrieveInfo retrieveInfo = new RetrieveInfo();

        retrieveInfo.setIntercode(internationalCode);
        retrieveInfo.setMobile(phoneNumber);
        retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        // The Waimai flag is derived from the owner's mode, so performClick must not run after
        // onDestroy has cleared owner.
        retrieveInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(owner.mode()));

        // The presenter receives intercode, mobile, part type and the Waimai flag together in one
        // RetrieveInfo.
        sendSMSPresenter.execute(retrieveInfo);
    }

    @Override
    public void onPause() {
        sendSMSPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        sendSMSPresenter.onDestroy();
        owner = null;
    }

    /**
     * Overrides must assign sendSMSPresenter, because performClick, onPause and onDestroy all
     * dereference it without a null check.
     */
    protected abstract void generateSMSPresenter();

    public abstract void startTicker();

    public String getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
