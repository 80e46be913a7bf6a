/*
 * Builds a non-cancelable dialog around the WebView from DialogVerifyBinding, with JavaScript on
 * and a VerifyBridge exposed to the page. Back presses and outside touches do not close it. The
 * page's calls pass through the bridge to the DialogCallback given at construction.
 */
package r0;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.dorridex.core.databinding.DialogVerifyBinding;

/**
 * The human-verification dialog: its page reports through the "verify" script interface that the
 * check was started, passed or failed, and the dialog hands that on to its callback on the main thread.
 */
public class AdDialog extends Dialog {
    public interface DialogCallback {
        void onVerify();

        void onSuccess(@Nullable String message);

        void onFailure(@Nullable String errorMessage);
    }

    private final DialogCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final DialogVerifyBinding binding;

    public AdDialog(Activity activity, DialogCallback callback) {
        super(activity);
        this.callback = callback;
        binding = DialogVerifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // An added interface becomes visible to pages loaded after the call, so it is registered
        // here before anything loads into the view.
        binding.webView.addJavascriptInterface(new VerifyBridge(), "verify");
    }

    /** What the verify page calls. */
    final class VerifyBridge {
        @JavascriptInterface
        public void onVerify() {
            // Script calls arrive on a WebView background thread, not the main thread, so each one
            // is posted to mainHandler; the posts run in the order the page made the calls.
            mainHandler.post(callback::onVerify);
        }

        @JavascriptInterface
        public void onSuccess(String message) {
            mainHandler.post(() -> callback.onSuccess(message));
        }

        @JavascriptInterface
        public void onFailure(String errorMessage) {
            mainHandler.post(() -> callback.onFailure(errorMessage));
        }
    }
}
