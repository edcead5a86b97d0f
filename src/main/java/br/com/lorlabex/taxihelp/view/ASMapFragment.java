/*
 * MapFragment subclass whose only addition is an explicit no-argument constructor.
 */
package br.com.lorlabex.taxihelp.view;

import com.google.android.gms.maps.MapFragment;

public class ASMapFragment extends MapFragment {
	
	public ASMapFragment(){
		
	}
	
}
