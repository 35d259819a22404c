package com.brirevan.data.phone.file.filepreference;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 类描述：文件的工具类
 *
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * 功能描述：创建文件
	 *
	 * @param path 文件所在的路径
	 * @param filename 文件的名称
	 */
	public static void createFile(String path, String filename) {
		/*文件夹不存在，则新建文件夹*/
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		/*文件不存在，创建新文件*/
		File f = new File(path, filename);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				try {
					// Fallback when createNewFile throws; path and filename are joined with no
					// separator, so path must end with one for this to reach the same file.
					FileOutputStream os = new FileOutputStream(path + filename);
					os.close();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能描述：创建文件夹
	 *
	 * @param path 文件夹所在的路径
	 */
	public static void createDir(String path) {
		/*文件夹不存在，则新建文件夹*/
		File file = new File(path);
		// mkdirs also creates any missing parents; if it fails, the fallback then tries to open
		// a placeholder file inside the directory.
		if (!file.exists() && !file.mkdirs()) {
			try {
				FileOutputStream os = new FileOutputStream(path + "/a.txt");
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能描述：创建存放错误日志的文件夹，外存不可用的时候，使用内存
	 *
	 * @param path 文件夹所在的路径
	 */
	public static void createErrorDir(String path) {
		/*文件夹不存在，则新建文件夹*/
		File file = new File(path);
		if (!file.exists() && !file.mkdir()) {
			try {
				FileOutputStream os = new FileOutputStream(path + "/a.txt");
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能描述：获取内容，保存的时候是key & value的方式（SharedPreferences）
	 *
	 * @param ret 要被切割的字符串
	 * @return map 集合对象
	 */
	public static Map<String, Object> getContent(String ret) {

		Map<String, Object> map = new HashMap<String, Object>();

		// Null or empty input returns null rather than an empty map, so callers must check for
		// null.
		if (TextUtils.isEmpty(ret) || ret.length() < 1) {
			return null;
		}

		String[] array = ret.split("\r?\n");

		for (int i = 0, tempLen = array.length; i < tempLen; i++) {

			// Blank lines are skipped, so a trailing newline adds no entry.
			if ("".equals(array[i].trim())) {
				//空行，跳过
				continue;
			}

			// A line must split into exactly a key and a value; a tab inside a value, or an empty
			// value such as "k\t", gives a length other than 2 and the line is dropped.
			String temp[] = array[i].split("\t");

			if (temp.length != 2) {
				Log.e("FileUtil", "The texts format that saved is error ! line = " + i);
				continue;
			}
			// A repeated key keeps the value from the later line. Values come back as String
			// whatever type was written.
			map.put(temp[0], temp[1]);
		}

		return map;
	}

	/**
	 * 功能描述：内容写入
	 *
	 * @param textmap 内容的map类型
	 * @return txt 要存储的字符串
	 */
	public static String txtContent(Map<String, Object> textmap) {

		String txt = "";

		Set<Map.Entry<String, Object>> values = textmap.entrySet();
		for (Map.Entry<String, Object> entry : values) {

			// Values are written through string concatenation, so types are lost and null becomes
			// "null". getContent accepts both "\r\n" and "\n" as line separators.
			String temp = entry.getKey() + "\t" + entry.getValue();

			txt += temp + "\r\n";

		}

		return txt;
	}

	/**
	 * 功能描述：读取内容
	 *
	 * @param path 文件路径
	 * @return res txt文件的内容
	 */
	public static String readSDFile(String path) {
		String res = "";

		File file = new File(path);

		try {

			FileInputStream ips = new FileInputStream(file); // 定义输入流对象ips
			// The buffer is sized from available() and filled by a single read, so the whole file
			// is expected to arrive in one call.
			byte[] buffer = new byte[ips.available()];
			ips.read(buffer); // 将数据读取到buffer数组中
			// Bytes are decoded as UTF-8, Android's default charset, which SaveDateToTxt encodes
			// with.
			res = new String(buffer, "UTF-8"); // 调用String类的构造函数，将字节转换为字符，赋值给res
			ips.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 功能描述：保存内容到TXT文件中
	 *
	 * @param path     文件路径
	 * @param filename 文件名称
	 * @param szInfo 文件内容
	 */
	public static void SaveDateToTxt(String path, String filename, String szInfo) {
		File myCaptureFile = new File(path, filename);
		//第二个参数为true表示append,只管添加,为false则是create new
		FileOutputStream fos = null;
		try {
			// false truncates any existing file before writing.
			fos = new FileOutputStream(myCaptureFile, false);
			byte[] bytes = szInfo.getBytes();
			try {
				fos.write(bytes);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 对文件的扩展名进行混淆：字母循环移13位（ROT13），这样的效果等于加密
	 *
	 * @param fileName 文件名
	 * @return 扩展名混淆后的文件名
	 */
	@NonNull
	public static String encodeFileExtension(@NonNull String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return "";
		}

		int index = fileName.lastIndexOf(".");
		if (index >= 0) {
			// The dot is kept in the name part and only the text after the last dot is rotated,
			// e.g. "a.png" becomes "a.cat".
			String name = fileName.substring(0, index + 1);
			String suffix = fileName.substring(index + 1);
			return name + encode(suffix);
		} else {
			return fileName;
		}
	}

	/**
	 * 对混淆的文件扩展名进行解码
	 * @param fileName 文件名
	 * @return 扩展名还原后的文件名
     */
	@NonNull
	public static String decodeFileExtension(@NonNull String fileName) {
		// ROT13 undoes itself, so decoding is the same operation as encoding.
		return encodeFileExtension(fileName);
	}

	/**
	 * 字母循环移13位（ROT13），其他字符不变
	 * @param text 要转换的文本
	 * @return 转换后的文本
     */
	@NonNull
	private static String encode(@NonNull String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		char[] chars = text.toCharArray();
		for(int each :  chars){
			// Covers 'a'..'m' and 'A'..'M', which shift up 13; the next branch covers 'n'..'z' and
			// 'N'..'Z', which shift down 13. Digits and other characters pass through unchanged.
			if((97 <= each && each <= 109) || (65 <= each && each <= 77)){
				sb.append((char)(each + 13));
			}else if((110 <= each && each <= 122) || (78 <= each&& each <= 90)){
				sb.append((char) (each - 13));
			}else {
				sb.append((char)each);
			}
		}

		return sb.toString();
	}

	/**
	 * 把后缀名为".png .jpg .gif .bmp"的图片混淆
	 * @param fileName 文件名
	 * @return 混淆后的文件名
     */
	@NonNull
	public static String changeImageExtension(@NonNull String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return "";
		}

		int index = fileName.lastIndexOf(".");
		if (index >= 0) {
			String suffix = fileName.substring(index);
			// The match is exact and case sensitive, so ".PNG" or ".jpeg" is left as it is.
			if (suffix.equals(".png") || suffix.equals(".jpg") || suffix.equals(".gif") || suffix.equals(".bmp")) {
				String name = fileName.substring(0, index);
				// Here the suffix includes the dot, which encode leaves untouched, e.g. ".jpg"
				// becomes ".wct".
				return name + encode(suffix);
			} else {
				return fileName;
			}
		}

		return fileName;
	}
}
