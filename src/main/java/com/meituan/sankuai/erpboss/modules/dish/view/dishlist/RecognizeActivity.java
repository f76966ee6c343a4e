package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.dish.bean.Dish;
import com.meituan.sankuai.erpboss.modules.dish.bean.RecognizeResponse;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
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
 * Dish recognition from a menu photo: the photo is uploaded, the server reads the dishes off it,
 * the list can be corrected here, and the import button creates those dishes.
 */
public class RecognizeActivity extends BaseStatisticsActivity {

    private static final String KEY_URI = "uri";
    private static final String KEY_FROM = "from";

    private ImageView ivMenu;
    private TextView tvState;
    private TextView btnImport;
    private final RecognizedDishAdapter adapter = new RecognizedDishAdapter();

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
        adapter.setDishes(recognized.dishSkus);
        if (recognized.dishSkus.isEmpty()) {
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
     * Sends the (possibly corrected) dishes to be created. Dishes the server refuses come back
     * with their error and stay on the list.
     */
    private void importDishes() {
        if (recognized == null || recognized.dishSkus.isEmpty()) {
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
                        recognized.dishSkus = new ArrayList<>(refused);
                        adapter.setDishes(recognized.dishSkus);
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
     * The dishes of the result that carry an error or a repeated name.
     */
    static List<Dish> refusedDishes(RecognizeResponse result) {
        List<Dish> refused = new ArrayList<>();
        if (result == null || result.dishSkus == null) {
            return refused;
        }
        for (Dish dish : result.dishSkus) {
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

    /**
     * One row a dish: name and price can be corrected; an error from the server shows below.
     */
    static class RecognizedDishAdapter extends RecyclerView.Adapter<RecognizedDishAdapter.DishHolder> {

        private List<Dish> dishes = new ArrayList<>();

        void setDishes(List<Dish> dishes) {
            this.dishes = dishes != null ? dishes : new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public DishHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_recognize_dish, parent, false);
            return new DishHolder(view);
        }

        @Override
        public void onBindViewHolder(DishHolder holder, int position) {
            holder.bind(dishes.get(position));
        }

        @Override
        public int getItemCount() {
            return dishes.size();
        }

        static class DishHolder extends RecyclerView.ViewHolder {
            final EditText etName;
            final EditText etPrice;
            final TextView tvError;
            Dish dish;

            DishHolder(View itemView) {
                super(itemView);
                etName = (EditText) itemView.findViewById(R.id.et_recognize_name);
                etPrice = (EditText) itemView.findViewById(R.id.et_recognize_price);
                tvError = (TextView) itemView.findViewById(R.id.tv_recognize_error);
                etName.addTextChangedListener(new AfterChange() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (dish != null) {
                            dish.name = s.toString().trim();
                        }
                    }
                });
                etPrice.addTextChangedListener(new AfterChange() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (dish != null) {
                            dish.price = s.toString().trim();
                        }
                    }
                });
            }

            void bind(Dish dish) {
                // Cleared first so the watchers don't write this row's text into the old dish.
                this.dish = null;
                etName.setText(dish.name);
                etPrice.setText(dish.price);
                this.dish = dish;
                String error = !TextUtils.isEmpty(dish.error) ? dish.error
                        : dish.nameRepeated ? itemView.getContext().getString(R.string.recognize_name_repeated) : null;
                tvError.setVisibility(error != null ? View.VISIBLE : View.GONE);
                tvError.setText(error);
            }
        }
    }

    private abstract static class AfterChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
