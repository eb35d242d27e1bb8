/*
 * Holds three lists, bankarr and pcsarr of BankArr items and banktype of BankType items, each kept
 * by reference and null until its setter runs.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡实体类
 *
 */

public class BankList implements Serializable {
    private List<BankArr> bankarr, pcsarr;
    private List<BankType> banktype;

    public List<BankArr> getBankarr() {
        return bankarr;
    }

    public List<BankType> getBanktype() {
        return banktype;
    }

    public List<BankArr> getPcsarr() {
        return pcsarr;
    }

    public void setBankarr(List<BankArr> bankarr) {
        this.bankarr = bankarr;
    }

    public void setBanktype(List<BankType> banktype) {
        this.banktype = banktype;
    }

    public void setPcsarr(List<BankArr> pcsarr) {
        this.pcsarr = pcsarr;
    }
}
