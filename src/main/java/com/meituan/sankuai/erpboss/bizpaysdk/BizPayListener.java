/*
 * Adds no members to AppInfoProvider; BizPaySdkManager.init takes it.
 */
package com.meituan.sankuai.erpboss.bizpaysdk;

public interface BizPayListener extends com.meituan.android.bizpaysdk.adapter.AppInfoProvider {


}
