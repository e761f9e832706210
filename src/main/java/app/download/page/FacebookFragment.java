/*
 * Hosts a WebView on the second site's mobile page and turns the addresses it loads into messages
 * for MediaMessageHandler. The order of lifecycle steps matters: onAttach keeps the application
 * context, onCreate builds the handler before onCreateView installs the WebViewClient that posts
 * to it, and onDestroyView destroys the WebView and clears the field. After loads, clicks and the
 * first load, updateNavIcons sets the enabled state of the navigation words from the page's
 * history.
 */
package app.download.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import l.a.a.state.ThemedDialogBuilder;

import photo.video.downloaderforinstagram.R;

/**
 * The second site's mobile page in a WebView, shown while the user's module is not the main
 * downloader. Every address the page loads goes to MediaMessageHandler as message 1, which offers
 * the video or audio among them for download; the back and forward words follow the page's
 * history, and the log-out word clears the site's session.
 */
public class FacebookFragment extends Fragment implements View.OnClickListener {

    /**
     * Null before onCreateView and after onDestroyView; updateNavIcons checks for that.
     */
    public WebView webView;
    public View backIcon;
    public View forwardIcon;
    public View logoutButton;
    /**
     * Created in onCreate, before the view exists, so the WebViewClient never posts to a null
     * handler.
     */
    public MediaMessageHandler handler;
    public Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MediaMessageHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facebook, container, false);
        webView = view.findViewById(R.id.web_view);
        backIcon = view.findViewById(R.id.nav_back);
        forwardIcon = view.findViewById(R.id.nav_forward);
        logoutButton = view.findViewById(R.id.nav_logout);
        backIcon.setOnClickListener(this);
        forwardIcon.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        // With scripts on, requests made by the page's scripts also pass through
        // shouldInterceptRequest, not only the page loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            /**
             * Called on the WebView's own thread; the handler brings each address to the main
             * thread.
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                handler.obtainMessage(1, url).sendToTarget();
                // Returning null lets the WebView fetch the resource normally, so reporting an
                // address never blocks or changes the page.
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                updateNavIcons();
            }
        });
        // The start page is loaded each time the view is created, so a recreated view begins again
        // at the home page.
        webView.loadUrl("https://m.facebook.com");
        // Nothing has loaded yet, so both icons start disabled until onPageFinished updates them.
        updateNavIcons();
        return view;
    }

    /**
     * The context that outlives the page, for settings and tracking.
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * Back and forward are enabled only where the page's history has somewhere to go.
     */
    public void updateNavIcons() {
        if (webView == null) {
            return;
        }
        backIcon.setEnabled(webView.canGoBack());
        forwardIcon.setEnabled(webView.canGoForward());
    }

    /**
     * Log out asks first; LogoutDialogClick clears the site's cookies, then CookieClearCallback
     * its cache and history, and reloads the start page.
     */
    @Override
    public void onClick(View v) {
        // Log out returns early, so the icon refresh below runs only for back and forward.
        if (v.getId() == R.id.nav_logout) {
            new ThemedDialogBuilder(getActivity())
                    .setMessage(R.string.fb_logout_confirm)
                    .setPositiveButton(R.string.ok, new LogoutDialogClick(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        // Each word checks the history again before moving, so a tap on an icon that is no longer
        // valid does nothing.
        if (v.getId() == R.id.nav_back && webView.canGoBack()) {
            webView.goBack();
        } else if (v.getId() == R.id.nav_forward && webView.canGoForward()) {
            webView.goForward();
        }
        updateNavIcons();
    }

    /**
     * The web view is dropped with the page, so late messages and callbacks find none and do
     * nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        webView = null;
    }
}
