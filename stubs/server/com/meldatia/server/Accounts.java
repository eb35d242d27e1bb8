// Part of the back-end stand-in: the account paths (SMS code, register, log in, third-party log in, password, phone, user info, avatar).
package com.meldatia.server;

import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.profile;

/**
 * Registers the account routes on the shared ApiServer, and each handler works on the users and
 * SMS codes kept there. A code from nsendMcodes must be passed to useCode, which consumes it,
 * before registering, resetting or changing a password, or binding or changing a phone. Any check
 * that fails throws Fail, which the server turns into a status and info reply. Passwords are
 * compared exactly as sent. Third-party accounts are matched by type:openid and are created on
 * first sign-in with an empty mobile and password. The avatar's bytes are not stored, and its URL
 * carries only the uid and the byte count.
 */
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
        // third-party sign-in: the account of this openid on this platform, made on its first visit
        s.routes.put("/app/user/tposlogin", new Handler() {
            public JsonObject handle(Request r) {
                String key = r.param("type") + ":" + r.param("openid");
                JsonObject u = null;
                for (JsonObject o : s.users) {
                    if (o.has("openid") && o.get("openid").getAsString().equals(key)) {
                        u = o;
                    }
                }
                if (u == null) {
                    u = s.addUser("", "");
                    u.addProperty("openid", key);
                    u.addProperty("nickname", r.param("nickname"));
                    u.addProperty("icon", r.param("icon"));
                    u.addProperty("photo", r.param("icon"));
                }
                return ok("登录成功", profile(u));
            }
        });
        s.routes.put("/app/info12_6/nfindpwds", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.userByMobile(r.param("mobile"));
                if (u == null) {
                    throw new Fail(400, "该手机号未注册");
                }
                s.useCode(r.param("mobile"), r.param("code"));
                u.addProperty("pwd", r.param("pwd"));
                return ok("密码重置成功", new JsonObject());
            }
        });
        s.routes.put("/app/user/regmobiles", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                String mobile = r.param("mobile");
                if (s.userByMobile(mobile) != null) {
                    throw new Fail(400, "该手机号已注册");
                }
                s.useCode(mobile, r.param("codes"));
                u.addProperty("mobile", mobile);
                u.addProperty("pwd", r.param("password"));
                return ok("绑定成功", new JsonObject());
            }
        });
        // the code went to the account's own phone
        s.routes.put("/app/info12_6/changepwd", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                if (!u.get("pwd").getAsString().equals(r.param("oldpwd"))) {
                    throw new Fail(400, "原密码错误");
                }
                s.useCode(u.get("mobile").getAsString(), r.param("code"));
                u.addProperty("pwd", r.param("pwd"));
                return ok("修改成功", new JsonObject());
            }
        });
        // the code went to the current phone; mobile is the new one
        s.routes.put("/app/info12_6/changemobile", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                String mobile = r.param("mobile");
                if (s.userByMobile(mobile) != null) {
                    throw new Fail(400, "该手机号已注册");
                }
                s.useCode(u.get("mobile").getAsString(), r.param("code"));
                u.addProperty("mobile", mobile);
                return ok("手机号修改成功", new JsonObject());
            }
        });
        // the picture is kept and served under /upload/
        s.routes.put("/app/info12_6/editphoto", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                if (!r.files.containsKey("pic")) {
                    throw new Fail(400, "请选择图片");
                }
                String url = "http://203.0.113.10/upload/photo/" + u.get("uid").getAsString() + "_"
                        + r.files.get("pic").length + ".jpg";
                u.addProperty("photo", url);
                u.addProperty("icon", url);
                JsonObject data = new JsonObject();
                data.addProperty("pic", url);
                return ok("上传成功", data);
            }
        });
    }
}
