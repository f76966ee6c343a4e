/*
 * MVP presenter that chains two requests and keeps their result between them. refreshDishList
 * uploads the image from handleIntent, and requestRecognition sends the uploaded link for
 * recognition. onRecognized stores the answer in recognized, which the view edits and importDishes
 * later sends back. handleIntent must run before refreshDishList, and importDishes does nothing
 * until a recognition has succeeded; every failure path ends in onRecognizeFailed.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.Dish;
import com.meituan.sankuai.erpboss.modules.dish.bean.RecognizeResponse;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.upload.ImageUploader;
import com.meituan.sankuai.erpboss.network.upload.UploadResponseImgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dish recognition from a menu photo (RecognizeActivity): the photo named in the intent is
 * uploaded, the server reads the dishes off it (ocrRecognizedDishSkus, with the store's own dishes
 * in dishSkus), and importDishes creates the listed dishes; the ones the server refuses come back
 * to the list.
 */
public class RecognizePresenter extends BaseBossPresenter<DishListContracts.DishListView>
        implements DishListContracts.DishListPresenter {

    /**
     * Set from the intent; it stays null if the extra is missing.
     */
    private Uri imageUri;
    private String menuImgUrl;
    /**
     * Last recognition result; the view's edits to its lists and the import request both use this
     * same object.
     */
    private RecognizeResponse recognized;

    public RecognizePresenter(DishListContracts.DishListView view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads the Parcelable extra under "uri"; a missing extra leaves imageUri null.
        imageUri = intent.getParcelableExtra("uri");
    }

    /**
     * Uploads the photo and asks the server for the dishes on it.
     */
    @Override
    public void refreshDishList() {
        showLoadingDialog();
        // Uploads a one-element list, so only the first returned image matters. This chain uses
        // RxJava 1 schedulers, while the recognition call below uses RxJava 2. An upload error
        // reaches onRecognizeFailed with no response, so no toast appears.
        addSubscribe(ImageUploader.INSTANCE.upload(Collections.singletonList(imageUri))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::requestRecognition, throwable -> onRecognizeFailed(null)));
    }

    @Override
    public void onErrorRetry() {
        refreshDishList();
    }

    private void requestRecognition(List<UploadResponseImgBean> uploaded) {
        // An empty result or a missing original link is handled like a failed upload.
        if (uploaded == null || uploaded.isEmpty() || TextUtils.isEmpty(uploaded.get(0).getOriginalLink())) {
            onRecognizeFailed(null);
            return;
        }
        // Kept so onRecognized can fill in the link if the server's answer omits it.
        menuImgUrl = uploaded.get(0).getOriginalLink();
        RecognizeResponse request = new RecognizeResponse();
        request.menuImgUrl = menuImgUrl;
        addDisposable(mApi.menuRecognition(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Success needs all three: a response, its success flag and its data;
                    // otherwise the server's error text, if any, is toasted.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        onRecognized(response.getData());
                    } else {
                        onRecognizeFailed(response);
                    }
                }, throwable -> onRecognizeFailed(null)));
    }

    private void onRecognized(RecognizeResponse response) {
        // The screen may be gone by the time the answer arrives; then nothing is touched.
        if (!isViewAvailable(mView)) {
            return;
        }
        hideLoadingDialog();
        recognized = response;
        // The import names the photo the dishes came from.
        if (TextUtils.isEmpty(recognized.menuImgUrl)) {
            recognized.menuImgUrl = menuImgUrl;
        }
        mView.showDishList(recognized.ocrRecognizedDishSkus, recognized.dishSkus);
    }

    private void onRecognizeFailed(ApiResponse<?> response) {
        if (!isViewAvailable(mView)) {
            return;
        }
        hideLoadingDialog();
        // The error state lets the user retry through onErrorRetry, which repeats both the upload
        // and the recognition.
        mView.setUIStateToErr();
        if (response != null && !TextUtils.isEmpty(response.getError())) {
            toast(response.getError());
        }
    }

    /**
     * Sends the recognised dishes, as corrected on the list, to be created. All created: the dish
     * lists refresh and the screen closes; the refused ones are shown again with their errors.
     */
    public void importDishes() {
        // Nothing recognised, or no recognition yet: no request is sent.
        if (recognized == null || recognized.ocrRecognizedDishSkus.isEmpty()) {
            return;
        }
        showLoadingDialog();
        // The whole stored response is sent, including menuImgUrl and the user's edits to the
        // lists.
        addDisposable(mApi.dishImportation(recognized)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAvailable(mView)) {
                        return;
                    }
                    hideLoadingDialog();
                    // A failed call leaves the list unchanged; the server's message is preferred
                    // over the generic text.
                    if (response == null || !response.isSuccess()) {
                        if (response != null && !TextUtils.isEmpty(response.getError())) {
                            toast(response.getError());
                        } else {
                            toast(R.string.recognize_import_failed);
                        }
                        return;
                    }
                    // Refusals are read from the returned data, not from the request; null data
                    // gives an empty list and so counts as all created.
                    List<Dish> refused = refusedDishes(response.getData());
                    // Posted in both branches, so other dish lists refresh even when some dishes
                    // were refused.
                    EventBus.getInstance().post(new DishRefreshAllEvent(true));
                    if (refused.isEmpty()) {
                        toast(R.string.recognize_import_done);
                        mView.endSelf();
                    } else {
                        // Only the refused dishes stay in recognized, so the next importDishes
                        // sends just those: import 5 with 2 refused, and the retry sends 2.
                        recognized.ocrRecognizedDishSkus = new ArrayList<>(refused);
                        mView.showDishList(recognized.ocrRecognizedDishSkus, recognized.dishSkus);
                    }
                }, throwable -> {
                    // Network failures give only the generic toast and keep the list as it was.
                    hideLoadingDialog();
                    toast(R.string.recognize_import_failed);
                }));
    }

    /**
     * The imported dishes of the result that carry an error or a repeated name.
     */
    static List<Dish> refusedDishes(RecognizeResponse result) {
        List<Dish> refused = new ArrayList<>();
        // A null result or list gives an empty list, which the caller reads as no refusals.
        if (result == null || result.ocrRecognizedDishSkus == null) {
            return refused;
        }
        for (Dish dish : result.ocrRecognizedDishSkus) {
            // A dish is refused if its error text is non-empty or nameRepeated is set; either one
            // alone is enough.
            if (!TextUtils.isEmpty(dish.error) || dish.nameRepeated) {
                refused.add(dish);
            }
        }
        return refused;
    }
}
