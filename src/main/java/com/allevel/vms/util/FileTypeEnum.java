/*
 * Kinds of collected file, each with a fixed index (JPG 1, VOICE 2) that differs from its ordinal
 * (0, 1).
 */
package com.allevel.vms.util;

/**
 * 采集文件类型枚举
 */
public enum FileTypeEnum {

	/**
	 * 图片
	 */
	JPG(1),
	/**
	 * 音频
	 */
	VOICE(2);

	private int index;

	FileTypeEnum(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
