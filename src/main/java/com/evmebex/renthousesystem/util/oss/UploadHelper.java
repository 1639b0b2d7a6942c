/*
 * Uploads local files to a fixed OSS bucket using temporary STS credentials and returns a public
 * URL for each stored object. Each public upload method builds a folder-style object key from the
 * file's hash, then calls upload. upload creates a new client through getOSSClient, sends the file
 * in a blocking putObject call and builds the URL. Failures inside upload are logged and turned
 * into a null return, so callers must check for null, and the blocking put keeps these calls off
 * the main thread.
 */
package com.evmebex.renthousesystem.util.oss;

import android.text.format.DateFormat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.global.ComApplication;

import java.io.File;
import java.util.Date;

public class UploadHelper {
    public static final String BUCKET_NAME = "zzaj-images";
    public static final String ENDPOINT = "https://oss-cn-chengdu.aliyuncs.com";

    /**
     * Credentials are passed in on each call, and a fresh OSSClient and configuration are built
     * every time rather than cached.
     */
    public static OSS getOSSClient(String OSSKeyId, String OSSKeySet, String OSSToken) {

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(OSSKeyId, OSSKeySet, OSSToken) {
            @Override
            public OSSFederationToken getFederationToken() {
                return super.getFederationToken();
            }
        };
        // The 15-second connect and socket timeouts, the limit of 5 concurrent requests and the 2
        // retries after a failure apply to this client only. OSSLog.enableLog runs again on every
        // call.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog();

        // The application instance serves as the Android Context that the client constructor
        // needs.
        return new OSSClient(ComApplication.getInstance(), ENDPOINT, credentialProvider, conf);
    }

    private static String upload(String objectKey, String localFile, String OSSKeyId, String OSSKeySet, String OSSToken) {
        PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey, localFile);
        try {
            OSS oss = getOSSClient(OSSKeyId, OSSKeySet, OSSToken);

            oss.putObject(request);

            // presignPublicObjectURL builds an unsigned URL from the endpoint, bucket and key, and
            // this URL serves as a link only if the bucket allows public reads.
            String url = oss.presignPublicObjectURL(BUCKET_NAME, objectKey);
            KLog.e("url---" + String.format("PublicObjectURL:%s", url));
            return url;
        } catch (Exception e) {
            KLog.e(e.toString());
            e.printStackTrace();
            return null;
        }
    }

    public static String uploadImage(String localFile, String OSSKeyId, String OSSKeySet, String OSSToken) {
        // The object key is computed before upload runs, so an exception from
        // HashUtil.getMD5String reaches the caller rather than becoming a null return.
        return upload(getObjectImageKey(localFile), localFile, OSSKeyId, OSSKeySet, OSSToken);
    }

    public static String uploadFaceImage(String localFile, String OSSKeyId, String OSSKeySet, String OSSToken) {
        return upload(getObjectFaceImageKey(localFile), localFile, OSSKeyId, OSSKeySet, OSSToken);
    }

    public static String uploadPassportImage(String localFile, String OSSKeyId, String OSSKeySet, String OSSToken) {
        return upload(getObjectPassportKey(localFile), localFile, OSSKeyId, OSSKeySet, OSSToken);
    }


    public static String uploadFeed(String localFile, String OSSKeyId, String OSSKeySet, String OSSToken) {
        return upload(getObjectFeedKey(localFile), localFile, OSSKeyId, OSSKeySet, OSSToken);
    }


    public static String uploadPortrait(String localFile, String OSSKeyId, String OSSKeySet, String OSSToken) {
        return upload(getObjectPortraitKey(localFile), localFile, OSSKeyId, OSSKeySet, OSSToken);
    }

    public static String uploadAudio(String localFile, String OSSKeyId, String OSSKeySet, String OSSToken) {
        return upload(getObjectAudioKey(localFile), localFile, OSSKeyId, OSSKeySet, OSSToken);
    }

    private static String getDateString() {
        // Yields six digits from the device's current date: the four-digit year, then the
        // two-digit month.
        return DateFormat.format("yyyyMM", new Date()).toString();
    }

    private static String getObjectFaceImageKey(String localFile) {
        // Each key is a fixed prefix plus the string that HashUtil.getMD5String returns for the
        // file, with a .jpg extension whatever the file's real type.
        return String.format("passport/faceImage/%s.jpg", HashUtil.getMD5String(new File(localFile)));
    }

    private static String getObjectPassportKey(String localFile) {
        return String.format("passport/passport/%s.jpg", HashUtil.getMD5String(new File(localFile)));
    }


    private static String getObjectFeedKey(String localFile) {
        return String.format("feedbackImg/%s.jpg", HashUtil.getMD5String(new File(localFile)));
    }


    private static String getObjectImageKey(String localFile) {
        return String.format("entityPic/%s.jpg", HashUtil.getMD5String(new File(localFile)));
    }

    private static String getObjectPortraitKey(String localFile) {
        return String.format("certification/%s.jpg", HashUtil.getMD5String(new File(localFile)));
    }

    private static String getObjectAudioKey(String localFile) {
        // Same scheme as the image keys, but under the audio prefix and with a fixed .mp3
        // extension.
        return String.format("audio/%s.mp3", HashUtil.getMD5String(new File(localFile)));
    }
}
