package cc.belvoza.simpleAct.plugin;

/**
 * Receives one typed result, a simpleBaseResult subclass, when an operation ends.
 */
public interface simpleCallBack <T extends simpleBaseResult >{
	public void onCallback(T result);
}
