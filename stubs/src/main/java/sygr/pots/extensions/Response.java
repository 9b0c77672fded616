// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

// The answer of a synchronous call
public class Response {
	String answer;
	int status;

	public void setAnswer(String v) { answer = v; }
	public void setStatus(int v) { status = v; }
}
