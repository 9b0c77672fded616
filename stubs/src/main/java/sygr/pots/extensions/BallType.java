// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

public class BallType {
	String id;

	public String getId() { return id; }
}
