/*
 * Turns a Serializable object into a URL-encoded text string and back, using Java object
 * serialization. The serialized bytes become text through ISO-8859-1, which maps each byte to
 * exactly one character, and that text is then percent-encoded as UTF-8. unserialize undoes the
 * two steps in reverse order, so it expects strings produced by serialize.
 */
package com.norvatec.multipoint.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**  
 * 序列化工具类
 */
public class SerializeUtils {

	/**  
	 * 序列化对象
	* @param obj 对象
	* @return string
	* @throws IOException
	 */
	public static String serialize(Object obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		String result = bos.toString("ISO-8859-1");
		// Percent-encoding keeps control and high characters from the byte mapping out of the
		// result, so it can travel as plain ASCII text.
		result =  URLEncoder.encode(result, "UTF-8");
		oos.close();
		bos.close();
		return result;
	}

	/**  
	 * 反序列化对象
	* @param serStr 待反序列化的串
	* @return 对象
	* @throws Exception
	 */
	public static Object unserialize(String serStr) throws Exception {
		String redStr = URLDecoder.decode(serStr, "UTF-8");
		// Encoding the decoded text back with ISO-8859-1 restores the exact serialized bytes, one
		// byte per character.
		ByteArrayInputStream bis = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
		ObjectInputStream ois = new ObjectInputStream(bis);
		// readObject fails with ClassNotFoundException if the stored class cannot be loaded; the
		// exception reaches the caller.
		Object result = ois.readObject();
		ois.close();
		bis.close();
		return result;
	}

}
