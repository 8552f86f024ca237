/*
 * Inflates a layout whose root must be a WebView, since the cast throws otherwise, and loads the
 * configured address into it each time the view is created.
 */
package app.radio.more.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.fenmelio.fmradio.myanmarradiolive.R;

/**
 * The privacy policy page, whose address is the privacy_policy_url string, in a WebView.
 */
public class MoreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.myanmarfmfragment_more, container, false);
        // Keeps links inside the page instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // getString needs the fragment attached, which holds while onCreateView runs; the page
        // reloads whenever the view is rebuilt.
        webView.loadUrl(getString(R.string.privacy_policy_url));
        return webView;
    }
}
