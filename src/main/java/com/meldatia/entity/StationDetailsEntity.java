/*
 * Flat data holder for one station's details: owner and phone, station name, type and type name, a
 * chain of address parts, counts and a price. All 24 fields are Strings with plain accessors and
 * no conversion, so an unset field reads as null. The id accessors are crossed over: getId and
 * setId use the abc field, while getStation_id and setStation_id use the id field.
 */
package com.meldatia.entity;

public class StationDetailsEntity {
    private String user_name;
    private String station_name;
    private String station_address;
    private String station_tid;
    private String station_area;
    /**
     * Reached only through getStation_id and setStation_id.
     */
    private String id;
    /**
     * Reached only through getId and setId, so a value stored with setStation_id never comes back
     * from getId.
     */
    private String abc;
    private String address;
    /**
     * province2, city2, area2, town2 and village2 sit beside the address and station_address
     * fields. This class keeps them all independent and builds no combined address from them.
     */
    private String province2;
    private String city2;
    private String area2;
    private String town2;
    private String village2;
    private String station_type;
    /**
     * inverter_num, total_num, station_num, sn_num and price are text, not numbers, so comparing
     * or summing them needs parsing first. Compared as text, "10" sorts before "9".
     */
    private String inverter_num;
    private String total_num;
    private String price;
    private String station_num;
    private String station_qu;
    private String sn_num;
    private String phone;
    private String jingdu;
    private String weidu;
    private String station_typename;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getStation_address() {
        return station_address;
    }

    public void setStation_address(String station_address) {
        this.station_address = station_address;
    }

    public String getStation_tid() {
        return station_tid;
    }

    public void setStation_tid(String station_tid) {
        this.station_tid = station_tid;
    }

    public String getStation_area() {
        return station_area;
    }

    public void setStation_area(String station_area) {
        this.station_area = station_area;
    }

    // the "id" accessors expose the "abc" field; the "id" field is exposed as station id
    public String getId() {
        return abc;
    }

    public void setId(String abc) {
        this.abc = abc;
    }

    /**
     * Returns the id field, so code that calls setId and then reads this gets null unless
     * setStation_id was also called.
     */
    public String getStation_id() {
        return id;
    }

    public void setStation_id(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince2() {
        return province2;
    }

    public void setProvince2(String province2) {
        this.province2 = province2;
    }

    public String getCity2() {
        return city2;
    }

    public void setCity2(String city2) {
        this.city2 = city2;
    }

    public String getArea2() {
        return area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public String getTown2() {
        return town2;
    }

    public void setTown2(String town2) {
        this.town2 = town2;
    }

    public String getVillage2() {
        return village2;
    }

    public void setVillage2(String village2) {
        this.village2 = village2;
    }

    public String getStation_type() {
        return station_type;
    }

    public void setStation_type(String station_type) {
        this.station_type = station_type;
    }

    public String getInverter_num() {
        return inverter_num;
    }

    public void setInverter_num(String inverter_num) {
        this.inverter_num = inverter_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStation_num() {
        return station_num;
    }

    public void setStation_num(String station_num) {
        this.station_num = station_num;
    }

    public String getStation_qu() {
        return station_qu;
    }

    public void setStation_qu(String station_qu) {
        this.station_qu = station_qu;
    }

    public String getSn_num() {
        return sn_num;
    }

    public void setSn_num(String sn_num) {
        this.sn_num = sn_num;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getJingdu() {
        return jingdu;
    }

    public void setJingdu(String jingdu) {
        this.jingdu = jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    public void setWeidu(String weidu) {
        this.weidu = weidu;
    }

    public String getStation_typename() {
        return station_typename;
    }

    public void setStation_typename(String station_typename) {
        this.station_typename = station_typename;
    }
}
