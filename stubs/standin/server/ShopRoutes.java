// Part of the app-server stand-in (AppServer): everything but the dishes. The shop (settle and its
// settings), printers, table areas, pay types, staff, takeaway shop binding and the takeaway
// platform's dishes, the e-restaurant's services, messages, push tokens, the home screen's menus and
// the update check. Services that are bought (takeaway service, activation codes, upgrades) answer
// unpaid and refuse every code; only a test's own call (AppServer.setTakeawayActivated) sets the
// takeaway service bought, for the one shop.
package standin.server;

import static standin.server.AppServer.BAD_INPUT;
import static standin.server.AppServer.NOT_FOUND;
import static standin.server.AppServer.intOf;
import static standin.server.AppServer.object;
import static standin.server.AppServer.textOf;
import static standin.server.DishRoutes.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

final class ShopRoutes {

    private final AppServer app;
    private final SecureRandom random = new SecureRandom();
    /** Bumped by every change to the shop's data; the POS asks whether it moved since it last asked. */
    private int version;
    private int checkedVersion;

    private ShopRoutes(AppServer app) {
        this.app = app;
    }

    static void register(AppServer app) {
        ShopRoutes shop = new ShopRoutes(app);
        shop.shop();
        shop.printers();
        shop.payTypes();
        shop.staff();
        shop.takeaway();
        shop.services();
        shop.messages();
        shop.home();
    }

    /** The guide's step with the link to the page where the user does it (the printer step's page is a web page). */
    private JsonObject guideStep(int step) {
        String web = "erpboss://erp.shop.example/webview?url=";
        String[] links = {"erpboss://erp.shop.example/assortManage", "erpboss://erp.shop.example/createOrEditSingleDish",
                web + encoded(app.url() + "/mobile/guide/area"),
                web + encoded(app.url() + "/mobile/guide/table"), app.url() + "/mobile/guide/printer"};
        JsonArray urls = new JsonArray();
        if (step >= 1 && step <= links.length) {
            urls.add(links[step - 1]);
        }
        return object("step", step, "redirectUrls", urls);
    }

    /** A guide page's form (posting to the page itself) with its fields, the refusal above it when there is one. */
    private static AppServer.Raw guidePage(String title, String fields, String refusal) {
        return new AppServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p>" + refusal + "</p><form method=\"post\">" + fields + "<button>保存</button></form></body></html>");
    }

    /** The table page's fields: the shop's areas to choose from and the table's name. */
    private String tableFields() {
        StringBuilder areas = new StringBuilder("<select name=\"areaId\">");
        for (JsonObject area : app.table("tableAreas").values()) {
            areas.append("<option value=\"").append(intOf(area, "id")).append("\">").append(textOf(area, "name")).append("</option>");
        }
        return areas + "</select><input name=\"name\" placeholder=\"桌台名称\">";
    }

    /** The page a saved form answers: it publishes what was stored to the app through the bridge. */
    private static AppServer.Raw published(String action, JsonObject stored) {
        String args = encoded(object("action", action, "data", stored).toString());
        return new AppServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>已保存</title></head><body><p>已保存</p>"
                + "<script>location.href = 'js://_?method=publish&callbackId=1&args=" + args + "';</script></body></html>");
    }

    private static String encoded(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the shop: created by settling, read by the settings and the home screen ----

    private void shop() {
        for (String path : new String[]{"api/v2/settle", "api/v1/poi/settle-poi", "api/v1/poi/registerErp"}) {
            app.on("POST", path, call -> settle(call.body.isJsonObject() ? call.body() : new JsonObject(), call));
        }
        app.on("GET", "api/v2/settle/result", call -> {
            JsonObject shop = app.single("shop");
            boolean settled = shop.has("poiId");
            return object("success", settled, "bindResult", settled, "poi", settled
                    ? object("poiId", intOf(shop, "poiId"), "name", textOf(shop, "pointName"), "address", textOf(shop, "address")) : null);
        });
        app.on("GET", "api/poi/v1/info", call -> object("poiInfoHdVO", placed(settled())));
        app.on("PUT", "api/poi/v1/info", call -> {
            JsonObject info = call.body("poiInfoHdVO");
            if (info.has("pointName") && textOf(info, "pointName").trim().isEmpty()) {
                throw new AppServer.Failure(BAD_INPUT, "门店名称不能为空");
            }
            JsonObject shop = settled();
            for (String field : info.keySet()) {
                if (!field.equals("poiId")) {
                    shop.add(field, info.get(field));
                }
            }
            // The district picked on 门店信息 is the shop's area from now on.
            JsonElement district = info.get("district");
            if (district != null && district.isJsonObject() && intOf(district.getAsJsonObject(), "id") != 0) {
                shop.add("adAreaId", district.getAsJsonObject().get("id"));
                shop.addProperty("adAreaName", nameOf(info, "province") + "/" + nameOf(info, "city") + "/" + nameOf(info, "district"));
            }
            changed();
            return object("poiInfoHdVO", placed(shop));
        });
        app.on("GET", "api/v4/pois", call -> {
            JsonObject shop = app.single("shop");
            return object("name", textOf(shop, "pointName"), "address", textOf(shop, "address"), "logo", textOf(shop, "logo"),
                    "tenantNo", textOf(shop, "tenantNo"));
        });
        app.on("GET", "api/v3/pois", call -> {
            JsonObject shop = app.single("shop");
            JsonArray pois = new JsonArray();
            if (shop.has("poiId")) {
                pois.add(object("poiId", String.valueOf(intOf(shop, "poiId")), "name", textOf(shop, "pointName"), "selected", true));
            }
            return object("pois", pois, "hasCreatePoiPm", pois.size() == 0);
        });
        app.on("GET", "api/v2/categories", call -> app.catalogue("businessCategories"));
        app.on("GET", "api/v2/protocols/newest", call -> {
            for (JsonElement protocol : app.catalogue("protocols").getAsJsonArray()) {
                if (intOf(protocol.getAsJsonObject(), "type") == call.queryInt("type", 0)) {
                    return protocol;
                }
            }
            throw new AppServer.Failure(NOT_FOUND, "协议不存在");
        });
        app.on("POST", "api/v2/protocols/batchSignNewest", call -> {
            for (JsonElement protocol : app.catalogue("protocols").getAsJsonArray()) {
                app.single("signed").addProperty(textOf(protocol.getAsJsonObject(), "protocolNo"), true);
            }
            return true;
        });
        app.on("GET", "api/v1/protocol/needSign", call -> {
            JsonArray unsigned = new JsonArray();
            String types = "," + String.valueOf(call.query("protocolTypes")) + ",";
            for (JsonElement element : app.catalogue("protocols").getAsJsonArray()) {
                JsonObject protocol = element.getAsJsonObject();
                String no = textOf(protocol, "protocolNo");
                if (types.contains("," + textOf(protocol, "type") + ",") && !app.single("signed").has(no)) {
                    unsigned.add(object("needSign", true, "protocolNo", no, "protocolType", textOf(protocol, "type")));
                }
            }
            return unsigned;
        });
        app.on("GET", "api/v1/protocol/hasRecord", call -> app.single("signed").size() > 0);
        app.on("POST", "api/v1/protocol/sign", call -> {
            for (String no : String.valueOf(call.query("protocolNos")).split(",")) {
                if (!no.trim().isEmpty()) {
                    app.single("signed").addProperty(no.trim(), true);
                }
            }
            return true;
        });
        app.on("GET", "api/v1/ad/areas/all", call -> {
            JsonArray[] levels = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
            for (JsonElement area : app.catalogue("areas").getAsJsonArray()) {
                levels[Math.min(3, intOf(area.getAsJsonObject(), "level"))].add(area);
            }
            return object("provinces", levels[1], "cities", levels[2], "districts", levels[3]);
        });
        app.on("GET", "api/v1/admin/areas/{id}/children", call -> {
            JsonArray children = new JsonArray();
            for (JsonElement area : app.catalogue("areas").getAsJsonArray()) {
                if (intOf(area.getAsJsonObject(), "parentId") == call.varInt("id")) {
                    children.add(area);
                }
            }
            return children;
        });
        app.on("GET", "api/v1/ad/areas", call -> areasAt(call));
        app.on("GET", "api/v1/admin/areas/location", call -> areasAt(call));
        app.on("GET", "api/v2/admin/areas/location", call -> {
            // The settle screens read the chain from the district up to the country as {code, message}.
            JsonArray chain = new JsonArray();
            for (JsonElement area : areasAt(call)) {
                JsonObject row = area.getAsJsonObject();
                chain.add(object("code", intOf(row, "id"), "message", textOf(row, "chineseName")));
            }
            JsonArray upwards = new JsonArray();
            for (int i = chain.size() - 1; i >= 0; i--) {
                upwards.add(chain.get(i));
            }
            return upwards;
        });
        app.on("GET", "api/v1/config/poi/businesses", call -> object("businesses", array(app.single("shop"), "businesses")));
        app.on("POST", "api/v1/poi/business", call -> {
            JsonArray businesses = array(settled(), "businesses");
            businesses.add(intOf(call.body(), "businessType"));
            app.single("shop").add("businesses", businesses);
            return true;
        });
        app.on("GET", "api/v1/noviceGuide", call -> guideStep(intOf(app.single("guide"), "step")));
        // The app sends the step it finished; the guide goes on at the one after it.
        app.on("POST", "api/v1/noviceGuide", call -> {
            app.single("guide").addProperty("step", intOf(call.body(), "step") + 1);
            return guideStep(intOf(app.single("guide"), "step"));
        });
        // The guide's area and table pages: a form that posts to its own address; what it stores is
        // published to the app (erpboss:addAreaSuccess, erpboss:addTableSuccess), whose guide goes on.
        app.on("GET", "mobile/guide/area", call -> guidePage("添加区域", "<input name=\"name\" placeholder=\"区域名称\">", ""));
        app.on("POST", "mobile/guide/area", call -> {
            JsonObject area = object("name", textOf(call.body(), "name").trim(), "rank", app.table("tableAreas").size() + 1);
            try {
                app.checkName("tableAreas", area, "name", "区域");
            } catch (AppServer.Failure failure) {
                return guidePage("添加区域", "<input name=\"name\" placeholder=\"区域名称\">", failure.getMessage());
            }
            return published("erpboss:addAreaSuccess", app.insert("tableAreas", area));
        });
        app.on("GET", "mobile/guide/table", call -> guidePage("添加桌台", tableFields(), ""));
        app.on("POST", "mobile/guide/table", call -> {
            JsonObject table = object("name", textOf(call.body(), "name").trim(), "areaId", intOf(call.body(), "areaId"));
            if (textOf(table, "name").isEmpty() || !app.table("tableAreas").containsKey(intOf(table, "areaId"))) {
                return guidePage("添加桌台", tableFields(), "请选择区域并填写桌台名称");
            }
            return published("erpboss:addTableSuccess", app.insert("tables", table));
        });
        app.on("GET", "mobile/guide/printer", call -> new AppServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>添加打印机</title></head><body><h3>添加打印机</h3><p>在打印设置里添加打印机，点菜单和结账单就会自动打印</p></body></html>"));
        app.on("GET", "api/dish/mandatory/v1", call -> app.single("mandatory"));
        app.on("PUT", "api/dish/mandatory/v1", call -> {
            JsonObject mandatory = app.single("mandatory");
            // The app writes the list in the second version of its shape (MandatoryRequestDto: 固定为2).
            if (intOf(call.body(), "version") != 2) {
                throw new AppServer.Failure(BAD_INPUT, "必点菜设置的版本不正确");
            }
            mandatory.add("items", call.body().get("items"));
            mandatory.addProperty("version", 2);
            changed();
            return mandatory;
        });
        app.on("GET", "api/config/v1/poi/configUpdateCheck", call -> {
            boolean moved = version != checkedVersion;
            checkedVersion = version;
            return object("needUpdate", moved);
        });
        app.on("POST", "api/feedback/v1", call -> {
            if (textOf(call.body(), "content").trim().isEmpty()) {
                throw new AppServer.Failure(BAD_INPUT, "请填写反馈内容");
            }
            app.insert("feedback", call.body());
            return null;
        });
    }

    private Object settle(JsonObject request, AppServer.Call call) {
        String name = first(request, call, "name", "poiName");
        if (name.trim().isEmpty()) {
            throw new AppServer.Failure(BAD_INPUT, "门店名称不能为空");
        }
        JsonObject shop = app.single("shop");
        if (!shop.has("poiId")) {
            shop.addProperty("poiId", 1 + random.nextInt(900000));
            // A new shop's guide starts at its first step (adding a dish).
            app.single("guide").addProperty("step", 1);
        }
        shop.addProperty("pointName", name);
        shop.addProperty("address", first(request, call, "address", "poiAddress", "detail"));
        for (String field : new String[]{"tenantNo", "adAreaId", "adAreaName", "longitude", "latitude", "businessType"}) {
            if (request.has(field)) {
                shop.add(field, request.get(field));
            }
        }
        // The store-opening SDK (BindPoiActivity) names the area as area ("省/市/区") and areaId.
        for (String[] names : new String[][]{{"area", "adAreaName"}, {"areaId", "adAreaId"}}) {
            if (request.has(names[0])) {
                shop.add(names[1], request.get(names[0]));
            }
        }
        for (JsonElement category : app.catalogue("businessCategories").getAsJsonArray()) {
            if (intOf(category.getAsJsonObject(), "category") == intOf(request, "category")) {
                shop.add("category", category);
            }
        }
        changed();
        // A shop opened from a takeaway shop (the takeaway sign-up's thirdParty, the store-opening
        // SDK's accountInfo) is bound to it.
        JsonObject takeaway = request.has("thirdParty") ? request.getAsJsonObject("thirdParty") : request.getAsJsonObject("accountInfo");
        if (takeaway != null) {
            bind(first(takeaway, call, "openId", "name"), first(takeaway, call, "eLoginToken", "token"));
        }
        String poiId = String.valueOf(intOf(shop, "poiId"));
        return object("bindResult", true, "poiId", poiId, "no", poiId, "enabled", true, "text", poiId);
    }

    /** The shop; refused with the app's "no shop" code until it is settled. */
    private JsonObject settled() {
        JsonObject shop = app.single("shop");
        if (!shop.has("poiId")) {
            throw new AppServer.Failure(451, "请先创建门店");
        }
        return shop;
    }

    /**
     * The shop with its province, city and district ({id, name}) for the area it was opened or saved
     * in (adAreaId), going up from there in the areas catalogue.
     */
    private JsonObject placed(JsonObject shop) {
        String[] levels = {"", "province", "city", "district"};
        JsonArray areas = app.catalogue("areas").getAsJsonArray();
        String id = textOf(shop, "adAreaId");
        while (!id.isEmpty()) {
            String parent = "";
            for (JsonElement element : areas) {
                JsonObject area = element.getAsJsonObject();
                if (textOf(area, "id").equals(id)) {
                    int level = intOf(area, "level");
                    if (level > 0 && level < levels.length) {
                        shop.add(levels[level], object("id", intOf(area, "id"), "name", textOf(area, "chineseName")));
                    }
                    parent = textOf(area, "parentId");
                }
            }
            id = parent;
        }
        return shop;
    }

    /** The name of the shop info's area pair at that level (province, city or district). */
    private static String nameOf(JsonObject info, String level) {
        JsonElement pair = info.get(level);
        return pair != null && pair.isJsonObject() ? textOf(pair.getAsJsonObject(), "name") : "";
    }

    private static String first(JsonObject request, AppServer.Call call, String... fields) {
        for (String field : fields) {
            String value = request.has(field) ? textOf(request, field) : call.query(field);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /** The areas around the nearest district to the coordinates, from the province down. */
    private JsonArray areasAt(AppServer.Call call) {
        double longitude = Double.parseDouble(String.valueOf(call.query("longitude")));
        double latitude = Double.parseDouble(String.valueOf(call.query("latitude")));
        JsonArray areas = app.catalogue("areas").getAsJsonArray();
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : areas) {
            JsonObject area = element.getAsJsonObject();
            if (area.has("longitude")) {
                double distance = Math.pow(area.get("longitude").getAsDouble() - longitude, 2)
                        + Math.pow(area.get("latitude").getAsDouble() - latitude, 2);
                if (distance < best) {
                    best = distance;
                    nearest = area;
                }
            }
        }
        List<JsonObject> chain = new ArrayList<>();
        while (nearest != null) {
            chain.add(0, nearest);
            JsonObject parent = null;
            for (JsonElement element : areas) {
                if (intOf(element.getAsJsonObject(), "id") == intOf(nearest, "parentId")) {
                    parent = element.getAsJsonObject();
                }
            }
            nearest = parent;
        }
        JsonArray answer = new JsonArray();
        for (JsonObject area : chain) {
            area.remove("longitude");
            area.remove("latitude");
            answer.add(area);
        }
        return answer;
    }

    private void changed() {
        version++;
    }

    // ---- printers and what they print ----

    private void printers() {
        app.on("GET", "api/print/brand/v2", call -> app.catalogue("printerBrands"));
        app.on("GET", "api/print/printerConfig/v1/bills", call -> {
            JsonObject groups = new JsonObject();
            for (JsonElement bill : app.catalogue("bills").getAsJsonArray()) {
                String cate = textOf(bill.getAsJsonObject(), "cate");
                if (!groups.has(cate)) {
                    groups.add(cate, new JsonArray());
                }
                groups.getAsJsonArray(cate).add(bill);
            }
            return groups;
        });
        app.on("GET", "api/print/printerConfig/v2/bills", call -> {
            JsonArray groups = new JsonArray();
            JsonObject byCate = new JsonObject();
            for (JsonElement bill : app.catalogue("bills").getAsJsonArray()) {
                String cate = textOf(bill.getAsJsonObject(), "cate");
                if (!byCate.has(cate)) {
                    byCate.add(cate, object("cate", intOf(bill.getAsJsonObject(), "cate"), "bills", new JsonArray()));
                    groups.add(byCate.get(cate));
                }
                byCate.getAsJsonObject(cate).getAsJsonArray("bills").add(bill);
            }
            return groups;
        });
        app.on("GET", "api/table/areas/v1", call -> app.all("tableAreas"));
        app.on("POST", "api/print/printerConfig/v1", call -> intOf(savePrinter(call.body(), true), "configId"));
        app.on("PUT", "api/print/printerConfig/v1", call -> {
            savePrinter(call.body(), false);
            return null;
        });
        app.on("DELETE", "api/print/printerConfig/v1/{configId}", call -> {
            app.delete("printers", call.varInt("configId"), "打印机");
            changed();
            return null;
        });
        app.on("GET", "api/print/printerConfig/v1", call -> {
            JsonArray printers = new JsonArray();
            for (JsonElement printer : app.all("printers")) {
                printers.add(shown(printer.getAsJsonObject()));
            }
            return printers;
        });
        app.on("GET", "api/print/printerConfig/v1/detail/{configId}", call -> shown(app.get("printers", call.varInt("configId"), "打印机").deepCopy()));
        app.on("GET", "api/print/printerConfig/v1/{dishCateId}", call -> {
            JsonArray printers = new JsonArray();
            for (JsonObject printer : app.table("printers").values()) {
                boolean chosen = false;
                for (JsonObject spu : DishRoutes.spus(app).values()) {
                    chosen |= intOf(spu, "cateId") == call.varInt("dishCateId") && printsDish(printer, intOf(spu, "id"));
                }
                printers.add(object("configId", intOf(printer, "configId"), "name", textOf(printer, "name"), "isChoose", chosen));
            }
            return printers;
        });
        app.on("POST", "api/print/dish/v1/config", call -> {
            for (int spuId : call.ids("dishIds")) {
                app.get(DishRoutes.SPUS, spuId, "菜品");
                setPrinters(app, spuId, call.ids("configIds"));
            }
            return null;
        });
        app.on("GET", "api/print/dish/v1/unconfig", call -> {
            JsonArray cates = new JsonArray();
            for (JsonElement element : app.all(DishRoutes.CATES)) {
                JsonObject cate = element.getAsJsonObject();
                JsonArray spus = new JsonArray();
                for (JsonObject spu : DishRoutes.spus(app).values()) {
                    if (intOf(spu, "cateId") == intOf(cate, "id") && printersOf(app, intOf(spu, "id")).isEmpty()) {
                        spus.add(spu.deepCopy());
                    }
                }
                if (spus.size() > 0) {
                    cate.add("dishSpuList", spus);
                    cate.addProperty("dishSpuListSize", spus.size());
                    cates.add(cate);
                }
            }
            return object("dishCateList", cates, "dishCateListSize", cates.size());
        });
        app.on("GET", "api/print/dish/v1/unconfigCount", call -> {
            int count = 0;
            for (JsonObject spu : DishRoutes.spus(app).values()) {
                count += printersOf(app, intOf(spu, "id")).isEmpty() ? 1 : 0;
            }
            return count;
        });
    }

    /** A printer needs a name of its own; a network printer (type 1) an address. */
    private JsonObject savePrinter(JsonObject printer, boolean create) {
        printer = create ? printer : app.edited("printers", printer, "打印机");
        app.checkName("printers", printer, "name", "打印机");
        if (intOf(printer, "type") == 1 && !textOf(printer, "ip").matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            throw new AppServer.Failure(BAD_INPUT, "打印机IP地址不正确");
        }
        printer.remove("basedata");
        printer.remove("billsTo");
        changed();
        return app.store("printers", printer, create);
    }

    /** The printer as the lists read it: its name and id as basedata, its bills described. */
    private JsonObject shown(JsonObject printer) {
        printer.add("basedata", object("configId", intOf(printer, "configId"), "name", textOf(printer, "name")));
        JsonArray bills = new JsonArray();
        List<Integer> ids = AppServer.ids(printer.get("billIds"));
        for (JsonElement bill : app.catalogue("bills").getAsJsonArray()) {
            if (ids.contains(intOf(bill.getAsJsonObject(), "billId"))) {
                bill.getAsJsonObject().addProperty("choose", true);
                bills.add(bill);
            }
        }
        printer.add("billsTo", bills);
        return printer;
    }

    private static boolean printsDish(JsonObject printer, int spuId) {
        return AppServer.ids(printer.get("dishIds")).contains(spuId);
    }

    static List<JsonObject> printersOf(AppServer app, int spuId) {
        List<JsonObject> printers = new ArrayList<>();
        for (JsonObject printer : app.table("printers").values()) {
            if (printsDish(printer, spuId)) {
                printers.add(printer);
            }
        }
        return printers;
    }

    /** The dish is printed by exactly these printers from now on. */
    static void setPrinters(AppServer app, int spuId, List<Integer> configIds) {
        for (int id : configIds) {
            app.get("printers", id, "打印机");
        }
        for (JsonObject printer : app.table("printers").values()) {
            JsonArray dishes = new JsonArray();
            for (int dish : AppServer.ids(printer.get("dishIds"))) {
                if (dish != spuId) {
                    dishes.add(dish);
                }
            }
            if (configIds.contains(intOf(printer, "configId"))) {
                dishes.add(spuId);
            }
            printer.add("dishIds", dishes);
        }
    }

    // ---- pay types: the shop's first ones come from the seed; online ones need an opened account ----

    private void payTypes() {
        app.on("GET", "api/config/paytypes/v1", call -> app.all("payTypes"));
        app.on("GET", "api/config/paytypes/quickPay/v1", call -> {
            JsonArray enabled = new JsonArray();
            for (JsonElement pay : app.all("payTypes")) {
                if (intOf(pay.getAsJsonObject(), "status") == 1) {
                    enabled.add(pay);
                }
            }
            return enabled;
        });
        app.on("POST", "api/config/paytypes/v1", call -> {
            JsonObject pay = call.body();
            app.checkName("payTypes", pay, "payTypeName", "收款方式");
            pay.addProperty("custom", 1);
            pay.addProperty("onlinePay", 0);
            pay.addProperty("status", 1);
            changed();
            return app.insert("payTypes", pay);
        });
        app.on("PUT", "api/config/paytypes/v1/{paytypeId}/modify", call -> {
            JsonObject pay = app.get("payTypes", call.varInt("paytypeId"), "收款方式");
            if (intOf(pay, "custom") != 1) {
                throw new AppServer.Failure(BAD_INPUT, "系统收款方式不能修改名称");
            }
            JsonObject renamed = object("payTypeId", intOf(pay, "payTypeId"), "payTypeName", textOf(call.body(), "payTypeName"));
            app.checkName("payTypes", renamed, "payTypeName", "收款方式");
            pay.add("payTypeName", renamed.get("payTypeName"));
            changed();
            return null;
        });
        app.on("PUT", "api/config/paytypes/v1/{paytypeId}/status", call -> {
            JsonObject pay = app.get("payTypes", call.varInt("paytypeId"), "收款方式");
            int status = intOf(call.body(), "status");
            if (status == 1 && intOf(pay, "onlinePay") == 1) {
                return object("result", false, "message", "收款账户未开通，开通后才能使用" + textOf(pay, "payTypeName"),
                        "redirectUrl", textOf(pay, "redirectUrl"));
            }
            pay.addProperty("status", status);
            if (status != 1) {
                pay.addProperty("quickPay", 0);
            }
            changed();
            return object("result", true);
        });
        app.on("PUT", "api/config/paytypes/v1/sort", call -> {
            app.order("payTypes", call.ids("payTypeIds"), "收款方式");
            changed();
            return null;
        });
        app.on("PUT", "api/config/quickPay/batch/v1/status", call -> {
            List<Integer> quick = call.ids("payTypeIds");
            for (int id : quick) {
                if (intOf(app.get("payTypes", id, "收款方式"), "status") != 1) {
                    throw new AppServer.Failure(BAD_INPUT, "已停用的收款方式不能设为闪电收款");
                }
            }
            for (JsonObject pay : app.table("payTypes").values()) {
                pay.addProperty("quickPay", quick.contains(intOf(pay, "payTypeId")) ? 1 : 0);
            }
            changed();
            return null;
        });
    }

    // ---- staff (the staff SDK's server) ----

    private void staff() {
        app.on("GET", "api/v2/staffs/{staffId}", call -> app.get("staff", call.varInt("staffId"), "员工"));
        app.on("PUT", "api/v2/staffs", call -> {
            JsonObject staff = checkedStaff(call.body(), call);
            staff.addProperty("status", 1);
            // The staff member signs in with the sub-account registered for it just before.
            staff.addProperty("bizAcctLogin", app.signIn().loginOf(intOf(staff, "bizAccId")));
            app.insert("staff", staff);
            return true;
        });
        app.on("POST", "api/v2/staffs", call -> {
            app.store("staff", checkedStaff(app.edited("staff", call.body(), "员工"), call), false);
            return true;
        });
        app.on("PUT", "api/v2/staffs/{staffId}/enable", call -> {
            app.get("staff", call.varInt("staffId"), "员工").addProperty("status", 1);
            return true;
        });
        app.on("PUT", "api/v2/staffs/{staffId}/disable", call -> {
            app.get("staff", call.varInt("staffId"), "员工").addProperty("status", 2);
            return true;
        });
        app.on("GET", "api/v2/image/uploadToken", call -> object("url", "", "token", token(), "expire",
                String.valueOf(System.currentTimeMillis() + 3600_000)));
    }

    private JsonObject checkedStaff(JsonObject staff, AppServer.Call call) {
        if (textOf(staff, "name").trim().isEmpty()) {
            throw new AppServer.Failure(BAD_INPUT, "员工姓名不能为空");
        }
        if (intOf(staff, "roleId") == 0) {
            throw new AppServer.Failure(BAD_INPUT, "请选择员工角色");
        }
        staff.addProperty("poiId", intOf(staff, "poiId") != 0 ? String.valueOf(intOf(staff, "poiId")) : call.query("poiId"));
        staff.remove("businessType");
        return staff;
    }

    // ---- the takeaway platform: its shops and dishes come from the seed; binding and mapping are stored ----

    private void takeaway() {
        app.on("GET", "api/waimai/v1/bizacct", call -> takeawayShops(call.query("wLoginToken")));
        app.on("GET", "api/v2/mt/open/pois", call -> takeawayShops(call.query("mtToken")));
        app.on("POST", "api/waimai/v1/bind", call -> bind(textOf(call.body(), "wPoiId"), textOf(call.body(), "wLoginToken")));
        app.on("POST", "api/waimai/v1/bindWM", call -> bind(textOf(call.body(), "wpoiId").isEmpty()
                ? textOf(call.body(), "id") : textOf(call.body(), "wpoiId"), textOf(call.body(), "wloginToken")));
        app.on("POST", "api/waimai/v1/unbindWM", call -> {
            bound();
            app.single("binding").entrySet().clear();
            app.table("mappings").clear();
            changed();
            return "";
        });
        app.on("GET", "api/waimai/v2/bizacct", call -> app.single("binding").has("wpoiId"));
        app.on("GET", "api/v1/waimai/poiInfo", call -> bound());
        app.on("PUT", "api/v1/waimai/poiStatus", call -> {
            bound().addProperty("isOpen", intOf(call.body(), "status"));
            return true;
        });
        app.on("PUT", "api/v1/waimai/business", call -> {
            bound().addProperty("isCashier", intOf(call.body(), "status"));
            return true;
        });
        app.on("GET", "api/thirdParty/business/v1/1", call -> {
            JsonObject binding = app.single("binding");
            boolean on = binding.has("wpoiId");
            return object("ePoiId", textOf(binding, "wpoiId"), "epoiId", textOf(binding, "wpoiId"), "poiName", textOf(binding, "name"),
                    "poiId", intOf(app.single("shop"), "poiId"), "business", on ? 1 : 0, "open", on && intOf(binding, "isOpen") == 1);
        });
        app.on("GET", "api/dish/spu/v1/waimai/cate", call -> {
            JsonArray names = new JsonArray();
            for (JsonElement sku : takeawaySkus()) {
                JsonElement name = sku.getAsJsonObject().get("waiMaiCateName");
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
            for (JsonObject added : app.table("takeawayCates").values()) {
                if (!names.contains(added.get("name"))) {
                    names.add(added.get("name"));
                }
            }
            return names;
        });
        app.on("POST", "api/dish/spu/v1/waimai/cate", call -> {
            JsonObject cate = object("name", call.query("cateName"));
            app.checkName("takeawayCates", cate, "name", "外卖分类");
            app.insert("takeawayCates", cate);
            return null;
        });
        app.on("GET", "api/dish/spu/v1/waimai/notImport", call -> {
            JsonArray skus = new JsonArray();
            for (JsonElement element : unmapped()) {
                JsonObject sku = element.getAsJsonObject();
                skus.add(object("waiMaiDsihName", textOf(sku, "waiMaiSpuName"), "waiMaiSkuId", sku.get("waiMaiSkuId"),
                        "waiMaiSpuId", sku.get("waiMaiSpuId"), "waiMaiPrice", intOf(sku, "waiMaiSkuPrice"),
                        "waiMaiSpecs", textOf(sku, "waiMaiSkuSpec"), "waiMaiCateName", textOf(sku, "waiMaiCateName")));
            }
            return object("waiMaiSkus", skus, "mappedSkuCount", app.table("mappings").size(), "notMappedSkuCount", skus.size());
        });
        app.on("POST", "api/dish/spu/v1/importDishFromWaiMai", call -> {
            List<Long> chosen = new ArrayList<>();
            for (JsonElement id : array(call.body(), "waiMaiSkuIds")) {
                chosen.add(id.getAsLong());
            }
            JsonArray skus = new JsonArray();
            for (JsonElement sku : unmapped()) {
                if (call.body().has("all") && call.body().get("all").getAsBoolean()
                        || chosen.contains(sku.getAsJsonObject().get("waiMaiSkuId").getAsLong())) {
                    skus.add(sku);
                }
            }
            importTakeaway(skus, call.body().has("followWaiMaiCate") && call.body().get("followWaiMaiCate").getAsBoolean());
            return null;
        });
        app.on("POST", "api/dish/v2/spu/importDishFromWaiMai", call -> {
            importTakeaway(array(call.body(), "waiMaiSkus"),
                    call.body().has("followWaiMaiCate") && call.body().get("followWaiMaiCate").getAsBoolean());
            return true;
        });
        app.on("GET", "api/dish/v2/spu/getWaiMaiDishCount", call -> {
            int erpSkus = 0;
            for (JsonObject spu : DishRoutes.spus(app).values()) {
                erpSkus += array(spu, "dishSkus").size();
            }
            int all = takeawaySkus().size();
            int mapped = app.table("mappings").size();
            return object("erpSkuCount", erpSkus, "waiMaiSkuCount", all, "mappedSkuCount", mapped, "notMappedSkuCount", all - mapped);
        });
        app.on("GET", "api/dish/v2/spu/getMappedWaiMaiSku", call -> {
            JsonObject byCate = new JsonObject();
            JsonArray cates = new JsonArray();
            for (JsonObject mapping : app.table("mappings").values()) {
                String cate = textOf(mapping, "waiMaiCateName");
                if (!byCate.has(cate)) {
                    byCate.add(cate, object("waiMaiCateName", cate, "waiMaiDishSkus", new JsonArray()));
                    cates.add(byCate.get(cate));
                }
                byCate.getAsJsonObject(cate).getAsJsonArray("waiMaiDishSkus").add(mapping.deepCopy());
            }
            return object("dishCates", cates, "mappedWaiMaiSkuCount", app.table("mappings").size(),
                    "notMappedWaiMaiSkuCount", unmapped().size());
        });
        app.on("GET", "api/dish/v2/spu/getNotMappedWaiMaiSku", call -> object("notMappedWaiMaiSkus", unmapped(),
                "mappedWaiMaiSkuCount", app.table("mappings").size(), "notMappedWaiMaiSkuCount", unmapped().size()));
        app.on("POST", "api/dish/v2/spu/autoMapping", call -> {
            for (JsonElement element : unmapped()) {
                JsonObject sku = element.getAsJsonObject();
                for (JsonObject spu : DishRoutes.spus(app).values()) {
                    for (JsonElement erp : array(spu, "dishSkus")) {
                        if (textOf(spu, "name").equals(textOf(sku, "waiMaiSpuName"))
                                && textOf(erp.getAsJsonObject(), "spec").equals(textOf(sku, "waiMaiSkuSpec"))) {
                            map(sku, spu, erp.getAsJsonObject());
                        }
                    }
                }
            }
            return true;
        });
        app.on("POST", "api/dish/v2/spu/getDishSkuToMapping", call -> {
            JsonArray cates = new JsonArray();
            for (JsonObject cate : app.table(DishRoutes.CATES).values()) {
                JsonArray skus = new JsonArray();
                for (JsonObject spu : DishRoutes.spus(app).values()) {
                    if (intOf(spu, "cateId") == intOf(cate, "id")) {
                        for (JsonElement sku : array(spu, "dishSkus")) {
                            skus.add(object("name", textOf(spu, "name"), "dishSkuId", intOf(sku.getAsJsonObject(), "id"),
                                    "dishSpuId", intOf(spu, "id"), "spec", textOf(sku.getAsJsonObject(), "spec")));
                        }
                    }
                }
                if (intOf(cate, "type") == 1) {
                    cates.add(object("id", intOf(cate, "id"), "name", textOf(cate, "name"), "type", 1, "dishSkuDetails", skus));
                }
            }
            return cates;
        });
        app.on("POST", "api/dish/v2/spu/mappingDish", call -> {
            for (JsonElement element : array(call.body(), "dishMappings")) {
                JsonObject mapping = element.getAsJsonObject();
                JsonObject spu = app.get(DishRoutes.SPUS, intOf(mapping, "erpSpuId"), "菜品");
                JsonObject erp = null;
                for (JsonElement sku : array(spu, "dishSkus")) {
                    erp = intOf(sku.getAsJsonObject(), "id") == intOf(mapping, "erpSkuId") ? sku.getAsJsonObject() : erp;
                }
                if (erp == null) {
                    throw new AppServer.Failure(NOT_FOUND, "菜品规格不存在");
                }
                map(takeawaySku(mapping.get("waiMaiSkuId").getAsLong()), spu, erp);
            }
            return true;
        });
    }

    /** The hex MD5 of the text's hex MD5 written twice. */
    private static String doubleDigest(String text) {
        String once = md5(text);
        return md5(once + once);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonArray takeawayShops(String token) {
        if (token == null || token.isEmpty()) {
            throw new AppServer.Failure(BAD_INPUT, "请先登录外卖账号");
        }
        JsonArray shops = new JsonArray();
        for (JsonElement element : app.catalogue("takeawayShops").getAsJsonArray()) {
            JsonObject shop = element.getAsJsonObject();
            shop.remove("dishes");
            shop.addProperty("wloginToken", token);
            shop.addProperty("claimStatus", textOf(shop, "wpoiId").equals(textOf(app.single("binding"), "wpoiId")) ? 1 : 0);
            shops.add(shop);
        }
        return shops;
    }

    private Object bind(String wpoiId, String token) {
        settled();
        for (JsonElement element : app.catalogue("takeawayShops").getAsJsonArray()) {
            JsonObject shop = element.getAsJsonObject();
            if (textOf(shop, "wpoiId").equals(wpoiId) || textOf(shop, "id").equals(wpoiId)) {
                if (app.single("binding").has("wpoiId")) {
                    throw new AppServer.Failure(BAD_INPUT, "门店已绑定外卖店铺，请先解绑");
                }
                shop.remove("dishes");
                shop.addProperty("wloginToken", token);
                shop.addProperty("isOpen", 1);
                shop.addProperty("isOnline", 1);
                shop.addProperty("isCashier", 0);
                for (String field : shop.keySet()) {
                    app.single("binding").add(field, shop.get(field));
                }
                changed();
                return object("result", true, "poiId", String.valueOf(intOf(app.single("shop"), "poiId")));
            }
        }
        throw new AppServer.Failure(NOT_FOUND, "外卖店铺不存在");
    }

    private JsonObject bound() {
        JsonObject binding = app.single("binding");
        if (!binding.has("wpoiId")) {
            throw new AppServer.Failure(BAD_INPUT, "门店未绑定外卖店铺");
        }
        return binding;
    }

    /** The bound takeaway shop's dishes, one row a sku, but those deleted with their store dish. */
    private JsonArray takeawaySkus() {
        String bound = textOf(app.single("binding"), "wpoiId");
        for (JsonElement shop : app.catalogue("takeawayShops").getAsJsonArray()) {
            if (!bound.isEmpty() && textOf(shop.getAsJsonObject(), "wpoiId").equals(bound)) {
                JsonArray skus = new JsonArray();
                for (JsonElement sku : array(shop.getAsJsonObject(), "dishes")) {
                    if (!app.table("takeawayDeleted").containsKey(intOf(sku.getAsJsonObject(), "waiMaiSkuId"))) {
                        skus.add(sku);
                    }
                }
                return skus;
            }
        }
        return new JsonArray();
    }

    private JsonObject takeawaySku(long id) {
        for (JsonElement sku : takeawaySkus()) {
            if (sku.getAsJsonObject().get("waiMaiSkuId").getAsLong() == id) {
                return sku.getAsJsonObject();
            }
        }
        throw new AppServer.Failure(NOT_FOUND, "外卖菜品不存在");
    }

    private JsonArray unmapped() {
        JsonArray skus = new JsonArray();
        for (JsonElement sku : takeawaySkus()) {
            if (!app.table("mappings").containsKey(sku.getAsJsonObject().get("waiMaiSkuId").getAsInt())) {
                skus.add(sku);
            }
        }
        return skus;
    }

    private void map(JsonObject takeawaySku, JsonObject spu, JsonObject sku) {
        JsonObject mapping = takeawaySku.deepCopy();
        mapping.addProperty("erpSpuId", intOf(spu, "id"));
        mapping.addProperty("erpSpuName", textOf(spu, "name"));
        mapping.addProperty("erpSkuId", intOf(sku, "id"));
        mapping.addProperty("erpSkuSpec", textOf(sku, "spec"));
        app.table("mappings").put(takeawaySku.get("waiMaiSkuId").getAsInt(), mapping);
        spu.addProperty("saledOnWaiMai", true);
    }

    /** Creates a dish of each takeaway sku, in a category of its takeaway category's name or the first one. */
    private void importTakeaway(JsonArray skus, boolean followCate) {
        for (JsonElement element : skus) {
            JsonObject sku = takeawaySku(element.getAsJsonObject().get("waiMaiSkuId").getAsLong());
            int cateId = 0;
            for (JsonObject cate : app.table(DishRoutes.CATES).values()) {
                boolean fits = followCate ? textOf(cate, "name").equals(textOf(sku, "waiMaiCateName")) : intOf(cate, "type") == 1;
                cateId = cateId == 0 && fits ? intOf(cate, "id") : cateId;
            }
            if (cateId == 0 && followCate) {
                cateId = intOf(app.insert(DishRoutes.CATES, object("name", textOf(sku, "waiMaiCateName"), "type", 1)), "id");
            } else if (cateId == 0) {
                throw new AppServer.Failure(BAD_INPUT, "请先添加菜品分类");
            }
            JsonArray erpSkus = new JsonArray();
            erpSkus.add(object("spec", textOf(sku, "waiMaiSkuSpec"), "price", intOf(sku, "waiMaiSkuPrice")));
            JsonObject spu = app.dishes.saveSpu(object("name", textOf(sku, "waiMaiSpuName"), "cateId", cateId, "type", 1, "status", 1,
                    "unit", textOf(sku, "waiMaiUnit"), "dishSkus", erpSkus), true);
            JsonObject stored = DishRoutes.spus(app).get(intOf(spu, "id"));
            map(sku, stored, array(stored, "dishSkus").get(0).getAsJsonObject());
            app.table("mappings").get(sku.get("waiMaiSkuId").getAsInt()).addProperty("imported", true);
        }
        changed();
    }

    // ---- bought services: the e-restaurant's takeaway service, activation codes, upgrades (all unpaid) ----

    /** The e-restaurant's services: the entries of each of its groups. */
    private static List<JsonObject> entries(JsonObject restaurant) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement group : array(restaurant, "subIcons")) {
            for (JsonElement icon : array(group.getAsJsonObject(), "subIcons")) {
                entries.add(icon.getAsJsonObject());
            }
        }
        return entries;
    }

    private void services() {
        app.on("GET", "api/v1/icon/internetrestaurant", call -> {
            JsonObject restaurant = app.catalogue("eRestaurant").getAsJsonObject();
            for (JsonObject icon : entries(restaurant)) {
                icon.addProperty("businessStatus", app.single("binding").has("wpoiId") ? 1 : 0);
            }
            return restaurant;
        });
        app.on("POST", "api/v1/icon/internetrestaurant/url", call -> {
            for (JsonObject icon : entries(app.catalogue("eRestaurant").getAsJsonObject())) {
                if (intOf(icon, "id") == intOf(call.body(), "id")) {
                    return object("redirectUrl", textOf(icon, "redirectUrl"));
                }
            }
            throw new AppServer.Failure(NOT_FOUND, "服务不存在");
        });
        for (String path : new String[]{"api/v1/activateCode/activate", "api/v1/activateCode/activateByTenant"}) {
            app.on("POST", path, call -> {
                throw new AppServer.Failure(BAD_INPUT, "激活码无效");
            });
        }
        for (String path : new String[]{"api/v1/activateCode/isActivated", "api/v1/activateCode/isActivatedByTenant"}) {
            // Bought (status 2) only after a test's own purchase (AppServer.takeawayBought); the answer's token
            // is the protocol's digest of "2_" and the asking shop's id (the tenant's number when asked
            // by tenant), else the request's token comes back.
            app.on("POST", path, call -> app.takeawayBought()
                    ? object("status", 2, "freeze", false, "serviceExpired", false, "bizToken", doubleDigest("2_"
                            + (path.endsWith("ByTenant") ? textOf(call.body(), "tenantNo") : call.query("poiId"))))
                    : object("status", 0, "freeze", false, "serviceExpired", false, "bizToken", textOf(call.body(), "bizToken")));
        }
        app.on("POST", "api/waimai/v1/serviceInfo", call -> {
            // A bought service has a year left and nothing to remind of; an unbought one has expired.
            JsonObject info = app.takeawayBought() ? object("buyOut", false, "remainDays", 365, "remind", false, "expireRemind", "")
                    : object("buyOut", false, "remainDays", 0, "remind", true, "expireRemind", "外卖服务未开通");
            return object("meituanRemindInfo", info, "elemeRemindInfo", info.deepCopy(), "remindInterval", 1, "renewThreshold", 0);
        });
        app.on("POST", "api/v1/activateCode/mtwm/query-pop-window", call -> object("popWindow", !app.takeawayBought()
                && !app.single("noMoreReminders").has(textOf(call.body(), "type")), "popWindowCountForEveryDay", 1, "popWindowInterval", 1,
                "tips", "外卖服务未开通", "tipsTitle", "提示"));
        app.on("POST", "api/v1/activateCode/mtwm/pop-window-no-more-reminders", call -> {
            app.single("noMoreReminders").addProperty(textOf(call.body(), "type"), true);
            return null;
        });
        app.on("GET", "api/v1/business/activate-info", call -> object("isBuyout", false, "remainDays", 0, "usedDays", 0,
                "remind", "", "reminds", new JsonArray()));
        app.on("GET", "api/v1/business/price-query", call -> object("redirectUrl", "", "goodsPrice",
                priceOf(call.queryInt("type", 0))));
        app.on("POST", "api/cashier/queryPayCentV2", call -> {
            JsonArray goods = new JsonArray();
            for (JsonElement item : app.catalogue("goodsPrices").getAsJsonArray()) {
                if (call.body().isJsonObject() && intOf(item.getAsJsonObject(), "goodsType") == intOf(call.body(), "type")
                        || !call.body().isJsonObject()) {
                    goods.add(item);
                }
            }
            return new AppServer.Raw(object("code", 200, "msg", "", "goodsList", goods));
        });
        app.on("GET", "api/v1/business/pay-settle-info", call -> object("title", "", "content", "", "lightAccessBind", false,
                "defaultAccessBind", false));
        app.on("GET", "api/config/v1/getCertificationStatus", call -> object("certificationStatus", 0, "bankAccountStatus", 0,
                "dcOpenStatus", call.queryInt("dcOpenStatus", 0), "popupOpen", 0));
        app.on("GET", "api/v1/config/bankAccount/status", call -> new JsonObject());
        app.on("GET", "api/v1/remittance/statusMessage", call -> object("messages", new JsonArray()));
    }

    private long priceOf(int type) {
        for (JsonElement item : app.catalogue("goodsPrices").getAsJsonArray()) {
            if (intOf(item.getAsJsonObject(), "goodsType") == type) {
                return item.getAsJsonObject().get("goodsPrice").getAsLong();
            }
        }
        return 0;
    }

    // ---- messages and push tokens ----

    private void messages() {
        app.on("GET", "api/v1/messages", call -> {
            JsonArray list = new JsonArray();
            long lastId = call.query("lastId") == null ? 0 : Long.parseLong(call.query("lastId"));
            for (JsonElement element : app.all("messages")) {
                JsonObject message = element.getAsJsonObject();
                boolean type = call.query("type") == null || intOf(message, "type") == call.queryInt("type", 0);
                boolean status = call.query("status") == null || intOf(message, "status") == call.queryInt("status", 0);
                boolean after = lastId <= 0 || message.get("messageId").getAsLong() < lastId;
                if (type && status && after && list.size() < call.queryInt("limit", Integer.MAX_VALUE)) {
                    // The message's page is on this server (the seed names its path).
                    message.addProperty("redirectUrl", app.url() + "/" + textOf(message, "redirectUrl"));
                    list.add(message);
                }
            }
            return list;
        });
        app.on("GET", "messages/{messageId}", call -> {
            JsonObject message = app.get("messages", call.varInt("messageId"), "消息");
            return new AppServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + textOf(message, "title")
                    + "</title></head><body><h1>" + textOf(message, "title") + "</h1><p>" + textOf(message, "header") + "</p></body></html>");
        });
        app.on("GET", "api/v1/messages/unreadcount", call -> {
            int unread = 0;
            for (JsonObject message : app.table("messages").values()) {
                boolean type = call.queryInt("type", 0) <= 0 || intOf(message, "type") == call.queryInt("type", 0);
                unread += type && intOf(message, "status") == 1 ? 1 : 0;
            }
            return unread;
        });
        app.on("POST", "api/v1/messages/ack", call -> {
            app.get("messages", call.queryInt("messageId", 0), "消息").addProperty("status", 2);
            return null;
        });
        app.on("PUT", "api/v1/pushes/tokens/{token}", call -> {
            app.single("pushTokens").addProperty(call.var("token"), true);
            return null;
        });
        app.on("DELETE", "api/v1/pushes/tokens/{token}", call -> {
            if (app.single("pushTokens").remove(call.var("token")) == null) {
                throw new AppServer.Failure(NOT_FOUND, "推送令牌不存在");
            }
            return null;
        });
        app.on("GET", "api/v1/signature/token", call -> token());
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    // ---- the home screen, settings and reports: menus from the seed; figures from the store ----

    private void home() {
        app.on("GET", "api/v6/icons", call -> menus());
        app.on("GET", "api/v1/all/icons", call -> menus());
        app.on("GET", "api/v3/setting/menus", call -> app.catalogue("settingMenus"));
        app.on("GET", "api/v3/report/menus", call -> object("reportIcons", app.catalogue("reportMenus")));
        app.on("GET", "api/v1/report/moreMenu", call -> object("moreReportIcons", app.catalogue("moreReportMenus")));
        app.on("GET", "api/v1/icon/help", call -> object("helpIcons", app.catalogue("help")));
        app.on("GET", "api/v3/boot/menus", call -> object("bootIcon", app.catalogue("bootAds")));
        app.on("GET", "api/v1/getAdv", call -> {
            JsonArray ads = new JsonArray();
            for (JsonElement ad : app.catalogue("ads").getAsJsonArray()) {
                if (textOf(ad.getAsJsonObject(), "position").equals(String.valueOf(call.query("position")))) {
                    ads.add(ad);
                }
            }
            return ads;
        });
        app.on("GET", "api/v1/icon/businessSuggestion", call -> object("suggestions", app.catalogue("suggestions")));
        app.on("GET", "api/v1/icon/recommend", call -> object("recommendIconList", app.catalogue("recommends")));
        app.on("GET", "api/v2/icon/sharingActivity", call -> object("sharingActivityIcons", app.catalogue("sharingActivities")));
        app.on("GET", "api/v2/icon/config", call -> object("homeConfigList", app.catalogue("homeLayout")));
        // The second screen's settings: as saved, under the shop's name until one is saved.
        app.on("GET", "api/config/screen/v1", call -> {
            JsonObject screen = app.single("screen").deepCopy();
            if (!screen.has("name")) {
                screen.addProperty("name", textOf(app.single("shop"), "pointName"));
            }
            return screen;
        });
        app.on("PUT", "api/config/screen/v1", call -> {
            JsonObject screen = app.single("screen");
            for (String field : call.body().keySet()) {
                screen.add(field, call.body().get(field));
            }
            changed();
            return true;
        });
        app.on("GET", "api/v1/pos/version", call -> object("posVersion", textOf(app.seed, "posVersion")));
        // The shop's mall is a plain web page on this machine (the home's 门店信息 link carries its address too).
        app.on("GET", "api/v1/wemalls/url", call -> mall());
        app.on("GET", "wemall", call -> new AppServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>门店商城</title></head><body><h3>门店商城</h3><p>门店的线上商城</p></body></html>"));
        app.on("GET", "api/v1/ab", call -> textOf(app.seed, "abStrategy"));
        app.on("GET", "api/v1/account/info", call -> {
            // The owner's flag is the digest of "true_" and the account id; a sub-account's is not.
            JsonObject info = app.catalogue("account").getAsJsonObject();
            boolean owner = !app.signIn().isSubAccount(call.loginToken);
            info.addProperty("adminFlag", doubleDigest(owner + "_" + app.signIn().accountIdOf(call.loginToken)));
            return info;
        });
        app.on("GET", "api/tenant/v1/permission", call -> {
            JsonObject permission = app.catalogue("account").getAsJsonObject();
            permission.addProperty("adminAccount", !app.signIn().isSubAccount(call.loginToken));
            return permission;
        });
        // The owner's change-phone page, in its plainest form: the account's phone, a field for the new
        // one, and 下一步 publishing both to the app (erpboss:publishForBindPhone), whose rebind screen goes on.
        app.on("GET", "mobile/changeBindPhone", call -> {
            String phone = app.signIn().mobileOf(app.signIn().loginOf(call.queryInt("bizacctid", 0)));
            phone = phone == null ? "" : phone;
            return new AppServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>修改手机号</title></head><body>"
                    + "<p>当前手机号：" + phone + "</p><p><input id=\"newPhone\" type=\"tel\" placeholder=\"新手机号\"></p>"
                    + "<button onclick=\"next()\">下一步</button><script>function next() {"
                    + " var data = {oldPhone: '" + phone + "', newPhone: document.getElementById('newPhone').value};"
                    + " location.href = 'js://_?method=publish&callbackId=1&args=' + encodeURIComponent(JSON.stringify("
                    + "{action: 'erpboss:publishForBindPhone', data: data})); }</script></body></html>");
        });
        app.on("GET", "api/v3/realTime/sale", call -> {
            // The app takes no orders, so the shop's figures of the day are its dishes and combos.
            JsonArray cards = new JsonArray();
            cards.add(object("title", "菜品", "count", String.valueOf(DishRoutes.spus(app).size()), "message", ""));
            cards.add(object("title", "套餐", "count", String.valueOf(app.table(DishRoutes.COMBOS).size()), "message", ""));
            return object("realTimeDataVOs", cards);
        });
        app.on("GET", "api/v1/report/dish/overview", call -> {
            int dishes = DishRoutes.spus(app).size();
            int unprinted = 0;
            for (JsonObject spu : DishRoutes.spus(app).values()) {
                unprinted += printersOf(app, intOf(spu, "id")).isEmpty() ? 1 : 0;
            }
            return object("exist", dishes > 0, "dishesNum", dishes, "problemDishesNum", unprinted, "normalDishesNum", dishes - unprinted,
                    "starDishesNum", 0, "text", "共" + dishes + "道菜品，" + unprinted + "道未设置打印机",
                    "redirectUrl", "erpboss://erp.shop.example/setPrinterV2");
        });
        app.on("GET", "api/v1/item/search", call -> search(menus(), String.valueOf(call.query("searchKey")), new JsonArray()));
        app.on("GET", "api/v1/item/queryRecommends", call -> recommends(menus()));
        app.on("GET", "appupdate/legacy/appstatus", call -> {
            JsonObject release = app.catalogue("release").getAsJsonObject();
            boolean newer = intOf(release, "currentVersion") > call.queryInt("version", 0);
            release.addProperty("isUpdated", newer);
            // The package's address on this server (the seed names its path).
            release.addProperty("appurl", app.url() + "/" + textOf(release, "appurl"));
            return new AppServer.Raw(object("versioninfo", release));
        });
        // The release's package, as the download SDK fetches it.
        app.on("GET", "appupdate/packages/{file}", call -> {
            JsonObject release = app.catalogue("release").getAsJsonObject();
            if (!textOf(release, "appurl").endsWith("/" + call.var("file")) || app.single("release").has("packageRemoved")) {
                return new AppServer.Raw("安装包不存在", NOT_FOUND);
            }
            return new AppServer.Raw(("erpboss " + textOf(release, "versionname")).getBytes(StandardCharsets.UTF_8));
        });
    }

    private String mall() {
        return app.url() + "/wemall";
    }

    /** The seed's menus; the shop entry's link (its path /shoppingMall) carries the mall's address as its screen reads it: url=…. */
    private JsonArray menus() {
        JsonArray menus = app.catalogue("menus").getAsJsonArray();
        for (JsonElement menu : menus) {
            if (textOf(menu.getAsJsonObject(), "redirectUrl").endsWith("/shoppingMall")) {
                menu.getAsJsonObject().addProperty("redirectUrl", textOf(menu.getAsJsonObject(), "redirectUrl") + "?url=" + encoded(mall()));
            }
        }
        return menus;
    }

    /** Each menu as a group of its sub-entries (a menu without any is its own one entry). */
    private static JsonArray recommends(JsonArray menus) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : menus) {
            JsonObject menu = element.getAsJsonObject();
            JsonArray entries = array(menu, "subIcons");
            if (entries.size() == 0) {
                entries.add(menu);
            }
            JsonArray children = new JsonArray();
            for (JsonElement entry : entries) {
                children.add(object("moduleName", textOf(entry.getAsJsonObject(), "name"),
                        "directUrl", textOf(entry.getAsJsonObject(), "redirectUrl")));
            }
            groups.add(object("moduleName", textOf(menu, "name"), "directUrl", textOf(menu, "redirectUrl"), "childModules", children));
        }
        return groups;
    }

    /** The menu entries and sub-entries whose name holds the key and that have a link, each once. */
    private static JsonArray search(JsonArray menus, String key, JsonArray found) {
        for (JsonElement element : menus) {
            JsonObject menu = element.getAsJsonObject();
            JsonObject entry = object("moduleName", textOf(menu, "name"), "directUrl", textOf(menu, "redirectUrl"),
                    "richText", textOf(menu, "name"));
            if (!key.isEmpty() && textOf(menu, "name").contains(key) && !textOf(menu, "redirectUrl").isEmpty()
                    && !found.contains(entry)) {
                found.add(entry);
            }
            search(array(menu, "subIcons"), key, found);
        }
        return found;
    }
}
