/* Stand-in for AppLog's visual event picker (see AppLog); it holds what it is given and picks nothing. */
package com.bytedance.applog.picker;

import android.content.Context;

import com.bytedance.applog.InitConfig;

public class Picker {
    private final Context context;
    private final InitConfig config;

    public Picker(Context context, InitConfig config) {
        this.context = context;
        this.config = config;
    }
}
