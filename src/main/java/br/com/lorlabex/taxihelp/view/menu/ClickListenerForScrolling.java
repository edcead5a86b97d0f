/*
 * Toggles a horizontal scroll view between offset 0 (expandirMenu) and the menu's measured width
 * (recolherMenu), with menuExpandido recording which was applied last. The constructor toggles
 * once straight away, so passing false ends with a scroll to 0 and the flag true.
 */
package br.com.lorlabex.taxihelp.view.menu;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Help class to be used with a button to trigger a scroll of a
 * multi-views-horizontalscrollview. 
 */
public class ClickListenerForScrolling implements View.OnClickListener {
    
    private HorizontalScrollView scrollView;
    private View menu;
    private boolean menuExpandido = true;
    
    public ClickListenerForScrolling(HorizontalScrollView scrollView, View menu, boolean expandido) {
        super();
        this.scrollView = scrollView;
        this.menu = menu;
        this.menuExpandido = expandido;
        doOnClick();
    }

    @Override
    public void onClick(View v) {
        doOnClick();
    }

    private void doOnClick()
    {
		if (!menuExpandido)
		{
			expandirMenu();
		}
		else
		{
			recolherMenu();
		}
    }
    
    public void recolherMenu()
	{
		menu.setVisibility(View.VISIBLE);
		int menuWidth = menu.getMeasuredWidth();
		scrollView.smoothScrollTo(menuWidth, 0);
		menuExpandido = false;
	}
    
    public void expandirMenu()
	{
		menu.setVisibility(View.VISIBLE);
		// Offset 0 needs no measurement, so this works even before the menu has been laid out.
		int menuWidth = 0;
		scrollView.smoothScrollTo(menuWidth, 0);
		menuExpandido = true;
	}
	
    public boolean isMenuExpandido(){
    	return menuExpandido;
    }
}
