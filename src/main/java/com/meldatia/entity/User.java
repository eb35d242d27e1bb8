/*
 * Serializable user profile holding identity, contact, icon, authentication and VIP fields. It
 * also holds the phone number, verification code and password set by the three-argument
 * constructor. All values are strings, and isVipUser derives VIP status from viptype alone.
 */
package com.meldatia.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding or
 * removing fields therefore makes User objects serialized before the change unreadable.
 */
@SuppressWarnings("serial")
public class User implements Serializable {
	/**
	 * Leaves every field null. The three-argument constructor below fills only phoneNumber,
	 * verificationCode and passWord, so profile fields stay null until their setters run.
	 */
	public User() {
		super();
	}

	private String nickname;
	private String realname;
	private String gender;
	private String idcard;
	private String icon_1;
	private String icon_2;
	private String mobile;
	private String is_open;
	private String JMtype;
	private String HZtype;
	private String authentication;

	private String birthday;
	private String email;
	private String icon;

	// 是否是VIP账户 1-是 2-否
	private String viptype;
	private String vipstarttime;
	private String vipendtime;

	// phoneNumber 手机号，verificationCode 验证码，passWord 密码
	private String phoneNumber;
	private String verificationCode;
	private String passWord;

	public User(String phoneNumber, String verificationCode, String passWord) {
		this.phoneNumber = phoneNumber;
		this.verificationCode = verificationCode;
		this.passWord = passWord;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIcon_1() {
		return icon_1;
	}

	public String getIcon_2() {
		return icon_2;
	}

	public String getIs_open() {
		return is_open;
	}

	public String getJMtype() {
		return JMtype;
	}

	public String getHZtype() {
		return HZtype;
	}

	public String getAuthentication() {
		return authentication;
	}

	public String getViptype() {
		return viptype;
	}

	public String getVipstarttime() {
		return vipstarttime;
	}

	public String getVipendtime() {
		return vipendtime;
	}

	public String getIcon() {
		return icon;
	}

	public String getEmail() {
		return email;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRealname() {
		return realname;
	}

	public String getGender() {
		return gender;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setIcon_1(String icon_1) {
		this.icon_1 = icon_1;
	}

	public void setIcon_2(String icon_2) {
		this.icon_2 = icon_2;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	/**
	 * The parameter differs from the field only in case, so the bare name on the left is the
	 * field.
	 */
	public void setJMtype(String jMtype) {
		JMtype = jMtype;
	}

	public void setHZtype(String hZtype) {
		HZtype = hZtype;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public void setViptype(String viptype) {
		this.viptype = viptype;
	}

	public void setVipstarttime(String vipstarttime) {
		this.vipstarttime = vipstarttime;
	}

	public void setVipendtime(String vipendtime) {
		this.vipendtime = vipendtime;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * Returns true only when viptype is exactly "1". Null or empty returns false through
	 * TextUtils.isEmpty, and any other value, such as "2" or " 1", also gives false.
	 */
	public boolean isVipUser() {
		if (TextUtils.isEmpty(getViptype()))
			return false;
		else if ("1".equals(getViptype()))
			return true;
		else
			return false;
	}

}
