/*
 * Builds the content view of a TabHost tab that tells the user they lack permission, and fills
 * that view's WebView with one of four fixed HTML pages. The constructor takes a LayoutInflater
 * from the activity. createTabContent inflates the layout and stores its WebView in a field.
 * showNoPermission reads that field and loads a page chosen by language code and the account's
 * client type. createTabContent must run before showNoPermission: until then the field is null and
 * showNoPermission does nothing.
 */
package com.evvevik.gui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.evvevik.service.account.AccountManager;
import com.evvevik.gui.activity.AppResources;
import com.evvevik.gui.activity.MTActivity;

/**
 * The stored WebView is the only state shared between the TabHost callback and showNoPermission.
 * If createTabContent is called again, later pages load only into the newest view, so one instance
 * effectively serves one tab.
 */
public final class NoPermissionTabFactory implements TabHost.TabContentFactory{
	/**
	 * Obtained once in the constructor and reused by every createTabContent call.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Starts as null and is replaced on each createTabContent call; the null check in
	 * showNoPermission relies on this starting value.
	 */
	private WebView webView = null;
	
	/**
	 * getSystemService returns an Object, hence the cast; because the inflater comes from this
	 * activity's context, inflated views pick up the activity's theme.
	 */
	public NoPermissionTabFactory(MTActivity activity) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View createTabContent(String tag) {
		// The root is null because TabHost attaches the returned view itself, so layout parameters
		// on the layout's root element are not applied here. The tag argument is ignored, so every
		// tab using this factory gets the same layout.
		View view = inflater.inflate(AppResources.Layouts.noPermission, null);
		// The view with this id must be a WebView, or the cast throws ClassCastException. If the
		// id is absent, findViewById returns null, the field stays null, and showNoPermission
		// silently skips loading.
		webView = (WebView) view.findViewById(AppResources.Ids.noPermissionWebView);
		return view;
	}
	
	/**
	 * Rebuilds the page on each call from languageCode and the account's current client type, so
	 * a client type change shows on the next call.
	 */
	public void showNoPermission(int languageCode) {
		// Covers calls made before the tab content exists: nothing is loaded and no error is
		// raised.
		if (webView!=null){
			// Every branch below overwrites this, so the empty string itself is never loaded.
			String data = "";
			// 1 selects the Chinese page, any other value the English one;
			// a client type of 100 selects the B2C variant, anything else B2B
			if(languageCode != 1){
				// Example: languageCode 2 with client type 100 loads the page below, while
				// languageCode 2 with client type 3 falls to the else branch.
				if (AccountManager.getInstance().getClientType() == 100){
					// English page that follows the no-permission text with an email link and a
					// phone number; the body's link and vlink colours apply to that mailto anchor.
					data = ("<html xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:o=\"urn:schemas-microsoft-com:office:office\" xmlns:w=\"urn:schemas-microsoft-com:office:word\" xmlns:m=\"http://schemas.microsoft.com/office/2004/12/omml\" xmlns=\"http://www.w3.org/TR/REC-html40\">" +
							"<head><meta http-equiv=Content-Type content=\"text/html; charset=utf-8\"><meta name=ProgId content=Word.Document><meta name=Generator content=\"Microsoft Word 14\"><meta name=Originator content=\"Microsoft Word 14\"><link rel=File-List href=\"no_permission_b2c.files/filelist.xml\"><link rel=themeData href=\"no_permission_b2c.files/themedata.thmx\"><link rel=colorSchemeMapping href=\"no_permission_b2c.files/colorschememapping.xml\"><style></style></head>" +
							"<body lang=ZH-TW link=blue vlink=purple style='tab-interval:24.0pt;text-justify-trim:punctuation'><div class=WordSection1 style='layout-grid:18.0pt'><p class=MsoNormal align=center style='text-align:center'><b><span lang=EN-US style='font-size:14.0pt;color:white'>No Permission<o:p></o:p></span></b></p><p class=MsoNormal align=center style='text-align:center'><b><span lang=EN-US style='font-size:14.0pt'></span></b></p><p class=MsoNormal align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt;color:white'>You don’t have access right<o:p></o:p></span></p><p class=MsoNormal align=center style='text-align:center'><span class=GramE><span lang=EN-US style='font-size:14.0pt;color:white'>to</span></span><span lang=EN-US style='font-size:14.0pt;color:white'> obtain service<o:p></o:p></span></p><p class=MsoNormal align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt'></span></p><p class=MsoNormal align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt;color:white'>For inquiry, please email </span><span lang=EN-US><a href=\"mailto:support@helpdesk.example\"><span style='font-size:14.0pt;color:white'>support@helpdesk.example</span></a></span><span lang=EN-US style='font-size:14.0pt'><o:p></o:p></span></p><p class=MsoNormal align=center style='text-align:center'><span class=GramE><span lang=EN-US style='font-size:14.0pt;color:white'>or</span></span><span lang=EN-US style='font-size:14.0pt;color:white'> call (852) 5550-0123<o:p></o:p></span></p><p class=MsoNormal><span lang=EN-US></span></p></div></body></html>");
				}else{
					// English page with no contact details that asks the user to reach the
					// customer service department instead. Its body sets no link colours because
					// it contains no anchor.
					data = ("<html xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:o=\"urn:schemas-microsoft-com:office:office\" xmlns:w=\"urn:schemas-microsoft-com:office:word\" xmlns:m=\"http://schemas.microsoft.com/office/2004/12/omml\" xmlns=\"http://www.w3.org/TR/REC-html40\">" +
							"<head><meta http-equiv=Content-Type content=\"text/html; charset=utf-8\"><meta name=ProgId content=Word.Document><meta name=Generator content=\"Microsoft Word 14\"><meta name=Originator content=\"Microsoft Word 14\"><link rel=File-List href=\"no_permission_b2b.files/filelist.xml\"><link rel=themeData href=\"no_permission_b2b.files/themedata.thmx\"><link rel=colorSchemeMapping href=\"no_permission_b2b.files/colorschememapping.xml\"><style></style></head>" +
							"<body lang=ZH-TW style='tab-interval:24.0pt;text-justify-trim:punctuation'><div class=WordSection1 style='layout-grid:18.0pt'><p class=MsoNormal align=center style='text-align:center'><b><span lang=EN-US style='font-size:14.0pt;color:white'>No Permission<o:p></o:p></span></b></p><p class=MsoNormal align=center style='text-align:center'><b><span lang=EN-US style='font-size:14.0pt'></span></b></p><p class=MsoNormal align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt;color:white'>You don’t have access right<o:p></o:p></span></p><p class=MsoNormal align=center style='text-align:center'><span class=GramE><span lang=EN-US style='font-size:14.0pt;color:white'>to</span></span><span lang=EN-US style='font-size:14.0pt;color:white'> obtain service<o:p></o:p></span></p><p class=MsoNormal align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt'></span></p><p class=MsoNormal align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt;color:white'>Please contact<o:p></o:p></span></p><p class=MsoNormal align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt;color:white'>Customer Service Department<o:p></o:p></span></p><p class=MsoNormal align=center style='text-align:center'><span class=GramE><span lang=EN-US style='font-size:14.0pt;color:white'>for</span></span><span lang=EN-US style='font-size:14.0pt;color:white'> inquiry</span></p></div></body></html>");
				}
			}else{
				// Reached only when languageCode is exactly 1. Example: languageCode 1 with client
				// type 100 loads the page below; any other client type loads the one after it.
				if (AccountManager.getInstance().getClientType() == 100){
					// Chinese counterpart of the page with an email link and phone number. Its
					// text is set in a named Chinese font with sans-serif as the fallback family.
					data = ("<html xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:o=\"urn:schemas-microsoft-com:office:office\" xmlns:w=\"urn:schemas-microsoft-com:office:word\" xmlns:m=\"http://schemas.microsoft.com/office/2004/12/omml\" xmlns=\"http://www.w3.org/TR/REC-html40\">" +
							"<head><meta http-equiv=Content-Type content=\"text/html; charset=utf-8\"><meta name=ProgId content=Word.Document><meta name=Generator content=\"Microsoft Word 14\"><meta name=Originator content=\"Microsoft Word 14\"><link rel=File-List href=\"沒有權限_b2c.files/filelist.xml\"><link rel=themeData href=\"沒有權限_b2c.files/themedata.thmx\"><link rel=colorSchemeMapping href=\"沒有權限_b2c.files/colorschememapping.xml\"><style></style></head>" +
							"<body lang=ZH-TW link=blue vlink=purple style='tab-interval:24.0pt;text-justify-trim:punctuation'><div class=WordSection1 style='layout-grid:18.0pt'><p class=MsoNormal align=center style='text-align:center'><span style='font-size:14.0pt;color:white;font-family:\"微軟正黑體\",\"sans-serif\"'>沒有權限<span lang=EN-US><o:p></o:p></span></span></p><p class=MsoNormal align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt;font-family:\"微軟正黑體\",\"sans-serif\"'></span></p><p class=MsoNormal align=center style='text-align:center'><span style='font-size:14.0pt;color:white;font-family:\"微軟正黑體\",\"sans-serif\"'>閣下沒有權限享用此服務<span lang=EN-US><o:p></o:p></span></span></p><p class=MsoNormal align=center style='text-align:center'><span style='font-size:14.0pt;color:white;font-family:\"微軟正黑體\",\"sans-serif\"'>如有查詢，敬請<span class=GramE>電郵至</span></span><span lang=EN-US><a href=\"mailto:support@helpdesk.example\"><span style='font-size:14.0pt'>support@helpdesk.example</span></a></span><span lang=EN-US style='font-size:14.0pt'><o:p></o:p></span></p><p class=MsoNormal align=center style='text-align:center'><span style='font-size:14.0pt;color:white;font-family:\"微軟正黑體\",\"sans-serif\"'>或致電</span><span lang=EN-US style='font-size:14.0pt'>(852) 5550-0123</span></p></div></body></html>");
				}else{
					// Chinese page that only refers the user to customer service, with no link or
					// phone number.
					data = ("<html xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:o=\"urn:schemas-microsoft-com:office:office\" xmlns:w=\"urn:schemas-microsoft-com:office:word\" xmlns:m=\"http://schemas.microsoft.com/office/2004/12/omml\" xmlns=\"http://www.w3.org/TR/REC-html40\">" +
							"<head><meta http-equiv=Content-Type content=\"text/html; charset=utf-8\"><meta name=ProgId content=Word.Document><meta name=Generator content=\"Microsoft Word 14\"><meta name=Originator content=\"Microsoft Word 14\"><link rel=File-List href=\"沒有權限_b2b.files/filelist.xml\"><link rel=themeData href=\"沒有權限_b2b.files/themedata.thmx\"><link rel=colorSchemeMapping href=\"沒有權限_b2b.files/colorschememapping.xml\"><style></style></head>" +
							"<body lang=ZH-TW style='tab-interval:24.0pt;text-justify-trim:punctuation'><div class=WordSection1 style='layout-grid:18.0pt'><p class=MsoNormal align=center style='text-align:center'><span style='font-size:14.0pt;color:white;font-family:\"微軟正黑體\",\"sans-serif\"'>沒有權限<span lang=EN-US><o:p></o:p></span></span></p><p class=MsoNormal align=center style='text-align:center'><span lang=EN-US style='font-size:14.0pt;font-family:\"微軟正黑體\",\"sans-serif\"'></span></p><p class=MsoNormal align=center style='text-align:center'><span style='font-size:14.0pt;color:white;font-family:\"微軟正黑體\",\"sans-serif\"'>閣下沒有權限享用此服務<span lang=EN-US><o:p></o:p></span></span></p><p class=MsoNormal align=center style='text-align:center'><span style='font-size:14.0pt;color:white;font-family:\"微軟正黑體\",\"sans-serif\"'>如有查詢，<span lang=EN-US><o:p></o:p></span></span></p><p class=MsoNormal align=center style='text-align:center'><span style='font-size:14.0pt;color:white;font-family:\"微軟正黑體\",\"sans-serif\"'>敬請聯絡客戶服務部</span></p></div></body></html>");
				}
			}
			// With a null base URL, WebView uses about:blank as the page's base. The utf-8
			// argument matches each page's meta charset, so the Chinese text renders without extra
			// escaping.
			webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		}
	}
}
