/*
 * Pre-Lollipop LE scan callback that wraps each found device, with its RSSI, raw scan record and
 * elapsedRealtimeNanos, into a what-0 message for the scan handler. arg1 is left at 0, which
 * LegacyScanner ignores because it keeps a single task map.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.android.scancenter.scan.data.BleDevice;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) class LeCallback implements BluetoothAdapter.LeScanCallback {

  private final Handler handler;

  public LeCallback(Handler handler) {
    this.handler = handler;
  }

  @Override
  public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    // Results with no device are dropped before a message is obtained.
    if(device == null) return;

    final Message message = handler.obtainMessage();
    message.what = 0;
    message.obj = new BleDevice(device, rssi, scanRecord, SystemClock.elapsedRealtimeNanos());
    handler.sendMessage(message);
  }

  /**
   * Removes every pending what-0 message on the shared handler, so devices queued before a stop
   * are not delivered afterwards.
   */
  final void removeCallbacks() {
    handler.removeMessages(0);
  }
}
