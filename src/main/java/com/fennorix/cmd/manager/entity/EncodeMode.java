/*
 * Declared out of value order, so ordinal() differs from getValue(); only getValue() belongs in a
 * sentence.
 */
package com.fennorix.cmd.manager.entity;

/**
 * $CCTXA 语句的传输方式字段（北斗2.1协议）：0 汉字，1 代码，2 混发
 */
public enum EncodeMode {

	NUMBER(1), CHINESE_CHAR(0), MIX(2);

	private int value;

	EncodeMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
