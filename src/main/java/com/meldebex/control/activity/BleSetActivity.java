/*
 * Asks the companion device manager to find one nearby Bluetooth device matching a name pattern
 * and service UUID. It launches the system chooser for that device and bonds with the device the
 * user picks when the chooser returns. Work happens only on Android O and later.
 */
package com.meldebex.control.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;

import java.util.UUID;
import java.util.regex.Pattern;

public class BleSetActivity extends Activity {
    private CompanionDeviceManager deviceManager;
    private AssociationRequest associationRequest;
    private BluetoothDeviceFilter deviceFilter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 42 is the one passed to startIntentSenderForResult below; results for other
        // codes are ignored.
        if (requestCode != 42) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // The chosen device arrives in the result extras, and bonding then starts
            // asynchronously.
            BluetoothDevice deviceToPair = data.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE);
            deviceToPair.createBond();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inner check covers the outer one, so nothing runs below Android O, where
        // CompanionDeviceManager first appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    deviceManager = getSystemService(CompanionDeviceManager.class);
                    // Built from most and least significant halves of 123456 each, and used as its
                    // own mask below, so only the bits set in it are compared.
                    ParcelUuid serviceUuid = new ParcelUuid(new UUID(123456, 123456));
                    deviceFilter = new BluetoothDeviceFilter.Builder()
                            // Match only Bluetooth devices whose name matches the pattern.
                            .setNamePattern(Pattern.compile("VCOM-Bicycle"))
                            // Match only Bluetooth devices whose service UUID matches this pattern.
                            .addServiceUuid(serviceUuid, serviceUuid)
                            .build();
                    associationRequest = new AssociationRequest.Builder()
                            // Find only devices that match this request filter.
                            .addDeviceFilter(deviceFilter)
                            // Stop scanning as soon as one device matching the filter is found.
                            .setSingleDevice(true)
                            .build();
                    // When the app tries to pair with the Bluetooth device, show the
                    // corresponding dialog box to the user.
                    deviceManager.associate(associationRequest,
                            new CompanionDeviceManager.Callback() {
                                @Override
                                public void onDeviceFound(IntentSender chooserLauncher) {
                                    try {
                                        startIntentSenderForResult(chooserLauncher,
                                                42, null, 0, 0, 0);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(CharSequence error) {
                                }
                            }, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
