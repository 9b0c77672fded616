/*
 * Records the arrival of a single-usage Ball on its Pot's Flexi for a rule call. It creates the
 * Flexi if missing and writes a value from NewObjectTest under a node name from NewObjectTest with
 * prefix "T-". It then copies four control values from the Ball's Attr as children of that node.
 * The Ball values are copied only when the Ball has an Attr.
 */
package plugintest;

import java.util.ArrayList;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;

public class ExtRuleReceiveGenBalls implements PluginInterface {

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if(util == null) return;
		if(data == null) {
			util.log("Rule Plugin test: data is null, stop");
			return;
		}
		if(data.plugintype == null || !data.plugintype.equals("PURULE")) {
			util.log("Rule Plugin test: not a rule execution call, stop");
			if(data.plugintype != null) {
				util.log("Rule Plugin test: expected: PURULE, got: "+data.plugintype);
			}
			return;
		}
		if(data.ball == null) {
			util.log("Rule Plugin test: no Ball in the plugin data, stop");
			return;
		}
		if(!data.ball.getUsage().equals("SINGLE")) {
			util.log("Rule Plugin test: Received Ball is not SINGLE usage, stop");
			return;
		}
		if(data.pot == null) {
			util.log("Rule Plugin test: no Pot in the plugin data, stop");
			return;
		}
		// Created before reading so pfl below is never null.
		if(data.pot.getFlexi() == null) data.pot.setFlexi(new Attr());
		Attr pfl = data.pot.getFlexi();
		String nodename = NewObjectTest.getTimedNodeName("T-");
		String value = NewObjectTest.getTimedNodeValue("Ball received", util);
		util.setNodeValue(pfl, value, nodename);
		if(data.ball.getAttr() != null) {
			Attr bat = data.ball.getAttr();
			// copy the Ball's control values under the timed node
			util.setNodeValue(pfl, util.getNodeValue(bat, PluginTestConstants.NODENEWBALLDELAY), nodename+"."+PluginTestConstants.NODENEWBALLDELAY);
			// Each copy reads one Ball node and writes it under nodename, e.g.
			// "<nodename>.<constant>".
			util.setNodeValue(pfl, util.getNodeValue(bat, PluginTestConstants.NODENEWBALLSAVETODB), nodename+"."+PluginTestConstants.NODENEWBALLSAVETODB);
			util.setNodeValue(pfl, util.getNodeValue(bat, PluginTestConstants.NODENEWBALLDOINJOB), nodename+"."+PluginTestConstants.NODENEWBALLDOINJOB);
			util.setNodeValue(pfl, util.getNodeValue(bat, PluginTestConstants.NODENEWBALLREGISTER), nodename+"."+PluginTestConstants.NODENEWBALLREGISTER);
		}
		
		return;
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
		return;
	}
}
