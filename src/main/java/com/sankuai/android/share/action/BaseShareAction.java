/*
 * Abstract base for share actions that keeps the Context given at construction; subclasses read it
 * and may replace it.
 */
package com.sankuai.android.share.action;

import android.content.Context;

import com.sankuai.android.share.interfaces.IShareBase;

/**
 * 第三方分享行为抽象类
 */
public abstract class BaseShareAction implements IShareBase {

    Context context;

    public BaseShareAction(Context context) {
        this.context = context;
    }
}
