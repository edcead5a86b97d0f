/*
 * Binds each Historico to a row of the history list and handles the row's two actions. Tapping the
 * row puts that record in static fields on ASHelper and closes HistoricoActivity. The delete
 * button first asks for confirmation in a yes/no dialog, and only a "yes" passes the record to the
 * activity's excluir.
 */
package br.com.lorlabex.taxihelp.historico;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.util.ASConstantes;
import br.com.lorlabex.taxihelp.util.ASHelper;
import br.com.lorlabex.taxihelp.view.historico.HistoricoActivity;

import java.util.List;

public class HistoricoAdapter extends ArrayAdapter<Historico> {
	
	public static final String TAG = "HistoricoAdapter";

	/**
	 * Kept apart from the application context given to super because the confirmation dialog has
	 * to be built on the activity itself.
	 */
	private HistoricoActivity atividade;
	private final LayoutInflater inflater;
	  private final int resourceId;

	  public HistoricoAdapter(HistoricoActivity context, int textViewResourceId,
	                       List<Historico> objects) {
	  super(context.getApplicationContext(), textViewResourceId, objects);
		  this.atividade = context;
	    this.inflater = LayoutInflater.from(context.getApplicationContext());
	    this.resourceId = textViewResourceId;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    final Historico historico = getItem(position);

	    // A fresh row is inflated on every call and convertView is never reused, so each call also
	    // sets up new listeners.
	    View view = inflater.inflate(resourceId,
	        parent,
	        false);
	    if (view == null) return null;
	    
	    RelativeLayout container = (RelativeLayout)view.findViewById(R.id.historico_container);
	    // The final historico captured here ties each listener to the record shown at this
	    // position when the row was built.
	    container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRefazer(historico);
			}
		});
	    
	    TextView txtValor = (TextView)view.findViewById(R.id.historico_valor);
	    // The amount is shown with an "R$ " prefix before the number formatted by NF_DECIMAIS.
	    txtValor.setText("R$ " + ASConstantes.NF_DECIMAIS.format(historico.getValor()));

	    TextView txtData = (TextView)view.findViewById(R.id.historico_data);
	    txtData.setText(ASConstantes.DF_DATA.format(historico.getData()));

	    TextView txtOrigem = (TextView)view.findViewById(R.id.historico_origem);
	    txtOrigem.setText(historico.getOrigem());
	    
	    TextView txtDestino = (TextView)view.findViewById(R.id.historico_destino);
	    txtDestino.setText(historico.getDestino());
	    
	    TextView txtCidade = (TextView)view.findViewById(R.id.historico_cidade);
	    txtCidade.setText(historico.getLocalizacao());

	    ImageButton btnExcluir = (ImageButton)view.findViewById(R.id.historico_btn_excluir);
	    btnExcluir.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				doExcluir(historico);
			}
		});
	    
		return view;
	}

	/**
	 * Hands the chosen record on through ASHelper.HISTORICO, with CONSULTA_HISTORICO set to true,
	 * and then finishes the activity with the entrada and saida animations.
	 */
	private void doRefazer(Historico historico) {
		//resgata os dados do clique 
		ASHelper.HISTORICO = historico;
		ASHelper.CONSULTA_HISTORICO = true;
		//aplica a transicao e fecha a activity
		atividade.overridePendingTransition(R.anim.entrada, R.anim.saida);
		atividade.finish();
	}

	/**
	 * Nothing is deleted at this point; it only opens the confirmation dialog.
	 */
	private void doExcluir(final Historico historico) {
		makeYesNoDialog(historico);
	}

	private void makeYesNoDialog(final Historico historico) { 
		AlertDialog.Builder builder = new AlertDialog.Builder(atividade); 
		builder.setTitle(atividade.getString(R.string.app_name)); 
		builder.setIcon(android.R.drawable.ic_dialog_info); 
		builder.setMessage(atividade.getString(R.string.str_historico_excluir_pergunta)); 
		builder.setPositiveButton(atividade.getString(R.string.str_btn_sim), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int id) { 
				dialog.dismiss();
				// Removal is left to the activity's excluir, and this adapter does not change its
				// own list here.
				atividade.excluir(historico);
			} 
		}); 

		builder.setNegativeButton(atividade.getString(R.string.str_btn_nao), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int id) { 
				// Choosing "no" only closes the dialog, and the record stays as it was.
				dialog.dismiss(); 
			} 
		}); 

		AlertDialog alertDialog = builder.create(); 
		alertDialog.show(); 
	}
}
