// Part of the back-end stand-in: the shop and points paths (web-shop combos, materials catalogue, points and their tasks, meter report, points mall and its orders, shipping addresses).
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;

/**
 * An account keeps its points as records under "integral" (title, date, onceIntegral, the task type
 * or "0" for a redemption); the balance is their sum and a task is done once it has a record. Its
 * meter report is kept under "meter", its mall orders under "mallOrders", its addresses under
 * "addresses". The mall's stock goes down with each redemption.
 */
public class Shop {
    private static final String[] ADDRESS = {"name", "phone", "province", "city", "area", "addr"};
    private static int nextId = 1;

    static void addTo(final ApiServer s) {
        final JsonArray products = seed("products.json").getAsJsonArray();
        final JsonObject mall = seed("mall.json").getAsJsonObject();
        final JsonArray goods = mall.getAsJsonArray("goods");

        // ---- web shop and materials catalogue ----
        s.routes.put("/app/ComboExperience/tylist2", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", seed("combos.json"));
            }
        });
        s.routes.put("/app/merchant_11_17/index", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap("list", where(seed("merchants.json").getAsJsonArray(), "type", r.param("c_type"))));
            }
        });
        // a merchant's products of the type: one row per series, its first model
        s.routes.put("/app/merchant_11_17/productlist", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = new JsonArray();
                for (JsonElement e : where(where(products, "type", r.param("type")), "cid", r.param("c_productcid"))) {
                    if (where(list, "model", str(e, "model")).size() == 0) {
                        list.add(e);
                    }
                }
                return ok("成功", wrap("list", list));
            }
        });
        // one model of a series (model = series, model1 = model; the first when none matches) and the series' models
        s.routes.put("/app/merchant_11_17/productdetail", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray series = where(products, "model", r.param("model"));
                if (series.size() == 0) {
                    throw new Fail(400, "产品不存在");
                }
                JsonArray same = where(series, "model1", r.param("model1"));
                JsonObject p = (same.size() > 0 ? same : series).get(0).getAsJsonObject();
                JsonObject data = new JsonObject();
                data.add("thisproduct", p);
                data.add("thisimage", each(p.getAsJsonArray("images"), "imagename"));
                data.add("productcontentwap", each(p.getAsJsonArray("contents"), "contentimage"));
                data.add("shoucangType", new JsonArray());
                data.add("shoppingType", new JsonArray());
                JsonArray models = new JsonArray();
                for (JsonElement e : series) {
                    models.add(str(e, "model1"));
                }
                data.add("thismodel", each(models, "model1"));
                return ok("成功", data);
            }
        });

        // ---- points ----
        s.routes.put("/app/integral/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = Content.account(s, r);
                JsonObject luck = s.routes.get("/app/gfj").handle(r).getAsJsonObject("data");
                boolean linked = str(luck, "isrelation").equals("1");
                if (linked && !done(u, "4")) {
                    earn(u, "4");
                }
                JsonObject data = new JsonObject();
                data.addProperty("totalIntegral", String.valueOf(total(u)));
                data.addProperty("state1", done(u, "1") ? "1" : "0");
                data.addProperty("state2", done(u, "2") ? "1" : "0");
                data.addProperty("state4", linked ? "1" : "0");
                JsonArray power = new JsonArray();
                if (linked) {
                    JsonObject p = new JsonObject();
                    p.add("powerName", luck.get("name"));
                    p.add("stationType", luck.get("type"));
                    p.add("station", luck.get("station"));
                    power.add(p);
                }
                data.add("integralPower", power);
                data.add("list", seed("points_tasks.json"));
                return ok("成功", data);
            }
        });
        // type 0: all records, 1: earned, 2: spent; newest first
        s.routes.put("/app/integral/integralRecord", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray all = records(Content.account(s, r));
                JsonArray list = new JsonArray();
                for (int i = all.size() - 1; i >= 0; i--) {
                    int n = Integer.parseInt(str(all.get(i), "onceIntegral"));
                    String type = r.param("type");
                    if (type.equals("0") || type.equals("1") && n > 0 || type.equals("2") && n < 0) {
                        list.add(all.get(i));
                    }
                }
                return ok("成功", list);
            }
        });
        s.routes.put("/app/integral/gain", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = Content.account(s, r);
                if (task(r.param("type")) == null) {
                    throw new Fail(400, "任务不存在");
                }
                if (done(u, r.param("type"))) {
                    throw new Fail(400, "该任务已完成");
                }
                earn(u, r.param("type"));
                return ok("获得" + str(task(r.param("type")), "value") + "积分", new JsonObject());
            }
        });
        s.routes.put("/app/integral/sendMcode", new Handler() {
            public JsonObject handle(Request r) {
                if (r.param("mobile").isEmpty()) {
                    throw new Fail(400, "请输入手机号");
                }
                s.sendCode(r.param("mobile"));
                return ok("发送成功", new JsonObject());
            }
        });
        // the meter report (task 2): every field, both photos and the SMS code; once per account
        s.routes.put("/app/integral/upload", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = Content.account(s, r);
                JsonObject report = new JsonObject();
                for (String f : new String[]{"station", "username", "mobile", "idCard", "totalPower", "sellPower"}) {
                    if (r.param(f).isEmpty()) {
                        throw new Fail(400, "请填写完整的电表信息");
                    }
                    report.addProperty(f, r.param(f));
                }
                if (!r.files.containsKey("imgname1") || !r.files.containsKey("imgname2")) {
                    throw new Fail(400, "请上传图片");
                }
                if (done(u, "2")) {
                    throw new Fail(400, "您已上传过双向电表");
                }
                s.useCode(r.param("mobile"), r.param("code"));
                u.add("meter", report);
                earn(u, "2");
                return ok("上传成功", new JsonObject());
            }
        });

        // ---- points mall ----
        s.routes.put("/app/healthShop/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.add("bannerData", mall.get("banners"));
                data.add("shopList", goods);
                return ok("成功", data);
            }
        });
        s.routes.put("/app/healthShop/shopdetail", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", item(goods, r.param("id"), "商品不存在"));
            }
        });
        s.routes.put("/app/healthShop/confirm", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject g = item(goods, r.param("goodsid"), "商品不存在");
                covers(Content.account(s, r), g);
                return ok("可以兑换", g);
            }
        });
        s.routes.put("/app/healthShop/confirmturn", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = Content.account(s, r);
                JsonObject g = item(goods, r.param("goodsid"), "商品不存在");
                covers(u, g);
                for (String f : new String[]{"province", "city", "address", "receiveuser", "mobile"}) {
                    if (r.param(f).isEmpty()) {
                        throw new Fail(400, "请选择收货地址");
                    }
                }
                int need = Integer.parseInt(str(g, "needIntegral"));
                record(u, "兑换" + str(g, "title"), -need, "0");
                g.addProperty("stock", String.valueOf(Integer.parseInt(str(g, "stock")) - 1));
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(nextId++));
                o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.get("id").getAsString());
                o.addProperty("ctime", now());
                for (String f : new String[]{"title", "originalPrice", "currentPrice", "needIntegral"}) {
                    o.add(f, g.get(f));
                }
                o.add("imgs", g.get("img1"));
                o.addProperty("delscore", String.valueOf(need));
                o.addProperty("freight", "0");
                o.addProperty("address", place(r.param("province"), r.param("city"), r.param("area")) + r.param("address"));
                o.addProperty("receiveuser", r.param("receiveuser"));
                o.addProperty("mobile", r.param("mobile"));
                o.addProperty("remark", r.param("remark"));
                o.addProperty("expressname", "");
                o.addProperty("express", "");
                o.addProperty("orderStatus", "1");
                list(u, "mallOrders").add(o);
                return ok("兑换成功", new JsonObject());
            }
        });
        s.routes.put("/app/healthShop/orderlist", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray orders = list(Content.account(s, r), "mallOrders");
                JsonArray out = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    out.add(orders.get(i));
                }
                return ok("成功", out);
            }
        });
        s.routes.put("/app/healthShop/orderdetail", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray found = where(list(Content.account(s, r), "mallOrders"), "id", r.param("id"));
                if (found.size() == 0) {
                    throw new Fail(400, "订单不存在");
                }
                return ok("成功", found.get(0));
            }
        });

        // ---- shipping addresses: the first one added, or the first left after a delete, is the default ----
        // all addresses, or the one of the id asked for
        s.routes.put("/app/shoppingaddr/shoppinglist", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray addresses = list(Content.account(s, r), "addresses");
                return ok("成功", wrap("list", r.param("id").isEmpty() ? addresses : where(addresses, "id", r.param("id"))));
            }
        });
        s.routes.put("/app/shoppingaddr/shoppingaddrmoren", new Handler() {
            public JsonObject handle(Request r) {
                for (JsonElement e : list(Content.account(s, r), "addresses")) {
                    if (e.getAsJsonObject().get("defalut").getAsBoolean()) {
                        return ok("成功", wrap("list", e));
                    }
                }
                throw new Fail(400, "暂无默认收货地址");
            }
        });
        s.routes.put("/app/shoppingaddr/shoppingupdateaddr", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray addresses = list(Content.account(s, r), "addresses");
                for (String f : new String[]{"name", "phone", "province", "city", "addr"}) {
                    if (r.param(f).isEmpty()) {
                        throw new Fail(400, "请填写完整的收货信息");
                    }
                }
                if (!r.param("phone").matches("1\\d{10}")) {
                    throw new Fail(400, "手机号格式不正确");
                }
                String[] values = new String[ADDRESS.length];
                for (int i = 0; i < ADDRESS.length; i++) {
                    values[i] = r.param(ADDRESS[i]);
                }
                if (r.param("id").isEmpty()) {
                    addAddress(Content.account(s, r), values);
                } else {
                    fill(item(addresses, r.param("id"), "收货地址不存在"), values);
                }
                return ok("保存成功", new JsonObject());
            }
        });
        s.routes.put("/app/shoppingaddr/shoppingdeladdr", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray addresses = list(Content.account(s, r), "addresses");
                JsonObject a = item(addresses, r.param("id"), "收货地址不存在");
                addresses.remove(a);
                if (a.get("defalut").getAsBoolean() && addresses.size() > 0) {
                    addresses.get(0).getAsJsonObject().addProperty("defalut", true);
                }
                return ok("删除成功", new JsonObject());
            }
        });
        s.routes.put("/app/shoppingaddr/shoppingupdatemoren", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray addresses = list(Content.account(s, r), "addresses");
                JsonObject a = item(addresses, r.param("id"), "收货地址不存在");
                for (JsonElement e : addresses) {
                    e.getAsJsonObject().addProperty("defalut", e == a);
                }
                return ok("设置成功", new JsonObject());
            }
        });
    }

    /** Adds an address (name, phone, province, city, area ids, addr) as the form saves it; the first is the default. */
    public static void addAddress(JsonObject u, String... values) {
        JsonArray addresses = list(u, "addresses");
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(nextId++));
        a.addProperty("defalut", addresses.size() == 0);
        fill(a, values);
        addresses.add(a);
    }

    private static void fill(JsonObject a, String... values) {
        for (int i = 0; i < ADDRESS.length; i++) {
            a.addProperty(ADDRESS[i], values[i]);
        }
        a.addProperty("quyu", place(values[2], values[3], values[4]));
    }

    /** Credits the account with the points of a task (points_tasks.json type), as doing it would. */
    public static void earn(JsonObject u, String type) {
        JsonObject t = task(type);
        record(u, str(t, "title"), Integer.parseInt(str(t, "value")), type);
    }

    private static void record(JsonObject u, String title, int points, String type) {
        JsonObject rec = new JsonObject();
        rec.addProperty("title", title);
        rec.addProperty("date", now());
        rec.addProperty("onceIntegral", (points > 0 ? "+" : "") + points);
        rec.addProperty("type", type);
        records(u).add(rec);
    }

    private static JsonArray records(JsonObject u) {
        return list(u, "integral");
    }

    private static int total(JsonObject u) {
        int sum = 0;
        for (JsonElement e : records(u)) {
            sum += Integer.parseInt(str(e, "onceIntegral"));
        }
        return sum;
    }

    private static boolean done(JsonObject u, String type) {
        return where(records(u), "type", type).size() > 0;
    }

    private static JsonObject task(String type) {
        JsonArray found = where(seed("points_tasks.json").getAsJsonArray(), "type", type);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The goods can go: in stock, and the account's points cover them. */
    private static void covers(JsonObject u, JsonObject g) {
        if (Integer.parseInt(str(g, "stock")) <= 0) {
            throw new Fail(400, "该商品已兑换完");
        }
        if (total(u) < Integer.parseInt(str(g, "needIntegral"))) {
            throw new Fail(400, "积分不足，无法兑换该商品");
        }
    }

    /** Region names of the picked ids (areas.json), run together as the app shows them. */
    static String place(String... ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            JsonArray found = where(seed("areas.json").getAsJsonArray(), "areaid", id);
            sb.append(found.size() == 0 ? id : str(found.get(0), "name"));
        }
        return sb.toString();
    }

    private static JsonArray list(JsonObject u, String key) {
        if (!u.has(key)) {
            u.add(key, new JsonArray());
        }
        return u.getAsJsonArray(key);
    }

    private static JsonObject item(JsonArray list, String id, String missing) {
        JsonArray found = where(list, "id", id);
        if (found.size() == 0) {
            throw new Fail(400, missing);
        }
        return found.get(0).getAsJsonObject();
    }

    /** Each name as an object {field: name}. */
    private static JsonArray each(JsonArray names, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : names) {
            JsonObject o = new JsonObject();
            o.add(field, e);
            out.add(o);
        }
        return out;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonElement e, String field) {
        return e.getAsJsonObject().get(field).getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
