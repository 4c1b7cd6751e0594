package telvozo.tortedex.adapter;

/** A game in a search or recommendation list; taga is its comma-separated tag list. */
public class RecomendListInfo {
	public String appid;
	public String name;
	public String icon;
	public String size;
	public String taga;
	public String version;
	public String packagename;
}
