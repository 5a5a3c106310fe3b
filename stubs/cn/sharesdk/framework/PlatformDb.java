/*
 * Stand-in for ShareSDK's PlatformDb: the signed-in account a platform keeps (user id, token,
 * user name). Empty until a sign-in through Platform.showUser succeeds.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;
	String token;
	String userName;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}
}
