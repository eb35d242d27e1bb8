/*
 * Serializable record of six string fields for one bank card entry, each stored and returned
 * exactly as given with no format or length checks.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 银行卡实体类
 */

public class Bank implements Serializable {
    private String id,bank_no,card_no,payee_name,UsrMp,CertId;

    public String getBank_no() {
        return bank_no;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCertId() {
        return CertId;
    }

    public String getId() {
        return id;
    }

    public String getPayee_name() {
        return payee_name;
    }

    public String getUsrMp() {
        return UsrMp;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    /**
     * setCertId and setUsrMp assign the capitalised fields directly without this, which works only
     * because the parameters start in lower case; a parameter renamed to match its field would
     * then need this added.
     */
    public void setCertId(String certId) {
        CertId = certId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayee_name(String payee_name) {
        this.payee_name = payee_name;
    }

    public void setUsrMp(String usrMp) {
        UsrMp = usrMp;
    }
}
