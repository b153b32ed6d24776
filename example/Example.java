import com.renvavan.encrypt.SecutityObj;

/**
 * <p>Title: SecutityObj 的使用示例</p>
 * <p>Description: 参数为“模式 密钥 文本”时打印加密或解密后的文本，为“模式 密钥 源文件 目标文件”时打印文件处理的返回值（模式1为加密，2为解密）</p>
 */
public class Example {
	/**
	 * args[0] is the mode: 1 (Cipher.ENCRYPT_MODE) or 2 (Cipher.DECRYPT_MODE).
	 */
	public static void main(String[] args) throws Exception {
		SecutityObj secutityObj = new SecutityObj();
		secutityObj.initKey(args[1], Integer.parseInt(args[0]));
		// Four or more arguments select file mode, and arguments after the fourth are ignored.
		if (args.length > 3) {
			System.out.println(secutityObj.fileTripDes(args[2], args[3]));
		} else {
			System.out.println(secutityObj.strTripDes(args[2]));
		}
	}
}
