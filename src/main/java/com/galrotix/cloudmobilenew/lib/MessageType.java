package com.galrotix.cloudmobilenew.lib;

/**
 * <p>(聊天服务)消息类型.</p>
 * 
 *
 */
public enum MessageType
{

	/**
	 * 消息默认的消息类型
	 */
	normal,

	/**
	 * 一对一聊天消息类型
	 */
	chat,

	/**
	 * 群组聊天消息类型
	 */
	groupchat,

	/**
	 * 显示在用户收件箱的消息类型
	 */
	headline,

	/**
	 * 本消息是一个错误消息
	 */
	error
}
