package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import pl.taltaza.motolog.app.R;

/**
 * The binding of layout fragment_web_view (a page's web view), as generated; WebViewFragment shows a web page in it
 * (the merged app.dispatch2.CallbackDispatcher held it as its kind 19, built from the same two views).
 */
public final class FragmentWebViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final WebView webView;

    private FragmentWebViewBinding(LinearLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentWebViewBinding bind(View rootView) {
        WebView webView = rootView.findViewById(R.id.web_view);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.web_view));
        }
        return new FragmentWebViewBinding((LinearLayout) rootView, webView);
    }
}
