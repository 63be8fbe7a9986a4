/*
 * Signs text with an RSA private key given as Base64 PKCS#8. The key bytes are decoded and turned
 * into a PrivateKey, the content's UTF-8 bytes are signed, and the signature is returned as
 * Base64. Any exception is printed and null is returned.
 */
package com.symevex.xiche.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			
			Signature signature = Signature.getInstance("");

			signature.initSign(priKey);
			signature.update( content.getBytes("UTF-8"));

			byte[] signed = signature.sign();

			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
