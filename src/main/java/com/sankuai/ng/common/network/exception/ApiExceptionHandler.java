/*
 * Classifies an ApiException by its error code and sets its error type. For session, permission,
 * configuration and upgrade codes it also sets the handled flag and posts a matching event on
 * RxEventBus for subscribers to react to. Codes not listed leave the exception unchanged and are
 * left to the calling business code. The method changes the exception it is given and returns
 * nothing.
 */
package com.sankuai.ng.common.network.exception;

import unnamed.AuthCodeNotFoundEvent;
import unnamed.ConfigErrorEvent;
import unnamed.ForceUpgradeEvent;
import unnamed.LoginInvalidEvent;
import unnamed.NoAccessPermissionEvent;
import unnamed.OperationForbiddenEvent;
import unnamed.OptionalUpgradeEvent;
import unnamed.PermissionDeniedEvent;
import unnamed.RxEventBus;
import unnamed.ShiftLoginInvalidEvent;
import unnamed.TokenInvalidEvent;

/**
 * <p>说明: 接口统一异常处理器 </p>
 */
public final class ApiExceptionHandler {

    /**
     * Callers must run this before reading getErrorType or isHandle, since both may be set here.
     */
    public static void handle(ApiException exception) {
        switch (exception.getErrorCode()) {
            case 400: //参数错误、资源不存在
            case 500: //业务异常
            case 601: //参数错误
                exception.errorType(ErrorType.BUSINESS);
                break;

                //网络相关
            case 604: //网络不可用-connectException
            // 604, 605 and 501 share the NETWORK branch by falling through, and this branch leaves
            // the handled flag as it was.
            case 605: //网络连接超时-socketTimeoutException
                //服务器异常
            case 501: //服务器内部错误
                exception.errorType(ErrorType.NETWORK);
                break;
            // Each event-posting branch sets the type and the handled flag first, so a subscriber
            // that receives the event can rely on both.
            case 5005: //业务配置错误
                exception.errorType(ErrorType.CONFIG_ERROR);
                exception.setHandle(true);
                RxEventBus.getInstance().post(new ConfigErrorEvent());
                break;
            case 11107: //移动端token异常
                exception.errorType(ErrorType.LOGIN_INVALID);
                exception.setHandle(true);
                RxEventBus.getInstance().post(new TokenInvalidEvent());
                break;
            case 11108://移动端登录态异常 交班异常
                exception.errorType(ErrorType.LOGIN_INVALID);
                exception.setHandle(true);
                RxEventBus.getInstance().post(new ShiftLoginInvalidEvent());
                break;
            case 402://权限不足
                exception.errorType(ErrorType.PERMISSION_DENIED);
                exception.setHandle(true);
                RxEventBus.getInstance().post(new PermissionDeniedEvent());
                break;

            case 7004://登录态异常
                exception.setHandle(true);
                exception.errorType(ErrorType.LOGIN_INVALID);
                RxEventBus.getInstance().post(new LoginInvalidEvent());
                break;
            // 7019 and 401 post different events but both map to LOGIN_INVALID with the handled
            // flag set.
            case 7019://授权码不存在
                exception.setHandle(true);
                exception.errorType(ErrorType.LOGIN_INVALID);
                RxEventBus.getInstance().post(new AuthCodeNotFoundEvent());
                break;

            case 401://没有权限访问
                exception.setHandle(true);
                exception.errorType(ErrorType.LOGIN_INVALID);
                RxEventBus.getInstance().post(new NoAccessPermissionEvent());
                break;
            case 405://没有权限操作
                // Unlike the other event branches, 405 clears the handled flag and keeps the
                // current error type, so callers that check isHandle still treat it as unhandled.
                exception.setHandle(false);
                RxEventBus.getInstance().post(new OperationForbiddenEvent());
                break;
            case 606://强制升级
                exception.setHandle(true);
                exception.errorType(ErrorType.VERSION);
                // Both upgrade events carry the exception itself, so subscribers can read its code
                // and message.
                RxEventBus.getInstance().post(new ForceUpgradeEvent(exception));
                break;
            case 607://非强制升级
                exception.setHandle(true);
                exception.errorType(ErrorType.VERSION);
                RxEventBus.getInstance().post(new OptionalUpgradeEvent(exception));
                break;
            case 50000: //服务器异常
            case 50200: //服务器异常
                exception.errorType(ErrorType.NETWORK);
                // Overwrites any message from the server with the NETWORK type's text, so
                // getErrorMsg then returns that text whatever default is passed.
                exception.errorMsg(ErrorType.NETWORK.getErrorMsg());
                break;
            default:
                //其他错误由具体的业务封装
                break;
        }
    }
}
