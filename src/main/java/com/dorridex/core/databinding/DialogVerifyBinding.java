/*
 * Binds the title text, message text and WebView of the dialog_verify layout, whose root is a
 * ConstraintLayout, into typed final fields. Both inflate overloads end in bind, which finds the
 * three children in order and throws, naming the first one that is missing.
 */
package com.dorridex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorridex.core.R;

import StringTable.StringDecoder;

public final class DialogVerifyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final WebView webView;

    /**
     * Private; bind is the only caller and has already checked all three views for null.
     */
    private DialogVerifyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull TextView messageText, @NonNull WebView webView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching by hand afterwards keeps the
        // inflated root, not the parent, as the view passed to bind.
        View root = inflater.inflate(R.layout.dialog_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVerifyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.verify_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // ResetNotificationBigContentLayoutBinding also requires a view under
            // R.id.message_text, so renaming this id affects both layouts.
            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.verify_web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type fails this cast.
            return new DialogVerifyBinding((ConstraintLayout) rootView, titleText, messageText,
                    webView);
        }
        // id still holds the lookup that failed, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
