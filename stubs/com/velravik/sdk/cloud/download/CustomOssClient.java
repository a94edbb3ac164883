package com.velravik.sdk.cloud.download;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

import java.net.InetAddress;

/**
 * Stand-in for the Velravik SDK's CustomOssClient: the served OSS client, whose requests to the cloud's record
 * storage (whatever host a record names) go to the stand-in storage on this machine, at the port of the setting
 * velravik.oss.port.
 */
public class CustomOssClient extends OSSClient {

    public CustomOssClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        super(context, endpoint, credentialProvider, storage(conf));
    }

    private static ClientConfiguration storage(ClientConfiguration conf) {
        Integer port = Integer.getInteger("velravik.oss.port");
        if (port != null) {
            conf.setProxyHost(InetAddress.getLoopbackAddress().getHostAddress());
            conf.setProxyPort(port);
        }
        return conf;
    }
}
