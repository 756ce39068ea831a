package com.allevel.vms.dbutil;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Turns one result row into a new E by calling setters. SELECT columns are matched to fields by
 * name, in select order.
 */
public abstract class ObjectArray2Class<E> {
	
	/**
	 * 日志
	 */
	private static final Logger logger = Logger.getLogger(ObjectArray2Class.class);
	
	/**
	 * 类字段属性描述
	 */
	protected PropertyDescriptor[] properties;
	
	/**
	 * 每个属性对应的select字段下标
	 */
	private Integer[] columnIndexes;
	
	/**
	 * 目标类
	 */
	private Class<E> clz;
	
	/**
	 * 构造函数，创建执行sql语句与数据库映射类的字段对应关系
	 * 注意：select字段不能用*，属性按select字段的下标与结果列对应
	 * @param sql
	 */
	public ObjectArray2Class(String sql){
		//select
		String src = sql.toLowerCase().replaceAll("\"", "");
		
		//from
		int end = src.indexOf(" from ");
		// If the lowercased SQL has no " from ", clz and properties stay null, and getObject
		// returns null for every row.
		if(-1==end){
			return;
		}else{
			// Removes every space, including spaces inside expressions. For example, "select
			// a.org_id, name from org" becomes "a.org_id,name".
			src = src.substring(0, end);
		}
			
		//去掉空格与select
		src = src.replace("select", "").replace(" ","").trim();
		String[] columns = src.split(",");
		
		//获得类名
		ParameterizedType pType = (ParameterizedType) this.getClass().getGenericSuperclass();
		// This only works for a direct subclass that names a concrete type argument.
		this.clz = (Class<E>) pType.getActualTypeArguments()[0];
		
		
		//对应属性查询
		initProperties(columns, clz);
	}

	/**
	 * 根据结果初始化对象E属性，E为DriverInfo等类
	 * 
	 * @param objs 结果集
	 * @return 映射E
	 */
	public E getObject(Object[] objs) {
		
		logger.debug(">>>>>>>>>>>database data is ");
		
		if(objs==null){
			logger.warn("结果集为空");
			return null;
		}
		
		for(Object o:objs){
			logger.debug(o+"");
		}
		logger.debug("<<<<<<<<<<");
		
		if (clz == null) {
			return null;
		}
		E res = null;
		try {
			res = clz.newInstance();
			// properties[i] takes the value of its own select column, objs[columnIndexes[i]], so a
			// column that matched no field is skipped.
			for (int i = 0; i < properties.length; i++) {
				Method set = properties[i].getWriteMethod();
				logger.debug("transfer for "+properties[i].getName());
				Object value = transSqlToJava(objs[columnIndexes[i]],properties[i].getPropertyType());
				// A null value skips the setter, so the field keeps its default.
				if(value!=null){
					try{
						set.invoke(res, value);
					}catch(Exception e){
						logger.error(properties[i].getName()+", "+value+e.getMessage(),e);
						e.printStackTrace();
					}
				}
			}

		} catch (InstantiationException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}

		return res;
	}
	
	
	
	/**
	 * 通过数据库查询结果获得类属性，如可能是按照下标方式一一对应的，用借助select字段， 
	 * 这样可能会有勿对应的情况（如此查询语句 select id from org),这样对应属性则只有id一项
	 * @param columns
	 * @param clz
	 */
	private void initProperties(String[] columns,Class<E> clz){
		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		
		Field[] fields = clz.getDeclaredFields();
		
		int col = 0;
		for(String columnt:columns){
			String column = "";
			// The table alias is dropped, so "a.org_id" becomes "org_id".
			int index = columnt.indexOf(".");
			if(-1==index) column=columnt;
			else column = columnt.substring(index+1);
			
			for(Field field:fields){
				// Names are compared ignoring case and underscores, so "org_id" matches the field
				// orgId.
				if(field.getName().toLowerCase().equals(column.replace("_", ""))){
					try {
						list.add(new PropertyDescriptor(field.getName(), clz));
						indexes.add(col);
					
					} catch (IntrospectionException e) {
						logger.error("反射属性出错"+field.getName()+", "+column+e.getMessage(),e);
						e.printStackTrace();
					}
				}
			}
			col++;
		}
		// A count mismatch is only logged; each property still reads its own column.
		if(list.size()!=columns.length){
			logger.warn("数据列不一致,属性:" + list.size() + "数据列：" + columns.length);
		}
		properties = list.toArray(new PropertyDescriptor[]{});
		columnIndexes = indexes.toArray(new Integer[]{});
	}
	

	/**
	 *  数据库表oracle表属性名称必须与java表名称一致,属性类型应转译
	 * @param obj 数据库对象
	 * @param type 数据库对象映射java类型
	 * @return
	 */
	protected Object transSqlToJava(Object obj, Class<?> type) {
		
		if(obj == null) return null;
		
		logger.debug("value:"+obj+",db:"+obj.getClass()+",class:"+type);
		
		// Oracle numbers arrive as BigDecimal, computed ones may be other Numbers. intValue,
		// longValue, shortValue and byteValue truncate; a String field gets the number's text. A
		// Number for any other target type, such as Date, falls through to null.
		if(obj instanceof Number){//oracl数字转java类型
			Number tmp = (Number) obj;
			if(type.equals(Integer.class) || type.equals(int.class)){
				return tmp.intValue();
			}else if(type.equals(Long.class) || type.equals(long.class)){
				return tmp.longValue();
			}else if(type.equals(Double.class) || type.equals(double.class)){
				return tmp.doubleValue();
			}else if(type.equals(Float.class) || type.equals(float.class))
				return tmp.floatValue();
			else if(type.equals(Short.class) || type.equals(short.class))
				return tmp.shortValue();
			else if(type.equals(Byte.class) || type.equals(byte.class))
				return tmp.byteValue();
			else if(type.equals(BigDecimal.class))
				return new BigDecimal(tmp.toString());
			else if(type.equals(String.class))
				return tmp instanceof BigDecimal ? ((BigDecimal) tmp).toPlainString() : tmp.toString();
			
		}else if(type.equals(Date.class)){//时间转化
			if(obj instanceof Timestamp){
				return new Date(((Timestamp)obj).getTime());
			}else if(obj instanceof java.sql.Date){
				return new Date(((java.sql.Date) obj).getTime());
			}
		}else if(type.equals(java.sql.Date.class)){
			if(obj instanceof Timestamp){
				return new java.sql.Date(((Timestamp) obj).getTime());
			}else if(obj instanceof java.sql.Date){
				return obj;
			}
		}else if(type.equals(Timestamp.class)){//timestamp类型
			return obj;
			
		}else if(type.equals(Character.class)){
			// Only the first character of the value's text is kept; the text must not be empty.
			return obj.toString().charAt(0);
		}else {
			// A value of the target type is kept as it is; any other value gives its text, such as a
			// timestamp for a String field.
			return type.isInstance(obj) ? obj : obj.toString();
		}
		
		
		return null;
	}
}
