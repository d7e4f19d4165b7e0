package com.dallatia.camviewplus.tv.andserver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dallatia.camviewplus.common.util.NetworkUtils;
import com.dallatia.camviewplus.tv.andserver.controller.registry.ControllerRegistry;
import com.yanzhenjie.andserver.d_2;
import com.yanzhenjie.andserver.e_2;
import com.yanzhenjie.andserver.e_2$2;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;

public class AndServerService extends Service {

    private e_2 server;

    public ServerListener listener;

    private int port = 8080;

    @Override
    public void onCreate() {
        e_2.a_2 builder = com.yanzhenjie.andserver.a_2.c();
        // Host name.
        builder.b = NetworkUtils.getLocalAddress();
        // Listening port.
        builder.c = port;
        // Apis.
        builder.e = ControllerRegistry.create(getApplicationContext());
        // Require client certificates on TLS sockets.
        builder.f = new d_2() {
            @Override
            public final void a(@NonNull SSLServerSocket serverSocket) {
                serverSocket.setNeedClientAuth(true);
            }
        };
        // Socket timeout.
        long timeout = TimeUnit.SECONDS.toMillis(10);
        builder.d = (int) Math.min(timeout, Integer.MAX_VALUE);
        // AndServer listening.
        builder.g = new e_2.c() {
            @Override
            public void a() {
                String hostAddress = server.b().getHostAddress();
                if (listener != null) {
                    listener.onStarted(hostAddress, port);
                }
            }

            @Override
            public void b() {
                if (listener != null) {
                    listener.onStopped();
                }
            }

            @Override
            public void a(Exception e) {
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }
        };

        // Create AndServer object.
        server = new e_2(builder, (byte) 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServer();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        e_2 server = this.server;
        // Shut the running server down asynchronously.
        if (server.i) {
            com.yanzhenjie.andserver.e.b_2.a().a(new e_2$2(server));
        }
        super.onDestroy();
    }

    public final void startServer() {
        if (!server.i) {
            server.a();
        } else {
            String hostAddress = server.b().getHostAddress();
            if (listener != null) {
                listener.onStarted(hostAddress, port);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public final class LocalBinder extends Binder {
    }
}
