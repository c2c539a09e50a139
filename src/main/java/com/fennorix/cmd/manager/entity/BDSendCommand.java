/*
 * Maps each outgoing command to the integer Message.what code that the client puts on messages to
 * the service, together with its command name. getCommandByWhat reverses this mapping by comparing
 * codes in declaration order.
 */
package com.fennorix.cmd.manager.entity;

public enum BDSendCommand {

	CCICA(0x00020001,"CCICA","发送读卡信息"),
	CCDWA(0x00020002,"CCDWA","发送北斗定位"),
	CCWAA(0x00020003,"CCWAA","发送位置报告1"),
	CCWBA(0x00020004,"CCWBA","发送位置报告2"),
	CCTXA(0x00020005,"CCTXA","发送短报文"),
	CCGXM(0x00020006,"CCGXM","设置/发送读取管信"),
	CCRMO(0x00020007,"CCRMO","发送RMO命令"),
	RECEIVE_MESSENGER(0x00020008, "RECEIVE_MESSENGER", "从客户端接收Messenger"), // 从客户端接收Messenger
	SEND_CARD_REQ(0x00020009,"SEND_CARD_REQ","发送卡的信息");

	private String cmd;
	private String desc;
	private int what;

	BDSendCommand(int what, String $cmd, String desc) {
		this.cmd = $cmd;
		this.desc = desc;
		this.what = what;
	}

	public String getCmd() {
		return cmd;
	}
	/**
	 * Returns the name with a leading dollar sign, for example "$CCICA" for CCICA.
	 */
	public String get$Cmd() {
		return "$" + cmd;
	}

	public int getWhat() {
		return what;
	}

	/**
	 * Returns null for any code that matches no constant.
	 */
	public static BDSendCommand getCommandByWhat(int what) {
		BDSendCommand command = null;
		if (what == CCICA.getWhat())
			command = CCICA;
		else if (what == CCDWA.getWhat())
			command = CCDWA;
		else if (what == CCWAA.getWhat())
			command = CCWAA;
		else if (what == CCWBA.getWhat())
			command = CCWBA;
		else if (what == CCTXA.getWhat())
			command = CCTXA;
		else if (what == CCGXM.getWhat())
			command = CCGXM;
		else if (what == CCRMO.getWhat())
			command = CCRMO;
		else if (what == RECEIVE_MESSENGER.getWhat())
			command = RECEIVE_MESSENGER;
		else if (what == SEND_CARD_REQ.getWhat())
			command = SEND_CARD_REQ;
		
		return command;
	}

}
