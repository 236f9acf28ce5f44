package com.galrotix.cloudmobilenew.lib;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class MucChatRoom extends MultiUserChat{
	
	
	Connection connection;

	
	public MucChatRoom(Connection connection, String room) {
		
		super(connection, room);
		
		this.connection=connection;
	}
	
	//发送 聊天消息
	public void  sendPacket(ChatMessage  iq){
		
		// Sends the message on the stored connection as given. No room address is set here.
		connection.sendPacket(iq);
		
		
	}
	


}
