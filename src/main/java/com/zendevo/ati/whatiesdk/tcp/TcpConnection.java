/*
 * Opens a Netty TCP client connection to one device on port 6666 and watches it with a six-second
 * countdown that acts as a heartbeat deadline. connect builds a fresh event loop group and
 * bootstrap, blocks until the attempt ends, and reports success or failure to the
 * TcpConnectionListener; on success the countdown starts. Each startTimeout call restarts the
 * countdown, and if it runs out the listener gets onTcpConnectLost. Device messages given to
 * onDeviceTcp go to the listener unchanged, and send writes text frames ending in "###".
 */
package com.zendevo.ati.whatiesdk.tcp;

import android.os.CountDownTimer;

import com.zendevo.ati.whatiesdk.bean.DeviceTcp;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.AdaptiveRecvByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class TcpConnection implements TcpMessageHandler {
    private CountDownTimer timeoutTimer;
    private String devId;
    private boolean connected = false;
    private TcpConnectionListener listener;
    /**
     * Lets the anonymous timer and future listener pass this connection, since inside them this
     * means the anonymous object.
     */
    private TcpConnection self;
    private EventLoopGroup eventLoopGroup;

    private Channel channel;

    public TcpConnection(final String devId, TcpConnectionListener listener) {

        // Six seconds in all; the one-second ticks do nothing. onFinish uses the constructor's
        // listener parameter, the same object stored in the field below.
        timeoutTimer = new CountDownTimer(6*1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                listener.onTcpConnectLost(self);
            }
        };


        this.devId = devId;
        this.listener = listener;
        self = this;
    }

    /**
     * Cancelling before starting restarts the full six seconds, so each call pushes the deadline
     * back: calls at 0 s and 4 s make the lost callback fire at 10 s unless another call comes
     * first.
     */
    @Override
    public void startTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer.start();
    }

    public String getDevId() {
        return devId;
    }

    @Override
    public void onDeviceTcp(DeviceTcp value) {
        listener.onDeviceTcp(value);
    }

    /**
     * The timer is cancelled so a deliberate disconnect does not later report a lost connection;
     * connect must have run first so the group exists.
     */
    public void disconnect() {
        timeoutTimer.cancel();
        eventLoopGroup.shutdownGracefully();
    }

    /**
     * Synchronized, so two calls on one object cannot build groups at the same time. It returns
     * this whatever the outcome, and any previous group is shut down first so its threads and
     * channel do not linger.
     */
    public synchronized TcpConnection connect(final String ip) {
        if (eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
        }
        eventLoopGroup = new NioEventLoopGroup();
        // The port is fixed at 6666 and is given to connect below as well. The handler receives
        // this connection.
        Bootstrap bootstrap = new Bootstrap()
                .group(eventLoopGroup) // 设置EventLoopGroup,提供处理I/O操作的多线程事件循环器
                .option(ChannelOption.SO_KEEPALIVE, true) // 启用心跳保活机制
                .option(ChannelOption.RCVBUF_ALLOCATOR, AdaptiveRecvByteBufAllocator.DEFAULT)
                .channel(NioSocketChannel.class) // 设置通道类型,用于实例化Channel
                .remoteAddress(ip, 6666)
                .handler(new TcpClientHandler(self));

        try {


            // awaitUninterruptibly blocks the calling thread until the connect attempt completes;
            // the future listener reports the outcome. A thrown exception is reported as a failure.
            bootstrap.connect(ip, 6666).addListener(
                    new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture future) {
                            if (future.isSuccess()) {
                                connected = true;
                                channel = future.channel();

                                listener.onTcpConnected(self);
                                // The countdown starts only after success, so a connected device
                                // that never restarts it within six seconds is reported lost.
                                timeoutTimer.start();

                            } else {
                                connected = false;
                                listener.onTcpConnectFailed(self);
                                // On failure the group is shut down here, and the listener drops
                                // its pending entry for this id.
                                eventLoopGroup.shutdownGracefully();
                            }
                        }
                    }).awaitUninterruptibly();

        } catch (Exception e) {
            // A thrown connect error is handled the same way as a failed future.
            e.printStackTrace();
            eventLoopGroup.shutdownGracefully();
            listener.onTcpConnectFailed(self);
        }

        return this;
    }

    /**
     * channel is set only by a successful connect, so send must follow one. The write and flush
     * run as two steps.
     */
    public void send(String msg) {
        channel.write(msg + "###");
        channel.flush();
    }

}
