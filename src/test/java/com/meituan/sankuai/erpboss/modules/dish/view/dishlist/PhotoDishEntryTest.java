/*
 * Runs photo menu entry on Robolectric in two ways. One goes from the dish home's more-options
 * dialog through the guide page and the gallery picker to the recognize screen. The other starts
 * the recognize screen directly with a file uri. Both write the same small PNG, built once into
 * MENU, to the cache directory, and register its bytes with the test server together with the dish
 * lines that recognition returns for them. started() polls the application's started-activity
 * queue, and each intent it finds is then built into a live activity by hand. Stored dishes are
 * checked through the base class's dishes() summary, with prices in hundredths: 拍黄瓜 12.5 becomes
 * 1250.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishJobTestBase;
import com.meituan.sankuai.erpboss.modules.main.home.view.NativeWebActivity;
import com.meituan.sankuai.imagepicker.views.ImagePickActivity;
import com.meituan.sankuai.imagepicker.views.ImagePickerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import unnamed.ImagePickerImpl;

/**
 * Photo dish entry from the dish home: the guide page, a menu photo from the gallery, the dishes the
 * recognition stand-in reads off that photo (fed by the test), corrected on the list and imported.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDishEntryTest extends DishJobTestBase {

    /** The menu photo's bytes: a small picture (its pixels make no matter; the recognition goes by the bytes). */
    private static final byte[] MENU = picture();

    /**
     * Encodes a 40 by 30 RGB image as PNG in memory. The checked IOException is rethrown as an
     * AssertionError so that the static initializer of MENU can call this method.
     */
    private static byte[] picture() {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xFF8000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return bytes.toByteArray();
    }

    /** A menu photo in the media store, as the camera or the gallery keeps it. */
    private File menuPhoto() throws Exception {
        // The same file name is written on every call, so repeated calls overwrite one cached
        // photo instead of adding files.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "menu.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(MENU);
        }
        return photo;
    }

    /** The screen the app started next, once it is there (the picker starts its screens from its own thread). */
    private Intent started(Class<?> screen) throws InterruptedException {
        // The intent is carried out of the lambda in an AtomicReference, because a lambda cannot
        // assign a local variable.
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(screen.getSimpleName(), () -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        // The first intent found is the one checked, so any screen started before the expected one
        // fails this class-name check.
        assertEquals(screen.getName(), next.get().getComponent().getClassName());
        return next.get();
    }

    /**
     * The recognize screen's status line is what the tests compare with string resources to tell
     * the done, needs-correction and partly-imported states apart.
     */
    private static String state(RecognizeActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_recognize_state)).getText().toString();
    }

    @Test
    public void importsTheDishesReadOffAMenuPhotoPickedAfterTheGuide() throws Exception {
        // The provider's file list is static and shared between tests, so it is cleared before the
        // one menu photo is added.
        ImagePickerTest.MediaStoreProvider.files.clear();
        ImagePickerTest.MediaStoreProvider.files.add(menuPhoto());
        // Registering the provider under MediaStore's authority makes the picker's media queries
        // reach that list.
        Robolectric.setupContentProvider(ImagePickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker keeps the application it was first set up with; this test's application sets it up again.
        ReflectionHelpers.setField(ImagePickerImpl.getInstance(), "environment", null);
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "initImagePicker");
        // These three lines are what recognition returns for MENU's bytes. The third has no price,
        // and the import step relies on that.
        server.feedMenuPicture(MENU, "宫保鸡丁 32元", "拍黄瓜 12.5", "酸梅汤");

        DishHomeListActivityV2 home = home();
        home.findViewById(R.id.more_opt_fg).performClick();
        // The more-options button shows a dialog, and its photo_record entry starts the guide
        // screen, which started() picks up below.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_record).performClick();

        // A first photo entry opens the guide: the server's page with the start button under it.
        NativeWebActivity guide = Robolectric.buildActivity(NativeWebActivity.class, started(NativeWebActivity.class)).setup().get();
        WebView page = guide.findViewById(R.id.web_view);
        // Only the URL prefix is compared, so the query after ? may change freely.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/activity/agreement/guidancePhotograph?"));
        TextView start = guide.findViewById(R.id.start);
        assertEquals("拍照识别菜单", start.getText().toString());
        start.performClick();
        // The start button shows a chooser dialog, and btn_choose_img takes the gallery path.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();

        ImagePickActivity gallery = Robolectric.buildActivity(ImagePickActivity.class, started(ImagePickActivity.class)).setup().get();
        GridView photos = gallery.findViewById(R.id.gridview);
        // There are two cells: the take-photo cell and the single photo in the provider's list.
        waitFor("the gallery", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        // Cell 0 takes a photo; cell 1 is the menu photo.
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.image).performClick();

        RecognizeActivity recognize = Robolectric.buildActivity(RecognizeActivity.class, started(RecognizeActivity.class)).setup().get();
        // Picking the photo finishes the guide while the recognize screen starts.
        assertTrue(guide.isFinishing());
        waitFor("the dishes read off the photo", () -> recognize.getString(R.string.recognize_done).equals(state(recognize)));
        RecyclerView dishes = list(recognize.getWindow().getDecorView(), R.id.rv_recognize_dishes);
        // There is one row for each line fed to the server.
        assertEquals(3, dishes.getAdapter().getItemCount());

        // 酸梅汤 came without a price: the import waits for it to be given.
        recognize.findViewById(R.id.btn_recognize_import).performClick();
        // The first import is refused at once, with no wait, and the status names the errors to
        // correct.
        assertEquals(recognize.getString(R.string.recognize_fix_errors), state(recognize));
        // Row 2 is 酸梅汤, the dish without a price. Typing 8 gives it 800 in hundredths.
        TextView price = list(recognize.getWindow().getDecorView(), R.id.rv_recognize_dishes).getChildAt(2).findViewById(R.id.dish_price);
        price.setText("8");
        recognize.findViewById(R.id.btn_recognize_import).performClick();
        waitFor("the dishes imported", recognize::isFinishing);
        // The shop's two existing dishes come first, then the three read ones in list order, all
        // in 热菜. 12.5 and 8 are stored as 1250 and 800.
        assertEquals("热菜/红烧肉=3800,热菜/鱼香肉丝=2600,热菜/宫保鸡丁=3200,热菜/拍黄瓜=1250,热菜/酸梅汤=800,",
                dishes(DishJobTestBase::price));
    }

    /**
     * Starts the recognize screen directly with a file uri extra, skipping the home, the guide and
     * the gallery.
     */
    @Test
    public void aDishTheShopHasStaysOnTheListWhenTheOthersAreImported() throws Exception {
        // 红烧肉 is already in the shop, so only 凉拌木耳 can be imported.
        server.feedMenuPicture(MENU, "红烧肉 38", "凉拌木耳 18");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecognizeActivity.class)
                .putExtra("uri", Uri.fromFile(menuPhoto()));
        RecognizeActivity recognize = Robolectric.buildActivity(RecognizeActivity.class, intent).setup().get();
        waitFor("the dishes read off the photo", () -> recognize.getString(R.string.recognize_done).equals(state(recognize)));

        recognize.findViewById(R.id.btn_recognize_import).performClick();
        // A partial import answers asynchronously, unlike the refused import in the first test, so
        // its status is waited for.
        waitFor("the import answered", () -> recognize.getString(R.string.recognize_import_partly).equals(state(recognize)));
        RecyclerView dishes = list(recognize.getWindow().getDecorView(), R.id.rv_recognize_dishes);
        // Only the dish the shop already had stays on the list, and the imported one leaves it.
        assertEquals(1, dishes.getAdapter().getItemCount());
        assertEquals("红烧肉", ((TextView) dishes.getChildAt(0).findViewById(R.id.dish_name)).getText().toString());
        // 凉拌木耳 18 is stored as 1800, and 红烧肉 keeps its existing 3800.
        assertEquals("热菜/红烧肉=3800,热菜/鱼香肉丝=2600,热菜/凉拌木耳=1800,", dishes(DishJobTestBase::price));
        // The dish home lists the imported dish by its price and unit.
        RecyclerView rows = list(Robolectric.buildActivity(DishHomeListActivityV2.class).setup().get().getWindow().getDecorView(), R.id.rvDishesList);
        waitFor("the imported dish listed", () -> rows.getChildCount() == 3);
        // Row 2, the third dish, is the imported one: 1800 hundredths shows as ¥18 per 份.
        assertEquals("¥18/份", ((TextView) rows.getChildAt(2).findViewById(R.id.tvDishStandard)).getText().toString());
    }
}
