package telvozo.tortedex.adapter;

/** A topic: img is its large picture, img2 its tile picture. */
public class SpecillInfo {
	public String id;
	public String name;
	public String img;
	/**
	 * A full address, because the picture host is joined on when it is parsed.
	 */
	public String img2;
}
