/*
 * Sends an activation code for the signed-in partner to the server and reports success to the view
 * only if the reply passes a local check. The request carries a bizToken built from the type and
 * the partner key. The reply counts as valid only when its bizToken equals a second token built
 * here from the same partner key, so client and server must use the same TokenEncoder scheme. The
 * subscription is handed to the base presenter's disposables.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ActivateTO;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.commonutils.EmptyUtils;

import io.reactivex.disposables.Disposable;

public class ActivatePresenter extends BaseBossPresenter<ActivateContract.View2> implements ActivateContract.Presenter {
    /**
     * Created once in the constructor from ApiNewConfig and reused for every activate call.
     */
    private ApiServiceNew apiService;

    public ActivatePresenter(ActivateContract.View2 mView) {
        super(mView);
        apiService = ApiFactory.getApi(ApiNewConfig.class);
    }

    @Override
    public void activate(String activationCode) {
        String partnerKey;
        showLoadingDialog();
        String userName;
        // Read before the request is sent, because the response lambda captures it to rebuild the
        // expected token.
        partnerKey = EPassportSDK.getInstance().getUser(mView.getmContext()).getPartKey();
        ActivateTO activateTO = new ActivateTO();
        activateTO.setActivationCode(activationCode);
        activateTO.setTenantNo(partnerKey);
        activateTO.setType(6);
        // The request token is encode(e + e), where e = encode(type + "_" + partnerKey); with type
        // 6 and key K, e is encode("6_K").
        userName = activateTO.getType() + "_" + partnerKey;
        String sign = TokenEncoder.encode(userName);
        userName = sign + sign;
        activateTO.setBizToken(TokenEncoder.encode(userName));
        Disposable activateCodeDisposable = apiService.activateTenant(activateTO)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    // Once the view is no longer alive, the reply is ignored.
                    if (null != response && mView.isAlive()) {
                        hideLoadingDialog();
                        if (response.getCode() == 200 && null != response.getData() && !TextUtils.isEmpty(response.getData().getBizToken())) {
                            String realName = "true_" + partnerKey;
                            String serviceSign = TokenEncoder.encode(realName);
                            realName = serviceSign + serviceSign;
                            String token = TokenEncoder.encode(realName);
                            // The expected token uses the literal "true_" + partnerKey with the
                            // same double encoding; on a mismatch the view gets an error toast
                            // instead of activateSuccess.
                            if (response.getData().getBizToken().equals(token)) {
                                mView.activateSuccess();
                            } else {
                                mView.toast("系统异常，请稍后重试");
                            }

                        } else {
                            // Non-200 codes, missing data or an empty bizToken show the server's
                            // error text if there is any, otherwise a fixed failure message.
                            if (!EmptyUtils.isEmpty(response.getError())) {
                                mView.toast(response.getError());
                            } else {
                                mView.toast("校验激活失败，请稍后重试");
                            }
                        }
                    }
                }, throwable -> {
                    if (mView.isAlive()) {
                        hideLoadingDialog();
                        mView.toast("校验激活失败，请稍后重试");
                        LogDispatcher.info("校验激活码失败", throwable);
                    }
                });
        addDisposable(activateCodeDisposable);
    }
}
