package br.com.lorlabex.taxihelp.view.menu;

/**
 * The menu (child 0) takes the width less the gap, so the screen's menu button stays in view when
 * the menu is open; every other child takes the whole width.
 */
public class SizeCallbackForMenu implements ASHorizontalScrollView.SizeCallback {

	private int gap;

	public SizeCallbackForMenu(int gap) {
		this.gap = gap;
	}

	@Override
	public void getViewSize(int idx, int w, int h, int[] dims) {
		dims[0] = (idx == 0) ? w - gap : w;
		dims[1] = h;
	}
}
