/*
 * Drives the real activity in Robolectric against the stub server. Each test launches it, waits
 * until the worker thread's results have been posted and run on the main looper, and then acts
 * through the views. The checks cover the spinner contents, the control-point dialog for the
 * selected cooperative, and save: its empty-field rejection, the stored id, and the text restored
 * on a fresh launch.
 */
package com.ec.kimerasoft.securetrackcar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app as its launcher starts it, against stubs/tracking_server.py, which the build starts. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSettingActivityTest {

    /**
     * Polls up to 200 times at 25 ms intervals, about five seconds in all, idling the main looper
     * each time so runOnUiThread callbacks execute. It returns quietly on timeout, leaving the
     * following assertions to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static BluetoothSettingActivity launch() throws InterruptedException {
        // setup runs onCreate through resume, which starts the cooperatives load.
        BluetoothSettingActivity activity = Robolectric.buildActivity(BluetoothSettingActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.sp_cooperativas);
        await(() -> spinner.getCount() > 0);
        return activity;
    }

    @Test
    public void opensWithTheCooperatives() throws Exception {
        Spinner spinner = launch().findViewById(R.id.sp_cooperativas);
        // The stub serves two cooperatives; position 1 is the second one.
        assertEquals(2, spinner.getCount());
        assertEquals("Cooperativa Sur", spinner.getItemAtPosition(1));
    }

    @Test
    public void listsTheChosenCooperativesControlPoints() throws Exception {
        BluetoothSettingActivity activity = launch();
        ((Spinner) activity.findViewById(R.id.sp_cooperativas)).setSelection(1);
        // The click reads the id at position 1 and loads that cooperative's points on a worker
        // thread.
        activity.findViewById(R.id.bt_puntoscontrol).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertArrayEquals(new CharSequence[] {"Malecon", "Mercado Central"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    @Test
    public void saveFlagsAnEmptyFieldAndStoresTheText() throws Exception {
        BluetoothSettingActivity activity = launch();
        SharedPreferences preferences = activity.getPreferences(BluetoothSettingActivity.MODE_PRIVATE);
        EditText bluetooth = activity.findViewById(R.id.et_bluetooth);
        // The first click, with an empty field, must set an error and store nothing.
        activity.findViewById(R.id.bt_savebluetooth).performClick();
        assertNotNull(bluetooth.getError());
        assertFalse(preferences.contains("bluetooth"));

        ((Spinner) activity.findViewById(R.id.sp_cooperativas)).setSelection(1);
        bluetooth.setText("BT-SUR-01");
        activity.findViewById(R.id.bt_savebluetooth).performClick();
        // "2" is the id paired with spinner position 1.
        assertEquals("2", preferences.getString("cooperativa_id", null));
        // A fresh instance reads the saved text back from the same activity preferences.
        assertEquals("BT-SUR-01", ((EditText) launch().findViewById(R.id.et_bluetooth)).getText().toString());
    }
}
