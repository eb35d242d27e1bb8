// Part of the back-end stand-in: online tenders and bids, franchise and cooperation applications, manufacturer cooperation.
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;

/**
 * Tenders (tenders.json, shenhe "2" once reviewed: public and no longer editable) with their bids;
 * applications kept per table, each row with its uid. A table's seed rows (applications.json,
 * keyed by mobile) join the account with that mobile the first time it is seen; a manufacturer
 * cooperation the back office has answered carries "fankui".
 */
class TenderFranchise {

    /** Each application table and the column (lanmu) it is sent under. */
    static final Map<String, String> TABLES = new HashMap<String, String>();

    static {
        for (String t : new String[]{"hezuoCandW", "hezuo_jianshe", "hezuo_yunwei", "hezuo_jiankong", "hezuo_jmdljm", "hezuo_xmjl"}) {
            TABLES.put(t, "jiameng");
        }
        for (String t : new String[]{"powerstation_register", "powerstation_jcdz", "powerstation_zijin"}) {
            TABLES.put(t, "hezuo");
        }
    }

    final JsonArray tenders = seed("tenders.json").getAsJsonArray();
    final JsonArray bids = new JsonArray();
    final Map<String, JsonArray> tables = new HashMap<String, JsonArray>();
    final Set<String> adopted = new HashSet<String>();
    final ApiServer s;
    int nextId = 100;

    TenderFranchise(ApiServer s) {
        this.s = s;
        for (String t : TABLES.keySet()) {
            tables.put(t, new JsonArray());
        }
    }

    static void addTo(ApiServer s) {
        new TenderFranchise(s).routes();
    }

    void routes() {
        // provinces to filter the public tenders by, "全国" (0) first
        s.routes.put("/app/zhaobiao/getProvince", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = new JsonArray();
                JsonObject all = new JsonObject();
                all.addProperty("areaid", "0");
                all.addProperty("name", "全国");
                list.add(all);
                list.addAll(where(seed("areas.json").getAsJsonArray(), "parentid", "0"));
                return ok("成功", wrap("province", list));
            }
        });
        // reviewed tenders of a province (0: all) and their total roof area
        s.routes.put("/app/zhaobiao/zhaobiaozhanshi", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = new JsonArray();
                int total = 0;
                for (JsonElement e : where(tenders, "shenhe", "2")) {
                    if (r.param("pro_id").equals("0") || r.param("pro_id").equals(str(e, "province"))) {
                        list.add(e);
                        total += Integer.parseInt(str(e, "acreage"));
                    }
                }
                if (list.size() == 0) {
                    throw new Fail(400, "暂无招标信息");
                }
                JsonObject data = wrap("list", list);
                data.addProperty("total", total);
                return ok("成功", data);
            }
        });
        // a new tender, or (with id) the user's own tender while it is not reviewed
        s.routes.put("/app/zhaobiao/submit", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = account(r);
                JsonObject form = json(r.param("form"));
                if (str(form, "projectname").isEmpty() || str(form, "mobile").isEmpty()) {
                    throw new Fail(400, "项目名称和联系号码不能为空");
                }
                JsonObject t;
                if (r.param("id").isEmpty()) {
                    t = row(u, "zhaobiao");
                    t.addProperty("shenhe", "1");
                    tenders.add(t);
                } else {
                    t = one(mine(u, tenders), r.param("id"));
                    if (str(t, "shenhe").equals("2")) {
                        throw new Fail(400, "招标信息已审核，不能修改");
                    }
                }
                fill(t, form, r);
                return ok("提交成功", new JsonObject());
            }
        });
        s.routes.put("/app/zhaobiao/zhaobiaolist", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap("list", mine(account(r), tenders)));
            }
        });
        // a bid on a tender: the form names the user and the tender (bid), once per tender
        s.routes.put("/app/zhaobiao/toubiao", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject form = json(r.param("form"));
                JsonObject u = s.account(str(form, "uid"));
                JsonArray found = where(tenders, "id", str(form, "bid"));
                if (found.size() == 0) {
                    throw new Fail(400, "招标信息不存在");
                }
                if (where(where(bids, "uid", str(u, "uid")), "bid", str(form, "bid")).size() > 0) {
                    throw new Fail(400, "您已投过此标");
                }
                bids.add(form);
                return ok("投标成功", new JsonObject());
            }
        });
        s.routes.put("/app/zhaobiao/toubiaolist", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = new JsonArray();
                for (JsonElement e : where(bids, "uid", str(account(r), "uid"))) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    b.add("content", where(tenders, "id", str(b, "bid")).get(0));
                    list.add(b);
                }
                return ok("成功", wrap("list", list));
            }
        });

        // franchise and cooperation applications: alljson holds the form, files the photos
        s.routes.put("/app/HZandJM11_17/submit", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = account(r);
                JsonArray rows = table(r);
                if (!TABLES.get(r.param("table")).equals(r.param("lanmu"))) {
                    throw new Fail(400, "栏目不符");
                }
                JsonObject form = json(r.param("alljson"));
                if (str(form, "linkname").isEmpty() || str(form, "mobile").isEmpty()) {
                    throw new Fail(400, "联系人和手机号不能为空");
                }
                JsonObject row;
                if (r.param("id").isEmpty()) {
                    row = row(u, r.param("table"));
                    rows.add(row);
                } else {
                    row = one(mine(u, rows), r.param("id"));
                }
                fill(row, form, r);
                return ok(r.param("id").isEmpty() ? "添加信息成功" : "修改成功", new JsonObject());
            }
        });
        s.routes.put("/app/HZandJM11_17/selectbyuid", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap("list", mine(account(r), table(r))));
            }
        });

        // manufacturer cooperation: the hezuoCandW table, sent as plain fields
        s.routes.put("/app/hezuoCandW/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = account(r);
                JsonObject form = new JsonObject();
                for (String f : new String[]{"company", "linkname", "mobile", "province", "city", "area", "addr", "yewu", "chanpin", "price"}) {
                    if (r.param(f).isEmpty()) {
                        throw new Fail(400, "请填写完整信息");
                    }
                    form.addProperty(f, r.param(f));
                }
                if (r.files.size() < 3) {
                    throw new Fail(400, "图片最少3张");
                }
                StringBuilder quyu = new StringBuilder();
                for (String f : new String[]{"province", "city", "area"}) {
                    JsonArray found = where(seed("areas.json").getAsJsonArray(), "areaid", r.param(f));
                    quyu.append(found.size() == 0 ? r.param(f) : str(found.get(0), "name"));
                }
                form.addProperty("quyu", quyu.toString());
                JsonObject row = row(u, "hezuoCandW");
                fill(row, form, r);
                tables.get("hezuoCandW").add(row);
                return ok("提交成功", new JsonObject());
            }
        });
        s.routes.put("/app/hezuoCandW/select", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", wrap("list", mine(account(r), tables.get("hezuoCandW"))));
            }
        });
        s.routes.put("/app/hezuoCandW/delCandW", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = account(r);
                JsonObject row = one(mine(u, tables.get("hezuoCandW")), r.param("ids"));
                tables.get("hezuoCandW").remove(row);
                return ok("删除成功", new JsonObject());
            }
        });
        // the cooperations the back office has answered
        s.routes.put("/app/about/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = new JsonArray();
                for (JsonElement e : mine(account(r), tables.get("hezuoCandW"))) {
                    if (!str(e, "fankui").isEmpty()) {
                        list.add(e);
                    }
                }
                return ok("成功", wrap("list", list));
            }
        });
    }

    JsonArray table(Request r) {
        JsonArray rows = tables.get(r.param("table"));
        if (rows == null) {
            throw new Fail(400, "栏目不存在");
        }
        return rows;
    }

    /** The request's account (502 without one); its seed rows join it the first time it is seen. */
    JsonObject account(Request r) {
        JsonObject u = Content.account(s, r);
        if (adopted.add(str(u, "uid"))) {
            for (JsonElement e : where(seed("applications.json").getAsJsonArray(), "mobile", str(u, "mobile"))) {
                JsonObject row = row(u, str(e, "table"));
                for (String f : e.getAsJsonObject().keySet()) {
                    row.add(f, e.getAsJsonObject().get(f));
                }
                row.remove("table");
                tables.get(str(e, "table")).add(row);
            }
        }
        return u;
    }

    /** The account's rows of the table. */
    static JsonArray mine(JsonObject u, JsonArray rows) {
        return where(rows, "uid", str(u, "uid"));
    }

    /** The row with the id among the user's rows. */
    static JsonObject one(JsonArray rows, String id) {
        JsonArray found = where(rows, "id", id);
        if (found.size() == 0) {
            throw new Fail(400, "信息不存在");
        }
        return found.get(0).getAsJsonObject();
    }

    /** A new row of the user in the table: id, uid, time; a hezuoCandW row has its photo slots 1-8 empty and no answer yet. */
    JsonObject row(JsonObject u, String table) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextId++));
        o.add("uid", u.get("uid"));
        o.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        if (table.equals("hezuoCandW")) {
            for (int i = 1; i <= 8; i++) {
                o.addProperty("pimage" + i, "");
            }
            o.addProperty("fankui", "");
        }
        return o;
    }

    /** Copies the form's fields in and names each uploaded photo after its field and the row. */
    static void fill(JsonObject row, JsonObject form, Request r) {
        for (String f : form.keySet()) {
            row.add(f, form.get(f));
        }
        for (String f : r.files.keySet()) {
            row.addProperty(f, f + "_" + str(row, "id") + ".jpg");
        }
    }

    static JsonObject json(String s) {
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "提交信息有误");
        }
    }

    static JsonObject wrap(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    static String str(JsonElement e, String field) {
        JsonElement v = e.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
