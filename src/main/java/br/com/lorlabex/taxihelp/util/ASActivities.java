/*
 * Base activity for the app's screens. It adds a sliding side menu, back and menu key handling, a
 * share action and Facebook lifecycle forwarding. onCreate calls the subclass hook doCreate and
 * then wires the menu buttons, so the subclass layout must be in place by then. Subclasses must
 * also assign controleMenu and telaAtual, because onResume, the key handlers and every menu click
 * read them. Navigating between screens with abrirTela keeps the home screen in the back stack and
 * closes any other current screen.
 */
package br.com.lorlabex.taxihelp.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.view.HomeActivity;
import br.com.lorlabex.taxihelp.view.cidade.ListaCidadeActivity;
import br.com.lorlabex.taxihelp.view.historico.HistoricoActivity;
import br.com.lorlabex.taxihelp.view.idioma.IdiomaActivity;
import br.com.lorlabex.taxihelp.view.menu.ASHorizontalScrollView;
import br.com.lorlabex.taxihelp.view.menu.ClickListenerForScrolling;
import br.com.lorlabex.taxihelp.view.sobre.SobreActivity;
import br.com.lorlabex.taxihelp.view.tarifas.TarifasActivity;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

public abstract class ASActivities extends FragmentActivity
{

	public static final String TAG = "ASACtivities";
		
	protected View app;
	protected View menu;
	protected ASHorizontalScrollView scrollView;
	protected ImageButton btnSlide;
	protected ClickListenerForScrolling controleMenu;
	protected ASAppTelas telaAtual;
	protected String msgRetornoSincronizacao;
	protected	UiLifecycleHelper	facebookUiHelper;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		facebookUiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
			}
		});		
		
		facebookUiHelper.onCreate(savedInstanceState);
		// A window feature must be requested before content is set, so this call comes before
		// doCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		doCreate();
		// Runs after doCreate because findViewById needs the subclass layout, which must contain
		// all seven menu button ids.
		doMontarMenu();
	}
	
  @Override
  public void onResume() 
  {
      super.onResume();
      facebookUiHelper.onResume();
      doResume();
      // Collapses the menu every time the screen returns to the foreground, for example when
      // coming back from another activity.
      controleMenu.recolherMenu();
	}
  
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        facebookUiHelper.onSaveInstanceState(outState);
    }

  @Override
  public void onPause()
  {
      super.onPause();
      facebookUiHelper.onPause();
  }   
  
  @Override
  public void onDestroy() 
  {
      super.onDestroy();
      facebookUiHelper.onDestroy();
  }
  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	    switch (keyCode)
	    {
		    // Back is always consumed here. doVoltar decides whether to collapse the menu or leave
		    // the screen.
		    case KeyEvent.KEYCODE_BACK:
			    doVoltar();
			    return true;
		    // The menu key toggles the side menu, then falls through to super.onKeyDown, which
		    // supplies the return value.
		    case KeyEvent.KEYCODE_MENU:
			    if (!controleMenu.isMenuExpandido())
			    {
				    controleMenu.expandirMenu();
			    }
			    else
			    {
				    controleMenu.recolherMenu();
			    }
			    break;
	    }
	    return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
	    // Enter goes to doEnterEvent and is reported as handled; other keys return whatever
	    // super.onKeyUp returns.
	    boolean result = true;
	    switch (keyCode)
	    {
		    case KeyEvent.KEYCODE_ENTER:
			    doEnterEvent();
			    break;	
		    default:
			    result = super.onKeyUp(keyCode, event);
	    }
	    return result;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards the result to the Facebook helper so a pending share dialog can complete. The
	    // outcome is only logged.
	    facebookUiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
		    @Override
		    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			    ASHelper.doLogError(getApplicationContext(), TAG, String.format("Error: %s", error.toString()));
		    }
		    
		    @Override
		    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			    ASHelper.doLog(getApplicationContext(), TAG, "Sucesso ao compartilhar");
		    }
	    });
    }

    public String getMsgRetornoSincronizacao()
    {
        return msgRetornoSincronizacao;
    }

    public void setMsgRetornoSincronizacao(String msgRetornoSincronizacao)
    {
        this.msgRetornoSincronizacao = msgRetornoSincronizacao;
    }
    
    /**
     * Each button follows the same rule. Pressing the button for the screen already shown
     * (telaAtual) just collapses the menu; any other button opens its screen. The share button
     * calls doCompartilhar instead of opening a screen.
     */
    protected void doMontarMenu()
    {
    	Button btnInicio = (Button)findViewById(R.id.menu_inicio);
    	btnInicio.setOnClickListener(new View.OnClickListener()
    	{
			
			@Override
			public void onClick(View v)
			{
				if (telaAtual == ASAppTelas.INICIO )
				{
					controleMenu.recolherMenu();
				}
				else
				{
					abrirTela(HomeActivity.class);
				}
			}
		});
    	
    	Button btnHistorico = (Button)findViewById(R.id.menu_historico);
    	btnHistorico.setOnClickListener(new View.OnClickListener()
    	{
    		
    		@Override
    		public void onClick(View v)
    		{
    			if (telaAtual == ASAppTelas.HISTORICO )
    			{
    				controleMenu.recolherMenu();
    			}
    			else
    			{
    				abrirTela(HistoricoActivity.class);
    			}
    			
    		}
    	});
    	
    	Button btnCidade = (Button)findViewById(R.id.menu_cidade);
    	btnCidade.setOnClickListener(new View.OnClickListener()
    	{
    		
    		@Override
    		public void onClick(View v)
    		{
    			if (telaAtual == ASAppTelas.CIDADE )
    			{
    				controleMenu.recolherMenu();
    			}
    			else
    			{
    				abrirTela(ListaCidadeActivity.class);
    				
    			}
    		}
    	});
    	
    	Button btnIdioma = (Button)findViewById(R.id.menu_idioma);
    	btnIdioma.setOnClickListener(new View.OnClickListener()
    	{
    		
    		@Override
    		public void onClick(View v)
    		{
    			if (telaAtual == ASAppTelas.IDIOMA )
    			{
    				controleMenu.recolherMenu();
    			}
    			else
    			{
    				abrirTela(IdiomaActivity.class);
    				
    			}
    		}
    	});
    	
    	Button btnTaxas = (Button)findViewById(R.id.menu_tarifas);
    	btnTaxas.setOnClickListener(new View.OnClickListener()
    	{
    		
    		@Override
    		public void onClick(View v)
    		{
    			if (telaAtual == ASAppTelas.TAXAS )
    			{
    				controleMenu.recolherMenu();
    			}
    			else
    			{
    				abrirTela(TarifasActivity.class);
    				
    			}
    		}
    	});
    	
    	Button btnCompartilhar = (Button)findViewById(R.id.menu_compartilhe);
    	btnCompartilhar.setOnClickListener(new View.OnClickListener()
    	{
    		
    		@Override
    		public void onClick(View v)
    		{
    			if (telaAtual == ASAppTelas.COMPARTILHAR )
    			{
    				controleMenu.recolherMenu();
    			}
    			else
    			{
    				doCompartilhar();
    				
    			}
    		}
    	});
    	
    	Button btnSobre = (Button)findViewById(R.id.menu_sobre);
    	btnSobre.setOnClickListener(new View.OnClickListener()
    	{
    		
    		@Override
    		public void onClick(View v)
    		{
    			if (telaAtual == ASAppTelas.SOBRE )
    			{
    				controleMenu.recolherMenu();
    			}
    			else
    			{
    				abrirTela(SobreActivity.class);
    				
    			}
    		}
    	});
    }	    
    
    protected void doCompartilhar()
    {
        try
        {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.str_fb_app_name));
            // The shared text is a blank line, the app description, a blank line, then the store
            // listing address.
            String sAux = "\n" + getString(R.string.str_fb_app_info) + "\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=br.com.lorlabex.taxihelp \n\n";
            i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
            // The chooser lets the user pick which app sends the text.
            startActivity(Intent.createChooser(i, getString(R.string.str_fb_app_share)));
        }
        catch (Exception e)
        {
        	
        }        
    }
    
    /**
     * The current screen is finished unless it is INICIO, so the home screen stays underneath. For
     * example, Home → Histórico → Cidade finishes Histórico, and Back from Cidade returns to Home.
     */
    protected void abrirTela(Class<?> activity)
    {
    	startActivity(new Intent(this, activity));
    	overridePendingTransition(R.anim.entrada, R.anim.saida);
    	if (telaAtual != ASAppTelas.INICIO )
    	{
    		finish();
    	}
    }
    
    /**
     * With the menu open, the first Back press only collapses it. A second press finishes the
     * screen with the same transition used to open screens.
     */
    protected void doVoltar()
    {
    	if (controleMenu.isMenuExpandido())
    	{
    		controleMenu.recolherMenu();
    	}
    	else
    	{
    		finish();
    		overridePendingTransition(R.anim.entrada, R.anim.saida);
    	}
    }
    /**
     * Hooks: doCreate runs from onCreate, doResume runs from onResume and doEnterEvent runs on
     * Enter key-up. doPreencherTela is not called in this class.
     */
    public abstract void doCreate();
    public abstract void doPreencherTela();
    public abstract void doEnterEvent();
    public abstract void doResume();
}
