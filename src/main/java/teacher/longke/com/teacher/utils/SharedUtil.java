/*
 * Reads and writes string values in the private preferences file named by App. Each call reopens
 * that file, and every write uses commit, which saves to disk before returning.
 */
package teacher.longke.com.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存和取出本地数据工具类
 */
public class SharedUtil {

	public final static String App="ZR";
	public static void putString(Context context, String key, String value){
		SharedPreferences sp= context.getSharedPreferences(App,Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();

	}

	public static String getString(Context context,String key){
		SharedPreferences sp= context.getSharedPreferences(App,Context.MODE_PRIVATE);
		// A missing key yields an empty string, not null.
		return sp.getString(key,"");
	}

	public static void clearData(Context context,String str){
		SharedPreferences   sp= context.getSharedPreferences(App,Context.MODE_PRIVATE);
		sp.edit().remove(str).commit();
	}

	public static void clearData(Context context){
		SharedPreferences   sp= context.getSharedPreferences(App,Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
}
