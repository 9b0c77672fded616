// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

public class NewBall {
	int delay;
	boolean doinjob;
	boolean savetodb;
	boolean register;
	Ball ball;

	public void setDelay(int v) { delay = v; }
	public void setDoinjob(boolean v) { doinjob = v; }
	public void setSavetodb(boolean v) { savetodb = v; }
	public void setRegister(boolean v) { register = v; }
	public void setBall(Ball v) { ball = v; }
}
