package telvozo.tortedex.adapter;

/** A place a download can be saved: its name, its path, and whether it is the chosen one. */
public class PathInfo {
	public String reName;
	/**
	 * Private with only a getter, so only the constructor sets it.
	 */
	private String address;
	public boolean ischeck;

	public PathInfo(String reName, String address, boolean ischeck) {
		this.reName = reName;
		this.address = address;
		this.ischeck = ischeck;
	}

	public String getAddress() {
		return address;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
