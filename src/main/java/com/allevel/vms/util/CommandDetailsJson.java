/*
 * Serializes InstructDetails the way the base class does, but treats the content property
 * specially for commands whose cmdProperty is "1".
 */
package com.allevel.vms.util;

import com.allevel.vms.coherence.entity.InstructDetails;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.sql.Timestamp;
import java.util.Date;

public class CommandDetailsJson extends BaseToJson<InstructDetails>{

	public CommandDetailsJson()
			throws IntrospectionException {
		super();
	}
	/**
	 * 命令属性为1时，content字段在回执状态不为0时需要加 “ ”
	 * 
	 */
	@Override
	public String toDefaultJson(InstructDetails obj) {
		// toJson reaches this override only when no mapping file entries exist, so the buffer is
		// already empty. With a mapping file, toCustomJson runs instead and the content rule does
		// not apply.
		sb.append("{");
		for (PropertyDescriptor pd : pds) {
			Object value = getValue(pd,obj);
			sb.append("\"").append(pd.getName()).append("\"").append(":");
			
			// 命令属性1 命令内容是串 然后特殊处理 / 0成功失败默认加 双引号
			
			if("1".equals(obj.getCmdProperty())&&pd.getName().equals("content")){
				
				if("0".equals(obj.getBackStatus()))
					sb.append(String.valueOf(value)).append(",");
				else
					sb.append("\"").append(escape(String.valueOf(value))).append("\",");
			}
				
			else if(baseType.contains(pd.getPropertyType()))
				sb.append(String.valueOf(value)).append(",");
			else if(Double.class.equals(pd.getPropertyType())||double.class.equals(pd.getPropertyType())){
				sb.append(String.format("%1$.6f",value)).append(",");
			}
			else if(Float.class.equals(pd.getPropertyType())||float.class.equals(pd.getPropertyType())){
				sb.append(String.format("%1$.1f",value)).append(",");
			}
			else{
				sb.append("\"");
				if(Date.class == pd.getPropertyType()){
					if(value !=null)
						sb.append(this.format.format(value));
				}
				else if(java.sql.Date.class == pd.getPropertyType()){
					if(value !=null)
						sb.append(this.format.format(value));
				}
				else if(Timestamp.class == pd.getPropertyType()){
					if(value !=null)
						sb.append(this.format.format(value));
				}
					
				else							
					sb.append(escape(String.valueOf(value)));
				sb.append("\",");
			}
				
		}
		// Drops the final comma; pds always has at least one entry.
		sb.deleteCharAt(sb.length()-1);
		sb.append("}");
		return sb.toString();
	}
	
}
