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
    }
}
