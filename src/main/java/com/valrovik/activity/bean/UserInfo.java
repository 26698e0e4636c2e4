/*
 * Holds the device account's token, name, password, email, a login flag and a vip flag, read and
 * written through getters and setters.
 */
package com.valrovik.activity.bean;

/**
 * The account of this device.
 */
public class UserInfo {
	/**
	 * The strings start empty rather than null, so each getter returns "" until its setter is
	 * called.
	 */
	private String token = "";
	private String userName = "";
	private String password = "";
	private String email = "";
	private boolean loggedIn;
	/** True while the account's use time has not expired. */
	private boolean vip;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The getter is spelled getUsername while the setter is setUserName; both use the field
	 * userName.
	 */
	public String getUsername() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}
}
