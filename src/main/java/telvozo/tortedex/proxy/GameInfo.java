package telvozo.tortedex.proxy;

/** A game of the user's list. */
public class GameInfo {
	public String appids;
	public String names;
	public String packagenames;
	public String version;
	public String size;
	public String tag;
	public String iconurl;
	public String checkupdate;
}
