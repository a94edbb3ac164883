package com.zendevo.ati.whatiesdk.tcp;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.string.StringEncoder;

/**
 * Sets up the pipeline of a device's TCP link: text out, frames in to the connection.
 */
public class TcpClientHandler extends ChannelInitializer<SocketChannel> {
    private final TcpMessageHandler handler;

    public TcpClientHandler(TcpMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void initChannel(SocketChannel channel) {
        channel.pipeline().addLast(new StringEncoder());
        channel.pipeline().addLast(new TcpChannelHandler(handler));
    }
}
