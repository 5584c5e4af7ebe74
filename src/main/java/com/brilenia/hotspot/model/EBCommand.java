/*
 * Plain message holding a sender, a receiver, a command name and an arbitrary argument object,
 * whose text form is the whole object as JSON.
 */
package com.brilenia.hotspot.model;

import com.google.gson.Gson;

public class EBCommand {
	
	public static final String COMMAND_REPLACE_FRAGMENT = "replace_fragment";
	
	public String sender;
	public String receiver;
	public String command;
	public Object args;
	
	public EBCommand(String sender,String receiver,String command ,Object args) {
		this.sender = sender;
		this.receiver = receiver;
		this.command = command;
		this.args = args;
	}
	
	@Override
	public String toString() {
		// A new Gson instance is built on each call.
		return new Gson().toJson(this);
	}
}
