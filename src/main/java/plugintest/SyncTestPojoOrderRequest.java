package plugintest;

import java.io.Serializable;

// POJO of the incoming order request
public class SyncTestPojoOrderRequest implements Serializable {
	/**
	 * Fields are never null: setters and getters map null to "", so getRunid can be passed on
	 * directly.
	 */
	private String text = "";
	private String runid = "";
	// set
	public void setText(String t) {
		text = t == null ? "" : t;
	}
	// get
	public String getText() {
		return text == null ? "" : text;
	}
	// set
	public void setRunid(String r) {
		runid = r == null ? "" : r;
	}
	// get
	public String getRunid() {
		return runid == null ? "" : runid;
	}
}
