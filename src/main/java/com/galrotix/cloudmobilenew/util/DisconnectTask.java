package com.galrotix.cloudmobilenew.util;

class DisconnectTask implements Runnable {

  /**
   * DisconnectTask's Owner object
   */
  final XmppManager xmpp;


  /**
   * Constructor
   *
   * @param xmpp is the XmppManager object that instanciated this task
   */
  DisconnectTask(final XmppManager xmpp) {
      this.xmpp = xmpp;
  }

  /**
   * Called by the thread
   *
   */
  public void run() {

	  // Disconnects the shared static connection, not anything reached through the xmpp field.
	  XmppManager.connection.disconnect();

  }


}
