/*
 * Handles PURULE calls for a SINGLE-usage ball. For a SyncTestOCDummy ball, it creates a
 * SyncTestOrder pot keyed by the order number in the ball's prop0, fills that pot's flexi
 * attributes and appends it to data.newPots. Other ball types are only logged.
 */
package plugintest;

import java.util.ArrayList;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;

//Create and add Pot of the order type for the dummy ball
public class SyncTestRuleOrderCreate implements PluginInterface {

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if (util == null) {
			return;
		}
		if (data == null) {
			util.log("data is null, stop");
			return;
		}
		if (data.plugintype == null || !data.plugintype.equals("PURULE")) {
			util.log("not a rule execution call, stop");
			if(data.plugintype != null) {
				util.log("expected: PURULE, got: " + data.plugintype);
			}
			return;
		}
		if (data.ball == null) {
			util.log("no Ball in the plugin data, stop");
			return;
		}
		// Precondition: the ball's usage and type must be non-null. Only SINGLE balls get past
		// this check.
		if (!data.ball.getUsage().equals("SINGLE")) {
			util.log("Received Ball is not SINGLE usage, stop");
			return;
		}
		if (data.pot == null) {
			util.log("no Pot in the plugin data, stop");
			return;
		}
		if (data.ball.getType().equals("SyncTestOCDummy")) {
			// SyncTestPotInitSync sets prop0 to the pot's matchval1, a random number from 0 to
			// 999999 in string form.
			String ordernum = data.ball.getProp0();
			// Create new pot of defined type
			Pot op = new Pot();
			op.setType("SyncTestOrder");
			// Set business identifier
			op.setMatchkey0("ORDERNUM");
			op.setMatchval0(ordernum);
			// Set Flexi
			Attr attr = new Attr();
			// Each call passes the value before a dotted node path. For prop0 "123456", the Order
			// number node gets "123456" and the other nodes get fixed text.
			util.setNodeValue(attr, ordernum, "Order details.Order number");
			util.setNodeValue(attr, "Blabla1", "Order details.First blabla");
			util.setNodeValue(attr, "Blabla2", "Order details.First blabla.Unterblabla");
			util.setNodeValue(attr, "Blabla3", "Order details.Noch ein Blabla");
			util.setNodeValue(attr, "Blabla4", "Main blabla");
			op.setFlexi(attr);
			// data.newPots is used without a null check, so the caller must supply the list.
			data.newPots.add(op);
		} else {
			// We have nothing to do with this ball
			util.log("Wrong Ball type for this plugin: " + data.ball.getType());
			return;
		}
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
	}

}
