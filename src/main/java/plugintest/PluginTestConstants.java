/*
 * Shared string and number constants for the test plugins: log prefixes, match keys and value
 * postfixes, result locations, plugin parameter names, attribute node names and pot type
 * postfixes. The match value postfixes and pot type postfixes are appended to an id or type by the
 * plugins, and LOCTESTRESULTDEFAULT is the root of the three utility result locations.
 */
package plugintest;

public class PluginTestConstants {

	public static final String LOGPREFIX_MSGCONV = "MsgConv Plugin test: ";
	public static final String LOGPREFIX_POTINIT = "PotInit Plugin test: ";
	public static final String LOGPREFIX_RULE = "Rule Plugin test: ";
	public static final String LOGPREFIX_REPORT = "Reporting Plugin test: ";
	public static final String LOGPREFIX_DBTUPD = "DB Update Test: ";

	public static final String MATCHCODE = "TestMatchCode";
	public static final String MATCHCODEPOTINIT = "TestMatchCodePotInit";
	/**
	 * Appended to an execution or test id, e.g. "E42" becomes "E42-MsgConv" or "E42-PotInit".
	 */
	public static final String MATCHVALPOSTFIX_MSGCONV = "-MsgConv";
	public static final String MATCHVALPOSTFIX_POTINIT = "-PotInit";
	public static final String DUMMYEXECUTIONID = "PluginTestExecution";

	public static final String LOCTESTRESULTDEFAULT = "testresults";
	/**
	 * Evaluates to "testresults.message converter.utilities"; the other two follow the same
	 * pattern.
	 */
	public static final String LOCTESTRESULTMSGCONVUTIL = LOCTESTRESULTDEFAULT + ".message converter.utilities";
	public static final String LOCTESTRESULTPOTINITUTIL = LOCTESTRESULTDEFAULT + ".pot initialization.utilities";
	public static final String LOCTESTRESULTEXTRULEUTIL = LOCTESTRESULTDEFAULT + ".external rule.utilities";

	public static final String PARAM_PPARAMPARAM = "PPARAMPARAM";
	public static final String PARAM_PPARAMVALUE = "PPARAMVALUE";
	public static final String PLUGINPARAMAPP = "PluginTestApp";
	public static final String PLUGINPARAMMSGCONV = "MessageConverter";
	public static final String PLUGINPARAMPOTINIT = "PotInit";
	public static final String PLUGINPARAMEXTRULE = "ExtRule";

	/**
	 * Node names used to read and write values in Attr trees via setNodeValue and getNodeValue.
	 */
	public static final String NODEPOTTYPE = "oripottype";
	public static final String NODETESTID = "testid";
	public static final String NODEPREVTESTID = "prevtestid";
	public static final String NODEBUSINESSAPP = "businesapp";

	/**
	 * Appended to an original pot type: "-PI" for the pot changed by PotInitTest and "-GEN" for
	 * the pot that NewObjectTest creates from it.
	 */
	public static final String POTTYPEPOSTFIXPOTINIT = "-PI";
	public static final String POTTYPEPOSTFIXGENERATE = "-GEN";
	public static final String POTTYPEPOSTFIXGENRULE = "-RULE";

	public static final int LINECOUNTSTART = 100000;

	public static final String NODENEWBALLDELAY = "delay";
	public static final String NODENEWBALLDOINJOB = "doinjob";
	public static final String NODENEWBALLSAVETODB = "savetodb";
	public static final String NODENEWBALLREGISTER = "register";
	public static final String NODENEWBALLINFO = "info";

}
