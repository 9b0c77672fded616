/*
 * Handles a rule call for a single-usage Ball by copying one Ball node value into the Pot's Flexi
 * under a path starting with "INTERNALnode". It then writes a plugin parameter whose application
 * name ends in "-INT". Any failed guard logs a message and returns without changing the Pot. Extra
 * matches are not touched.
 */
package plugintest;

import java.util.ArrayList;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;

public class IntRuleCharTest implements PluginInterface {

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
		// An absent or empty value stops the call before the Flexi or parameters change.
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
		util.setNodeValue(flexi, mk, "INTERNALnode.\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc.subfromBall");
		// Setting the Flexi back attaches an Attr created just above.
		data.pot.setFlexi(flexi);
		util.setParameter("\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc-INT",
				"\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc",
				"\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc");
		
		return;
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
		return;
	}
}
