/*
 * Wraps a list of order records, each holding contact, address, image and status fields as Strings
 * plus a pay log of OrderStatus entries. Besides plain accessors, each record derives display
 * values. Sex, roomcard and types codes are mapped to fixed labels, ordertype codes become boolean
 * flags, and amounts and titles are looked up in the pay log by type code "1" to "4". Those
 * lookups scan the log, so they reflect whatever list was last passed to setOrderPayLog.
 */
package com.meldatia.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The list is null until setList runs, and getList returns that same list object.
 */
public class MyAnZhuangDingDanYuYueList implements Serializable {
    private List<MyAnZhuangDingDanYuYue> list;

    public List<MyAnZhuangDingDanYuYue> getList() {
        return list;
    }

    public void setList(List<MyAnZhuangDingDanYuYue> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each record keeps a hidden reference to its enclosing list bean.
     * Code outside that bean creates one only as outer.new MyAnZhuangDingDanYuYue(). Serializing a
     * record also writes that enclosing bean.
     */
    public class MyAnZhuangDingDanYuYue implements Serializable {

        private String id;//订单id
        /**
         * Searched by getOrderPrice and getOrderTitle. When it is null, or has no entry of the
         * wanted type, those lookups return null.
         */
        private List<OrderStatus> orderPayLog;//订单支付日志
        private String createtime;//订单创建时间
        private String name;//联系人
        private String stationName;//电站名称(项目名字)

        private String roomcard;//是否有入户 有：1 无：2
        private String types;//装表施工费用类型：免费 / 自费
        private String addr;//用电详细地址

        private String isopen;//是否开户
        private String isconnection;//是否开通支付接口
        private String sex;//性别:1先生 2女士
        private String mobile;//手机号码
        private String source;//入户用电客户来源
        private String shenhe;
        private String power1;//功率单位
        private String city;//市code
        private String hukoubookimage1;//户口本图片1
        private String hukoubookimage2;//户口本图片2
        private String ordertype;//订单类型
        private String uid;//会员id
        private String paytype;//支付方式
        private String province;//省code
        private String quyu;//区 code
        private String idcardimage1;//身份证图片1
        private String idcardimage2;//身份证图片2

        private String wapian;
        private String area;
        private String wapianimage1;
        private String wapianimage2;
        private String wapianimage3;
        private String wapianimage4;
        private String wapianimage5;
        private String wapianimage6;
        private String wapianimage7;
        private String wapianimage8;

        private String tuijian;
        private String dizhi;

        private String year;

        public String getAddr() {
            return addr;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDizhi() {
            return dizhi;
        }

        public String getHukoubookimage1() {
            return hukoubookimage1;
        }

        public String getHukoubookimage2() {
            return hukoubookimage2;
        }

        public String getId() {
            return id;
        }

        public String getIdcardimage1() {
            return idcardimage1;
        }

        public String getIdcardimage2() {
            return idcardimage2;
        }

        public String getIsconnection() {
            return isconnection;
        }

        public String getIsopen() {
            return isopen;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        /**
         * 定金
         */
        public String getEarnest() {
            // Returns the money of the first pay-log entry whose type is "1". For a log of [{type
            // "2", money "500"}, {type "1", money "200"}] this gives "200"; with no type "1" entry
            // it gives null.
            return getOrderPrice("1");
        }

        /**
         * Scans in the same order and with the same match as getEarnest, so the title comes from
         * the same entry as the amount.
         */
        public String getEarnestTitle() {
            return getOrderTitle("1");
        }

        /**
         * 首款
         */
        public String getFirst() {
            // Same lookup with type "2"; getFirstTitle reads the title from that same entry.
            return getOrderPrice("2");
        }

        public String getFirstTitle() {
            return getOrderTitle("2");
        }

        /**
         * 尾款
         */
        public String getEnd() {
            // Same lookup with type "3"; getEndTitle pairs with it.
            return getOrderPrice("3");
        }

        public String getEndTitle() {
            return getOrderTitle("3");
        }

        /**
         * 增补款
         */
        public String getExtra() {
            // Same lookup with type "4"; getExtraTitle pairs with it.
            return getOrderPrice("4");
        }

        public String getExtraTitle() {
            return getOrderTitle("4");
        }

        public List<OrderStatus> getOrderPayLog() {
            return orderPayLog;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getPower1() {
            return power1;
        }

        public String getProvince() {
            return province;
        }

        public String getQuyu() {
            return quyu;
        }

        public String getRoomcard() {
            return roomcard;
        }

        public String getSex() {
            return sex;
        }

        public String getSexContent() {
            // Maps "1" and "2" to their labels. Null, empty and any other value, such as "0", all
            // give "", so a caller cannot tell an unknown code from a missing one.
            if (TextUtils.isEmpty(sex)) {
                return "";
            } else if ("1".equals(sex)) {
                return "先生";
            } else if ("2".equals(sex)) {
                return "女士";
            }
            return "";
        }

        public String getShenhe() {
            return shenhe;
        }

        public String getSource() {
            return source;
        }

        public String getStationName() {
            return stationName;
        }

        public String getTuijian() {
            return tuijian;
        }

        public String getTypeContent() {
            // Only the exact strings 免费 and 自费 map to their two labels. Null, empty, other text or
            // the same words with extra spaces all give 无.
            if (TextUtils.isEmpty(types)) {
                return "无";
            } else if ("免费".equals(types)) {
                return "融和租赁";
            } else if ("自费".equals(types)) {
                return "出资安装";
            }
            return "无";
        }

        public String getTypes() {
            return types;
        }

        public String getUid() {
            return uid;
        }

        public String getWapian() {
            return wapian;
        }

        public String getWapianimage1() {
            return wapianimage1;
        }

        public String getWapianimage2() {
            return wapianimage2;
        }

        public String getWapianimage3() {
            return wapianimage3;
        }

        public String getWapianimage4() {
            return wapianimage4;
        }

        public String getWapianimage5() {
            return wapianimage5;
        }

        public String getWapianimage6() {
            return wapianimage6;
        }

        public String getWapianimage7() {
            return wapianimage7;
        }

        public String getWapianimage8() {
            return wapianimage8;
        }

        public String getYear() {
            return year;
        }

        public String getHouse() {
            // Only "1" gives 有. "2", null, empty and any other code all give 无.
            if (TextUtils.isEmpty(roomcard)) {
                return "无";
            } else if ("1".equals(roomcard)) {
                return "有";
            }
            return "无";
        }

        public boolean isOpenConnection() {
            // True unless isconnection is exactly "1": "1" gives false, while "0", "" and null
            // give true. The isEmpty check runs first, so equals is never called on null.
            return TextUtils.isEmpty(isconnection) || !isconnection.equals("1");
        }

        public boolean isWoMan() {
            // Null-safe like isMan below. When sex is null, empty or any code other than "1" or
            // "2", both flags are false.
            return !TextUtils.isEmpty(sex) && sex.equals("2");
        }

        public boolean isMan() {
            return !TextUtils.isEmpty(sex) && sex.equals("1");
        }

        public boolean isCustomer() {
            // True only for ordertype exactly "4". " 4" or null give false.
            if (TextUtils.isEmpty(ordertype)) {
                return false;
            }
            if (ordertype.equals("4")) {
                return true;
            }
            return false;
        }

        //是否 尾款
        public boolean isFinalPay() {
            // True only for ordertype exactly "3".
            if (TextUtils.isEmpty(ordertype)) {
                return false;
            }
            if (ordertype.equals("3")) {
                return true;
            }
            return false;
        }

        public boolean isEarnest() {
            // Reads ordertype, not the pay log. It tests "2" here, while getEarnest looks for
            // pay-log type "1", so the two use different fields and their codes are not
            // interchangeable.
            if (TextUtils.isEmpty(ordertype)) {
                return false;
            }
            if (ordertype.equals("2")) {
                return true;
            }
            return false;
        }

        /**
         * Walks the pay log in list order and returns the money of the first matching entry. A
         * null log, no match or an empty log all return null.
         */
        private String getOrderPrice(String type) {
            if (orderPayLog == null) {
                return null;
            }
            for (OrderStatus status : orderPayLog) {
                // Null entries inside the log are skipped rather than ending the search.
                if (status == null) {
                    continue;
                }
                // Each non-null entry must have a non-null type, since equals is called on it.
                // When several entries share a type, only the first counts.
                if (status.getType().equals(type)) {
                    return status.getMoney();
                }
            }
            return null;
        }

        /**
         * Mirrors getOrderPrice but returns payTitle. Any change to the matching rule in one must
         * be made in the other, or amounts and titles will come from different entries.
         */
        private String getOrderTitle(String type) {
            if (orderPayLog == null) {
                return null;
            }
            for (OrderStatus status : orderPayLog) {
                if (status == null) {
                    continue;
                }
                if (status.getType().equals(type)) {
                    return status.getPayTitle();
                }
            }
            return null;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setDizhi(String dizhi) {
            this.dizhi = dizhi;
        }

        public void setHukoubookimage1(String hukoubookimage1) {
            this.hukoubookimage1 = hukoubookimage1;
        }

        public void setHukoubookimage2(String hukoubookimage2) {
            this.hukoubookimage2 = hukoubookimage2;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdcardimage1(String idcardimage1) {
            this.idcardimage1 = idcardimage1;
        }

        public void setIdcardimage2(String idcardimage2) {
            this.idcardimage2 = idcardimage2;
        }

        public void setIsconnection(String isconnection) {
            this.isconnection = isconnection;
        }

        public void setIsopen(String isopen) {
            this.isopen = isopen;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Stores the list as given, so later edits to that list change what the amount and title
         * getters return.
         */
        public void setOrderPayLog(List<OrderStatus> orderPayLog) {
            this.orderPayLog = orderPayLog;
        }

        /**
         * Only "2", "3" and "4" are recognised by isEarnest, isFinalPay and isCustomer.
         */
        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public void setPower1(String power1) {
            this.power1 = power1;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setQuyu(String quyu) {
            this.quyu = quyu;
        }

        public void setRoomcard(String roomcard) {
            this.roomcard = roomcard;
        }

        /**
         * Any string is stored, but only "1" and "2" are recognised by getSexContent, isMan and
         * isWoMan.
         */
        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setShenhe(String shenhe) {
            this.shenhe = shenhe;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setTuijian(String tuijian) {
            this.tuijian = tuijian;
        }

        /**
         * Only 免费 and 自费 are recognised by getTypeContent.
         */
        public void setTypes(String types) {
            this.types = types;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setWapian(String wapian) {
            this.wapian = wapian;
        }

        public void setWapianimage1(String wapianimage1) {
            this.wapianimage1 = wapianimage1;
        }

        public void setWapianimage2(String wapianimage2) {
            this.wapianimage2 = wapianimage2;
        }

        public void setWapianimage3(String wapianimage3) {
            this.wapianimage3 = wapianimage3;
        }

        public void setWapianimage4(String wapianimage4) {
            this.wapianimage4 = wapianimage4;
        }

        public void setWapianimage5(String wapianimage5) {
            this.wapianimage5 = wapianimage5;
        }

        public void setWapianimage6(String wapianimage6) {
            this.wapianimage6 = wapianimage6;
        }

        public void setWapianimage7(String wapianimage7) {
            this.wapianimage7 = wapianimage7;
        }

        public void setWapianimage8(String wapianimage8) {
            this.wapianimage8 = wapianimage8;
        }

        public void setYear(String year) {
            this.year = year;
        }

        /**
         * One pay-log entry. It is a non-static inner class of the order record, so each entry
         * holds a reference to its record. type is the code the lookups compare against, and money
         * is stored as text, not a number.
         */
        public class OrderStatus implements Serializable {

            private String money;
            private String payTitle;//标题
            private String type;

            public String getMoney() {
                return money;
            }

            public String getPayTitle() {
                return payTitle;
            }

            public String getType() {
                return type;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setPayTitle(String payTitle) {
                this.payTitle = payTitle;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
