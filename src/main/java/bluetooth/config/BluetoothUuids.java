/*
 * Holds one fixed UUID as a shared constant, parsed once at class load.
 */
package bluetooth.config;

import java.util.UUID;

public class BluetoothUuids
{
    public static final UUID SPP_UUID = UUID.fromString ( "00001101-0000-1000-8000-00805F9B34FB" );
}
