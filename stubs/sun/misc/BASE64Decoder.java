package sun.misc;

import java.util.Base64;

/**
 * <p>Title: BASE64解码器的替代品（stand-in）</p>
 * <p>Description: 新版JDK已无 sun.misc.BASE64Decoder，此类只提供 SecutityObj 调用的方法，交给 java.util.Base64 完成</p>
 */
public class BASE64Decoder {
	/**
	 * <p>将 BASE64 字符串解码成byte[]（忽略换行等非编码字符）</p>
	 * @param inStr BASE64 字符串
	 * @return 解码后的byte[]
	 */
	public byte[] decodeBuffer(String inStr) {
		return Base64.getMimeDecoder().decode(inStr);
	}
}
