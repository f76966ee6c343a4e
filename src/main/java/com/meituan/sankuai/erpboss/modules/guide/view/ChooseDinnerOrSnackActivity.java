/*
 * Screen where the user picks dinner, snack or both, then finishes store setup. The radio group
 * listener sends the choice to the presenter, highlights the matching row and enables the complete
 * button. The button asks the presenter to check activation. toRegister then either registers the
 * shop taken from the intent or creates a new store, and showCreatePoiSuccess or
 * showCreatePoiFailure report the outcome. onNewIntent carrying the register action also calls
 * toRegister directly. The fromWaimai flag read in onCreate picks the page id and the success
 * event id.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.RadioGroupPlus;

import java.util.HashMap;

import unnamed.CallbackDispatcher;
import unnamed.PoiCreateContract;
import unnamed.PoiRegisterPresenter;

public class ChooseDinnerOrSnackActivity extends BossBaseActivity<PoiCreateContract.Presenter> implements PoiCreateContract.View2 {
    @BindView(R.id.rg_choose_dinner_or_snack)
    RadioGroupPlus rgChooseDinnerOrSnack;
    @BindView(R.id.rb_choose_dinner)
    RadioButton rbChooseDinner;
    @BindView(R.id.rb_choose_snack)
    RadioButton rbChooseSnack;
    @BindView(R.id.rb_choose_both)
    RadioButton rbChooseBoth;
    @BindView(R.id.button_complete)
    TextView buttonComplete;
    @BindView(R.id.rl_choose_dinner)
    RelativeLayout rlChooseDinner;
    @BindView(R.id.rl_choose_snack)
    RelativeLayout rlChooseSnack;
    @BindView(R.id.rl_choose_both)
    RelativeLayout rlChooseBoth;
    /**
     * Codes passed to the presenter as the business type; changeTextColor maps them back to rows.
     */
    private final static int DINNER = 1;
    private final static int SNACK = 2;
    private final static int BOTH = 3;
    /**
     * Read from the "from" extra; false when the activity is started without it, as
     * EnableAccountActivity does.
     */
    private boolean fromWaimai;


    @Override
    protected PoiCreateContract.Presenter presenterImpl() {
        return new PoiRegisterPresenter(this);
    }

    /**
     * Stores the shop and source flag under the same keys onCreate reads back.
     */
    public static void launch(Activity activity, PoiShop shop, boolean fromWaimai) {
        Intent intent = new Intent(activity, ChooseDinnerOrSnackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CHOOSE_POI_INFO_TO_CHOOSE_DINNER_OR_SNACK", shop);
        bundle.putBoolean("from", fromWaimai);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When started with only an action extra, the shop key is absent, so the presenter
        // receives a null shop and toRegister takes the createPoi branch.
        if (getIntent().getExtras() != null) {
            presenter.setShop((PoiShop) getIntent().getExtras().getParcelable("CHOOSE_POI_INFO_TO_CHOOSE_DINNER_OR_SNACK"));
            fromWaimai = getIntent().getExtras().getBoolean("from");
        }
        initContentView(R.layout.activity_choose_dinner_or_snack, true);
        initView();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getStringExtra("action");
        // Only an action equal to ACTION_REGISTER triggers registration, and other or missing
        // actions are ignored. onCreate never reads this extra, so this is the only path that acts
        // on it.
        if (!TextUtils.isEmpty(action) && action.equals(EnableAccountActivity.ACTION_REGISTER)) {
            toRegister();
        }
    }

    private void initView() {
        // Any id other than dinner or snack counts as BOTH. The complete button is enabled here,
        // so it becomes usable once any option is checked.
        rgChooseDinnerOrSnack.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbChooseDinner.getId()) {
                presenter.setBusinessType(DINNER);
                changeTextColor(DINNER);
            } else if (checkedId == rbChooseSnack.getId()) {
                presenter.setBusinessType(SNACK);
                changeTextColor(SNACK);
            } else {
                presenter.setBusinessType(BOTH);
                changeTextColor(BOTH);
            }
            buttonComplete.setEnabled(true);
        });
    }

    /**
     * All three rows are cleared first so at most one shows as selected; an unknown code leaves
     * all three cleared.
     */
    private void changeTextColor(int businessType) {
        rlChooseDinner.setSelected(false);
        rlChooseSnack.setSelected(false);
        rlChooseBoth.setSelected(false);
        switch (businessType) {
            case DINNER:
                rlChooseDinner.setSelected(true);
                break;
            case SNACK:
                rlChooseSnack.setSelected(true);
                break;
            case BOTH:
                rlChooseBoth.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void initListener() {
        // Completing asks the presenter to check activation rather than registering directly.
        com.jakewharton.rxbinding.view.RxView.clicks(buttonComplete).subscribe(view -> {
            presenter.checkActivation();
        });
    }

    /**
     * With a shop, the existing shop is registered. Without one, a store is created, and its
     * result opens the success page and closes this screen.
     */
    @Override
    public void toRegister() {
        if (presenter.getShop() != null) {
            presenter.registerPoi(presenter.getShop());
        } else {
            presenter.createPoi();
        }
        // The event is logged whether the shop was registered or a new store was created.
        logEventMC("b_abjeb0fi");
    }

    @OnClick({R.id.rl_choose_dinner, R.id.rl_choose_snack, R.id.rl_choose_both})
    void onItemClick(View view) {
        // Tapping anywhere on a row toggles its radio button, so the whole row acts as the control
        // and the change reaches the group listener.
        switch (view.getId()){
            case R.id.rl_choose_dinner:
                rbChooseDinner.toggle();
                break;
            case R.id.rl_choose_snack:
                rbChooseSnack.toggle();
                break;
            case R.id.rl_choose_both:
                rbChooseBoth.toggle();
                break;
        }
    }

    @Override
    public void showCreatePoiSuccess() {
        HashMap<String, Object> map = new HashMap<>();
        // Index comes from the checked button: dinner gives 0, snack 1, anything else 2. For
        // example, snack checked gives 1, and nothing checked also gives 2.
        int index = rbChooseDinner.isChecked() ? 0 : rbChooseSnack.isChecked() ? 1 : 2;
        map.put("index", index);
        logEventMC(fromWaimai ? "b_v737hcic" : "b_2c5egnad", map);
        // Notifies the dispatcher and opens the success page by schema URL, then finishes so that
        // back does not return here.
        CallbackDispatcher.getInstance().onSuccess();
        SchemaManager.INSTANCE.executeSchemaByUrl(this, "erpboss://erp.example/registerSuccess");

        finish();
    }

    @Override
    public void showCreatePoiFailure() {
        ToastUtils.showCenterToast("创建门店失败");
    }

    @Override
    public void onBackPressed() {
        // Back is ignored when no shop was supplied, that is while a new store is being created;
        // only with a shop does it log and leave.
        if (presenter.getShop() != null) {
            logEventMC("b_fkwubq5x");
            super.onBackPressed();
        }
    }

    @Override
    protected String getCid() {
        // Page id depends on the source flag set at launch.
        return (fromWaimai) ? "c_z62z4qik" : "c_jz8olz2d";
    }
}
