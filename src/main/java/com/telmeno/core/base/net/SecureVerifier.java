/*
 * Adds an access-key field and an HMAC signature field to a JSON request header. Both keys come
 * from IModuleSceneAdService. The access key is AES-encrypted once and cached, while the signature
 * is recomputed on each call from a payload built out of values already in the header. Callers
 * must put the fields that buildSignPayload reads into the header before calling
 * SecureVerifyAdHead, because the signature is derived from them.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.encode.AESUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecryptor;

/**
 * 调用SecureVerifyAdHead(JSONObject header)可在请求头中添加签名验证字段
 *
 */

public class SecureVerifier {
    private static final String AK_HEADER = StringDecryptor.decrypt("");
    private static final String SIGN_HEADER = StringDecryptor.decrypt("");
    private static final String MAC_ALGORITHM = StringDecryptor.decrypt("");
    private static final String CHARSET = StringDecryptor.decrypt("");

    /**
     * Volatile so that a value written inside the lock is seen by threads that read it without
     * locking.
     */
    private static volatile String cachedEncryptedAk;

    public static void SecureVerifyAdHead(JSONObject header){
        String ak = getEncryptedAk();
        String sign = computeSign(header);
        // Both fields are added together or not at all. An empty key or a failed signature leaves
        // the header untouched.
        if (!TextUtils.isEmpty(ak) && !TextUtils.isEmpty(sign)) {
            try {
                header.put(AK_HEADER, ak);
                header.put(SIGN_HEADER, sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getEncryptedAk() {
        if (cachedEncryptedAk == null) {
            synchronized (SecureVerifier.class) {
                String ak = fetchAk();
                try {
                    // An empty key or an encryption failure leaves the cache null, so the next
                    // call fetches the key and tries again.
                    cachedEncryptedAk = !TextUtils.isEmpty(ak) ? AESUtils.encrypt(ak) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedEncryptedAk;
    }

    private static String hmacHex(String key, String data) throws Exception {
        byte[] keyBytes = key.getBytes(CHARSET);
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, MAC_ALGORITHM);
        Mac mac = Mac.getInstance(MAC_ALGORITHM);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes(CHARSET));
        StringBuilder builder = new StringBuilder();
        for (byte b : rawHmac) {
            // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps the leading
            // zero: byte 0x0A gives "10a" and then "0a", and byte -1 gives "1ff" and then "ff".
            builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return builder.toString().toUpperCase();
    }

    private static String computeSign(JSONObject header) {
        String sk = fetchSk();
        // Returns null when the secret key is empty, and a MAC failure also yields null. In either
        // case SecureVerifyAdHead skips both fields.
        if (TextUtils.isEmpty(sk)) {
            return null;
        }
        String source = buildSignPayload(header);
        String signHex = null;
        try {
            signHex = hmacHex(sk, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signHex;
    }

    private static String fetchAk() {
        return ModuleService.getService(IModuleSceneAdService.class).getAk();
    }

    private static String buildSignPayload(JSONObject header) {
        String imei = header.optString(StringDecryptor.decrypt(""));
        // When the first value is empty, falls back to another header value and decrypts it with
        // AESUtils. If decryption throws, the still-encrypted text goes into the payload.
        if (TextUtils.isEmpty(imei) && header.has(StringDecryptor.decrypt(""))) {
            imei = header.optString(StringDecryptor.decrypt(""));
            try {
                imei = AESUtils.decrypt(imei);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        // Joins fixed separators with a string field, the value found above and a long field. A
        // missing field becomes an empty string or 0 through optString and optLong, and any change
        // to this order or to the separators changes every signature.
        sb.append(StringDecryptor.decrypt(""))
                .append(header.optString(StringDecryptor.decrypt(""))).append(StringDecryptor.decrypt(""))
                .append(imei).append(StringDecryptor.decrypt(""))
                .append(header.optLong(StringDecryptor.decrypt("")));
        return sb.toString();
    }

    private static String fetchSk() {
        return ModuleService.getService(IModuleSceneAdService.class).getSk();
    }

}
