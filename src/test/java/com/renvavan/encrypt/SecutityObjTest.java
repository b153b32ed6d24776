/*
 * Checks that SecutityObj turns strings and files back into their input after an encrypt and
 * decrypt pass, and that a key derived from a second argument behaves the same way. It also checks
 * how key length, non-cipher input and file errors are handled. Each case calls initKey or
 * initKey2 with a Base64 key and a Cipher mode constant, then strTripDes or fileTripDes. The mode
 * from the last init call decides whether the same instance encrypts or decrypts.
 */
package com.renvavan.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * <p>Title: SecutityObj 的测试</p>
 * <p>Description: 字符串、派生密钥、文件三种加解密，以及它们依赖的规则</p>
 */
public class SecutityObjTest {
	//24字节的密钥
	private static final String KEY = key("123456789012345678901234".getBytes());

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so file cases never
	 * see each other's files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Keys reach initKey and initKey2 as Base64 text, so raw key bytes are encoded here first.
	 */
	private static String key(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * A fresh instance per call means no key or mode carries over between calls.
	 */
	private static String str(String keyStr, int mode, String inStr) throws Exception {
		SecutityObj secutityObj = new SecutityObj();
		secutityObj.initKey(keyStr, mode);
		return secutityObj.strTripDes(inStr);
	}

	@Test
	public void stringEncryptsAndDecryptsBack() throws Exception {
		String cipherText = str(KEY, Cipher.ENCRYPT_MODE, "hello world");
		assertNotEquals("hello world", cipherText);
		assertEquals("hello world", str(KEY, Cipher.DECRYPT_MODE, cipherText));
	}

	@Test
	public void derivedKeyEncryptsAndDecryptsBack() throws Exception {
		SecutityObj secutityObj = new SecutityObj();
		secutityObj.initKey2(KEY, "8765", Cipher.ENCRYPT_MODE);
		String cipherText = secutityObj.strTripDes("hello world");
		// A differing ciphertext shows the derived key is not the plain KEY.
		assertNotEquals(str(KEY, Cipher.ENCRYPT_MODE, "hello world"), cipherText);
		secutityObj.initKey2(KEY, "8766", Cipher.ENCRYPT_MODE);
		assertNotEquals(cipherText, secutityObj.strTripDes("hello world"));
		// Decrypting needs the same second argument, "8765", that was used to encrypt.
		secutityObj.initKey2(KEY, "8765", Cipher.DECRYPT_MODE);
		assertEquals("hello world", secutityObj.strTripDes(cipherText));
	}

	@Test
	public void fileEncryptsAndDecryptsBack() throws Exception {
		File plain = folder.newFile();
		File cipher = new File(folder.getRoot(), "cipher");
		File back = new File(folder.getRoot(), "back");
		byte[] content = "line one\nline two\n".getBytes();
		Files.write(plain.toPath(), content);
		SecutityObj secutityObj = new SecutityObj();
		secutityObj.initKey(KEY, Cipher.ENCRYPT_MODE);
		assertEquals(0, secutityObj.fileTripDes(plain.getPath(), cipher.getPath()));
		assertFalse(Arrays.equals(content, Files.readAllBytes(cipher.toPath())));
		secutityObj.initKey(KEY, Cipher.DECRYPT_MODE);
		assertEquals(0, secutityObj.fileTripDes(cipher.getPath(), back.getPath()));
		assertArrayEquals(content, Files.readAllBytes(back.toPath()));
		// Source and destination may be the same path and still yield the plaintext.
		assertEquals(0, secutityObj.fileTripDes(cipher.getPath(), cipher.getPath()));
		assertArrayEquals(content, Files.readAllBytes(cipher.toPath()));
	}

	@Test
	public void shortKeyIsPaddedWithZerosAndLongKeyIsCut() throws Exception {
		byte[] full = "123456789012345678901234abcdef".getBytes();
		// Arrays.copyOf fills bytes 5 to 23 with zeros, so "12345" must encrypt exactly like those
		// 24 bytes.
		byte[] padded = Arrays.copyOf("12345".getBytes(), 24);
		assertEquals(str(key(padded), Cipher.ENCRYPT_MODE, "text"), str(key("12345".getBytes()), Cipher.ENCRYPT_MODE, "text"));
		// A 30-byte key must act like its first 24 bytes, which equal KEY.
		assertEquals(str(KEY, Cipher.ENCRYPT_MODE, "text"), str(key(full), Cipher.ENCRYPT_MODE, "text"));
	}

	@Test
	public void textThatIsNoCipherTextDecryptsToEmpty() throws Exception {
		// Text that does not decrypt under KEY yields an empty string rather than an exception.
		assertEquals("", str(KEY, Cipher.DECRYPT_MODE, "bm90IGNpcGhlcg=="));
	}

	@Test(expected = Exception.class)
	public void derivedKeyFromKeyNotOf24BytesFails() throws Exception {
		// initKey2 must throw for a 5-byte key, unlike initKey, which pads it.
		new SecutityObj().initKey2(key("12345".getBytes()), "8765", Cipher.ENCRYPT_MODE);
	}

	@Test
	public void fileErrorsGiveTheirCodes() throws Exception {
		File empty = folder.newFile();
		File notCipher = folder.newFile();
		Files.write(notCipher.toPath(), "not a cipher".getBytes());
		File dest = folder.newFile();
		Files.write(dest.toPath(), "kept".getBytes());
		SecutityObj secutityObj = new SecutityObj();
		secutityObj.initKey(KEY, Cipher.DECRYPT_MODE);
		// Expected codes are 1 for a missing source, 4 for an empty one and 5 for one that fails
		// to decrypt.
		assertEquals(1, secutityObj.fileTripDes(new File(folder.getRoot(), "missing").getPath(), dest.getPath()));
		assertEquals(4, secutityObj.fileTripDes(empty.getPath(), dest.getPath()));
		assertEquals(5, secutityObj.fileTripDes(notCipher.getPath(), dest.getPath()));
		// None of the three failures may overwrite the existing destination.
		assertArrayEquals("kept".getBytes(), Files.readAllBytes(dest.toPath()));
	}
}
