package com.renvavan.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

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

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String key(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	private static String str(String keyStr, int mode, String inStr) throws Exception {
		SecutityObj secutityObj = new SecutityObj();
		secutityObj.initKey(keyStr, mode);
		return secutityObj.strTripDes(inStr);
	}

	@Test
	public void stringEncryptsAndDecryptsBack() throws Exception {
		String cipherText = str(KEY, 1, "hello world");
		assertNotEquals("hello world", cipherText);
		assertEquals("hello world", str(KEY, 2, cipherText));
	}

	@Test
	public void derivedKeyEncryptsAndDecryptsBack() throws Exception {
		SecutityObj secutityObj = new SecutityObj();
		secutityObj.initKey2(KEY, "8765", 1);
		String cipherText = secutityObj.strTripDes("hello world");
		assertNotEquals(str(KEY, 1, "hello world"), cipherText);
		secutityObj.initKey2(KEY, "8766", 1);
		assertNotEquals(cipherText, secutityObj.strTripDes("hello world"));
		secutityObj.initKey2(KEY, "8765", 2);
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
		secutityObj.initKey(KEY, 1);
		assertEquals(0, secutityObj.fileTripDes(plain.getPath(), cipher.getPath()));
		assertFalse(Arrays.equals(content, Files.readAllBytes(cipher.toPath())));
		secutityObj.initKey(KEY, 2);
		assertEquals(0, secutityObj.fileTripDes(cipher.getPath(), back.getPath()));
		assertArrayEquals(content, Files.readAllBytes(back.toPath()));
		assertEquals(0, secutityObj.fileTripDes(cipher.getPath(), cipher.getPath()));
		assertArrayEquals(content, Files.readAllBytes(cipher.toPath()));
	}

	@Test
	public void shortKeyIsPaddedWithZerosAndLongKeyIsCut() throws Exception {
		byte[] full = "123456789012345678901234abcdef".getBytes();
		byte[] padded = Arrays.copyOf("12345".getBytes(), 24);
		assertEquals(str(key(padded), 1, "text"), str(key("12345".getBytes()), 1, "text"));
		assertEquals(str(KEY, 1, "text"), str(key(full), 1, "text"));
	}

	@Test
	public void textThatIsNoCipherTextDecryptsToEmpty() throws Exception {
		assertEquals("", str(KEY, 2, "bm90IGNpcGhlcg=="));
	}

	@Test(expected = Exception.class)
	public void derivedKeyFromKeyNotOf24BytesFails() throws Exception {
		new SecutityObj().initKey2(key("12345".getBytes()), "8765", 1);
	}

	@Test
	public void fileErrorsGiveTheirCodes() throws Exception {
		File empty = folder.newFile();
		File notCipher = folder.newFile();
		Files.write(notCipher.toPath(), "not a cipher".getBytes());
		File dest = folder.newFile();
		Files.write(dest.toPath(), "kept".getBytes());
		SecutityObj secutityObj = new SecutityObj();
		secutityObj.initKey(KEY, 2);
		assertEquals(1, secutityObj.fileTripDes(new File(folder.getRoot(), "missing").getPath(), dest.getPath()));
		assertEquals(4, secutityObj.fileTripDes(empty.getPath(), dest.getPath()));
		assertEquals(5, secutityObj.fileTripDes(notCipher.getPath(), dest.getPath()));
		assertArrayEquals("kept".getBytes(), Files.readAllBytes(dest.toPath()));
	}
}
