/*
 * Base for dish tests that seed the shared AppServer over plain HTTP before each test and read its
 * store back as compact strings to compare. setUp resets the server, starts tracking opened
 * activities through DishTestBase, and creates two categories with two dishes in the first one.
 * forgetSetting clears the server's system property and closes the tracked screens after each
 * test. call, dishes and library each open their own HttpURLConnection to server.url(). waitFor,
 * list, marked and home drive the main looper and lay views out at 1080x1920 so that list rows
 * exist.
 */
package com.meituan.sankuai.erpboss.modules.dish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import standin.server.AppServer;

/**
 * Dish job tests against the server stand-in: the shop has the categories 热菜 (with 红烧肉 at
 * 38.00 and 鱼香肉丝 at 26.00) and 凉菜, and the dish home opens as the app opens it.
 */
public abstract class DishJobTestBase {

    protected AppServer server;

    @Before
    public void setUp() throws Exception {
        // reset() gives each test an empty store, so ids and contents never carry over from an
        // earlier test.
        server = AppServer.shared().reset();
        // Tracking starts before any screen opens, so every activity the test creates can be
        // destroyed in forgetSetting.
        DishTestBase.keepScreens();
        // The new category's id comes back in the answer's data and is needed as cateId for the
        // two dishes below.
        int hot = call("POST", "api/dish/v2/cate", "{\"dishCate\":{\"name\":\"热菜\",\"type\":1}}").get("id").getAsInt();
        call("POST", "api/dish/v2/cate", "{\"dishCate\":{\"name\":\"凉菜\",\"type\":1}}");
        // Prices are whole cents: 3800 is 38.00.
        addDish("红烧肉", hot, 3800);
        addDish("鱼香肉丝", hot, 2600);
    }

    /** Later test classes in this JVM that start servers of their own are not pointed at this one; the screens close. */
    @After
    public void forgetSetting() {
        System.clearProperty(AppServer.SETTING);
        DishTestBase.closeScreens();
    }

    private void addDish(String name, int cateId, int price) throws Exception {
        // The name is inserted into the JSON text unescaped, so it must not contain quotes or
        // backslashes. The single sku has an empty spec.
        call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"" + name + "\",\"cateId\":" + cateId
                + ",\"type\":1,\"status\":1,\"dishSkus\":[{\"spec\":\"\",\"price\":" + price + "}]}}");
    }

    /** The test's own call to the server stand-in; answers the envelope's data. */
    protected JsonObject call(String method, String path, String body) throws Exception {
        // The path is appended after a slash, so callers pass it without a leading one.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        connection.setRequestMethod(method);
        // A null body sends no request body, so only the method shapes the request.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection's getInputStream throws for HTTP error statuses, so only successful
        // responses reach the envelope check.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token.
            JsonObject answer = JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            // The envelope's code must be 200, and the failure message is the whole answer.
            assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
            JsonElement data = answer.get("data");
            // Data that is not an object, such as an array, is answered as an empty object, so
            // callers reading fields from it get null.
            return data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        }
    }

    /** Each dish the server holds, in its category, with what the reader takes from it: "热菜/红烧肉=3800,". */
    protected String dishes(Function<JsonObject, Object> reader) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/dish/v2/spu/getAll").openConnection();
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            StringBuilder text = new StringBuilder();
            // The getAll answer's data is an array of categories, each with its dishes under
            // dishSpus. The output follows the server's order.
            for (JsonElement cate : JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonArray("data")) {
                for (JsonElement spu : cate.getAsJsonObject().getAsJsonArray("dishSpus")) {
                    JsonObject dish = spu.getAsJsonObject();
                    // Each dish adds category/name=value with a trailing comma, even after the
                    // last one. With price as the reader, the seeded shop gives
                    // 热菜/红烧肉=3800,热菜/鱼香肉丝=2600, and the empty 凉菜 adds nothing.
                    text.append(cate.getAsJsonObject().get("name").getAsString()).append('/').append(dish.get("name").getAsString())
                            .append('=').append(reader.apply(dish)).append(',');
                }
            }
            return text.toString();
        }
    }

    /** The items of an option library the server holds ("sideDishes" of api/dish/v2/sideDish), with their prices where they have one. */
    protected String library(String path, String field) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            StringBuilder text = new StringBuilder();
            for (JsonElement item : JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray(field)) {
                JsonElement price = item.getAsJsonObject().get("price");
                // Items are comma-separated with none at the end. An item without a price field
                // gets no =part, and a price is written as its JSON text.
                text.append(text.length() == 0 ? "" : ",").append(item.getAsJsonObject().get("name").getAsString())
                        .append(price == null ? "" : "=" + price);
            }
            return text.toString();
        }
    }

    protected static Object price(JsonObject dish) {
        // Only the first sku's price is read, as an int in cents.
        return dish.getAsJsonArray("dishSkus").get(0).getAsJsonObject().get("price").getAsInt();
    }

    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Ten seconds' budget. The condition is checked before any sleep or idle, so a condition
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
            // Idling runs the main-looper work posted when server answers arrive, which is what
            // lets the condition change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's centred toast shows its text in a view of its own. */
    protected static String toastText() {
        // Searches the latest toast's own view for R.id.text. A toast with no custom view fails
        // here.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    protected static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // An exact 1080x1920 measure and layout makes the RecyclerView create the rows that fit,
        // so getChildCount counts laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Whether the row shows its chosen mark, the picture of the icon with that id. */
    protected static boolean marked(View row, int id) {
        View icon = row.findViewById(id);
        // A row counts as marked only when the icon and all its ancestors are visible and the icon
        // holds a drawable.
        return icon.isShown() && ((android.widget.ImageView) icon).getDrawable() != null;
    }

    /** The dish home with the shop's dishes listed. */
    protected static DishHomeListActivityV2 home() throws InterruptedException {
        DishHomeListActivityV2 home = Robolectric.buildActivity(DishHomeListActivityV2.class).setup().get();
        // Two rows are expected because setUp stores exactly two dishes.
        waitFor("the dishes listed", () -> list(home.getWindow().getDecorView(), R.id.rvDishesList).getChildCount() == 2);
        return home;
    }
}
