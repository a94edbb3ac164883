/*
 * Reassembles a TCP byte stream into text frames ended by "###" and turns each frame into a
 * listener call. Bytes from each read are appended to a private buffer until a read ends with the
 * terminator. The whole buffer is then decoded and split into messages. "isAlive" only restarts
 * the listener's timeout. A message containing Code.DEV_ID is deserialized into a DeviceTcp,
 * passed to onDeviceTcp, and then also restarts the timeout.
 */
package com.zendevo.ati.whatiesdk.tcp;

import com.zendevo.ati.whatiesdk.bean.DeviceTcp;
import com.zendevo.ati.whatiesdk.util.ByteMergeUtil;
import com.zendevo.ati.whatiesdk.util.Code;
import com.zendevo.ati.whatiesdk.util.FastjsonUtils;
import com.zendevo.ati.whatiesdk.util.LogUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class TcpChannelHandler extends SimpleChannelInboundHandler {
    private TcpMessageHandler listener;
    private byte[] buffer;

    public TcpChannelHandler(TcpMessageHandler listener) {
        // Starts empty so the first merge simply copies the incoming bytes.
        buffer = new byte[0];
        this.listener = listener;
    }

    @Override
    protected void messageReceived(ChannelHandlerContext channelHandlerContext, Object o) {
        // The pipeline must deliver ByteBuf objects here; any other message type fails the cast.
        readFrame(channelHandlerContext, (ByteBuf) o);
    }


    // Accumulates bytes until a frame ending in "###" arrives, then dispatches each message
    protected void readFrame(ChannelHandlerContext ctx, ByteBuf buf) {
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        // Decoded with the platform default charset, and only to test for the terminator on this
        // chunk.
        String s1 = new String(bytes);
        if (s1.endsWith("###")) {
            buffer = ByteMergeUtil.merge(buffer, bytes);
            String message = new String(buffer);
            // Cleared before dispatch so the next frame starts from an empty range.
            buffer = ByteMergeUtil.subBytes(buffer, 0, 0);
            String message2 = message.replace("###", "");
            DeviceTcp deviceTcp = null;
            LogUtil.log("TcpHandler", "channelRead0: " + message2);
            // Each removed "###" shortens the text by 3, so a difference of 3 means one message.
            // For example, "isAlive###" is 10 characters and 7 after stripping. "a###b###" differs
            // by 6 and goes to the split branch.
            if ((message.length() - message2.length()) <= 3) {
                if (message2.equals("isAlive")) {
                    listener.startTimeout();
                } else if (message2.contains(Code.DEV_ID)) {

                    deviceTcp = FastjsonUtils.deserialize(message2, DeviceTcp.class);
                    listener.onDeviceTcp(deviceTcp);
                    listener.startTimeout();
                }
            } else {
                // String.split drops trailing empty strings, so the final terminator yields no
                // extra element.
                String array[] = message.split("###");
                for (String str : array) {
                    if (str.equals("isAlive")) {
                        listener.startTimeout();
                    } else if (str.contains(Code.DEV_ID)) {
                        deviceTcp = FastjsonUtils.deserialize(str, DeviceTcp.class);
                        listener.onDeviceTcp(deviceTcp);
                        listener.startTimeout();
                    }
                }
            }
        } else {
            buffer = ByteMergeUtil.merge(buffer, bytes);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {

    }
}
