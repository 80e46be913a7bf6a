package com.ishumei.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdProvider extends DeviceIdProvider {
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private Context context;
    private ServiceConnection serviceConnection;

    ServiceIdProvider(Context context) {
        this.serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    ServiceIdProvider.this.binderQueue.put(iBinder);
                } catch (Exception unused) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = context;
    }

    @Override
    public final String readId() {
        String str = "";
        Intent intent = new Intent();
        intent.setAction(StringTable.StringDecoder.decode("", ""));
        intent.setComponent(new ComponentName(StringTable.StringDecoder.decode("", ""), StringTable.StringDecoder.decode("", "")));
        boolean bindService = this.context.bindService(intent, this.serviceConnection, 1);
        if (bindService) {
            try {
                IBinder iBinder = this.binderQueue.take();
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringTable.StringDecoder.decode("", ""));
                    // Transaction code 3 returns the id string
                    iBinder.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    str = obtain2.readString();
                } catch (Throwable unused) {
                }
                obtain.recycle();
                obtain2.recycle();
            } catch (Exception unused2) {
            }
            this.context.unbindService(this.serviceConnection);
        }
        return str;
    }
}
