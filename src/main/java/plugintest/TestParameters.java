/*
 * Plain public parameters that PotReportTest fills before calling UtilityTest.execute. Every field
 * starts as "NOT SET", the same text as DEFVAL, and PotReportTest leaves the three utilPparam
 * fields at that default.
 */
package plugintest;

public class TestParameters {
	// Default value for unset parameters
	public final String DEFVAL = "NOT SET";
	// List of parameters
	public String plugintype       = "NOT SET";
	public String utilTargetLocation = "NOT SET";
	public String utilPparamApp    = "NOT SET";
	public String utilPparamParam  = "NOT SET";
	public String utilPparamValue     = "NOT SET";
	public String utilTestId       = "NOT SET";
	public String utilPrevTestId   = "NOT SET";
	public String utilOriPotType   = "NOT SET";
	public String utilBusinessApp  = "NOT SET";
	public String utilStoreType    = "NOT SET";
	public String utilRepPot       = "NOT SET";
}
