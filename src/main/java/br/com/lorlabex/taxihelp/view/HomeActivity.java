/*
 * Runs the home screen of a taxi fare app. It shows a slide-out menu, a map, origin and
 * destination fields with place autocomplete, rotating banners and a results panel. A query passes
 * validation in doConsultar, then ASMapsService runs with this activity as its postback.
 * doIfSyncOK then reads the route from the shared static ASHelper.ROTA, draws it, builds one
 * button per fare category, saves a history entry and switches to the results view. The
 * pesquisaAberta and resultadosAberto flags track which panels are showing. The location client is
 * created once, connected on each resume and disconnected on pause, and its connection centres the
 * map on the user.
 */
package br.com.lorlabex.taxihelp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.banner.Banner;
import br.com.lorlabex.taxihelp.banner.BannerBO;
import br.com.lorlabex.taxihelp.categoria.Categoria;
import br.com.lorlabex.taxihelp.historico.Historico;
import br.com.lorlabex.taxihelp.historico.HistoricoBO;
import br.com.lorlabex.taxihelp.maps.ASMapsService;
import br.com.lorlabex.taxihelp.maps.ASPlacesAutoCompleteAdapter;
import br.com.lorlabex.taxihelp.util.ASActivities;
import br.com.lorlabex.taxihelp.util.ASAlertPostback;
import br.com.lorlabex.taxihelp.util.ASAndroidHelper;
import br.com.lorlabex.taxihelp.util.ASAppTelas;
import br.com.lorlabex.taxihelp.util.ASAsyncPostback;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASConstantes;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;
import br.com.lorlabex.taxihelp.view.menu.ASHorizontalScrollView;
import br.com.lorlabex.taxihelp.view.menu.ClickListenerForScrolling;
import br.com.lorlabex.taxihelp.view.menu.SizeCallbackForMenu;
import br.com.lorlabex.taxihelp.view.sobre.SobreActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own postback for the route service and for alert dialogs, and as its own Play
 * services connection and location listener. Every result, dialog answer and location event
 * therefore arrives at this class.
 */
public class HomeActivity extends ASActivities implements ASAsyncPostback, ASAlertPostback, 
														  GooglePlayServicesClient.ConnectionCallbacks, LocationListener, GooglePlayServicesClient.OnConnectionFailedListener{
	
	public static final String TAG = "HomeActivity";
	
	private ASMapFragment mapFragment;
	private GoogleMap mapa;
	private RelativeLayout rlTopo;
	private ImageButton btnLimparOrigem;
	private ImageButton btnLimparDestino;
	private ImageButton btnLocalOrigem;
	private ImageButton btnLocalDestino;
	private ImageButton btnMeuLocal;
	private Button btnNovaConsulta;
	private Button btnConsultar;
	private RelativeLayout rlAlcaPesquisa;
	private RelativeLayout rlAlcaResultados;
	private ImageView ivAlcaPesquisa;
	private ImageView ivAlcaResultados;
	private AutoCompleteTextView txtOrigem;
	private AutoCompleteTextView txtDestino;
	private TextView txtCidade;
	private TextView txtIdentificacao;
	private RelativeLayout container2;
	private LinearLayout containerBotoes;
	/**
	 * True while the origin and destination fields and the query button are visible. It starts
	 * true so the doFecharPesquisa call at the end of setup actually runs and hides them.
	 */
	private boolean pesquisaAberta = true;
	/**
	 * True while the result details and category buttons are visible. The open and close methods
	 * check it, so calling either one twice does nothing.
	 */
	private boolean resultadosAberto = true;
	private RelativeLayout rlOrigem;
	private RelativeLayout rlDestino;
	/**
	 * One button per category of the current route, in the same order as ROTA.getCategorias().
	 * preencherDadosResultado scans it to recolour the selected button, so it must not be used
	 * before doIfSyncOK has filled it.
	 */
	private Button[] botoesCategoria;
	/**
	 * The user's own-location marker, kept so doMeuLocal can remove the previous one before adding
	 * a new one.
	 */
	private Marker meuLocal;
	private LinearLayout llBanner;
	private List<Banner> banners = new ArrayList<Banner>();
	/**
	 * Banner views in the same order as banners. The entry at index 0 starts visible and all the
	 * others start hidden.
	 */
	private ImageView[] ivBanners;
	/**
	 * indiceOut is the banner currently shown and indiceIn the one shown next. Both are advanced
	 * only by the rotation runnable set up in doCreate.
	 */
	private int indiceOut;
	private int indiceIn;
	private ImageView imgLogo;
	
	private static final LocationRequest REQUEST = LocationRequest.create()
		.setInterval(500)         // 500ms
		.setFastestInterval(16)    // 16ms = 60fps
		.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	
	/**
	 * Created lazily in doResume and reused afterwards. It is null until the first resume, which
	 * is why callers check it before use.
	 */
	private LocationClient mLocationClient;
	
	/**
	 * Builds the whole view tree and wires every listener. It then loads banners from the local
	 * database and starts their rotation. The search panel is collapsed and the menu folded before
	 * the method ends.
	 */
	@Override
	public void doCreate() {
		
		LayoutInflater inflater = LayoutInflater.from(this);

		// Both layouts go into the horizontal scroll view: the menu sits at index 0 and the app
		// content at index 1.
		menu = inflater.inflate(R.layout.menu_activity, null);
	    app = inflater.inflate(R.layout.home_activity, null);
	    mapFragment = (ASMapFragment) getFragmentManager().findFragmentById(R.id.map);
	    btnSlide = (ImageButton) app.findViewById(R.id.topo_btn_menu);
	    
	    scrollView = (ASHorizontalScrollView) inflater.inflate( R.layout.menu_main_container_activity, null );
	    setContentView( scrollView );

	    // Index 1 makes the scroll view start on the app content rather than the menu.
	    int scrollToViewIdx = 1;
	    int gapMenu = getResources().getDimensionPixelSize(R.dimen.dim_menu_gap_icone);
	    scrollView.initViews( new View[] { menu, app }, scrollToViewIdx, new SizeCallbackForMenu( gapMenu ) );
		
	    // The same listener toggles the menu from the top button and is used at the end of setup
	    // to fold it.
	    controleMenu = new ClickListenerForScrolling( scrollView, menu, false );
	    btnSlide.setOnClickListener( controleMenu );
	    
	    
	    
	    // These lookups go through the activity and not through app. They only work because
	    // setContentView has already attached the scroll view that contains app.
	    btnMeuLocal = (ImageButton) findViewById(R.id.home_btn_localizacao);
	    btnMeuLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doMeuLocal();
			}
		});
	    
	    btnNovaConsulta = (Button) findViewById(R.id.home_btn_nova_consulta);
	    btnNovaConsulta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doNovaConsulta();
			}
		});
	    
	    imgLogo = (ImageView) findViewById(R.id.topo_img_logo);
	    imgLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abrirTela(SobreActivity.class);
			}
		});
	    
	    btnLimparOrigem = (ImageButton) findViewById(R.id.btn_limpar_origem);
	    btnLimparOrigem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLimparOrigem();
			}
	    });
	    btnLimparDestino = (ImageButton) findViewById(R.id.btn_limpar_destino);
	    btnLimparDestino.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLimparDestino();
			}
	    });

		btnLocalOrigem = (ImageButton) findViewById(R.id.btn_local_origem);
		btnLocalOrigem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLocalOrigem();
			}
	    });

	    btnLocalDestino = (ImageButton) findViewById(R.id.btn_local_destino);
	    btnLocalDestino.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLocalDestino();
			}
	    });

	    
	    rlTopo = (RelativeLayout) findViewById(R.id.home_topo);
	    rlTopo.bringToFront();

	    rlAlcaPesquisa = (RelativeLayout) findViewById(R.id.pesquisa_corpo);
	    rlAlcaResultados = (RelativeLayout) findViewById(R.id.resultados_corpo);
	    // The results panel stays hidden until a query succeeds and changeView(true) shows it.
	    rlAlcaResultados.setVisibility(View.GONE);
	    

	    ivAlcaPesquisa = (ImageView) findViewById(R.id.pesquisa_botao);
	    ivAlcaPesquisa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The handle toggles the search panel based on the pesquisaAberta flag rather than
				// on the actual view visibility.
				if (pesquisaAberta) {
			    	doFecharPesquisa();
			    } else {
			    	doAbrirAlcaPesquisa();
			    }	
			}
		});
	    
	    ivAlcaResultados = (ImageView) findViewById(R.id.resultados_botao);
	    ivAlcaResultados.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (resultadosAberto) {
			    	doFecharResultados();
			    } else {
			    	doAbrirResultados();
			    }	
			}
		});
	    
	    txtOrigem = (AutoCompleteTextView) findViewById(R.id.home_origem);
	    txtOrigem.setAdapter(new ASPlacesAutoCompleteAdapter(this, R.layout.list_item));
	    txtOrigem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	    		// The adapter's items are strings. The chosen suggestion replaces the whole typed
	    		// text.
	    		String str = (String) adapterView.getItemAtPosition(position);
	    		txtOrigem.setText(str);
	    	}
	    });
	    
	    txtDestino = (AutoCompleteTextView) findViewById(R.id.home_destino);
	    txtDestino.setAdapter(new ASPlacesAutoCompleteAdapter(this, R.layout.list_item));
	    txtDestino.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	    		String str = (String) adapterView.getItemAtPosition(position);
	    		txtDestino.setText(str);
	    	}
	    });
	    
	    btnConsultar = (Button) findViewById(R.id.home_btn_consultar);
	    btnConsultar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doConsultar();
			}
		});
	    
	    txtIdentificacao = (TextView) findViewById(R.id.home_lbl_identificacao);
	    container2 = (RelativeLayout) findViewById(R.id.resultado_container_2);
	    containerBotoes = (LinearLayout) findViewById(R.id.resultado_container_botoes);
	    
	    rlOrigem = (RelativeLayout) findViewById(R.id.origem);
	    rlDestino = (RelativeLayout) findViewById(R.id.destino);
	    
	    
	    // Starts with the fields and query button hidden, leaving only the handle to open them.
	    doFecharPesquisa();
	    
	    BannerBO bannerBO = new BannerBO();
		ASDBHelper db = new ASDBHelper(getApplicationContext());
		
		db.open();
		db.beginTransaction();
		try {
			// Loads the small banners inside an open database transaction. The finally block
			// closes the helper whether or not loading fails.
			this.banners = bannerBO.buscarSmall();
			
			if (banners.size()>0) {
				llBanner = (LinearLayout) findViewById(R.id.banner);
				ivBanners = new ImageView[banners.size()];
				
				int contador = 0;
				// Each banner becomes its own ImageView with its id set to its position. Only the
				// first is made visible. A tap opens that banner's URL through doSite.
				for(final Banner banner: banners){
					LayoutInflater liBanners = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					ImageView ivBanner = (ImageView) liBanners.inflate(R.layout.small_banner, null);
					ivBanner.setImageBitmap(ASHelper.byteArrayToImage(getApplicationContext(), banner.getImagem()));
					ivBanner.setId(contador);
					ivBanner.setVisibility((contador == 0 ? View.VISIBLE : View.GONE));
					ivBanner.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							doSite(banner.getUrl());
						}
					});
					
					llBanner.addView(ivBanner);
					
					ivBanners[contador]=ivBanner;
					
					contador++;
				}
				
				indiceOut = 0;
				indiceIn = 1;
				
				// Each run fades the current banner out and the next one in, then advances both
				// indices with wraparound. With three banners the pairs go (0,1), (1,2), (2,0),
				// (0,1) and so on. The runnable then reposts itself, waiting as long as the banner
				// now on screen asks through getTempo.
				Runnable r = new Runnable() {
				   @Override
				   public void run() {
					   
					   changeView(ivBanners[indiceOut], ivBanners[indiceIn]);		
						
					   indiceOut = indiceIn;
					   // For example, with ivBanners.length 3 and indiceOut 2, 2 >= 2 holds, so
					   // indiceIn wraps to 0.
					   indiceIn = (indiceOut >= (ivBanners.length -1) ? 0 : indiceOut + 1); 
					   
					   llBanner.postDelayed(this, banners.get(indiceOut).getTempo().intValue());
						
				   }
				};

				// Rotation only makes sense with more than one banner
				if (banners.size() > 1) {
					// The first swap waits for the first banner's own time. After that the
					// runnable keeps rescheduling itself on llBanner.
					llBanner.postDelayed(r, banners.get(0).getTempo().intValue());
				}
			}
			
			
		} catch(ASBOException e) {
			// Banner loading failures are only logged. The screen continues without banners, and
			// llBanner and ivBanners stay unset.
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			db.close();
		}
	    
	    // Folds the menu so the screen opens showing the app content.
	    controleMenu.recolherMenu(); 
		
	}
	
	@Override
	public void doResume() {
		telaAtual = ASAppTelas.INICIO;
		txtCidade = (TextView) findViewById(R.id.topo_lbl_cidade);
		txtCidade.setText(ASHelper.APP_CIDADE.getNome() + " - " + ASHelper.APP_CIDADE.getEstado().getSigla());
		setUpMapIfNeeded();
		setUpLocationClientIfNeeded();
		mLocationClient.connect();
		
		// A query chosen from history is signalled through the static flag. The flag is reset
		// first so the history query runs only once, and it is then replayed with the stored
		// origin and destination.
		if (ASHelper.CONSULTA_HISTORICO) {
			ASHelper.CONSULTA_HISTORICO = false;
			if (mapa != null) mapa.clear();
			txtOrigem.setText(ASHelper.HISTORICO.getOrigem());
			txtDestino.setText(ASHelper.HISTORICO.getDestino());
			ASMapsService ms = new ASMapsService(this, this, ASHelper.HISTORICO.getOrigem(), ASHelper.HISTORICO.getDestino());
			ms.executar();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The null check covers a pause that arrives before doResume has created the client.
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
	}
	
	
	
	
	/**
	 * The map may be unavailable. It stays null and is retried on the next resume.
	 * Until then the screen works without it.
	 */
	private void setUpMapIfNeeded() {
	    // Do a null check to confirm that we have not already instantiated the map.
	    if (mapa == null) {
	        // Try to obtain the map from the map fragment.
	        mapa = mapFragment.getMap();
	        // Check if we were successful in obtaining the map.
	        if (mapa != null) {
	        	// Rotation, compass and zoom buttons are switched off; the map is configured only
	        	// once, right after it is first obtained.
	        	mapa.getUiSettings().setRotateGesturesEnabled(false);
	        	mapa.getUiSettings().setCompassEnabled(false);
	        	mapa.getUiSettings().setZoomControlsEnabled(false);
	            	
	        }
	    }
	}
	
	/**
	 * Obtém o location client se não tiver um.
	 */
	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null) {
			// The activity serves as both the connection and the failure callback, so onConnected
			// and onConnectionFailed below receive the outcome of connect().
			mLocationClient = new LocationClient(
	                getApplicationContext(),
	                this,  // ConnectionCallbacks
	                this); // OnConnectionFailedListener
		}
	}
	
	/**
	 * Clears the fields and the map, then returns to the search layout through changeView(false).
	 */
	private void doNovaConsulta() {
		doLimparBusca();  
		changeView(false);
	}
	
	/**
	 * Centres the map at zoom 15 on the client's last known location and drops a marker there.
	 * Nothing happens unless the client is connected, has a last location and the map exists. An
	 * old marker is still removed in that case.
	 */
	private void doMeuLocal() {
		if (meuLocal != null) {
			meuLocal.remove();
		}
		
		if (mLocationClient != null && mLocationClient.isConnected() && mLocationClient.getLastLocation() != null && mapa != null){
			mLocationClient.requestLocationUpdates(REQUEST, this);
			
			mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocationClient.getLastLocation().getLatitude(), 
					mLocationClient.getLastLocation().getLongitude()), 15));
			
			MarkerOptions moLocal = new MarkerOptions();
			moLocal.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_origem));
			moLocal.position(new LatLng(mLocationClient.getLastLocation().getLatitude(),
					mLocationClient.getLastLocation().getLongitude()));
			moLocal.flat(false);
			meuLocal = mapa.addMarker(moLocal);
	    }

	}
	
	/**
	 * Empties the origin field and focuses it so the user can type right away.
	 */
	private void doLimparOrigem() {
		txtOrigem.setText("");
		txtOrigem.requestFocus();
		txtOrigem.requestFocusFromTouch();
	}
	
	/**
	 * Fills the origin with the first geocoded address of the current position. Its first line
	 * and, if present, its second line are joined by " - ", so "Rua X, 10" and "Centro" become
	 * "Rua X, 10 - Centro". If there is no connection or no address, the field stays as it was.
	 */
	private void doLocalOrigem() {
		String endereco = null;
		List<Address> enderecos = new ArrayList<Address>();
		
		if (mLocationClient != null && mLocationClient.isConnected()){
			mLocationClient.requestLocationUpdates(REQUEST, this);
			
			enderecos = ASHelper.getAddresFromCoords(getApplicationContext(), mLocationClient);
			if (enderecos != null && enderecos.size() > 0) {
				
				endereco = enderecos.get(0).getAddressLine(0).trim();
				// An address given whole in one line has no second line to join.
				if (enderecos.get(0).getAddressLine(1) != null)
					endereco = endereco + " - " + enderecos.get(0).getAddressLine(1).trim();
			}
	    }
		
		if (endereco!=null) {
			txtOrigem.setText(endereco);
			// Focus moves on to the destination because the origin has just been filled in.
			txtDestino.requestFocus();
			txtDestino.requestFocusFromTouch();
		}
	}
	
	private void doLimparDestino() {
		txtDestino.setText("");
		txtDestino.requestFocus();
		txtDestino.requestFocusFromTouch();
	}
	
	/**
	 * Mirrors doLocalOrigem, but the address goes to the destination field and focus returns to
	 * the origin.
	 */
	private void doLocalDestino() {
		String endereco = null;
		List<Address> enderecos = new ArrayList<Address>();
		
		if (mLocationClient != null && mLocationClient.isConnected()){
			mLocationClient.requestLocationUpdates(REQUEST, this);
			
			enderecos = ASHelper.getAddresFromCoords(getApplicationContext(), mLocationClient);
			if (enderecos != null && enderecos.size() > 0) {
				
				endereco = enderecos.get(0).getAddressLine(0).trim();
				// An address given whole in one line has no second line to join.
				if (enderecos.get(0).getAddressLine(1) != null)
					endereco = endereco + " - " + enderecos.get(0).getAddressLine(1).trim();
			}
	    }
		
		if (endereco!=null) {
			txtDestino.setText(endereco);
			txtOrigem.requestFocus();
			txtOrigem.requestFocusFromTouch();
		}	
	}
	
	/**
	 * Clears the old route from the map before starting the service; results arrive later in
	 * doIfSyncOK or doIfSyncError.
	 */
	private void doConsultar() {
		if (validarPreenchimento()) {
			if (mapa != null) mapa.clear();
			ASMapsService ms = new ASMapsService(this, this, String.valueOf(txtOrigem.getText()), String.valueOf(txtDestino.getText()));
			ms.executar();
		}
	}
	
	/**
	 * Returns false and shows a dialog when either field is empty. It does the same when both
	 * fields hold the same text ignoring case, so "Centro" and "centro" are rejected. The
	 * same-address check only runs once both fields are filled.
	 */
	private boolean validarPreenchimento() {

		String mensagem = "";
		if (!ASHelper.isNotEmpty(txtOrigem) || !ASHelper.isNotEmpty(txtDestino)) {
			mensagem += getString(R.string.str_home_consulta_obrigatorio);
		} else if (String.valueOf(txtOrigem.getText()).equalsIgnoreCase(String.valueOf(txtDestino.getText()))) {
			mensagem += getString(R.string.str_home_consulta_mesmos_enderecos);
		}

		if (!"".equals(mensagem)) {
			ASAndroidHelper.makeAlertDialog(this, this, mensagem);
			return false;
		}

		return true;
	}
	

	/**
	 * These callback implementations are empty, so calling any of them has no effect on the
	 * screen.
	 */
	@Override
	public void doPreencherTela() {
		
	}


	@Override
	public void doEnterEvent() {
		
	}


	@Override
	public void doOKAnsware() {
		
	}


	@Override
	public void doYesAnsware() {
		
	}


	@Override
	public void doNoAnsware() {
		
	}


	/**
	 * A failed route query is only logged. The fields and map keep their current state.
	 */
	@Override
	public void doIfSyncError() {
		ASHelper.doLog(getApplicationContext(), TAG, "Erro");
	}
	
	/**
	 * Shows the query button and both address rows. The flag keeps repeated calls from doing
	 * anything.
	 */
	private void doAbrirAlcaPesquisa() {
		if (!pesquisaAberta) {
			btnConsultar.setVisibility(View.VISIBLE);
			rlOrigem.setVisibility(View.VISIBLE);
			rlDestino.setVisibility(View.VISIBLE);
			pesquisaAberta = true;
		}
	}
	
	/**
	 * Hides the query button and both address rows; it is the exact counterpart of
	 * doAbrirAlcaPesquisa.
	 */
	private void doFecharPesquisa() {
		if (pesquisaAberta) {
			btnConsultar.setVisibility(View.GONE);
			rlOrigem.setVisibility(View.GONE);
			rlDestino.setVisibility(View.GONE);
			pesquisaAberta = false;
		}
	}
	
	/**
	 * Shows the result details and category buttons inside the already visible results panel.
	 */
	private void doAbrirResultados() {
		if (!resultadosAberto) {
			container2.setVisibility(View.VISIBLE);
			containerBotoes.setVisibility(View.VISIBLE);
			resultadosAberto = true;
		}
	}
	
	private void doFecharResultados() {
		if (resultadosAberto) {
			container2.setVisibility(View.GONE);
			containerBotoes.setVisibility(View.GONE);
			resultadosAberto = false;
		}
	}
	
	/**
	 * Shows distance, duration, addresses and fare totals from ASHelper.ROTA for one category, and
	 * highlights that category's button. Button labels are upper-cased titles, so the
	 * case-insensitive comparison is what lets them match the category title.
	 */
	private void preencherDadosResultado(Categoria categoria) {
		
		for (Button b:botoesCategoria) {
			if (String.valueOf(b.getText()).equalsIgnoreCase(categoria.getTitulo())) {
				b.setTextColor(getResources().getColor(R.color.clr_resultados_detalhe));
			} else {
				b.setTextColor(getResources().getColor(R.color.clr_resultados_textos));
			}
		}
		
		TextView txtDistancia = (TextView) findViewById(R.id.resultados_distancia);
		String htmlDistancia = "<font color=\"#F79C00\">";
		// The distance text is cut at " km" and the number is wrapped in the highlight colour, so
		// "12,5 km" shows as a coloured 12,5 followed by km.
		htmlDistancia = htmlDistancia + ASHelper.ROTA.getDistancia().substring(0, ASHelper.ROTA.getDistancia().indexOf(" km")) + "</font> km";
		txtDistancia.setText(Html.fromHtml(htmlDistancia));
		
		// The unit word searched for depends on the app locale: pt_BR looks for "hora" and every
		// other locale for "hour".
		String unidadeTempo = ("pt_BR".equals(ASHelper.APP_LOCAL.toString()) ? "hora" : "hour");
		TextView txtTempo = (TextView) findViewById(R.id.resultados_tempo);
		String htmlTempo = "";
		if (ASHelper.ROTA.getDuracao().indexOf(unidadeTempo)>=0) {
			htmlTempo += "<font color=\"#F79C00\">" + ASHelper.ROTA.getDuracao().substring(0, ASHelper.ROTA.getDuracao().indexOf(" ")) + "</font>";
			htmlTempo += "h ";
			// With "hora(s)" or "hour(s)" present, the hours are the digits before the first space and
			// the minutes sit between the space after the unit word and the next space.
			// "1 hora 44 minutos" becomes "1h 44m*" and "2 horas" "2h 0m*"; without the unit, "25
			// minutos" becomes "25m*".
			int inicioMinutos = ASHelper.ROTA.getDuracao().indexOf(" ", ASHelper.ROTA.getDuracao().indexOf(unidadeTempo)) + 1;
			// indexOf returns -1 when no space follows the unit word, so inicioMinutos becomes 0.
			// That is the case that prints "0" minutes.
			htmlTempo += "<font color=\"#F79C00\">" + (inicioMinutos == 0 ? "0" : ASHelper.ROTA.getDuracao().substring(inicioMinutos, ASHelper.ROTA.getDuracao().indexOf(" ", inicioMinutos))) + "m*</font>";
		} else {
			// With no hour unit, the text before the first space is taken as the minutes.
			htmlTempo += "<font color=\"#F79C00\">" + ASHelper.ROTA.getDuracao().substring(0, ASHelper.ROTA.getDuracao().indexOf(" ")) + "</font>";
			htmlTempo += "m*";
		}
		
		txtTempo.setText(Html.fromHtml(htmlTempo));
		
		TextView txtTarifa = (TextView) findViewById(R.id.resultados_tarifa);

		// These locals shadow the input fields of the same name. They refer to the address labels
		// in the results panel.
		TextView txtOrigem = (TextView) findViewById(R.id.resultados_origem);
		txtOrigem.setText(ASHelper.ROTA.getEnderecoOrigemGoogle());
		
		TextView txtDestino = (TextView) findViewById(R.id.resultados_destino);
		txtDestino.setText(ASHelper.ROTA.getEnderecoDestinoGoogle());
		
		TextView txtBandeira1 = (TextView) findViewById(R.id.resultados_bandeira_1);
		
		TextView txtBandeira2 = (TextView) findViewById(R.id.resultados_bandeira_2);
		txtBandeira2.setText("R$ " + ASConstantes.NF_DECIMAIS.format(categoria.getValorBandeira2()));
		
		// The number is normalised before Double.valueOf. In pt_BR "12,5" becomes "12.5";
		// elsewhere the thousands comma is dropped, so "1,234.5" becomes "1234.5".
		String strDistancia = ASHelper.ROTA.getDistancia().substring(0, ASHelper.ROTA.getDistancia().indexOf(" km"));
		if ("pt_BR".equals(ASHelper.APP_LOCAL.toString())) {
			strDistancia = strDistancia.replaceAll(",", ".");
		} else {
			strDistancia = strDistancia.replaceAll(",", "");
		}
		
		// Each fare is the starting value plus the per-km rate times the distance. With a starting
		// value of 4.00, a first rate of 2.00 and 12.5 km, totalBandeira1 is 4.00 + 25.00 = 29.00.
		double totalBandeira1 = categoria.getValorBandeiraInicial()+(categoria.getValorBandeira1()*Double.valueOf(strDistancia));
		double totalBandeira2 = categoria.getValorBandeiraInicial()+(categoria.getValorBandeira2()*Double.valueOf(strDistancia));
		
		// The headline fare is always the first-rate total, shown in the highlight colour.
		txtTarifa.setText(Html.fromHtml("R$ " + "<font color=\"#F79C00\">" + ASConstantes.NF_DECIMAIS.format(totalBandeira1) + "*</font>"));
		txtBandeira1.setText("R$ " + ASConstantes.NF_DECIMAIS.format(totalBandeira1));
		txtBandeira2.setText("R$ " + ASConstantes.NF_DECIMAIS.format(totalBandeira2));
	}

	@Override
	public void doIfSyncOK() {
		
		if (ASHelper.ROTA!=null) {
		
			// The first route point is the origin and the last is the destination. The camera
			// centres on the origin at zoom 15.
			if (mapa != null) mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(ASHelper.ROTA.getPonto(0), 15));
			
			MarkerOptions moOrigem = new MarkerOptions();
			moOrigem.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_origem));
			moOrigem.position(ASHelper.ROTA.getPonto(0));
			if (mapa != null) mapa.addMarker(moOrigem);
			
			MarkerOptions moDestino = new MarkerOptions();
			moDestino.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_destino));
			moDestino.position(ASHelper.ROTA.getPonto(ASHelper.ROTA.getPontos().size() - 1));
			if (mapa != null) mapa.addMarker(moDestino);
			
			// Polyline with the route points
		    PolylineOptions opcoes = new PolylineOptions().geodesic(true);
		    
		    opcoes.color(Color.BLUE);
		    
		    // The polyline follows every route point in order, drawn as a geodesic line.
		    for (LatLng p:ASHelper.ROTA.getPontos()) {
		    	opcoes.add(p);
		    }
	
		    // add Polyline to the map
		    if (mapa != null) mapa.addPolyline(opcoes);
		    
		    // Hides the keyboard left open from typing the addresses.
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    if (imm.isActive()) {
		        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		    }
		    
		    doFecharPesquisa();
		    // Clears buttons from an earlier query so repeated queries do not stack rows.
		    containerBotoes.removeAllViews();
		    
		    // A 10-unit left margin scaled by the screen factor. A factor of 1.5 gives (int) 15.0f
		    // = 15 pixels between buttons.
		    int margin = (int) (10.0f * ASHelper.getFatorTela(this));
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		    params.setMargins(margin, 0, 0, 0);
		    
		    botoesCategoria = new Button[ASHelper.ROTA.getCategorias().size()]; 
		    
		    int i = 0;
		    // Each category gets a button whose id is its index. A tap refreshes the details for
		    // that category.
		    for (final Categoria c:ASHelper.ROTA.getCategorias()) {
		    	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    Button b = (Button) inflater.inflate(R.layout.botao_categoria, null);
			    b.setLayoutParams(params);
			    b.setId(i);
			    b.setText(c.getTitulo().toUpperCase(ASHelper.APP_LOCAL));
			    
			    b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						preencherDadosResultado(c);
					}
				});
			    containerBotoes.addView(b);
			    botoesCategoria[i] = b;
				i++;
			} 
		    
		    // The first category is the default shown and the one whose fare goes into history.
		    Categoria categoria = ASHelper.ROTA.getCategoria(0);
		    
		    HistoricoBO historicoBO = new HistoricoBO();
			
			ASDBHelper db = new ASDBHelper(getApplicationContext());
			// The database is opened before the branch so both paths must close it. The success
			// path closes it in finally, the other path directly.
			db.open();
			db.beginTransaction();
		    
		    if (categoria !=null) {
			    try {
					Historico historico = new Historico();
					historico.setOrigem(String.valueOf(txtOrigem.getText()));
					historico.setDestino(String.valueOf(txtDestino.getText()));
					historico.setLocalizacao(ASHelper.APP_CIDADE.getNome() + " - " +  ASHelper.APP_CIDADE.getEstado().getSigla());
					historico.setData(Calendar.getInstance(ASHelper.APP_LOCAL).getTime());
					
					String strDistancia = ASHelper.ROTA.getDistancia().substring(0, ASHelper.ROTA.getDistancia().indexOf(" km"));
					if ("pt_BR".equals(ASHelper.APP_LOCAL.toString())) {
						strDistancia = strDistancia.replaceAll(",", ".");
					} else {
						strDistancia = strDistancia.replaceAll(",", "");
					}
					
					// The stored value uses the same first-rate formula as the headline fare in
					// preencherDadosResultado.
					historico.setValor(categoria.getValorBandeiraInicial()+(categoria.getValorBandeira1()*Double.valueOf(strDistancia)));
					
					
					historicoBO.inserir(historico);
					// The transaction is marked successful only after the insert returns. A thrown
					// ASBOException skips this step and is only logged.
					db.setTransactionSuccessful();
				} catch (ASBOException e) {
					ASHelper.doLog(getApplicationContext(), TAG, e.getMessage());
				}  finally {
					db.close();
				}
			    
				// The result details are filled before the panel is shown, so the panel never
				// appears empty.
				preencherDadosResultado(categoria);
				changeView(true);
				
				// A route that crosses city limits gets an extra warning after the results are
				// already showing.
				if (ASHelper.ROTA.isInterunicipal(getApplicationContext())) {
					ASAndroidHelper.makeAlertDialog(this, this, getString(R.string.str_home_consulta_intermunicipal));
				}
		    } else {
		    	db.close();
		    	ASAndroidHelper.makeAlertDialog(this, this, getString(R.string.str_resultados_nao_encontrado));
		    }
		    
		    
		    
		} else {
			ASAndroidHelper.makeAlertDialog(this, this, getString(R.string.str_home_consulta_sem_retorno));
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		
	}

	@Override
	public void onConnected(Bundle arg0) {
		mLocationClient.requestLocationUpdates(REQUEST, this);		
		doMeuLocal();
	}

	@Override
	public void onDisconnected() {
		
	}

	/**
	 * Updates are requested in several places, but new locations are ignored here. Only
	 * getLastLocation is read when a position is needed.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	
	private void doLimparBusca() {
		if (mapa != null) mapa.clear();
		txtOrigem.setText("");
		txtDestino.setText("");
	}
	
	/**
	 * Switches between the search layout and the results layout. The true branch shows the results
	 * and reopens their details. The false branch collapses the search panel right away, and the
	 * animation reopens it when the location button finishes moving back.
	 */
	private void changeView(boolean resultado) {
		txtIdentificacao.setVisibility((resultado ? View.GONE : View.VISIBLE));
		rlAlcaPesquisa.setVisibility((resultado ? View.GONE : View.VISIBLE));
		rlAlcaResultados.setVisibility((resultado ? View.VISIBLE : View.GONE));
		
		if (resultado) {
			animarBotaoRedoIn();
			doAbrirResultados();
		} else {
			animarBotaoRedoOut();
			doFecharPesquisa();
		}
	}
	
	/**
	 * Slides the location button to the left edge over 250 ms. Once it arrives, it swaps the
	 * button's background and fades the new-query button in over 350 ms.
	 */
	private void animarBotaoRedoIn() {
		
		ObjectAnimator oaSlideOut = ObjectAnimator.ofFloat(btnMeuLocal, "x", new float[] {btnMeuLocal.getX(), 0});
	    oaSlideOut.setDuration(250);
	    oaSlideOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				
				btnMeuLocal.setBackgroundResource(R.drawable.drbl_btn_localizacao_fundo_2);
				
				btnNovaConsulta.setVisibility(View.VISIBLE);
				// Alpha is set to 0 before the view starts animating so the button does not flash
				// fully opaque.
				btnNovaConsulta.setAlpha(0);
				ObjectAnimator oaIn = ObjectAnimator.ofFloat(btnNovaConsulta, "alpha",  new float[] {0, 1});
				oaIn.setDuration(350);
		    	oaIn.start();
			}
		});
	    oaSlideOut.start();
	}
	
	/**
	 * Reverse of animarBotaoRedoIn. It fades out the new-query button, then re-centres the location
	 * button.
	 */
	private void animarBotaoRedoOut() {
		
		ObjectAnimator oaSlideOut = ObjectAnimator.ofFloat(btnNovaConsulta, "alpha", new float[] {1, 0});
	    oaSlideOut.setDuration(350);
	    oaSlideOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				
				btnMeuLocal.setBackgroundResource(R.drawable.drbl_btn_localizacao_fundo);
				
				btnNovaConsulta.setVisibility(View.GONE);
				// Integer division centres the button: a 1080-pixel screen and a 120-pixel button
				// give 540 - 60 = 480.
				float x = getResources().getDisplayMetrics().widthPixels  / 2 - btnMeuLocal.getWidth() / 2;
				
				ObjectAnimator oaIn = ObjectAnimator.ofFloat(btnMeuLocal, "x",  new float[] {btnMeuLocal.getX(), x});
				oaIn.setDuration(350);
				oaIn.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						// The search fields reappear only after the button has moved back to the
						// centre.
						doAbrirAlcaPesquisa();
					}
				});
		    	oaIn.start();
			}
		});
	    oaSlideOut.start();
	}	
	
	
	/**
	 * Fades out over 250 ms, then hides the out view and shows the in view. The in view then
	 * slides from the out view's right edge to its x position over 250 ms, decelerating.
	 */
	public void changeView(final View out, final View in) {
        ObjectAnimator oaFadeOut = ObjectAnimator.ofFloat(out, "alpha", new float[] {1, 0});
        oaFadeOut.setDuration(250);
        oaFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Both positions are read before out is hidden, while its x and width still
                // describe its place in the layout.
                final float x0 = (out.getX() + out.getWidth());
                final float x1 = out.getX();

                out.setVisibility(View.GONE);
                in.setVisibility(View.VISIBLE);
                // Alpha is reset to 1 because an earlier swap may have faded this same view to 0.
                in.setAlpha(1);

                ObjectAnimator oaFadeIn = ObjectAnimator.ofFloat(in, "x", new float[] {x0, x1});
                oaFadeIn.setInterpolator(new DecelerateInterpolator());
                oaFadeIn.setDuration(250);
               
                oaFadeIn.start();
            	
            }
        });
        oaFadeOut.start();
    }
	
	/**
	 * Opens a banner URL with whatever app handles ACTION_VIEW. If no app can handle it, a toast
	 * appears instead of the activity crashing.
	 */
	private void doSite(String url) {
		try {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(myIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getText(R.string.str_home_no_browser), Toast.LENGTH_LONG).show();
		}
	}
}
