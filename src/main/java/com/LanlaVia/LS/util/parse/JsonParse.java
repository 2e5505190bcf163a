/*
 * Turns JSON text into nested HashMaps, ArrayLists and String leaves, with every scalar kept as
 * its text. Each recursive call hands its result back through a one-entry map under a fixed key,
 * which the caller reads at once. The parse method handles arrays of objects, and parse_object
 * handles objects whose text contains a colon.
 */
package com.LanlaVia.LS.util.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

	/**
	 * Returns a Map for object text, or the input text itself when it has no colon or does not
	 * parse as an object.
	 */
	public static Object parse(String json) {
		Map map = parse("root_key", json);
		return map.get("root_key");
	}

	private static Map parse(String key, String json) {
		Map map = new HashMap();
		// Text without a colon, such as "42" or "[1,2]", cannot hold a key, so it is stored as is.
		if (json.indexOf(":") == -1) {
			map.put(key, json);
		} else {
			try {
				Map map1 = new HashMap();
				JSONObject jsonObj = new JSONObject(json);
				Iterator iterator = jsonObj.keys();
				while (iterator.hasNext()) {
					String key1 = iterator.next().toString();
					Object o = jsonObj.get(key1);

					String j = o.toString();

					if (j.indexOf("[{") == -1) {
						// Strings shaped like "yyyy-MM-dd HH:mm:ss" contain colons but stay plain
						// text rather than being parsed as objects.
						if (j.indexOf(":") != -1 && !j.matches("[\\d]{4}-[\\d]{2}-[\\d]{2}\\s[\\d]{2}:[\\d]{2}:[\\d]{2}")) {
							Object obj = JsonParse.parse_object("object_root_key", j);
							map1.put(key1, ((Map) obj).get("object_root_key"));
						} else {
							map1.put(key1, j);// 最基本的对象
						}
					} else {// 集合
						if (j.indexOf("[{") != -1) {// 判断是对象集合还是其他集合
							// An array text starting with "[{" becomes a List with each element
							// parsed; when "[{" appears later in the text, the whole value goes
							// through parse again.
							if (j.indexOf("[{") == 0) {// 对象集合
								// Splits the array into the text of each of its elements.
								JSONArray array = new JSONArray(j);
								String[] split = new String[array.length()];
								for (int k = 0; k < split.length; k++) {
									split[k] = array.get(k).toString();
								}
								List list = new ArrayList();
								for (int i = 0; i < split.length; i++) {
									Map parse = JsonParse.parse("child_list_item", split[i]);
									list.add(parse.get("child_list_item"));
								}
								map1.put(key1, list);
							} else {
								Map parse = JsonParse.parse("child_object_key", j);
								map1.put(key1, parse.get("child_object_key"));
							}
						}
					}
				}
				map.put(key, map1);
			} catch (JSONException e) {// 没有jsonObj对象
				map.put(key, json);
			}

		}
		return map;
	}

	private static Map parse_object(String key, String json) {
		Map map = new HashMap();
		if (json.toString().indexOf(":") == -1) {// 判断是否是最基本的json对象
			map.put(key, json);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				Iterator iterator = jsonObject.keys();
				Map<String, Object> map1 = new HashMap();
				while (iterator.hasNext()) {
					String next = iterator.next().toString();
					Object o = jsonObject.get(next);
					// Every value is recursed into without the timestamp or array checks, so array
					// text ends up as a raw string.
					Map parse = JsonParse.parse_object("object_child_key", o.toString());
					map1.put(next, parse.get("object_child_key"));
				}
				map.put(key, map1);
			} catch (JSONException e) {// 没有jsonObj对象
				map.put(key, json);
			}

		}
		return map;
	}
}
