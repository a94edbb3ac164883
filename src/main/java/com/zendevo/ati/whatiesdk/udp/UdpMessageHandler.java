/*
 * A Netty inbound handler that decodes each datagram payload as UTF-8 text and passes it to the
 * UdpListener given at construction. messageReceived casts the message and delegates to
 * handlePacket.
 */
package com.zendevo.ati.whatiesdk.udp;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.util.CharsetUtil;

public class UdpMessageHandler extends SimpleChannelInboundHandler {
    private UdpListener listener;

    @Override
    protected void messageReceived(ChannelHandlerContext channelHandlerContext, Object o) {
        handlePacket(channelHandlerContext, (DatagramPacket) o);
    }

    protected void handlePacket(ChannelHandlerContext ctx, DatagramPacket packet) {
        String content = packet.content().toString(CharsetUtil.UTF_8);
        listener.onMessage(content);
    }

    public UdpMessageHandler(UdpListener l) {
        listener = l;
    }
}
