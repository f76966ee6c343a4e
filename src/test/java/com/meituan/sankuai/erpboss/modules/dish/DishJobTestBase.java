package com.meituan.sankuai.erpboss.modules.dish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import standin.server.AppServer;

/**
 * Dish job tests against the server stand-in: the shop has the categories 热菜 (with 红烧肉 at
 * 38.00 and 鱼香肉丝 at 26.00) and 凉菜, and the dish home opens as the app opens it.
 */
public abstract class DishJobTestBase extends DishTestBase {

    @Before
    public void setUp() throws Exception {
        int hot = addCategory("热菜", 1);
        addCategory("凉菜", 1);
        addDish(hot, "红烧肉", 3800);
        addDish(hot, "鱼香肉丝", 2600);
    }

    /** Later test classes in this JVM that start servers of their own are not pointed at this one. */
    @After
    public void forgetSetting() {
        System.clearProperty(AppServer.SETTING);
    }

    /** Each dish the server holds, in its category, with what the reader takes from it: "热菜/红烧肉=3800,". */
    protected String dishes(Function<JsonObject, Object> reader) throws Exception {
        StringBuilder text = new StringBuilder();
        for (JsonElement cate : call("GET", "api/dish/v2/spu/getAll", null).getAsJsonArray()) {
            for (JsonElement spu : cate.getAsJsonObject().getAsJsonArray("dishSpus")) {
                JsonObject dish = spu.getAsJsonObject();
                text.append(cate.getAsJsonObject().get("name").getAsString()).append('/').append(dish.get("name").getAsString())
                        .append('=').append(reader.apply(dish)).append(',');
            }
        }
        return text.toString();
    }

    /** The items of an option library the server holds ("sideDishes" of api/dish/v2/sideDish), with their prices where they have one. */
    protected String library(String path, String field) throws Exception {
        StringBuilder text = new StringBuilder();
        for (JsonElement item : call("GET", path, null).getAsJsonObject().getAsJsonArray(field)) {
            JsonElement price = item.getAsJsonObject().get("price");
            text.append(text.length() == 0 ? "" : ",").append(item.getAsJsonObject().get("name").getAsString())
                    .append(price == null ? "" : "=" + price);
        }
        return text.toString();
    }

    protected static Object price(JsonObject dish) {
        return dish.getAsJsonArray("dishSkus").get(0).getAsJsonObject().get("price").getAsInt();
    }

    /** The app's centred toast shows its text in a view of its own. */
    protected static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    protected static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The dish home with the shop's dishes listed. */
    protected static DishHomeListActivityV2 home() throws InterruptedException {
        DishHomeListActivityV2 home = Robolectric.buildActivity(DishHomeListActivityV2.class).setup().get();
        waitFor("the dishes listed", () -> list(home.getWindow().getDecorView(), R.id.rvDishesList).getChildCount() == 2);
        return home;
    }
}
