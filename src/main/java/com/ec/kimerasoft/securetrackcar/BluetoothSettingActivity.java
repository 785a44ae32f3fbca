/*
 * Shows a spinner of cooperatives that is filled from the backend, a button that lists the
 * selected cooperative's control points in a dialog, and a save button that stores the typed
 * bluetooth text. Each backend call runs through load: the call happens on a worker thread, and
 * the parsed rows are then handed to a Rows callback on the UI thread. The spinner's adapter and
 * cooperativaIds are built from the same rows in the same order, so a spinner position always
 * indexes its id. The settings text and the chosen id go to this activity's private preferences.
 */
package com.ec.kimerasoft.securetrackcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ec.kimerasoft.securetrackcar.WS.HelperWS;
import com.ec.kimerasoft.securetrackcar.WS.ValidatorWS;
import com.ec.kimerasoft.securetrackcar.databinding.ActivityBluetoothSettingBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The bluetooth settings screen: the cooperatives in sp_cooperativas, the chosen one's control
 * points on bt_puntoscontrol, and the bluetooth text stored with the chosen cooperative on save.
 */
public class BluetoothSettingActivity extends Activity {

    /**
     * Receives the parsed backend array on the UI thread. Any JSONException it throws is caught by
     * load and shown as a Toast of the raw response.
     */
    private interface Rows {
        void show(JSONArray rows) throws JSONException;
    }

    private ActivityBluetoothSettingBinding binding;
    /**
     * Holds ids parallel to the spinner items, so position i maps to cooperativaIds.get(i). The
     * list is empty until the first load returns.
     */
    private final List<String> cooperativaIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBluetoothSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Restores the saved text, or an empty field when nothing has been stored yet.
        binding.etBluetooth.setText(getPreferences(MODE_PRIVATE).getString("bluetooth", ""));
        binding.btSavebluetooth.setOnClickListener(v -> save());
        binding.btPuntoscontrol.setOnClickListener(v -> {
            // The id is read on the UI thread at click time, before the worker starts, so the
            // worker never touches views.
            String cooperativaId = cooperativaId();
            load(() -> new HelperWS().Get_PuntosControlBluetooth(cooperativaId), rows -> new AlertDialog.Builder(this)
                    .setTitle("Puntos de control").setItems(column(rows, "nombre", new ArrayList<>()), null).show());
        });
        load(() -> new HelperWS().Get_CooperativasBluetooth(), rows -> {
            // Clearing first keeps a repeated load from appending ids after stale ones, which
            // would shift the position-to-id mapping.
            cooperativaIds.clear();
            column(rows, "id", cooperativaIds);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                    column(rows, "nombre", new ArrayList<>()));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spCooperativas.setAdapter(adapter);
        });
    }

    /** Calls the backend off the main thread; a JSON array is shown, anything else goes to a Toast. */
    private void load(Supplier<String> call, Rows rows) {
        new Thread(() -> {
            String result = call.get();
            runOnUiThread(() -> {
                try {
                    rows.show(new JSONArray(result));
                } catch (JSONException e) {
                    // This also catches failures thrown inside rows.show, such as an element that
                    // is not an object, so the user sees the raw response text.
                    Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }

    /**
     * Appends each row's value for key to values and returns them as an array. A row without the
     * key contributes "". The values list is passed in so that cooperativaIds can be filled in
     * place.
     */
    private static String[] column(JSONArray rows, String key, List<String> values) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            values.add(ValidatorWS.parserJsonArray(rows.getJSONObject(i), key));
        }
        return values.toArray(new String[0]);
    }

    private String cooperativaId() {
        int position = binding.spCooperativas.getSelectedItemPosition();
        // When nothing is selected, for example before the cooperatives have loaded, the position
        // is negative and the id is "".
        return position < 0 ? "" : cooperativaIds.get(position);
    }

    private void save() {
        String bluetooth = binding.etBluetooth.getText().toString();
        // An empty field only gets an error marker; nothing is written.
        if (bluetooth.isEmpty()) {
            binding.etBluetooth.setError("Ingrese el bluetooth");
            return;
        }
        getPreferences(MODE_PRIVATE).edit().putString("bluetooth", bluetooth)
                .putString("cooperativa_id", cooperativaId()).apply();
        Toast.makeText(this, "Bluetooth guardado", Toast.LENGTH_SHORT).show();
    }
}
