/*
 * Serializable holder for a recharge reply: a command id, a response code, an error message and a
 * check value, five balance figures, an order id and a list of Bank cards. Every field starts null
 * and is filled through its setter.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class ToRecharge implements Serializable{
 private String CmdId;
 private String RespCode;
 private String ErrMsg;
 private String ChkValue;
 /**
  * Balances are kept as text, so parse them before comparing or adding; a field that was never set
  * is null and will fail to parse.
  */
 private String AcctBal;
 private String AvlBal;
 private String LiqBal;
 private String TmpBal;
 private String SepBal;
 
 private String order_id;
 private List<Bank> bankCard;


public String getCmdId() {
	return CmdId;
}
/**
 * The parameter differs from the field only in the case of its first letter. Java names are
 * case-sensitive, so the bare assignment writes the field.
 */
public void setCmdId(String cmdId) {
	CmdId = cmdId;
}
public String getRespCode() {
	return RespCode;
}
public void setRespCode(String respCode) {
	RespCode = respCode;
}
public String getErrMsg() {
	return ErrMsg;
}
public void setErrMsg(String errMsg) {
	ErrMsg = errMsg;
}
public String getChkValue() {
	return ChkValue;
}
public void setChkValue(String chkValue) {
	ChkValue = chkValue;
}
public String getAcctBal() {
	return AcctBal;
}
public void setAcctBal(String acctBal) {
	AcctBal = acctBal;
}
public String getAvlBal() {
	return AvlBal;
}
public void setAvlBal(String avlBal) {
	AvlBal = avlBal;
}
public String getLiqBal() {
	return LiqBal;
}
public void setLiqBal(String liqBal) {
	LiqBal = liqBal;
}
public String getTmpBal() {
	return TmpBal;
}
public void setTmpBal(String tmpBal) {
	TmpBal = tmpBal;
}
public String getOrder_id() {
	return order_id;
}
public void setOrder_id(String order_id) {
	this.order_id = order_id;
}
public List<Bank> getBankCard() {
	return bankCard;
}
/**
 * Keeps the caller's list object itself, so later changes to that list show through getBankCard.
 */
public void setBankCard(List<Bank> bankCard) {
	this.bankCard = bankCard;
}
public String getSepBal() {
	return SepBal;
}
public void setSepBal(String sepBal) {
	SepBal = sepBal;
}

}
