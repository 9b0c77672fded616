package plugintest;

import java.util.ArrayList;
import java.util.Collections;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;
import sygr.pots.extensions.ReportingListHeader;
import sygr.pots.extensions.ReportingListItem;

/**
 * Reporting plugin for PUREPPOT calls. A call that carries reportHeader only fills the header. Any
 * other call appends item rows to data.reportItems.
 */
public class PotReportTest implements PluginInterface {
	
	/**
	 * The serial state lives in this instance and persists across calls. getSerial increments
	 * before use, so the first serial is "L-1000001".
	 */
	int counter = 1_000_000;

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if (util == null) {
			return;
		}
		if (data == null) {
			util.log("Reporting Plugin test: data is null, stop");
			return;
		}
		// Run only for PUREPPOT
		if (data.plugintype == null || !data.plugintype.equals("PUREPPOT")) {
			util.log("Reporting Plugin test: not a pot init call, stop");
			if(data.plugintype != null) {
				util.log("Reporting Plugin test: expected: PUREPPOT, got: " + data.plugintype);
			}
			return;
		}
		// Header
		if (data.reportHeader != null) {
			util.log("Reporting Plugin test: Start: Header call");
			prepareHeader(data, util);
			util.log("Reporting Plugin test: Finished: Header call");
			// Header and item calls are exclusive: a call with a header never adds items.
			return;
		}
		util.log("Reporting Plugin test: Start: Item call");
		// Items
		if (data.reportItems == null) {
			util.log("Reporting Plugin test: data.reportItems is null, stop");
			return;
		}
		if (data.pot == null) {
			util.log("Reporting Plugin test: data.pot is null, stop");
			return;
		}
		if (data.storeType == null) {
			util.log("Reporting Plugin test: data.storeType is null, stop");
			return;
		}
		prepareItem(data, util);
		util.log("Reporting Plugin test: Finished: Item call");
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
	}
	
	// The function prepares reporting list header
	private void prepareHeader(PluginData data, PluginUtilInterface util) {
		ReportingListHeader hd = data.reportHeader;
		if (hd == null) {
			return;
		}
		// Reset the serial counter once it grows too large
		if (counter > 10_000_000) {
			// The reset runs only on header calls, so item calls in between can push the counter
			// past 10,000,000. After a reset the next serial is "L-1000001".
			counter = 1_000_000;
		}
		hd.setH00("Pot Type");
		hd.setH01("Matchkey");
		hd.setH02("Matchval");
		hd.setH03("Serial");
		hd.setH04("Log");
		// Sorting uses columns 0-3 (type, matchkey, matchval, serial). The Log column 4 is not
		// sorted.
		ArrayList<Integer> sortcolumns = new ArrayList<Integer>();
		sortcolumns.add(0);
		sortcolumns.add(1);
		sortcolumns.add(2);
		sortcolumns.add(3);
		hd.setSortcolumns(sortcolumns);
		// Five columns, matching headers H00-H04.
		hd.setMaxcol(5);
	}
	
	// The function prepares reporting list item
	private void prepareItem(PluginData data, PluginUtilInterface util) {
		ArrayList<ReportingListItem> rlis = data.reportItems;
		if (rlis == null) {
			return;
		}
		Pot pot = data.pot;
		if (pot == null) {
			return;
		}
		String storetype = data.storeType;
		if (storetype == null || storetype.equals("")) {
			return;
		}
		// First item
		ReportingListItem rli0 = getNewItem(pot);
		// rli0 is built before any check, so every item call uses one serial and always adds this
		// row first.
		Attr flexi = pot.getFlexi();
		if (flexi == null) {
			// Nothing to report
			rlis.add(rli0);
			return;
		}
		// Without a non-empty "testid" node, only the bare first row is reported.
		String testid = util.getNodeValue(flexi, PluginTestConstants.NODETESTID);
		if (testid == null || testid.equals("")) {
			// Nothing to report
			rlis.add(rli0);
			return;
		}
		// We have id for the test
		// Invoke utility unit test
		Attr utest = new Attr(); // The attr gets filled with test data
		TestParameters parameters = new TestParameters();
		parameters.plugintype = data.plugintype;
		parameters.utilTargetLocation = "logs";
		parameters.utilTestId = testid;
		parameters.utilStoreType = data.storeType;
		// data.pot is already known to be non-null here. A null id leaves utilRepPot at "NOT SET".
		if (data.pot != null && data.pot.getId() != null) {
			parameters.utilRepPot = data.pot.getId();
		}
		String previd = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODEPREVTESTID);
		// Missing optional nodes are passed as "" rather than the "NOT SET" default.
		if (previd == null) previd = ""; // Set to empty if not defined
		parameters.utilPrevTestId = previd;
		String busapp = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODEBUSINESSAPP);
		if (busapp == null) busapp = ""; // Set to empty if not defined
		parameters.utilBusinessApp = busapp;
		String oripottype = util.getNodeValue(pot.getFlexi(), PluginTestConstants.NODEPOTTYPE);
		if (oripottype == null) oripottype = ""; // Set to empty if not defined
		parameters.utilOriPotType = oripottype;
		// Invoke the test
		UtilityTest.execute(utest, util, parameters);
		// Build the list from the nodes of utest
		ArrayList<String> nodenames = util.getNodeList(utest);
		// An empty node list is reported as a single row carrying the failure text.
		if (nodenames == null || nodenames.size() == 0) {
			setText(rli0, "Utility test exexution was unsuccessful");
			rlis.add(rli0);
			return;
		}
		setText(rli0, "Utility test results:");
		rlis.add(rli0);
		// Collect "name: value" lines, then sort them alphabetically
		ArrayList<String> loglines = new ArrayList<String>();
		// A null value is rendered as "null" by string concatenation.
		for (String nodename : nodenames) {
			String value = util.getNodeValue(utest, nodename);
			loglines.add(nodename + ": " + value);
		}
		// Sort values
		try {
			// A failed sort is ignored
			Collections.sort(loglines);
		} catch (Exception e) {
		}
		// Now we have sorted lines, write to the report
		for (String logline : loglines) {
			// Create new rli
			ReportingListItem rli = getNewItem(pot);
			// Each result line gets its own serial and follows rli0 in sorted order.
			setText(rli, logline);
			rlis.add(rli);
		}
	}
	
	// Just counter
	// Function returns "L-countervalue"
	private String getSerial() {
		counter++;
		return "L-" + counter;
	}
	
	// Helper function returns new ReportingListItem with
	// predefined C00, C01, C02 columns and valid C03
	private ReportingListItem getNewItem(Pot pot) {
		ReportingListItem ret = new ReportingListItem();
		ret.setC00(pot.getType());
		ret.setC01(pot.getMatchkey0());
		ret.setC02(pot.getMatchval0());
		ret.setC03(getSerial());
		return ret;
	}
	
	// Helper function set text
	private void setText(ReportingListItem item, String text) {
		// A null text leaves C04 unset.
		if (item == null || text == null) {
			return;
		}
		item.setC04(text);
	}

}
