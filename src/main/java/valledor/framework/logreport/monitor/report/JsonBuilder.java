/*
 * Collects named objects through put, and build turns each into JSON by reflection. Each declared
 * field is read as a String, with null becoming empty text, and is keyed by its JsonKey annotation
 * when present, otherwise by its field name. An Object[] value becomes a JSON array of such
 * objects. Entries stay after build, while the excluded names are cleared.
 */
package valledor.framework.logreport.monitor.report;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonBuilder Is used to generate Json string.
 * 
 * 
 */
public final class JsonBuilder {

	// 生成json时跳过的字段名
	private List excludedFields = new ArrayList();

	// 键值对集合
	private HashMap entries = new HashMap();

	/**
	 * Used as the Android log tag for each field read in fillJsonObject.
	 */
	public String tagName = "Json";

	// 转换成json_object，通过反射获取注解对象中的成员关系，生成json key值
	private JSONObject toJsonObject(Object object) throws IllegalAccessException, JSONException {
		JSONObject jsonObj = new JSONObject();
		fillJsonObject(jsonObj, object);
		return jsonObj;
	}

	private void fillJsonObject(JSONObject jsonObj, Object object)
			throws IllegalAccessException, JSONException {

		// Only fields declared on the object's own class are read, not inherited ones.
		Field[] fields = object.getClass().getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			String text = "";
			if (f.get(object) != null) {
				text = (String) f.get(object);
			}
			String name = f.getName();
			Log.e(tagName, " fillJsonObject " + name + " value --> " + text);
			if (!this.excludedFields.contains(name)) {
				Annotation anno = f.getAnnotation(JsonKey.class);
				// A field "cpu" marked with a JsonKey whose key is "c" is written as "c"; without
				// the annotation it is written as "cpu".
				String key = anno != null ? ((JsonKey) anno).key() : name;
				jsonObj.put(key, text);
			}
		}

	}

	/**
	 * 构建Json字符串
	 * 
	 * @return Json字符串
	 * @throws IllegalAccessException
	 * @throws JSONException
	 */
	public final String build() throws IllegalAccessException, JSONException {
		JSONObject json = new JSONObject();
		for (Iterator iter = this.entries.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			json.put((String) entry.getKey(), toJsonObject(entry.getValue()));
			Object obj = entry.getValue();
			if (obj instanceof Object[]) {
				Object[] objs = (Object[]) obj;
				JSONArray array = new JSONArray();
				for (int i = 0; i < objs.length; i++) {
					JSONObject jobj = toJsonObject(objs[i]);
					array.put(jobj);
				}
				json.put((String) entry.getKey(), array);
			} else {
				json.put((String) entry.getKey(), toJsonObject(obj));
			}
		}
		// The exclusion list lasts for one build only, but entries are kept, so a second build
		// emits the same keys again.
		this.excludedFields.clear();
		return json.toString();
	}

	/**
	 * Adds a Object with key
	 * 
	 * @param key
	 * @param object
	 * @return JsonBuilder object
	 */
	public final JsonBuilder put(String key, Object object) {
		// For a duplicate key, the first object put is kept and later ones are ignored.
		if (!this.entries.containsKey(key)) {
			this.entries.put(key, object);
		}
		return this;
	}
}
