package telvozo.tortedex.adapter;

/** A game category: img is its picture, img2 its colour code. */
public class GamekuInfo {
	public String id;
	public String name;
	public String img;
	/**
	 * Not joined to the picture host; the topic entry uses "0".
	 */
	public String img2;
}
