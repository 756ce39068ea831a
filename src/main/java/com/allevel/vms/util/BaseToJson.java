/*
 * Turns entity objects into JSON text by reading each private property through its getter. The
 * constructor finds the entity class from the subclass's type argument and collects a
 * PropertyDescriptor for every field declared exactly private. It then tries to load
 * META-INF/<SimpleName>.json.properties to select and rename fields. toJson empties the shared
 * buffer and uses that file's entries if it has any, otherwise every collected property under its
 * own name. Integers go out bare, doubles and floats with fixed decimals, dates through the shared
 * format, and everything else as escaped quoted strings.
 */
package com.allevel.vms.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 实体类一般序列化json类 使用的情况： json字段名字和实体参数名字相同 1)使用的是private属性 2)实体需要实现get方法
 */
public abstract class BaseToJson<E> {

	// 实体属性描述
	protected PropertyDescriptor[] pds = null;
	/**
	 * Compared with == against the whole modifier set, so private static or private final fields
	 * do not match and are left out.
	 */
	protected static final int mod = Modifier.PRIVATE; // 修饰符为private
	/**
	 * One buffer per instance, reused by every call; toJson empties it before each build.
	 */
	protected StringBuffer sb;
	// 默认格式
	protected SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
	/**
	 * Types written without quotes: only long, int, short and their wrappers. Byte, boolean and
	 * char values fall through to quoted strings, e.g. "true".
	 */
	protected HashSet<Class<?>> baseType = new HashSet<Class<?>>();

	// 如果源文件没有内容 则使用默认的名字和原实体属性名字相同
	protected ArrayList<Map.Entry<String, PropertyDescriptor>> jsonList = null;
	/**
	 * Static, so each construction replaces it with the current thread's context loader for all
	 * instances.
	 */
	private static ClassLoader loader = null;

	public BaseToJson() throws IntrospectionException {

		// Needs the subclass to extend BaseToJson directly with a concrete type argument, as
		// CommandDetailsJson does with InstructDetails; otherwise this cast fails.
		Class<E> cls = (Class<E>) ((ParameterizedType) this.getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];
		// 获取所有的属性
		Field[] fields = cls.getDeclaredFields();
		if (fields == null) {
			throw new IllegalStateException("没有定义属性");
		}
		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		for (Field field : fields) {
			if (field.getModifiers() == mod) {
				// This PropertyDescriptor constructor requires both a getX or isX getter and a
				// setX setter, else IntrospectionException aborts construction.
				PropertyDescriptor pd = new PropertyDescriptor(field.getName(),
						cls);
				list.add(pd);
			}
		}
		if (list.size() == 0)
			throw new IllegalStateException("没有定义private属性");
		// From here pds is non-empty, which lets the to*Json methods always drop one trailing
		// comma.
		pds = list.toArray(new PropertyDescriptor[0]);
		sb = new StringBuffer();
		initType();
		try {
			loader = getLoader();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// E.g. InstructDetails leads to META-INF/InstructDetails.json.properties; a missing file
		// leaves jsonList null.
		loadFile(cls.getSimpleName() + ".json.properties", cls);
	}

	private void initType() {
		baseType.add(long.class);
		baseType.add(int.class);
		baseType.add(short.class);
		baseType.add(Integer.class);
		baseType.add(Short.class);
		baseType.add(Long.class);
	}

	public String getFormat() {
		return this.format.toPattern();
	}

	/**
	 * 设置日期（time）的显示格式
	 * 
	 * @param pattern
	 * @return 是否设置成功，如果格式非法返回false；
	 */
	public boolean setFormat(String pattern) {
		if (pattern == null)
			return false;
		try {
			// An invalid pattern throws before the assignment, so the previous format stays in
			// use.
			this.format = new SimpleDateFormat(pattern);
			return true;
		} catch (IllegalArgumentException ex) {
		}
		return false;

	}

	public String toJson(E ent) {
		sb.delete(0, sb.length());
		// A missing file, or one whose keys match no property, falls back to every private
		// property under its own name.
		if (this.jsonList == null || this.jsonList.size() == 0)
			return toDefaultJson(ent);
		else
			return toCustomJson(ent);

	}

	/**
	 * 使用自己的属性名字
	 * 
	 * @param ent
	 */
	protected String toCustomJson(E ent) {
		sb.append("{");
		for (Map.Entry<String, PropertyDescriptor> entry : this.jsonList) {
			PropertyDescriptor pd = entry.getValue();
			String name = entry.getKey();
			Object value = getValue(pd, ent);
			sb.append("\"").append(name).append("\"").append(":");
			if (baseType.contains(pd.getPropertyType())) {
				// A null wrapper value prints as null, which reads as JSON null.
				sb.append(String.valueOf(value)).append(",");
			} else if (Double.class.equals(pd.getPropertyType())
					|| double.class.equals(pd.getPropertyType())) {
				// Six decimals, e.g. 3.14159265 gives 3.141593.
				sb.append(String.format("%1$.6f", value)).append(",");
			} else if (Float.class.equals(pd.getPropertyType())
					|| float.class.equals(pd.getPropertyType())) {
				// One decimal, e.g. 1.26f gives 1.3.
				sb.append(String.format("%1$.1f", value)).append(",");
			} else {
				sb.append("\"");
				if (Date.class == pd.getPropertyType()) {
					// A null date writes an empty quoted string.
					if (value != null)
						sb.append(this.format.format(value));
				} else if (java.sql.Date.class == pd.getPropertyType()) {
					if (value != null)
						sb.append(this.format.format(value));

				} else if (Timestamp.class == pd.getPropertyType()) {
					if (value != null)
						sb.append(this.format.format(value));

				} else
					sb.append(escape(String.valueOf(value)));
				sb.append("\",");
			}

		}
		// Removes the comma after the last value; this method runs only when jsonList has entries.
		sb.deleteCharAt(sb.length() - 1);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * 使用默认的属性名字
	 * 
	 * @param ent
	 */
	public String toDefaultJson(E ent) {
		sb.append("{");
		for (PropertyDescriptor pd : pds) {
			Object value = getValue(pd, ent);
			sb.append("\"").append(pd.getName()).append("\"").append(":");
			if (baseType.contains(pd.getPropertyType()))
				sb.append(String.valueOf(value)).append(",");
			else if (Double.class.equals(pd.getPropertyType())
					|| double.class.equals(pd.getPropertyType())) {
				sb.append(String.format("%1$.6f", value)).append(",");
			} else if (Float.class.equals(pd.getPropertyType())
					|| float.class.equals(pd.getPropertyType())) {
				sb.append(String.format("%1$.1f", value)).append(",");
			} else {
				sb.append("\"");
				if (Date.class == pd.getPropertyType()) {
					if (value != null)
						sb.append(this.format.format(value));
				} else if (java.sql.Date.class == pd.getPropertyType()) {
					if (value != null)
						sb.append(this.format.format(value));
				} else if (Timestamp.class == pd.getPropertyType()) {
					if (value != null)
						sb.append(this.format.format(value));
				} else
					sb.append(escape(String.valueOf(value)));
				sb.append("\",");
			}
		}
		// Removes the comma after the last value; pds always has at least one entry.
		sb.deleteCharAt(sb.length() - 1);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * 字符串值转义为 JSON 字符串内容：双引号、反斜杠和控制字符
	 * 
	 * @param value
	 */
	protected static String escape(String value) {
		StringBuilder res = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\')
				res.append('\\').append(c);
			else if (c < 0x20)
				res.append(String.format("\\u%04x", (int) c));
			else
				res.append(c);
		}
		return res.toString();
	}

	/**
	 * 加载文件
	 * 
	 * @param file
	 */
	public void loadFile(String file, Class<?> cls) {
		Properties pro = new Properties();
		URL in = null;
		in = loader.getResource("META-INF/" + file);
		if (in == null) {
			System.out.println("no file found: " + file);
			return;
		}
		try (InputStream stream = in.openStream()) {
			pro.load(stream);
		} catch (IOException e) {
			throw new IllegalStateException("json文件加载失败");
		}
		// Only properties named as keys in the file are serialized, in the Properties entry-set
		// order rather than the line order of the file. Keys that match no property are ignored.
		jsonList = new ArrayList<Map.Entry<String, PropertyDescriptor>>();
		Iterator<Map.Entry<Object, Object>> it = pro.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Object, Object> ent = it.next();
			for (PropertyDescriptor pd : pds) {
				// 存在定义则进行处理
				if (String.valueOf(ent.getKey()).equals(pd.getName())) {
					Object name = ent.getValue();
					// An empty value keeps the Java property name, e.g. the line content= emits
					// "content".
					if (name == null || "".equals(ent.getValue()))
						name = pd.getName();
					jsonList.add(new AbstractMap.SimpleEntry<String, PropertyDescriptor>(
							String.valueOf(name), pd));
				}
			}
		}

	}

	/**
	 * 通过反射得到属性值
	 * 
	 * @param pd
	 * @param ent
	 */
	protected Object getValue(PropertyDescriptor pd, E ent) {
		try {
			// A null argument array calls the no-argument getter. Reflective failures are rethrown
			// as IllegalStateException without the cause.
			return pd.getReadMethod().invoke(ent, null);
		} catch (IllegalAccessException e1) {
			throw new IllegalStateException("get方法出错");

		} catch (IllegalArgumentException e1) {
			throw new IllegalStateException("get方法出错");
		} catch (InvocationTargetException e1) {
			throw new IllegalStateException("get方法出错");
		}
	}

	/**
	 * 得到加载器
	 * 
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	private static ClassLoader getLoader() throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		Method method = null;
		try {
			method = Thread.class.getMethod("getContextClassLoader");
		} catch (NoSuchMethodException e) {
			// Returns null when the method cannot be found.
			return null;
		}

		return (ClassLoader) method.invoke(Thread.currentThread());
	}
}
