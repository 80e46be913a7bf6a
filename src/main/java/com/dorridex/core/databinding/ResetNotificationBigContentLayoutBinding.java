/*
 * Binds the views of the reset_notification_big_content_layout layout, under a RelativeLayout
 * root, into typed final fields. Only contentLayout, bodyText and timeText are required. The two
 * icons, the two panels, actionLayout and titleText stay null when absent. containerLayout is
 * never looked up: it is the root itself. Both inflate overloads end in bind, which throws naming
 * the first required id it cannot find.
 */
package com.dorridex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorridex.core.R;

import StringTable.StringDecoder;

public final class ResetNotificationBigContentLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @Nullable
    public final ImageView iconImage;

    @Nullable
    public final ImageView secondaryIcon;

    /**
     * Always the same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final RelativeLayout containerLayout;

    @Nullable
    public final LinearLayout leftPanel;

    @Nullable
    public final LinearLayout rightPanel;

    @Nullable
    public final RelativeLayout actionLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @Nullable
    public final TextView titleText;

    @NonNull
    public final TextView bodyText;

    /**
     * Filled from the view under R.id.message_text rather than a time id, so that id must stay on
     * the view this field is meant to reach.
     */
    @NonNull
    public final TextView timeText;

    /**
     * Private; rootView and containerLayout always receive the same RelativeLayout.
     */
    private ResetNotificationBigContentLayoutBinding(@NonNull RelativeLayout rootView,
            @Nullable ImageView iconImage, @Nullable ImageView secondaryIcon,
            @NonNull RelativeLayout containerLayout, @Nullable LinearLayout leftPanel,
            @Nullable LinearLayout rightPanel, @Nullable RelativeLayout actionLayout, @NonNull
                    RelativeLayout contentLayout,
            @Nullable TextView titleText, @NonNull TextView bodyText,
            @NonNull TextView timeText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.secondaryIcon = secondaryIcon;
        this.containerLayout = containerLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.actionLayout = actionLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetNotificationBigContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResetNotificationBigContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params. Manual attachment keeps the inflated root as
        // bind's argument and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.reset_notification_big_content_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResetNotificationBigContentLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The first two lookups are optional and have no null check, and id set here never
            // reaches the throw because a required lookup always resets it first.
            id = R.id.big_content_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);

            id = R.id.secondary_icon;
            ImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);

            // The root view doubles as the container layout
            RelativeLayout containerLayout = (RelativeLayout) rootView;

            id = R.id.left_panel;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);

            id = R.id.right_panel;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);

            // action_panel is read here as a RelativeLayout, while
            // OngoingNotificationExpandLayoutBinding reads the same id as a LinearLayout. Each
            // layout that defines this id must give it the type its own binding casts to.
            id = R.id.action_panel;
            RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);

            // contentLayout is the first required lookup. If it is missing, id is
            // R.id.content_layout at the throw, because each optional lookup before it only
            // overwrote id.
            id = R.id.content_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // titleText is optional here, whereas both ongoing notification bindings require
            // title_text.
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);

            id = R.id.big_content_body;
            TextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            // Shares R.id.message_text with DialogVerifyBinding.
            id = R.id.message_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // Reached with only contentLayout, bodyText and timeText guaranteed non-null, plus
            // containerLayout, which is the root.
            return new ResetNotificationBigContentLayoutBinding((RelativeLayout) rootView, iconImage,
                    secondaryIcon, containerLayout, leftPanel, rightPanel, actionLayout,
                    contentLayout, titleText, bodyText, timeText);
        }
        // id holds the first required id that was not found, and its resource name ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
