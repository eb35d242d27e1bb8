// Part of the back-end stand-in: my linked station, monitoring (O&M) access, monitored stations, fault reminders and the station maps.
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;

/**
 * One table of stations (om_stations.json, plus those added) serves linking, O&M and the map; a
 * user's link is its "station" field, its O&M access its "permission" field (absent: not applied, "0":
 * under review, "1": granted, "2": refused). Reminders (reminds.json) keep their handling records.
 */
class MyStations {

    private static final String HOST = "http://203.0.113.10/";
    private static final int PAGE = 10;
    // the reminder category of each path prefix
    private static final String[][] REMIND_PATHS = {{"sremind", "resident"}, {"industryRemind", "company"},
            {"poorRemind", "poor"}, {"userSremind", "user"}};

    static void addTo(final ApiServer s) {
        final JsonObject opt = seed("om_options.json").getAsJsonObject();
        final JsonArray regions = seed("regions2.json").getAsJsonArray();
        final JsonArray stations = seed("om_stations.json").getAsJsonArray();
        final JsonArray reminds = s.reminds;
        final MyStations m = new MyStations(s, opt, regions, stations);

        // ---- my linked station (福利 tab, home tile, lock-screen card) ----
        s.routes.put("/app/gfj", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.userById(r.param("uid"));
                JsonObject luck = new JsonObject();
                JsonObject st = u == null || !u.has("station") ? null : m.station(u.get("station").getAsString());
                luck.addProperty("isrelation", st == null ? "0" : "1");
                if (st != null) {
                    luck.addProperty("station", m.str(st, "station_id"));
                    luck.addProperty("type", "0");
                    luck.addProperty("name", m.name(st));
                    luck.add("capacity", st.get("total_num"));
                    luck.add("todayproduction", st.get("eday"));
                    luck.add("money", st.get("today_income"));
                    luck.add("jieneng", st.get("jieneng"));
                    luck.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                }
                return ok("成功", luck);
            }
        });
        s.routes.put("/app/gfj/search", new Handler() {
            public JsonObject handle(Request r) {
                if (r.param("seek").isEmpty()) {
                    throw new Fail(400, "请输入搜索内容");
                }
                JsonArray list = new JsonArray();
                for (JsonObject st : m.named(r.param("seek"), "10")) {
                    JsonObject o = new JsonObject();
                    o.add("id", st.get("station_id"));
                    o.addProperty("name", m.name(st));
                    o.add("img1", st.get("imgs").getAsJsonArray().get(0));
                    list.add(o);
                }
                return ok("成功", m.wrap("data", list));
            }
        });
        s.routes.put("/app/simulate/relation", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("uid"));
                u.add("station", m.found(r.param("id")).get("station_id"));
                return ok("关联成功", new JsonObject());
            }
        });
        s.routes.put("/app/simulate/cancel", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("uid"));
                if (!u.has("station") || !u.get("station").getAsString().equals(r.param("id"))) {
                    throw new Fail(400, "您未关联该电站");
                }
                u.remove("station");
                return ok("取消关联成功", new JsonObject());
            }
        });
        Handler info = new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", m.info(m.found(r.param("id")), r.param("uid")));
            }
        };
        s.routes.put("/app/simulate/info", info);
        s.routes.put("/app/simulate/index", info);
        // the map's station card; stations of other tables are left to the handler already there
        final Handler other = s.routes.get("/app/ResidentStation/stationInfos");
        s.routes.put("/app/ResidentStation/stationInfos", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject st = m.station(r.param("id"));
                if (st == null && other != null) {
                    return other.handle(r);
                }
                return ok("成功", m.info(m.found(r.param("id")), r.param("uid")));
            }
        });
        s.routes.put("/app/ResidentStation/mobileimg", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("uid"));
                if (!u.has("station")) {
                    throw new Fail(400, "您还未关联电站");
                }
                return ok("成功", m.info(m.found(u.get("station").getAsString()), r.param("uid")));
            }
        });

        // ---- monitoring (O&M) access ----
        s.routes.put("/app/powerstation/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("abc"));
                String om = u.has("permission") ? u.get("permission").getAsString() : "";
                if (om.isEmpty()) {
                    throw new Fail(201, "您还未申请监控接入权限");
                } else if (om.equals("0")) {
                    throw new Fail(300, "您的申请正在审核中，请耐心等待");
                } else if (om.equals("2")) {
                    throw new Fail(501, "您的申请未通过");
                }
                return ok("成功", new JsonObject());
            }
        });
        s.routes.put("/app/powerstation/operationsCompany", m.list("companies"));
        s.routes.put("/app/powerstation/operationsJob", m.list("jobs"));
        s.routes.put("/app/powerstation/apply", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("a"));
                for (String f : new String[]{"b", "c", "d", "e", "cid", "jid"}) {
                    if (r.param(f).isEmpty()) {
                        throw new Fail(400, "请填写完整的申请信息");
                    }
                }
                if (!r.param("c").matches("1\\d{10}")) {
                    throw new Fail(400, "请输入正确手机号");
                }
                JsonObject apply = new JsonObject();
                apply.addProperty("name", r.param("b"));
                apply.addProperty("mobile", r.param("c"));
                apply.addProperty("company", r.param("cid"));
                apply.addProperty("job", r.param("jid"));
                u.add("om_apply", apply);
                u.addProperty("permission", "0");
                return ok("提交成功", new JsonObject());
            }
        });

        // ---- monitored stations ----
        s.routes.put("/app/powerstation/showlist", new Handler() {
            public JsonObject handle(Request r) {
                m.operator(r.param("abc"));
                return ok("成功", m.wrap("data", m.rows(m.named("", null))));
            }
        });
        s.routes.put("/app/powerstation/search", new Handler() {
            public JsonObject handle(Request r) {
                m.operator(r.param("uid"));
                if (r.param("seek").isEmpty()) {
                    throw new Fail(400, "请输入搜索数据");
                }
                return ok("成功", m.wrap("data", m.rows(m.named(r.param("seek"), null))));
            }
        });
        s.routes.put("/app/powerstation/getbasictype", m.list("types"));
        s.routes.put("/app/powerstation/gettitle", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = r.param("tid").isEmpty() ? opt.getAsJsonArray("titles")
                        : where(opt.getAsJsonArray("inverters"), "tid", r.param("tid"));
                return ok("成功", m.wrap("data", list));
            }
        });
        s.routes.put("/app/powerstation/getinfo", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = where(opt.getAsJsonArray("customers"), "username", r.param("user_name"));
                if (list.size() == 0) {
                    throw new Fail(400, "未找到该用户");
                }
                return ok("成功", m.wrap("data", list));
            }
        });
        s.routes.put("/app/powerstation/ninfo", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", m.detail(m.found(r.param("id"))));
            }
        });
        s.routes.put("/app/powerstation/nadd", new Handler() {
            public JsonObject handle(Request r) {
                if (r.files.size() < 2) {
                    throw new Fail(400, "最少上传两张图片");
                }
                JsonObject st = m.table(r);
                String id = String.valueOf(301 + stations.size());
                st.addProperty("station_id", id);
                st.addProperty("station_num", String.valueOf(stations.size() + 1));
                st.add("imgs", new JsonArray());
                m.keepImages(st, r);
                stations.add(st);
                return ok("添加成功", new JsonObject());
            }
        });
        s.routes.put("/app/powerstation/nedit", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject table = m.table(r);
                // the form sends the station's id as "id" (and the user's as "abc")
                JsonObject st = m.found(m.str(table, "id"));
                for (String f : table.keySet()) {
                    if (!f.equals("id") && !f.equals("station_num")) {
                        st.add(f, table.get(f));
                    }
                }
                m.keepImages(st, r);
                return ok("修改成功", new JsonObject());
            }
        });

        // ---- regions down to villages: each path lists the children of the id it is sent ----
        String[][] areaPaths = {{"province2", "", "province"}, {"city2", "provinceid", "city"},
                {"areas2", "cityid", "area"}, {"town2", "town_id", "town"}, {"village2", "village_id", "village"}};
        for (final String[] p : areaPaths) {
            s.routes.put("/app/area/" + p[0], new Handler() {
                public JsonObject handle(Request r) {
                    String parent = p[1].isEmpty() ? "0" : r.param(p[1]);
                    JsonArray list = new JsonArray();
                    for (JsonElement e : where(regions, "parentid", parent)) {
                        JsonObject o = new JsonObject();
                        o.add("areaid", e.getAsJsonObject().get("areaid"));
                        o.add("name", e.getAsJsonObject().get("name"));
                        o.addProperty("parentid", parent);
                        list.add(o);
                    }
                    return ok("成功", m.wrap(p[2], list));
                }
            });
        }

        // ---- fault reminders ----
        s.routes.put("/app/industryRemind/remindIndexs", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = new JsonArray();
                for (JsonElement e : opt.getAsJsonArray("categories")) {
                    JsonObject o = new JsonObject();
                    String cat = m.str(e.getAsJsonObject(), "cat");
                    o.add("name", e.getAsJsonObject().get("name"));
                    o.addProperty("img", "om/remind_" + cat + ".png");
                    o.addProperty("count", String.valueOf(where(reminds, "cat", cat).size()));
                    list.add(o);
                }
                return ok("成功", m.wrap("data", list));
            }
        });
        s.routes.put("/app/sremind/stime", m.list("times"));
        s.routes.put("/app/sremind/sfault", m.list("faults"));
        s.routes.put("/app/sremind/sstatus", m.list("statuses"));
        for (final String[] p : REMIND_PATHS) {
            s.routes.put("/app/" + p[0] + "/sarea", new Handler() {
                public JsonObject handle(Request r) {
                    TreeSet<String> areas = new TreeSet<String>();
                    for (JsonElement e : where(reminds, "cat", p[1])) {
                        areas.add(m.str(m.station(m.str(e.getAsJsonObject(), "station")), "area2"));
                    }
                    JsonArray list = new JsonArray();
                    for (String a : areas) {
                        list.add(m.option(m.region(a), a));
                    }
                    return ok("成功", m.wrap("data", list));
                }
            });
            s.routes.put("/app/" + p[0] + "/flist", new Handler() {
                public JsonObject handle(Request r) {
                    List<JsonObject> found = new ArrayList<JsonObject>();
                    for (JsonElement e : where(reminds, "cat", p[1])) {
                        if (m.matches(e.getAsJsonObject(), r)) {
                            found.add(m.remindRow(e.getAsJsonObject()));
                        }
                    }
                    int page = r.param("p").isEmpty() ? 1 : Integer.parseInt(r.param("p"));
                    JsonArray list = new JsonArray();
                    for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                        list.add(found.get(i));
                    }
                    if (list.size() == 0) {
                        throw new Fail(500, "暂无数据");
                    }
                    return ok("成功", m.wrap("data", list));
                }
            });
        }
        Handler remindInfo = new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", m.remindDetail(m.remind(r.param("pid")), r.param("rid")));
            }
        };
        s.routes.put("/app/sremind/infos", remindInfo);
        s.routes.put("/app/userSremind/infos", remindInfo);
        Handler record = new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("uid"));
                JsonObject remind = m.remind(r.param("pid"));
                if (r.param("content").isEmpty()) {
                    throw new Fail(400, "请输入处理事项");
                }
                if (!r.param("result").matches("[01]")) {
                    throw new Fail(400, "请选择处理结果");
                }
                if (r.files.isEmpty()) {
                    throw new Fail(400, "请上传检测图片");
                }
                JsonObject h = new JsonObject();
                String id = String.valueOf(700 + m.records++);
                h.addProperty("id", id);
                h.addProperty("fault", m.str(m.term("faults", r.param("fault")), "title"));
                h.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                h.addProperty("content", r.param("content"));
                h.addProperty("state", r.param("result").equals("0") ? "已解决" : "未解决");
                String person = m.str(u, "realname");
                h.addProperty("person", person.isEmpty() ? m.str(u, "nickname") : person);
                JsonArray img = new JsonArray();
                for (String f : new TreeSet<String>(r.files.keySet())) {
                    img.add("upload/om/" + id + "_" + f + ".png");
                }
                h.add("img", img);
                remind.getAsJsonArray("history").add(h);
                remind.add("status", h.get("state"));
                remind.add("person", h.get("person"));
                return ok("提交成功", new JsonObject());
            }
        };
        s.routes.put("/app/sremind/record", record);
        s.routes.put("/app/userSremind/record", record);
        s.routes.put("/app/sremind/mapnum", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", m.wrap("data", m.mapReminds("")));
            }
        });
        s.routes.put("/app/sremind/search", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", m.wrap("data", m.mapReminds(r.param("search"))));
            }
        });

        // ---- the residential station map, region by region ----
        s.routes.put("/app/powerstation/stationMap", new Handler() {
            public JsonObject handle(Request r) {
                // no type: provinces; type 2..5 (the level a marker leads to): the children of chinaid
                String[] levels = {"province2", "city2", "area2", "town2"};
                String[] ids = {"province_id", "city_id", "area_id", "town_id"};
                int type = r.param("type").isEmpty() ? 1 : Integer.parseInt(r.param("type"));
                JsonArray list = new JsonArray();
                List<String> seen = new ArrayList<String>();
                for (JsonObject st : m.named("", "10")) {
                    if (type > 1 && !m.str(st, levels[type - 2]).equals(r.param("chinaid"))) {
                        continue;
                    }
                    if (type == 5) {
                        JsonObject o = m.mapRow(st);
                        list.add(o);
                        continue;
                    }
                    String id = m.str(st, levels[type - 1]);
                    if (!seen.contains(id)) {
                        seen.add(id);
                        JsonObject region = where(regions, "areaid", id).get(0).getAsJsonObject();
                        JsonObject o = new JsonObject();
                        o.addProperty(ids[type - 1], id);
                        o.add("name", region.get("name"));
                        o.addProperty("type", String.valueOf(type + 1));
                        o.add("lat", region.get("lat"));
                        o.add("lng", region.get("lng"));
                        o.addProperty("count", "0");
                        list.add(o);
                    }
                    JsonObject o = list.get(seen.indexOf(id)).getAsJsonObject();
                    o.addProperty("count", String.valueOf(Integer.parseInt(m.str(o, "count")) + 1));
                }
                return ok("成功", m.wrap("list", list));
            }
        });
        s.routes.put("/app/powerstation/mapsearch", new Handler() {
            public JsonObject handle(Request r) {
                if (r.param("data").isEmpty()) {
                    throw new Fail(400, "请输入电站名称");
                }
                JsonArray list = new JsonArray();
                for (JsonObject st : m.named(r.param("data"), "10")) {
                    list.add(m.mapRow(st));
                }
                return ok("成功", m.wrap("data", list));
            }
        });
    }

    private final ApiServer s;
    private final JsonObject opt;
    private final JsonArray regions;
    private final JsonArray stations;
    private final JsonArray reminds;
    private int records;

    private MyStations(ApiServer s, JsonObject opt, JsonArray regions, JsonArray stations) {
        this.s = s;
        this.opt = opt;
        this.regions = regions;
        this.stations = stations;
        this.reminds = s.reminds;
    }

    String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    JsonObject wrap(String field, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(field, value);
        return o;
    }

    /** A handler answering one list of om_options.json as {"data": [...]}. */
    Handler list(final String name) {
        return new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap("data", opt.getAsJsonArray(name)));
            }
        };
    }

    /** The account of a uid whose O&M access is granted. */
    JsonObject operator(String uid) {
        JsonObject u = s.account(uid);
        if (!str(u, "permission").equals("1")) {
            throw new Fail(201, "您还未获得监控接入权限");
        }
        return u;
    }

    JsonObject station(String id) {
        for (JsonElement e : stations) {
            if (str(e.getAsJsonObject(), "station_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject found(String id) {
        JsonObject st = station(id);
        if (st == null) {
            throw new Fail(400, "该电站不存在");
        }
        return st;
    }

    String typeName(JsonObject st) {
        return str(where(opt.getAsJsonArray("types"), "id", str(st, "station_type")).get(0).getAsJsonObject(), "name");
    }

    /** A station's shown name: its owner and its type, e.g. "张伟的居民电站". */
    String name(JsonObject st) {
        return str(st, "user_name") + "的" + typeName(st);
    }

    /** Stations whose name holds the text, of one type (null: any). */
    List<JsonObject> named(String text, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : stations) {
            JsonObject st = e.getAsJsonObject();
            if (name(st).contains(text) && (type == null || str(st, "station_type").equals(type))) {
                out.add(st);
            }
        }
        return out;
    }

    JsonArray rows(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject st : list) {
            JsonObject o = new JsonObject();
            o.add("id", st.get("station_id"));
            o.addProperty("name", name(st));
            out.add(o);
        }
        return out;
    }

    String region(String id) {
        JsonArray r = where(regions, "areaid", id);
        return r.size() == 0 ? "" : str(r.get(0).getAsJsonObject(), "name");
    }

    /** A station's yield and state as the station pages read it. */
    JsonObject info(JsonObject st, String uid) {
        JsonObject o = new JsonObject();
        o.add("id", st.get("station_id"));
        o.addProperty("name", name(st));
        o.addProperty("img", HOST + "upload/" + st.get("imgs").getAsJsonArray().get(0).getAsString());
        o.addProperty("area", region(str(st, "area2")));
        o.add("capacity", st.get("total_num"));
        for (String f : new String[]{"eday", "all", "current", "hour", "hour_precent", "year", "today_income",
                "all_income", "jieneng", "state", "weather", "temperature"}) {
            o.add(f, st.has(f) ? st.get(f) : new JsonPrimitive(0));
        }
        JsonObject u = s.userById(uid);
        o.addProperty("relation", u != null && str(u, "station").equals(str(st, "station_id")) ? "1" : "0");
        o.addProperty("share_url", HOST + "appwap/station/info?id=" + str(st, "station_id"));
        return o;
    }

    /** The fields of the station form (StationInfoEntity). */
    JsonObject detail(JsonObject st) {
        JsonObject o = new JsonObject();
        String[][] plain = {{"orderid", "station_num"}, {"jingdu", "jingdu"}, {"weidu", "weidu"}, {"username", "user_name"},
                {"capacity", "total_num"}, {"price", "price"}, {"SN", "sn_num"}, {"address", "address"}, {"mobile", "phone"}};
        for (String[] p : plain) {
            o.addProperty(p[0], str(st, p[1]));
        }
        JsonArray imgs = st.getAsJsonArray("imgs");
        for (int i = 0; i < imgs.size(); i++) {
            o.add("img" + (i + 1), imgs.get(i));
        }
        JsonObject type = new JsonObject();
        type.add("id", st.get("station_type"));
        type.addProperty("name", typeName(st));
        o.add("basictype", type);
        JsonObject compy = new JsonObject();
        compy.add("name", st.get("station_typename"));
        compy.add("type", st.get("inverter_num"));
        o.add("compy", compy);
        String[][] levels = {{"province2", "province"}, {"city2", "city"}, {"area2", "county"}, {"town2", "town"},
                {"village2", "village"}};
        for (String[] l : levels) {
            JsonObject r = new JsonObject();
            r.add(l[1] + "_id", st.get(l[0]));
            r.addProperty(l[1] + "_name", region(str(st, l[0])));
            o.add(l[0], r);
        }
        JsonObject title = new JsonObject();
        title.add("id", st.get("station_tid"));
        title.add("name", st.get("station_name"));
        o.add("stationname", title);
        return o;
    }

    /** The posted station form ("table"), checked as the form checks it. */
    JsonObject table(Request r) {
        JsonObject t = JsonParser.parseString(r.param("table")).getAsJsonObject();
        String[][] required = {{"station_type", "请选择电站类型"}, {"station_name", "请输入公司名称"}, {"area2", "请选择电站地址"},
                {"user_name", "请输入用户姓名"}, {"inverter_num", "请选择逆变器品牌或第三方接入平台"},
                {"jingdu", "该电站经纬度未获取，请确认经纬度"}, {"village2", "请选择乡级和村级行政区"}, {"sn_num", "请输入sn号"}};
        for (String[] f : required) {
            if (str(t, f[0]).isEmpty()) {
                throw new Fail(400, f[1]);
            }
        }
        return t;
    }

    /** Each uploaded imgnameN becomes the station's picture N. */
    void keepImages(JsonObject st, Request r) {
        JsonArray imgs = st.getAsJsonArray("imgs");
        for (String f : new TreeSet<String>(r.files.keySet())) {
            int slot = Integer.parseInt(f.substring("imgname".length())) - 1;
            String name = "om/" + str(st, "station_id") + "_" + (slot + 1) + "_" + System.nanoTime() + ".png";
            while (imgs.size() <= slot) {
                imgs.add("");
            }
            imgs.set(slot, new JsonPrimitive(name));
        }
    }

    JsonObject mapRow(JsonObject st) {
        JsonObject o = new JsonObject();
        o.add("id", st.get("station_id"));
        o.addProperty("name", name(st));
        o.add("img1", st.get("imgs").getAsJsonArray().get(0));
        o.add("lat", st.get("weidu"));
        o.add("lng", st.get("jingdu"));
        o.addProperty("type", "0");
        return o;
    }

    // ---- reminders ----

    JsonObject remind(String pid) {
        JsonArray r = where(reminds, "pid", pid);
        if (r.size() == 0) {
            throw new Fail(400, "该提醒不存在");
        }
        return r.get(0).getAsJsonObject();
    }

    JsonObject term(String list, String type) {
        JsonArray r = where(opt.getAsJsonArray(list), "type", type);
        return r.size() == 0 ? null : r.get(0).getAsJsonObject();
    }

    JsonObject option(String title, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("type", type);
        return o;
    }

    /** t: within that many days; a: county; f: fault; s: state; c: in the station's name. */
    boolean matches(JsonObject remind, Request r) {
        JsonObject st = station(str(remind, "station"));
        JsonObject state = term("statuses", r.param("s"));
        return (r.param("t").isEmpty() || remind.get("age").getAsInt() < Integer.parseInt(r.param("t")))
                && (r.param("a").isEmpty() || str(st, "area2").equals(r.param("a")))
                && (r.param("f").isEmpty() || str(remind, "fault").equals(r.param("f")))
                && (state == null || str(state, "title").equals(str(remind, "status")))
                && name(st).contains(r.param("c"));
    }

    String day(JsonObject remind) {
        return new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(System.currentTimeMillis() - remind.get("age").getAsLong() * 24 * 3600 * 1000));
    }

    JsonObject remindRow(JsonObject remind) {
        JsonObject st = station(str(remind, "station"));
        JsonObject o = new JsonObject();
        o.add("id", remind.get("pid"));
        o.add("pid", remind.get("pid"));
        o.addProperty("name", name(st));
        o.add("status", remind.get("status"));
        o.addProperty("fault", str(term("faults", str(remind, "fault")), "title"));
        o.add("img", st.get("imgs").getAsJsonArray().get(0));
        o.addProperty("time", day(remind));
        o.addProperty("basicinfo", typeName(st));
        o.add("basictype", st.get("station_type"));
        o.add("jingdu", st.get("jingdu"));
        o.add("weidu", st.get("weidu"));
        return o;
    }

    JsonArray mapReminds(String text) {
        JsonArray out = new JsonArray();
        for (JsonElement e : reminds) {
            JsonObject row = remindRow(e.getAsJsonObject());
            if (!str(e.getAsJsonObject(), "cat").equals("user") && str(row, "name").contains(text)) {
                out.add(row);
            }
        }
        return out;
    }

    /** A reminder with its records; with rid, as that record left it. */
    JsonObject remindDetail(JsonObject remind, String rid) {
        JsonObject st = station(str(remind, "station"));
        JsonObject o = new JsonObject();
        o.addProperty("title", name(st));
        o.addProperty("address", region(str(st, "area2")) + region(str(st, "town2")) + str(st, "address"));
        o.add("username", st.get("user_name"));
        o.add("mobile", st.get("phone"));
        o.addProperty("fault", str(term("faults", str(remind, "fault")), "title"));
        o.add("type", remind.get("fault"));
        o.add("state", remind.get("status"));
        o.add("person", remind.get("person"));
        o.add("suggest", remind.get("suggest"));
        o.add("rid", remind.get("rid"));
        o.add("img", remind.has("img") ? remind.get("img") : new JsonArray());
        JsonArray history = new JsonArray();
        for (JsonElement e : remind.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", h.get("id"));
            row.add("fault", h.get("fault"));
            row.add("time", h.get("time"));
            history.add(row);
            if (str(h, "id").equals(rid)) {
                o.add("state", h.get("state"));
                o.add("suggest", h.get("content"));
                o.add("img", h.get("img"));
                o.add("username", h.get("person"));
            }
        }
        o.add("history", history);
        return o;
    }
}
