/*
 * Pipeline stage that DES-encrypts outgoing request bytes and decrypts response bytes with
 * Constants.DES_KEY. handleRequest and handleResponse run encryptRequest and decryptResponse on
 * the shared RequestContext, and each replaces the stored bytes. Canceled requests are left alone
 * in both directions.
 */
package com.lorvilix.f.pipeline;

import com.lorvilix.config.Constants;
import com.lorvilix.download.Logger;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.config.ResourceHost;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypt request content and decrypt response content.
 */
public class RequestCipher implements Stage, Hook {
    private static final String CIPHER_KEY = AppConstants.CIPHER_KEY;

    public static byte[] encrypt(byte[] b, String secretKey)
            throws InvalidKeyException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = null;
        // DESKeySpec uses the first 8 bytes of the key, converted with the platform default
        // charset, and rejects keys shorter than that.
        DESKeySpec ks = new DESKeySpec(secretKey.getBytes());
        SecretKeyFactory sf = null;
        try {
            // The bare "DES" transformation leaves the mode and padding to the provider's
            // defaults.
            sf = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.ENCRYPT_MODE, sf.generateSecret(ks));
        return cipher.doFinal(b);
    }

    public static byte[] decrypt(byte[] b, String secretKey)
            throws InvalidKeyException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = null;
        // Decryption must rebuild the same key and transformation as encrypt, or doFinal fails,
        // typically on padding.
        DESKeySpec ks = new DESKeySpec(secretKey.getBytes());
        SecretKeyFactory sf = null;
        try {
            sf = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.DECRYPT_MODE, sf.generateSecret(ks));
        return cipher.doFinal(b);
    }

    public void encryptRequest(RequestContext request) {
        if (request.getRequestBytes() != null
                && !request.isCanceled()) {
            // Any failure is swallowed and leaves the plain bytes in the request.
            try {
                request.setRequestBytes(encrypt(request
                        .getRequestBytes(), Constants.DES_KEY));
            } catch (Exception e) {
            }
        }
        // The host and path are logged after encryption, and only for requests that are not
        // canceled.
        if (!request.isCanceled()) {
            Logger.log(AppConstants.LOG_TAG, ResourceHost.getHost()
                    + request.getPath(), "request:"
                    + request.getPath());
        }
    }

    @Override
    public void handleResponse(Object stageObject) {
        decryptResponse((RequestContext) stageObject);
    }

    public void decryptResponse(RequestContext request) {
        // Only 200 responses with a body are decrypted; a failed decrypt leaves the bytes as
        // received.
        if (request.getStatusCode() == 200
                && request.getResponseBytes() != null
                && !request.isCanceled()) {
            try {
                request.setResponseBytes(decrypt(request
                        .getResponseBytes(), Constants.DES_KEY));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void handleRequest(Object stageObject) {
        encryptRequest((RequestContext) stageObject);
    }
}
