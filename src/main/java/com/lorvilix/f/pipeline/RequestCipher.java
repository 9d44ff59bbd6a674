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
        DESKeySpec ks = new DESKeySpec(secretKey.getBytes());
        SecretKeyFactory sf = null;
        try {
            sf = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.ENCRYPT_MODE, sf.generateSecret(ks));
        b = cipher.doFinal(b);
        return b;
    }

    public static byte[] decrypt(byte[] b, String secretKey)
            throws InvalidKeyException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = null;
        DESKeySpec ks = new DESKeySpec(secretKey.getBytes());
        SecretKeyFactory sf = null;
        try {
            sf = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.DECRYPT_MODE, sf.generateSecret(ks));
        b = cipher.doFinal(b);
        return b;
    }

    public void encryptRequest(AdRequest2 adRequest2) {
        if (adRequest2.getRequestBody() != null
                && !adRequest2.isCancelled()) {
            try {
                adRequest2.setRequestBody(encrypt(adRequest2
                        .getRequestBody(), Constants.DES_KEY));
            } catch (Exception e) {
            }
        }
        if (!adRequest2.isCancelled()) {
            Logger.log(AppConstants.LOG_TAG, ResourceHost.getHost()
                    + adRequest2.getAction(), "request:"
                    + adRequest2.getUrl());
        }
    }

    @Override
    public void handleResponse(Object stageObject) {
        AdRequest2 adRequest2 = (AdRequest2) stageObject;
        decryptResponse(adRequest2);
    }

    public void decryptResponse(AdRequest2 adRequest2) {
        if (adRequest2.getStatusCode() == 200
                && adRequest2.getResponseBody() != null
                && !adRequest2.isCancelled()) {
            try {
                adRequest2.setResponseBody(decrypt(adRequest2
                        .getResponseBody(), Constants.DES_KEY));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void handleRequest(Object stageObject) {
        AdRequest2 adRequest2 = (AdRequest2) stageObject;
        encryptRequest(adRequest2);
    }
}
