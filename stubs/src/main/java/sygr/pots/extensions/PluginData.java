// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.util.ArrayList;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

// What one call hands to a plugin and takes back from it
public class PluginData {
	public String plugintype;
	// -1 is a SYNC call
	public int proctype;
	public Message messageIn;
	public MessageTranslatorResult messageOut;
	@JsonIgnore
	public ObjectMapper jsonMapper;
	@JsonIgnore
	public XmlMapper xmlMapper;
	public ArrayList<Pot> newPots;
	public ArrayList<NewBall> newBalls;
	public Pot pot;
	public Ball ball;
	public ReportingListHeader reportHeader;
	public ArrayList<ReportingListItem> reportItems;
	public String storeType;
	public Result result;
	public Response response;
}
