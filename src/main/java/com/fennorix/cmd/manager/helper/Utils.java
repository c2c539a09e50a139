/*
 * Frames outgoing sentences as GBK bytes with a trailing XOR checksum, and converts between byte
 * arrays, uppercase hex text and big-endian int bytes. bd2SendPackage only adds the comma and
 * encodes the payload, then hands off to bd2SendSMSPackage, which does all the framing; nothing
 * here keeps state.
 */
package com.fennorix.cmd.manager.helper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class Utils {

	private static final Charset GBK = Charset.forName("GBK");

	/**
	 * 封包北斗2.1指令：$CMD,payload*hh\r\n，hh 为 $ 与 * 之间所有字节的异或
	 * 
	 * @param $cmd
	 *            带 $ 的指令名
	 * @param payload
	 *            指令内容
	 * @return GBK 字节
	 */
	public static byte[] bd2SendPackage(String $cmd, String payload) {
		return bd2SendSMSPackage($cmd + ",", payload.getBytes(GBK));
	}

	/**
	 * 封包短报文：header（已含 $CCTXA，以逗号结尾）+ 内容字节 + *hh\r\n
	 */
	public static byte[] bd2SendSMSPackage(String header, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(header.getBytes(GBK));
		out.writeBytes(content);
		// The checksum is taken over this snapshot, before the *hh\r\n tail is written, so the
		// tail never feeds into itself.
		byte[] body = out.toByteArray();
		int checksum = 0;
		// Starting at 1 skips the leading $ byte. Example: header "$X," and content "Y" give
		// 0x58^0x2C^0x59 = 0x2D, so the frame ends "*2D\r\n"; an empty body leaves 0.
		for (int i = 1; i < body.length; i++) {
			// Bytes are signed, so a GBK byte of 0x80 or above sign-extends and sets the int's
			// upper bits; the & 0xFF below drops them, leaving the XOR of the unsigned bytes.
			checksum ^= body[i];
		}
		out.writeBytes(String.format("*%02X\r\n", checksum & 0xFF).getBytes(GBK));
		return out.toByteArray();
	}

	public static String bytesToHexString2(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking stops a negative byte from printing as eight digits: byte -1 gives "FF", not
			// "FFFFFFFF".
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] hexStringToBytes(String hex) {
		// Null or empty input gives null rather than an empty array.
		if (hex == null || hex.isEmpty())
			return null;
		// The length is halved with truncation, so an odd trailing digit is dropped: "ABC" gives
		// the single byte 0xAB.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Parsing as int then narrowing turns "FF" into byte -1; a non-hex pair throws
			// NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public static byte[] intToByteArray(int value) {
		// Most significant byte first: 60 gives {0, 0, 0, 60}, the bytes BDCmdManagerTest expects
		// in a SEND_CARD_REQ message.
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

}
