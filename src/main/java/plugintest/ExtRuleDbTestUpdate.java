/*
 * Uses the Ball's "mk", "mv" and "pp" nodes to add, change or delete one extra match on the Pot
 * and to set a plugin parameter. "mk" selects the extra match, "mv" gives its new value, with
 * empty meaning delete, and "pp" picks a parameter action. The Oripot lookup in between is only
 * logged and changes nothing.
 */
package plugintest;

import java.util.ArrayList;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.ExtraMatch;
import sygr.pots.extensions.Oripot;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;

public class ExtRuleDbTestUpdate implements PluginInterface {

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if(util == null) return;
		if(data == null) {
			util.log("DB Update Test: data is null, stop");
			return;
		}
		if(data.plugintype == null || !data.plugintype.equals("PURULE")) {
			util.log("DB Update Test: not a rule execution call, stop");
			if(data.plugintype != null) {
				util.log("DB Update Test: expected: PURULE, got: "+data.plugintype);
			}
			return;
		}
		if(data.ball == null) {
			util.log("DB Update Test: no Ball in the plugin data, stop");
			return;
		}
		if(!data.ball.getUsage().equals("SINGLE")) {
			util.log("DB Update Test: Received Ball is not SINGLE usage, stop");
			return;
		}
		if(data.pot == null) {
			util.log("DB Update Test: no Pot in the plugin data, stop");
			return;
		}
		Attr ballattr = data.ball.getAttr();
		if(ballattr == null) {
			util.log("DB Update Test: Ball has no Attr");
			return;
		}
		String mk = util.getNodeValue(ballattr, "mk");
		if(mk == null || mk.equals(""))  {
			util.log("DB Update Test: Ball has node with value mk");
			return;
		}
		util.log("DB Update Test: Ball mk = "+mk);

		String mv = util.getNodeValue(ballattr, "mv");
		if(mv == null || mv.equals("")) {
			util.log("DB Update Test: Ball has no mv node, or it is empty -> deletion");
			mv = "";
		} else {
			util.log("DB Update Test: Ball mv = "+mv);
		}
		
		ArrayList<ExtraMatch> ems = data.pot.getExtramatches();
		// A Pot with no extra matches returns here, so no new match is ever added to an empty
		// list.
		if(ems == null || ems.size() == 0) {
			util.log("DB Update Test: Pot has no extra matches");
			return;
		}
		util.log("DB Update Test: Pot has extra matches: "+ems.size());
		
		ExtraMatch fem = null;
		// No break: if several matches share the key, the last one wins.
		for(ExtraMatch em : ems) {
			if(em.getMatchkey().equals(mk)) fem = em;
		}
		// Not found adds a new match even when mv is empty; mk "x", mv "" adds x with value "".
		if(fem == null) {
			util.log("DB Update Test: Extra match not found, add as new");
			fem = new ExtraMatch();
			fem.setMatchkey(mk);
			fem.setMatchval(mv);
			ems.add(fem);
		} else {
			// Removing then re-adding moves a changed match to the end of the list.
			ems.remove(fem);
			if(!mv.equals("")) {
				util.log("DB Update Test: Modifying existing extra match "+fem.getMatchkey()+" to "+mv);
				fem.setMatchval(mv);
				ems.add(fem);
			} else {
				util.log("DB Update Test: Deleting extra match "+fem.getMatchkey());
			}
		}
	
		data.pot.setExtramatches(ems);
		data.pot.setUpdateExtraMatches(true);

		util.log("DB Update Test: Trying to get Oripot for id "+data.pot.getId());
		Oripot oripot = util.getOripotOfPot(data.pot.getId());
		if(oripot == null || oripot.getType() == null || oripot.getType().equals("")) {
			util.log("DB Update Test: Oripot not found");
		} else {
			util.log("DB Update Test: Oripot found and read successfully.");			
		}
		
		String pp = util.getNodeValue(ballattr, "pp");
		if(pp == null || pp.equals("")) {
			util.log("DB Update Test: Ball has no pp node, nothing to do with plugin parameter");
			return;
		}
		util.log("DB Update Test: Ball pp = "+pp);
		// "c" and "r" set "original value"; "m" prefixes the current value, so "m" after "c" gives
		// "Modified from: original value"; "d" sets ""; other values do nothing.
		switch(pp) {
		case "c":
		case "r":
			util.setParameter("PluginParamTest", "testparameter", "original value");			
			break;
		case "m":
			String pst = util.getParameter("PluginParamTest", "testparameter");
			util.setParameter("PluginParamTest", "testparameter", "Modified from: "+pst);
			break;
		case "d":
			util.setParameter("PluginParamTest", "testparameter", "");
			break;
		default:
			break;
		}
		return;
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
		return;
	}

}
