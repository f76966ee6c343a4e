package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishMenuAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.Dish;
import com.meituan.sankuai.erpboss.modules.dish.bean.RecognizeResponse;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.dish.helper.DishValidator;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.network.upload.ImageUploader;
import com.meituan.sankuai.erpboss.network.upload.UploadResponseImgBean;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.EventBus;

/**
 * Dish recognition from a menu photo: the photo is uploaded, the server reads the dishes off it
 * (ocrRecognizedDishSkus, with the store's own dishes in dishSkus), the list can be corrected or
 * thinned out here, and the import button creates those dishes.
 */
public class RecognizeActivity extends BaseStatisticsActivity {

    private static final String KEY_URI = "uri";
    private static final String KEY_FROM = "from";

    private ImageView ivMenu;
    private TextView tvState;
    private TextView btnImport;
    private DishMenuAdapter adapter;

    private Uri imageUri;
    private RecognizeResponse recognized;
    private String menuImgUrl;
    private LoadingDialog loadingDialog;
    private rx.Subscription uploadSubscription;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final ApiServiceNew api = (ApiServiceNew) ApiFactory.getApi(ApiNewConfig.class);

    /**
     * @param from where the photo was taken from, kept for the page statistics
     */
    public static void launch(Context context, Uri imageUri, int from) {
        Intent intent = new Intent(context, RecognizeActivity.class);
        intent.putExtra(KEY_URI, imageUri);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_recognize, true);
        setToolbarTitle(getString(R.string.recognize_title));
        ivMenu = (ImageView) findViewById(R.id.iv_recognize_menu);
        tvState = (TextView) findViewById(R.id.tv_recognize_state);
        btnImport = (TextView) findViewById(R.id.btn_recognize_import);
        RecyclerView rvDishes = (RecyclerView) findViewById(R.id.rv_recognize_dishes);
        rvDishes.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DishMenuAdapter(this);
        adapter.setOnItemDeleteListener(position -> {
            adapter.removeDish(position);
            if (recognized.ocrRecognizedDishSkus.isEmpty()) {
                showState(R.string.recognize_empty, false);
            }
        });
        rvDishes.setAdapter(adapter);
        btnImport.setOnClickListener(v -> importDishes());
        loadingDialog = LoadingDialog.newInstance();

        imageUri = getIntent().getParcelableExtra(KEY_URI);
        if (imageUri == null) {
            ToastUtils.showPageDataInvalid();
            finish();
            return;
        }
        ivMenu.setImageURI(imageUri);
        recognize();
    }

    /**
     * Uploads the photo and asks the server for the dishes on it.
     */
    private void recognize() {
        showState(R.string.recognize_running, false);
        loadingDialog.showLoading(getSupportFragmentManager());
        uploadSubscription = ImageUploader.INSTANCE.upload(Collections.singletonList(imageUri))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::requestRecognition, throwable -> onRecognizeFailed(null));
    }

    private void requestRecognition(List<UploadResponseImgBean> uploaded) {
        if (uploaded == null || uploaded.isEmpty() || TextUtils.isEmpty(uploaded.get(0).getOriginalLink())) {
            onRecognizeFailed(null);
            return;
        }
        menuImgUrl = uploaded.get(0).getOriginalLink();
        RecognizeResponse request = new RecognizeResponse();
        request.menuImgUrl = menuImgUrl;
        disposables.add(api.menuRecognition(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        onRecognized(response.getData());
                    } else {
                        onRecognizeFailed(response);
                    }
                }, throwable -> onRecognizeFailed(null)));
    }

    private void onRecognized(RecognizeResponse response) {
        if (!isAlive()) {
            return;
        }
        loadingDialog.dismiss();
        recognized = response;
        // The import names the photo the dishes came from.
        if (TextUtils.isEmpty(recognized.menuImgUrl)) {
            recognized.menuImgUrl = menuImgUrl;
        }
        adapter.updateDishes(recognized.ocrRecognizedDishSkus, recognized.dishSkus);
        if (recognized.ocrRecognizedDishSkus.isEmpty()) {
            showState(R.string.recognize_empty, false);
        } else {
            showState(R.string.recognize_done, true);
        }
    }

    private void onRecognizeFailed(ApiResponse<?> response) {
        if (!isAlive()) {
            return;
        }
        loadingDialog.dismiss();
        showState(R.string.recognize_failed, false);
        if (response != null && !TextUtils.isEmpty(response.getError())) {
            ToastUtils.showMessage(response.getError());
        }
    }

    /**
     * Sends the (possibly corrected) dishes to be created once they all pass the list's checks.
     * Dishes the server refuses come back with their error and stay on the list.
     */
    private void importDishes() {
        if (recognized == null || recognized.ocrRecognizedDishSkus.isEmpty()) {
            return;
        }
        if (!checkDishes()) {
            showState(R.string.recognize_fix_errors, true);
            return;
        }
        loadingDialog.showLoading(getSupportFragmentManager());
        disposables.add(api.dishImportation(recognized)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isAlive()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    if (response == null || !response.isSuccess()) {
                        ToastUtils.showMessage(response != null && !TextUtils.isEmpty(response.getError())
                                ? response.getError() : getString(R.string.recognize_import_failed));
                        return;
                    }
                    RecognizeResponse result = response.getData();
                    List<Dish> refused = refusedDishes(result);
                    EventBus.getInstance().post(new DishRefreshAllEvent(true));
                    if (refused.isEmpty()) {
                        ToastUtils.showMessage(getString(R.string.recognize_import_done));
                        finish();
                    } else {
                        recognized.ocrRecognizedDishSkus = new ArrayList<>(refused);
                        adapter.updateDishes(recognized.ocrRecognizedDishSkus, recognized.dishSkus);
                        showState(R.string.recognize_import_partly, true);
                    }
                }, throwable -> {
                    if (isAlive()) {
                        loadingDialog.dismiss();
                        ToastUtils.showMessage(getString(R.string.recognize_import_failed));
                    }
                }));
    }

    /**
     * Checks every dish as the list does after an edit and shows the results; false while one
     * still fails (a name the store already has passes).
     */
    private boolean checkDishes() {
        DishValidator validator = new DishValidator(recognized.ocrRecognizedDishSkus);
        validator.setStoreDishes(recognized.dishSkus);
        boolean pass = true;
        for (Dish dish : recognized.ocrRecognizedDishSkus) {
            dish.error = validator.validateDish(dish, "");
            if (!dish.error.isEmpty() && !DishValidator.STORE_NAME_EXISTS.equals(dish.error)) {
                pass = false;
            }
        }
        adapter.notifyDataSetChanged();
        return pass;
    }

    /**
     * The imported dishes of the result that carry an error or a repeated name.
     */
    static List<Dish> refusedDishes(RecognizeResponse result) {
        List<Dish> refused = new ArrayList<>();
        if (result == null || result.ocrRecognizedDishSkus == null) {
            return refused;
        }
        for (Dish dish : result.ocrRecognizedDishSkus) {
            if (!TextUtils.isEmpty(dish.error) || dish.nameRepeated) {
                refused.add(dish);
            }
        }
        return refused;
    }

    private void showState(int textRes, boolean canImport) {
        tvState.setText(textRes);
        btnImport.setEnabled(canImport);
    }

    @Override
    protected void onDestroy() {
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected String getCid() {
        return "c_641fsfik";
    }
}
