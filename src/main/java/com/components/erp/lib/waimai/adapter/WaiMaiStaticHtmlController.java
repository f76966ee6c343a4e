/*
 * Login view controller that makes the simple hint text clickable, so tapping it opens a static
 * HTML page in StaticHtmlLoadActivity.
 */
package com.components.erp.lib.waimai.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.components.erp.lib.passport.activity.StaticHtmlLoadActivity;
import com.components.erp.platform.util.AppUtils2;
import com.meituan.epassport.component.waimailogin.WaiMaiLoginViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

import mt.protect.Installer;

public class WaiMaiStaticHtmlController extends WaiMaiLoginViewController {

    public WaiMaiStaticHtmlController(ViewControllerOwner<BizApiResponse<User>> owner, ViewGroup container, int viewStyle) {
        super(owner, container, viewStyle);

        // mSimpleHint comes from the parent controller, so the listener can only be attached after
        // super() has built the view.
        mSimpleHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                i.putExtra("static_html_category", Installer.decodeString(""));
                i.putExtra("static_html_title", "");
                i.setClass(AppUtils2.getApplication(), StaticHtmlLoadActivity.class);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils2.getApplication().startActivity(i);
            }
        });
    }
}
