/*
 * Static string settings for login defaults and XML service addresses. Numeric values such as the
 * default language and the retry limit are kept as strings, so readers must parse them. The key,
 * secret, client id and extra parameters start as null, unlike the other fields.
 */
package com.evvevik.kingston.main.state;

public final class UrlConfig {
	
	public static String defaultAccount = "";
	public static String defaultPassword = "";
	public static String defaultLanguage = "2";
	public static String maxLoginRetries = "10";

	public static String xmlServerUrl = "https://xml.vendor.example";
	public static String mobileXmlUrl = "https://xml.vendor.example/mobile/1_0";

	public static String apiKey;
	public static String apiSecret;
	public static String clientId;
		
	public static String extraHeaders = "";
	public static String extraParams;	
}
