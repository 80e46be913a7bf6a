/*
 * Gets a device identifier over Binder from a bound service: getDeviceId binds with an explicit
 * intent carrying this app's package name, waits for the connection callback to hand over the
 * IBinder, makes one transaction and reads a string from the reply, unbinding afterwards and
 * returning empty on failure.
 */
package com.ishumei.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdReader extends DeviceIdProvider {
    /**
     * Capacity one: onServiceConnected puts the binder here and getDeviceId takes it, so the
     * calling thread waits until the service connects.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    private final Context context;
    private ServiceConnection connection;

    ServiceIdReader(Context context) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    binderQueue.put(service);// 存储Binder对象
                } catch (InterruptedException e) {

                }
            }
        };
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        String deviceId;

        Intent intent = new Intent();
        intent.setClassName(StringTable.StringDecoder.decode("",""),
                StringTable.StringDecoder.decode("",""));
        intent.setAction(StringTable.StringDecoder.decode("",""));
        intent.putExtra(StringTable.StringDecoder.decode("",""), context.getPackageName());

        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Blocks until onServiceConnected runs; since that callback is delivered on the
                // main thread, calling this from the main thread would wait forever.
                IBinder binder = binderQueue.take(); // 获取Binder对象
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringTable.StringDecoder.decode("",""));
                    binder.transact(3, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, so a remote failure
                    // goes to the catch below and returns empty.
                    reply.readException();
                    deviceId = reply.readString();
                } catch (Throwable e) {
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return deviceId;
            } catch (Exception e) {
                context.unbindService(connection);
            }
        }
        return "";
    }


}
