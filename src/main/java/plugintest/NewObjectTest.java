/*
 * Queues one new pot and a fixed set of new balls that all share one type, match key and match
 * value, derived from the caller's plugin type and test id. execute builds those three strings
 * once and passes them to createNewPot and to each createNewBall call. Every object is appended to
 * data.newPots or data.newBalls, so both lists must be non-null; execute itself checks nothing for
 * null. The two timed helpers are public and give a node name and a value stamped with the current
 * instant.
 */
package plugintest;

import java.time.Instant;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.Ball;
import sygr.pots.extensions.NewBall;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;

public class NewObjectTest {

	public NewObjectTest() {
	}

	/**
	 * For example, oripottype "Order", typepostfix "-GEN", plugintype "PUPOTINIT" and testid "abc"
	 * give type "Order-GEN", match key "PUPOTINIT" and match value "PUPOTINIT-abc".
	 */
	public static void execute(PluginData data, PluginUtilInterface util, String testid, String oripottype, String typepostfix) {
		String pbtype = oripottype + typepostfix;

		String pbmatchkey = data.plugintype;
		String pbmatchval = data.plugintype + "-" + testid;

		createNewPot(data, util, pbtype, pbmatchkey, pbmatchval, testid);
		// Eighteen balls in six groups of three delays (x000, x003, x006). Within each group
		// savetodb is true, false, true. doinjob is false for the groups starting at 1000 to 3000
		// and true for 4000, 6000 and 8000. register is false for every ball.
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 1000, false, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 1003, false, false, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 1006, false, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 2000, false, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 2003, false, false, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 2006, false, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 3000, false, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 3003, false, false, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 3006, false, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 4000, true, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 4003, true, false, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 4006, true, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 6000, true, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 6003, true, false, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 6006, true, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 8000, true, true, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 8003, true, false, false);
		createNewBall(data, util, pbtype, pbmatchkey, pbmatchval, "info", 8006, true, true, false);
	}

	/**
	 * The pot gets an empty fixed tree and a flexi tree holding the test id plus one node whose
	 * name and value both carry the current time.
	 */
	private static void createNewPot(PluginData data, PluginUtilInterface util, String pbtype, String pbmatchkey, String pbmatchval, String testid) {
		Pot pot = new Pot();
		pot.setType(pbtype);
		pot.setMatchkey0(pbmatchkey);
		pot.setMatchval0(pbmatchval);
		pot.setFixed(new Attr());
		Attr flexi = new Attr();
		util.setNodeValue(flexi, testid, PluginTestConstants.NODETESTID);
		String nodename = getTimedNodeName("T-");
		String value = getTimedNodeValue("Pot created", util);
		util.setNodeValue(flexi, value, nodename);
		pot.setFlexi(flexi);
		data.newPots.add(pot);
	}

	private static void createNewBall(PluginData data, PluginUtilInterface util, String pbtype, String pbmatchkey, String pbmatchval, String text, int delay, boolean doinjob, boolean savetodb, boolean register) {
		NewBall nb = new NewBall();
		nb.setDelay(delay);
		nb.setDoinjob(doinjob);
		nb.setSavetodb(savetodb);
		nb.setRegister(register);
		Ball ball = new Ball();
		ball.setType(pbtype);
		ball.setMatchkey(pbmatchkey);
		ball.setMatchval(pbmatchval);
		ball.setUsage("SINGLE");
		Attr attr = new Attr();
		// Each ball records its own settings as text nodes, so a consumer can see the delay and
		// flags it was created with.
		util.setNodeValue(attr, String.valueOf(delay), PluginTestConstants.NODENEWBALLDELAY);
		util.setNodeValue(attr, String.valueOf(doinjob), PluginTestConstants.NODENEWBALLDOINJOB);
		util.setNodeValue(attr, String.valueOf(savetodb), PluginTestConstants.NODENEWBALLSAVETODB);
		util.setNodeValue(attr, String.valueOf(register), PluginTestConstants.NODENEWBALLREGISTER);
		util.setNodeValue(attr, text, PluginTestConstants.NODENEWBALLINFO);
		ball.setAttr(attr);
		nb.setBall(ball);
		data.newBalls.add(nb);
	}

	/**
	 * Returns the prefix followed by epoch milliseconds, with a null prefix treated as empty. Two
	 * calls within the same millisecond give the same name.
	 */
	public static String getTimedNodeName(String prefix) {
		if (prefix == null) prefix = "";
		return prefix + String.valueOf(Instant.now().toEpochMilli());
	}

	/**
	 * Returns "" when util is null. This takes its own Instant.now(), so it can differ slightly
	 * from a name made just before.
	 */
	public static String getTimedNodeValue(String value, PluginUtilInterface util) {
		if (value == null) value = "";
		if (util == null) return "";
		return util.convertInstantToStringSimple(Instant.now()) + " " + value;
	}

}
