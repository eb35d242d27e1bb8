// Part of the back-end stand-in: the tool paths (cost calculator, sunshine hours, price and subsidy, home city history).
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.meldatia.server.ApiServer.Fail;
import com.meldatia.server.ApiServer.Handler;
import com.meldatia.server.ApiServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import static com.meldatia.server.ApiServer.ok;
import static com.meldatia.server.ApiServer.seed;

class Tools {
    // Yearly full-load hours, price paid per kWh (tariff and subsidy), yearly output loss, panel watts.
    static final BigDecimal HOURS = new BigDecimal("1100");
    static final BigDecimal INCOME_PER_KWH = new BigDecimal("0.80");
    static final double DECLINE = 0.008;
    static final int PANEL_WATTS = 270;

    static void addTo(final ApiServer s) {
        // roof type: square metres a kW needs, cost in yuan per W
        calculator(s, "/app/calculator/PlaneCalculationResult", "10", "5.5");
        calculator(s, "/app/calculator/SlopeCalculationResult", "8", "5.0");

        // the sunshine hours (Meteonorm "mn", NASA "nasa"), price and subsidies of the province the area starts with
        s.routes.put("/app/getNaSaData1_4/select", new Handler() {
            public JsonObject handle(Request r) {
                String area = r.param("area");
                for (JsonElement e : seed("sunshine.json").getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject();
                    if (area.startsWith(row.get("province").getAsString())) {
                        row.remove("province");
                        return ok("成功", row);
                    }
                }
                throw new Fail(400, "暂无该地区的光照数据");
            }
        });

        // each user's recently chosen cities, latest first
        final Map<String, JsonArray> history = new HashMap<String, JsonArray>();
        s.routes.put("/app/getNaSaData1_4/historyCity", new Handler() {
            public JsonObject handle(Request r) {
                JsonArray cities = citiesOf(s, history, r);
                String name = r.param("name");
                if (!name.isEmpty()) {
                    cities.remove(new JsonPrimitive(name));
                    JsonArray updated = new JsonArray();
                    updated.add(name);
                    updated.addAll(cities);
                    history.put(r.param("uid"), updated);
                    cities = updated;
                }
                return ok("成功", cities.size() == 0 ? new JsonPrimitive("") : cities);
            }
        });
        s.routes.put("/app/getNaSaData1_4/delHistory", new Handler() {
            public JsonObject handle(Request r) {
                citiesOf(s, history, r);
                history.remove(r.param("uid"));
                return ok("清除成功", new JsonPrimitive(""));
            }
        });
        s.routes.put("/app/getNaSaData1_4/getCityList", new Handler() {
            public JsonObject handle(Request r) {
                return ok("成功", seed("hot_cities.json"));
            }
        });
    }

    private static JsonArray citiesOf(ApiServer s, Map<String, JsonArray> history, Request r) {
        s.account(r.param("uid"));
        JsonArray cities = history.get(r.param("uid"));
        return cities == null ? new JsonArray() : cities;
    }

    /** Capacity (the given one, or what the roof holds), cost, yearly power, first-year and 25-year income. */
    private static void calculator(ApiServer s, String path, final String squareMetresPerKw, final String yuanPerWatt) {
        s.routes.put(path, new Handler() {
            public JsonObject handle(Request r) {
                BigDecimal area = number(r.param("Roofarea"), "请输入正确的屋顶面积");
                BigDecimal capacity = r.param("InstalledCapacity").isEmpty()
                        ? area.divide(new BigDecimal(squareMetresPerKw), 2, RoundingMode.HALF_UP)
                        : number(r.param("InstalledCapacity"), "请输入正确的装机量").setScale(2, RoundingMode.HALF_UP);
                BigDecimal power = capacity.multiply(HOURS).setScale(2, RoundingMode.HALF_UP);
                BigDecimal first = power.multiply(INCOME_PER_KWH).setScale(2, RoundingMode.HALF_UP);
                double total = 0;
                for (int year = 0; year < 25; year++) {
                    total += first.doubleValue() * Math.pow(1 - DECLINE, year);
                }
                JsonObject data = new JsonObject();
                data.addProperty("Roofarea", area.toPlainString());
                data.addProperty("InstalledCapacity", capacity.toPlainString());
                data.addProperty("Panel", String.valueOf((int) Math.ceil(capacity.doubleValue() * 1000 / PANEL_WATTS)));
                data.addProperty("InputCost", capacity.multiply(new BigDecimal(yuanPerWatt))
                        .divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP).toPlainString());
                data.addProperty("AnnualPower", power.toPlainString());
                data.addProperty("FirstEarnings", first.toPlainString());
                data.addProperty("Earnings25", new BigDecimal(total / 10000).setScale(2, RoundingMode.HALF_UP).toPlainString());
                return ok("计算成功", data);
            }
        });
    }

    /** A positive number, or 400 with the message. */
    private static BigDecimal number(String text, String message) {
        try {
            BigDecimal n = new BigDecimal(text);
            if (n.signum() > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // falls through to the failure
        }
        throw new Fail(400, message);
    }
}
