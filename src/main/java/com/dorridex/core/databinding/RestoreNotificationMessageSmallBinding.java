/*
 * Binds a small message notification layout whose root is itself the content layout. bind casts
 * the root for both rootView and contentLayout, then looks up the message views by id. It throws
 * when the title or timestamp is absent, while a missing subtitle or message layout leaves that
 * field null.
 */
package com.dorridex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorridex.core.R;

import StringTable.StringDecoder;

public final class RestoreNotificationMessageSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final LinearLayout actionsLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @Nullable
  public final TextView subtitle;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  private RestoreNotificationMessageSmallBinding(@NonNull RelativeLayout rootView,
      @Nullable LinearLayout actionsLayout, @NonNull RelativeLayout contentLayout,
      @Nullable TextView subtitle, @NonNull TextView timestamp, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.contentLayout = contentLayout;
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
  public static RestoreNotificationMessageSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreNotificationMessageSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.restore_notification_message_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreNotificationMessageSmallBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // contentLayout is the root itself, so a root that is not a RelativeLayout throws
      // ClassCastException here before any lookup.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.message_layout;
      // The actionsLayout field is filled from the message_layout id and may be null.
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);

      // title and timestamp come from the message_title and message_timestamp ids; if the layout
      // has no message_title, the break leaves id at R.id.message_title and the exception names
      // that resource.
      id = R.id.message_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message_timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new RestoreNotificationMessageSmallBinding((RelativeLayout) rootView, actionsLayout,
          contentLayout, subtitle, timestamp, title);
    }
    // Reached only by break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
