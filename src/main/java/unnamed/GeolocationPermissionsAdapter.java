/*
 * Exposes the process-wide platform GeolocationPermissions store through the
 * MTGeolocationPermissions API. The two queries are asynchronous: each MT callback is wrapped in a
 * platform ValueCallback that relays the value, while clear, allow and clearAll forward directly.
 */
package unnamed;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.meituan.mtwebkit.MTGeolocationPermissions;
import com.meituan.mtwebkit.MTValueCallback;

import java.util.Set;

class GeolocationPermissionsAdapter extends MTGeolocationPermissions {

	private GeolocationPermissions permissions;
	
	public GeolocationPermissionsAdapter() {
		permissions = GeolocationPermissions.getInstance();
	}
	
	@Override
	public void getOrigins(final MTValueCallback<Set<String>> callback) {
		// A null callback is passed on as null rather than wrapped, so the relay never calls a
		// null target; the anonymous class captures callback, which is why it is final.
		permissions.getOrigins(callback == null ? null : new ValueCallback<Set<String>>() {
			@Override
			public void onReceiveValue(Set<String> value) { 
				callback.onReceiveValue(value);
			}
		});
	}

	@Override
	public void getAllowed(String origin, final MTValueCallback<Boolean> callback) {
		permissions.getAllowed(origin, callback == null ? null : new ValueCallback<Boolean>() {
			@Override
			public void onReceiveValue(Boolean value) { 
				callback.onReceiveValue(value);
			}
		});
	}

	@Override
	public void clear(String origin) {
		permissions.clear(origin);
	}

	@Override
	public void allow(String origin) {
		permissions.allow(origin);
	}

	@Override
	public void clearAll() {
		permissions.clearAll();
	}
}
