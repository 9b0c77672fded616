package plugintest;

import java.util.ArrayList;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;
import sygr.pots.extensions.Uuid;

/**
 * Rule plugin that first runs the utility test into the Pot's Flexi, then creates a new Pot
 * through NewObjectTest with the suffix "-RULE".
 */
public class ExtRuleUtilAndNewObjs implements PluginInterface {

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
		util.log("Rule Plugin test: Start: updating original Pot with utility tests");
		// modifyPot must run first. It gives the Pot a Flexi, so the lookups below read from an
		// existing Attr, and returns the test id the utility test used.
		String utiltestid = modifyPot(data.pot, util, data.plugintype);
		util.log("Rule Plugin test: Finished: updating original Pot with utility tests");
		
		util.log("Rule Plugin test: Start: Create a new Pot");
		
		String oripottype = util.getNodeValue(data.pot.getFlexi(), PluginTestConstants.NODEPOTTYPE);
		if(oripottype == null || oripottype.equals("")) {
			oripottype = data.pot.getType();
		}
		
		String testid = util.getNodeValue(data.pot.getFlexi(), PluginTestConstants.NODETESTID);
		if(testid == null || testid.equals("")) {
			// Without a testid node, the new Pot takes the id generated in modifyPot, as the utility test did.
			testid = utiltestid;
		}
		
		// do the new object test: create a new pot
		NewObjectTest.execute(data, util, testid, oripottype, PluginTestConstants.POTTYPEPOSTFIXGENRULE);
		
		util.log("Rule Plugin test: Finished: Create a new Pot");
		
		return;
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
		return;
	}
	
	/**
	 * Ensures the Pot has a Flexi, builds the test parameters from its nodes, and passes that
	 * Flexi to UtilityTest. Returns the test id used.
	 */
	private String modifyPot(Pot pot, PluginUtilInterface util, String plugintype) {
		Attr flexi = pot.getFlexi();
		if(flexi == null) {
			flexi = new Attr();
			pot.setFlexi(flexi);
		}
		
		String testid = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODETESTID);
		if(testid == null || testid.equals("")) {
			// don't stop execution, carry on
			util.log("Rule Plugin test: Test Id Node not found, use some artificial");
			testid = Uuid.getUuid();
		}
		
		TestParameters parameters = new TestParameters(); 
		parameters.plugintype = plugintype;
		parameters.utilTargetLocation = PluginTestConstants.LOCTESTRESULTEXTRULEUTIL;
		parameters.utilPparamApp = PluginTestConstants.PLUGINPARAMAPP;
		parameters.utilPparamParam = PluginTestConstants.PLUGINPARAMEXTRULE;
		parameters.utilPparamValue = testid;
		parameters.utilTestId = testid;
		
		String previd = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODEPREVTESTID);
		// Missing prevtestid and businesapp nodes become empty strings rather than null. Empty
		// values are kept as they are.
		if(previd == null) previd = "";
		parameters.utilPrevTestId = previd; 
		String busapp = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODEBUSINESSAPP);
		if(busapp == null) busapp = "";
		parameters.utilBusinessApp = busapp; 
		
		String oripottype = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODEPOTTYPE);
		// Unlike prevtestid, an empty oripottype also falls back to the Pot's own type.
		if(oripottype == null || oripottype.equals("")) {
			// don't stop execution, carry on
			util.log("Rule Plugin test: Original Pot Type Name Node not found, use the type itself");
			oripottype = pot.getType();
		}
		parameters.utilOriPotType = oripottype; 
		util.log("Rule Plugin test: Calling the utility test");
		
		UtilityTest.execute(flexi, util, parameters);
		return testid;
	}

}
