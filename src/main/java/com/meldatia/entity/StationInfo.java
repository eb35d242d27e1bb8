/*
 * Display-ready view of one station, holding text and numeric stats, URLs, weather, and flag
 * fields for appointment, collection, praise, state and relation. Some getters replace missing
 * values with display defaults, and some turn stored codes into booleans. The double and int
 * fields default to 0 when never set. The class is Serializable with no serialVersionUID, so
 * changing its fields changes the computed serialization id.
 */
package com.meldatia.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class StationInfo implements Serializable {

    private String id;
    private String share_url;
    private String name;
    private String img;
    private String area;
    private String current;
    private String all;
    private String eday;
    private String hour;

    private String line_url;
    private String bar_url;

    /**
     * The double fields start at 0.0 and the int fields at 0, so a never-set value reads as zero
     * and cannot be told apart from a real zero.
     */
    private double today_income;
    private double all_income;
    private double year;
    private double year_precent;
    private String hour_precent;
    private String relation;
    private int collection;
    private String temperature;
    private String weather;
    private int praise;
    private int total_praise;
    private String isappointed;
    private String state;
    private double efficiency;
    private double jieneng;
    private String appointment_url;
    //装机容量
    private String capacity;

    public String getAll() {
        // TextUtils.isEmpty covers both null and "", so either gives "0". Any other text, even
        // "null" or spaces, passes through unchanged.
        if (TextUtils.isEmpty(all)) {
            return "0";
        }
        return all;
    }

    public double getAll_income() {
        return all_income;
    }

    public String getAppointment_url() {
        return appointment_url;
    }

    public String getArea() {
        return area;
    }

    public String getBar_url() {
        return bar_url;
    }

    public String getCapacity() {
        // Unlike getAll and getEday, a missing capacity becomes the empty string, not "0".
        if (TextUtils.isEmpty(capacity)) {
            return "";
        }
        return capacity;
    }

    public int getCollection() {
        return collection;
    }

    public String getCurrent() {
        return current;
    }

    public String getEday() {
        if (TextUtils.isEmpty(eday)) {
            return "0";
        }
        return eday;
    }

    public double getEfficiency() {
        return efficiency;
    }

    public String getHour() {
        return hour;
    }

    public String getHour_precent() {
        return hour_precent;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIsappointed() {
        return isappointed;
    }

    public double getJieneng() {
        return jieneng;
    }

    public String getLine_url() {
        return line_url;
    }

    public String getName() {
        return name;
    }

    public int getPraise() {
        return praise;
    }

    public String getRelation() {
        return relation;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getState() {
        return state;
    }

    public String getTemperature() {
        // A missing temperature, and likewise a missing weather, shows a dash character instead of
        // a blank.
        if (TextUtils.isEmpty(temperature)) {
            return "—";
        }
        return temperature;
    }

    public double getToday_income() {
        return today_income;
    }

    public int getTotal_praise() {
        return total_praise;
    }

    public String getWeather() {
        if (TextUtils.isEmpty(weather)) {
            return "—";
        }
        return weather;
    }

    /**
     * Stored as a double but returned as text with one decimal: 1234.56 gives "1234.6", 0.04 goes
     * through the format call and gives "0.0", and an exact 0.0 short-circuits to "0.0".
     * String.format uses the default locale, so the separator may be a comma on some devices,
     * while the zero shortcut always uses a dot.
     */
    public String getYear() {
        if (year == 0.0)
            return "0.0";
        return String.format("%.1f", year);
    }

    public String getYear_precent() {
        // Same path as getYear: 45.67 gives "45.7". The comparison with int 0 matches both 0.0 and
        // -0.0.
        if (year_precent == 0)
            return "0.0";
        return String.format("%.1f", year_precent);
    }

    public boolean isAppointed() {
        // True only for the exact string "1"; null, empty, "0" or "true" all give false. The
        // emptiness check runs first so equals is never called on null.
        return !TextUtils.isEmpty(isappointed) && isappointed.equals("1");
    }

    public boolean isAttention() {
        // Only the value 1 counts; 0, 2 or a negative number all give false. isGood applies the
        // same rule to praise.
        return collection == 1;
    }

    public boolean isGood() {
        return praise == 1;
    }

    //判断是否正常
    public boolean isRegular() {
        // Only the exact string "1" returns true; null, empty or any other code returns false.
        return !TextUtils.isEmpty(state) && state.equals("1");
    }

    //判断是否是自己的电站
    public boolean isRelation() {
        // Reads through getRelation rather than the field, and is true only for the exact string
        // "1".
        return !TextUtils.isEmpty(getRelation()) && getRelation().equals("1");
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setAll_income(double all_income) {
        this.all_income = all_income;
    }

    public void setAppointment_url(String appointment_url) {
        this.appointment_url = appointment_url;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBar_url(String bar_url) {
        this.bar_url = bar_url;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setEday(String eday) {
        this.eday = eday;
    }

    public void setEfficiency(double efficiency) {
        this.efficiency = efficiency;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setHour_precent(String hour_precent) {
        this.hour_precent = hour_precent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsappointed(String isappointed) {
        this.isappointed = isappointed;
    }

    public void setJieneng(double jieneng) {
        this.jieneng = jieneng;
    }

    public void setLine_url(String line_url) {
        this.line_url = line_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setToday_income(double today_income) {
        this.today_income = today_income;
    }

    public void setTotal_praise(int total_praise) {
        this.total_praise = total_praise;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * The setters for year and year_precent take doubles while their getters return formatted
     * text. The value read back is therefore rounded to one decimal and is no longer a number.
     */
    public void setYear(double year) {
        this.year = year;
    }

    public void setYear_precent(double year_precent) {
        this.year_precent = year_precent;
    }
}
