/*
 * Loads nine message templates, each from its own file in the plugin's data folder, when the
 * handler is built. Each getter joins the stored lines into one string with '&' colour codes
 * translated, and rebuilds it on every call. Edited files take effect only when a new handler is
 * built, as the plugin's config load does.
 */
package me.mart;

public class MessageHandler {
	private WCCustomSetWarp CSW;
	private String[] startMsg;
	private String[] locMsg;
	private String[] nameMsg;
	private String[] availMsg;
	private String[] takenMsg;
	private String[] noMoneyMsg;
	private String[] finalMsg;
	private String[] abortedMsg;
	private String[] waitingMsg;
	
	public MessageHandler(WCCustomSetWarp plugin) {
		this.CSW = plugin;
		initMessages();
	}

	/**
	 * initCustomFile first copies a bundled default into the data folder if the file is missing;
	 * if the file cannot be read, that message's lines are an empty array.
	 */
	private void initMessages() {
		startMsg = CSW.initCustomFile("setwarpstart.msg");
		locMsg = CSW.initCustomFile("setwarplocation.msg");
		nameMsg = CSW.initCustomFile("setwarpname.msg");
		availMsg = CSW.initCustomFile("setwarpavail.msg");
		takenMsg = CSW.initCustomFile("setwarptaken.msg");
		noMoneyMsg = CSW.initCustomFile("setwarpnomoney.msg");
		finalMsg = CSW.initCustomFile("setwarpfinal.msg");
		abortedMsg = CSW.initCustomFile("setwarpaborted.msg");
		waitingMsg = CSW.initCustomFile("alreadywaiting.msg");
		
	}
	
	public String getStartMsg() {return CSW.translate(startMsg);}
	public String getLocMsg() {return CSW.translate(locMsg);}
	public String getNameMsg() {return CSW.translate(nameMsg);}
	public String getAvailMsg() {return CSW.translate(availMsg);}
	public String getTakenMsg() {return CSW.translate(takenMsg);}
	public String getNoMoneyMsg() {return CSW.translate(noMoneyMsg);}
	public String getFinalMsg() {return CSW.translate(finalMsg);}
	public String getAbortedMsg() {return CSW.translate(abortedMsg);}
	public String getWaitingMsg() {return CSW.translate(waitingMsg);}

}
