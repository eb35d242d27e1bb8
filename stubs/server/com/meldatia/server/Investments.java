// Part of the back-end stand-in: the investment paths (crowdfunding, wealth products, appointments, the chip trading hall, my investments).
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;
import static com.meldatia.server.ApiServer.where;

/**
 * Crowdfunding projects (raises.json, price a share = minamount) and wealth products (treasures.json)
 * are paid from the balance with the trading password; an account keeps its paid orders under
 * "investments" (type 1 crowdfunding, 2 wealth) and its appointments under "appointments". The chip
 * trading hall is one order book (entrusts.json plus what accounts entrust); a share held is one
 * bought by a crowdfunding order or in the hall, less those sold.
 */
public class Investments {
    private static final int PAGE = 10;
    private static int nextId = 1;
    /** Request field to seed field, for the list filters. */
    private static final String[][] RAISE_FILTERS = {{"status", "status"}, {"type", "basictype"},
            {"interest", "interestid"}, {"invest", "investid"}, {"power", "powerid"}, {"area", "areaid"}};
    private static final String[][] TREASURE_FILTERS = {{"cid", "cateid"}, {"state", "status"},
            {"amount", "amountid"}, {"deadline", "deadlineid"}, {"yieldratetype", "yieldratetype"},
            {"basictypeid", "basictypeid"}};
    private static final String[] INTROS = {"fundintro", "yieldintro", "projectintro", "powerstationintro", "contribution"};

    private static final JsonArray RAISES = seed("raises.json").getAsJsonArray();
    private static final JsonArray TREASURES = seed("treasures.json").getAsJsonArray();
    /** The hall's order book. */
    private static JsonArray book;

    static void addTo(final ApiServer s) {
        book = seed("entrusts.json").getAsJsonArray();

        // ---- crowdfunding ----
        s.routes.put("/app/raise1_17/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = seed("raise_filters.json").getAsJsonObject();
                data.add("list", page(filter(RAISES, r, RAISE_FILTERS), r.param("page"), r.param("pagesize")));
                return ok("成功", data);
            }
        });
        s.routes.put("/app/raise1_17/info", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject p = found(RAISES, r.param("id"));
                JsonObject data = details(p);
                data.add("list", where(seed("banner.json").getAsJsonArray(), "type", "3"));
                return ok("成功", data);
            }
        });
        // the investor and the project as the order form shows them; an appointment id gives the booked shares
        s.routes.put("/app/deal/manyinfo", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonArray booked = where(list(u, "appointments"), "id", r.param("id"));
                JsonObject b = booked.size() == 0 ? null : booked.get(0).getAsJsonObject();
                JsonObject p = found(RAISES, b == null ? r.param("id") : str(b, "pid"));
                JsonObject data = investor(u, p);
                data.addProperty("rate", str(p, "rate"));
                data.addProperty("hold", str(p, "hold") + "天");
                data.addProperty("may", String.valueOf(Integer.parseInt(str(p, "issue")) - sold(s, str(p, "id"))));
                data.addProperty("amount", b == null ? "1" : str(b, "num"));
                return ok("成功", data);
            }
        });
        s.routes.put("/app/raise1_17/createorder", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject p = found(RAISES, r.param("id"));
                open(u, p);
                int num = count(r.param("num"));
                if (num > Integer.parseInt(str(p, "issue")) - sold(s, str(p, "id"))) {
                    throw new Fail(400, "可投份额不足");
                }
                BigDecimal sum = Wallet.amount(r.param("sum"));
                if (sum.compareTo(new BigDecimal(str(p, "minamount")).multiply(new BigDecimal(num))) > 0) {
                    throw new Fail(400, "投资金额有误");
                }
                Wallet.checkTradingPassword(u, r.param("pwd"));
                JsonObject o = invest(u, "1", str(p, "id"), sum);
                o.addProperty("num", String.valueOf(num));
                o.addProperty("wore", r.param("wore"));
                return ok("投资成功", new JsonObject());
            }
        });
        s.routes.put("/app/raise1_17/appointment", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject b = appoint(u, found(RAISES, r.param("id")), Wallet.amount(r.param("sum")));
                b.addProperty("num", String.valueOf(count(r.param("num"))));
                return ok("预约成功", new JsonObject());
            }
        });
        // the agreement page for the amount
        s.routes.put("/app/deal/stock", new Handler() {
            public JsonObject handle(Request r) {
                s.signedIn(r);
                JsonObject data = new JsonObject();
                data.addProperty("url", "http://203.0.113.10/appwap/deal/stock?id=" + r.param("id")
                        + "&amount=" + Wallet.amount(r.param("amount")).toPlainString() + "&uid=" + r.param("uid"));
                return ok("成功", data);
            }
        });

        // ---- wealth products ----
        s.routes.put("/app/treasure/gettypes", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", seed("treasure_types.json"));
            }
        });
        s.routes.put("/app/treasure/show_treasure", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.add("list", page(filter(TREASURES, r, TREASURE_FILTERS), r.param("page"), r.param("pagesize")));
                data.addProperty("descr", "光伏理财");
                return ok("成功", data);
            }
        });
        s.routes.put("/app/treasure/info_treasure", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = details(found(TREASURES, r.param("id")));
                JsonArray pics = new JsonArray();
                pics.add(data.remove("pic"));
                data.add("pic", pics);
                data.add("list", where(seed("banner.json").getAsJsonArray(), "type", "2"));
                return ok("成功", data);
            }
        });
        // is_open: the trading password is set; iska: a bank card is bound
        s.routes.put("/app/deal/treasure", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject p = found(TREASURES, r.param("id"));
                JsonObject data = product(u, p);
                data.addProperty("rate", str(p, "rate"));
                data.addProperty("is_open", str(u, "is_open"));
                data.addProperty("iska", !u.has("wallet") || u.getAsJsonObject("wallet").getAsJsonArray("cards").size() == 0 ? "0" : "1");
                return ok("成功", data);
            }
        });
        // a booked product: the booked amount, the rate as one figure
        s.routes.put("/app/deal/gettreasure", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject b = item(list(u, "appointments"), r.param("id"), "预约不存在");
                JsonObject p = found(TREASURES, str(b, "pid"));
                JsonObject data = product(u, p);
                data.addProperty("rate", str(p, "maxyieldrate") + "%");
                data.addProperty("amount", str(b, "amount"));
                return ok("成功", data);
            }
        });
        s.routes.put("/app/raise1_17/makefundorders", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject p = found(TREASURES, r.param("id"));
                open(u, p);
                BigDecimal amount = Wallet.amount(r.param("amount"));
                Wallet.checkTradingPassword(u, r.param("pwd"));
                invest(u, "2", str(p, "id"), amount).addProperty("wore", r.param("wore"));
                return ok("投资成功", new JsonObject());
            }
        });
        s.routes.put("/app/raise1_17/treasure", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                appoint(u, found(TREASURES, r.param("id")), Wallet.amount(r.param("amount")));
                return ok("预约成功", new JsonObject());
            }
        });

        // ---- the chip trading hall ----
        s.routes.put("/app/deal/index", new Handler() {
            public JsonObject handle(Request r) {
                s.signedIn(r);
                JsonObject p = found(RAISES, r.param("id"));
                JsonObject data = new JsonObject();
                data.addProperty("id", str(p, "id"));
                data.addProperty("sum", str(p, "capacity"));
                data.addProperty("sumgenerate", str(p, "generate"));
                data.addProperty("issue", str(p, "issue"));
                data.addProperty("etime", str(p, "date_due"));
                data.addProperty("url", "appwap/deal/chart?id=" + str(p, "id"));
                BigDecimal low = null;
                BigDecimal high = null;
                int share = 0;
                for (JsonElement e : where(book, "crowfundid", str(p, "id"))) {
                    if ("0".equals(str(e, "finished"))) {
                        share += "sell".equals(str(e, "type")) ? Integer.parseInt(str(e, "numbers")) : 0;
                        continue;
                    }
                    BigDecimal price = new BigDecimal(str(e, "unitprice"));
                    low = low == null || price.compareTo(low) < 0 ? price : low;
                    high = high == null || price.compareTo(high) > 0 ? price : high;
                }
                data.addProperty("share", String.valueOf(share));
                data.addProperty("tall", price(p));
                data.addProperty("lowest", low == null ? str(p, "minamount") : low.toPlainString());
                data.addProperty("ctime", high == null ? str(p, "minamount") : high.toPlainString());
                return ok("成功", data);
            }
        });
        // open orders: sells cheapest first ("卖1".., to buy: "买入"), then buys dearest first ("买1".., "卖出")
        s.routes.put("/app/deal/pankou", new Handler() {
            public JsonObject handle(Request r) {
                s.signedIn(r);
                JsonArray list = new JsonArray();
                for (String type : new String[]{"sell", "buy"}) {
                    List<JsonObject> orders = new ArrayList<JsonObject>();
                    for (JsonElement e : where(where(where(book, "crowfundid", r.param("id")), "finished", "0"), "type", type)) {
                        orders.add(e.getAsJsonObject());
                    }
                    final int sign = "sell".equals(type) ? 1 : -1;
                    Collections.sort(orders, new Comparator<JsonObject>() {
                        public int compare(JsonObject a, JsonObject b) {
                            return sign * new BigDecimal(str(a, "unitprice")).compareTo(new BigDecimal(str(b, "unitprice")));
                        }
                    });
                    for (int i = 0; i < orders.size(); i++) {
                        JsonObject e = orders.get(i);
                        JsonObject row = new JsonObject();
                        row.addProperty("id", str(e, "id"));
                        row.addProperty("pan", (sign > 0 ? "卖" : "买") + (i + 1));
                        row.addProperty("price", str(e, "unitprice"));
                        row.addProperty("numbers", str(e, "numbers"));
                        row.addProperty("type", sign > 0 ? "买入" : "卖出");
                        list.add(row);
                    }
                }
                return ok("成功", wrap("list", page(list, r.param("page"), "")));
            }
        });
        // takes an open order: buying a sell order pays from the balance, selling to a buy order needs the shares
        s.routes.put("/app/deal/done", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject e = item(where(book, "finished", "0"), r.param("pid"), "该委托已成交或不存在");
                if (!r.param("type").equals("buy".equals(str(e, "type")) ? "sell" : "buy")) {
                    throw new Fail(400, "交易类型有误");
                }
                if (str(e, "uid").equals(str(u, "uid"))) {
                    throw new Fail(400, "不能与自己的委托成交");
                }
                int numbers = Integer.parseInt(str(e, "numbers"));
                BigDecimal total = new BigDecimal(str(e, "unitprice")).multiply(new BigDecimal(numbers));
                if ("buy".equals(r.param("type"))) {
                    Wallet.book(u, total.negate(), "筹码买入", str(e, "orderid"), null);
                } else {
                    if (held(u, str(e, "crowfundid")) - selling(u, str(e, "crowfundid")) < numbers) {
                        throw new Fail(400, "持有份额不足");
                    }
                    Wallet.book(u, total, "筹码卖出", str(e, "orderid"), null);
                }
                e.addProperty("finished", "1");
                e.addProperty("taker", str(u, "uid"));
                e.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
                return ok("交易成功", new JsonObject());
            }
        });
        // the project's trades, newest first
        s.routes.put("/app/deal/record", new Handler() {
            public JsonObject handle(Request r) {
                s.signedIn(r);
                List<JsonObject> deals = new ArrayList<JsonObject>();
                for (JsonElement e : where(where(book, "crowfundid", r.param("id")), "finished", "1")) {
                    deals.add(e.getAsJsonObject());
                }
                Collections.sort(deals, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(Long.parseLong(str(b, "time")), Long.parseLong(str(a, "time")));
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject e : deals) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(e, "id"));
                    row.addProperty("time", str(e, "time"));
                    row.addProperty("price", str(e, "unitprice"));
                    row.addProperty("numbers", str(e, "numbers"));
                    row.addProperty("type", "sell".equals(str(e, "type")) ? "卖出" : "买入");
                    list.add(row);
                }
                return ok("成功", wrap("list", page(list, r.param("page"), "")));
            }
        });
        // the entrust form: shares held and the price of the project, and the projects held to pick from
        s.routes.put("/app/deal/buy", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject p = found(RAISES, r.param("id"));
                JsonObject data = new JsonObject();
                data.addProperty("numbers", String.valueOf(held(u, str(p, "id"))));
                data.addProperty("price", price(p));
                JsonArray heldList = new JsonArray();
                for (JsonElement e : RAISES) {
                    if (held(u, str(e, "id")) > 0) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", str(e, "id"));
                        o.addProperty("name", str(e, "name"));
                        heldList.add(o);
                    }
                }
                data.add("list", heldList);
                return ok("成功", data);
            }
        });
        // a new order in the book; "name" is the picked project's id when one was picked
        s.routes.put("/app/deal/sell", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject p = found(RAISES, r.param("name").isEmpty() ? r.param("crowfundid") : r.param("name"));
                BigDecimal unit = Wallet.amount(r.param("unit"));
                int numbers = count(r.param("numbers"));
                String type = r.param("type");
                if ("sell".equals(type) && held(u, str(p, "id")) - selling(u, str(p, "id")) < numbers) {
                    throw new Fail(400, "持有份额不足");
                }
                entrust(u, str(p, "id"), type, unit, numbers);
                return ok("委托成功", new JsonObject());
            }
        });
        s.routes.put("/app/deal/trading", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject data = new JsonObject();
                data.addProperty("url", "http://203.0.113.10/appwap/deal/trading?page=" + r.param("page"));
                return ok("成功", data);
            }
        });

        // ---- my investments and sell-side lists ----
        s.routes.put("/app/order/index", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray orders = reversed(list(s.signedIn(r), "investments"));
                if (!r.param("type").isEmpty()) {
                    orders = where(orders, "type", r.param("type"));
                }
                return ok("成功", wrap("list", page(orders, r.param("page"), "")));
            }
        });
        s.routes.put("/app/order/info", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", item(list(s.signedIn(r), "investments"), r.param("id"), "订单不存在"));
            }
        });
        // my orders in the hall
        s.routes.put("/app/order/exchange", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                return ok("成功", wrap("list", page(reversed(where(book, "uid", str(u, "uid"))), r.param("page"), "")));
            }
        });
        s.routes.put("/app/order/exchangeinfo", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject e = item(where(book, "uid", str(u, "uid")), r.param("id"), "委托不存在");
                JsonObject p = found(RAISES, str(e, "crowfundid"));
                JsonObject data = new JsonObject();
                data.addProperty("orderid", str(e, "orderid"));
                data.addProperty("name", str(e, "name"));
                data.addProperty("price", new BigDecimal(str(e, "unitprice")).multiply(new BigDecimal(str(e, "numbers"))).toPlainString());
                data.addProperty("yield", str(p, "rate"));
                data.addProperty("payment", "账户余额");
                data.addProperty("createtime", date(str(e, "createtime")));
                data.addProperty("state", "1".equals(str(e, "finished")) ? "交易完成" : "委托中");
                data.addProperty("date_due", str(p, "date_due"));
                return ok("成功", data);
            }
        });
        // transfers of wealth shares, each an account's by its mobile (the seed rows: 13900009000)
        final JsonArray funds = seed("fund_exchanges.json").getAsJsonArray();
        s.routes.put("/app/order/fundexchange", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                return ok("成功", wrap("list", page(where(funds, "mobile", str(u, "mobile")), r.param("page"), "")));
            }
        });
        s.routes.put("/app/order/fundexchangeinfo", new Handler() {
            public JsonObject handle(Request r) {
                JsonObject u = s.signedIn(r);
                JsonObject e = item(where(funds, "mobile", str(u, "mobile")), r.param("id"), "记录不存在").deepCopy();
                e.addProperty("createtime", date(str(e, "createtime")));
                return ok("成功", e);
            }
        });
    }

    /** Records a paid order of the project or product (type "1" crowdfunding, "2" wealth), paid from the balance. */
    public static JsonObject invest(JsonObject u, String type, String pid, BigDecimal paid) {
        JsonObject p = found(type.equals("1") ? RAISES : TREASURES, pid);
        BigDecimal amount = paid.stripTrailingZeros();
        int id = nextId++;
        String orderid = (type.equals("1") ? "ZC" : "LC") + (20170000 + id);
        Wallet.book(u, amount.negate(), type.equals("1") ? "光伏众筹" : "光伏理财", orderid, null);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("orderid", orderid);
        o.addProperty("pid", str(p, "id"));
        o.addProperty("type", type);
        o.addProperty("name", str(p, "name"));
        o.addProperty("payamount", amount.toPlainString());
        o.addProperty("price", amount.toPlainString());
        o.addProperty("rate", str(p, "rate"));
        o.addProperty("status", "已支付");
        o.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        list(u, "investments").add(o);
        return o;
    }

    /** A new open order of the account in the hall: to "sell" or to buy the project's shares at the unit price. */
    public static void entrust(JsonObject u, String pid, String type, BigDecimal unit, int numbers) {
        JsonObject p = found(RAISES, pid);
        JsonObject e = new JsonObject();
        int id = nextId++;
        e.addProperty("id", "u" + id);
        e.addProperty("orderid", "WT" + (20170000 + id));
        e.addProperty("crowfundid", str(p, "id"));
        e.addProperty("uid", str(u, "uid"));
        e.addProperty("name", str(p, "name"));
        e.addProperty("type", "sell".equals(type) ? "sell" : "buy");
        e.addProperty("unitprice", unit.toPlainString());
        e.addProperty("numbers", String.valueOf(numbers));
        e.addProperty("finished", "0");
        e.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        book.add(e);
    }

    /** A project is paid for while it raises ("1"), or while booked ("2") by one who booked it. */
    private static void open(JsonObject u, JsonObject p) {
        boolean booked = "2".equals(str(p, "status")) && where(list(u, "appointments"), "pid", str(p, "id")).size() > 0;
        if (!"1".equals(str(p, "status")) && !booked) {
            throw new Fail(400, "该项目当前不可投资");
        }
    }

    /** Books a project or product that takes appointments ("2"). */
    private static JsonObject appoint(JsonObject u, JsonObject p, BigDecimal amount) {
        if (!"2".equals(str(p, "status"))) {
            throw new Fail(400, "该项目不可预约");
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(5000 + nextId++));
        b.addProperty("pid", str(p, "id"));
        b.addProperty("amount", amount.toPlainString());
        list(u, "appointments").add(b);
        return b;
    }

    /** The investor's name and mobile with the product's name, term and starting amount. */
    private static JsonObject investor(JsonObject u, JsonObject p) {
        JsonObject data = new JsonObject();
        data.addProperty("name", str(u, "realname"));
        data.addProperty("mobile", str(u, "mobile"));
        data.addProperty("pid", str(p, "id"));
        data.addProperty("pname", str(p, "name"));
        data.addProperty("minamount", str(p, "minamount"));
        return data;
    }

    private static JsonObject product(JsonObject u, JsonObject p) {
        JsonObject data = investor(u, p);
        data.addProperty("hold", str(p, "expiretime") + "天");
        data.addProperty("may", new BigDecimal(str(p, "targetamount")).subtract(new BigDecimal(str(p, "currentamount"))).toPlainString());
        return data;
    }

    /** The item with its page addresses (relative to the host) and share address. */
    private static JsonObject details(JsonObject p) {
        JsonObject data = p.deepCopy();
        for (String intro : INTROS) {
            data.addProperty(intro + "Url", "appwap/intro/" + intro + "?id=" + str(p, "id"));
        }
        data.addProperty("url", "http://203.0.113.10/appwap/share?id=" + str(p, "id"));
        return data;
    }

    /** Crowdfunding shares sold by orders. */
    private static int sold(ApiServer s, String pid) {
        int n = 0;
        for (JsonObject u : s.users) {
            n += u.has("investments") ? shares(where(u.getAsJsonArray("investments"), "pid", pid)) : 0;
        }
        return n;
    }

    /** Shares of the project the account holds: bought by orders, and taken or made in the hall. */
    private static int held(JsonObject u, String pid) {
        String uid = str(u, "uid");
        int n = shares(where(list(u, "investments"), "pid", pid));
        for (JsonElement e : where(where(book, "crowfundid", pid), "finished", "1")) {
            // the maker of a buy order gets the shares, its taker gives them; a sell order the other way round
            int got = ("buy".equals(str(e, "type")) ? 1 : -1) * Integer.parseInt(str(e, "numbers"));
            n += uid.equals(str(e, "uid")) ? got : 0;
            n -= e.getAsJsonObject().has("taker") && uid.equals(str(e, "taker")) ? got : 0;
        }
        return n;
    }

    /** Shares of the project the account offers in open sell orders. */
    private static int selling(JsonObject u, String pid) {
        int n = 0;
        for (JsonElement e : where(where(where(book, "crowfundid", pid), "uid", str(u, "uid")), "finished", "0")) {
            n += "sell".equals(str(e, "type")) ? Integer.parseInt(str(e, "numbers")) : 0;
        }
        return n;
    }

    private static int shares(JsonArray orders) {
        int n = 0;
        for (JsonElement e : orders) {
            n += e.getAsJsonObject().has("num") ? Integer.parseInt(str(e, "num")) : 0;
        }
        return n;
    }

    private static String price(JsonObject p) {
        JsonArray deals = where(where(book, "crowfundid", str(p, "id")), "finished", "1");
        return deals.size() == 0 ? str(p, "minamount") : str(deals.get(deals.size() - 1), "unitprice");
    }

    private static JsonArray filter(JsonArray list, Request r, String[][] table) {
        JsonArray out = list;
        for (String[] f : table) {
            if (!r.param(f[0]).isEmpty()) {
                out = where(out, f[1], r.param(f[0]));
            }
        }
        return out;
    }

    private static JsonObject found(JsonArray list, String id) {
        return item(list, id, "项目不存在");
    }

    private static JsonObject item(JsonArray list, String id, String missing) {
        JsonArray found = where(list, "id", id);
        if (found.size() == 0) {
            throw new Fail(400, missing);
        }
        return found.get(0).getAsJsonObject();
    }

    private static int count(String text) {
        if (!text.matches("[1-9]\\d{0,5}")) {
            throw new Fail(400, "份额有误");
        }
        return Integer.parseInt(text);
    }

    private static JsonArray page(JsonArray list, String page, String size) {
        int n = size.isEmpty() ? PAGE : Integer.parseInt(size);
        int from = (Integer.parseInt(page.isEmpty() ? "1" : page) - 1) * n;
        JsonArray out = new JsonArray();
        for (int i = from; i < list.size() && i < from + n; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JsonArray reversed(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JsonArray list(JsonObject u, String key) {
        if (!u.has(key)) {
            u.add(key, new JsonArray());
        }
        return u.getAsJsonArray(key);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String date(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }

    private static String str(JsonElement e, String field) {
        return e.getAsJsonObject().get(field).getAsString();
    }
}
