// Part of the back-end stand-in: the wallet paths (balance, bank cards, recharge, withdraw, bills, red packets, balance payment, real-name data, trading password).
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.math.BigDecimal;
import java.time.LocalDate;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;

/**
 * A user's balance is the account field "balance"; the rest of the wallet (trading password as MD5,
 * bank cards, bills, the pending recharge order) is the account's hidden field "wallet".
 */
public class Wallet {

    private static final int PAGE = 10;
    private static int nextId = 1;

    static void addTo(final ApiServer s) {
        // recharge: the form opens a new order, its SMS code goes to the user's phone
        s.routes.put("/app/wallet/toRecharge", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                String order = String.valueOf(20160000 + nextId++);
                wallet(u).addProperty("order_id", order);
                JsonObject data = balances(u);
                data.addProperty("order_id", order);
                data.add("bankCard", wallet(u).get("cards"));
                return ok("成功", data);
            }
        });
        s.routes.put("/app/wallet/getCode", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                card(u, r.param("cid"));
                order(u, r.param("order_id"));
                amount(r.param("amount"));
                s.sendCode(u.get("mobile").getAsString());
                return ok("验证码已发送", new JsonObject());
            }
        });
        s.routes.put("/app/wallet/rechargeSubmit", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                checkTradingPassword(u, r.param("tradingPwd"));
                JsonObject card = card(u, r.param("cid"));
                String order = order(u, r.param("order_id"));
                BigDecimal amount = amount(r.param("amount"));
                s.useCode(u.get("mobile").getAsString(), r.param("codes"));
                wallet(u).remove("order_id");
                book(u, amount, "充值", order, card);
                return ok("充值成功", balances(u));
            }
        });
        s.routes.put("/app/wallet/toWithdrawals", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject data = balances(u);
                data.add("bankCard", wallet(u).get("cards"));
                return ok("成功", data);
            }
        });
        s.routes.put("/app/wallet/withdrawalsSubmit", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                checkTradingPassword(u, r.param("tradingPwd"));
                JsonObject card = card(u, r.param("cid"));
                BigDecimal amount = amount(r.param("amount"));
                book(u, amount.negate(), "提现", String.valueOf(30160000 + nextId++), card);
                return ok("提现申请已提交", balances(u));
            }
        });
        // bank cards
        s.routes.put("/app/info12_6/bankCardManage", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.add("list", wallet(s.signedIn(r)).get("cards"));
                return ok("成功", data);
            }
        });
        s.routes.put("/app/info12_6/delBankCard", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                checkTradingPassword(u, r.param("tradingPwd"));
                wallet(u).getAsJsonArray("cards").remove(card(u, r.param("cid")));
                return ok("删除成功", new JsonObject());
            }
        });
        s.routes.put("/app/info12_6/gettypes", new Handler() {
            public JsonObject handle(Request r) {
                s.signedIn(r);
                return ok("成功", seed("banks.json"));
            }
        });
        // the card is the holder's ("name", the real name typed) at the bank of bank_no
        s.routes.put("/app/info12_6/addBandCard", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                if (!r.param("card_no").matches("\\d{16,19}")) {
                    throw new Fail(400, "银行卡号格式错误");
                }
                JsonArray bank = where(seed("banks.json").getAsJsonObject().getAsJsonArray("bankarr"),
                        "bank_no", r.param("bank_no"));
                if (bank.size() == 0) {
                    throw new Fail(400, "请选择开户银行");
                }
                JsonObject card = addCard(u, r.param("card_no"), r.param("name"),
                        bank.get(0).getAsJsonObject().get("name").getAsString(), "1");
                for (String f : new String[]{"bank_no", "CertId", "UsrMp", "proc"}) {
                    card.addProperty(f, r.param(f));
                }
                return ok("绑定成功", new JsonObject());
            }
        });
        // bills, newest first, PAGE a page
        s.routes.put("/app/info12_6/billList", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.add("list", page(wallet(s.signedIn(r)).getAsJsonArray("bills"), r.param("page")));
                return ok("成功", data);
            }
        });
        // red packets: every account has the seed ones; usableCoupon is the sum of those still valid
        s.routes.put("/app/wallet/coupon", new Handler() {
            public JsonObject handle(Request r) {
                s.signedIn(r);
                JsonArray coupons = seed("coupons.json").getAsJsonArray();
                BigDecimal usable = BigDecimal.ZERO;
                for (JsonElement e : coupons) {
                    if (!"0".equals(e.getAsJsonObject().get("indate").getAsString())) {
                        usable = usable.add(new BigDecimal(e.getAsJsonObject().get("acount").getAsString()));
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("usableCoupon", usable.toPlainString());
                data.add("list", page(coupons, r.param("page")));
                return ok("成功", data);
            }
        });
        // paying with the balance: the shop order and the VIP months
        s.routes.put("/app/dingdanpay/yue", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.account(r.param("uid"));
                JsonObject data = new JsonObject();
                data.addProperty("list", u.get("balance").getAsString());
                return ok("成功", data);
            }
        });
        s.routes.put("/app/dingdanpay/zhifu", new Handler() {
            public JsonObject handle(Request r) {
                // arr1: "pid s num s price s sum s sid" per item, "O" between items
                BigDecimal sum = BigDecimal.ZERO;
                for (String item : r.param("arr1").split("O")) {
                    String[] f = item.split("s");
                    sum = sum.add(new BigDecimal(f.length > 3 ? f[3] : "0"));
                }
                if (sum.compareTo(amount(r.param("totalprice"))) != 0) {
                    throw new Fail(400, "订单金额有误");
                }
                pay(s, r, "订单支付");
                return ok("支付成功", new JsonObject());
            }
        });
        s.routes.put("/app/vippay/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray plan = where(seed("vip_plans.json").getAsJsonArray(), "month", r.param("month"));
                if (plan.size() == 0 || !plan.get(0).getAsJsonObject().get("price").getAsString().equals(r.param("totalprice"))) {
                    throw new Fail(400, "会员套餐或金额有误");
                }
                JsonObject u = pay(s, r, "会员" + r.param("month") + "个月");
                LocalDate today = LocalDate.now();
                u.addProperty("viptype", "1");
                u.addProperty("vipstarttime", today.toString());
                u.addProperty("vipendtime", today.plusMonths(Integer.parseInt(r.param("month"))).toString());
                return ok("会员开通成功", new JsonObject());
            }
        });
        // real-name data; the first trading password comes with it and opens the account
        s.routes.put("/app/info12_6/edtuserinfo", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                if (!r.param("idcard").matches("\\d{17}[\\dXx]")) {
                    throw new Fail(400, "身份证号格式错误");
                }
                if (!"1".equals(u.get("is_open").getAsString())) {
                    if (r.param("deal_password").isEmpty()) {
                        throw new Fail(400, "请设置交易密码");
                    }
                    u.addProperty("realname", r.param("realname"));
                    u.addProperty("idcard", r.param("idcard"));
                    setTradingPassword(u, r.param("deal_password"));
                }
                u.addProperty("gender", r.param("gender"));
                for (String icon : new String[]{"icon_1", "icon_2"}) {
                    if (r.files.containsKey(icon)) {
                        u.addProperty(icon, "http://203.0.113.10/upload/idcard/" + u.get("uid").getAsString() + icon + ".png");
                    }
                }
                return ok("编辑成功", new JsonObject());
            }
        });
        s.routes.put("/app/info12_6/submitChange", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                checkTradingPassword(u, r.param("oldpass"));
                s.useCode(u.get("mobile").getAsString(), r.param("code"));
                setTradingPassword(u, r.param("newpass"));
                return ok("交易密码修改成功", new JsonObject());
            }
        });
    }

    /** The account's trading password (MD5, as the app sends it); it opens the account. */
    public static void setTradingPassword(JsonObject u, String md5) {
        wallet(u).addProperty("deal_password", md5);
        u.addProperty("is_open", "1");
    }

    /** Binds a card to the account; type "1" a recharge card, another a withdrawal card. */
    public static JsonObject addCard(JsonObject u, String cardNo, String payee, String bankName, String type) {
        JsonObject card = new JsonObject();
        card.addProperty("id", String.valueOf(nextId++));
        card.addProperty("card_no", cardNo);
        card.addProperty("payee_name", payee);
        card.addProperty("name", bankName);
        card.addProperty("type", type);
        wallet(u).getAsJsonArray("cards").add(card);
        return card;
    }

    /** The account's bills, newest first. */
    public static JsonArray bills(JsonObject u) {
        return wallet(u).getAsJsonArray("bills");
    }

    private static JsonObject wallet(JsonObject u) {
        if (!u.has("wallet")) {
            JsonObject w = new JsonObject();
            w.add("cards", new JsonArray());
            w.add("bills", new JsonArray());
            u.add("wallet", w);
        }
        return u.getAsJsonObject("wallet");
    }

    static void checkTradingPassword(JsonObject u, String md5) {
        JsonElement pwd = wallet(u).get("deal_password");
        if (pwd == null) {
            throw new Fail(400, "请先设置交易密码");
        }
        if (!pwd.getAsString().equals(md5)) {
            throw new Fail(400, "交易密码错误");
        }
    }

    private static JsonObject card(JsonObject u, String cid) {
        JsonArray card = where(wallet(u).getAsJsonArray("cards"), "id", cid);
        if (card.size() == 0) {
            throw new Fail(400, "银行卡不存在");
        }
        return card.get(0).getAsJsonObject();
    }

    private static String order(JsonObject u, String order) {
        JsonElement pending = wallet(u).get("order_id");
        if (pending == null || !pending.getAsString().equals(order)) {
            throw new Fail(400, "订单已失效，请重新进入充值");
        }
        return order;
    }

    /** A positive amount; anything else is refused. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        throw new Fail(400, "金额格式错误");
    }

    private static JsonObject balances(JsonObject u) {
        JsonObject data = new JsonObject();
        data.addProperty("AcctBal", u.get("balance").getAsString());
        data.addProperty("AvlBal", u.get("balance").getAsString());
        return data;
    }

    /** Moves the amount (negative: out) on the balance and writes the bill; more out than in is refused. */
    public static void book(JsonObject u, BigDecimal amount, String type, String order, JsonObject card) {
        BigDecimal balance = new BigDecimal(u.get("balance").getAsString()).add(amount);
        if (balance.signum() < 0) {
            throw new Fail(400, "余额不足");
        }
        u.addProperty("balance", balance.toPlainString());
        JsonObject bill = new JsonObject();
        bill.addProperty("order_id", order);
        bill.addProperty("type", type);
        bill.addProperty("amount", amount.abs().toPlainString());
        bill.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        bill.addProperty("name", card == null ? "账户余额" : card.get("name").getAsString());
        bill.addProperty("card_no", card == null ? "" : card.get("card_no").getAsString());
        JsonArray bills = new JsonArray();
        bills.add(bill);
        bills.addAll(bills(u));
        wallet(u).add("bills", bills);
    }

    private static JsonObject pay(ApiServer s, Request r, String what) {
        JsonObject u = s.account(r.param("uid"));
        checkTradingPassword(u, r.param("deal_password"));
        book(u, amount(r.param("totalprice")).negate(), what, String.valueOf(40160000 + nextId++), null);
        return u;
    }

    private static JsonArray page(JsonArray list, String page) {
        int from = (Integer.parseInt(page.isEmpty() ? "1" : page) - 1) * PAGE;
        JsonArray out = new JsonArray();
        for (int i = from; i < list.size() && i < from + PAGE; i++) {
            out.add(list.get(i));
        }
        return out;
    }
}
