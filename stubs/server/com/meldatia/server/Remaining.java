// Part of the back-end stand-in: the remaining old screens (complaints, help pages, Q&A circle, old messages, EPC white list, partners, old station detail, old home list).
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;

/**
 * Complaints are kept on the account under "complaints". The Q&A circle lists the questions users
 * asked (wenwen.json); the old station detail and the old home list are read from the station and
 * tender paths, so they show the same likes, follows and tenders.
 */
class Remaining {
    /** The station detail paths, one per kind of station. */
    static final String[] STATION_INFOS = {"/app/ResidentStation/stationInfos", "/app/poorStations/stationInfos",
            "/app/industryStations/stationInfos"};

    static void addTo(final ApiServer s) {
        s.routes.put("/app/power1_17/message", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject c = new JsonObject();
                for (String f : new String[]{"name", "sex", "content"}) {
                    if (r.param(f).isEmpty()) {
                        throw new Fail(400, "请填写完整信息");
                    }
                    c.addProperty(f, r.param(f));
                }
                Content.keep(u, "complaints", c);
                return ok("提交成功", new JsonObject());
            }
        });
        // an about page by id (its relative address); without an id the path is the answered cooperations
        final Handler answered = s.routes.get("/app/about/index");
        s.routes.put("/app/about/index", new Handler() {
            public JsonObject handle(Request r) {
                if (r.param("id").isEmpty()) {
                    return answered.handle(r);
                }
                JsonArray found = where(seed("about.json").getAsJsonArray(), "id", r.param("id"));
                if (found.size() == 0) {
                    throw new Fail(400, "页面不存在");
                }
                JsonObject data = new JsonObject();
                data.add("url", found.get(0).getAsJsonObject().get("url"));
                return ok("成功", data);
            }
        });
        // the Q&A circle: questions whose title or text holds "keys", page by page
        s.routes.put("/app/questions/questionlist", new Handler() {
            public JsonObject handle(Request r) {
                int size = r.param("pagesize").isEmpty() ? 20 : Integer.parseInt(r.param("pagesize"));
                int first = (Integer.parseInt(r.param("page").isEmpty() ? "1" : r.param("page")) - 1) * size;
                JsonArray list = new JsonArray();
                int n = 0;
                for (JsonElement e : seed("wenwen.json").getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    if ((q.get("title").getAsString() + q.get("content").getAsString()).contains(r.param("keys"))
                            && n++ >= first && list.size() < size) {
                        q.remove("mobile");
                        list.add(q);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok("成功", data);
            }
        });
        // the old system messages of the account the uid names (the screen sends the uid as its token)
        s.routes.put("/app/message", new Handler() {
            public JsonObject handle(Request r) {
                Content.account(s, r);
                JsonObject data = new JsonObject();
                data.add("list", seed("notices.json"));
                return ok("成功", data);
            }
        });
        // the EPC white list, whole or the companies whose name or region holds "s"
        s.routes.put("/app/jsjm", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", seed("epc.json"));
            }
        });
        s.routes.put("/app/jsjm/search", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray found = new JsonArray();
                for (JsonElement e : seed("epc.json").getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    if ((c.get("company").getAsString() + c.get("dizhi").getAsString()).contains(r.param("s"))) {
                        found.add(c);
                    }
                }
                return ok("成功", found);
            }
        });
        s.routes.put("/app/about/cooperation", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.add("list", seed("partners.json"));
                return ok("成功", data);
            }
        });
        // the old station detail: the station's details for this user and its photos
        s.routes.put("/app/raise1_17/mypower", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject st = info(s, r);
                Request q = new Request("/app/ResidentStation/getImg");
                q.params.put("id", r.param("id"));
                JsonObject photos = s.routes.get(q.path).handle(q).getAsJsonObject("data");
                JsonArray list = new JsonArray();
                for (JsonElement img : photos.getAsJsonArray("img")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("pic", "http://203.0.113.10/upload/" + img.getAsString());
                    p.addProperty("content", photos.get("content").getAsString() + " 实景" + (list.size() + 1));
                    list.add(p);
                }
                JsonObject data = new JsonObject();
                data.addProperty("collect", st.get("collection").getAsInt() == 1 ? "yes" : "no");
                data.addProperty("praisetype", st.get("praise").getAsInt() == 1 ? "yes" : "no");
                data.addProperty("praise", st.get("total_praise").getAsString());
                data.add("pstotalammeter", st.get("all"));
                data.add("capacity", st.get("capacity"));
                data.add("sumpspacbyday", st.get("eday"));
                data.add("temperature", st.get("temperature"));
                data.add("weather", st.get("weather"));
                data.addProperty("weather_icon", "http://203.0.113.10/upload/weather/" + st.get("id").getAsString() + ".png");
                data.add("url", st.get("line_url"));
                data.add("subscribeurl", st.get("appointment_url"));
                data.add("list", list);
                return ok("成功", data);
            }
        });
        // the old home page's project list: the public tenders
        s.routes.put("/app/index/indexTwo", new Handler() {
            public JsonObject handle(Request r) {
                Request q = new Request("/app/zhaobiao/zhaobiaozhanshi");
                q.params.put("pro_id", "0");
                JsonObject data = new JsonObject();
                data.add("project", s.routes.get(q.path).handle(q).getAsJsonObject("data").get("list"));
                return ok("成功", data);
            }
        });
    }

    /** The station's details from the path of its kind. */
    static JsonObject info(ApiServer s, Request r) {
        for (String path : STATION_INFOS) {
            Request q = new Request(path);
            q.params.put("id", r.param("id"));
            q.params.put("uid", r.param("uid"));
            try {
                return s.routes.get(path).handle(q).getAsJsonObject("data");
            } catch (Fail f) {
                // another kind of station, or none
            }
        }
        throw new Fail(400, "电站不存在");
    }
}
