/*
 * Bean holding one text value; both its getter and setter turn null into "".
 */
package plugintest;

import java.io.Serializable;

public class PojoCharTest implements Serializable {

	private String text = "";

	public PojoCharTest() {
	}

	public String getText() {
		if (text == null) return "";
		return text;
	}

	public void setText(String text) {
		if (text == null) {
			this.text = "";
		} else {
			this.text = text;
		}
	}

}
