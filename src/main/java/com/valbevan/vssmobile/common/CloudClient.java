/*
 * Fetches text lines from the cloud server and shows them in a ListView: doInBackground runs get
 * off the UI thread, and onPostExecute installs the lines as a simple adapter. get logs in once by
 * storing the first response line in the static Constants.token, which every later request from
 * any CloudClient reuses, then asks for the path through read. Any IOException, a rejected login
 * included, ends as an empty list.
 */
package com.valbevan.vssmobile.common;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valbevan.hidview.R;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud client: execute(path) runs get() in the background and lists its lines in the view.
 */
public class CloudClient extends AsyncTask<String, Void, List<String>> {
	private final ListView listView;

	public CloudClient(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected List<String> doInBackground(String... path) {
		try {
			return get(listView.getContext(), path[0]);
		} catch (IOException e) {
			Log.i("CloudClient", e.toString());
			// An empty list still reaches onPostExecute, so the view shows zero rows instead of
			// keeping its old adapter.
			return new ArrayList<String>();
		}
	}

	@Override
	protected void onPostExecute(List<String> lines) {
		listView.setAdapter(new ArrayAdapter<String>(listView.getContext(),
				android.R.layout.simple_list_item_1, lines));
	}

	/** Logs account 1 in when Constants.token is empty, then asks for the path with the token. */
	public static List<String> get(Context context, String path) throws IOException {
		String server = context.getString(R.string.cloud_server);
		if (Constants.token.equals("")) {
			ContentValues account = LoginDBManager.getInstance(context).getAccount(1);
			if (account == null) {
				throw new IOException("no account 1");
			}
			Constants.token = read(server + "login?user=" + Uri.encode(account.getAsString("username"))
					+ "&password=" + Uri.encode(account.getAsString("password"))).get(0);
		}
		// The token joins with & when the path already has a query: events?devicesn=SN0002 becomes
		// events?devicesn=SN0002&token=T, while devices becomes devices?token=T.
		return read(server + path + (path.contains("?") ? "&" : "?") + "token=" + Constants.token);
	}

	private static List<String> read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		List<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				lines.add(line);
			}
		} finally {
			connection.disconnect();
		}
		return lines;
	}
}
