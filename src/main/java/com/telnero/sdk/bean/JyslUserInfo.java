/*
 * Carries the logged-in user's account fields between login handling and the code that reads them;
 * every member is a plain getter or setter with no checks, so each value is exactly what a caller
 * last set, including null if one is passed.
 */
package com.telnero.sdk.bean;

/**
 * The logged-in user as the server's login answer gives it.
 */
public class JyslUserInfo {
	/**
	 * String fields start as empty strings, so a field never set reads as "" rather than null;
	 * userStatus, bindPhone and userType start at 0 and mobile at false, so bindPhone already
	 * reads as no phone bound until set.
	 */
	private String userId = "";
	private String userName = "";
	private String nickName = "";
	private String password = "";
	private String token = "";
	private String sdkToken = "";
	private String specialUser = "";
	private int userStatus;
	private String channelId = "";
	private String gameId = "";
	// logged in by phone
	private boolean mobile;
	// 0: no phone bound
	private int bindPhone;
	// 3, 4: third-party (WeChat / QQ) account
	private int userType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSdkToken() {
		return sdkToken;
	}

	public void setSdkToken(String sdkToken) {
		this.sdkToken = sdkToken;
	}

	public void setSpecialUser(String specialUser) {
		this.specialUser = specialUser;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setMobile(boolean mobile) {
		this.mobile = mobile;
	}

	public int getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(int bindPhone) {
		this.bindPhone = bindPhone;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
