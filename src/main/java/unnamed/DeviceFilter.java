/*
 * Decides whether a scanned device passes a FilterConfig. With filtering disabled every device
 * passes unmatched. Otherwise a listed MAC gives a matched result, a name or service-UUID match
 * gives an unmatched result, and anything else gives null.
 */
package unnamed;

import android.os.ParcelUuid;

import com.android.scancenter.scan.data.BleDevice;

import java.util.UUID;

public class DeviceFilter {
    private final FilterConfig config;

    public DeviceFilter(FilterConfig config) {
        this.config = config;
    }

    public FilterResult<BleDevice> filter(BleDevice result) {
        if (config.isEnabled()) {
            return matchFilter(config, result);
        } else {
            return new FilterResult<>(result);
        }
    }

    private FilterResult<BleDevice> matchFilter(FilterConfig filterConfig, BleDevice result) {
        // The MAC check wins: a device whose MAC is listed is marked matched without consulting
        // names or UUIDs.
        if (filterConfig.containsMac(result.getMac())) {
            return new FilterResult<>(result, true);
        } else {
            if (matchByName(filterConfig, result)) {
                return new FilterResult<>(result);
            }
            if (matchByUuid(filterConfig, result)) {
                return new FilterResult<>(result);
            }
        }
        return null;
    }

    private boolean matchByName(FilterConfig filterConfig, BleDevice result) {
        // A device whose name is null never matches by name, whatever names are configured.
        if (filterConfig.isNameFilterDisabled() || result.getName() == null) {
            return false;
        }
        for (String name : filterConfig.getNames()) {
            if (nameEquals(name, result.getName(), filterConfig.isIgnoreCase())) {
                return true;
            }
        }
        return false;
    }

    private boolean nameEquals(String s1, String s2, boolean ignoreCase) {
        // Case sensitivity follows the filter config's ignoreCase flag.
        if (config.isIgnoreCase()) {
            return s1.equalsIgnoreCase(s2);
        } else {
            return s1.equals(s2);
        }
    }

    private boolean matchByUuid(FilterConfig filterConfig, BleDevice bleDevice) {
        UUID[] uuids = filterConfig.getUuids();
        // A missing or empty UUID list, a device without a platform BluetoothDevice, or one
        // reporting no UUIDs all count as no match.
        if (uuids == null || uuids.length <= 0) {
            return false;
        }
        if (bleDevice.getDevice() == null) {
            return false;
        }
        ParcelUuid[] parcelUuids = bleDevice.getDevice().getUuids();
        if (parcelUuids == null || parcelUuids.length <= 0) {
            return false;
        }
        return containsAnyUuid(uuids, parcelUuids);
    }

    private boolean containsAnyUuid(UUID[] uuids, ParcelUuid[] parcelUuids) {
        for (UUID uuid : uuids) {
            for (ParcelUuid parcelUuid : parcelUuids) {
                // The identity test lets a null configured UUID match a null parcel UUID;
                // otherwise equals compares the values. A single matching pair is enough.
                if (uuid == parcelUuid.getUuid() || (uuid != null && uuid.equals(parcelUuid.getUuid()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
