/*
 * Gets a device id by binding to one explicitly named service, waiting for its binder, and sending
 * a raw Binder transaction whose reply carries the id string. The ServiceConnection callback and
 * readId share binderQueue: the callback puts the binder in, and readId blocks on take until it
 * arrives, then unbinds. take has no time limit, and onServiceConnected is delivered on the main
 * thread. readId must therefore not run on the main thread.
 */
package com.ishumei.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdProvider extends DeviceIdProvider {
    /**
     * Capacity one, enough for the single binder of one binding. A second put blocks until the
     * first binder has been taken.
     */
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
        String id = "";
        Intent intent = new Intent();
        intent.setAction(StringTable.StringDecoder.decode("", ""));
        intent.setComponent(new ComponentName(StringTable.StringDecoder.decode("", ""), StringTable.StringDecoder.decode("", "")));
        // bindService returns false when the service cannot be found or bound. In that case
        // nothing is awaited and the empty id is returned.
        if (this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringTable.StringDecoder.decode("", ""));
                    // Transaction code 3 returns the id string
                    binder.transact(3, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, which the catch
                    // turns into the empty id. Only if none was written is the string read.
                    reply.readException();
                    id = reply.readString();
                } catch (Throwable unused) {
                }
                // Placed after the inner catch, so both parcels are recycled even when the
                // transaction fails.
                data.recycle();
                reply.recycle();
            } catch (Exception unused2) {
            }
            // Unbinding runs whenever the bind succeeded, including after a failed transaction or
            // an interrupted wait. This keeps the connection from staying bound after the call.
            this.context.unbindService(this.serviceConnection);
        }
        return id;
    }
}
