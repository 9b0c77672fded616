/*
 * Serializable holder for the string control values of a plugin test run. Every field starts as an
 * empty string, and each setter turns null into "", so the getters return "" rather than null.
 */
package plugintest;

import java.io.Serializable;

// Class with control parameters of the plugin test
public class TestExecutionControl implements Serializable {
	private String executionId = "";
	private String previousExecId = "";
	private String pottypeMsgConv = "";
	private String potinitpluginMsgConv = "";
	private String businessApp = "";
	// set
	public void setExecutionId(String val) {
		// A null argument resets the value to "" instead of keeping the previous one.
		executionId = val == null ? "" : val;
	}
	// get
	public String getExecutionId() {
		return executionId == null ? "" : executionId;
	}
	// set
	public void setPreviousExecId(String val) {
		previousExecId = val == null ? "" : val;
	}
	// get
	public String getPreviousExecId() {
		return previousExecId == null ? "" : previousExecId;
	}
	// set
	public void setPottypeMsgConv(String val) {
		pottypeMsgConv = val == null ? "" : val;
	}
	// get
	public String getPottypeMsgConv() {
		return pottypeMsgConv == null ? "" : pottypeMsgConv;
	}
	// set
	public void setPotinitpluginMsgConv(String val) {
		potinitpluginMsgConv = val == null ? "" : val;
	}
	// get
	public String getPotinitpluginMsgConv() {
		return potinitpluginMsgConv == null ? "" : potinitpluginMsgConv;
	}
	// set
	public void setBusinessApp(String val) {
		businessApp = val == null ? "" : val;
	}
	// get
	public String getBusinessApp() {
		return businessApp == null ? "" : businessApp;
	}
}
