// Part of the back-end stand-in: the account paths (SMS code, register, log in, user info).
package com.meldatia.server;

import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.profile;

class Accounts {

    static void addTo(final ApiServer s) {
        // action=reg: a number not yet registered; findpwd: a registered one; change, changeBinding: any
        s.routes.put("/app/user/nsendMcodes", new Handler() {
            public JsonObject handle(Request r) {
                String mobile = r.param("mobile");
                if (mobile.isEmpty()) {
                    throw new Fail(400, "请输入手机号");
                }
                String action = r.param("action");
                if (action.equals("reg") && s.userByMobile(mobile) != null) {
                    throw new Fail(400, "该手机号已注册");
                }
                if (action.equals("findpwd") && s.userByMobile(mobile) == null) {
                    throw new Fail(400, "该手机号未注册");
                }
                s.sendCode(mobile);
                return ok("发送成功", new JsonObject());
            }
        });
        s.routes.put("/app/user/nregists", new Handler() {
            public JsonObject handle(Request r) {
                String mobile = r.param("mobile");
                if (s.userByMobile(mobile) != null) {
                    throw new Fail(400, "该手机号已注册");
                }
                s.useCode(mobile, r.param("code"));
                JsonObject data = new JsonObject();
                data.add("uid", s.addUser(mobile, r.param("pwd")).get("uid"));
                return ok("注册成功", data);
            }
        });
        s.routes.put("/app/user/nlogins", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.userByMobile(r.param("mobile"));
                if (u == null) {
                    throw new Fail(400, "该用户不存在");
                }
                if (!u.get("pwd").getAsString().equals(r.param("pwd"))) {
                    throw new Fail(400, "密码错误");
                }
                return ok("登录成功", profile(u));
            }
        });
        s.routes.put("/app/info12_6/getuserinfo", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", profile(s.signedIn(r), "token"));
            }
        });
    }
}
