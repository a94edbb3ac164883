/*
 * A lazily created singleton that binds a broadcast-enabled NIO datagram channel on
 * Code.UDP_SERVER_PORT. Packets go through a UdpMessageHandler to the registered UdpListener.
 * setListener has to come before start, because start hands the current listener to the new
 * handler. stop shuts down the event loop, drops the bootstrap, and reports onUnbind. The running
 * flag is static, so isRunning can be read without an instance.
 */
package com.zendevo.ati.whatiesdk.udp;

import android.util.Log;

import com.zendevo.ati.whatiesdk.util.Code;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

public class UdpServer {
    private static UdpServer instance;
    private EventLoopGroup eventLoopGroup;
    private Bootstrap bootstrap;
    private static boolean running;
    private UdpListener listener;

    public static boolean isRunning() {
        return running;
    }

    public static UdpServer getInstance() {
        if (instance == null) {
            // Created on the first call and reused afterwards.
            instance = new UdpServer();
        }
        return instance;
    }

    public synchronized void start() {
        Log.d("UdpClient", "initServer: ");
        if (eventLoopGroup == null) {
            eventLoopGroup = new NioEventLoopGroup();
        }
        try {

            if (bootstrap == null) {
                bootstrap = new Bootstrap();
            }
            bootstrap.group(eventLoopGroup)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .handler(new UdpMessageHandler(listener));
            // await blocks the caller until the bind attempt finishes, so the listener then
            // reports a result that is already known.
            bootstrap.bind(Code.UDP_SERVER_PORT).await().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    if (future.isSuccess()) {
                        listener.onBindSuccess();
                    } else {
                        listener.onBindFailed();
                    }
                }
            });
            // Set once the bind attempt has completed, whatever its outcome. If await is
            // interrupted, this line is skipped and running stays false.
            running = true;
        } catch (InterruptedException e) {
            e.printStackTrace();

        }
    }


    public void stop() {
        Log.d("UdpClient", "stopServer: ");
        if (eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
            // Cleared so the next start builds a fresh group, since a shut-down group cannot be
            // reused.
            eventLoopGroup = null;
        }
        if (bootstrap != null) {
            // Dropped because it still refers to the old group; start creates a new one.
            bootstrap = null;
        }
        if (listener != null) {
            listener.onUnbind();
        }
        running = false;
    }

    public void setListener(UdpListener listener) {
        this.listener = listener;
    }
}
