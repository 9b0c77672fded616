/*
 * Handles a rule call for a single-usage Ball by copying one Ball node value into the Pot's Flexi
 * at a fixed dotted path. It then removes every extra match keyed "device" and flags the Pot for
 * an extra match update. Finally it writes a plugin parameter whose application, name and value
 * are all one fixed string. Any failed guard logs a message and returns without changing the Pot.
 */
package plugintest;

import java.util.ArrayList;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.ExtraMatch;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;

public class ExtRuleCharTest implements PluginInterface {

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if(util == null) return;
		if(data == null) {
			util.log("data is null, stop");
			return;
		}
		if(data.plugintype == null || !data.plugintype.equals("PURULE")) {
			util.log("not a rule execution call, stop");
			if(data.plugintype != null) {
				util.log("expected: PURULE, got: "+data.plugintype);
			}
			return;
		}
		if(data.ball == null) {
			util.log("no Ball in the plugin data, stop");
			return;
		}
		if(!data.ball.getUsage().equals("SINGLE")) {
			util.log("Received Ball is not SINGLE usage, stop");
			return;
		}
		if(data.pot == null) {
			util.log("no Pot in the plugin data, stop");
			return;
		}
		Attr ballattr = data.ball.getAttr();
		if(ballattr == null) {
			util.log("Ball has no Attr");
			return;
		}
		// Both the node name read here and the path written below are fixed strings; an absent or
		// empty value stops the call before the Pot is touched.
		String mk = util.getNodeValue(ballattr, "data-\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc1");
		if(mk == null || mk.equals(""))  {
			util.log("DB Update Test: Ball has node with name data-...");
			return;
		}
		util.log("DB Update Test: Ball data = "+mk);
		
		Attr flexi = data.pot.getFlexi();
		if(flexi == null) {
			util.log("Pot has no Flexi, create new");
			flexi = new Attr();		
		}
		util.setNodeValue(flexi, mk, "newnode.\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc.subfromBall");
		// The Flexi is set back so a newly created Attr is attached to the Pot.
		data.pot.setFlexi(flexi);
		
		ArrayList<ExtraMatch> ems = data.pot.getExtramatches();
		// With no extra matches, the list and update flag stay as they were.
		if(ems != null && ems.size() > 0) {
			// drop the extramatches with the key "device"
			ArrayList<ExtraMatch> emsreduced = new ArrayList<ExtraMatch>();
			for(ExtraMatch em : ems) {
				if(!em.getMatchkey().equals("device")) emsreduced.add(em);
			}
			// The filtered copy replaces the list; setting the update flag tells the host to store
			// the changed extra matches.
			data.pot.setExtramatches(emsreduced);
			data.pot.setUpdateExtraMatches(true);
			util.log("Old number of extramatches: "+ems.size());
			util.log("New number of extramatches: "+emsreduced.size());		
		}
		
		util.setParameter("\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc",
				"\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc",
				"\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc");
		
		return;
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
		return;
	}
}
