/*
 * Runs an embedded HTTPS web server inside an Android service and reports its lifecycle to one
 * ServerListener. onCreate builds the server once, bound to the local network address on port
 * 8080. It uses a TLS context that demands client certificates and a 10-second socket timeout.
 * onStartCommand starts the server and onDestroy shuts it down. Callers bind through LocalBinder
 * to get the service instance and set the listener, which the server's start, stop and error
 * callbacks invoke.
 */
package com.dallatia.camviewplus.tv.andserver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dallatia.camviewplus.common.util.NetworkUtils;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.SSLSocketInitializer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;

public class AndServerService extends Service {

    /**
     * Built in onCreate; every other method dereferences it and relies on onCreate having run
     * first.
     */
    private Server server;

    public ServerListener listener;

    /**
     * Used both to build the server and as the port reported in onStarted.
     */
    private int port = 8080;

    @Override
    public void onCreate() {
        Server.Builder builder = AndServer.webServer(this);
        // Host name.
        builder.inetAddress(NetworkUtils.getLocalAddress());
        // Listening port.
        builder.port(port);
        // TLS context.
        builder.sslContext(ServerSslContext.create(getApplicationContext()));
        // Require client certificates on TLS sockets.
        builder.sslSocketInitializer(new SSLSocketInitializer() {
            @Override
            public final void onCreated(@NonNull SSLServerSocket serverSocket) {
                // With client auth required, the TLS handshake fails for any client that does not
                // present an acceptable certificate.
                serverSocket.setNeedClientAuth(true);
            }
        });
        // Socket timeout.
        builder.timeout(10, TimeUnit.SECONDS);
        // AndServer listening.
        builder.listener(new Server.ServerListener() {
            @Override
            public void onStarted() {
                // Reports the address the server is actually bound to, read back from the server.
                String hostAddress = server.getInetAddress().getHostAddress();
                if (listener != null) {
                    listener.onStarted(hostAddress, port);
                }
            }

            @Override
            public void onStopped() {
                if (listener != null) {
                    listener.onStopped();
                }
            }

            @Override
            public void onException(Exception e) {
                if (listener != null) {
                    // Only the message is forwarded, which may be null.
                    listener.onError(e.getMessage());
                }
            }
        });

        // Create AndServer object.
        server = builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServer();
        // START_STICKY lets the system recreate the service after it is killed; onCreate and
        // onStartCommand then run again and restart the server.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Shut the running server down asynchronously.
        if (server.isRunning()) {
            server.shutdown();
        }
        super.onDestroy();
    }

    public final void startServer() {
        // A running server is not started twice; the listener is told the address and port again
        // instead, so a listener registered late still learns where the server listens.
        if (!server.isRunning()) {
            server.startup();
        } else {
            String hostAddress = server.getInetAddress().getHostAddress();
            if (listener != null) {
                listener.onStarted(hostAddress, port);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder hands out this same service instance.
        return new LocalBinder();
    }

    public final class LocalBinder extends Binder {
        public AndServerService getService() {
            return AndServerService.this;
        }
    }

    /**
     * Replaces any earlier listener; null silences callbacks, because each call site checks for
     * null.
     */
    public final void setServerListener(ServerListener listener) {
        this.listener = listener;
    }
}
