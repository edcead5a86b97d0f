package br.com.lorlabex.taxihelp.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * Lays several screens side by side in its only child, each sized by a SizeCallback once this view
 * is laid out, so that the slide-out menu and the screen scroll as one strip.
 */
public class ASHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Gives the size of child idx, for a scroll view w wide and h high, in dims[0] and dims[1].
	 */
	public interface SizeCallback {
		void getViewSize(int idx, int w, int h, int[] dims);
	}

	public ASHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the children at once, so their views can be looked up, and sizes them at the first
	 * layout, then scrolls to child scrollToViewIdx.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		final ViewGroup parent = (ViewGroup) getChildAt(0);
		for (View child : children) {
			parent.addView(child);
		}

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);

				int[] dims = new int[2];
				int scrollToX = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
					ViewGroup.LayoutParams params = children[i].getLayoutParams();
					params.width = dims[0];
					params.height = dims[1];
					children[i].setLayoutParams(params);
					if (i < scrollToViewIdx) {
						scrollToX += dims[0];
					}
				}

				final int x = scrollToX;
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(x, 0);
					}
				});
			}
		});
	}
}
