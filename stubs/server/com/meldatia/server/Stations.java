// Part of the back-end stand-in: the station showcase paths (lists, search, details, likes, follows, visits, ranking).
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.meldatia.server.ApiServer.alipayOrder;
import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.wxPayOrder;

/**
 * Stations (stations.json) and their classes (station_classes.json: type 1 project, 2 region,
 * "next" the level below a region or company). A station names its class keys in project, region
 * and area. Likes, follows, daily views and visit bookings are kept per user.
 */
class Stations {

    static final String WEB = "http://203.0.113.10/appwap/station/";
    static final int PAGE = 10;
    /** Stations a user who is not VIP may open a day. */
    static final int FREE_VIEWS = 10;

    final JsonArray stations = seed("stations.json").getAsJsonArray();
    final JsonArray classes = seed("station_classes.json").getAsJsonArray();
    final JsonArray reportPlans = seed("report_plans.json").getAsJsonArray();
    final Map<String, Set<String>> praisedBy = new HashMap<String, Set<String>>();
    final Map<String, Set<String>> followed = new HashMap<String, Set<String>>();
    final Map<String, Integer> views = new HashMap<String, Integer>();
    final Map<String, JsonArray> bookings = new HashMap<String, JsonArray>();
    final ApiServer s;

    Stations(ApiServer s) {
        this.s = s;
    }

    static void addTo(ApiServer s) {
        new Stations(s).routes();
    }

    void routes() {
        // classes: type 1 projects or 2 regions; the level below a region or company
        s.routes.put("/app/industryStations/getClassify", classify("industry"));
        s.routes.put("/app/poorStations/getClassify", classify("poor"));
        s.routes.put("/app/ResidentStation/nIndex_new", classify("resident"));
        s.routes.put("/app/poorStations/getNext", next("poor"));
        s.routes.put("/app/ResidentStation/getNext", next("resident"));
        s.routes.put("/app/ResidentStation/nIndex2", new Handler() {
            public JsonObject handle(Request r) {
                return list(counted(where(classes, "resident", "type", "next", "model", r.param("company"))));
            }
        });
        // station lists: by project, or by region with type=1; "seek" narrows by name
        s.routes.put("/app/industryStations/nlist", byClass("industry", "type", "parm"));
        s.routes.put("/app/industryStations/search", byClass("industry", "types", "type"));
        s.routes.put("/app/poorStations/nlist", byClass("poor", "type", "parm"));
        s.routes.put("/app/poorStations/search", byClass("poor", "types", "type"));
        s.routes.put("/app/poorStations/nelist", byArea("poor"));
        s.routes.put("/app/ResidentStation/nlist", byArea("resident"));
        s.routes.put("/app/powerstation/sCity", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", cities());
            }
        });
        s.routes.put("/app/powerstation/power_select", new Handler() {
            public JsonObject handle(Request r) {
                return page(select(r), r);
            }
        });
        // the station tab's counts; the reminder entry shows for a user whose "permission" is 1,
        // with the stored reminders not yet handled
        s.routes.put("/app/poorStations/powerIndex", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.userById(r.param("uid"));
                JsonObject data = new JsonObject();
                data.addProperty("resident", of("resident").size());
                data.addProperty("skill", of("industry").size());
                data.addProperty("poor", of("poor").size());
                data.addProperty("attention", u == null ? 0 : follows(u).size());
                data.addProperty("permission", u != null && u.has("permission") ? u.get("permission").getAsString() : "0");
                data.addProperty("remind", ApiServer.where(s.reminds, "status", "未处理").size());
                return ok("成功", data);
            }
        });
        // details by kind, with this user's like and follow
        s.routes.put("/app/ResidentStation/stationInfos", info("resident"));
        s.routes.put("/app/poorStations/stationInfos", info("poor"));
        s.routes.put("/app/industryStations/stationInfos", info("industry"));
        s.routes.put("/app/ResidentStation/getImg", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject st = station(r.param("id"));
                JsonObject data = new JsonObject();
                data.addProperty("content", st.get("name").getAsString());
                data.add("img", st.get("imgs"));
                return ok("成功", data);
            }
        });
        // a non-VIP user may open FREE_VIEWS stations a day
        s.routes.put("/app/poorStations/noviplimit", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("uid"));
                station(r.param("pid"));
                if (!"0".equals(u.get("viptype").getAsString())) {
                    return ok("成功", new JsonObject());
                }
                String key = u.get("uid").getAsString() + "/" + LocalDate.now();
                int n = views.containsKey(key) ? views.get(key) : 0;
                if (n >= FREE_VIEWS) {
                    throw new Fail(400, "您今日免费查看的次数已用完");
                }
                views.put(key, n + 1);
                return ok("成功", new JsonObject());
            }
        });
        s.routes.put("/app/StationPraise/praise", mark(praisedBy, true, true, "点赞成功", "您已点过赞"));
        s.routes.put("/app/StationPraise/remove", mark(praisedBy, true, false, "取消点赞", "您还未点赞"));
        s.routes.put("/app/CollectionStation/collection", mark(followed, false, true, "关注成功", "您已关注该电站"));
        s.routes.put("/app/CollectionStation/removeCollect", mark(followed, false, false, "取消关注", "您还未关注该电站"));
        s.routes.put("/app/CollectionStation/myCollect", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = new JsonArray();
                for (String id : follows(s.account(r.param("abc")))) {
                    JsonObject st = station(id);
                    JsonObject o = new JsonObject();
                    o.add("id", st.get("id"));
                    o.add("name", st.get("name"));
                    o.addProperty("img1", "station/" + id + ".png");
                    o.addProperty("isvip", Integer.parseInt(st.get("isvip").getAsString()));
                    o.addProperty("basictype", basictype(st));
                    list.add(o);
                }
                return ok("成功", list);
            }
        });
        // a visit booked through the station's appointment page, and the user's bookings
        s.routes.put("/app/ResidentStation/subscribe", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("uid"));
                JsonObject st = station(r.param("id"));
                if (!"1".equals(st.get("isappointed").getAsString())) {
                    throw new Fail(400, "该电站无法预约");
                }
                if (r.param("subscribetime").isEmpty()) {
                    throw new Fail(400, "请选择参观时间");
                }
                JsonObject b = new JsonObject();
                b.add("name", st.get("name"));
                b.addProperty("createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                b.addProperty("subscribetime", r.param("subscribetime"));
                b.addProperty("address", st.has("city") ? st.get("city").getAsString() + st.get("countyName").getAsString()
                        : st.get("name").getAsString());
                b.addProperty("status", "0");
                bookingsOf(u).add(b);
                return ok("预约成功", new JsonObject());
            }
        });
        s.routes.put("/app/info12_6/getsubscribe", new Handler() {
            public JsonObject handle(Request r) {
                return list(bookingsOf(s.signedIn(r)));
            }
        });
        // a data report order at a price of report_plans.json, kept unpaid under the user's
        // "reports" and signed for Alipay (payment=3) or WeChat Pay (payment=4)
        s.routes.put("/app/buypower/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("uid"));
                if (ApiServer.where(reportPlans, "price", r.param("power")).size() == 0
                        || !r.param("power").equals(r.param("totalprice"))) {
                    throw new Fail(400, "套餐或金额有误");
                }
                if (r.param("name").isEmpty() || r.param("mobile").isEmpty() || r.param("email").isEmpty()) {
                    throw new Fail(400, "请填写完整的订单信息");
                }
                String no = "BP" + u.get("uid").getAsString() + System.currentTimeMillis();
                JsonObject order = new JsonObject();
                order.addProperty("orderid", no);
                for (String name : new String[] {"name", "mobile", "email", "totalprice", "payment"}) {
                    order.addProperty(name, r.param(name));
                }
                order.addProperty("state", "0");
                if (!u.has("reports")) {
                    u.add("reports", new JsonArray());
                }
                u.getAsJsonArray("reports").add(order);
                if (r.param("payment").equals("4")) {
                    return ok("下单成功", wxPayOrder(no));
                }
                return ok("下单成功", alipayOrder(no, r.param("totalprice"), "发电数据报告",
                        "http://203.0.113.5/app/buypower/notify"));
            }
        });
        // today's generation ranking of resident stations
        s.routes.put("/app/CustomerService/phb1", new Handler() {
            public JsonObject handle(Request r) {
                List<JsonObject> ranked = of("resident");
                Collections.sort(ranked, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(b.get("eday").getAsDouble(), a.get("eday").getAsDouble());
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject st : ranked) {
                    JsonObject o = new JsonObject();
                    o.add("id", st.get("id"));
                    o.add("name", st.get("name"));
                    o.add("city", st.get("city"));
                    o.addProperty("area", st.get("countyName").getAsString());
                    o.add("capacity", st.get("capacity"));
                    o.add("todayproduction", st.get("eday"));
                    o.addProperty("hour", st.get("virtue").getAsDouble());
                    o.addProperty("praiseNum", likes(st.get("id").getAsString()).size());
                    list.add(o);
                }
                return ok("成功", list);
            }
        });
    }

    Handler classify(final String kind) {
        return new Handler() {
            public JsonObject handle(Request r) {
                return list(counted(where(classes, kind, "type", r.param("type"), null, null)));
            }
        };
    }

    Handler next(final String kind) {
        return new Handler() {
            public JsonObject handle(Request r) {
                return list(counted(where(classes, kind, "type", "next", "parent", r.param("parmNext"))));
            }
        };
    }

    /** The kind's stations of a project, or of a region when the flag field says 1; "" matches none. */
    Handler byClass(final String kind, final String regionFlag, final String keyField) {
        return new Handler() {
            public JsonObject handle(Request r) {
                String field = r.param(regionFlag).equals("1") ? "region" : "project";
                return found(where(of(kind), null, field, r.param(keyField), null, null), r);
            }
        };
    }

    Handler byArea(final String kind) {
        return new Handler() {
            public JsonObject handle(Request r) {
                return found(where(of(kind), null, "area", r.param("parm"), null, null), r);
            }
        };
    }

    /** The stations whose name holds "seek", as rows of the page "p"; none found is an error. */
    JsonObject found(List<JsonObject> list, Request r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject st : list) {
            if (st.get("name").getAsString().contains(r.param("seek"))) {
                out.add(st);
            }
        }
        if (out.isEmpty()) {
            throw new Fail(400, "暂无数据");
        }
        return page(out, r);
    }

    JsonObject page(List<JsonObject> list, Request r) {
        int p = r.param("p").isEmpty() ? 1 : Integer.parseInt(r.param("p"));
        JsonArray rows = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(list.size(), p * PAGE); i++) {
            JsonObject st = list.get(i);
            JsonObject o = new JsonObject();
            o.add("id", st.get("id"));
            o.add("name", st.get("name"));
            o.add("capacity", st.get("capacity"));
            o.addProperty("img1", "station/" + st.get("id").getAsString() + ".png");
            o.add("virtue", st.get("virtue"));
            o.add("isvip", st.get("isvip"));
            o.addProperty("basictype", basictype(st));
            rows.add(o);
        }
        return list(rows);
    }

    /** The residential filter: distance from (lat, lon) in 100 m ("5": 500 m), county, group, inverter, product, name. */
    List<JsonObject> select(Request r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject st : of("resident")) {
            if (!r.param("region").isEmpty()) {
                if (r.param("lat").isEmpty() || r.param("lon").isEmpty()) {
                    continue;
                }
                double km = distance(Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lon")),
                        st.get("lat").getAsDouble(), st.get("lng").getAsDouble());
                if (km * 10 > Double.parseDouble(r.param("region"))) {
                    continue;
                }
            }
            if (matches(st, "county", r.param("county")) && matches(st, "area", r.param("parm"))
                    && matches(st, "inverter", r.param("inverter")) && matches(st, "product", r.param("product"))
                    && st.get("name").getAsString().contains(r.param("search"))) {
                out.add(st);
            }
        }
        return out;
    }

    static boolean matches(JsonObject st, String field, String value) {
        return value.isEmpty() || value.equals(st.get(field).getAsString());
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The residential stations' cities, each with its counties (area code, name, station count). */
    JsonArray cities() {
        Map<String, Map<String, JsonObject>> byCity = new LinkedHashMap<String, Map<String, JsonObject>>();
        for (JsonObject st : of("resident")) {
            String city = st.get("city").getAsString();
            if (!byCity.containsKey(city)) {
                byCity.put(city, new LinkedHashMap<String, JsonObject>());
            }
            Map<String, JsonObject> counties = byCity.get(city);
            String code = st.get("county").getAsString();
            if (!counties.containsKey(code)) {
                JsonObject a = new JsonObject();
                a.addProperty("area", code);
                a.add("name", st.get("countyName"));
                a.addProperty("count", "0");
                counties.put(code, a);
            }
            JsonObject a = counties.get(code);
            a.addProperty("count", String.valueOf(Integer.parseInt(a.get("count").getAsString()) + 1));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, JsonObject>> e : byCity.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("city", e.getKey());
            JsonArray areas = new JsonArray();
            for (JsonObject a : e.getValue().values()) {
                areas.add(a);
            }
            c.add("area", areas);
            out.add(c);
        }
        return out;
    }

    Handler info(final String kind) {
        return new Handler() {
            public JsonObject handle(Request r) {
                JsonObject st = station(r.param("id"));
                if (!st.get("kind").getAsString().equals(kind)) {
                    throw new Fail(400, "电站不存在");
                }
                String id = st.get("id").getAsString();
                JsonObject o = st.deepCopy();
                o.remove("imgs");
                o.addProperty("img", "http://203.0.113.10/upload/station/" + id + ".png");
                o.addProperty("share_url", WEB + "share?id=" + id);
                o.addProperty("bar_url", WEB + "bar?id=" + id);
                o.addProperty("line_url", WEB + "line?id=" + id);
                o.addProperty("appointment_url", WEB + "subscribe?id=" + id);
                o.addProperty("collection", followed.containsKey(r.param("uid")) && followed.get(r.param("uid")).contains(id) ? 1 : 0);
                o.addProperty("praise", likes(id).contains(r.param("uid")) ? 1 : 0);
                o.addProperty("total_praise", likes(id).size());
                return ok("成功", o);
            }
        };
    }

    /** Adds (add) or takes back a user's mark on a station, kept by station (the uids) or by user (the station ids). */
    Handler mark(final Map<String, Set<String>> marks, final boolean byStation, final boolean add, final String done,
            final String already) {
        return new Handler() {
            public JsonObject handle(Request r) {
                String uid = s.account(r.param("abc")).get("uid").getAsString();
                String id = station(r.param("id")).get("id").getAsString();
                String key = byStation ? id : uid;
                String value = byStation ? uid : id;
                if (!marks.containsKey(key)) {
                    marks.put(key, new LinkedHashSet<String>());
                }
                if (add ? !marks.get(key).add(value) : !marks.get(key).remove(value)) {
                    throw new Fail(400, already);
                }
                return ok(done, new JsonObject());
            }
        };
    }

    Set<String> likes(String id) {
        return praisedBy.containsKey(id) ? praisedBy.get(id) : Collections.<String>emptySet();
    }

    Set<String> follows(JsonObject u) {
        String uid = u.get("uid").getAsString();
        return followed.containsKey(uid) ? followed.get(uid) : Collections.<String>emptySet();
    }

    JsonArray bookingsOf(JsonObject u) {
        String uid = u.get("uid").getAsString();
        if (!bookings.containsKey(uid)) {
            bookings.put(uid, new JsonArray());
        }
        return bookings.get(uid);
    }

    JsonObject station(String id) {
        for (JsonElement e : stations) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "电站不存在");
    }

    List<JsonObject> of(String kind) {
        return where(stations, kind, null, null, null, null);
    }

    /** Items of the kind (null: any) whose fields have the values (a null field: no test). */
    static List<JsonObject> where(Iterable<? extends JsonElement> items, String kind, String f1, String v1, String f2, String v2) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if ((kind == null || kind.equals(o.get("kind").getAsString())) && has(o, f1, v1) && has(o, f2, v2)) {
                out.add(o);
            }
        }
        return out;
    }

    static boolean has(JsonObject o, String field, String value) {
        return field == null || (o.has(field) && o.get(field).getAsString().equals(value));
    }

    /** Class entries with the number of stations under each (by project, region or area). */
    JsonArray counted(List<JsonObject> entries) {
        JsonArray out = new JsonArray();
        for (JsonObject c : entries) {
            String type = c.get("type").getAsString();
            String field = type.equals("1") ? "project" : type.equals("2") ? "region" : "area";
            JsonObject o = c.deepCopy();
            o.addProperty("count", where(of(c.get("kind").getAsString()), null, field, c.get("parm").getAsString(), null, null).size());
            out.add(o);
        }
        return out;
    }

    static String basictype(JsonObject st) {
        String kind = st.get("kind").getAsString();
        return kind.equals("resident") ? "10" : kind.equals("poor") ? "19" : "11";
    }

    static JsonObject list(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return ok("成功", data);
    }
}
