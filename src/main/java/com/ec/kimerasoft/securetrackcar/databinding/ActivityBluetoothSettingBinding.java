/*
 * View binding for the Bluetooth settings layout. inflate creates the view tree, and bind looks up
 * four required child views by ID and holds them in public final fields alongside the ScrollView
 * root. Instances are created only through bind, so every instance has all four views non-null.
 */
package com.ec.kimerasoft.securetrackcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ec.kimerasoft.securetrackcar.R;

@SuppressWarnings("unused")
public final class ActivityBluetoothSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btPuntoscontrol;

  @NonNull
  public final Button btSavebluetooth;

  @NonNull
  public final EditText etBluetooth;

  @NonNull
  public final Spinner spCooperativas;

  private ActivityBluetoothSettingBinding(@NonNull ScrollView rootView,
      @NonNull Button btPuntoscontrol, @NonNull Button btSavebluetooth,
      @NonNull EditText etBluetooth, @NonNull Spinner spCooperativas) {
    this.rootView = rootView;
    this.btPuntoscontrol = btPuntoscontrol;
    this.btSavebluetooth = btSavebluetooth;
    this.etBluetooth = etBluetooth;
    this.spCooperativas = spCooperativas;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the root itself, so parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bluetooth_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before the lookup. When a lookup returns null and breaks out of the
    // labelled block, id still names the missing view for the exception below.
    missingId: {
      id = R.id.bt_puntoscontrol;
      Button btPuntoscontrol = ViewBindings.findChildViewById(rootView, id);
      if (btPuntoscontrol == null) {
        break missingId;
      }

      id = R.id.bt_savebluetooth;
      Button btSavebluetooth = ViewBindings.findChildViewById(rootView, id);
      if (btSavebluetooth == null) {
        break missingId;
      }

      id = R.id.et_bluetooth;
      EditText etBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (etBluetooth == null) {
        break missingId;
      }

      id = R.id.sp_cooperativas;
      Spinner spCooperativas = ViewBindings.findChildViewById(rootView, id);
      if (spCooperativas == null) {
        break missingId;
      }

      // The layout's root must be a ScrollView; any other root type fails this cast.
      return new ActivityBluetoothSettingBinding((ScrollView) rootView, btPuntoscontrol,
          btSavebluetooth, etBluetooth, spCooperativas);
    }
    // Reports the resource name of the first missing view, in lookup order, through a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
