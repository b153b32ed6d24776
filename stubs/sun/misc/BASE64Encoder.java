package sun.misc;

import java.util.Base64;

/**
 * <p>Title: BASE64编码器的替代品（stand-in）</p>
 * <p>Description: 新版JDK已无 sun.misc.BASE64Encoder，此类只提供 SecutityObj 调用的方法，交给 java.util.Base64 完成</p>
 */
public class BASE64Encoder {
	/**
	 * <p>将byte[]编码成 BASE64 字符串</p>
	 * @param inByte 要编码的byte[]
	 * @return BASE64 字符串
	 */
	public String encode(byte[] inByte) {
		// Unlike sun.misc.BASE64Encoder, this stub never breaks its output into 76-character
		// lines.
		return Base64.getEncoder().encodeToString(inByte);
	}
}
