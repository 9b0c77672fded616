/*
 * Builds the JSON answer for a PUOUTSYNC call from the first pot of the result. The call stops
 * unless result pots, response and both mappers are present. It then fills an OutResult from the
 * pot's match values, serializes it with the JSON mapper and writes the answer and status into
 * data.response.
 */
package plugintest;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.Serializable;
import java.util.ArrayList;

import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;

// =============================================================
//                RESPONSE converter
// =============================================================
// Prepare response from Pot object in the result
// Runs only for plugin type PUOUTSYNC
public class SyncTestConvertResponse implements PluginInterface {

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if (util == null) {
			return;
		}
		if (data == null) {
			util.log("data is null, stop");
			return;
		}
		// Run only for PUOUTSYNC
		if (data.plugintype == null || !data.plugintype.equals("PUOUTSYNC")) {
			util.log("not an output converter call, stop");
			if(data.plugintype != null) {
				util.log("expected: PUOUTSYNC, got: " + data.plugintype);
			}
			return;
		}
		if (data.result == null) {
			util.log("data.result is null, stop");
			return;
		}
		// An empty pot list stops here, which leaves the response untouched and guarantees the
		// get(0) below has an element.
		if (data.result.pots == null || data.result.pots.size() == 0) {
			util.log("no pot from message to process, stop");
			return;
		}
		if (data.response == null) {
			util.log("data.response is null, stop");
			return;
		}
		if (data.jsonMapper == null) {
			util.log("data.jsonMapper is null, stop");
			return;
		}
		if (data.xmlMapper == null) {
			util.log("data.xmlMapper is null, stop");
			return;
		}
		// Now prepare pojo requested
		OutResult outr = new OutResult();
		try {
			// Only the first pot is read. If it is null, the exception is swallowed and both
			// fields keep their empty strings.
			Pot pot = data.result.pots.get(0);
			outr.setOrder(pot.getMatchval1());
			// With matchval0 "R1" and matchval1 "123", the result has order "123" and stuff "RUN
			// ID = R1".
			outr.setStuff("RUN ID = " + pot.getMatchval0());
		} catch (Exception e) {
			// Do nothing
		}
		// Prepare JSON
		String outs = "{}";
		try {
			// Jackson finds the properties through the public getters, so the JSON carries order
			// and stuff.
			outs = data.jsonMapper.writeValueAsString(outr);
			// Set response and status
			data.response.setAnswer(outs);
			data.response.setStatus(200);
		} catch (JsonProcessingException e) {
			// If serialization fails, the client gets an empty JSON object with status 406 instead
			// of 200.
			outs = "{}";
			data.response.setAnswer(outs);
			data.response.setStatus(406);
		}
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
	}
	
	// =====================================================================
	// Response structure serialized to JSON for the client
	class OutResult implements Serializable {
		/**
		 * Both fields start as empty strings, and the setters turn null into "", so the getters
		 * never return null.
		 */
		private String order = "";
		private String stuff = "";
		// set
		public void setOrder(String s) {
			order = s == null ? "" : s;
		}
		// get
		public String getOrder() {
			return order == null ? "" : order;
		}
		// set
		public void setStuff(String s) {
			stuff = s == null ? "" : s;
		}
		// get
		public String getStuff() {
			return stuff == null ? "" : stuff;
		}		
	}
	// =====================================================================
}
