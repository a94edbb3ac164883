/*
 * Streams a recorded video object from an OSS bucket to a listener in byte ranges, on background
 * threads. startDownload builds a client, either from a device cloud token or from a static test
 * token, and then calls downloading. downloading asks the server for the object's size to derive
 * the usable range, reads two codec bytes just past that range, and then fetches from mOffset to
 * the range end in 16 KB chunks. It polls every 500 ms until the downloaded index reaches the
 * usable end, and can then move on to the next numbered object name. The download and polling
 * threads share the offset, index and counters, and all of them stop once the volatile continue
 * flag is cleared by stopDownload or the main-thread timeout.
 */
package com.velravik.sdk.cloud.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.velravik.sdk.cloud.token.VelravikCloudToken;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 录像下载辅助类
 */
public class CloudRecordDownloadHelper {

    /**
     * retryDownload allows at most this many extra downloading rounds; the counter is reset only
     * when the retries run out or an object completes, so failures add up across polls of one
     * object.
     */
    private static final int MAX_RETRY_DOWNLOAD_TIMES = 3;                                          //下载失败时，最大重试次数 : 3
    private static final int DEFAULT_CONNECTION_TIME_OUT = 20*1000;                                 //默认网络连接超时:单位: ms
    private static final int DEFAULT_MAX_ERROR_RETRY = 5;                                           //默认最大异常重试次数
    private static final int DEFAULT_MAX_CONCURRENT_REQ = 5;                                        //默认最大并发请求数
    private static final int DEFAULT_SOCKET_TIME_OUT = 20*1000;                                     //默认Socket超时:单位: ms
    private static final String HOST_PROTOCOL = "https://";                                         //协议
    /**
     * For file-type storage these trailing 2048 bytes are kept out of the media range, and the
     * codec bytes are read from inside them.
     */
    private static final int FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE = 1024*2;                      //文件存储末端附带信息长度:2048  单位: Byte
    /**
     * Once mTotalDownloadSize reaches 2,097,152 bytes (128 chunks of 16384), a catch-picture
     * download counts as over even if the usable end has not been reached.
     */
    private static final int DEFAULT_CATCH_PICTURE_SIZE = 1024*1024*2;                              //默认截图文件长度 2M
    private static final int MSG_CATCH_PIC_TIME_OUT = 1;                                            //消息:抓拍已超时
    /**
     * Posted each time a catch-picture ranged request starts; when it fires, the handler clears
     * the continue flag, and the read loop stops after its current chunk.
     */
    private static final int MAX_CATCH_PIC_TOLERATE_TIME = 30 * 1000;                               //抓拍照片最大容忍时间: 30*1000
    private static final String TAG = "CloudRecordDownloadHelper";
    /**
     * Static and shared by every instance; initTestOssClient reads it with no null check, so it
     * must be set before startDownload when test mode is on.
     */
    public static UserCloudToken testUserCloudToken = null;
    private OSS mOssClient;
    private Context mContext;
    private String mHostName;                                                                       //主机名 (域名)
    private String mBucketName;                                                                     //分桶名
    private String mObjectName;                                                                     //文件名
    /**
     * Next byte to request; it advances with each chunk, so a later poll resumes where the last
     * one stopped, and it is reset to 0 when an object completes.
     */
    private int mOffset;                                                                            //文件下载偏移量
    private boolean mAutoDownloadNext = false;                                                      //是否自动下载下个文件（名）
    /**
     * Volatile because it is written from the main-thread handler and from stopDownload callers
     * while the download threads read it.
     */
    private volatile boolean mContinueDownloading = true;                                           //是否继续下载: 会在其他线程中被修改
    private CloudRecordStorageType mCloudType;
    /**
     * Always starts at 0, and its end is the last byte the current object may hand to the
     * listener; it is recomputed on every size query.
     */
    private Range mUsableRange;             //从服务器获取到的可以下载的数据偏移量范围
    private long mTotalSize;                                                                        // 文件总大小
    /**
     * -1 means nothing has been read yet; each ranged request resets it to its start offset minus
     * one before reading.
     */
    private long mDownloadedIndex = -1;                                                             //已下载数据的末字节位置
    private OnDownloadDatasListener mDownloadDatasListener;
    private OnDownloadStateListener mDownloadStateListener;
    private OnDownloadErrorCallback mDownloadErrorCallback;
    private String mUuid;
    private int mVideoCodec;
    private int mAudioCodec;
    private boolean mIsCatchPic;                                                                    //是否是抓拍消息
    /**
     * Adds up across every poll of the same object, and only the catch-picture 2 MB cap reads it.
     */
    private int mTotalDownloadSize = 0;                                                             //已下载文件大小
    private int mRetryDownloadTimes = 0;                                                            //重试下载次数
    /**
     * Static, so it switches every instance between the test credentials and the token path.
     */
    static boolean tested = false;                                                                  //是否开启测试模式
    /**
     * Bound to the main looper, so the timeout runs on the main thread whatever thread posted it.
     */
    Handler mTolerateTimeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CATCH_PIC_TIME_OUT:
                    setContinueDownloading(false);
                    break;
            }
        }
    };
    /**
     * 构造
     *
     * @param uuid           设备id
     * @param hostName       域名
     * @param bucketName     分桶名
     * @param objectName     文件名
     * @param autoDownloadNext  是否自动下载下一个文件
     * @param isCaPic        是否为抓拍消息
     */
    public CloudRecordDownloadHelper(Context context, String uuid, boolean isCaPic, CloudRecordStorageType type, int offset , String hostName, String bucketName, String objectName, boolean autoDownloadNext) {
        // Only stores its arguments; no network work happens until startDownload.
        mContext = context;
        mHostName = hostName;
        mBucketName = bucketName;
        mObjectName = objectName;
        mOffset = offset;
        mAutoDownloadNext = autoDownloadNext;
        mCloudType = type;
        mIsCatchPic = isCaPic;
        mUuid = uuid;
        LogUtil.e("CloudInfo", "host:" + mHostName + "\n" + "bucket:" + mBucketName + "\n" +  "object:" + mObjectName + "\n" + "offset:" + mOffset);
        // Sets the continue flag again so that a new instance starts in the downloading state.
        setContinueDownloading(true);
    }

    public static void setTest(boolean test) {
        tested = test;
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // Returns at once, with all network work on a new background thread; downloading calls it
        // again for each next object, which fetches a fresh token and builds a new client.
        new Thread() {
            @Override
            public void run() {
                //设置当前线程优先级为:后台
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                if (tested) {
                    initTestOssClient();
                } else {
                    initOssClient();
                }
            }
        }.start();
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Only clears the flag: the chunk being read finishes, the loop returns false, and
        // retryDownload then sees the flag and sends the final end callback.
        setContinueDownloading(false);
    }

    /**
     * 下载录像文件
     */
    private void downloading() {
        //查询可下载的数据范围
        boolean isSuccessQueryObjectMeta = queryObjectUsableRange();
        // A failed first size query goes to retryDownload, which checks the flag and the retry
        // budget.
        if (isSuccessQueryObjectMeta) {
            boolean isSuccessGetVideoType = parseVideoAndAudioType();
            // The fallback codec values are used when the two-byte read past the usable end fails.
            if(!isSuccessGetVideoType){                 //若获取编码类型失败,则使用默认编码类型
                mVideoCodec = 0x01;
                mAudioCodec = 0x65;
            }
            //从当前偏移量下载到可用范围末端
            Range range = new Range(mOffset, mUsableRange.getEnd());
            // True only when the downloaded index reached the usable end; a stream that ends early
            // or is stopped gives false and leads to a retry.
            boolean isSuccessDownload = downloadObjectWithRange(range);
            if (isSuccessDownload) {
                //查看是否下载完成,如下载未完成,需要循环调用,下载完成则下载下个文件,或手动停止下载
                boolean success = queryObjectUsableRange();
                if (success) {
                    boolean isOver = checkObjectDownloadOver();
                    if (!isOver) {
                        if (isContinueDownloading()) {
                            try {
                                // Waits 500 ms between polls; an interrupt is only printed, and
                                // the poll goes on.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Running the next round on a new thread lets this one return, so an
                            // open-ended number of polls never nests calls.
                            new Thread() {
                                @Override
                                public void run() {
                                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                                    downloading();
                                }
                            }.start();
                        } else {
                            invokeDownloadOver();
                        }
                    } else {
                        // Counters are reset before the success callback and before the next
                        // object, so the next object starts at offset 0 with a full retry budget.
                        clearDownloadCacheWhenOver();
                        if (mDownloadStateListener != null) {
                            mDownloadStateListener.onDownloadSuccess(mObjectName);
                        }
                        if (mAutoDownloadNext) {  //需要下载下一个文件
                            //计算下一个文件名,进行下载
                            mObjectName = gainNextObjectName();
                            if (mObjectName != null && isContinueDownloading()) {
                                //开始下个文件的下载
                                startDownload();
                            } else {
                                //回调下载结束
                                invokeDownloadOver();
                            }
                        } else {    //不需要下载下一个文件
                            //回调下载结束
                            invokeDownloadOver();
                        }
                    }
                } else {
                    // A failed second size query ends the download with no retry.
                    invokeDownloadOver();
                }
            } else {
                retryDownload();
            }
        } else {
            retryDownload();
        }
    }

    /**
     * 设置下载数据回调
     *
     * @param listener
     */
    public void setOnDownloadDatasListener(OnDownloadDatasListener listener) {
        mDownloadDatasListener = listener;
    }

    /**
     * 设置下载异常回调
     *
     * @param callback
     */
    public void setOnDownloadErrorCallback(OnDownloadErrorCallback callback) {
        mDownloadErrorCallback = callback;
    }

    /**
     * 设置下载状态监听
     *
     * @param listener
     */
    public void setOnDownloadStateListener(OnDownloadStateListener listener) {
        mDownloadStateListener = listener;
    }

    /**
     * 初始化OssClient并开始下载
     */
    private void initOssClient() {
        //获取设备云存储Token
        VelravikCloudToken.newInstance().getDeviceCloudToken().observeOn(Schedulers.newThread()).subscribe(new Action1<UserCloudToken>() {
            @Override
            public void call(final UserCloudToken userCloudToken) {
                //设置凭证授权: 用来填充凭证
                OSSFederationCredentialProvider ossCredentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public String toString() {
                        return "$classname{} " + super.toString();
                    }

                    @Override
                    public OSSFederationToken getFederationToken() {
                        // Built from the token fetched once for this client, so every request
                        // reuses those same credentials until a new client is made.
                        return new OSSFederationToken(userCloudToken.getCloudKeyId(), userCloudToken.getCloudKeySecret(), userCloudToken.getCloudToken(), userCloudToken.getCloudExpireTime());
                    }
                };
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(DEFAULT_CONNECTION_TIME_OUT);     //设置超时时间
                conf.setMaxErrorRetry(DEFAULT_MAX_ERROR_RETRY);             //设置异常重试次数
                conf.setMaxConcurrentRequest(DEFAULT_MAX_CONCURRENT_REQ);   //设置最大并发请求数
                conf.setSocketTimeout(DEFAULT_SOCKET_TIME_OUT);             //设置Socket超时
                String endpoint = HOST_PROTOCOL + mHostName;
                mOssClient = new CustomOssClient(mContext, endpoint, ossCredentialProvider, conf);
                //开启本次下载
                downloading();

            }
        }, new Action1<Throwable>() {
            // A token failure only reports an error: no end-of-data callback is sent and no retry
            // happens.
            @Override
            public void call(Throwable throwable) {
                if (mDownloadErrorCallback != null) {
                    mDownloadErrorCallback.onDownloadError(new Exception("Get token error"));
                }
            }
        });
    }

    /**
     * 设置测试时使用的cloudToken
     *
     * @param token
     */
    public static void setTestUserCloudToken(UserCloudToken token){
        testUserCloudToken = token;
    }
    /**
     * 测试环境初始化OssClient并开始下载
     */
    private void initTestOssClient() {
        //设置凭证授权: 用来填充凭证
        OSSPlainTextAKSKCredentialProvider oSSCredentialProvider = new OSSPlainTextAKSKCredentialProvider(testUserCloudToken.getCloudKeyId(), testUserCloudToken.getCloudKeySecret());
        // The test path uses the key id and secret only, with no security token, and repeats the
        // default timeouts and limits as literals.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(20000);   //设置超时时间
        conf.setMaxErrorRetry(5);           //设置异常重试次数
        conf.setMaxConcurrentRequest(5);    //设置最大并发请求数
        conf.setSocketTimeout(20000);       //设置Socket超时
        String endpoint = HOST_PROTOCOL + mHostName;
        mOssClient = new OSSClient(mContext, endpoint, oSSCredentialProvider, conf);
        //开启本次下载
        downloading();
    }


    /**
     * 查询对象可用数据范围
     */
    private boolean queryObjectUsableRange() {
        // Returns false, and issues no request, when there is no client or when the bucket or
        // object name is empty.
        boolean success = false;
        if (mOssClient != null && !TextUtils.isEmpty(mBucketName) && !TextUtils.isEmpty(mObjectName)) {
            HeadObjectRequest headObjectRequest = new HeadObjectRequest(mBucketName, mObjectName);
            try {
                HeadObjectResult headObjectResult = mOssClient.headObject(headObjectRequest);
                // The content length becomes mTotalSize, and the usable range is derived from it.
                mTotalSize = headObjectResult.getMetadata().getContentLength();
                mUsableRange = calculateUsableRange();
                if (mUsableRange != null) {
                    success = true;
                }
            } catch (ClientException e) {
                e.printStackTrace();
                if (mDownloadErrorCallback != null) {
                    mDownloadErrorCallback.onDownloadError(e);
                }
                success = false;
            } catch (ServiceException e) {
                // Service errors fail quietly here, with no error callback, unlike client errors.
                success = false;
            }
        }
        return success;
    }

    /**
     * 计算服务器端文件下载时可到达的范围
     *
     * @return
     */
    private Range calculateUsableRange() {
        Range range = null;
        // For example, a file-type object of 10000 bytes gives a range of 0 to 7951 (10000 - 2048
        // - 1), while a stream-type object of 10000 bytes gives 0 to 9999.
        if (mCloudType == CloudRecordStorageType.FILE_STORAGE) {//文件型存储时:下载偏移量=总大小-追加文件末端信息-1
            // An object smaller than the tail block has no usable range, so the size query reports
            // failure.
            if(mTotalSize< FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE){
                return null;
            }
            range = new Range(0, mTotalSize - FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE -1);
        } else {//流型存储时:下载偏移量=总大小-1
            // An empty stream object gives an end of -1.
            range = new Range(0, mTotalSize - 1);
        }
        return range;
    }

    //获取是否持续下载
    private boolean isContinueDownloading() {
        return mContinueDownloading;
    }

    private void setContinueDownloading(boolean downloading) {
        mContinueDownloading = downloading;
    }

    private boolean checkObjectDownloadOver() {
        // Without a usable range nothing counts as finished.
        if (mUsableRange == null) { //用于判断是否查询对象可用数据范围成功
            return false;
        }
        if (mIsCatchPic) {
            // A catch picture is also finished once the 2 MB cap is reached, so a large object
            // stops early.
            return (mDownloadedIndex >= mUsableRange.getEnd()) || mTotalDownloadSize >= DEFAULT_CATCH_PICTURE_SIZE;
        } else {
            return mDownloadedIndex >= mUsableRange.getEnd();
        }
    }

    /**
     * 计算下一个文件名,只支持/XXXX/的编码
     *
     * @return
     */
    private String gainNextObjectName() {
        String nextName = null;
        // An empty or null name, or a name with no "/", gives null, which ends the download
        // instead of chaining.
        if(TextUtils.isEmpty(mObjectName)){
            return nextName;
        }
        if (mObjectName.contains("/")) {    //文件名内部包含分割符
            String[] nodes = mObjectName.split("/");  //目前文件名
            if (nodes != null && nodes.length > 0) {
                String lastNode = nodes[nodes.length - 1];
                try {
                    // For example, "dev/day/00000012" has the last segment "00000012", which gives
                    // 13, formatted as "00000013"; a segment that is not a number throws, is
                    // caught, and gives null.
                    int next = Integer.parseInt(lastNode) + 1;
                    // Zero-padded to 8 digits; a value that needs more digits is written in full.
                    String strNext = String.format("%08d", next);
                    nextName = mObjectName.replace(lastNode, strNext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return nextName;
    }

    /**
     * 回调下载完成
     */
    private void invokeDownloadOver() {
        // Cancels any pending catch-picture timeout so that it cannot clear the flag of a later
        // download.
        if (mTolerateTimeHandler != null) {
            mTolerateTimeHandler.removeMessages(MSG_CATCH_PIC_TIME_OUT);
        }
        if (mDownloadDatasListener != null) {
            // A one-byte zero array with isOver true marks the end; its content is not download
            // data.
            byte[] array = new byte[1];
            mDownloadDatasListener.onDownloadDatasCallback(mUuid, mObjectName, mVideoCodec, mAudioCodec, array, array.length, false, true);
        }
    }

    /**
     * 解析视频音频格式
     */
    private boolean parseVideoAndAudioType() {
        boolean isSuccess = false;
        if (mOssClient != null && !TextUtils.isEmpty(mBucketName) && !TextUtils.isEmpty(mObjectName)) {
            // Requests bytes end+2 to end+3 of the object; for file storage these are the second
            // and third bytes of the tail block, and the first read is the audio codec, then the
            // video codec.
            GetObjectRequest get = new GetObjectRequest(mBucketName, mObjectName);
            //读取可用范围末端之后的音频、视频编码字节
            get.setRange(new Range(mUsableRange.getEnd() + 2, mUsableRange.getEnd() + 3));
            // 从OSS下载对象
            GetObjectResult getResult = null;
            InputStream inputStream = null;
            try {
                getResult = mOssClient.getObject(get);
                inputStream = getResult.getObjectContent();
                mAudioCodec = inputStream.read() & 0xff;
                mVideoCodec = inputStream.read() & 0xff;
                isSuccess = true;
            } catch (ClientException e) {
                e.printStackTrace();
                isSuccess = false;
            } catch (ServiceException e) {
                e.printStackTrace();
                isSuccess = false;
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isSuccess;
    }

    /**
     * 分段下载
     *
     * @param range
     */
    private boolean downloadObjectWithRange(Range range) {
        if (mOssClient != null && !TextUtils.isEmpty(mBucketName) && !TextUtils.isEmpty(mObjectName)) {
            GetObjectRequest get = new GetObjectRequest(mBucketName, mObjectName);
            // beginRange only sets the starting index; the request itself uses range as given.
            Range beginRange = range == null ? new Range(0, -1) : range;
            if (mIsCatchPic) {
                // Each call queues another timeout, and only invokeDownloadOver removes them.
                mTolerateTimeHandler.sendEmptyMessageDelayed(MSG_CATCH_PIC_TIME_OUT, MAX_CATCH_PIC_TOLERATE_TIME);
            }
            // For example, a start of 4096 sets the index to 4095, and a first full chunk moves it
            // to 20479.
            mDownloadedIndex = beginRange.getBegin() - 1;  //开始下载标始偏移量的前一个字节的位置
            get.setRange(range);
            // 从OSS下载对象
            GetObjectResult getResult = null;
            InputStream inputStream = null;
            byte[] buffer = new byte[1024 * 16];
            int len = 0;
            try {
                getResult = mOssClient.getObject(get);
                inputStream = getResult.getObjectContent();
                // Each chunk moves the index, the offset and the total forward by its length
                // before the callback, so the listener sees an updated state.
                while ((len = inputStream.read(buffer)) != -1) {
                    mDownloadedIndex += len;
                    mOffset += len;
                    mTotalDownloadSize += len;
                    if (checkObjectDownloadOver()) {
                        if (mDownloadDatasListener != null) {
                            // isFileMark is true only for the chunk that reaches the end, and only
                            // for file-type storage.
                            mDownloadDatasListener.onDownloadDatasCallback(mUuid, mObjectName, mVideoCodec, mAudioCodec, buffer, len, mCloudType == CloudRecordStorageType.FILE_STORAGE, false);
                        }
                    } else {
                        if (mDownloadDatasListener != null) {
                            mDownloadDatasListener.onDownloadDatasCallback(mUuid, mObjectName, mVideoCodec, mAudioCodec, buffer, len, false, false);
                        }
                    }
                    // Checked after delivering the chunk, so a stop still hands over the bytes
                    // already read.
                    if (!isContinueDownloading()) {
                        return false;
                    }
                    // Stops reading once the end is reached, even if the server sends more bytes.
                    if (checkObjectDownloadOver()) {
                        break;
                    }
                }
            } catch (ClientException e) {
                e.printStackTrace();
                if (mDownloadErrorCallback != null) {
                    mDownloadErrorCallback.onDownloadError(e);
                }
                return false;
            } catch (ServiceException e) {
                e.printStackTrace();
                if (mDownloadErrorCallback != null) {
                    mDownloadErrorCallback.onDownloadError(e);
                }
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                if (mDownloadErrorCallback != null) {
                    mDownloadErrorCallback.onDownloadError(e);
                }
                return false;
            } finally {
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A stream that ran out before the usable end returns false here, and the caller
            // retries.
            return checkObjectDownloadOver();
        }
        return false;
    }

    /**
     * 字节数组转换为16进制字符串
     * @param src
     * @param length
     * @return
     */
    public static String bytesToHexString(byte[] src, int length) {
        StringBuilder stringBuilder = new StringBuilder();
        // Returns null for a null or empty array; length must not exceed src.length.
        if (src == null || src.length <= 0) {
            return null;
        }
        // For example, bytes 0x0A and 0xFF give "0aff", because single-digit hex values get a
        // leading zero.
        for (int i = 0; i < length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 重试
     */
    private void retryDownload() {
        // Once the flag is cleared, the download ends right away with no retry.
        if (isContinueDownloading()) {
            if (mRetryDownloadTimes < MAX_RETRY_DOWNLOAD_TIMES) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mRetryDownloadTimes++;
                // Runs on the same thread, so at most three retry calls nest.
                downloading();
            } else {
                // When retries run out, the counter resets, the download stops, and the end
                // callback is sent.
                mRetryDownloadTimes = 0;
                setContinueDownloading(false);
                invokeDownloadOver();
            }
        } else {
            invokeDownloadOver();
        }
    }

    /**
     * 下载完成后,清除预设不必要的缓存参数
     */
    private void clearDownloadCacheWhenOver() {
        // Clears the per-object counters but keeps the codecs and mUsableRange, which the next
        // size query replaces.
        mRetryDownloadTimes = 0;
        mOffset = 0;
        mDownloadedIndex = -1;
        mTotalDownloadSize = 0;
    }

    /**
     * 下载回调
     */
    public interface OnDownloadDatasListener {
        /**
         * 下载数据回调
         *
         * @param cid
         * @param fileName
         * @param videoType
         * @param audioType
         * @param datas
         * @param length
         * @param isFileMark
         * @param isOver
         */
        void onDownloadDatasCallback(String cid, String fileName, int videoType, int audioType, byte[] datas, int length, boolean isFileMark, boolean isOver);
    }

    /**
     * 下载错误回调
     */
    public interface OnDownloadErrorCallback {
        /**
         * Called with the library exception for request failures, or a plain exception when the
         * token cannot be fetched.
         */
        void onDownloadError(Exception e);
    }

    /**
     * 下载状态回调
     */
    public interface OnDownloadStateListener {
        /**
         * Receives the name of the completed object, before any move to the next name.
         */
        void onDownloadSuccess(String objectName);
    }
}
