/*
 * Builds on LoginViewController so that the view pager uses the adapter supplied by the subclass's
 * adapter() instead of the default one. It adds calls that hide or show the whole inflated
 * controller view. After the base class creates its SMS owner, it tags that owner's SMS controller
 * with fixed page, cid and bid strings, but only when the owner is a SendSMSLoginOwner that has a
 * controller.
 */
package com.meituan.epassport.core.controller;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.AbsSMSController;
import com.meituan.epassport.core.business.sms.SendSMSLoginOwner;
import com.meituan.epassport.core.controller.business.LoginViewController;
import com.meituan.epassport.core.controller.extra.WaimaiPagerAdapter;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

public abstract class AbsWaimaiVerifyController extends LoginViewController {
    protected AbsWaimaiVerifyController(ViewControllerOwner<BizApiResponse<User>> mainOwner, ViewGroup root, int viewMode) {
        super(mainOwner, root, viewMode);
    }

    @Override
    public void onAttach(ViewGroup parent) {
        super.onAttach(parent);
    }

    /**
     * Runs from the base constructor through onCreate, so an adapter() implementation cannot rely
     * on fields assigned in the subclass's own constructor.
     */
    @Override
    protected void initViewPagerAction() {
        mLoginViewPager.setAdapter(adapter());
    }

    protected abstract WaimaiPagerAdapter adapter();

    /**
     * controllerView is only set in onAttach; before that, both visibility calls do nothing.
     */
    public void setControllerViewInvisible(){
        if(controllerView == null){
            return;
        }
        controllerView.setVisibility(View.GONE);
    }

    public void setControllerViewVisible(){
        if(controllerView == null){
            return;
        }
        controllerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitOwner(ViewGroup root) {
        super.onInitOwner(root);
        // Any other owner type, or a missing controller, gets no page or event ids.
        if (sendSMSLoginOwner !=null && sendSMSLoginOwner instanceof SendSMSLoginOwner && ((SendSMSLoginOwner) sendSMSLoginOwner).getController() != null) {
            AbsSMSController mAbsSMSController = ((SendSMSLoginOwner) sendSMSLoginOwner).getController();
            mAbsSMSController.setPageInfo("40629449");
            mAbsSMSController.setCid("c_iydqno8j");
            mAbsSMSController.setBid("b_o48097xs");
        }

    }
}
