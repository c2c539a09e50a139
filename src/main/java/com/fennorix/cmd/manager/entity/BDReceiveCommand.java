/*
 * Names the sentence kinds that arrive from the module, each keyed by the integer Message.what
 * code it is delivered under; getCommandByWhat turns such a code back into its constant.
 */
package com.fennorix.cmd.manager.entity;

public enum BDReceiveCommand {

	BDICI(0x00010001,"BDICI","接收卡信息"),
	BDBSI(0x00010002,"BDBSI","接收波束状态"),
	BDFKI(0x00010003,"BDFKI","接收反馈信息"),
	BDGXM(0x00010004,"BDGXM","接收管理信息"),
	BDDWR(0x00010005,"BDDWR","接收定位信息"),
	BDTXR(0x00010006,"BDTXR","接收短报文"),
	BDWAA(0x00010007,"BDWAA","接收位置报告"),
	BDTIMEOUT(0x00010008,"BDTIMEOUT","指令超时");

	private String cmd;
	private String desc;
	private int what;

	BDReceiveCommand(int what, String $cmd, String desc) {
		this.cmd = $cmd;
		this.desc = desc;
		this.what = what;
	}

	public int getWhat() {
		return what;
	}

	/**
	 * Linear scan of values(); the codes are distinct, so at most one constant matches, and an
	 * unknown code such as 0x00010009 gives null, which callers must check.
	 */
	public static BDReceiveCommand getCommandByWhat(int what) {
		for (BDReceiveCommand command : values()) {
			if (command.getWhat() == what)
				return command;
		}
		return null;
	}

}
