/*
 * Stand-in for ShareSDK's WechatClientNotExistException: the WeChat app is not installed. The
 * WeChat stand-in answers sign-in with it when no identity is set.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

	public WechatClientNotExistException() {
		super("WeChat client is not installed");
	}
}
