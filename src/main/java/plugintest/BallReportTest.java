/*
 * Builds a five-column report for ball-report plugin calls. The host calls execute once with a
 * header object to get column titles, and separately with an item list to get rows. For each item
 * call it runs UtilityTest into a fresh Attr and turns every resulting node into one row. All rows
 * of a ball carry its type, match key and match value, plus a serial from the counter shared
 * across calls.
 */
package plugintest;

import java.util.ArrayList;
import java.util.Collections;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.Ball;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.ReportingListHeader;
import sygr.pots.extensions.ReportingListItem;

public class BallReportTest implements PluginInterface {
	
	/**
	 * Serial source kept between calls: getSerial pre-increments it, so the first serial is
	 * "L-1000001".
	 */
	int counter = 1000000;
	

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if(util == null) return;
		if(data == null) {
			util.log("Reporting Plugin test: data is null, stop");
			return;
		}
		if(data.plugintype == null || !data.plugintype.equals("PUREPBALL")) {
			util.log("Reporting Plugin test: not a ball report call, stop");
			if(data.plugintype != null) {
				util.log("Reporting Plugin test: expected: PUREPBALL, got: "+data.plugintype);
			}
			return;
		}
		// A non-null reportHeader marks a header call; otherwise the call is treated as an item
		// call and needs reportItems, ball and storeType.
		if(data.reportHeader != null) {
			util.log("Reporting Plugin test: Start: Header call");
			prepareHeader(data, util);
			util.log("Reporting Plugin test: Finished: Header call");
		} else {
			util.log("Reporting Plugin test: Start: Item call");
			if(data.reportItems == null) {
				util.log("Reporting Plugin test: data.reportItems is null, stop");
				return;
			}
			if(data.ball == null) {
				util.log("Reporting Plugin test: data.ball is null, stop");
				return;
			}
			if(data.storeType == null) {
				util.log("Reporting Plugin test: data.storeType is null, stop");
				return;
			}
			prepareItem(data, util);
			util.log("Reporting Plugin test: Finished: Item call");
		}
		return;
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
		return;
	}

	private void prepareHeader(PluginData data, PluginUtilInterface util) {
		ReportingListHeader hd = data.reportHeader;
		if(hd == null) return;
		// The counter is only reset here, on header calls, once it has passed 10000000.
		if(counter>10000000) counter = 1000000;
		hd.setH00("Ball Type");
		hd.setH01("Matchkey");
		hd.setH02("Matchval");
		hd.setH03("Serial");
		hd.setH04("Log");
		// Column indices 0 to 3 (type, matchkey, matchval, serial) are sort keys; the Log column
		// is not.
		ArrayList<Integer> sortcolumns = new ArrayList<Integer>();
		sortcolumns.add(0);
		sortcolumns.add(1);
		sortcolumns.add(2);
		sortcolumns.add(3);
		hd.setSortcolumns(sortcolumns);
		hd.setMaxcol(5);
		return;
	}
	
	private void prepareItem(PluginData data, PluginUtilInterface util) {
		ArrayList<ReportingListItem> rlis = data.reportItems;
		if(rlis == null) return;
		Ball ball = data.ball;
		if(ball == null) return;
		String storetype = data.storeType;
		if(storetype == null) return;
		// An empty store type returns before any row is added.
		if(storetype.equals("")) return;
		// Utility test
		Attr utest = new Attr();
		
		TestParameters parameters = new TestParameters(); 
		parameters.plugintype = data.plugintype;
		parameters.utilTargetLocation = "logs";
		parameters.utilTestId = "";
		parameters.utilStoreType = data.storeType;
		parameters.utilPrevTestId = "";
		parameters.utilBusinessApp = ""; 
		parameters.utilOriPotType = ""; 
		
		UtilityTest.execute(utest, util, parameters);
		
		// put the results into lines
		ReportingListItem rli0 = getNewItem(ball); // header
		// If the utility test left no nodes, a single row reporting failure is added instead of
		// results.
		ArrayList<String> nodenames = util.getNodeList(utest);
		
		if(nodenames == null || nodenames.size() == 0) {
			setText(rli0, "Utility test exexution was unsuccessful");
			rlis.add(rli0);
			return;
		}
		setText(rli0, "Utility test results:");
		rlis.add(rli0);
	
		ArrayList<String> loglines = new ArrayList<String>();
		for(String nodename : nodenames) {
			String value = util.getNodeValue(utest, nodename);
			loglines.add(nodename+": "+value);
		}
		// Sorting puts the "name: value" lines in name order before rows are created, so serials
		// also rise in that order.
		try { Collections.sort(loglines); } catch(Exception ex) {}
		for(String logline : loglines) {
			ReportingListItem rli1 = getNewItem(ball);
			setText(rli1, logline);
			rlis.add(rli1);
		}
				
		return;
	}
	
	private String getSerial() {
		counter++;
		return "L-"+counter;
	}
	
	/**
	 * Fills columns C00 to C03 to match headers H00 to H03; each call uses up one serial.
	 */
	private ReportingListItem getNewItem(Ball ball) {
		ReportingListItem ret = new ReportingListItem();
		ret.setC00(ball.getType());
		ret.setC01(ball.getMatchkey());
		ret.setC02(ball.getMatchval());
		ret.setC03(getSerial());
		return ret;
	}
	
	/**
	 * Null item or text leaves the Log column unset.
	 */
	private void setText(ReportingListItem item, String text) {
		if(item == null) return;
		if(text == null) return;
		item.setC04(text);
		return;
	}

}
