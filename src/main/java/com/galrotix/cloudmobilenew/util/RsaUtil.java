/*
 * Encrypts strings with the RSA public key held in PUBLIC_KEY as Base64 X.509 data, using
 * BouncyCastle's RSA/ECB/PKCS1Padding one chunk at a time. encryptToBase64 chains the steps: load
 * the key, encrypt the bytes, Base64-encode the ciphertext.
 */
package com.galrotix.cloudmobilenew.util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class RsaUtil {

	public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDbWueTfDtIXf2rgObbAZ0t4myn4AsERhGxXf+TkMpqJ591uOXZnsxTHVUfI2BKO8xCoMfan5+O1mFzKBX/jP9TgteJ2NYj6/3Su3ICfWBrHF52kf8RFObfMeHzkJphM7AwI4wy0+i6wWeM/j6wG8KX18y8rLlI04WzSVIoYAyMuwIDAQAB";
	/**
	 * * 从字符串中加载公钥
	 * * 
	 * 
	 * @param publicKeyStr
	 *            公钥数据字符串
	 * @throws Exception
	 *             加载公钥时产生的异常
	 */
	public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
		// Each decoding or key failure is rethrown as a plain Exception with a short message, so
		// callers see only that text.
		try {
			byte[] buffer = Base64.decode(publicKeyStr);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			PublicKey publicKey = keyFactory.generatePublic(keySpec);
			return (RSAPublicKey) publicKey;
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("公钥非法");
		} catch (NullPointerException e) {
			throw new Exception("公钥数据为空");
		}
	}

	public static byte[] encrypt(PublicKey rsaPublicKey, byte[] data)
			throws Exception {
		try {
			/* RSA/ECB/PKCS1Padding, encrypted block by block */
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding",new BouncyCastleProvider());
			cipher.init( Cipher.ENCRYPT_MODE, rsaPublicKey );
			// blockSize is the largest plaintext chunk the cipher accepts, and for RSA outputSize
			// is the size of one encrypted block, so raw reserves one outputSize slot per chunk.
			int blockSize = cipher.getBlockSize();
			int outputSize = cipher.getOutputSize(data.length);
			int leavedSize = data.length % blockSize;
			// Rounds the chunk count up: with blockSize 100 and 250 bytes of data, leavedSize is
			// 50, and chunks of 100, 100 and 50 bytes are encrypted.
			int blocksize = leavedSize != 0 ? data.length / blockSize + 1 : data.length / blockSize;
			byte[] raw = new byte[outputSize * blocksize];
			int i = 0;
			// Each doFinal encrypts one chunk into its own slot at i * outputSize and resets the
			// cipher for the next chunk; empty data gives an empty array.
			while ( data.length - i * blockSize > 0 ) { 
			  if ( data.length - i * blockSize > blockSize )
			    cipher.doFinal( data, i * blockSize, blockSize, raw, i * outputSize );
			  else
			    cipher.doFinal( data, i * blockSize, data.length - i * blockSize, raw, i * outputSize );
			  i++;
			}
			return raw;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	public static String encryptToBase64(String input){
		String s = "";
		try {
		// Any failure is only printed and the result stays ""; input.getBytes() uses the
		// platform's default charset.
		s = new String(Base64.encode(encrypt(loadPublicKey(RsaUtil.PUBLIC_KEY), input.getBytes())));
		} catch (Exception e) {
		e.printStackTrace();
		}
		return s;
	}
}
