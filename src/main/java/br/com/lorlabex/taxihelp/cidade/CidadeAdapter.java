/*
 * Lists cities for the user to pick one, and handles that pick. getView builds each row and, on a
 * click, shows the row's check image and calls doSelectLocation. That method reads the stored
 * "aplicacao.localizacao.cidade" setting to decide whether this is a first access, and puts the
 * chosen city in the shared ASHelper.APP_CIDADE. It then opens the confirmation screen, or opens
 * the home screen and calls doPersist, and finally closes the hosting activity. doPersist reads
 * ASHelper.APP_CIDADE, so that field must be set before it runs.
 */
package br.com.lorlabex.taxihelp.cidade;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.configuracao.Configuracao;
import br.com.lorlabex.taxihelp.configuracao.ConfiguracaoBO;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;
import br.com.lorlabex.taxihelp.view.HomeActivity;
import br.com.lorlabex.taxihelp.view.cidade.ConfirmacaoCidadeActivity;

import java.util.List;

public class CidadeAdapter extends ArrayAdapter<Cidade> {

    public static final String TAG = "CidadeAdapter";
    private Activity atividade;

    private final LayoutInflater inflater;
    private final int resourceId;

    public CidadeAdapter(Activity activity, int textViewResourceId, List<Cidade> objects) {
        super(activity.getApplicationContext(), textViewResourceId, objects);
        this.atividade = activity;
        this.inflater = LayoutInflater.from(activity.getApplicationContext());
        this.resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Cidade cidade = getItem(position);
        // A new row is inflated on every call and convertView is ignored. Each row therefore
        // starts from the layout's defaults, and a check image made visible on one row is never
        // carried over to another.
        View view = inflater.inflate(this.resourceId, parent, false);

        // A null item gets the bare layout, with no text and no click handler.
        if (cidade != null) {
            final ImageView imgCidade = (ImageView) view.findViewById(R.id.lista_cidade_check);
            TextView txtNome = (TextView) view.findViewById(R.id.lista_cidade_texto);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imgCidade.setVisibility(View.VISIBLE);
                    doSelectLocation(cidade);
                }
            });
            // A null name is shown as an empty label.
            txtNome.setText(cidade.getNome() != null ? cidade.getNome() : "");
        }

        return view;
    }

    public void doSelectLocation(Cidade cidade) {
        ConfiguracaoBO configuracaoBO = new ConfiguracaoBO();
        ASDBHelper db = new ASDBHelper(atividade.getApplicationContext());
        db.open();
        db.beginTransaction();
        // Stays false if the lookup throws, so a failed read is treated as a returning user: the
        // home screen opens and the choice is saved.
        boolean isPrimeiroAcesso = false;
        try {
            Configuracao configuracaoCidade = configuracaoBO.buscarNome("aplicacao.localizacao.cidade");
            // A missing setting, or one without a value, counts as a first access.
            if (configuracaoCidade == null || !configuracaoCidade.hasValor())
                isPrimeiroAcesso = true;
            db.setTransactionSuccessful();
        } catch (ASBOException e) {
            ASHelper.doLogError(atividade.getApplicationContext(), TAG, e.getMessage());
        } finally {
            db.close();
        }

        // Set before either screen starts and before doPersist, which reads this field.
        ASHelper.APP_CIDADE = cidade;
        if (isPrimeiroAcesso) {
            atividade.startActivity(new Intent(this.atividade, ConfirmacaoCidadeActivity.class));
        } else {
            atividade.startActivity(new Intent(this.atividade, HomeActivity.class));
            // Runs after this method's own helper is closed, and opens its own connection and
            // transaction.
            doPersist();
        }
        atividade.overridePendingTransition(R.anim.entrada, R.anim.saida);
        // Closes the list screen so it is removed from the back stack.
        atividade.finish();
    }

    /**
     * Finds the city setting, or creates one with that name, then stores the selected city's id as
     * decimal text and saves it. For example, id 42 is stored as "42". An ASBOException is logged
     * and the transaction is not marked successful.
     */
    public void doPersist() {
        ConfiguracaoBO configuracaoBO = new ConfiguracaoBO();
        ASDBHelper db = new ASDBHelper(atividade.getApplicationContext());
        db.open();
        db.beginTransaction();
        try {
            Configuracao configuracaoCidade = configuracaoBO.buscarNome("aplicacao.localizacao.cidade");
            if (configuracaoCidade == null) {
                configuracaoCidade = new Configuracao();
                configuracaoCidade.setNome("aplicacao.localizacao.cidade");
            }
            // Needs ASHelper.APP_CIDADE and its id to be non-null, or this line throws
            // NullPointerException.
            configuracaoCidade.setValor("" + ASHelper.APP_CIDADE.getId().intValue());
            configuracaoBO.save(configuracaoCidade);
            db.setTransactionSuccessful();
        } catch (ASBOException e) {
            ASHelper.doLogError(atividade.getApplicationContext(), TAG, e.getMessage());
        } finally {
            db.close();
        }

    }

}
