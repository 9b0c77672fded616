/*
 * Runs a fixed series of checks against a PluginUtilInterface and records every progress and
 * result message twice: once through u.log and once as a numbered node in the tstat Attr under
 * params.utilTargetLocation. execute calls eight test methods in a fixed order and passes one line
 * counter through them, so each method takes the counter the previous one returned and gives back
 * the advanced value. addLine is the only place that numbers and stores a line, so tstat and that
 * counter are the state the tests share. Several tests cut themselves short, depending on
 * params.plugintype, and write only a skip notice and a separator.
 */
package plugintest;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.Ball;
import sygr.pots.extensions.BallType;
import sygr.pots.extensions.BusinessParameter;
import sygr.pots.extensions.ExtAlert;
import sygr.pots.extensions.NodeValue;
import sygr.pots.extensions.Oripot;
import sygr.pots.extensions.PluginParam;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;
import sygr.pots.extensions.PotType;
import sygr.pots.extensions.ValueObject;

public class UtilityTest {

	/**
	 * Returns at once, writing nothing, if any argument is null. Otherwise the only output is the
	 * lines written into tstat and the log. The call order fixes the line keys, so moving a test
	 * moves all later lines to other keys. The final counter value is not returned.
	 */
	public static void execute(Attr tstat, PluginUtilInterface u, TestParameters params){

		if (tstat == null || u == null || params == null){
			return;
		}

		// addLine increments before it builds a key, so the first stored line is keyed
		// LINECOUNTSTART + 1 and the start value itself is never used as a key.
		int linecounter = PluginTestConstants.LINECOUNTSTART;
		
		// Each test takes the counter that the one before returned, so the lines number on without a gap.
		linecounter = testPluginParams(tstat, u, linecounter, params);
		linecounter = testPotDummy(tstat, u, linecounter, params);
		linecounter = testValueObject(tstat, u, linecounter, params);
		linecounter = testAlert(tstat, u, linecounter, params);
		linecounter = testLogs(tstat, u, linecounter, params);
		linecounter = testRetrieval(tstat, u, linecounter, params);
		linecounter = testRepspec(tstat, u, linecounter, params);
		linecounter = testAttr2(tstat, u, linecounter, params);
		
		return;
	}
	
	/**
	 * Writes a value into the plugin parameter store, reads it back, and then lists every
	 * parameter of the same app. Returns the advanced counter. For the three plugin types checked
	 * below it writes only a skip line and a separator.
	 */
	private static int testPluginParams(Attr tstat, PluginUtilInterface u, int linecounter, TestParameters params){

		int lc = linecounter;

		// target parameters
		String location = params.utilTargetLocation;
		String app = params.utilPparamApp;
		String param = params.utilPparamParam;
		String value = params.utilPparamValue;

		// params.plugintype must be non-null, because equals is called on it here and again in the
		// later tests.
		if (params.plugintype.equals("PUMSGCONV")){
			lc = addLine(tstat, location, u, lc, "Plugin Parameter test does not work for Message Converters");
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}
		
		if (params.plugintype.equals("PUREPBALL")){
			lc = addLine(tstat, location, u, lc, "Plugin Parameter test does not work for Ball Reporting");
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}
		
		if (params.plugintype.equals("PUREPPOT")){
			lc = addLine(tstat, location, u, lc, "Plugin Parameter test does not work for Pot Reporting");
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}
				
		// do the work
		lc = addLine(tstat, location, u, lc, "Start testing: Plugin Parameters");
		
		lc = addLine(tstat, location, u, lc, "Creating a parameter. App = "+app+" param =  "+param+" value = "+value);
		
		// The write must come before the read so that the read-back checks it. A null read is
		// reported as an error line and does not stop the test.
		u.setParameter(app, param, value);
		
		String paramvalue = u.getParameter(app, param);
		if (paramvalue == null){
			lc = addLine(tstat, location, u, lc, "ERROR: parameter cound not read back");
		}
		else{
			lc = addLine(tstat, location, u, lc, "value read back from database: "+paramvalue);
		}
		
		lc = addLine(tstat, location, u, lc, "All current parameters for app "+app);
		// A null list gives one error line. An empty list gives only the header line above, with
		// no entries under it.
		ArrayList<PluginParam> pps = u.getAllParameters(app);
		if (pps != null){
			for (PluginParam pp : pps){
				lc = addLine(tstat, location, u, lc, pp.getApplication()+"/"+pp.getParam()+" = "+pp.getValue());
			}
		}
		else{
			lc = addLine(tstat, location, u, lc, "ERROR: null returned");
		}
			
		lc = addLine(tstat, location, u, lc, "Finished testing: Plugin Parameters");
		lc = addLine(tstat, location, u, lc, "***********************************************************");
		
		return lc;

	}
	
	
	
	/**
	 * Adds one to the counter, builds the key as location + ".l" + counter, logs the text, and
	 * writes it into tstat at that key. Example: location "test.util" and linecounter 5 give key
	 * "test.util.l6" and a return of 6. Every caller must reassign the returned value, or the next
	 * line is written to the same key again.
	 */
	private static int addLine(Attr tstat, String location, PluginUtilInterface u, int linecounter, String value){
		int lc = linecounter;
		lc += 1;
		String key = location + ".l" + lc;
		u.log(value);
		u.setNodeValue(tstat, value, key);
		return lc;
	}

	
	
	// Pot, Attr and Ball copy tests
	private static int testPotDummy(Attr tstat, PluginUtilInterface u, int linecounter, TestParameters params){
		
		// Works only on objects built in memory here. It sets and lists Attr nodes, converts an
		// Attr to a String and back, then deep-copies an Attr, a Pot, a Pot into an Oripot, an
		// Oripot into a Pot, and a Ball. After each change to a copy it prints both the original
		// and the copy, so the reader can see whether the change reached the original. Results of
		// the copy calls are used without null checks.
		int lc = linecounter;

		// target location
		String location = params.utilTargetLocation;

		lc = addLine(tstat, location, u, lc, "Start testing: Pot and Attr");
		
		// create a Pot and try all the work in it
		Pot pot = new Pot();
		pot.setType("Original type");
		pot.setMatchkey0("Original matchkey");
		pot.setMatchval0("Original matchval");
		Attr afixed = new Attr();
		pot.setFixed(afixed);
		Attr flexi = new Attr();
		
		lc = addLine(tstat, location, u, lc, "Creating some nodes in an Attr");
		// The four dotted paths nest up to four levels. node0.node00 is given no value of its own
		// and exists only as the parent of node001, so the listing shows how such an intermediate
		// node is reported.
		u.setNodeValue(flexi, "node0 value", "node0");
		u.setNodeValue(flexi, "node001 value", "node0.node00.node001");
		u.setNodeValue(flexi, "node01 value", "node0.node01");
		u.setNodeValue(flexi, "node0100 value", "node0.node01.node010.node0100");
		
		lc = addLine(tstat, location, u, lc, "Now we try to read them back");
		
		// The same pattern recurs through this method: a null or empty node list prints nothing,
		// or, only here, a single error line. Each listed node is printed as "path = value".
		ArrayList<String> nodes = u.getNodeList(flexi);
		if (nodes != null && nodes.size() > 0){
			
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(flexi, node));
			}
		}
		else{
			lc = addLine(tstat, location, u, lc, "ERROR: no nodes got by util.getNodeList");
		}
		// is there something above?
		lc = addLine(tstat, location, u, lc, "Is there something above??? The success.");
		
		// now convert it to a String
		lc = addLine(tstat, location, u, lc, "Now convert it to a String:");
		String attrstring = u.attrToString(flexi);
		// Only the displayed copy is masked: each character outside A-Z, a-z and 0-9 becomes '?',
		// so "a.b=1" would show as "a?b?1". attrstring must be non-null, or replaceAll throws.
		String attrstring1 = attrstring.replaceAll("[^a-zA-Z0-9]", "?");
		lc = addLine(tstat, location, u, lc, attrstring1);
		
		lc = addLine(tstat, location, u, lc, "Now convert back the String to an Attr, the content is:");
		// The unmasked attrstring is parsed, so the round trip is not affected by the masking
		// above.
		Attr fromstring = u.stringToAttr(attrstring);
		nodes = u.getNodeList(fromstring);
		if (nodes != null && nodes.size() > 0){
			
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(fromstring, node));
			}
		}
		
		// copy the attr
		lc = addLine(tstat, location, u, lc, "Now make a deep copy of the Attr and change something in the copy:");
		// The deletion is made only in the copy. Listing the original first and the copy second
		// shows whether node001 disappeared from one or from both.
		Attr acopy = u.deepCopyAttr(flexi);
		lc = addLine(tstat, location, u, lc, "Delete the node node0.node00.node001");
		u.deleteNode(acopy, "node0.node00.node001");
		lc = addLine(tstat, location, u, lc, "ORIGINAL Attr content:");
		nodes = u.getNodeList(flexi);
		if (nodes != null && nodes.size() > 0){
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(flexi, node));
			}
		}
		lc = addLine(tstat, location, u, lc, "COPIED Attr content:");
		nodes = u.getNodeList(acopy);
		if (nodes != null && nodes.size() > 0){
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(acopy, node));
			}
		}
		
		lc = addLine(tstat, location, u, lc, "Now get the nodes themselves from the Attr");
		// Asks for the nodes under the empty path. Each map entry is printed as its key followed
		// by the nodes of its Attr. A HashMap gives no iteration order, so these blocks can come
		// out in a different order between runs.
		HashMap<String, Attr> anodes = u.getNodes(flexi, "");
		if (anodes != null && anodes.entrySet() != null){
			Set<Map.Entry<String, Attr>> nodeset = anodes.entrySet();
			Iterator<Map.Entry<String, Attr>> it = nodeset.iterator();
			if (it != null){
				while (it.hasNext()){
					Map.Entry<String, Attr> pair = it.next();
					if (pair != null){
						String param = pair.getKey();
						Attr val = pair.getValue();
						lc = addLine(tstat, location, u, lc, param+":");
						nodes = u.getNodeList(val);
						if (nodes != null && nodes.size() > 0){
							for (String node : nodes){
								lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(val, node));
							}
						}
					}
				}
			}
		}
		lc = addLine(tstat, location, u, lc, "...end of the nodes");

		// Now put the flexi to the Pot
		pot.setFlexi(flexi);
	
		//  copy the pot
		lc = addLine(tstat, location, u, lc, "Make a deep copy of the just created Pot");
		
		// The copy is taken after flexi is attached to the pot at setFlexi, so the copied Pot
		// carries the flexi nodes. Copying earlier would leave the flexi out.
		Pot pcopy = u.deepCopyPot(pot);
		
		// change stuff in the copy
		lc = addLine(tstat, location, u, lc, "Change the Pot type.");
		// Only the copy's type is changed. The two lines below print both types side by side.
		pcopy.setType("Type of the copy");
		
		// compare objects
		lc = addLine(tstat, location, u, lc, "Original type = "+pot.getType());
		lc = addLine(tstat, location, u, lc, "Copy type = "+pcopy.getType());
		
		// make a change in the flexi of the copy
		lc = addLine(tstat, location, u, lc, "Make a change in the copys Flexi");
		
		// the copys flexi
		Attr fcopy = pcopy.getFlexi();
		// All four existing nodes are overwritten with "CHANGED" values and a "bonus" node is
		// added, all through the copy's flexi. If the original flexi listing below shows any of
		// these, the copy shares data with the original.
		u.setNodeValue(fcopy, "CHANGED node0 value", "node0");
		u.setNodeValue(fcopy, "CHANGED node001 value", "node0.node00.node001");
		u.setNodeValue(fcopy, "CHANGED node01 value", "node0.node01");
		u.setNodeValue(fcopy, "CHANGED node0100 value", "node0.node01.node010.node0100");
		u.setNodeValue(fcopy, "this node is only in the copy", "bonus");
		
		// compare
		lc = addLine(tstat, location, u, lc, "Original flexi:");
		nodes = u.getNodeList(flexi);
		if (nodes != null && nodes.size() > 0){
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(flexi, node));
			}
		}
		lc = addLine(tstat, location, u, lc, "Copied flexi:");
		nodes = u.getNodeList(fcopy);
		if (nodes != null && nodes.size() > 0){
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(fcopy, node));
			}
		}
		
		// make a deep copy for Pot-Oripot
		lc = addLine(tstat, location, u, lc, "Make a deep copy of the Pot to Oripot");
		// Built from pot, not pcopy, so it carries "Original type" and the flexi as it was before
		// the copy's changes.
		Oripot opot = u.deepCopyPotToOripot(pot);
		lc = addLine(tstat, location, u, lc, "Oripot type = "+opot.getType());
		lc = addLine(tstat, location, u, lc, "Oripot flexi:");
		nodes = u.getNodeList(opot.getFlexi());
		if (nodes != null && nodes.size() > 0){
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(opot.getFlexi(), node));
			}
		}
		
		// make a copy to a new Pot
		lc = addLine(tstat, location, u, lc, "Make a deep copy of the Oripot to a new Pot");
		// Completes a Pot to Oripot to Pot round trip, and prints the type and flexi that survive
		// it.
		Pot ppot = u.deepCopyOripotToPot(opot);
		lc = addLine(tstat, location, u, lc, "New pot type = "+ppot.getType());
		lc = addLine(tstat, location, u, lc, "New pot flexi:");
		nodes = u.getNodeList(ppot.getFlexi());
		if (nodes != null && nodes.size() > 0){
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(ppot.getFlexi(), node));
			}
		}
		
		// Ball
		lc = addLine(tstat, location, u, lc, "Create a new ball (reusing the flexi created for the pot - laziness)");
		Ball ball = new Ball();
		ball.setType("Balltype");
		// The flexi passed here is the same object the pot received at setFlexi.
		ball.setAttr(flexi);
		
		// make a deep copy of the ball
		lc = addLine(tstat, location, u, lc, "Make a deep copy");
		Ball cball = u.deepCopyBall(ball);
		
		// change stuff in the copied ball
		lc = addLine(tstat, location, u, lc, "Change some stuff");
		cball.setType("Another type");
		// The node is added only through the copied ball's Attr. The two listings below show
		// whether "ball.copy.node" appears only in the copy.
		u.setNodeValue(cball.getAttr(), "a new node for ball copy", "ball.copy.node");
		
		// compare objects
		lc = addLine(tstat, location, u, lc, "Original type = "+ball.getType());
		lc = addLine(tstat, location, u, lc, "Copy type = "+cball.getType());
		lc = addLine(tstat, location, u, lc, "Original ball attr:");
		nodes = u.getNodeList(ball.getAttr());
		if (nodes != null && nodes.size() > 0){
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(ball.getAttr(), node));
			}
		}
		lc = addLine(tstat, location, u, lc, "Copied ball attr:");
		nodes = u.getNodeList(cball.getAttr());
		if (nodes != null && nodes.size() > 0){
			for (String node : nodes){
				lc = addLine(tstat, location, u, lc, node+" = "+u.getNodeValue(cball.getAttr(), node));
			}
		}

		lc = addLine(tstat, location, u, lc, "Finished testing: Pot and Attr");
		lc = addLine(tstat, location, u, lc, "***********************************************************");

		return lc;
		
	}

	
	
	
	// Testing ValueObject
	private static int testValueObject(Attr tstat, PluginUtilInterface u, int linecounter, TestParameters params){

		// Converts fixed int, double, boolean, Instant and text values with the typed converters
		// and prints the type and value of each result. It then feeds four strings to
		// convertStringToValueObject and prints the value only when the reported type code matches
		// the one the string should produce (DTM, INT, DBL or BLN). Otherwise it prints just the
		// type. vo is used without a null check.
		int lc = linecounter;
		
		// target location
		String location = params.utilTargetLocation;

		lc = addLine(tstat, location, u, lc, "Start testing: ValueObject");

		lc = addLine(tstat, location, u, lc, "integer with value -1234");
		int i = -1234;
		ValueObject vo = u.convertIntegerToValueObject(i);
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType() + ", int = "+vo.getIntegerval());
		
		lc = addLine(tstat, location, u, lc, "double with value -1234.56");
		double d = -1234.56;
		vo = u.convertDoubleToValueObject(d);
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType() + ", double = "+vo.getDoubleval());
		
		lc = addLine(tstat, location, u, lc, "boolean with value true");
		boolean b = true;
		vo = u.convertBooleanToValueObject(b);
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType() + ", boolean = "+vo.getBooleanval());

		lc = addLine(tstat, location, u, lc, "Instant with value now");
		vo = u.convertInstantToValueObject(Instant.now());
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType() + ", timnestamp = "+vo.getInstantval());
		
		lc = addLine(tstat, location, u, lc, "Text with value This is a text");
		vo = u.convertTextToValueObject("This is a text");
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType() + ", text = "+vo.getTextval());

		lc = addLine(tstat, location, u, lc, "General try with a text supposed to be Instant (2022-08-29 09:31:00)");
		vo = u.convertStringToValueObject("2022-08-29 09:31:00");
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType());
		// getType() must not return null here, because equals is called on it. Any type code other
		// than DTM prints only the type line above.
		if (vo.getType().equals("DTM")){
			lc = addLine(tstat, location, u, lc, "instant value is = "+vo.getInstantval());
		}
		
		lc = addLine(tstat, location, u, lc, "General try with a text supposed to be integer (45678)");
		vo = u.convertStringToValueObject("45678");
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType());
		if (vo.getType().equals("INT")){
			lc = addLine(tstat, location, u, lc, "integer value is = "+vo.getIntegerval());
		}

		lc = addLine(tstat, location, u, lc, "General try with a text supposed to be double (45678.912)");
		vo = u.convertStringToValueObject("45678.912");
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType());
		if (vo.getType().equals("DBL")){
			lc = addLine(tstat, location, u, lc, "double value is = "+vo.getDoubleval());
		}
		
		lc = addLine(tstat, location, u, lc, "General try with a text supposed to be boolean (false)");
		vo = u.convertStringToValueObject("false");
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType());
		if (vo.getType().equals("BLN")){
			lc = addLine(tstat, location, u, lc, "boolean value is = "+vo.getBooleanval());
		}
		
		lc = addLine(tstat, location, u, lc, "Convert an Instant type ValueObject to String");
		// A fresh Instant.now() is taken, so this timestamp differs from the one converted earlier
		// in the method.
		vo = u.convertInstantToValueObject(Instant.now());
		lc = addLine(tstat, location, u, lc, "result type = "+vo.getType());
		if (vo.getType().equals("DTM")){
			lc = addLine(tstat, location, u, lc, "String value is = "+u.convertValueObjectToString(vo));
		}

		lc = addLine(tstat, location, u, lc, "Finished testing: ValueObject");
		lc = addLine(tstat, location, u, lc, "***********************************************************");


		
		return lc;
	}

	
	// Test sending an alert
	private static int testAlert(Attr tstat, PluginUtilInterface u, int linecounter, TestParameters params) {
		
		// Builds two ExtAlert objects, one with severity ERROR and one with INFO, both with target
		// BUSINESS and a four-line text that includes the plugin type. Both are sent in a single
		// sendAlerts call. The "sent" line is written whatever sendAlerts does, because nothing it
		// returns is checked.
		int lc = linecounter;
		
		// target location
		String location = params.utilTargetLocation;
		
		// create the alert
		lc = addLine(tstat, location, u, lc, "Start testing: Alerting");
		
		// the alerts
		ArrayList<ExtAlert> alerts = new ArrayList<ExtAlert>();
		
		// 1
		lc = addLine(tstat, location, u, lc, "Create ERROR alert");
		ExtAlert alert1 = new ExtAlert();
		alert1.setAlertseverity("ERROR");
		alert1.setAlerttarget("BUSINESS");
		String text1 = "This is the text of the ERROR alert.";
		// System.lineSeparator() depends on the platform: "\n" on Unix-like systems and "\r\n" on
		// Windows. So the alert text uses the host's line breaks.
		text1 += System.lineSeparator();
		text1 += "Plugin type: "+params.plugintype;
		text1 += System.lineSeparator();
		text1 += "(adding a second line)";
		text1 += System.lineSeparator();
		text1 += "(adding a third line)";
		alert1.setAlerttext(text1);
		alerts.add(alert1);
		
		// 2
		lc = addLine(tstat, location, u, lc, "Create INFO alert");
		ExtAlert alert2 = new ExtAlert();
		alert2.setAlertseverity("INFO");
		alert2.setAlerttarget("BUSINESS");
		String text2 = "This is the text of the INFO alert.";
		text2 += System.lineSeparator();
		text2 += "Plugin type: "+params.plugintype;
		text2 += System.lineSeparator();
		text2 += "(adding a second line)";
		text2 += System.lineSeparator();
		text2 += "(adding a third line)";
		alert2.setAlerttext(text2);
		alerts.add(alert2);
		
		// send the alerts
		lc = addLine(tstat, location, u, lc, "Send");
		// One call carries both alerts, in list order ERROR then INFO.
		u.sendAlerts(alerts);
		lc = addLine(tstat, location, u, lc, "Alerts sent to target BUSINESS");
		
		lc = addLine(tstat, location, u, lc, "Finished testing: Alerting");
		lc = addLine(tstat, location, u, lc, "***********************************************************");
		
		return lc;
	}

	
	// Test logging
	private static int testLogs(Attr tstat, PluginUtilInterface u, int linecounter, TestParameters params) {
		
		// The two test texts are logged twice, first as a batch through logs and then one by one
		// through log, followed by a third direct line. None of them go into tstat. Only the
		// header lines pass through addLine, which also logs them, so in the log the header lines
		// appear among the test texts.
		int lc = linecounter;
		
		// target location		
		String location = params.utilTargetLocation;

		lc = addLine(tstat, location, u, lc, "Start testing: Logs");
		lc = addLine(tstat, location, u, lc, "To see the result, the plugin loggin must be on before test execution.");
		
		ArrayList<String> texts = new ArrayList<String>();
		
		lc = addLine(tstat, location, u, lc, "util.logs:");
		
		String t1 = "LOG TEST: first log line";
		String t2 = "LOG TEST: second log line";

		texts.add(t1);
		texts.add(t2);
		
		// The batch call comes before the "individual util.log:" header, so in the log the batched
		// texts appear above that header.
		u.logs(texts);
		
		lc = addLine(tstat, location, u, lc, "individual util.log:");
		
		for (String text : texts){
			u.log(text);
		}
		
		String t3 = "Now to see a direct log";
		u.log(t3);
		
		lc = addLine(tstat, location, u, lc, "Finished testing: Logs");
		lc = addLine(tstat, location, u, lc, "***********************************************************");
		
		return lc;
	}

	
	// business parameters and other data retrieval
	private static int testRetrieval(Attr tstat, PluginUtilInterface u, int linecounter, TestParameters params){

		// Looks up stored pots, their Oripot and balls, and then pot type, ball type and business
		// parameters by name. Unlike testPluginParams, the start line is written before the skip
		// checks, so a skipped run shows the start line and then the skip notice.
		int lc = linecounter;

		// target location
		String location = params.utilTargetLocation;
		lc = addLine(tstat, location, u, lc, "Start testing: Data retrieval");

		if (params.plugintype.equals("PUMSGCONV")){
			lc = addLine(tstat, location, u, lc, "Data retrieval test does not work for Message Converters");
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}
		
		if (params.plugintype.equals("PUREPBALL")){
			lc = addLine(tstat, location, u, lc, "Data retrieval test does not work for Ball Reporting");
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}
		
		if (params.plugintype.equals("PUREPPOT")){
			lc = addLine(tstat, location, u, lc, "Data retrieval test does not work for Pot Reporting");
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}
		
		// pot type?
		String pbtype = params.utilOriPotType+(params.plugintype.equals("PURULE") ? PluginTestConstants.POTTYPEPOSTFIXGENRULE : PluginTestConstants.POTTYPEPOSTFIXGENERATE);
		
		// test runs
		String previd = params.utilPrevTestId;
		// A null previous run id is treated like an empty one. Either one skips the whole pot and
		// ball search and writes a single notice.
		if (previd==null){previd="";}
		if (!previd.equals("")){
		
	    	// The match key is the plugin type itself and the value is type, dash, previous run
	    	// id. For example, plugintype "PURULE" and id "42" give "PURULE-42". utilPrevTestId is
	    	// non-null here because previd is non-empty.
	    	String pbmatchkey = params.plugintype;
	    	String pbmatchval = params.plugintype + "-" + params.utilPrevTestId;
			
			// the abstract status
			String potstatus = "ACTIVE";
			lc = addLine(tstat, location, u, lc, "Trying to find pots with the following parameters:");
			lc = addLine(tstat, location, u, lc, "Pot type = "+pbtype);
			lc = addLine(tstat, location, u, lc, "Match key 0 = "+pbmatchkey);
			lc = addLine(tstat, location, u, lc, "Match value 0 = "+pbmatchval);
			lc = addLine(tstat, location, u, lc, "Status = "+potstatus);
			
			// dataretriever
			ArrayList<String> potids = u.findPotIds(pbtype, pbmatchkey, pbmatchval, "", "", "", "", 
																"", "", "", "", "", "", potstatus);
			// findPotIds is given type, first match key and first match value, then ten empty
			// strings, then the status. A null or empty result gives one line and no further
			// lookups.
			if (potids == null || potids.size() == 0){
				lc = addLine(tstat, location, u, lc, "No pots found");
			}
			else{
				lc = addLine(tstat, location, u, lc, "Found "+potids.size()+" pots");
				
				// get the first
				try{
					// Only the first id found is followed up. Any exception in this block is
					// caught and ignored, so the remaining lines of the block are skipped. Lines
					// already written keep their numbers, because lc is reassigned before each
					// call.
					String potid = potids.get(0);
					lc = addLine(tstat, location, u, lc, "Retrieving Pot with Id "+potid);
					Pot pot = u.getPot(potid);
					// A pot counts as missing when it is null or its type is null or empty. In
					// that case neither the Oripot nor the balls are looked up.
					if (pot == null || pot.getType() == null || pot.getType().equals("")){
						lc = addLine(tstat, location, u, lc, "Pot not found");
					}
					else{
						// get oripot
						lc = addLine(tstat, location, u, lc, "Pot found, get the Oripot of it");
						// The Oripot is fetched by the pot id, not from the Pot object. The ball
						// search below runs whether or not an Oripot was found.
						Oripot oripot = u.getOripotOfPot(potid);
						if (oripot == null || oripot.getType() == null || oripot.getType().equals("")){
							lc = addLine(tstat, location, u, lc, "OriPot not found");
						}
						else{
							lc = addLine(tstat, location, u, lc, "OriPot found.");
						}
						
						// find balls
						lc = addLine(tstat, location, u, lc, "Finding the balls of the pot");
						// Only the first ball id is fetched. A null or empty first id is reported
						// without calling getBall.
						ArrayList<String> ballids = u.findBallIdsForPot(potid);
						if (ballids == null || ballids.size() == 0){
							lc = addLine(tstat, location, u, lc, "No balls found for the pot");
						}
						else{
							lc = addLine(tstat, location, u, lc, "Found "+ballids.size()+" balls");
							
							// the first
							String ballid = ballids.get(0);
							
							if (ballid == null || ballid.equals("")){
								lc = addLine(tstat, location, u, lc, "First linked ball Id is invalid");
							}
							else{
								Ball ball = u.getBall(ballid);
								if (ball == null || ball.getType() == null || ball.getType().equals("")){
									lc = addLine(tstat, location, u, lc, "Ball not found for Id "+ballid);
								}
								else{
									lc = addLine(tstat, location, u, lc, "Ball found with id "+ballid);
								}
							}
						}
					}
				}
				catch (Exception e){}
			}
		}
		else {
			lc = addLine(tstat, location, u, lc, "No previous run id provided, some tests cannot be executed.");
		}

		// pot type
		lc = addLine(tstat, location, u, lc, "Try to get Pot Type named "+pbtype);
		// This runs whether or not a previous run id was given, because it needs only the type
		// name.
		PotType pt = u.readPotType(pbtype);
		// Only null or an empty id counts as not found. Putting the literal first means a null id
		// makes no call on null.
		if (pt == null || "".equals(pt.getId())){
			lc = addLine(tstat, location, u, lc, "Pot type not found.");
		}
		else{
			lc = addLine(tstat, location, u, lc, "Pot type found, internal Id = "+pt.getId());
		}
		
		// ball type
		lc = addLine(tstat, location, u, lc, "Try to get Ball Type named "+pbtype);
		BallType bt = u.readBallType(pbtype);
		if (bt == null || "".equals(bt.getId())){
			lc = addLine(tstat, location, u, lc, "Ball type not found.");
		}
		else{
			lc = addLine(tstat, location, u, lc, "Ball type found, internal Id = "+bt.getId());
		}

		// business parameters
		if (params.utilBusinessApp != null && !params.utilBusinessApp.equals("")){
			
			lc = addLine(tstat, location, u, lc, "Getting available business parameters for App = "+params.utilBusinessApp);
			
			ArrayList<BusinessParameter> bps = u.getBusinessParameters(params.utilBusinessApp, "", "", "");
			if (bps == null || bps.size() == 0){
				lc = addLine(tstat, location, u, lc, "No business parameter found");
			}

			else{

				lc = addLine(tstat, location, u, lc, "Found "+bps.size()+" business parameters:");
				for (BusinessParameter bp : bps){
					lc = addLine(tstat, location, u, lc, "BP: "+bp.getApplication()+"/"+bp.getKey0()+"/"+bp.getKey1()+"/"+bp.getKey2()+" value = "+bp.getValue());
				}
			}
		}

		lc = addLine(tstat, location, u, lc, "Finished testing: Data retrieval");
		lc = addLine(tstat, location, u, lc, "***********************************************************");

		return lc;
	}
	
	
	// Tests for Reporting Specs (PUREPPOT, PUREPBALL)
	private static int testRepspec(Attr tstat, PluginUtilInterface u, int linecounter, TestParameters params){

		// Runs only for PUREPPOT and PUREPBALL, the reverse of the skips in testPluginParams and
		// testRetrieval. It repeats the pot and Oripot lookup with the variants that take
		// utilStoreType, then prints the fields of u.getLocale() and a converted timestamp. The
		// pot type suffix here is always POTTYPEPOSTFIXGENERATE.
		int lc = linecounter;

		// target location
		String location = params.utilTargetLocation;
		lc = addLine(tstat, location, u, lc, "Start testing: Reporting");
		
		if (!params.plugintype.equals("PUREPPOT") && !params.plugintype.equals("PUREPBALL")){
			lc = addLine(tstat, location, u, lc, "This test works only at reporting plugins");
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}

		// store type
		String storetype = params.utilStoreType;
		
		// pot type?
		String pbtype = params.utilOriPotType+PluginTestConstants.POTTYPEPOSTFIXGENERATE;
		
		// test runs
		String previd = params.utilPrevTestId;
		if (previd==null){previd="";}
		if (!previd.equals("")){
		
			// the initializer plugins match key and value of the testing
	    	String pbmatchkey = "PUPOTINIT";
	    	// The key is the fixed "PUPOTINIT" rather than this plugin's type, so the search finds
	    	// pots tagged by the initializer plugin in the previous run. For example, id "42"
	    	// gives "PUPOTINIT-42".
	    	String pbmatchval = "PUPOTINIT" + "-" + params.utilPrevTestId;
			
			// the abstract status
			String potstatus = "ACTIVE";
			lc = addLine(tstat, location, u, lc, "Trying to find pots with the following parameters:");
			lc = addLine(tstat, location, u, lc, "Store type = "+storetype);
			lc = addLine(tstat, location, u, lc, "Pot type = "+pbtype);
			lc = addLine(tstat, location, u, lc, "Match key 0 = "+pbmatchkey);
			lc = addLine(tstat, location, u, lc, "Match value 0 = "+pbmatchval);
			lc = addLine(tstat, location, u, lc, "Status = "+potstatus);
			
			// dataretriever
			ArrayList<String> potids = u.findPotIds(storetype, pbtype, pbmatchkey, pbmatchval, "", "", "", "", 
																"", "", "", "", "", "", potstatus);
			// findPotIds receives the store type ahead of the same fourteen arguments used in
			// testRetrieval.
			if (potids == null || potids.size() == 0){
				lc = addLine(tstat, location, u, lc, "No pots found");
			}
			else{
				lc = addLine(tstat, location, u, lc, "Found "+potids.size()+" pots");
				
				// get the first
				try{
					String potid = potids.get(0);
					lc = addLine(tstat, location, u, lc, "Retrieving Pot with Id "+potid);
					// Only the first id is fetched, from the given store type. As in
					// testRetrieval, any exception ends this block silently. No ball search is
					// made here.
					Pot pot = u.getPot(storetype, potid);
					if (pot == null || pot.getType() == null || pot.getType().equals("")){
						lc = addLine(tstat, location, u, lc, "Pot not found");
					}
					else{
						// get oripot
						lc = addLine(tstat, location, u, lc, "Pot found, get the Oripot of it");
						Oripot oripot = u.getOripotOfPot(storetype, potid);
						if (oripot == null || oripot.getType() == null || oripot.getType().equals("")){
							lc = addLine(tstat, location, u, lc, "OriPot not found");
						}
						else{
							lc = addLine(tstat, location, u, lc, "OriPot found.");
						}
						
					}
				}
				catch (Exception e){}
			}
		}
		else {
			lc = addLine(tstat, location, u, lc, "No previous run id provided, some tests cannot be executed.");
		}

		// testing locale
		lc = addLine(tstat, location, u, lc, "Testing locale");
		// A null locale gives one line. Otherwise eight of its fields are printed, and the display
		// values follow the JVM's default display locale.
		Locale locale = u.getLocale();
		if (locale == null){
			lc = addLine(tstat, location, u, lc, "No locale got.");
		}
		else{
			lc = addLine(tstat, location, u, lc, "Country = "+locale.getCountry());
			lc = addLine(tstat, location, u, lc, "DisplayCountry = "+locale.getDisplayCountry());
			lc = addLine(tstat, location, u, lc, "DisplayLanguage = "+locale.getDisplayLanguage());
			lc = addLine(tstat, location, u, lc, "DisplayName (of locale) = "+locale.getDisplayName());
			lc = addLine(tstat, location, u, lc, "DisplayScript = "+locale.getDisplayScript());
			lc = addLine(tstat, location, u, lc, "DisplayVariant = "+locale.getDisplayVariant());
			lc = addLine(tstat, location, u, lc, "ISO3Country = "+locale.getISO3Country());
			lc = addLine(tstat, location, u, lc, "ISO3Language = "+locale.getISO3Language());
		}
		
		// instant to String
		lc = addLine(tstat, location, u, lc, "Convert Instant-now() to a String");
		// A fresh Instant.now() is passed straight to the converter, and the result goes out as
		// one line.
		lc = addLine(tstat, location, u, lc, "String = "+u.convertInstantToStringSimple(Instant.now()));

		lc = addLine(tstat, location, u, lc, "Finished testing: Reporting");
		lc = addLine(tstat, location, u, lc, "***********************************************************");

		return lc;
	}
	
	
	// Attr utilities - 2
	private static int testAttr2(Attr tstat, PluginUtilInterface u, int linecounter, TestParameters params){

		// Tests copyNodesAsNew without and then with overwrite and prints each result through
		// nodeValueList. It then gets a node with getNode, places it elsewhere with setNode, and
		// prints three getTimedNodeName results. Finally, only for reporting plugins that have a
		// pot id and store type, it looks up balls through the store-type variants. Each early
		// return writes a separator but not the "Finished" line.
		int lc = linecounter;

		// target location
		String location = params.utilTargetLocation;
		lc = addLine(tstat, location, u, lc, "********** Start testing: Attr utilities 2 **********");
		
		lc = addLine(tstat, location, u, lc, "********** Start: copyNodesAsNew + nodeValueList **********");
		lc = addLine(tstat, location, u, lc, "Preparing a source Attr (values < 1000)");
		// Source values all have magnitude under 1000 and target values magnitude 1000 or more, so
		// each printed value shows where it came from. rule1 exists only in the source, rule3 only
		// in the target, and rule2 in both, so rule2.min shows 25 if the source won and -1000 if
		// the target kept its value.
		Attr src = new Attr();
		u.setNodeValue(src, "Rule 1:", "budget.rules.rule1");
		u.setNodeValue(src, "-20", "budget.rules.rule1.min");
		u.setNodeValue(src, "15", "budget.rules.rule1.max");
		u.setNodeValue(src, "123", "budget.rules.rule1.time");
		u.setNodeValue(src, "25", "budget.rules.rule2.min");
		u.setNodeValue(src, "45", "budget.rules.rule2.max");
		u.setNodeValue(src, "321", "budget.rules.rule2.time");
		
		lc = addLine(tstat, location, u, lc, "Preparing a target Attr (values > 1000)");
		Attr tgt = new Attr();
		u.setNodeValue(tgt, "-1000", "budget.rules.rule2.min");
		u.setNodeValue(tgt, "1000", "budget.rules.rule2.max");
		u.setNodeValue(tgt, "2000", "budget.rules.rule2.time");
		u.setNodeValue(tgt, "1001", "budget.rules.rule3.min");
		u.setNodeValue(tgt, "3000", "budget.rules.rule3.max");
		u.setNodeValue(tgt, "4321", "budget.rules.rule3.time");
		
		lc = addLine(tstat, location, u, lc, "Copy source nodes to target, NO overwrite");
		// The false flag is the "NO overwrite" run, so rule2 is where the difference from the
		// later true run should appear.
		u.copyNodesAsNew(src, "budget.rules", tgt, "budget.rules", false);
		
		lc = addLine(tstat, location, u, lc, "Result is: (testing nodeValueList)");
		lc = addLine(tstat, location, u, lc, "budget.rules.rule1:");
		// Each of the three rule subtrees is listed separately. A null or empty list prints only
		// its heading.
		ArrayList<NodeValue> nvs = u.nodeValueList(tgt, "budget.rules.rule1", false);// nodes
		if (nvs != null && nvs.size() > 0){
			for (NodeValue nv : nvs){
				lc = addLine(tstat, location, u, lc, nv.getNode()+" = "+nv.getValue());
			}
		}
		lc = addLine(tstat, location, u, lc, "budget.rules.rule2:");
		nvs = u.nodeValueList(tgt, "budget.rules.rule2", false);// nodes
		if (nvs != null && nvs.size() > 0){
			for (NodeValue nv : nvs){
				lc = addLine(tstat, location, u, lc, nv.getNode()+" = "+nv.getValue());
			}
		}
		lc = addLine(tstat, location, u, lc, "budget.rules.rule3:");
		nvs = u.nodeValueList(tgt, "budget.rules.rule3", false);// nodes
		if (nvs != null && nvs.size() > 0){
			for (NodeValue nv : nvs){
				lc = addLine(tstat, location, u, lc, nv.getNode()+" = "+nv.getValue());
			}
		}
		
		lc = addLine(tstat, location, u, lc, "Reset the target...");
		// The target is rebuilt with the same six values, so the overwrite run starts from the
		// same state. Otherwise it would also see the rule1 nodes copied by the first run.
		tgt = new Attr();
		u.setNodeValue(tgt, "-1000", "budget.rules.rule2.min");
		u.setNodeValue(tgt, "1000", "budget.rules.rule2.max");
		u.setNodeValue(tgt, "2000", "budget.rules.rule2.time");
		u.setNodeValue(tgt, "1001", "budget.rules.rule3.min");
		u.setNodeValue(tgt, "3000", "budget.rules.rule3.max");
		u.setNodeValue(tgt, "4321", "budget.rules.rule3.time");
		
		lc = addLine(tstat, location, u, lc, "Copy source nodes to target, WITH overwrite");
		// Same arguments as the first copy except the overwrite flag, so any difference in the
		// rule2 output comes from that flag alone.
		u.copyNodesAsNew(src, "budget.rules", tgt, "budget.rules", true);
		
		lc = addLine(tstat, location, u, lc, "Result is: (testing nodeValueList)");
		lc = addLine(tstat, location, u, lc, "budget.rules.rule1:");
		nvs = u.nodeValueList(tgt, "budget.rules.rule1", false);// nodes
		if (nvs != null && nvs.size() > 0){
			for (NodeValue nv : nvs){
				lc = addLine(tstat, location, u, lc, nv.getNode()+" = "+nv.getValue());
			}
		}
		lc = addLine(tstat, location, u, lc, "budget.rules.rule2:");
		nvs = u.nodeValueList(tgt, "budget.rules.rule2", false);// nodes
		if (nvs != null && nvs.size() > 0){
			for (NodeValue nv : nvs){
				lc = addLine(tstat, location, u, lc, nv.getNode()+" = "+nv.getValue());
			}
		}
		lc = addLine(tstat, location, u, lc, "budget.rules.rule3:");
		nvs = u.nodeValueList(tgt, "budget.rules.rule3", false);// nodes
		if (nvs != null && nvs.size() > 0){
			for (NodeValue nv : nvs){
				lc = addLine(tstat, location, u, lc, nv.getNode()+" = "+nv.getValue());
			}
		}
		
		lc = addLine(tstat, location, u, lc, "********** Start: getNode **********");
		
		lc = addLine(tstat, location, u, lc, "Get the budget.rules.rule1 node from the source Attr");
		// att is used without a null check, so a missing node makes getValue throw and ends the
		// whole run.
		Attr att = u.getNode(src, "budget.rules.rule1");
		lc = addLine(tstat, location, u, lc, "Node value = "+att.getValue());
		lc = addLine(tstat, location, u, lc, "Subnodes:");
		// The empty path lists att's own subnodes relative to att: min, max and time of rule1, if
		// getNode returned the subtree.
		nvs = u.nodeValueList(att, "", false);// nodes
		if (nvs != null && nvs.size() > 0){
			for (NodeValue nv : nvs){
				lc = addLine(tstat, location, u, lc, nv.getNode()+" = "+nv.getValue());
			}
		}
		
		lc = addLine(tstat, location, u, lc, "********** Start: setNode **********");
		lc = addLine(tstat, location, u, lc, "We put this node into the target location this.is.a.nice.new.location");
		// The rule1 node taken from src is placed into tgt under a new five-level path. The full
		// node list of tgt, printed next, shows it beside the copied budget.rules nodes.
		u.setNode(tgt, att, "this.is.a.nice.new.location");
		lc = addLine(tstat, location, u, lc, "Targets complete node list now:");
		ArrayList<String> nls = u.getNodeList(tgt);
		if (nls != null && nls.size() > 0){
			for (String nl : nls){
				lc = addLine(tstat, location, u, lc, nl);
			}
		}
		lc = addLine(tstat, location, u, lc, "Values at the new location:");
		nvs = u.nodeValueList(tgt, "this.is.a.nice.new.location", false);// nodes
		if (nvs != null && nvs.size() > 0){
			for (NodeValue nv : nvs){
				lc = addLine(tstat, location, u, lc, nv.getNode()+" = "+nv.getValue());
			}
		}

		
		lc = addLine(tstat, location, u, lc, "********** Start: getTimedNodeName **********");
		// Three names with prefixes p1-, p2- and p3- are requested, 100 ms apart, so any
		// time-based part of the names can differ between them.
		lc = addLine(tstat, location, u, lc, u.getTimedNodeName("p1-"));
		// wait a bit
		try{
			// Any exception from the pause is ignored and the test goes on to the next call.
			Thread.sleep(100);
		}
		catch (Exception e){}
		lc = addLine(tstat, location, u, lc, u.getTimedNodeName("p2-"));
		try{
			Thread.sleep(100);
		}
		catch (Exception e){}
		lc = addLine(tstat, location, u, lc, u.getTimedNodeName("p3-"));
		
		
		lc = addLine(tstat, location, u, lc, "********** Start:  findBallIdsForPot(st, id) and getBall(st,id) **********");
		// For non-reporting plugins the method ends here, after the timed names, with a separator
		// instead of the "Finished" line.
		if (!params.plugintype.equals("PUREPBALL") && !params.plugintype.equals("PUREPPOT")){
			lc = addLine(tstat, location, u, lc, "The following 2 tests are only for reporting");
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}
		
		String potid = params.utilRepPot;
		String storetype = params.utilStoreType;
		// Both utilRepPot and utilStoreType must be non-null and non-empty, or the store-type
		// lookups are skipped.
		if (potid == null || storetype == null || potid.equals("") || storetype.equals("")){
			lc = addLine(tstat, location, u, lc, "Reporing pot ID and sore type not available, sorry.");
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}
		
		Pot pot = u.getPot(storetype, potid);
		// A pot whose type is empty counts as not found, and the ball lookups are skipped.
		if (pot == null || pot.getType().equals("")){
			lc = addLine(tstat, location, u, lc, "Pot not found with ID "+potid+" in store type "+storetype);
			lc = addLine(tstat, location, u, lc, "***********************************************************");
			return lc;
		}
		
		// find ball ids for a pot
		lc = addLine(tstat, location, u, lc, "Finding the balls of the pot (testing findBallIdsForPot(storetype, potid))");
		// Uses the store-type variant of findBallIdsForPot, which testRetrieval does not cover.
		// Only the first returned id is followed up.
		ArrayList<String> ballids = u.findBallIdsForPot(storetype, potid);
		if (ballids == null || ballids.size() == 0){
			lc = addLine(tstat, location, u, lc, "No balls found for the pot");
		}
		else{
			lc = addLine(tstat, location, u, lc, "Found "+ballids.size()+" balls");
			
			// the first
			String ballid = ballids.get(0);
			
			if (ballid == null || ballid.equals("")){
				lc = addLine(tstat, location, u, lc, "First linked ball Id is invalid");
			}
			else{
				// get a ball
				lc = addLine(tstat, location, u, lc, "Getting a ball (testing getBall(storetype, ballid))");
				// getBall is called with the store type. A ball that is null or has a null or
				// empty type is reported as not found.
				Ball ball = u.getBall(storetype, ballid);
				if (ball == null || ball.getType() == null || ball.getType().equals("")){
					lc = addLine(tstat, location, u, lc, "Ball not found for Id "+ballid);
				}
				else{
					lc = addLine(tstat, location, u, lc, "Ball found with id "+ballid);
				}
			}
		}

		lc = addLine(tstat, location, u, lc, "Finished testing: Attr utilities 2");
		lc = addLine(tstat, location, u, lc, "***********************************************************");

		return lc;
	}
	
	
}
