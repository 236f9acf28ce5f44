/*
 * Smack packet for a chat message with a nickname and an optional extra value. It writes its own
 * stanza in toXML instead of using Smack's Message.
 */
package com.galrotix.cloudmobilenew.lib;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天消息包：消息类型用 {@link MessageType}，昵称作为消息的 subject（接收方读 Message.getSubject()），
 * 附加信息（群组的站点编码）作为包属性 "extra" 随消息发送。
 */
public class ChatMessage extends Packet {

	/**
	 * Defaults to normal, which toXML leaves out of the stanza.
	 */
	private MessageType type = MessageType.normal;
	private String body;
	private String nickname;

	public ChatMessage() {
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setExtra(String extra) {
		// Stored as a packet property, so it is written out through getExtensionsXML in toXML.
		setProperty("extra", extra);
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<message");
		if (getXmlns() != null) {
			buf.append(" xmlns=\"").append(getXmlns()).append("\"");
		}
		if (getPacketID() != null) {
			buf.append(" id=\"").append(getPacketID()).append("\"");
		}
		if (getTo() != null) {
			// The to, from, nickname and body values are XML-escaped, so for example a nickname
			// "A&B" becomes A&amp;B.
			buf.append(" to=\"").append(StringUtils.escapeForXML(getTo())).append("\"");
		}
		if (getFrom() != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(getFrom())).append("\"");
		}
		if (type != MessageType.normal) {
			// The enum constant's name is used as the attribute value, so the constant names must
			// match the XMPP type strings.
			buf.append(" type=\"").append(type.name()).append("\"");
		}
		buf.append(">");
		// The nickname travels as the subject, so a null nickname sends no subject element.
		if (nickname != null) {
			buf.append("<subject>").append(StringUtils.escapeForXML(nickname)).append("</subject>");
		}
		if (body != null) {
			buf.append("<body>").append(StringUtils.escapeForXML(body)).append("</body>");
		}
		// An error element is written only for error-type messages that carry an error.
		if (type == MessageType.error && getError() != null) {
			buf.append(getError().toXML());
		}
		// Properties, including the one from setExtra, and any extensions go last, just before the
		// closing tag.
		buf.append(getExtensionsXML());
		buf.append("</message>");
		return buf.toString();
	}
}
