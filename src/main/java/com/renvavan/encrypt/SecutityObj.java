/*
 * Wraps a Triple DES (DESede) cipher that encrypts or decrypts strings and whole files. The caller
 * must first call initKey or initKey2, which sets both a 24-byte key and the direction. strTripDes
 * and fileTripDes then reuse that one cipher and mode on every call. initKey2 derives its key
 * through HashBase64Key, which hashes the hex form of a 24-byte key twice with parts of a random
 * string. Strings travel as Base64 text, and the mode, cipher and scratch buffer are instance
 * state, so one instance holds one key and direction at a time.
 */
package com.renvavan.encrypt;

import com.sun.crypto.provider.SunJCE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * <p>Title: 提供3DES加密的类</p>
 * <p>Description: 提供3DES加密的类</p>
 */
public class SecutityObj {
	/*
	keyBytes为补足24字节密钥用的默认字节
	 */
	private final static byte[] keyBytes = { 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	//算法名称
	private final static String Algorithm = "DESEDE";
	//密钥
	private SecretKey desKey = null;
	//加密、解密
	private Cipher desCipher = null;
	//用来将字节转换成 BASE64 编码
	private BASE64Encoder base64Encoder = new BASE64Encoder();
	//用来将 BASE64 编码解码成字节
	private BASE64Decoder base64Decoder = new BASE64Decoder();
	//使用的加密密钥byte[]
	private byte[] byteKey = new byte[24];
	//临时byte[]
	private byte[] midBytes;
	//加密（1）还是解密（2）
	private int cryptMode;

	public SecutityObj() {

		try {
			// Registers the SunJCE provider before asking for DESede; if either step throws, the
			// trace is printed and desCipher stays null.
			Security.addProvider(new SunJCE());
			desCipher = Cipher.getInstance(Algorithm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>根据规定的模式初始化密钥</p>
	 * @param keyStr 密钥
	 * @param mode 模式（1为加密，2为解密）
	 * @exception Exception 初始化失败异常
	 */
	public void initKey(String keyStr, int mode) throws Exception {
		// A decoded key longer than 24 bytes is cut to its first 24 bytes; a shorter one keeps its
		// own bytes and fills the rest from keyBytes at the same positions, e.g. 16 bytes plus
		// keyBytes[16..23].
		byte[] inKey = base64Decoder.decodeBuffer(keyStr);

		if (inKey.length >= 24) {
			System.arraycopy(inKey, 0, byteKey, 0, 24);
		} else {
			System.arraycopy(inKey, 0, byteKey, 0, inKey.length);
			System.arraycopy(keyBytes, inKey.length, byteKey, inKey.length, 24
					- inKey.length);
		}
		// mode is passed straight to Cipher.init, so 1 and 2 match Cipher.ENCRYPT_MODE and
		// DECRYPT_MODE; strTripDes reads the same value to choose its branch.
		cryptMode = mode;
		desKey = new SecretKeySpec(byteKey, Algorithm);
		desCipher.init(cryptMode, desKey);
	}

	/**
	 * <p>对密钥进行初始化预处理</p>
	 * @param keyStr 初始密钥
	 * @param rndKey 随机数
	 * @param mode 模式（1为加密，2为解密）
	 * @exception Exception 初始化失败异常
	 */
	public void initKey2(String keyStr, String rndKey, int mode)
			throws Exception {
		// The first two characters of rndKey salt the first hash and the rest salt the second;
		// rndKey needs at least two characters or substring throws.
		String prefix = rndKey.substring(0, 2);
		String suffix = rndKey.substring(2);
		String hashKey = HashBase64Key(keyStr, prefix, suffix);
		if (hashKey.length() == 0) {
			throw new Exception("原始密钥不是24字节");
		}
		initKey(hashKey, mode);
	}

	/**
	 * <p>将byte[]转换为string(十六进制格式)</p>
	 * @param inByte byte[]
	 * @return 十六进制格式的string
	 */
	private String byteToHex(byte[] inByte) {
		String hexStr = "";
		String oneHexStr = "";

		for (int i = 0; i < inByte.length; i++) {
			// Masking with 0xFF maps negative bytes into 0..255, and one-digit values get a
			// leading zero, so each byte becomes exactly two characters, e.g. 0x0A becomes "0A".
			oneHexStr = (Integer.toHexString(inByte[i] & 0xFF));
			if (oneHexStr.length() == 1) {
				hexStr = hexStr + "0" + oneHexStr;
			} else {
				hexStr = hexStr + oneHexStr;
			}
		}

		return hexStr.toUpperCase();
	}

	/**
	 * <p>将string(十六进制格式)转换为byte[]</p>
	 * @param inStr 要转的string
	 * @return 转换后的byte[]
	 */
	private byte[] hexToByte(String inStr) {
		// Odd-length input yields null; otherwise each pair is parsed, e.g. "1F" decodes as 0x1F =
		// 31.
		if (inStr.length() % 2 != 0) {
			return null;
		}
		byte[] byteArray = new byte[inStr.length() / 2];
		for (int i = 0; i < byteArray.length; i++) {
			byteArray[i] = Integer.decode(
					"0x" + inStr.substring(i * 2, i * 2 + 2)).byteValue();
		}
		return byteArray;
	}

	/**
	 * <p>加密或者解密一条记录</p>
	 * @param inStr 要加密或者解密的记录
	 * @return 加密或者解密后的记录(解密时，数据错误或者别的错误都返回“”)
	 */
	public String strTripDes(String inStr) {
		// Before any initKey call cryptMode is 0, which matches no case, so the result is "".
		switch (cryptMode) {
		case Cipher.ENCRYPT_MODE:
			try {
				// Plain text is encoded with the platform default charset, and decryption uses the
				// same charset to turn bytes back into text.
				midBytes = inStr.getBytes();
				midBytes = desCipher.doFinal(midBytes);
				return (base64Encoder.encode(midBytes));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed encryption prints the trace and falls through to return "".
			break;
		case Cipher.DECRYPT_MODE:
			try {
				midBytes = base64Decoder.decodeBuffer(inStr);
				midBytes = desCipher.doFinal(midBytes);
				return (new String(midBytes));
			} catch (Exception e) {
				return ("");
			}
		}
		return ("");
	}

	/**
	 * <p>加密或者解密一个文件</p>
	 * @param srcFile 源文件名
	 * @param destFile 加密或者解密后的目标文件名
	 * @return 0：加密或者解密正确，其余为异常。如：1：文件不存在；2：文件不可以读；3：其他类型的IO错误；4：文件为空或者文件大小超过10MB；5：其它异常
	 */
	public int fileTripDes(String srcFile, String destFile) {
		// 10 * 1024 * 1024 = 10485760 bytes; the cap also keeps the size within int range for the
		// array allocation below.
		final int MAXFILESIZE = 10 * 1024 * 1024;
		File rflInfo;
		FileInputStream flRead;
		FileOutputStream flWrite;
		long rflSize = 0;
		byte[] rflByte;
		byte[] wflByte = null;

		try {
			rflInfo = new File(srcFile);
			if (!rflInfo.exists()) {
				return 1;
			}
			if (!rflInfo.canRead()) {
				return 2;
			}
			rflSize = rflInfo.length();
			if ((rflSize == 0) || (rflSize > MAXFILESIZE)) {
				return 4;
			}
			flRead = new FileInputStream(srcFile);
			rflByte = new byte[(int) rflSize];
			try {
				flRead.read(rflByte);
			} finally {
				flRead.close();
			}
			// The whole file goes through one doFinal call, in whichever mode initKey set.
			wflByte = desCipher.doFinal(rflByte);
			flWrite = new FileOutputStream(destFile);
			try {
				flWrite.write(wflByte);
			} finally {
				flWrite.close();
			}
			return 0;
		} catch (FileNotFoundException e) {
			return 1;
		} catch (SecurityException e) {
			return 2;
		} catch (IOException e) {
			return 3;
		} catch (Exception e) {
			return 5;
		}
	}

	/**
	 * <p>经过MD5的缩短密钥算法</p>
	 * @param base64Key 原始密钥
	 * @param prefix 密钥的前缀
	 * @param suffix 密钥的后缀
	 * @return 新的密钥（原始密钥不是24字节时返回“”）
	 * @exception Exception 计算新密钥异常
	 */
	private String HashBase64Key(String base64Key, String prefix, String suffix)
			throws Exception {
		// Only a key that decodes to exactly 24 bytes is accepted; the empty result tells initKey2
		// to throw.
		byte[] inKey = base64Decoder.decodeBuffer(base64Key);
		if (inKey.length != 24) {
			return ("");
		}
		//将原始密钥转成十六进制字符串
		String HexKey = "";
		String HashStr = "";
		String HashAll = "";
		MessageDigest messageDigest;
		HexKey = byteToHex(inKey);
		//构造md5
		messageDigest = MessageDigest.getInstance("MD5");
		// The 48 hex characters plus prefix are hashed first, then plus suffix; digest() resets
		// the MessageDigest, so the second hash is independent, giving 32 + 32 = 64 hex
		// characters.
		HashStr = HexKey + prefix;
		messageDigest.update(HashStr.getBytes());
		HashAll = byteToHex(messageDigest.digest());
		HashStr = HexKey + suffix;
		messageDigest.update(HashStr.getBytes());
		HashAll += byteToHex(messageDigest.digest());
		//去除结果中的00
		HashAll = HashAll.replaceAll("00", "");
		//从结果中取24个byte的密钥
		HashAll = HashAll.substring(0, 48);
		// Removing "00" pairs shortens the 64 characters, and substring(0, 48) throws unless at
		// least 48 remain; those 48 characters become 24 key bytes, returned as Base64 for
		// initKey.
		return (base64Encoder.encode(hexToByte(HashAll)));
	}

}
