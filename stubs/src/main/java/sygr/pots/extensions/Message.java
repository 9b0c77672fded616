// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

// The incoming message of a message converter call
public class Message {
	String content;

	public String getContent() { return content; }
}
