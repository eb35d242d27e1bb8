// Part of the back-end stand-in: installation bookings and their payments and after-sales, loan applications, and the old shop's cart, orders and favourites.
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static com.meldatia.server.ApiServer.alipayOrder;
import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;
import static com.meldatia.server.ApiServer.wxPayOrder;

/**
 * An account keeps its bookings (installation and loan) under "yuyue": the posted fields, the names
 * of the uploaded photos, and the step now due in "ordertype" ("1" booked, "2" first payment, "3"
 * final payment, "4" after-sales) as the company moves it on. Its cart is kept under "cart", its
 * shop orders under "shopOrders" ("types" 0 unpaid, 1 paid, 2 done, 3 refunded, 4 refunding) and
 * its favourites under "favourites". A payment is only signed here: the payer's answer never
 * reaches this stand-in, so nothing becomes paid.
 */
public class Orders {
    private static final String[] IMAGES = {"wapianimage1", "wapianimage2", "wapianimage3", "wapianimage4",
            "wapianimage5", "wapianimage6", "wapianimage7", "wapianimage8", "hukoubookimage1", "hukoubookimage2",
            "idcardimage1", "idcardimage2"};
    /** The payment note shown for each step due ("" for the grid fee). */
    private static final String[][] NOTES = {
            {"2", "首付款为装机量×单价的50%，支付后安排施工。"},
            {"3", "尾款为装机量×单价的50%，并网验收后支付。"},
            {"4", "电站自并网之日起享受一年免费维修服务。"},
            {"", "并网服务费用于办理电网接入手续。"}};
    private static int nextId = 1;

    static void addTo(final ApiServer s) {
        final JsonArray goods = seed("shop_goods.json").getAsJsonArray();

        // ---- installation bookings ----
        s.routes.put("/app/yuyuepower/index", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap(Content.page(seed("yuyue_stations.json").getAsJsonArray(), r.param("page"))));
            }
        });
        // the self-paid orders
        s.routes.put("/app/yuyuePowerStation/lists", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap(where(list(Content.account(s, r), "yuyue"), "types", "自费")));
            }
        });
        s.routes.put("/app/yuyuePowerStation/select", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap(where(list(Content.account(s, r), "yuyue"), "types", r.param("types"))));
            }
        });
        // a loan application, new or (with id) changed
        s.routes.put("/app/yuyuePowerStation/edit", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = Content.account(s, r);
                for (String f : new String[]{"name", "mobile", "province", "city", "area", "addr"}) {
                    if (r.param(f).isEmpty()) {
                        throw new Fail(400, "请填写完整信息");
                    }
                }
                if (r.param("id").isEmpty()) {
                    book(u, r);
                } else {
                    fill(booking(u, r.param("id")), r);
                }
                return ok("提交成功", new JsonObject());
            }
        });
        s.routes.put("/app/yuyuepower/getOrderDetail", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject b = booking(Content.account(s, r), r.param("orderId"));
                JsonObject o = new JsonObject();
                o.add("title", b.get("stationName"));
                o.add("name", b.get("name"));
                o.add("mobile", b.get("mobile"));
                o.addProperty("address", str(b, "quyu") + str(b, "addr"));
                for (String[] note : NOTES) {
                    if (note[0].equals(r.param("orderType"))) {
                        o.addProperty("content", note[1]);
                    }
                }
                for (String f : new String[]{"capacity", "price", "money", "bwMoney"}) {
                    o.add(f, b.get(f));
                }
                return ok("成功", o);
            }
        });
        // the first or final payment signed: the step must be the one due and the total half the capacity's price
        s.routes.put("/app/yupay", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject b = booking(Content.account(s, r), r.param("orderId"));
                if (!r.param("orderType").equals(str(b, "ordertype")) || !r.param("orderType").matches("[23]")) {
                    throw new Fail(400, "订单状态已变更，请刷新");
                }
                String capacity = r.param("orderType").equals("2") ? r.param("capacity") : str(b, "capacity");
                if (!capacity.matches("\\d+") || Integer.parseInt(capacity) < 4000) {
                    throw new Fail(400, "装机量不得小于4000瓦");
                }
                BigDecimal due = new BigDecimal(capacity).multiply(new BigDecimal(str(b, "price"))).divide(new BigDecimal(2));
                if (due.compareTo(new BigDecimal(r.param("totalprice"))) != 0) {
                    throw new Fail(400, "支付金额有误");
                }
                return ok("下单成功", sign(r, "YY" + str(b, "id") + "-" + r.param("orderType"), r.param("totalprice"), str(b, "stationName")));
            }
        });
        s.routes.put("/app/yupay/bwf", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject b = booking(Content.account(s, r), r.param("orderId"));
                if (str(b, "isconnection").equals("1")) {
                    throw new Fail(400, "并网服务费已支付");
                }
                return ok("下单成功", sign(r, "BW" + str(b, "id"), str(b, "bwMoney"), "并网服务费"));
            }
        });
        s.routes.put("/app/yuyuepower/orderApply", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject b = booking(Content.account(s, r), r.param("orderId"));
                if (!str(b, "ordertype").equals("4")) {
                    throw new Fail(400, "电站尚未并网，暂不能申请售后");
                }
                if (r.param("content").isEmpty()) {
                    throw new Fail(400, "请输入投诉建议");
                }
                JsonObject apply = new JsonObject();
                apply.addProperty("content", r.param("content"));
                apply.addProperty("photos", r.files.size());
                list(b, "applies").add(apply);
                return ok("提交成功", new JsonObject());
            }
        });

        // ---- cart ----
        s.routes.put("/app/merchant_11_17/shopping", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray cart = list(Content.account(s, r), "cart");
                JsonObject g = item(goods, "pid", r.param("c_productid"), "商品不存在");
                if (!r.param("num").matches("[1-9]\\d?")) {
                    throw new Fail(400, "购买数量有误");
                }
                JsonArray row = where(cart, "pid", str(g, "pid"));
                if (row.size() > 0) {
                    JsonObject c = row.get(0).getAsJsonObject();
                    c.addProperty("num", String.valueOf(Integer.parseInt(str(c, "num")) + Integer.parseInt(r.param("num"))));
                } else {
                    JsonObject c = g.deepCopy();
                    c.addProperty("sid", String.valueOf(nextId++));
                    c.addProperty("num", r.param("num"));
                    cart.add(c);
                }
                return ok("已加入购物车", new JsonObject());
            }
        });
        s.routes.put("/app/merchant_11_17/selectshopping", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap(list(Content.account(s, r), "cart")));
            }
        });
        s.routes.put("/app/merchant_11_17/delshopping", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray cart = list(Content.account(s, r), "cart");
                cart.remove(item(cart, "sid", r.param("sid"), "购物车中没有该商品"));
                return ok("已移除", new JsonObject());
            }
        });

        // ---- shop orders: placed when first signed for paying, the bought goods leave the cart ----
        Handler place = new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = Content.account(s, r);
                JsonObject a = item(list(u, "addresses"), "id", r.param("addrid"), "收货地址不存在");
                JsonArray detail = new JsonArray();
                BigDecimal total = BigDecimal.ZERO;
                for (String line : r.param("arr1").split("O")) {
                    String[] f = line.split("s");
                    JsonObject g = item(goods, "pid", f[0], "商品不存在");
                    if (f.length != 4 || new BigDecimal(f[2]).compareTo(new BigDecimal(str(g, "price"))) != 0) {
                        throw new Fail(400, "商品价格已变更");
                    }
                    JsonObject d = g.deepCopy();
                    d.addProperty("num", f[1]);
                    detail.add(d);
                    total = total.add(new BigDecimal(f[2]).multiply(new BigDecimal(f[1])));
                }
                if (total.compareTo(new BigDecimal(r.param("totalprice"))) != 0) {
                    throw new Fail(400, "订单金额有误");
                }
                JsonArray cart = list(u, "cart");
                for (JsonElement d : detail) {
                    for (JsonElement c : where(cart, "pid", str(d, "pid"))) {
                        cart.remove(c);
                    }
                }
                JsonObject o = order(u, a, detail, r.param("totalprice"));
                return ok("下单成功", sign(r, str(o, "orderid"), r.param("totalprice"), "光伏汇订单"));
            }
        };
        s.routes.put("/app/alipay", place);
        s.routes.put("/app/wx", place);
        // an unpaid order signed again
        Handler again = new Handler() {
            public JsonObject handle(Request r) {
                JsonObject o = item(list(Content.account(s, r), "shopOrders"), "orderid", r.param("orderid"), "订单不存在");
                if (!str(o, "types").equals("0")) {
                    throw new Fail(400, "该订单已支付");
                }
                if (new BigDecimal(r.param("totalprice")).compareTo(new BigDecimal(str(o, "totalprice"))) != 0) {
                    throw new Fail(400, "订单金额有误");
                }
                return ok("下单成功", sign(r, str(o, "orderid"), r.param("totalprice"), "光伏汇订单"));
            }
        };
        s.routes.put("/app/alipay/again", again);
        s.routes.put("/app/wx/again", again);
        // my orders of a state ("" all), newest first; with delorderid, that order is deleted or cancelled
        s.routes.put("/app/dingdan12_6/lists", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray orders = list(Content.account(s, r), "shopOrders");
                if (r.params.containsKey("delorderid")) {
                    JsonObject o = item(orders, "orderid", r.param("delorderid"), "订单不存在");
                    if (str(o, "types").matches("[14]")) {
                        throw new Fail(400, "订单进行中，不能删除");
                    }
                    orders.remove(o);
                    return ok("删除成功", new JsonObject());
                }
                JsonArray out = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (r.param("types").isEmpty() || r.param("types").equals(str(orders.get(i), "types"))) {
                        out.add(orders.get(i));
                    }
                }
                return ok("获取订单成功", wrap(out));
            }
        });
        s.routes.put("/app/dingdan12_6/tuikuan", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject o = item(list(Content.account(s, r), "shopOrders"), "orderid", r.param("orderid"), "订单不存在");
                if (!str(o, "types").equals("1")) {
                    throw new Fail(400, "该订单不能申请退款");
                }
                if (new BigDecimal(r.param("totalprice")).compareTo(new BigDecimal(str(o, "totalprice"))) != 0) {
                    throw new Fail(400, "退款金额有误");
                }
                o.addProperty("types", "4");
                return ok("退款申请已提交", new JsonObject());
            }
        });

        // ---- favourites ----
        s.routes.put("/app/merchant_11_17/shoucang", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap(list(Content.account(s, r), "favourites")));
            }
        });
        s.routes.put("/app/merchant_11_17/delshoucang", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray favourites = list(Content.account(s, r), "favourites");
                favourites.remove(item(favourites, "productid", r.param("c_productid"), "未收藏该商品"));
                return ok("已取消收藏", new JsonObject());
            }
        });
    }

    /** Keeps a new booking on the account (installation survey, booking or loan) with everything posted. */
    static JsonObject book(JsonObject u, Request r) {
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(nextId++));
        b.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        b.addProperty("stationName", "");
        b.addProperty("types", "");
        b.addProperty("ordertype", "1");
        b.addProperty("isconnection", "0");
        b.add("orderPayLog", new JsonArray());
        for (String f : IMAGES) {
            b.addProperty(f, "");
        }
        fill(b, r);
        list(u, "yuyue").add(b);
        return b;
    }

    /** Writes the posted fields, the names of the uploaded photos and the region's names into the booking. */
    private static void fill(JsonObject b, Request r) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().matches("s|token|id")) {
                b.addProperty(e.getKey(), e.getValue());
            }
        }
        for (String f : r.files.keySet()) {
            b.addProperty(f, str(b, "id") + "_" + f + ".png");
        }
        int photos = 0;
        for (String f : IMAGES) {
            photos += str(b, f).isEmpty() ? 0 : 1;
        }
        b.addProperty("photos", photos);
        b.addProperty("quyu", Shop.place(str(b, "province"), str(b, "city"), str(b, "area")));
        b.addProperty("dizhi", Shop.place(str(b, "province")) + " " + Shop.place(str(b, "city")) + " " + Shop.place(str(b, "area")));
    }

    /** A self-paid installation order as the company sets it up after the survey, with the step now due. */
    public static JsonObject addOrder(JsonObject u, String station, String ordertype, String price, String capacity) {
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(nextId++));
        b.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000 - 30 * 24 * 3600));
        b.addProperty("stationName", station);
        b.add("name", u.get("nickname"));
        b.add("mobile", u.get("mobile"));
        b.addProperty("types", "自费");
        b.addProperty("ordertype", ordertype);
        b.addProperty("isconnection", "0");
        b.addProperty("price", price);
        b.addProperty("capacity", capacity);
        b.addProperty("money", "1000");
        b.addProperty("bwMoney", "800");
        b.addProperty("roomcard", "1");
        b.addProperty("quyu", "浙江省杭州市西湖区");
        b.addProperty("addr", "文三路1号");
        b.add("orderPayLog", new JsonArray());
        for (String f : IMAGES) {
            b.addProperty(f, "");
        }
        list(u, "yuyue").add(b);
        return b;
    }

    /** A new unpaid order of the goods to the address. */
    private static JsonObject order(JsonObject u, JsonObject a, JsonArray detail, String total) {
        JsonObject o = new JsonObject();
        o.addProperty("orderid", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId++);
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("types", "0");
        o.addProperty("totalprice", total);
        o.addProperty("createtime", System.currentTimeMillis() / 1000);
        o.add("shouhuoname", a.get("name"));
        o.add("shouhuophone", a.get("phone"));
        o.add("shouhuoprovince", a.get("province"));
        o.add("shouhuocity", a.get("city"));
        o.add("shouhuoarea", a.get("area"));
        o.addProperty("shouhuoaddr", str(a, "quyu") + str(a, "addr"));
        o.add("detail", detail);
        list(u, "shopOrders").add(o);
        return o;
    }

    /** A shop order of one product to the account's first address, in the given state (as paying or delivery leaves it). */
    public static JsonObject addShopOrder(JsonObject u, String types, String pid, int num) {
        JsonObject d = item(seed("shop_goods.json").getAsJsonArray(), "pid", pid, "商品不存在").deepCopy();
        d.addProperty("num", String.valueOf(num));
        JsonArray detail = new JsonArray();
        detail.add(d);
        String total = new BigDecimal(str(d, "price")).multiply(new BigDecimal(num)).toString();
        JsonObject o = order(u, list(u, "addresses").get(0).getAsJsonObject(), detail, total);
        o.addProperty("types", types);
        return o;
    }

    /** Adds a product of the old shop (shop_goods.json) to the account's favourites. */
    public static void favour(JsonObject u, String pid) {
        JsonObject f = item(seed("shop_goods.json").getAsJsonArray(), "pid", pid, "商品不存在").deepCopy();
        f.addProperty("productid", pid);
        f.addProperty("createtime", System.currentTimeMillis() / 1000);
        list(u, "favourites").add(f);
    }

    /** The order signed for Alipay (payment 3, or the shop's Alipay path) or for WeChat Pay (type anzhuo). */
    private static JsonObject sign(Request r, String no, String total, String subject) {
        if (r.param("type").equals("anzhuo")) {
            return wxPayOrder(no);
        }
        return alipayOrder(no, total, subject, "http://203.0.113.5/app/alipay/notify");
    }

    private static JsonObject booking(JsonObject u, String id) {
        return item(list(u, "yuyue"), "id", id, "订单不存在");
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonObject item(JsonArray list, String field, String value, String missing) {
        JsonArray found = where(list, field, value);
        if (found.size() == 0) {
            throw new Fail(400, missing);
        }
        return found.get(0).getAsJsonObject();
    }

    private static JsonObject wrap(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static String str(JsonElement e, String field) {
        JsonElement v = e.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
