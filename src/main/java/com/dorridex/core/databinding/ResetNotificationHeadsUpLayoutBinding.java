/*
 * Binds the views of one heads-up notification layout to typed fields, using the same
 * inflate-then-bind path as the content layout binding but without an extra layout. bind requires
 * icon, contentLayout, title and timestamp and throws when any is absent. It leaves badge,
 * actionsLayout, buttonsLayout and subtitle null when the layout lacks them. The root must be a
 * RelativeLayout, as it is cast for both rootView and container.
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

public final class ResetNotificationHeadsUpLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final LinearLayout actionsLayout;

  @Nullable
  public final ImageView badge;

  @Nullable
  public final LinearLayout buttonsLayout;

  /**
   * Holds the root itself, cast in bind, so this field and getRoot return one object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @Nullable
  public final TextView subtitle;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, which checks every non-null parameter before calling.
   */
  private ResetNotificationHeadsUpLayoutBinding(@NonNull RelativeLayout rootView,
      @Nullable LinearLayout actionsLayout, @Nullable ImageView badge,
      @Nullable LinearLayout buttonsLayout, @NonNull RelativeLayout container,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView icon,
      @Nullable TextView subtitle, @NonNull TextView timestamp, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.badge = badge;
    this.buttonsLayout = buttonsLayout;
    this.container = container;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.subtitle = subtitle;
    this.timestamp = timestamp;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetNotificationHeadsUpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetNotificationHeadsUpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards only when asked; a true attachToParent with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.reset_notification_heads_up_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetNotificationHeadsUpLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Each lookup first stores its id in id, which the throw below turns into a resource name
      // when a required check breaks out. Checks run in the order icon, contentLayout, title,
      // timestamp, so the first missing one is reported.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.badge;
      // No null check: an absent badge is allowed.
      ImageView badge = ViewBindings.findChildViewById(rootView, id);

      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.actions_layout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new ResetNotificationHeadsUpLayoutBinding((RelativeLayout) rootView, actionsLayout,
          badge, buttonsLayout, container, contentLayout, icon, subtitle, timestamp, title);
    }
    // Only reachable through break; getResourceName resolves the integer id so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
