/*
 * Holds one record of text values as a plain serializable bean. It has 26 single-value fields and
 * nine groups of numbered slots whose names end in "img" or "image", with eight or twelve slots
 * per group. Every field is a String that starts as null. The trivial accessors read and write the
 * fields, and nothing is parsed, validated or defaulted on the way. Instances are collected by
 * JiaMengHeZuoList, and because every field is a String the whole object can go through Java
 * serialization.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the runtime derives one from the class structure.
 * Adding, removing or retyping any field changes that value, and instances serialized before the
 * change then fail to deserialize. No field is transient, so every value, including the image
 * slots, is written out.
 */
public class JiaMengHeZuo implements Serializable {
    /**
     * Fields have package access, not private, so other classes in com.meldatia.entity can read
     * and write them directly and skip the accessors. Any check later added to a getter or setter
     * would not cover those direct accesses.
     */
    String acreage;
    /**
     * Like every field here, this starts as null, because there are no initializers and only the
     * implicit no-argument constructor. Nothing substitutes a default, unlike the getters in
     * LuckEntity that return "0".
     */
    String addr;
    String area;
    String city;
    String company;
    /**
     * Stored as free text with no enforced format, so comparing or sorting these values uses plain
     * String ordering, where "9" sorts after "10".
     */
    String createtime;
    /**
     * First of twelve numbered slots in this group. Each slot is a separate field rather than an
     * array element, so nothing here can loop over them, and code that wants slot n must call the
     * accessor whose name ends in n.
     */
    String dianfeiimage1;
    /**
     * Declarations are in plain character order, which puts 10, 11 and 12 before 2. Comparing
     * "dianfeiimage10" with "dianfeiimage2", the first differing characters are '1' and '2', so
     * slot order is not declaration order.
     */
    String dianfeiimage10;
    String dianfeiimage11;
    String dianfeiimage12;
    /**
     * Slots 2 through 9 complete the twelve. Each slot is independent, so a null in one says
     * nothing about the others, and gaps between filled slots are possible.
     */
    String dianfeiimage2;
    String dianfeiimage3;
    String dianfeiimage4;
    String dianfeiimage5;
    String dianfeiimage6;
    String dianfeiimage7;
    String dianfeiimage8;
    String dianfeiimage9;
    String dizhi;
    String email;
    /**
     * Held as text. A caller that treats it as a number must parse it and handle null, empty or
     * malformed text, since nothing here checks it.
     */
    String fadianliang;
    String guishu;
    /**
     * The class does not override equals or hashCode, so two instances with the same id are still
     * distinct in a HashSet or under List.contains. Matching records by id means comparing getId()
     * values explicitly.
     */
    String id;
    String jctime;
    String jigou;
    /**
     * Starts an eight-slot group. The seven eight-slot groups and the two twelve-slot groups all
     * follow the same pattern of one field per numbered slot.
     */
    String jkymimg1;
    String jkymimg2;
    String jkymimg3;
    String jkymimg4;
    String jkymimg5;
    String jkymimg6;
    String jkymimg7;
    String jkymimg8;
    /**
     * Another eight-slot group, numbered 1 to 8 with no two-digit names, so here declaration order
     * and numeric order agree.
     */
    String jrdzimg1;
    String jrdzimg2;
    String jrdzimg3;
    String jrdzimg4;
    String jrdzimg5;
    String jrdzimg6;
    String jrdzimg7;
    String jrdzimg8;
    String license;
    String linkname;
    String mobile;
    String money;
    /**
     * Eight more slots. As with every group, adding a ninth slot takes a new field plus a matching
     * getter and setter, each placed at its sorted position.
     */
    String pimage1;
    String pimage2;
    String pimage3;
    String pimage4;
    String pimage5;
    String pimage6;
    String pimage7;
    String pimage8;
    /**
     * The powerimage slots sort before powershouru and powertype because 'i' precedes 's' and 't',
     * so those two single-value fields come after the eight slots.
     */
    String powerimage1;
    String powerimage2;
    String powerimage3;
    String powerimage4;
    String powerimage5;
    String powerimage6;
    String powerimage7;
    String powerimage8;
    String powershouru;
    String powertype;
    String province;
    /**
     * Second twelve-slot group, with the same character-order effect as the first: shouruimg10 to
     * shouruimg12 sit between shouruimg1 and shouruimg2.
     */
    String shouruimg1;
    String shouruimg10;
    String shouruimg11;
    String shouruimg12;
    String shouruimg2;
    String shouruimg3;
    String shouruimg4;
    String shouruimg5;
    String shouruimg6;
    String shouruimg7;
    String shouruimg8;
    String shouruimg9;
    /**
     * Same name as a field in LuckEntity, but the two classes share no code and neither refers to
     * the other.
     */
    String type;
    String wumian;
    String xiangmu;
    String xmimg1;
    String xmimg2;
    String xmimg3;
    String xmimg4;
    String xmimg5;
    String xmimg6;
    String xmimg7;
    String xmimg8;
    /**
     * The xmjlimg slots follow the xmimg slots because both names start with "xm" and 'i' precedes
     * 'j'.
     */
    String xmjlimg1;
    String xmjlimg2;
    String xmjlimg3;
    String xmjlimg4;
    String xmjlimg5;
    String xmjlimg6;
    String xmjlimg7;
    String xmjlimg8;
    String yewu;
    String yongdianliang;
    /**
     * Last eight-slot group. With these, the record carries eighty numbered slots in total: two
     * groups of twelve (24) plus seven groups of eight (56).
     */
    String ywimg1;
    String ywimg2;
    String ywimg3;
    String ywimg4;
    String ywimg5;
    String ywimg6;
    String ywimg7;
    String ywimg8;
    /**
     * Final field. The getters repeat the field list in the same order, followed by the setters,
     * so a new field belongs at its sorted position in all three runs.
     */
    String zhuangji;

    /**
     * Returns the stored reference unchanged, or null if it was never set. Strings are immutable,
     * so the caller cannot alter the record through the returned value.
     */
    public String getAcreage() {
        return acreage;
    }

    public String getAddr() {
        return addr;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * Getters for the numbered slots keep the declaration order, so getDianfeiimage10 through
     * getDianfeiimage12 appear before getDianfeiimage2.
     */
    public String getDianfeiimage1() {
        return dianfeiimage1;
    }

    public String getDianfeiimage10() {
        return dianfeiimage10;
    }

    public String getDianfeiimage11() {
        return dianfeiimage11;
    }

    public String getDianfeiimage12() {
        return dianfeiimage12;
    }

    public String getDianfeiimage2() {
        return dianfeiimage2;
    }

    public String getDianfeiimage3() {
        return dianfeiimage3;
    }

    public String getDianfeiimage4() {
        return dianfeiimage4;
    }

    public String getDianfeiimage5() {
        return dianfeiimage5;
    }

    public String getDianfeiimage6() {
        return dianfeiimage6;
    }

    public String getDianfeiimage7() {
        return dianfeiimage7;
    }

    public String getDianfeiimage8() {
        return dianfeiimage8;
    }

    public String getDianfeiimage9() {
        return dianfeiimage9;
    }

    public String getDizhi() {
        return dizhi;
    }

    public String getEmail() {
        return email;
    }

    public String getFadianliang() {
        return fadianliang;
    }

    public String getGuishu() {
        return guishu;
    }

    /**
     * Returns null for a record whose id was never set. A HashMap accepts null as a key, so
     * several unset records keyed this way would share one null entry.
     */
    public String getId() {
        return id;
    }

    public String getJctime() {
        return jctime;
    }

    public String getJigou() {
        return jigou;
    }

    /**
     * Each slot getter reads exactly one field, with no bounds check or fallback, so asking for an
     * unset slot simply yields null.
     */
    public String getJkymimg1() {
        return jkymimg1;
    }

    public String getJkymimg2() {
        return jkymimg2;
    }

    public String getJkymimg3() {
        return jkymimg3;
    }

    public String getJkymimg4() {
        return jkymimg4;
    }

    public String getJkymimg5() {
        return jkymimg5;
    }

    public String getJkymimg6() {
        return jkymimg6;
    }

    public String getJkymimg7() {
        return jkymimg7;
    }

    public String getJkymimg8() {
        return jkymimg8;
    }

    public String getJrdzimg1() {
        return jrdzimg1;
    }

    public String getJrdzimg2() {
        return jrdzimg2;
    }

    public String getJrdzimg3() {
        return jrdzimg3;
    }

    public String getJrdzimg4() {
        return jrdzimg4;
    }

    public String getJrdzimg5() {
        return jrdzimg5;
    }

    public String getJrdzimg6() {
        return jrdzimg6;
    }

    public String getJrdzimg7() {
        return jrdzimg7;
    }

    public String getJrdzimg8() {
        return jrdzimg8;
    }

    public String getLicense() {
        return license;
    }

    public String getLinkname() {
        return linkname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getPimage1() {
        return pimage1;
    }

    public String getPimage2() {
        return pimage2;
    }

    public String getPimage3() {
        return pimage3;
    }

    public String getPimage4() {
        return pimage4;
    }

    public String getPimage5() {
        return pimage5;
    }

    public String getPimage6() {
        return pimage6;
    }

    public String getPimage7() {
        return pimage7;
    }

    public String getPimage8() {
        return pimage8;
    }

    public String getPowerimage1() {
        return powerimage1;
    }

    public String getPowerimage2() {
        return powerimage2;
    }

    public String getPowerimage3() {
        return powerimage3;
    }

    public String getPowerimage4() {
        return powerimage4;
    }

    public String getPowerimage5() {
        return powerimage5;
    }

    public String getPowerimage6() {
        return powerimage6;
    }

    public String getPowerimage7() {
        return powerimage7;
    }

    public String getPowerimage8() {
        return powerimage8;
    }

    /**
     * getPowershouru and getPowertype follow the eight powerimage getters, matching the field
     * order.
     */
    public String getPowershouru() {
        return powershouru;
    }

    public String getPowertype() {
        return powertype;
    }

    public String getProvince() {
        return province;
    }

    public String getShouruimg1() {
        return shouruimg1;
    }

    public String getShouruimg10() {
        return shouruimg10;
    }

    public String getShouruimg11() {
        return shouruimg11;
    }

    public String getShouruimg12() {
        return shouruimg12;
    }

    public String getShouruimg2() {
        return shouruimg2;
    }

    public String getShouruimg3() {
        return shouruimg3;
    }

    public String getShouruimg4() {
        return shouruimg4;
    }

    public String getShouruimg5() {
        return shouruimg5;
    }

    public String getShouruimg6() {
        return shouruimg6;
    }

    public String getShouruimg7() {
        return shouruimg7;
    }

    public String getShouruimg8() {
        return shouruimg8;
    }

    public String getShouruimg9() {
        return shouruimg9;
    }

    public String getType() {
        return type;
    }

    public String getWumian() {
        return wumian;
    }

    public String getXiangmu() {
        return xiangmu;
    }

    public String getXmimg1() {
        return xmimg1;
    }

    public String getXmimg2() {
        return xmimg2;
    }

    public String getXmimg3() {
        return xmimg3;
    }

    public String getXmimg4() {
        return xmimg4;
    }

    public String getXmimg5() {
        return xmimg5;
    }

    public String getXmimg6() {
        return xmimg6;
    }

    public String getXmimg7() {
        return xmimg7;
    }

    public String getXmimg8() {
        return xmimg8;
    }

    public String getXmjlimg1() {
        return xmjlimg1;
    }

    public String getXmjlimg2() {
        return xmjlimg2;
    }

    public String getXmjlimg3() {
        return xmjlimg3;
    }

    public String getXmjlimg4() {
        return xmjlimg4;
    }

    public String getXmjlimg5() {
        return xmjlimg5;
    }

    public String getXmjlimg6() {
        return xmjlimg6;
    }

    public String getXmjlimg7() {
        return xmjlimg7;
    }

    public String getXmjlimg8() {
        return xmjlimg8;
    }

    public String getYewu() {
        return yewu;
    }

    public String getYongdianliang() {
        return yongdianliang;
    }

    public String getYwimg1() {
        return ywimg1;
    }

    public String getYwimg2() {
        return ywimg2;
    }

    public String getYwimg3() {
        return ywimg3;
    }

    public String getYwimg4() {
        return ywimg4;
    }

    public String getYwimg5() {
        return ywimg5;
    }

    public String getYwimg6() {
        return ywimg6;
    }

    public String getYwimg7() {
        return ywimg7;
    }

    public String getYwimg8() {
        return ywimg8;
    }

    /**
     * Last getter. Every field has one getter, and the setters below cover the same fields in the
     * same order.
     */
    public String getZhuangji() {
        return zhuangji;
    }

    /**
     * Stores the argument as given. Null and empty strings are accepted, no trimming or validation
     * happens, and a later call overwrites the earlier value.
     */
    public void setAcreage(String acreage) {
        this.acreage = acreage;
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

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Setting one slot leaves every other slot untouched. For example, writing slot 1 and then
     * slot 3 leaves slot 2 null unless it is set separately.
     */
    public void setDianfeiimage1(String dianfeiimage1) {
        this.dianfeiimage1 = dianfeiimage1;
    }

    public void setDianfeiimage10(String dianfeiimage10) {
        this.dianfeiimage10 = dianfeiimage10;
    }

    public void setDianfeiimage11(String dianfeiimage11) {
        this.dianfeiimage11 = dianfeiimage11;
    }

    public void setDianfeiimage12(String dianfeiimage12) {
        this.dianfeiimage12 = dianfeiimage12;
    }

    public void setDianfeiimage2(String dianfeiimage2) {
        this.dianfeiimage2 = dianfeiimage2;
    }

    public void setDianfeiimage3(String dianfeiimage3) {
        this.dianfeiimage3 = dianfeiimage3;
    }

    public void setDianfeiimage4(String dianfeiimage4) {
        this.dianfeiimage4 = dianfeiimage4;
    }

    public void setDianfeiimage5(String dianfeiimage5) {
        this.dianfeiimage5 = dianfeiimage5;
    }

    public void setDianfeiimage6(String dianfeiimage6) {
        this.dianfeiimage6 = dianfeiimage6;
    }

    public void setDianfeiimage7(String dianfeiimage7) {
        this.dianfeiimage7 = dianfeiimage7;
    }

    public void setDianfeiimage8(String dianfeiimage8) {
        this.dianfeiimage8 = dianfeiimage8;
    }

    public void setDianfeiimage9(String dianfeiimage9) {
        this.dianfeiimage9 = dianfeiimage9;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFadianliang(String fadianliang) {
        this.fadianliang = fadianliang;
    }

    public void setGuishu(String guishu) {
        this.guishu = guishu;
    }

    /**
     * Replaces the id with no check for null or uniqueness. Changing it on a record already held
     * in a map keyed by id does not update that key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setJctime(String jctime) {
        this.jctime = jctime;
    }

    public void setJigou(String jigou) {
        this.jigou = jigou;
    }

    public void setJkymimg1(String jkymimg1) {
        this.jkymimg1 = jkymimg1;
    }

    public void setJkymimg2(String jkymimg2) {
        this.jkymimg2 = jkymimg2;
    }

    public void setJkymimg3(String jkymimg3) {
        this.jkymimg3 = jkymimg3;
    }

    public void setJkymimg4(String jkymimg4) {
        this.jkymimg4 = jkymimg4;
    }

    public void setJkymimg5(String jkymimg5) {
        this.jkymimg5 = jkymimg5;
    }

    public void setJkymimg6(String jkymimg6) {
        this.jkymimg6 = jkymimg6;
    }

    public void setJkymimg7(String jkymimg7) {
        this.jkymimg7 = jkymimg7;
    }

    public void setJkymimg8(String jkymimg8) {
        this.jkymimg8 = jkymimg8;
    }

    public void setJrdzimg1(String jrdzimg1) {
        this.jrdzimg1 = jrdzimg1;
    }

    public void setJrdzimg2(String jrdzimg2) {
        this.jrdzimg2 = jrdzimg2;
    }

    public void setJrdzimg3(String jrdzimg3) {
        this.jrdzimg3 = jrdzimg3;
    }

    public void setJrdzimg4(String jrdzimg4) {
        this.jrdzimg4 = jrdzimg4;
    }

    public void setJrdzimg5(String jrdzimg5) {
        this.jrdzimg5 = jrdzimg5;
    }

    public void setJrdzimg6(String jrdzimg6) {
        this.jrdzimg6 = jrdzimg6;
    }

    public void setJrdzimg7(String jrdzimg7) {
        this.jrdzimg7 = jrdzimg7;
    }

    public void setJrdzimg8(String jrdzimg8) {
        this.jrdzimg8 = jrdzimg8;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPimage1(String pimage1) {
        this.pimage1 = pimage1;
    }

    public void setPimage2(String pimage2) {
        this.pimage2 = pimage2;
    }

    public void setPimage3(String pimage3) {
        this.pimage3 = pimage3;
    }

    public void setPimage4(String pimage4) {
        this.pimage4 = pimage4;
    }

    public void setPimage5(String pimage5) {
        this.pimage5 = pimage5;
    }

    public void setPimage6(String pimage6) {
        this.pimage6 = pimage6;
    }

    public void setPimage7(String pimage7) {
        this.pimage7 = pimage7;
    }

    public void setPimage8(String pimage8) {
        this.pimage8 = pimage8;
    }

    public void setPowerimage1(String powerimage1) {
        this.powerimage1 = powerimage1;
    }

    public void setPowerimage2(String powerimage2) {
        this.powerimage2 = powerimage2;
    }

    public void setPowerimage3(String powerimage3) {
        this.powerimage3 = powerimage3;
    }

    public void setPowerimage4(String powerimage4) {
        this.powerimage4 = powerimage4;
    }

    public void setPowerimage5(String powerimage5) {
        this.powerimage5 = powerimage5;
    }

    public void setPowerimage6(String powerimage6) {
        this.powerimage6 = powerimage6;
    }

    public void setPowerimage7(String powerimage7) {
        this.powerimage7 = powerimage7;
    }

    public void setPowerimage8(String powerimage8) {
        this.powerimage8 = powerimage8;
    }

    public void setPowershouru(String powershouru) {
        this.powershouru = powershouru;
    }

    public void setPowertype(String powertype) {
        this.powertype = powertype;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Like the dianfeiimage setters, these put slots 10 to 12 before slot 2 in the file, so look
     * them up by name rather than by position.
     */
    public void setShouruimg1(String shouruimg1) {
        this.shouruimg1 = shouruimg1;
    }

    public void setShouruimg10(String shouruimg10) {
        this.shouruimg10 = shouruimg10;
    }

    public void setShouruimg11(String shouruimg11) {
        this.shouruimg11 = shouruimg11;
    }

    public void setShouruimg12(String shouruimg12) {
        this.shouruimg12 = shouruimg12;
    }

    public void setShouruimg2(String shouruimg2) {
        this.shouruimg2 = shouruimg2;
    }

    public void setShouruimg3(String shouruimg3) {
        this.shouruimg3 = shouruimg3;
    }

    public void setShouruimg4(String shouruimg4) {
        this.shouruimg4 = shouruimg4;
    }

    public void setShouruimg5(String shouruimg5) {
        this.shouruimg5 = shouruimg5;
    }

    public void setShouruimg6(String shouruimg6) {
        this.shouruimg6 = shouruimg6;
    }

    public void setShouruimg7(String shouruimg7) {
        this.shouruimg7 = shouruimg7;
    }

    public void setShouruimg8(String shouruimg8) {
        this.shouruimg8 = shouruimg8;
    }

    public void setShouruimg9(String shouruimg9) {
        this.shouruimg9 = shouruimg9;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWumian(String wumian) {
        this.wumian = wumian;
    }

    public void setXiangmu(String xiangmu) {
        this.xiangmu = xiangmu;
    }

    public void setXmimg1(String xmimg1) {
        this.xmimg1 = xmimg1;
    }

    public void setXmimg2(String xmimg2) {
        this.xmimg2 = xmimg2;
    }

    public void setXmimg3(String xmimg3) {
        this.xmimg3 = xmimg3;
    }

    public void setXmimg4(String xmimg4) {
        this.xmimg4 = xmimg4;
    }

    public void setXmimg5(String xmimg5) {
        this.xmimg5 = xmimg5;
    }

    public void setXmimg6(String xmimg6) {
        this.xmimg6 = xmimg6;
    }

    public void setXmimg7(String xmimg7) {
        this.xmimg7 = xmimg7;
    }

    public void setXmimg8(String xmimg8) {
        this.xmimg8 = xmimg8;
    }

    /**
     * Slot setters take any text. Because each slot is its own field, clearing a slot means
     * passing null to that one setter.
     */
    public void setXmjlimg1(String xmjlimg1) {
        this.xmjlimg1 = xmjlimg1;
    }

    public void setXmjlimg2(String xmjlimg2) {
        this.xmjlimg2 = xmjlimg2;
    }

    public void setXmjlimg3(String xmjlimg3) {
        this.xmjlimg3 = xmjlimg3;
    }

    public void setXmjlimg4(String xmjlimg4) {
        this.xmjlimg4 = xmjlimg4;
    }

    public void setXmjlimg5(String xmjlimg5) {
        this.xmjlimg5 = xmjlimg5;
    }

    public void setXmjlimg6(String xmjlimg6) {
        this.xmjlimg6 = xmjlimg6;
    }

    public void setXmjlimg7(String xmjlimg7) {
        this.xmjlimg7 = xmjlimg7;
    }

    public void setXmjlimg8(String xmjlimg8) {
        this.xmjlimg8 = xmjlimg8;
    }

    public void setYewu(String yewu) {
        this.yewu = yewu;
    }

    public void setYongdianliang(String yongdianliang) {
        this.yongdianliang = yongdianliang;
    }

    public void setYwimg1(String ywimg1) {
        this.ywimg1 = ywimg1;
    }

    public void setYwimg2(String ywimg2) {
        this.ywimg2 = ywimg2;
    }

    public void setYwimg3(String ywimg3) {
        this.ywimg3 = ywimg3;
    }

    public void setYwimg4(String ywimg4) {
        this.ywimg4 = ywimg4;
    }

    public void setYwimg5(String ywimg5) {
        this.ywimg5 = ywimg5;
    }

    public void setYwimg6(String ywimg6) {
        this.ywimg6 = ywimg6;
    }

    public void setYwimg7(String ywimg7) {
        this.ywimg7 = ywimg7;
    }

    public void setYwimg8(String ywimg8) {
        this.ywimg8 = ywimg8;
    }

    /**
     * Last setter. There is no builder, copy method or bulk setter, so filling a record takes one
     * call per field.
     */
    public void setZhuangji(String zhuangji) {
        this.zhuangji = zhuangji;
    }
}
