// Part of the app-server stand-in (AppServer): the dish endpoints of ApiService. Categories, dishes
// (spus with their skus), combos, combo groups and the option libraries (specs, attributes, side
// dishes, units) are kept in the second version's shape; the first version's endpoints read and
// write the same objects through the few fields whose names differ.
package standin.server;

import static standin.server.AppServer.BAD_INPUT;
import static standin.server.AppServer.intOf;
import static standin.server.AppServer.object;
import static standin.server.AppServer.textOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DishRoutes {

    static final String CATES = "cates";
    static final String SPUS = "spus";
    static final String COMBOS = "combos";

    private static final Pattern VOICE = Pattern.compile("^\\s*(.*?)\\s*(\\d+(?:\\.\\d{1,2})?)\\s*(?:元|块)?\\s*$");

    private final AppServer app;

    private DishRoutes(AppServer app) {
        this.app = app;
    }

    static DishRoutes register(AppServer app) {
        DishRoutes dishes = new DishRoutes(app);
        dishes.categories();
        dishes.spus();
        dishes.combos();
        dishes.batches();
        dishes.dishLibrary();
        dishes.options("api/dish/v2/spec", "specs", "dishSpec", "dishSpecs", "规格", null);
        dishes.options("api/dish/v2/attr", "attrs", "dishAttr", "dishAttrs", "属性", "values");
        dishes.options("api/dish/v2/sideDish", "sideDishes", "sideDish", "sideDishes", "加料", null);
        dishes.options("api/dish/v2/unit", "units", "dishUnit", "dishUnits", "单位", null);
        return dishes;
    }

    // ---- categories: type 1 holds dishes, type 2 combos ----

    private void categories() {
        app.on("GET", "api/dish/v2/cate", call -> {
            JsonArray cates = new JsonArray();
            for (JsonElement cate : app.all(CATES)) {
                if (call.query("type") == null || intOf(cate.getAsJsonObject(), "type") == call.queryInt("type", 0)) {
                    cates.add(counted(cate.getAsJsonObject()));
                }
            }
            return cates;
        });
        app.on("GET", "api/dish/v2/cate/{id}", call -> counted(app.get(CATES, call.varInt("id"), "分类").deepCopy()));
        app.on("POST", "api/dish/v2/cate", call -> saveCate(call.body("dishCate"), true));
        app.on("PUT", "api/dish/v2/cate", call -> saveCate(call.body("dishCate"), false));
        app.on("PUT", "api/dish/v2/cate/delete", call -> deleteCate(intOf(call.body(), "id")));
        app.on("PUT", "api/dish/cate/v1/displays", call -> {
            app.order(CATES, call.ids("cateIds"), "分类");
            return null;
        });
        app.on("GET", "api/dish/cate/v1", call -> {
            JsonArray cates = new JsonArray();
            for (JsonElement cate : app.all(CATES)) {
                if (call.query("type") == null || intOf(cate.getAsJsonObject(), "type") == call.queryInt("type", 0)) {
                    cates.add(v1Cate(cate.getAsJsonObject()));
                }
            }
            return cates;
        });
        app.on("POST", "api/dish/cate/v1", call -> v1Cate(saveCate(call.body(), true)));
        app.on("PUT", "api/dish/cate/v1/{cateId}", call -> {
            call.body().addProperty("id", call.varInt("cateId"));
            return v1Cate(saveCate(call.body(), false));
        });
        app.on("DELETE", "api/dish/cate/v1/{cateId}", call -> deleteCate(call.varInt("cateId")));
    }

    private JsonObject saveCate(JsonObject cate, boolean create) {
        cate = create ? cate : app.edited(CATES, cate, "分类");
        app.checkName(CATES, cate, "name", "分类");
        if (create && intOf(cate, "type") == 0) {
            cate.addProperty("type", 1);
        }
        cate.addProperty("modifyTime", System.currentTimeMillis());
        return app.store(CATES, cate, create);
    }

    private Object deleteCate(int id) {
        app.get(CATES, id, "分类");
        if (!in(SPUS, id).isEmpty() || !in(COMBOS, id).isEmpty()) {
            throw new AppServer.Failure(BAD_INPUT, "该分类下有菜品，不能删除。请先删除分类下的菜品再删除分类。");
        }
        app.delete(CATES, id, "分类");
        return null;
    }

    /** The category with the numbers of its own specs, attributes and side dishes. */
    private static JsonObject counted(JsonObject cate) {
        cate.addProperty("dishSpecCnt", size(cate.get("dishSpecs")));
        cate.addProperty("dishAttrCnt", size(cate.get("dishAttrs")));
        cate.addProperty("sideDishCnt", size(cate.get("sideDishes")));
        return cate;
    }

    /** The objects of a table that belong to the category, in order. */
    private JsonArray in(String table, int cateId) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : app.all(table)) {
            if (intOf(row.getAsJsonObject(), "cateId") == cateId) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Every category with its dishes and combos (the second version's menu). */
    private JsonArray menu() {
        JsonArray cates = new JsonArray();
        for (JsonElement element : app.all(CATES)) {
            JsonObject cate = counted(element.getAsJsonObject());
            JsonArray spus = new JsonArray();
            for (JsonElement spu : in(SPUS, intOf(cate, "id"))) {
                spus.add(withPrinters(spu.getAsJsonObject()));
            }
            cate.add("dishSpus", spus);
            JsonArray combos = new JsonArray();
            for (JsonElement combo : in(COMBOS, intOf(cate, "id"))) {
                combos.add(read(combo.getAsJsonObject()));
            }
            cate.add("combos", combos);
            cates.add(cate);
        }
        return cates;
    }

    // ---- dishes ----

    private void spus() {
        app.on("GET", "api/dish/v2/spu/getAll", call -> menu());
        app.on("POST", "api/dish/v2/spu", call -> object("dishSpu", saveSpu(call.body("dishSpu"), true)));
        app.on("PUT", "api/dish/v2/spu", call -> object("dishSpu", saveSpu(call.body("dishSpu"), false)));
        app.on("PUT", "api/dish/v2/spu/delete", call -> {
            for (int id : call.ids("ids")) {
                deleteSpu(id, intOf(call.body(), "scope"));
            }
            return null;
        });
        app.on("GET", "api/dish/v2/spu/detail", call -> {
            JsonObject spu = withPrinters(app.get(SPUS, call.queryInt("id", 0), "菜品").deepCopy());
            JsonObject detail = object("dishSpu", spu, "mappingType", 0, "isMappingNewCombo", intOf(spu, "isMappingNewCombo"));
            if ("true".equals(call.query("needDishCate"))) {
                detail.add("dishCate", counted(app.get(CATES, intOf(spu, "cateId"), "分类").deepCopy()));
            }
            takeaway(detail, intOf(spu, "id"));
            return detail;
        });
        app.on("GET", "api/dish/spu/v2/getAllDish", call -> {
            JsonArray cates = new JsonArray();
            for (JsonElement cate : app.all(CATES)) {
                cates.add(v1Cate(cate.getAsJsonObject()));
            }
            return object("dishCateList", cates, "dishCateListSize", cates.size());
        });
        app.on("POST", "api/dish/spu/v2", call -> v1Spu(saveSpu(fromV1Spu(call.body()), true)));
        app.on("PUT", "api/dish/spu/v2/{spuId}", call -> {
            call.body().addProperty("id", call.varInt("spuId"));
            return v1Spu(saveSpu(fromV1Spu(call.body()), false));
        });
        app.on("DELETE", "api/dish/spu/v1/{spuId}", call -> deleteSpu(call.varInt("spuId"), call.queryInt("scope", 1)));
        app.on("GET", "api/dish/spu/v1/deleteMessage/{spuId}", call -> {
            JsonObject spu = app.get(SPUS, call.varInt("spuId"), "菜品");
            JsonArray warnings = new JsonArray();
            if (!combosWith(spu).isEmpty()) {
                warnings.add(1);
            }
            if (spu.has("saledOnWaiMai") && spu.get("saledOnWaiMai").getAsBoolean()) {
                warnings.add(2);
            }
            return warnings;
        });
        app.on("GET", "api/dish/spu/v1/getDish/{spuId}", call -> {
            JsonObject spu = v1Spu(app.get(SPUS, call.varInt("spuId"), "菜品"));
            JsonArray skus = new JsonArray();
            for (JsonElement sku : spu.getAsJsonArray("dishSkuList")) {
                JsonObject row = sku.getAsJsonObject();
                skus.add(object("specs", textOf(row, "specs"), "price", row.get("price"), "erpSkuId", intOf(row, "id")));
            }
            JsonObject detail = object("spuName", spu.get("name"), "cateName", cateName(intOf(spu, "cateId")),
                    "imgUrl", spu.get("imgUrl"), "minCount", intOf(spu, "minCount"), "unit", spu.get("unit"),
                    "desc", spu.get("desc"), "status", intOf(spu, "status"), "attrToList", spu.get("spuAttrList"),
                    "skuDetailToList", skus);
            return object("spuDetailTo", detail, "skuMappingToList", new JsonArray(), "mappingType", 0,
                    "printerConfigBaseDatas", withPrinters(spu).get("printerConfigs"));
        });
        app.on("PUT", "api/dish/spu/v1/sort", call -> {
            app.order(SPUS, call.ids("spuIds"), "菜品");
            return null;
        });
        app.on("POST", "api/dish/spu/v1/addSpuByKeywordWithPrice", call -> {
            JsonObject spu = byVoice(textOf(call.body(), "keyword"), intOf(call.body(), "cateId"));
            return object("dishSpu", v1Spu(spu), "status", object("code", 0, "msg", "添加成功"));
        });
        app.on("POST", "api/dish/v2/spu/simpleByVoice", call -> {
            JsonObject spu = byVoice(textOf(call.body(), "keyword"), intOf(call.body(), "dishCateId"));
            return object("dishSpu", withPrinters(spu.deepCopy()), "status", object("code", 0, "msg", "添加成功"));
        });
        // The photo entry's guide page, shown above its start button.
        app.on("GET", "activity/agreement/guidancePhotograph", call -> new AppServer.Raw("<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\"><title>拍照识别菜品</title></head><body><h3>拍照识别菜品</h3><ol>"
                + "<li>把菜单放平，光线充足，一张照片拍一页</li><li>菜名和价格都要拍进照片，字迹清楚</li>"
                + "<li>识别出的菜品可以修改菜名和价格，确认后导入</li></ol></body></html>"));
        app.on("GET", "api/venus/v1/imgToken", call -> object("token", "venus-" + System.nanoTime(),
                "expireTime", System.currentTimeMillis() + 3600_000, "url", app.url() + "/api/venus/v1/image"));
        app.on("POST", "api/venus/v1/image", call -> {
            byte[] picture = call.file();
            JsonObject pictures = app.single("pictures");
            String link = app.url() + "/api/venus/v1/image/" + (pictures.size() + 1);
            pictures.addProperty(link, Base64.getEncoder().encodeToString(picture));
            return object("originalFileName", call.fileName(), "originalLink", link, "originalFileSize", picture.length);
        });
        app.on("GET", "api/venus/v1/image/{n}", call -> {
            JsonElement picture = app.single("pictures").get(app.url() + "/api/venus/v1/image/" + call.varInt("n"));
            if (picture == null) {
                return new AppServer.Raw("图片不存在", AppServer.NOT_FOUND);
            }
            return new AppServer.Raw(Base64.getDecoder().decode(picture.getAsString()));
        });
        app.on("POST", "api/dish/v2/spu/menuRecognition", call -> {
            // The dishes are the lines a test's own call fed for this picture (AppServer.feedMenuPicture);
            // the shop's own dishes come back for the list's duplicate check.
            JsonElement picture = app.single("pictures").get(textOf(call.body(), "menuImgUrl"));
            if (picture == null) {
                throw new AppServer.Failure(BAD_INPUT, "菜单图片不存在");
            }
            JsonArray dishes = new JsonArray();
            for (JsonElement line : array(app.single("menuPictures"), picture.getAsString())) {
                Matcher matcher = VOICE.matcher(line.getAsString());
                dishes.add(matcher.matches() && !matcher.group(1).isEmpty()
                        ? object("name", matcher.group(1), "price", matcher.group(2))
                        : object("name", line.getAsString().trim(), "price", ""));
            }
            JsonObject answer = call.body().deepCopy();
            answer.add("ocrRecognizedDishSkus", dishes);
            answer.add("dishSkus", storeDishes());
            return answer;
        });
        app.on("POST", "api/dish/v2/spu/dishImportation", call -> importRecognized(call.body()));
    }

    /** Stores a dish: name given, category of dishes existing, each new sku gets an id. */
    JsonObject saveSpu(JsonObject spu, boolean create) {
        spu = create ? spu : app.edited(SPUS, spu, "菜品");
        app.checkName(SPUS, spu, "name", "菜品");
        JsonObject cate = app.get(CATES, intOf(spu, "cateId"), "分类");
        spu.addProperty("cateName", textOf(cate, "name"));
        JsonArray skus = spu.has("dishSkus") && spu.get("dishSkus").isJsonArray() ? spu.getAsJsonArray("dishSkus") : null;
        if (create && (skus == null || skus.size() == 0)) {
            throw new AppServer.Failure(BAD_INPUT, "请填写菜品价格");
        }
        if (skus != null) {
            int next = nextSkuId();
            for (JsonElement sku : skus) {
                JsonObject row = sku.getAsJsonObject();
                if (intOf(row, "price") < 0) {
                    throw new AppServer.Failure(BAD_INPUT, "菜品价格不正确");
                }
                if (intOf(row, "id") == 0) {
                    row.addProperty("id", next++);
                }
            }
        }
        JsonElement printers = spu.remove("printerConfigs");
        spu.addProperty("modifyTime", System.currentTimeMillis());
        JsonObject stored = app.store(SPUS, spu, create);
        if (printers != null && printers.isJsonArray()) {
            JsonArray chosen = new JsonArray();
            for (JsonElement printer : printers.getAsJsonArray()) {
                chosen.add(printer.getAsJsonObject().get("configId"));
            }
            ShopRoutes.setPrinters(app, intOf(stored, "id"), AppServer.ids(chosen));
        }
        return withPrinters(stored.deepCopy());
    }

    /**
     * Deletes the dish and its links to takeaway dishes; scope 3 (store and takeaway) also takes the
     * linked dishes off the takeaway shop, scope 1 (store only) leaves them there.
     */
    private Object deleteSpu(int id, int scope) {
        app.delete(SPUS, id, "菜品");
        ShopRoutes.setPrinters(app, id, new ArrayList<Integer>());
        Iterator<JsonObject> mappings = app.table("mappings").values().iterator();
        while (mappings.hasNext()) {
            JsonObject mapping = mappings.next();
            if (intOf(mapping, "erpSpuId") == id) {
                mappings.remove();
                if (scope == 3) {
                    app.table("takeawayDeleted").put(intOf(mapping, "waiMaiSkuId"), mapping);
                }
            }
        }
        return null;
    }

    private int nextSkuId() {
        int next = 1;
        for (JsonObject spu : app.table(SPUS).values()) {
            if (spu.has("dishSkus") && spu.get("dishSkus").isJsonArray()) {
                for (JsonElement sku : spu.getAsJsonArray("dishSkus")) {
                    next = Math.max(next, intOf(sku.getAsJsonObject(), "id") + 1);
                }
            }
        }
        return next;
    }

    /** The dish with the printers that print it, as the second version lists them. */
    private JsonObject withPrinters(JsonObject spu) {
        JsonArray printers = new JsonArray();
        for (JsonObject printer : ShopRoutes.printersOf(app, intOf(spu, "id"))) {
            printers.add(object("configId", intOf(printer, "configId"), "name", textOf(printer, "name"), "isChoose", true));
        }
        spu.add("printerConfigs", printers);
        return spu;
    }

    /** The combos that hold one of the dish's skus, alone or in a group. */
    private JsonArray combosWith(JsonObject spu) {
        List<Integer> skuIds = new ArrayList<>();
        for (JsonElement sku : array(spu, "dishSkus")) {
            skuIds.add(intOf(sku.getAsJsonObject(), "id"));
        }
        JsonArray found = new JsonArray();
        for (JsonElement combo : app.all(COMBOS)) {
            JsonArray skus = array(combo.getAsJsonObject(), "dishSkus").deepCopy();
            for (JsonElement group : array(read(combo.getAsJsonObject()), "comboGroups")) {
                skus.addAll(array(group.getAsJsonObject(), "dishSkus"));
            }
            for (JsonElement sku : skus) {
                if (skuIds.contains(intOf(sku.getAsJsonObject(), "dishSkuId"))) {
                    found.add(combo);
                    break;
                }
            }
        }
        return found;
    }

    private String cateName(int cateId) {
        JsonObject cate = app.table(CATES).get(cateId);
        return cate == null ? "" : textOf(cate, "name");
    }

    /** A dish said as its name and price ("红烧肉 38元"), added to the category by the portion. */
    private JsonObject byVoice(String keyword, int cateId) {
        Matcher matcher = VOICE.matcher(keyword);
        if (!matcher.matches() || matcher.group(1).isEmpty()) {
            throw new AppServer.Failure(BAD_INPUT, "没有识别出菜品名称和价格");
        }
        return byPortion(matcher.group(1), matcher.group(2), cateId);
    }

    /** A dish of that name and price in yuan, added to the category by the portion (份, its one spec, as the form makes it). */
    private JsonObject byPortion(String name, String yuan, int cateId) {
        JsonArray skus = new JsonArray();
        skus.add(object("spec", "份", "price", cents(yuan)));
        return saveSpu(object("name", name, "cateId", cateId, "type", 1, "status", 1, "unit", "份", "dishSkus", skus), true);
    }

    private static int cents(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).intValueExact();
    }

    private JsonArray storeDishes() {
        JsonArray dishes = new JsonArray();
        for (JsonObject spu : app.table(SPUS).values()) {
            JsonArray skus = spu.getAsJsonArray("dishSkus");
            int price = skus == null || skus.size() == 0 ? 0 : intOf(skus.get(0).getAsJsonObject(), "price");
            dishes.add(object("name", textOf(spu, "name"), "price", new BigDecimal(price).movePointLeft(2).toPlainString()));
        }
        return dishes;
    }

    /** Creates the recognised dishes in the first dish category; a refused one comes back with its error. */
    private JsonObject importRecognized(JsonObject request) {
        int cateId = 0;
        for (JsonObject cate : app.table(CATES).values()) {
            if (cateId == 0 && intOf(cate, "type") == 1) {
                cateId = intOf(cate, "id");
            }
        }
        if (cateId == 0) {
            throw new AppServer.Failure(BAD_INPUT, "请先添加菜品分类");
        }
        JsonArray dishes = request.has("ocrRecognizedDishSkus") ? request.getAsJsonArray("ocrRecognizedDishSkus") : new JsonArray();
        for (JsonElement element : dishes) {
            JsonObject dish = element.getAsJsonObject();
            try {
                byPortion(textOf(dish, "name"), textOf(dish, "price"), cateId);
                dish.addProperty("error", "");
                dish.addProperty("nameRepeated", false);
            } catch (AppServer.Failure failure) {
                dish.addProperty("error", failure.getMessage());
                dish.addProperty("nameRepeated", failure.getMessage().endsWith("已存在"));
            } catch (ArithmeticException | NumberFormatException e) {
                dish.addProperty("error", "菜品价格不正确");
            }
        }
        JsonObject answer = request.deepCopy();
        answer.add("dishSkus", storeDishes());
        return answer;
    }

    // ---- combos and combo groups ----

    private void combos() {
        app.on("POST", "api/dish/v2/combo", call -> saveCombo(call.body("combo"), true));
        app.on("PUT", "api/dish/v2/combo", call -> saveCombo(call.body("combo"), false));
        app.on("PUT", "api/dish/v2/combo/delete", call -> {
            for (int id : call.ids("ids")) {
                app.delete(COMBOS, id, "套餐");
            }
            return null;
        });
        app.on("GET", "api/dish/v2/combo/group", call -> {
            JsonArray combos = new JsonArray();
            for (JsonElement combo : app.all(COMBOS)) {
                for (JsonElement group : array(combo.getAsJsonObject(), "comboGroups")) {
                    if (intOf(group.getAsJsonObject(), "id") == call.queryInt("groupId", 0)) {
                        combos.add(read(combo.getAsJsonObject()));
                        break;
                    }
                }
            }
            return object("combos", page(combos, call));
        });
        app.on("GET", "api/dish/v2/combo/{comboId}", call -> read(app.get(COMBOS, call.varInt("comboId"), "套餐")));
        app.on("GET", "api/dish/v2/comboGroup", call -> object("groups", page(app.all("comboGroups"), call)));
        app.on("POST", "api/dish/v2/comboGroup", call -> saveGroup(call.body("group"), true));
        app.on("PUT", "api/dish/v2/comboGroup", call -> saveGroup(call.body("group"), false));
        app.on("PUT", "api/dish/v2/comboGroup/delete", call -> {
            for (int id : call.ids("ids")) {
                app.delete("comboGroups", id, "套餐分组");
            }
            return null;
        });
        app.on("POST", "api/dish/combo/v1", call -> v1Combo(saveCombo(fromV1Combo(call.body()), true)));
        app.on("PUT", "api/dish/combo/v1/{comboId}", call -> {
            call.body().addProperty("id", call.varInt("comboId"));
            return v1Combo(saveCombo(fromV1Combo(call.body()), false));
        });
        app.on("DELETE", "api/dish/combo/v1/{comboId}", call -> {
            app.delete(COMBOS, call.varInt("comboId"), "套餐");
            return null;
        });
        app.on("PUT", "api/dish/combo/v1/sort", call -> {
            app.order(COMBOS, call.ids("comboIds"), "套餐");
            return null;
        });
    }

    private JsonObject saveCombo(JsonObject combo, boolean create) {
        combo = create ? combo : app.edited(COMBOS, combo, "套餐");
        app.checkName(COMBOS, combo, "name", "套餐");
        JsonObject cate = app.get(CATES, intOf(combo, "cateId"), "分类");
        combo.addProperty("cateName", textOf(cate, "name"));
        if (textOf(combo, "unit").isEmpty()) {
            // A combo the app sends without a unit is sold by the portion.
            combo.addProperty("unit", "份");
        }
        if (create && array(combo, "dishSkus").size() == 0 && array(combo, "comboGroups").size() == 0) {
            throw new AppServer.Failure(BAD_INPUT, "请添加套餐内的菜品");
        }
        if (intOf(combo, "type") == 2) {
            combo.addProperty("price", fixedPrice(array(combo, "dishSkus")));
        }
        // A group with an id is one of the shop's groups (the group editor's records), kept by its id;
        // a group of the first version's set (no id) is kept as sent.
        JsonArray groups = new JsonArray();
        for (JsonElement group : array(combo, "comboGroups")) {
            int id = intOf(group.getAsJsonObject(), "id");
            groups.add(id == 0 ? group : object("id", id));
        }
        combo.add("comboGroups", groups);
        combo.addProperty("modifyTime", System.currentTimeMillis());
        return read(app.store(COMBOS, combo, create));
    }

    /** The combo as it reads: each group kept by id is the shop's group as it now is (gone when deleted), and they price it. */
    private JsonObject read(JsonObject combo) {
        JsonObject read = combo.deepCopy();
        JsonArray groups = new JsonArray();
        for (JsonElement group : array(combo, "comboGroups")) {
            JsonObject record = app.table("comboGroups").get(intOf(group.getAsJsonObject(), "id"));
            if (record != null || intOf(group.getAsJsonObject(), "id") == 0) {
                groups.add(record != null ? record.deepCopy() : group);
            }
        }
        read.add("comboGroups", groups);
        if (groups.size() > 0) {
            read.add("comboPrice", priceRange(groups));
        }
        return read;
    }

    /**
     * A combo of groups costs from its cheapest to its dearest choice: from each group its amount of
     * portions (all of them in a type 2 group), each dish at most its limit (once without one).
     */
    private static JsonObject priceRange(JsonArray groups) {
        int low = 0;
        int high = 0;
        for (JsonElement group : groups) {
            List<Integer> portions = new ArrayList<>();
            for (JsonElement sku : array(group.getAsJsonObject(), "dishSkus")) {
                for (int i = 0; i < Math.max(1, intOf(sku.getAsJsonObject(), "limit")); i++) {
                    portions.add(intOf(sku.getAsJsonObject(), "comboPrice"));
                }
            }
            Collections.sort(portions);
            int amount = intOf(group.getAsJsonObject(), "amount");
            int count = intOf(group.getAsJsonObject(), "type") == 2 ? portions.size() : Math.min(amount, portions.size());
            for (int i = 0; i < count; i++) {
                low += portions.get(i);
                high += portions.get(portions.size() - 1 - i);
            }
        }
        return object("price", low == high ? low : 0, "priceLow", low, "priceHigh", high);
    }

    /** A fixed meal set costs its dishes' set prices, each times its portions. */
    private static int fixedPrice(JsonArray skus) {
        int price = 0;
        for (JsonElement sku : skus) {
            price += intOf(sku.getAsJsonObject(), "comboPrice") * Math.max(1, intOf(sku.getAsJsonObject(), "amount"));
        }
        return price;
    }

    private JsonObject saveGroup(JsonObject group, boolean create) {
        group = create ? group : app.edited("comboGroups", group, "套餐分组");
        app.checkName("comboGroups", group, "name", "套餐分组");
        group.addProperty("modifyTime", System.currentTimeMillis());
        return app.store("comboGroups", group, create);
    }

    /** The page of the list the query asks for (pageNo from 1); the whole list when none is asked. */
    private static JsonArray page(JsonArray rows, AppServer.Call call) {
        int size = call.queryInt("pageSize", 0);
        if (size <= 0) {
            return rows;
        }
        JsonArray page = new JsonArray();
        for (int i = (call.queryInt("pageNo", 1) - 1) * size; i >= 0 && i < rows.size() && page.size() < size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    // ---- changes to many dishes at once ----

    private void batches() {
        app.on("PUT", "api/dish/v2/spu/batch", call -> {
            JsonObject change = call.body();
            boolean price = change.has("modifyDishPrice") && change.get("modifyDishPrice").getAsBoolean();
            boolean status = change.has("modifyDishStatus") && change.get("modifyDishStatus").getAsBoolean();
            if (price) {
                setSkuPrices(call.ids("dishSkuIds"), intOf(change, "price"));
                for (int id : call.ids("comboIds")) {
                    app.get(COMBOS, id, "套餐").addProperty("price", intOf(change, "price"));
                }
            }
            if (status) {
                for (int id : call.ids("dishSpuIds")) {
                    app.get(SPUS, id, "菜品").addProperty("status", intOf(change, "dishStatus"));
                }
                for (int id : call.ids("comboIds")) {
                    app.get(COMBOS, id, "套餐").addProperty("status", intOf(change, "dishStatus"));
                }
            }
            return true;
        });
        app.on("PUT", "api/dish/spu/v1/batch", call -> {
            JsonObject change = call.body();
            for (int id : call.ids("spuIdList")) {
                JsonObject spu = app.get(SPUS, id, "菜品");
                if (change.has("printerConfigIds")) {
                    ShopRoutes.setPrinters(app, id, call.ids("printerConfigIds"));
                    continue;
                }
                if (intOf(change, "changeSaleTime") == 1) {
                    spu.remove("saleTime");
                } else if (intOf(change, "changeSaleTime") == 2) {
                    spu.add("saleTime", change.get("saleTimeTO"));
                }
                // 3 (BatchModifyDishSellTimeTO.STATUS_NO_CHANGE) leaves the dish's value as it is.
                if (intOf(change, "dcStatus") != 3) {
                    spu.addProperty("dcStatus", intOf(change, "dcStatus"));
                }
                if (intOf(change, "showLimit") != 3) {
                    spu.addProperty("showLimit", intOf(change, "showLimit") == 1);
                }
            }
            return true;
        });
        app.on("PUT", "api/dish/spu/cate/v1/batch", call -> {
            int cateId = intOf(call.body(), "cateId");
            String name = textOf(app.get(CATES, cateId, "分类"), "name");
            for (int id : call.ids("spuIds")) {
                JsonObject spu = app.get(SPUS, id, "菜品");
                spu.addProperty("cateId", cateId);
                spu.addProperty("cateName", name);
            }
            for (int id : call.ids("comboIds")) {
                JsonObject combo = app.get(COMBOS, id, "套餐");
                combo.addProperty("cateId", cateId);
                combo.addProperty("cateName", name);
            }
            return true;
        });
        app.on("PUT", "api/dish/sku/price/v1/batch", call -> {
            setSkuPrices(call.ids("skuIds"), intOf(call.body(), "price"));
            return null;
        });
        app.on("PUT", "api/dish/spu/v1/batch/status", call -> {
            for (int id : call.ids("spuIdList")) {
                app.get(SPUS, id, "菜品").addProperty("status", intOf(call.body(), "status"));
            }
            for (int id : call.ids("comboIdList")) {
                app.get(COMBOS, id, "套餐").addProperty("status", intOf(call.body(), "status"));
            }
            return null;
        });
        app.on("PUT", "api/dish/v2/attr/batch", call -> {
            for (int id : call.ids("dishSpuIds")) {
                app.get(SPUS, id, "菜品").add("dishAttrs", call.body().get("dishAttrs"));
            }
            return true;
        });
        app.on("POST", "api/dish/spu/v1/batch", call -> {
            int done = 0;
            int failed = 0;
            List<Integer> spus = call.ids(call.body().has("spuIds") ? "spuIds" : "dishSpuIds");
            for (int id : spus) {
                if (app.table(SPUS).containsKey(id)) {
                    deleteSpu(id, intOf(call.body(), "scope"));
                    done++;
                } else {
                    failed++;
                }
            }
            for (int id : call.ids("comboIds")) {
                if (app.table(COMBOS).remove(id) != null) {
                    done++;
                } else {
                    failed++;
                }
            }
            return object("successCnt", done, "failureCnt", failed);
        });
    }

    private void setSkuPrices(List<Integer> skuIds, int price) {
        if (price < 0) {
            throw new AppServer.Failure(BAD_INPUT, "菜品价格不正确");
        }
        for (JsonObject spu : app.table(SPUS).values()) {
            for (JsonElement sku : array(spu, "dishSkus")) {
                if (skuIds.contains(intOf(sku.getAsJsonObject(), "id"))) {
                    sku.getAsJsonObject().addProperty("price", price);
                }
            }
        }
    }

    // ---- the dish library (seed "dishLibrary"): cuisines (type 2) and dish kinds (type 1) to copy dishes from ----

    private void dishLibrary() {
        app.on("GET", "api/dish/spu/v1/suggest", call -> {
            JsonArray names = new JsonArray();
            for (JsonElement dish : libraryDishes(String.valueOf(call.query("keyword")))) {
                JsonElement name = dish.getAsJsonObject().get("name");
                if (!names.contains(object("name", name))) {
                    names.add(object("name", name));
                }
            }
            return object("keyword", call.query("keyword"), "suggestions", names, "suggestionsSize", names.size());
        });
        app.on("GET", "api/dish/spu/v1/searchByKeyword", call -> {
            String keyword = String.valueOf(call.query("keyword"));
            JsonArray dishes = libraryDishes(keyword);
            JsonObject result = object("dishSpu", object("dishSpus", dishes, "dishSpuCount", dishes.size(), "dishSpusSize", dishes.size()));
            for (JsonElement element : app.catalogue("dishLibrary").getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                String field = intOf(entry, "type") == 1 ? "kind" : "recipe";
                if (!keyword.isEmpty() && textOf(entry, "name").contains(keyword) && !result.has(field)) {
                    result.add(field, object("key", textOf(entry, "key"), "name", textOf(entry, "name"), "type", intOf(entry, "type"),
                            "dishSpuCount", libraryDishes(entry).size()));
                }
            }
            return result;
        });
        app.on("GET", "api/dish/spu/v1/getReceipeOrKindById", call -> {
            for (JsonElement element : app.catalogue("dishLibrary").getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                if (textOf(entry, "key").equals(call.query("key"))) {
                    for (JsonElement dish : libraryDishes(entry)) {
                        dish.getAsJsonObject().addProperty("hasAdded", hasDish(textOf(dish.getAsJsonObject(), "name")));
                    }
                    entry.addProperty("dishCatesSize", array(entry, "dishCates").size());
                    return object("result", entry);
                }
            }
            throw new AppServer.Failure(AppServer.NOT_FOUND, "菜品库中没有这一项");
        });
        app.on("POST", "api/dish/spu/v1/importDishFromDishStore", call -> {
            for (JsonElement element : array(call.body(), "dishSpus")) {
                JsonObject dish = element.getAsJsonObject();
                int cateId = 0;
                for (JsonObject cate : app.table(CATES).values()) {
                    cateId = cateId == 0 && textOf(cate, "name").equals(textOf(dish, "cateName")) ? intOf(cate, "id") : cateId;
                }
                if (cateId == 0) {
                    cateId = intOf(saveCate(object("name", textOf(dish, "cateName"), "type", 1), true), "id");
                }
                saveSpu(object("name", textOf(dish, "name"), "cateId", cateId, "type", 1, "status", 1, "imgUrl", textOf(dish, "imgUrl"),
                        "dishSkus", renamed(array(dish, "dishSkus"), SKU_V1, true)), true);
            }
            return null;
        });
    }

    /** The library's dishes whose name holds the keyword, once each. */
    private JsonArray libraryDishes(String keyword) {
        JsonArray found = new JsonArray();
        JsonArray keys = new JsonArray();
        for (JsonElement entry : app.catalogue("dishLibrary").getAsJsonArray()) {
            for (JsonElement dish : libraryDishes(entry.getAsJsonObject())) {
                JsonElement key = dish.getAsJsonObject().get("key");
                if (!keyword.isEmpty() && textOf(dish.getAsJsonObject(), "name").contains(keyword) && !keys.contains(key)) {
                    keys.add(key);
                    found.add(dish);
                }
            }
        }
        return found;
    }

    private static JsonArray libraryDishes(JsonObject entry) {
        JsonArray dishes = new JsonArray();
        for (JsonElement cate : array(entry, "dishCates")) {
            for (JsonElement dish : array(cate.getAsJsonObject(), "dishSpus")) {
                dish.getAsJsonObject().addProperty("cateName", textOf(cate.getAsJsonObject(), "name"));
                dishes.add(dish);
            }
        }
        return dishes;
    }

    private boolean hasDish(String name) {
        for (JsonObject spu : app.table(SPUS).values()) {
            if (textOf(spu, "name").equals(name)) {
                return true;
            }
        }
        return false;
    }

    // ---- option libraries: GET lists {total, plural}; POST/PUT {single: item}; PUT delete/sort {ids} ----

    /**
     * A dish tied to the takeaway shop's dishes: imported from them (type 1, with the takeaway dish
     * to compare its specs with) or related to them on the mapping screen (type 2).
     */
    private void takeaway(JsonObject detail, int spuId) {
        JsonArray mappings = new JsonArray();
        JsonArray skus = new JsonArray();
        boolean imported = false;
        for (JsonObject mapping : app.table("mappings").values()) {
            if (intOf(mapping, "erpSpuId") == spuId) {
                mappings.add(mapping.deepCopy());
                skus.add(object("spec", textOf(mapping, "waiMaiSkuSpec"), "price", intOf(mapping, "waiMaiSkuPrice"),
                        "erpSkuId", intOf(mapping, "erpSkuId"), "packingboxNum", intOf(mapping, "waiMaiBoxNum"),
                        "packingboxPrice", intOf(mapping, "waiMaiBoxPrice")));
                imported |= mapping.has("imported");
            }
        }
        if (mappings.size() > 0) {
            detail.addProperty("mappingType", imported ? 1 : 2);
            detail.add("skuMappings", mappings);
            detail.add("waiMaiSpu", object("spuName", textOf(mappings.get(0).getAsJsonObject(), "waiMaiSpuName"), "dishSkus", skus));
        }
    }

    private void options(String path, String table, String single, String plural, String what, String values) {
        app.on("GET", path, call -> {
            JsonArray rows = app.all(table);
            return object("total", rows.size(), plural, rows);
        });
        app.on("POST", path, call -> saveOption(table, call.body(single), true, what, values));
        app.on("PUT", path, call -> saveOption(table, call.body(single), false, what, values));
        app.on("PUT", path + "/delete", call -> {
            for (int id : call.ids("ids")) {
                app.delete(table, id, what);
            }
            return null;
        });
        app.on("PUT", path + "/sort", call -> {
            app.order(table, call.ids("ids"), what);
            return null;
        });
    }

    private JsonObject saveOption(String table, JsonObject option, boolean create, String what, String values) {
        option = create ? option : app.edited(table, option, what);
        app.checkName(table, option, "name", what);
        if (values != null) {
            int next = 1;
            for (JsonElement value : array(option, values)) {
                next = Math.max(next, intOf(value.getAsJsonObject(), "id") + 1);
            }
            for (JsonElement value : array(option, values)) {
                if (intOf(value.getAsJsonObject(), "id") == 0) {
                    value.getAsJsonObject().addProperty("id", next++);
                }
            }
        }
        option.addProperty("modifyTime", System.currentTimeMillis());
        return app.store(table, option, create);
    }

    // ---- the first version's shapes: a few fields under other names ----

    private static final String[][] SKU_V1 = {{"specs", "spec"}};
    private static final String[][] COMBO_SKU_V1 = {{"skuId", "dishSkuId"}, {"name", "dishSpuName"}, {"specs", "spec"},
            {"originPrice", "dishSkuPrice"}};

    JsonObject v1Cate(JsonObject cate) {
        JsonObject v1 = cate.deepCopy();
        JsonArray spus = new JsonArray();
        for (JsonElement spu : in(SPUS, intOf(cate, "id"))) {
            spus.add(v1Spu(spu.getAsJsonObject()));
        }
        JsonArray combos = new JsonArray();
        for (JsonElement combo : in(COMBOS, intOf(cate, "id"))) {
            combos.add(v1Combo(read(combo.getAsJsonObject())));
        }
        v1.add("dishSpuList", spus);
        v1.addProperty("dishSpuListSize", spus.size());
        v1.add("comboList", combos);
        v1.addProperty("comboListSize", combos.size());
        return v1;
    }

    JsonObject v1Spu(JsonObject spu) {
        JsonObject v1 = spu.deepCopy();
        JsonArray skus = renamed(array(spu, "dishSkus"), SKU_V1, false);
        v1.add("dishSkuList", skus);
        v1.addProperty("dishSkuListSize", skus.size());
        JsonArray attrs = new JsonArray();
        for (JsonElement attr : array(spu, "dishAttrs")) {
            JsonArray values = new JsonArray();
            for (JsonElement value : array(attr.getAsJsonObject(), "values")) {
                values.add(value.getAsJsonObject().get("value"));
            }
            attrs.add(object("name", textOf(attr.getAsJsonObject(), "name"), "valueList", values));
        }
        v1.add("spuAttrList", attrs);
        v1.addProperty("spuAttrListSize", attrs.size());
        JsonArray printers = new JsonArray();
        for (JsonObject printer : ShopRoutes.printersOf(app, intOf(spu, "id"))) {
            printers.add(intOf(printer, "configId"));
        }
        v1.add("printerConfigIds", printers);
        v1.remove("dishSkus");
        v1.remove("dishAttrs");
        return v1;
    }

    private static JsonObject fromV1Spu(JsonObject v1) {
        JsonObject spu = v1.deepCopy();
        if (v1.has("dishSkuList")) {
            spu.add("dishSkus", renamed(array(v1, "dishSkuList"), SKU_V1, true));
        }
        if (v1.has("spuAttrList")) {
            JsonArray attrs = new JsonArray();
            for (JsonElement attr : array(v1, "spuAttrList")) {
                JsonArray values = new JsonArray();
                for (JsonElement value : array(attr.getAsJsonObject(), "valueList")) {
                    values.add(object("value", value));
                }
                attrs.add(object("name", textOf(attr.getAsJsonObject(), "name"), "values", values));
            }
            spu.add("dishAttrs", attrs);
        }
        if (v1.has("printerConfigIds")) {
            JsonArray printers = new JsonArray();
            for (int id : AppServer.ids(v1.get("printerConfigIds"))) {
                printers.add(object("configId", id, "isChoose", true));
            }
            spu.add("printerConfigs", printers);
        }
        for (String field : new String[]{"dishSkuList", "dishSkuListSize", "spuAttrList", "spuAttrListSize", "printerConfigIds"}) {
            spu.remove(field);
        }
        return spu;
    }

    private static JsonObject v1Combo(JsonObject combo) {
        JsonObject v1 = combo.deepCopy();
        int price = intOf(combo, "price");
        v1.add("price", object("price", price, "priceLow", price, "priceHigh", price));
        v1.add("skuList", renamed(array(combo, "dishSkus"), COMBO_SKU_V1, false));
        JsonArray groups = new JsonArray();
        for (JsonElement group : array(combo, "comboGroups")) {
            JsonObject row = group.getAsJsonObject().deepCopy();
            row.add("skuList", renamed(array(row, "dishSkus"), COMBO_SKU_V1, false));
            row.remove("dishSkus");
            groups.add(row);
        }
        v1.add("groupList", groups);
        v1.addProperty("skuListSize", v1.getAsJsonArray("skuList").size());
        v1.addProperty("groupListSize", groups.size());
        v1.remove("dishSkus");
        v1.remove("comboGroups");
        return v1;
    }

    private static JsonObject fromV1Combo(JsonObject v1) {
        JsonObject combo = v1.deepCopy();
        JsonElement price = v1.get("price");
        if (price != null && price.isJsonObject()) {
            combo.addProperty("price", intOf(price.getAsJsonObject(), "price"));
        }
        combo.add("dishSkus", renamed(array(v1, "skuList"), COMBO_SKU_V1, true));
        JsonArray groups = new JsonArray();
        for (JsonElement group : array(v1, "groupList")) {
            JsonObject row = group.getAsJsonObject().deepCopy();
            row.add("dishSkus", renamed(array(row, "skuList"), COMBO_SKU_V1, true));
            row.remove("skuList");
            groups.add(row);
        }
        combo.add("comboGroups", groups);
        for (String field : new String[]{"skuList", "groupList", "skuListSize", "groupListSize"}) {
            combo.remove(field);
        }
        return combo;
    }

    /** Copies of the rows with the pairs' fields renamed: first to second (toSecond) or back. */
    private static JsonArray renamed(JsonArray rows, String[][] pairs, boolean toSecond) {
        JsonArray copies = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject copy = row.getAsJsonObject().deepCopy();
            for (String[] pair : pairs) {
                JsonElement value = copy.remove(toSecond ? pair[0] : pair[1]);
                if (value != null) {
                    copy.add(toSecond ? pair[1] : pair[0], value);
                }
            }
            copies.add(copy);
        }
        return copies;
    }

    static JsonArray array(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static int size(JsonElement list) {
        return list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 0;
    }

    static Map<Integer, JsonObject> spus(AppServer app) {
        return app.table(SPUS);
    }
}
