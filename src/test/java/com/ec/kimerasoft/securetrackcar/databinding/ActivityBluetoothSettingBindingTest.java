/*
 * Inflates the layout through the generated binding and checks that every view field is bound. It
 * then removes the bluetooth field and checks that bind fails with a message naming that id.
 */
package com.ec.kimerasoft.securetrackcar.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ec.kimerasoft.securetrackcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityBluetoothSettingBindingTest {

    @Test
    public void inflateBindsEveryViewAndBindNamesTheFirstMissingOne() {
        ActivityBluetoothSettingBinding binding =
                ActivityBluetoothSettingBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(binding.spCooperativas);
        assertNotNull(binding.btPuntoscontrol);
        assertNotNull(binding.btSavebluetooth);
        // The id comparison ties this field to et_bluetooth rather than to some other view.
        assertEquals(R.id.et_bluetooth, binding.etBluetooth.getId());

        ((ViewGroup) binding.etBluetooth.getParent()).removeView(binding.etBluetooth);
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ActivityBluetoothSettingBinding.bind(binding.getRoot()));
        // The message names the missing view by its full resource name, in package:id/name form.
        assertEquals("Missing required view with ID: com.ec.kimerasoft.securetrackcar:id/et_bluetooth", e.getMessage());
    }
}
