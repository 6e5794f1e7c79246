/*
 * On creation, asks the companion device manager to find one Bluetooth device matching a name
 * pattern and service UUID. It opens the system chooser for that device and starts bonding with
 * the device the user picks. The chooser result returns to onActivityResult under request code
 * 1111.
 */
package com.meldebex.control.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ParcelUuid;

import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class MyDeviceSelectionActivity extends Activity {
    private final int requestCode = 1111;
    /**
     * Fetched on first use with no locking, which holds as long as only the main thread reads it.
     */
    private final Lazy<CompanionDeviceManager> deviceManagerDelegate =
            LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> getSystemService(CompanionDeviceManager.class));

    private CompanionDeviceManager getDeviceManager() {
        return deviceManagerDelegate.getValue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter hides the field of the same name, so the field is read through this.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            BluetoothDevice deviceToPair = data.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE);
            deviceToPair.createBond();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothDeviceFilter deviceFilter = new BluetoothDeviceFilter.Builder()
                .setNamePattern(Pattern.compile("My device"))
                .addServiceUuid(new ParcelUuid(new UUID(1194684L, -1L)), null)
                .build();
        AssociationRequest pairingRequest = new AssociationRequest.Builder()
                .addDeviceFilter(deviceFilter)
                .setSingleDevice(true)
                .build();
        getDeviceManager().associate(pairingRequest, new CompanionDeviceManager.Callback() {
            @Override
            public void onDeviceFound(IntentSender chooserLauncher) {
                try {
                    startIntentSenderForResult(chooserLauncher, requestCode, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    // The declared RuntimeException return lets this be a throw statement, so the
                    // compiler accepts the branch; the call itself throws the original
                    // SendIntentException.
                    throw MyDeviceSelectionActivity.<RuntimeException>sneakyThrow(e);
                }
            }

            @Override
            public void onFailure(CharSequence error) {
            }
        }, null);
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it cannot fail at runtime and any Throwable passes
        // through.
        throw (T) thrown;
    }
}
