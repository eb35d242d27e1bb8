// Part of the back-end stand-in: the information paths (home page).
package com.meldatia.server;

import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;

class Information {

    static void addTo(ApiServer s) {
        // the home page: its banners (type 1 of banner.json)
        s.routes.put("/app/information/getIndex", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.add("list", where(seed("banner.json").getAsJsonArray(), "type", "1"));
                return ok("成功", data);
            }
        });
        // a page's banners: the seed banners of the asked type
        s.routes.put("/app/information/getbanner", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.add("list", where(seed("banner.json").getAsJsonArray(), "type", r.param("type")));
                return ok("成功", data);
            }
        });
        // the home page's lists: hot cases of the asked type, and the learning articles
        s.routes.put("/app/CustomerService/hotExample", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.add("data", where(seed("hot_case.json").getAsJsonArray(), "type", r.param("type")));
                return ok("成功", data);
            }
        });
        s.routes.put("/app/crawler11_23/xgflist", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.add("data", seed("learn.json"));
                return ok("成功", data);
            }
        });
    }
}
