/*
 * Turns beans of type E into compact JSON arrays: one header array of names and one row array of
 * values in the same order. The type argument is read from the subclass's generic superclass.
 * Fields whose only modifier is private become bean properties. An optional
 * META-INF/<SimpleName>.json.properties file picks a subset of them and renames them. toJson uses
 * that configured list when one was loaded and all properties otherwise; the two header methods
 * give the matching names. Every output method writes into one StringBuffer per instance.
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
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * JavaBeans to JSON
 * 
 */
public class BaseToHPack<E> {
	private static final Logger logger = Logger.getLogger(BaseToHPack.class);
	protected PropertyDescriptor[] pds = null;// 类的属性列表
	protected static final int mod = Modifier.PRIVATE;// 默认的读的模式，需要定义为private
	protected StringBuffer sb;// json的字符串
	protected SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");// 日期默认格式
	protected HashSet<Class<?>> baseType = new HashSet<Class<?>>();
	/**
	 * Pairs of (display name, property) taken from the properties file. When it is null or empty,
	 * all private properties are written.
	 */
	protected ArrayList<java.util.Map.Entry<String, PropertyDescriptor>> jsonList = null;// 需要输出的json字段列表(如果不定义，则默认json为所有private)

	/**
	 * 初始化
	 * 
	 * @throws IntrospectionException
	 */
	public BaseToHPack() throws IntrospectionException {
		logger.debug("----<Thread>-----new instance created--"
				+ Thread.currentThread().getId());
		// E must be fixed by a subclass, as in class X extends BaseToHPack<Foo>. A plain new
		// BaseToHPack<Foo>() has Object as its superclass, and the cast throws ClassCastException.
		@SuppressWarnings("unchecked")
		Class<E> cls = (Class<E>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];

		Field[] fields = cls.getDeclaredFields(); // 读取类属性
		if (fields == null) {
			throw new IllegalStateException("没有定义属性");
		}
		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();

		for (Field field : fields) {
			// The test is equality, so fields that are private static or private final are left
			// out.
			if (field.getModifiers() == Modifier.PRIVATE) {
				// The PropertyDescriptor constructor needs both a getter and a setter named after
				// the field; if either is missing, IntrospectionException leaves this constructor.
				PropertyDescriptor pd = new PropertyDescriptor(field.getName(),
						cls);
				list.add(pd);
			}
		}

		if (list.size() == 0) {
			throw new IllegalStateException("没有定义private属性");
		}
		this.pds = list.toArray(new PropertyDescriptor[0]);
		sb = new StringBuffer();
		initType();

		try {
			
			// The static loader is overwritten by each new instance with the current thread's
			// context class loader, and loadFile reads resources through it.
			loader = getLoader(); //获取线程类加载器
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
		
		// For a class Gps, this looks for META-INF/Gps.json.properties.
		loadFile(cls.getSimpleName()+".json.properties",cls); //对json进行配置加载
	}

	/**
	 * 初始化基本数据类型
	 */
	private void initType() {
		baseType.add(long.class);
		baseType.add(int.class);
		baseType.add(short.class);
		baseType.add(Integer.class);
		baseType.add(Short.class);
		baseType.add(Long.class);
	}

	/**
	 * 得到时间格式
	 * 
	 * @return 时间格式
	 */
	public String getFormat() {
		return this.format.toPattern();
	}

	/**
	 * 设置日期格式
	 * 
	 * @param pattern
	 *            日期格式字符串
	 * @return 是否设置成功
	 */
	public boolean setFormat(String pattern) {
		// A null or invalid pattern returns false and keeps the previous format.
		if (pattern == null) {
			return false;
		}
		try {
			this.format = new SimpleDateFormat(pattern);
			return true;
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}

	/**
	 * 转换Json
	 * 
	 * @param ent
	 *            对象
	 * @return JSON串
	 */
	public String toJson(E ent) {

		// Clears the shared buffer so that earlier output is not prefixed to this result.
		sb.delete(0, sb.length());
		if (this.jsonList == null || this.jsonList.size() == 0) { // 如果jsonList没有定义，默认为*
			return toDefaultJson(ent);
		}
		return toCustomJson(ent);
	}

	/**
	 * 定义了过滤条件json
	 * 
	 * @param ent
	 *            对象
	 * @return json串
	 */
	protected String toCustomJson(E ent) {
		sb.append("[");
		for (java.util.Map.Entry<String, PropertyDescriptor> entry : jsonList) {
			PropertyDescriptor pd = entry.getValue();
			final Object value = getValue(pd, ent);

			// Integer types are written bare, and a null one becomes null. Double and double get
			// six decimals (1.5 becomes 1.500000), and Float and float get one (3.14f becomes
			// 3.1). Every other type, booleans included, is written quoted.
			if (baseType.contains(pd.getPropertyType())) {
				sb.append(String.valueOf(value)).append(",");
			} else if (Double.class.equals(pd.getPropertyType())
					|| double.class.equals(pd.getPropertyType())) {
				sb.append(String.format("%1$.6f", value)).append(",");
			} else if (Float.class.equals(pd.getPropertyType())
					|| float.class.equals(pd.getPropertyType())) {
				sb.append(String.format("%1$.1f", value)).append(",");
			} else { // 调用方法自动生成该字符串
				// A null date gives an empty string. Any other null value becomes the text null,
				// escaped and quoted like the rest.
				sb.append("\"");
				if (Date.class == pd.getPropertyType()) {
					if (value != null) {
						sb.append(this.format.format(value));
					}
				} else if (java.sql.Date.class == pd.getPropertyType()) {
					if (value != null) {
						sb.append(this.format.format(value));
					}
				} else if (Timestamp.class == pd.getPropertyType()) {
					if (value != null) {
						sb.append(this.format.format(value));
					}
				} else {
					sb.append(BaseToJson.escape(String.valueOf(value)));
				}
				sb.append("\",");
			}
		}
		// Drops the trailing comma. For example, id=5, name="a" and speed=1.5 give
		// [5,"a",1.500000].
		sb.deleteCharAt(sb.length() - 1);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * 转换Json
	 * 
	 * @param ent
	 *            对象
	 * @return JSON串
	 */
	public String toDefaultJson(E ent) {
		sb.append("[");
		// Same value rules as toCustomJson, but over every property in pds order.
		for (PropertyDescriptor pd : this.pds) {
			final Object value = getValue(pd, ent);

			if (baseType.contains(pd.getPropertyType())) {
				sb.append(String.valueOf(value)).append(",");
			} else if (Double.class.equals(pd.getPropertyType())
					|| double.class.equals(pd.getPropertyType())) {
				sb.append(String.format("%1$.6f", value)).append(",");
			} else if (Float.class.equals(pd.getPropertyType())
					|| float.class.equals(pd.getPropertyType())) {
				sb.append(String.format("%1$.1f", value)).append(",");
			} else { // 调用方法自动生成该字符串
				sb.append("\"");
				if (Date.class == pd.getPropertyType()) {//java.util.Date
					if (value != null) {
						sb.append(this.format.format(value));
					}
				} else if (java.sql.Date.class == pd.getPropertyType()) {//java.sql.Date
					if (value != null) {
						sb.append(this.format.format(value));
					}
				} else if (Timestamp.class == pd.getPropertyType()) { //java.sql.TimeStamp
					if (value != null) {
						sb.append(this.format.format(value));
					}
				} else {
					sb.append(BaseToJson.escape(String.valueOf(value)));
				}
				sb.append("\",");
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * 获取自定义的数组头
	 * @return
	 */
	public String getCustomHader() {
		sb.delete(0, sb.length());
		sb.append("[");
		for (java.util.Map.Entry<String, PropertyDescriptor> entry : jsonList) {
			// The key is the display name taken from the properties file, so this header lines up
			// with toCustomJson.
			sb.append("\"").append(entry.getKey()).append("\",");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * 获取定义的数组头
	 * @return
	 */
	public String getDefaultHeader() {
		sb.delete(0, sb.length());
		sb.append("[");
		// These names line up with toDefaultJson.
		for (PropertyDescriptor pd: this.pds) {
			sb.append("\"").append(pd.getName()).append("\",");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append("]");
		return sb.toString();
	}

	private static ClassLoader loader = null;

	/**
	 * 获取开发者定义文件json
	 * 
	 * @param file
	 *            文件
	 */
	public void loadFile(String file, Class<?> cls) {
		Properties pro = new Properties();
		URL in = null;
		
		in = loader.getResource("META-INF/" + file);
		if (in == null) {
			logger.warn("no file found: " + file);
			return;
		}
		try (InputStream stream = in.openStream()) {
			pro.load(stream);
		} catch (IOException e) {
			throw new IllegalStateException("json文件加载失败");
		}
		jsonList = new ArrayList<>();
		boolean added = false;
		// Properties is a hash table, so the iteration order, and with it the column order, does
		// not follow the order of lines in the file.
		for (Map.Entry<Object, Object> ent : pro.entrySet()) {
			for (PropertyDescriptor pd : this.pds) { // 反射出方法名称
				added = false;
				if (String.valueOf(ent.getKey()).equals(pd.getName())) {
					Object name = ent.getValue();
					// A blank value falls back to the field name: speed=车速 names the column 车速,
					// and speed= names it speed.
					if(name == null || "".equals(ent.getValue())){
						name = pd.getName();
					}
					jsonList.add(new AbstractMap.SimpleEntry<String, PropertyDescriptor>(String.valueOf(name), pd));
					added = true;
					break;
				}
			}
			// Keys that match no property are logged and skipped.
			if (!added) {
				logger.error("error in find property name :" + ent.getKey());
			}
		}
		logger.debug("config size :" + pro.size() + ",finded size :"
				+ jsonList.size());
	}

	// 获取方法返回值
	protected Object getValue(PropertyDescriptor pd, E ent) {
		try {
			// Passing null as the argument array makes a no-argument call. Any reflection failure
			// becomes an IllegalStateException.
			return pd.getReadMethod().invoke(ent, null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("get方法出错");
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException("get方法出错");
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("get方法出错");
		}
	}

	private static ClassLoader getLoader() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method method = null;
		try {
			method = Thread.class.getMethod("getContextClassLoader");
		} catch (NoSuchMethodException e) {
			// If the method is absent, the result is null.
			return null;
		}
		return (ClassLoader)method.invoke(Thread.currentThread());

	}
}
