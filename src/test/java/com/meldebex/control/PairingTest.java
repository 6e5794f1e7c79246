/*
 * Checks that BleSetActivity and MyDeviceSelectionActivity each start a single-device companion
 * association when set up, and bond only the device returned under their own request code. pairs()
 * grants BLUETOOTH_CONNECT, builds the screen, reads the association request the shadow
 * CompanionDeviceManager captured, hands the callback a chooser IntentSender, then feeds
 * onActivityResult two results: one under a wrong code and one under the screen's code.
 */
package com.meldebex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Intent;

import com.meldebex.control.activity.BleSetActivity;
import com.meldebex.control.activity.MyDeviceSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCompanionDeviceManager;
import org.robolectric.util.ReflectionHelpers;

/** The companion-device pairing screens. */
public class PairingTest extends AppTestCase {

    /** Starts the screen, lets the chooser answer with a device, and checks that only that one is bonded. */
    private void pairs(Class<? extends Activity> screen, String namePattern, int requestCode) {
        // Granted before setup, since the association request is already captured once setup
        // returns.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ShadowCompanionDeviceManager companion = shadowOf(app.getSystemService(CompanionDeviceManager.class));
        BluetoothDeviceFilter filter = (BluetoothDeviceFilter) companion.getLastAssociationRequest().getDeviceFilters().get(0);
        // getNamePattern is reached by reflection and its pattern compared as a string, e.g.
        // "VCOM-Bicycle" for BleSetActivity.
        assertEquals(namePattern, ReflectionHelpers.<Object>callInstanceMethod(filter, "getNamePattern").toString());
        assertTrue(companion.getLastAssociationRequest().isSingleDevice());

        // An immutable PendingIntent supplies the IntentSender; the screen is expected to launch
        // it for result with its own request code.
        PendingIntent chooser = PendingIntent.getActivity(app, 0, new Intent("chooser"), PendingIntent.FLAG_IMMUTABLE);
        companion.getLastAssociationCallback().onDeviceFound(chooser.getIntentSender());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(requestCode, shadow.getLastIntentSenderRequest().requestCode);

        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        BluetoothDevice chosen = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:02");
        // Both devices are marked so a bond request succeeds in the shadow; the bond states then
        // show which one the screen bonded.
        shadowOf(other).setCreatedBond(true);
        shadowOf(chosen).setCreatedBond(true);
        // onActivityResult is protected, so it is invoked by reflection; the result under
        // requestCode + 1 (43 or 1112) must be ignored, leaving the other device at BOND_NONE.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode + 1),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra(CompanionDeviceManager.EXTRA_DEVICE, other)));
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra(CompanionDeviceManager.EXTRA_DEVICE, chosen)));
        assertEquals(BluetoothDevice.BOND_NONE, other.getBondState());
        assertEquals(BluetoothDevice.BOND_BONDED, chosen.getBondState());
    }

    @Test
    public void bleSetBondsTheChosenBicycle() {
        pairs(BleSetActivity.class, "VCOM-Bicycle", 42);
    }

    @Test
    public void deviceSelectionBondsTheChosenDevice() {
        pairs(MyDeviceSelectionActivity.class, "My device", 1111);
    }
}
