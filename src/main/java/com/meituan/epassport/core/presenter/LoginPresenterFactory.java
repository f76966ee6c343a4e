/*
 * Picks and builds a presenter according to the owner's mode. Dynamic-source mode gets the
 * verification presenters; add-account mode and the default both get the plain login or send
 * presenters. Account and mobile presenters are created by reflection through a public constructor
 * that takes a ViewControllerOwner. SMS presenters are constructed directly with the event value
 * 2.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;

import java.lang.reflect.InvocationTargetException;

/**
 * 登陆工厂类
 * 以mode为维度选择Presenter
 */
public class LoginPresenterFactory {

    /**
     * getConstructor needs a public constructor whose only parameter type is exactly
     * ViewControllerOwner. Any reflective failure, including an exception thrown by that
     * constructor, is rethrown as a RuntimeException that keeps the cause.
     */
    public static <U> U create(Class<U> presenter, ViewControllerOwner<?> owner) {
        try {
            // 根据传入的Owner生成该Presenter的对象
            return presenter.getConstructor(ViewControllerOwner.class).newInstance(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + presenter, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + presenter, e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot create an instance of " + presenter, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot create an instance of " + presenter, e);
        }
    }

    public static AbsAccountPresenter produceAccountPresenter(ViewControllerOwner<?> owner) {
        // The dynamic-source check runs first, so a mode that matches both checks gets the
        // verification presenter.
        if (ParamMeasureSpec.isNeedDynamicSource(owner.mode())) {
            return create(V2VerificationAccountPresenter.class, owner);
        } else if (ParamMeasureSpec.isNeedAddAccount(owner.mode())) {
            // Add-account mode builds the same class as the default below.
            return create(V2LoginAccountPresenter.class, owner);
        }
        //普通登陆
        return create(V2LoginAccountPresenter.class, owner);
    }

    public static AbsMobilePresenter produceMobilePresenter(ViewControllerOwner<?> owner) {
        // The same order applies here: dynamic source first, then add-account, then the default,
        // with the last two yielding the same class.
        if (ParamMeasureSpec.isNeedDynamicSource(owner.mode())) {
            return create(V2VerificationMobilePresenter.class, owner);
        } else if (ParamMeasureSpec.isNeedAddAccount(owner.mode())) {
            return create(V2LoginMobilePresenter.class, owner);

        }
        //普通登陆
        return create(V2LoginMobilePresenter.class, owner);
    }

    public static AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> produceSendSMSPresenter(ViewControllerOwner<SendSmsResult> owner) {
        if (ParamMeasureSpec.isNeedDynamicSource(owner.mode())) {
            // Each branch passes the same event value 2 to the constructor.
            return new V2VerificationSMSPresenter(owner, 2);
        } else if (ParamMeasureSpec.isNeedAddAccount(owner.mode())) {
            return new V2SendSMSPresenter(owner, 2);
        }
        //普通短信验证
        return new V2SendSMSPresenter(owner, 2);
    }
}
