package br.com.lorlabex.taxihelp;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: every Geocoder the app makes answers with the addresses a test sets here. */
@Implements(Geocoder.class)
public class GeocoderFixo {

	public static final List<Address> ENDERECOS = new ArrayList<Address>();

	/** Sets one address, whose second line is the "City - UF" the app reads; null gives it one line. */
	public static void endereco(String rua, String cidadeUf) {
		Address endereco = new Address(java.util.Locale.getDefault());
		endereco.setAddressLine(0, rua);
		if (cidadeUf != null) {
			endereco.setAddressLine(1, cidadeUf);
		}
		ENDERECOS.clear();
		ENDERECOS.add(endereco);
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return new ArrayList<Address>(ENDERECOS);
	}
}
