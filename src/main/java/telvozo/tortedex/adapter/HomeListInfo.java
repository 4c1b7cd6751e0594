package telvozo.tortedex.adapter;

/** An entry of the recommended list: typeId 1 is a game, otherwise a category whose id is hotName. */
public class HomeListInfo {
	public String appId;
	public String appName;
	public String tag;
	public String typename;
	public String picString;
	public String picBigstrString;
	public String jiaobiao;
	public String hotName;
	/**
	 * Only the value 1 means a game; every other value means a category.
	 */
	public int typeId;
}
