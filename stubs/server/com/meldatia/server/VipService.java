// Part of the back-end stand-in: the phone check, VIP order signing, customer-service feedback and chat token paths.
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.util.UUID;

import static com.meldatia.server.ApiServer.alipayOrder;
import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;
import static com.meldatia.server.ApiServer.wxPayOrder;

class VipService {

    static void addTo(final ApiServer s) {
        // 302 when the account has no phone number bound
        s.routes.put("/app/user/selectmobile", new Handler() {
            public JsonObject handle(Request r) {
                if (s.account(r.param("uid")).get("mobile").getAsString().isEmpty()) {
                    throw new Fail(302, "您还未绑定手机号");
                }
                return ok("已绑定手机号", new JsonObject());
            }
        });
        // the VIP order signed for Alipay (payment=3): the plan's price for the month must be the total
        s.routes.put("/app/vippay12_30", new Handler() {
            public JsonObject handle(Request r) {
                String no = vipOrder(s, r);
                return ok("下单成功", alipayOrder(no, r.param("totalprice"), "VIP会员" + r.param("month") + "个月",
                        "http://203.0.113.5/app/vippay12_30/notify"));
            }
        });
        // the same order signed for WeChat Pay (payment=4)
        s.routes.put("/app/vippay12_30/index", new Handler() {
            public JsonObject handle(Request r) {
                return ok("下单成功", wxPayOrder(vipOrder(s, r)));
            }
        });
        // the stations (stations.json) whose name holds the text, their id and name as {"data": [...]}
        s.routes.put("/app/CustomerService/findname", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray found = new JsonArray();
                for (JsonElement e : seed("stations.json").getAsJsonArray()) {
                    JsonObject st = e.getAsJsonObject();
                    if (st.get("name").getAsString().contains(r.param("name"))) {
                        JsonObject o = new JsonObject();
                        o.add("id", st.get("id"));
                        o.add("name", st.get("name"));
                        found.add(o);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("data", found);
                return ok("成功", data);
            }
        });
        // a fault report kept under the user's "feedback", with its number of photos
        s.routes.put("/app/CustomerService/addfeedback", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("userid"));
                if (!r.param("mobile").matches("1\\d{10}")) {
                    throw new Fail(400, "请输入正确的手机号");
                }
                if (!r.param("fault").matches("[123]")) {
                    throw new Fail(400, "故障类型有误");
                }
                JsonObject f = new JsonObject();
                for (String name : new String[] {"mobile", "describe", "pid", "fault"}) {
                    f.addProperty(name, r.param(name));
                }
                f.addProperty("photos", r.files.size());
                if (!u.has("feedback")) {
                    u.add("feedback", new JsonArray());
                }
                u.getAsJsonArray("feedback").add(f);
                return ok("提交成功", new JsonObject());
            }
        });
        // the user's RongCloud token, made on the first call and kept
        s.routes.put("/app/user/add_rytoken", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("userId"));
                if (!u.has("rytoken")) {
                    u.addProperty("rytoken", UUID.randomUUID().toString().replace("-", ""));
                }
                JsonObject data = new JsonObject();
                data.add("token", u.get("rytoken"));
                return ok("成功", data);
            }
        });
    }

    /** Checks the VIP order (user, plan, total) and gives it a number. */
    private static String vipOrder(ApiServer s, Request r) {
        String uid = s.account(r.param("uid")).get("uid").getAsString();
        JsonArray plan = where(seed("vip_plans.json").getAsJsonArray(), "month", r.param("month"));
        if (plan.size() == 0 || !plan.get(0).getAsJsonObject().get("price").getAsString().equals(r.param("totalprice"))) {
            throw new Fail(400, "会员套餐或金额有误");
        }
        return "VIP" + uid + System.currentTimeMillis();
    }
}
