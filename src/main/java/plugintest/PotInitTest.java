/*
 * Handles a pot-initialisation call ("PUPOTINIT"). It rewrites the incoming pot in place, queues a
 * generated pot and balls through NewObjectTest, and queues one more ball aimed at the rewritten
 * pot. execute runs modifyPot first, and the steps after it read the pot's new type, match key and
 * match value. The test id returned by modifyPot fills in when the pot's flexi tree has no test id
 * node. The new objects go into data.newPots and data.newBalls.
 */
package plugintest;

import java.util.ArrayList;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.Ball;
import sygr.pots.extensions.ExtraMatch;
import sygr.pots.extensions.NewBall;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;
import sygr.pots.extensions.Uuid;

public class PotInitTest implements PluginInterface {

	public PotInitTest() {
	}

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if (util == null) return;
		if (data == null) {
			util.log(PluginTestConstants.LOGPREFIX_POTINIT + "data is null, stop");
			return;
		}

		// Check plugin type
		if ((data.plugintype == null) || (!data.plugintype.equals("PUPOTINIT"))) {
			util.log(PluginTestConstants.LOGPREFIX_POTINIT + "not a pot init call, stop");
			if (data.plugintype != null) {
				util.log(PluginTestConstants.LOGPREFIX_POTINIT + "expected: PUPOTINIT, got: " + data.plugintype);
			}
			return;
		}

		if (data.pot == null) {
			util.log(PluginTestConstants.LOGPREFIX_POTINIT + "no Pot in the plugin data, stop");
			return;
		}

		util.log(PluginTestConstants.LOGPREFIX_POTINIT + "Start: updating original Pot");
		// Must run before the reads below and before triggerExtRule, since it changes the pot's
		// type and match fields.
		String utiltestid = modifyPot(data.pot, util, data.plugintype);
		util.log(PluginTestConstants.LOGPREFIX_POTINIT + "Finished: updating original Pot");

		util.log(PluginTestConstants.LOGPREFIX_POTINIT + "Start: Create a new Pot");

		// When the flexi tree has no original-type node, the fallback type already carries the
		// "-PI" suffix added by modifyPot.
		String oripottype = util.getNodeValue(data.pot.getFlexi(), PluginTestConstants.NODEPOTTYPE);
		if ((oripottype == null) || (oripottype.equals(""))) {
			oripottype = data.pot.getType();
		}

		String testid = util.getNodeValue(data.pot.getFlexi(), PluginTestConstants.NODETESTID);
		if ((testid == null) || (testid.equals(""))) {
			// The uuid made in modifyPot is not written to flexi there, so it is taken as returned.
			testid = utiltestid;
		}

		// Generated objects use the original type plus "-GEN", e.g. "Order-GEN".
		NewObjectTest.execute(data, util, testid, oripottype, PluginTestConstants.POTTYPEPOSTFIXGENERATE);

		util.log(PluginTestConstants.LOGPREFIX_POTINIT + "Finished: Create a new Pot");

		util.log(PluginTestConstants.LOGPREFIX_POTINIT + "Start: Trigger external rule execution");

		triggerExtRule(data.pot, data.newBalls);

		util.log(PluginTestConstants.LOGPREFIX_POTINIT + "Finished: Trigger external rule execution");
	}

	@Override
	public void reloadConfig(ArrayList<String> changedobjects, PluginUtilInterface util) {
	}

	/**
	 * The ball targets the pot as modifyPot left it. For example, a pot of type "Order" with test
	 * id "abc" gives type "Order-PI", match key "TestMatchCodePotInit" and match value
	 * "abc-PotInit", delayed 5000 and saved to the database.
	 */
	private void triggerExtRule(Pot pot, ArrayList<NewBall> newBalls) {
		if (newBalls == null) {
			newBalls = new ArrayList<NewBall>();
		}
		
		Ball ball = new Ball();
		ball.setType(pot.getType());
		ball.setMatchkey(pot.getMatchkey0());
		ball.setMatchval(pot.getMatchval0());
		ball.setUsage("SINGLE");

		NewBall newBall = new NewBall();
		newBall.setDelay(5000);
		newBall.setSavetodb(true);
		newBall.setDoinjob(true);
		newBall.setBall(ball);
		
		newBalls.add(newBall);
	}

	/**
	 * Overwrites the pot's type, every match key, value and prop, its extra matches and its fixed
	 * tree. It keeps the existing flexi tree, creating one if absent, and passes it to the utility
	 * test. It returns the test id it used.
	 */
	private String modifyPot(Pot pot, PluginUtilInterface util, String plugintype) {
		String oripottype = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODEPOTTYPE);
		if ((oripottype == null) || (oripottype.equals(""))) {
			util.log(PluginTestConstants.LOGPREFIX_POTINIT + "Original Pot Type Name Node not found, use the type itself");
			oripottype = pot.getType();
		}
		pot.setType(oripottype + PluginTestConstants.POTTYPEPOSTFIXPOTINIT);
		pot.setMatchkey0(PluginTestConstants.MATCHCODEPOTINIT);

		String testid = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODETESTID);
		if ((testid == null) || (testid.equals(""))) {
			util.log(PluginTestConstants.LOGPREFIX_POTINIT + "Test Id Node not found, use some artificial");
			// A freshly generated id is not stored in flexi here; execute picks it up from the
			// return value.
			testid = Uuid.getUuid();
		}
		pot.setMatchval0(testid + PluginTestConstants.MATCHVALPOSTFIX_POTINIT);

		pot.setMatchkey1("dummymk1");
		pot.setMatchval1("dummymv1");
		pot.setMatchkey2("dummymk2");
		pot.setMatchval2("dummymv2");
		pot.setMatchkey3("dummymk3");
		pot.setMatchval3("dummymv3");
		pot.setMatchkey4("dummymk4");
		pot.setMatchval4("dummymv4");

		pot.setProp0("dummyp0");
		pot.setProp1("dummyp1");
		pot.setProp2("dummyp2");
		pot.setProp3("dummyp3");
		pot.setProp4("dummyp4");
		pot.setProp5("dummyp5");
		pot.setProp6("dummyp6");
		pot.setProp7("dummyp7");
		pot.setProp8("dummyp8");
		pot.setProp9("dummyp9");

		// Holds two entries with the same key and different values, so one key carries more than
		// one extra match value.
		ArrayList<ExtraMatch> extramatches = new ArrayList<ExtraMatch>();
		ExtraMatch em;
		em = new ExtraMatch();
		em.setMatchkey("dummyextrakey1");
		em.setMatchval("dummyextraval1.1");
		extramatches.add(em);
		em = new ExtraMatch();
		em.setMatchkey("dummyextrakey1");
		em.setMatchval("dummyextraval1.2");
		extramatches.add(em);
		em = new ExtraMatch();
		em.setMatchkey("dummyextrakey2");
		em.setMatchval("dummyextraval2.1");
		extramatches.add(em);
		pot.setExtramatches(extramatches);
		// Marks the replaced extra match list for update.
		pot.setUpdateExtraMatches(true);

		Attr fixed = new Attr();
		util.setNodeValue(fixed, "dummyval1", "dummy");
		util.setNodeValue(fixed, "dummyval2", "dummy.dummy1");
		util.setNodeValue(fixed, "dummyval3", "dummy.dummy2");
		util.setNodeValue(fixed, "dummyval4", "dummy.dummy2.dummy3");
		util.setNodeValue(fixed, "dummyval5", "dummy.dummy2.dummy4");
		pot.setFixed(fixed);

		// The flexi tree is reused rather than replaced, so existing nodes such as the test id
		// stay in it for the utility test and for execute.
		Attr flexi = pot.getFlexi();
		if (flexi == null) {
			flexi = new Attr();
			pot.setFlexi(flexi);
		}
		
		TestParameters parameters = new TestParameters();
		parameters.plugintype = plugintype;
		parameters.utilTargetLocation = PluginTestConstants.LOCTESTRESULTPOTINITUTIL;
		parameters.utilPparamApp = PluginTestConstants.PLUGINPARAMAPP;
		parameters.utilPparamParam = PluginTestConstants.PLUGINPARAMPOTINIT;
		parameters.utilPparamValue = testid;
		parameters.utilTestId = testid;
		// Missing previous-id and business-app nodes become "" before they are passed on.
		String previd = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODEPREVTESTID);
		if (previd == null) previd = "";
		parameters.utilPrevTestId = previd;
		String busapp = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODEBUSINESSAPP);
		if (busapp == null) busapp = "";
		parameters.utilBusinessApp = busapp;
		parameters.utilOriPotType = oripottype;
				
		util.log(PluginTestConstants.LOGPREFIX_POTINIT + "Calling the utility test");
		
		// Writes into the pot's own flexi tree, so its results travel with the modified pot.
		UtilityTest.execute(flexi, util, parameters);
		return testid;
	}

}
