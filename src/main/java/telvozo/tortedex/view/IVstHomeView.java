package telvozo.tortedex.view;

/**
 * A page of the home screen: views are looked up in initView, then listeners set in initListener.
 */
public interface IVstHomeView {
	void initView();

	void initListener();

	/**
	 * GameInfoActivity calls this after initListener; HomeActivity does not call it.
	 */
	void updateData();

	void destroy();
}
