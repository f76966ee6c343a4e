/*
 * Sets up a verify controller whose login pager adapter shows or hides an agreement checkbox and a
 * disclaimer line, both driven by one hideAgreement flag. The constructor stores the flag and then
 * installs the adapter from adapter(). The adapter's init methods set what is visible, and its
 * before-click hooks stop the flow with a toast while the agreement is shown but not ticked.
 * Tapping the disclaimer opens a server-built protocol URL through the webview schema. Every
 * method first asks PatchProxy.isSupport whether to redirect; if it does, the call goes to
 * accessDispatch and the method's own body is skipped.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.AbsWaimaiVerifyController;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.WaimaiPagerAdapter;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

public class BossWaimaiVerifyController extends AbsWaimaiVerifyController{

    /**
     * Passed to each PatchProxy.isSupport and accessDispatch call in the controller's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean hideAgreement;

    public BossWaimaiVerifyController(ViewControllerOwner<BizApiResponse<User>> owner, ViewGroup contentView, int countryCode, boolean hideAgreement) {
        super(owner, contentView, countryCode);
        // The boolean is packed as Byte 1 or 0 for dispatch. When dispatch is taken, the super
        // constructor has already run, but hideAgreement keeps its default false and no adapter is
        // set here.
        if (PatchProxy.isSupport(new Object[]{owner, contentView, new Integer(countryCode), new Byte(hideAgreement ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "17a9689024a09073c7296f1249caa6e9", 4611686018427387904L, new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner, contentView, new Integer(countryCode), new Byte(hideAgreement ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "17a9689024a09073c7296f1249caa6e9", new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // This must come before the next line, because adapter() passes this field into the new
        // adapter.
        this.hideAgreement = hideAgreement;
        mLoginViewPager.setAdapter(adapter());
    }

    @Override
    public WaimaiPagerAdapter adapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3877debb3d7b9040736f140a9397a98d", 4611686018427387904L, new Class[0], WaimaiPagerAdapter.class)) {
            return (WaimaiPagerAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3877debb3d7b9040736f140a9397a98d", new Class[0], WaimaiPagerAdapter.class);
        }

        // Builds a new adapter on each call, with this controller as its PagerListener and the
        // flag copied at that moment.
        return new CustomWaimaiPagerAdapter(this, hideAgreement);
    }

    static class CustomWaimaiPagerAdapter extends WaimaiPagerAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The adapter's own copy of the flag; later changes to the controller's field do not reach
         * it.
         */
        private boolean hideAgreement;

        public CustomWaimaiPagerAdapter(DefaultPagerAdapter.PagerListener listener,boolean hideAgreement) {
            super(listener);
            if (PatchProxy.isSupport(new Object[]{listener, new Byte(hideAgreement ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "838ae7ba8188c9f92d403620d211661e", 4611686018427387904L, new Class[]{DefaultPagerAdapter.PagerListener.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{listener, new Byte(hideAgreement ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "838ae7ba8188c9f92d403620d211661e", new Class[]{DefaultPagerAdapter.PagerListener.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            this.hideAgreement = hideAgreement;
        }

        public void initAccountView(LinearLayout accountView){
            if (PatchProxy.isSupport(new Object[]{accountView}, this, changeQuickRedirect, false, "1f31f6c82083431bf8b893b515345d30", 4611686018427387904L, new Class[]{LinearLayout.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{accountView}, this, changeQuickRedirect, false, "1f31f6c82083431bf8b893b515345d30", new Class[]{LinearLayout.class}, Void.TYPE);
                return;
            }
            // The superclass init runs first, so the visibility set on the next line is the last
            // one applied to accountCheckbox.
            super.initAccountView(accountView);
            accountCheckbox.setVisibility(hideAgreement? View.GONE: View.VISIBLE);
        }

        public void initMobileView(LinearLayout mobileView){
            if (PatchProxy.isSupport(new Object[]{mobileView}, this, changeQuickRedirect, false, "9532f8aaeec54f2ded74e4e7af8444a6", 4611686018427387904L, new Class[]{LinearLayout.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mobileView}, this, changeQuickRedirect, false, "9532f8aaeec54f2ded74e4e7af8444a6", new Class[]{LinearLayout.class}, Void.TYPE);
                return;
            }
            // As in initAccountView, the superclass init runs before mobileCheckbox visibility is
            // set from the flag.
            super.initMobileView(mobileView);
            mobileCheckbox.setVisibility(hideAgreement? View.GONE: View.VISIBLE);
        }

        /**
         * 隐藏外卖协议
         */
        public void initTextView(TextView view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f78ff706f84c66e0e409e81ddf64262c", 4611686018427387904L, new Class[]{TextView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f78ff706f84c66e0e409e81ddf64262c", new Class[]{TextView.class}, Void.TYPE);
                return;
            }
            // Both branches set visibility explicitly, so a reused view ends up matching the flag;
            // only the visible branch sets the text and the click listener.
            if (hideAgreement) {
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
                view.setText("阅读并同意《外卖商家自入驻免责声明》");
                // A static method reference, so the listener keeps no reference to this adapter.
                view.setOnClickListener(CustomWaimaiPagerAdapter::openProtocolPage);
            }
        }

        public static final void openProtocolPage(View v) {
            // Because the method is static, the PatchProxy check passes null as the target and
            // true as the static flag.
            if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, "dfec85fc4a51f6555c8b500485cd7ccc", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, "dfec85fc4a51f6555c8b500485cd7ccc", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Only a relative path is given here; AppConfig2 builds the full server URL, and the
            // view's context is used to open it.
            String protocolUrl = AppConfig2.buildServerUrl("/common/agreement/protocol_waimai");
            SchemaManager.INSTANCE.executeWebviewSchema(v.getContext(), protocolUrl);
        }

        /**
         * 修改非勾选提示语
         */
        public boolean onBeforeAccountClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "373e645f1650617a92bf435d3f6b55c6", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "373e645f1650617a92bf435d3f6b55c6", new Class[0], Boolean.TYPE);
            }
            // With hideAgreement true, the method always returns true. Otherwise, for example, an
            // unticked accountCheckbox shows the toast and returns false, while a ticked or null
            // checkbox returns true.
            if (!hideAgreement) {
                if (accountCheckbox != null && !accountCheckbox.isChecked()) {
                    ToastUtil.show(V2SdkDelegate.application, "请认真阅读并同意外卖商家免责声明");
                    return false;
                }
            }
            return true;
        }

        public boolean onBeforeMobileClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c312f2653f6652b82981114e66f1650", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c312f2653f6652b82981114e66f1650", new Class[0], Boolean.TYPE);
            }
            // Same rule as onBeforeAccountClick, applied to mobileCheckbox: it returns false with
            // a toast only when the agreement is shown and the box exists but is not ticked.
            if (!hideAgreement) {
                if (mobileCheckbox != null && !mobileCheckbox.isChecked()) {
                    ToastUtil.show(V2SdkDelegate.application, "请认真阅读并同意外卖商家免责声明");
                    return false;
                }
            }
            return true;
        }
    }
}
