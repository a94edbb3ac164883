package com.velravik.sdk.cloud.download;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

/** Stand-in for the Velravik SDK's CustomOssClient: the served OSS client as it is. */
public class CustomOssClient extends OSSClient {

    public CustomOssClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        super(context, endpoint, credentialProvider, conf);
    }
}
