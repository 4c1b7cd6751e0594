package telvozo.tortedex.Infocode;

/**
 * Server addresses. The base address is a setting: system property "tortedex.url".
 */
public class TvInfoCode {
	/**
	 * Read once when the class loads, so the property must be set before then; a later change has
	 * no effect.
	 */
	public static final String url = System.getProperty("tortedex.url", "http://localhost:8080/");
	public static final String CheckPayState = url + "CheckPayState?";
}
