/*
 * Builds and opens the app's SQLite database from raw SQL script resources. The database name and
 * version come from string resources. open() stores the writable database in the static
 * DB_MANAGER, and beginTransaction, setTransactionSuccessful and close all act on it. The expected
 * order is open, beginTransaction, the work, setTransactionSuccessful, then close. onCreate runs
 * the create script and then the seed script. onUpgrade runs one update script.
 */
package br.com.lorlabex.taxihelp.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.lorlabex.taxihelp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ASDBHelper extends SQLiteOpenHelper
{
	public static final String		TAG				= "ASDBHelper";
	private Context					context			= null;
	public static SQLiteDatabase	DB_MANAGER		= null;

	public ASDBHelper(Context context)
	{
		// The version string is parsed with Integer.parseInt, so it must be numeric. Otherwise
		// construction throws NumberFormatException.
		super(context, context.getString(R.string.DATABASE_NAME), null, Integer.parseInt(context.getString(R.string.DATABASE_VERSION)));

		this.context = context;
	}

	public ASDBHelper open() throws SQLException
	{
		// Static, so every helper instance shares the database opened most recently.
		DB_MANAGER = getWritableDatabase();
		return this;
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);

		if (!db.isReadOnly())
		{
			// Runs on every writable open, so foreign-key constraints in the scripts are not
			// enforced.
			db.execSQL("PRAGMA foreign_keys=OFF;");
		}
	}
	
	public void beginTransaction()
	{
		DB_MANAGER.beginTransaction();
	}
	
	public void setTransactionSuccessful()
	{
		DB_MANAGER.setTransactionSuccessful();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			ASHelper.doLog(context,TAG,"Criando o banco de dados");
			executaScript(R.raw.create_database, db);
			ASHelper.doLog(context,TAG,"Populando o banco de dados");
			executaScript(R.raw.initiate_database, db);
		}
		catch (IOException e)
		{
			ASHelper.doLogError(context,TAG,context.getString(R.string.msg_database_error_criacao));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The same single script runs whatever the version gap. For example, both 1→2 and 1→3 run
		// update_database once.
		if (newVersion > oldVersion)
		{
			try
			{
				executaScript(R.raw.update_database, db);
		}
		catch (IOException e)
		{
				Log.e(TAG, context.getString(R.string.msg_database_error_criacao));
			}
		}
	}

	// Runs each ';'-terminated statement of a raw SQL resource
	private void executaScript(int fileID, SQLiteDatabase database) throws IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(fileID)));
		try
		{
			StringBuilder sql = new StringBuilder();
			String aux = null;
			// Lines are trimmed and joined with no separator. "CREATE TABLE t" followed by "(id
			// INTEGER);" becomes "CREATE TABLE t(id INTEGER);", but "SELECT a" followed by "FROM
			// t;" would fuse into "SELECT aFROM t;". Text after the last line ending in ';' is
			// never executed.
			while ((aux = br.readLine()) != null)
			{
				aux = aux.trim();
				if (aux.length() > 0)
				{
					sql.append(aux);
					if (aux.endsWith(";"))
					{
						database.execSQL(sql.toString());
						sql.delete(0, sql.length());
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure is logged and rethrown, so SQLiteOpenHelper rolls the script back and
			// records no version; the next open runs it again.
			Log.e(TAG, context.getString(R.string.msg_database_error_criacao) + ASConstantes.CRLF + ex.getMessage());
			throw new SQLException(context.getString(R.string.msg_database_error_criacao), ex);
		}
		finally
		{
			br.close();
		}
	}
	
	@Override
	public void close()
	{
		// Ends the transaction begun by beginTransaction. Its work is committed only if
		// setTransactionSuccessful was called first; otherwise it is rolled back.
		DB_MANAGER.endTransaction();
		DB_MANAGER.close();
		super.close();
	}
}
