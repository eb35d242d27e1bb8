// Part of the back-end stand-in: the content and info paths (news, company news, outlets, service
// process, regions, site survey, alliance, messages, my questions, app version).
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.util.HashSet;
import java.util.Set;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;

/**
 * Seed lists are keyed by the account's mobile where they belong to one user (messages, questions).
 * A survey or an alliance application is kept on the account under "yuyue" / "stars"; a message
 * thread once opened is kept as read.
 */
class Content {
    static final int PAGE_SIZE = 10;

    static void addTo(final ApiServer s) {
        // news of a type (34 academy, 35 policy), page by page
        s.routes.put("/app/crawler11_23/type", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray all = where(seed("news.json").getAsJsonArray(), "type", r.param("type"));
                JsonObject data = new JsonObject();
                data.add("list", page(all, r.param("page")));
                return ok("成功", data);
            }
        });
        // the headline news: the first of each type
        s.routes.put("/app/crawler11_23/toubu", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray list = new JsonArray();
                list.add(where(seed("news.json").getAsJsonArray(), "type", "34").get(0));
                list.add(where(seed("news.json").getAsJsonArray(), "type", "35").get(0));
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok("成功", data);
            }
        });
        // one article: its page (list), share page (list1), title and image
        s.routes.put("/app/crawler11_23/detail", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray found = where(where(seed("news.json").getAsJsonArray(), "id", r.param("id")),
                        "type", r.param("type"));
                if (found.size() == 0) {
                    throw new Fail(400, "文章不存在");
                }
                JsonObject n = found.get(0).getAsJsonObject();
                JsonObject data = new JsonObject();
                data.add("list", n.get("url"));
                data.add("list1", n.get("url1"));
                data.add("title", n.get("title"));
                data.addProperty("img", "http://203.0.113.10/upload/" + n.get("pic").getAsString());
                return ok("成功", data);
            }
        });
        s.routes.put("/app/cnews/article", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", page(seed("cnews.json").getAsJsonArray(), r.param("p")));
            }
        });
        s.routes.put("/app/NetworkService/getlist", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", seed("outlets.json"));
            }
        });
        s.routes.put("/app/CustomerService/serviceNode", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", seed("service_nodes.json"));
            }
        });
        // regions: provinces, then the children of the picked province or city
        s.routes.put("/app/area/province", areas("province", null));
        s.routes.put("/app/area/city", areas("city", "provinceid"));
        s.routes.put("/app/area/areas", areas("area", "cityid"));
        // the free site survey form and the installation bookings, with their photos, kept as bookings
        s.routes.put("/app/yuyuepower/edit", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = account(s, r);
                for (String f : new String[]{"province", "city", "name", "mobile"}) {
                    if (r.param(f).isEmpty()) {
                        throw new Fail(400, "请填写完整信息");
                    }
                }
                Orders.book(u, r);
                return ok("提交成功", new JsonObject());
            }
        });
        // alliance members of a type (1 constellation alliance, 2 nebula O&M)
        s.routes.put("/app/CustomerService/stars", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", where(seed("stars.json").getAsJsonArray(), "type", r.param("type")));
            }
        });
        // an alliance application: table is a JSON object of the form's fields
        s.routes.put("/app/CustomerService/starCloudHome", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = account(s, r);
                JsonObject table;
                try {
                    table = JsonParser.parseString(r.param("table")).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail(400, "申请信息有误");
                }
                if (!table.has("lkname") || !table.has("mobile") || table.get("lkname").getAsString().isEmpty()
                        || table.get("mobile").getAsString().isEmpty()) {
                    throw new Fail(400, "请填写姓名和电话");
                }
                keep(u, "stars", table);
                return ok("提交成功", new JsonObject());
            }
        });
        // my message threads: talk "1" while a reply is unread
        final Set<String> read = new HashSet<String>();
        s.routes.put("/app/HZandJM11_17/xiaohongdian", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = account(s, r);
                JsonArray list = new JsonArray();
                for (JsonElement e : where(seed("messages.json").getAsJsonArray(), "mobile", u.get("mobile").getAsString())) {
                    JsonObject t = e.getAsJsonObject();
                    String key = u.get("uid").getAsString() + "/" + t.get("mokuai").getAsString() + "/" + t.get("pid").getAsString();
                    JsonArray lines = new JsonArray();
                    for (JsonElement l : t.getAsJsonArray("lines")) {
                        JsonObject line = l.getAsJsonObject().deepCopy();
                        line.add("mokuai", t.get("mokuai"));
                        line.add("pid", t.get("pid"));
                        lines.add(line);
                    }
                    JsonObject thread = new JsonObject();
                    thread.addProperty("talk", read.contains(key) ? "0" : t.get("talk").getAsString());
                    thread.add("0", lines);
                    list.add(thread);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok("成功", data);
            }
        });
        s.routes.put("/app/HZandJM11_17/selectOnebyuid", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = account(s, r);
                JsonArray mine = where(seed("messages.json").getAsJsonArray(), "mobile", u.get("mobile").getAsString());
                if (where(where(mine, "mokuai", r.param("mokuai")), "pid", r.param("pid")).size() == 0) {
                    throw new Fail(400, "消息不存在");
                }
                read.add(u.get("uid").getAsString() + "/" + r.param("mokuai") + "/" + r.param("pid"));
                return ok("已读", new JsonObject());
            }
        });
        // my questions: type 1 answered, 2 not yet answered
        s.routes.put("/app/message12_6/wenwen", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                boolean answered = r.param("type").equals("1");
                JsonArray list = new JsonArray();
                for (JsonElement e : where(seed("wenwen.json").getAsJsonArray(), "mobile", u.get("mobile").getAsString())) {
                    if (e.getAsJsonObject().get("answer").getAsString().isEmpty() != answered) {
                        list.add(e);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok(answered ? "已回答" : "未回答", data);
            }
        });
        // the newest version for the asking platform
        s.routes.put("/app/version/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray found = where(seed("version.json").getAsJsonArray(), "type", r.param("type"));
                if (found.size() == 0) {
                    throw new Fail(400, "未知平台");
                }
                return ok("成功", found.get(0));
            }
        });
    }

    /** The items of a 1-based page (page 1 when unset). */
    static JsonArray page(JsonArray all, String page) {
        int p = page.isEmpty() ? 1 : Integer.parseInt(page);
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i < all.size() && i < p * PAGE_SIZE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Regions under the parent named by the request field (top level when parentField is null), as data.key. */
    static Handler areas(final String key, final String parentField) {
        return new Handler() {
            public JsonObject handle(Request r) {
                String parent = parentField == null ? "0" : r.param(parentField);
                JsonObject data = new JsonObject();
                data.add(key, where(seed("areas.json").getAsJsonArray(), "parentid", parent));
                return ok("成功", data);
            }
        };
    }

    /** The account of the request's uid; 502 (not signed in) when there is none. */
    static JsonObject account(ApiServer s, Request r) {
        return s.account(r.param("uid"));
    }

    static void keep(JsonObject u, String key, JsonObject item) {
        if (!u.has(key)) {
            u.add(key, new JsonArray());
        }
        u.getAsJsonArray(key).add(item);
    }
}
