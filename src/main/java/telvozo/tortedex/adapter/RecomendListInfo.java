package telvozo.tortedex.adapter;

/** A game in a search or recommendation list; tag is its comma-separated tag list. */
public class RecomendListInfo {
	public String appid;
	public String name;
	public String icon;
	public String size;
	/**
	 * One string; split it on commas to get the separate tags.
	 */
	public String tag;
	public String version;
	public String packagename;
}
