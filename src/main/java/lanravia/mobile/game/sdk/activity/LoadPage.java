/*
 * Shows a web page in a WebView, taking the address from the "url" extra. While the page is open
 * the shared float window is hidden, and it is shown again in onDestroy. JavaScript is on, and a
 * JavaScriptinterface object is registered under the name it gives. Links on the SDK host stay
 * inside the WebView, and other links and downloads go to the system. The Back key reports a
 * result to Global.sdkCallBack based on the current URL.
 */
package lanravia.mobile.game.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import lanravia.mobile.game.sdk.Constant;
import lanravia.mobile.game.sdk.Global;
import lanravia.mobile.game.sdk.JavaScriptinterface;
import lanravia.mobile.game.sdk.Wxpay;
import lanravia.mobile.game.sdk.lib.view.FloatWindow;
import lanravia.mobile.game.sdk.unit.Common;
import lanravia.mobile.game.sdk.unit.ResourceHelper;

@SuppressLint("JavascriptInterface")
public class LoadPage extends Activity {

	private WebView webView;// 显示网页的控件
	private String url; // 需要显示的url
	/**
	 * Static pointer to the newest LoadPage, used by ShengPay and onKeyDown to close the page.
	 */
	public static Activity activity;
	ProgressBar progressBar;
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(ResourceHelper.getId(this, "R.layout.cy_load_page_activity"));
		activity = this;	
		FloatWindow.getInstance(activity.getApplicationContext()).hide();
		// 获取从来源activity传递过来的需要显示URL
		url = getIntent().getStringExtra("url");
		webView = findViewById(ResourceHelper.getId(this,"R.id.cy_wv_load_page"));
		progressBar = findViewById(ResourceHelper.getId(this, "R.id.cy_pb_load_page"));
		// Matches the 0 to 100 range that WebChromeClient reports.
		progressBar.setMax(100);
		// 设置WEBVIEW
		webViewSetting();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on URLs containing "pay_succ" or the portal marker, and that check comes
		// first; every path returns false.
		String result="";
		String currentUrl=webView.getUrl();		
		if(currentUrl==null){
			return false;
		}else if(currentUrl.contains("pay_succ")){
			result="{\"state\":1,\"msg\":\"succ\",\"data\":[]}";
		}else if(currentUrl.contains("sdk.portal.example")){
			result="{\"state\":1029,\"msg\":\"cancel\",\"data\":[]}";
		}else{
			return false;
		}
		// Example: a portal-marker URL followed by Back sends the cancel result with state 1029,
		// then finishes the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(currentUrl.contains("sdk.portal.example")){
				Global.sdkCallBack.callback(result);
			}
			activity.finish();
		}
		return false;
	}

	@JavascriptInterface
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void webViewSetting() {
		webView.setBackgroundColor(0); // 设置背景色
		webView.getSettings().setJavaScriptEnabled(true);// 打开JS支持
		webView.getSettings().setDefaultTextEncodingName("utf-8");//设置字符编码
		webView.getSettings().setUseWideViewPort(true);//适应屏幕
		webView.loadUrl(url);
		JavaScriptinterface injectedObject = new JavaScriptinterface(this);
		// The name visible to page scripts comes from getInterface(), not a fixed string.
		webView.addJavascriptInterface(injectedObject, injectedObject.getInterface());
		webView.setWebChromeClient(new GameWebChromeClient());
		// 配置WEBVIEWCLIENT客户端
		webView.setWebViewClient(new cyWebViewClient());
		webView.setDownloadListener(new cyWebViewDownLoadListener());
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
        FloatWindow.getInstance(activity.getApplicationContext()).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//关闭微信支付的等待loading;
		Wxpay.closeDialog();
	}
	
	class GameWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress below 100 shows the bar and updates it, and progress of 100 hides it.
			if (newProgress < 100) {
				LoadPage.this.progressBar.setVisibility(View.VISIBLE);
				LoadPage.this.progressBar.setProgress(newProgress);
			}
			if (newProgress == 100) {
				LoadPage.this.progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	class cyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页内的链接由自己处理
			Uri uri = Uri.parse(url);
			// app链接和SDK站点以外的链接交给系统打开，只有SDK站点的页面留在带JS桥的WebView里
			if (url.startsWith("app://") || !Uri.parse(Constant.host).getHost().equals(uri.getHost())) {
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			} else {// SDK站点的链接则在当前WebView内打开
				view.loadUrl(url); // 使用当前的webView处理跳转
			}
			// Returning true on both paths means the WebView never loads a clicked link by itself.
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Common.debug("current-url", url);
		}
	}


	private class cyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Every download is handed to the system viewer by its URL; the user agent, MIME type
			// and length are not used.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	}

}
