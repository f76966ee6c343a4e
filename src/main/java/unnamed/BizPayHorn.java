/*
 * Keeps the pay SDK's remote configuration for one Horn key. On the first accepted initHorn call,
 * the last cached JSON is restored from ChannelStorage and parsed into hornConfig. After one
 * second, a worker task fills the device and app query map and registers hornCallback with Horn.
 * Each callback either caches and reparses the new result or clears both the config and the cache,
 * so storage and memory follow the latest Horn answer.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;
import com.meituan.android.bizpaysdk.model.MTBizPayHornConfig;
import com.meituan.android.bizpaysdk.model.MTBizPayType;
import com.meituan.android.bizpaysdk.utils.ChannelStorage;
import com.meituan.android.bizpaysdk.utils.LazyValue;
import com.meituan.android.bizpaysdk.utils.MTBizPayHandleUtils;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BizPayHorn {
  /**
   * The same key names both the ChannelStorage cache entry and the Horn registration, which keeps
   * the cached value tied to the remote subscription.
   */
  private static final String MT_BIZPAY_HORN_KEY = "horn_biz_pay_sdk_config";

  /**
   * The singleton is created on the first getInstance call through LazyValue.create.
   */
  private static LazyValue<BizPayHorn> instanceHolder = new LazyValue<BizPayHorn>() {
    @Override
    protected BizPayHorn create() {
      return new BizPayHorn();
    }
  };

  public static BizPayHorn getInstance() {
    return instanceHolder.get();
  }

  /**
   * Starts as an empty config so callers have an object before any parse runs; each successful
   * parse replaces it with a new object from Gson.
   */
  private MTBizPayHornConfig hornConfig = new MTBizPayHornConfig();
  /**
   * Filled inside the delayed task just before registration and passed to Horn as its query
   * parameters.
   */
  private final Map<String, Object> queryMap = new HashMap<>();
  private AtomicBoolean initialized = new AtomicBoolean(false);


  public void initHorn(final Application context) {
    if (initialized.get()) {
      return;
    }

    // A null context returns before the flag is set, so a later call with a real Application can
    // still initialize.
    if (context == null) {
      return;
    }

    initialized.set(true);
    try {
      // The empty default means nothing has been cached yet, and the parse is skipped.
      String hornStr = ChannelStorage.getInstance().getString(MT_BIZPAY_HORN_KEY, "");
      if (!TextUtils.isEmpty(hornStr)) {
        parseHornConfig(hornStr);
      }
    } catch (Throwable e) {
      BizPayLogger.error("initHorn exception:{0}", e);
    }

    // 这里延迟1s
    MTBizPayHandleUtils.getInstance().postWorkerDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          initHornQueryMap();
          Horn.register(MT_BIZPAY_HORN_KEY, hornCallback, queryMap);
        } catch (Throwable e) {
          BizPayLogger.error("MTBizPayHorn#initHorn, ex:{0}", e);
        }
      }
    }, 1000);
  }

  private HornCallback hornCallback = new HornCallback() {
    @Override
    public void onChanged(boolean valueChanged, String result) {
      try {
        BizPayLogger.info("MTBizPayHorn#onChanged, enable={0}, result={1}", valueChanged, result);
        // When valueChanged is false, both the in-memory config and the cache are reset, so the
        // next initHorn also starts empty.
        if (!valueChanged) {
          hornConfig.clear();
          ChannelStorage.getInstance().putString(MT_BIZPAY_HORN_KEY, "");
          return;
        }
        // The result is stored before parsing, so a result that Gson rejects is still cached; the
        // next initHorn parses it again and clears the config.
        ChannelStorage.getInstance().putString(MT_BIZPAY_HORN_KEY, result);
        parseHornConfig(result);
      } catch (Throwable e) {
        BizPayLogger.error("MTBizPayHorn#onChanged, ex:{0}", e);
      }
    }
  };

  private void parseHornConfig(final String result) {
    if (TextUtils.isEmpty(result)) {
      return;
    }
    try {
      // On failure the current object is cleared, not restored to an earlier value.
      hornConfig = new Gson().fromJson(result, MTBizPayHornConfig.class);
    } catch (Throwable e) {
      hornConfig.clear();
      BizPayLogger.error("MTBizPayHorn#parseHornConfig, ex:{0}", e.getMessage());
    }
  }

  public MTBizPayHornConfig getHornConfig() {
    return hornConfig;
  }

  /**
   * Always returns the common type, whatever hornConfig holds.
   */
  public MTBizPayType getPayType() {
    return MTBizPayType.MT_BIZ_PAY_TYPE_COMMON;
  }

  private void initHornQueryMap() {
    try {
      // All puts share one try, so if a delegate call throws, the keys already put stay and the
      // later ones are skipped.
      queryMap.put("cityId", MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate().getCityId());
      queryMap.put("deviceModel", Build.MODEL);
      queryMap.put("osVersion", Build.VERSION.RELEASE);
      queryMap.put("deviceBrand", Build.BRAND);
      queryMap.put("deviceManufacturer", Build.MANUFACTURER);
      queryMap.put("appName", MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate().getNBApp());
      queryMap.put("appVersion", MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate().getNBAppVersion());
      queryMap.put("appId", MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate().getAppId());
      queryMap.put("osVersion", Build.VERSION.RELEASE);
    } catch (Throwable e) {
      BizPayLogger.error("MTBizPayHorn#initHornQueryMap, ex:{0}", e.getMessage());
    }
  }
}
