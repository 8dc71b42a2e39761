/*
 * Drives one BLE chip reader for the whole app. searchDevice scans for the service and connects to
 * the first hit, then services are discovered, ANSWER notifications are switched on and the
 * hardware id is asked for; its answer marks the connection ready. send frames each command into a
 * queue, and writeNext writes one at a time. A frame stays in writing until its answer
 * notification (onNotified) or a failed write clears it, and only then does the next one go.
 * onAnswer and onEvent decode what comes back and post it to every listener on the main thread
 * through tell. transceive blocks its caller on this object's monitor until onNotified, failWrite
 * or closeConnection wakes it.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import blecallbacks.BleCallbacks;

/**
 * The app's connection to an external Bluetooth LE device: a chip reader that may carry a UV/IR torch. There is one
 * per app (getInstance): the screens use it, and an app inits the reader with it (config.BluetoothConfig). A screen
 * searches for the device (searchDevice), which connects to the first one found. Each request ends in the named
 * callback; callbacks reach the registered listeners on the main thread. transceive waits on its caller's thread.
 *
 * <p>The device's protocol (plain, our own): one GATT service SERVICE with a write characteristic COMMAND and a
 * notifying characteristic ANSWER. A command is one write, [code][payload]; the device answers each with one
 * notification, [code | 0x80][status][payload], status 0 = done (otherwise no answer payload: no card, ...). Commands
 * go one at a time, each after the answer to the one before; a command fits one write (the MTU is raised first).
 * <pre>
 *   0x01 hardware id          answer: the id, 8 bytes big-endian (asked once connected)
 *   0x02 battery level        answer: 1 byte, 0..100
 *   0x10 start polling        the device looks for a card; when one is there: event 0xE0
 *   0x11 stop polling
 *   0x20 power the card on    answer: the card's ATR
 *   0x21 power the card off
 *   0x30 APDU [command]       answer: the card's response APDU
 *   0x40 flash [sequence]     answer: started (0 = UV, UV, white; 1 = full IR; 2 = left IR; 3 = right IR); event 0xE2
 *                             when it ends
 *   0x41 lights off           a running sequence ends cut short (event 0xE2 [1])
 * Events, sent by the device on its own:
 *   0xE0 [parameters]         polling found a card (its type and UID); polling stops
 *   0xE1 [1 | 0]              outside polling, a card was put on / taken off the reader
 *   0xE2 [0 | 1]              the flash sequence finished / was cut short
 * </pre>
 */
public class BleWrapper {
    /**
     * The service UUID is also the scan filter, so only devices advertising it are ever found.
     */
    public static final UUID SERVICE = UUID.fromString("5a1e0001-7b3c-4e2a-9d41-6c0f2b8a3e17");
    public static final UUID COMMAND = UUID.fromString("5a1e0002-7b3c-4e2a-9d41-6c0f2b8a3e17");
    public static final UUID ANSWER = UUID.fromString("5a1e0003-7b3c-4e2a-9d41-6c0f2b8a3e17");
    /** The client characteristic configuration descriptor, which switches the ANSWER notifications on. */
    public static final UUID NOTIFY_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Command codes are the first byte of each written frame; an answer carries the same code with
     * ANSWERED (0x80) set, so the APDU answer comes back as 0xB0.
     */
    public static final int HARDWARE_ID = 0x01, BATTERY = 0x02, START_POLLING = 0x10, STOP_POLLING = 0x11,
            POWER_ON = 0x20, POWER_OFF = 0x21, APDU = 0x30, FLASH = 0x40, LIGHTS_OFF = 0x41;
    /**
     * Codes at or above CARD_FOUND (0xE0) are read as events, not answers; onNotified splits
     * frames on that bound.
     */
    public static final int ANSWERED = 0x80, CARD_FOUND = 0xE0, CARD_STATUS = 0xE1, FLASH_ENDED = 0xE2;
    /**
     * These go as the payload byte of a FLASH command; FLASH_LEFT_IR, for example, makes the frame
     * [0x40, 0x02].
     */
    public static final int FLASH_UV_WHITE = 0, FLASH_FULL_IR = 1, FLASH_LEFT_IR = 2, FLASH_RIGHT_IR = 3;

    /** The MTU asked for (requestMaxMtu). */
    public static final int MAX_MTU = 512;
    /** How long a search runs before it gives up. */
    static final long SEARCH_TIME = 10000;
    /**
     * onError codes of the wrapper's own: Bluetooth is off or absent; the device is not the expected one. Otherwise the
     * code is the GATT status (connecting) or the device's answer status (a command).
     */
    public static final int ERROR_NO_BLUETOOTH = -1, ERROR_NOT_A_READER = -2;
    /** A disconnection with this status (or GATT_SUCCESS) was asked for (the device was switched off): not a link loss. */
    private static final int REMOTE_USER_TERMINATED = 0x13;

    /**
     * Created by getInstance under the class lock, so concurrent first calls share one instance.
     */
    private static BleWrapper instance;

    private final Context context;
    /**
     * Handler on the main looper: it runs the search timeout and every listener call, whatever
     * thread the Bluetooth callback came on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove listeners while tell iterates over them.
     */
    private final List<BleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Holds the frames waiting to be written, in send order; it is guarded by this object's
     * monitor and emptied on disconnection.
     */
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    /**
     * Kept as one Runnable instance so stopSearch removes exactly the one searchDevice posted.
     */
    private final Runnable searchTimeout = this::onSearchTimeout;

    private BluetoothLeScanner scanner;
    /**
     * Non-null exactly while a search runs. stopSearch sets it back to null, which is how a scan
     * result, a scan failure and the timeout learn that another of them already ended the search.
     */
    private ScanCallback scan;
    private BluetoothDevice device;
    private volatile BluetoothGatt gatt;
    /**
     * The COMMAND characteristic, set only after notifications are switched on; while it is null
     * writeNext writes nothing, so early commands wait in the queue.
     */
    private BluetoothGattCharacteristic command;
    /**
     * The frame in flight, from its write until its answer, a failed write, a given-up transceive
     * or a disconnection; while it is non-null writeNext writes nothing.
     */
    private byte[] writing;
    /**
     * Volatile because Bluetooth callback threads write it while any thread reads it through
     * isConnected.
     */
    private volatile int connectionState = BluetoothGatt.STATE_DISCONNECTED;
    /**
     * 23 bytes is the default ATT MTU of BLE; it is restored on every disconnection.
     */
    private volatile int batteryValue = -1, mtu = 23;
    private volatile long hardwareId;
    /**
     * Set from a FLASH answer's status, and cleared by the FLASH_ENDED event or a disconnection.
     */
    private volatile boolean flashing;
    /** The answer transceive waits for, and whether it is still awaited. */
    private byte[] apduAnswer;
    private boolean apduAwaited;

    private BleWrapper(Context context) {
        this.context = context;
    }

    /** The app's connection (made on first use; not yet connected). */
    public static synchronized BleWrapper getInstance(Context context) {
        // Keeps the application context rather than the caller's, since the instance lives as long
        // as the process; later calls ignore their context.
        if (instance == null)
            instance = new BleWrapper(context.getApplicationContext());
        return instance;
    }

    public void addCallback(BleCallbacks callback) {
        // A null or already registered listener is ignored, so no listener hears an event twice.
        if (callback != null && !callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(BleCallbacks callback) {
        callbacks.remove(callback);
    }

    /** Connected and set up: the device answers commands. */
    public boolean isConnected() {
        // The state becomes CONNECTED only when the hardware id answer arrives, not when GATT
        // connects.
        return connectionState == BluetoothGatt.STATE_CONNECTED;
    }

    /** BluetoothGatt.STATE_DISCONNECTED, STATE_CONNECTING (also while being set up) or STATE_CONNECTED. */
    public int getConnectionState() {
        return connectionState;
    }

    /** The device's hardware id, read from it on connecting; 0 while none was read. */
    public Long getHardwareId() {
        return hardwareId;
    }

    /** The last battery level the device reported (0..100); -1 while none was. */
    public int getBatteryValue() {
        return batteryValue;
    }

    public boolean isMtuValueMax() {
        // True when the last granted MTU is at least 512; a device that grants 247, for example,
        // leaves it false.
        return mtu >= MAX_MTU;
    }

    public boolean isFlashing() {
        return flashing;
    }

    /** A command is being written or awaits its answer. */
    public synchronized boolean isCommandWriting() {
        return writing != null;
    }

    /**
     * Looks for the device (onDeviceSearching) and connects to the first one found (onDeviceConnecting, and once set
     * up onDeviceReady and onDeviceConnected). Found none in SEARCH_TIME: onDeviceStopSearching.
     */
    public void searchDevice() {
        // Each step may come back missing (no Bluetooth service, no adapter, adapter off), and any
        // of them leaves leScanner null.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        BluetoothLeScanner leScanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        // Both callbacks are posted, so a screen waiting on the search still hears that it ended.
        if (leScanner == null) {
            tell(c -> c.onError(null, "Bluetooth is off", ERROR_NO_BLUETOOTH));
            tell(BleCallbacks::onDeviceStopSearching);
            return;
        }
        synchronized (this) {
            // A second call while a search runs or a connection exists, even one still being set
            // up, returns with no callback.
            if (scan != null || connectionState != BluetoothGatt.STATE_DISCONNECTED)
                return;
            scanner = leScanner;
            scan = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // stopSearch returns true only for the first result, so later results
                    // delivered before the scan stops are dropped and only one device is
                    // connected.
                    if (stopSearch())
                        connect(result.getDevice());
                }

                @Override
                public void onScanFailed(int errorCode) {
                    if (stopSearch()) {
                        tell(c -> c.onError(null, "Search failed", errorCode));
                        tell(BleCallbacks::onDeviceStopSearching);
                    }
                }
            };
        }
        // The timeout is posted before the scan starts, so a scan that never reports anything
        // still ends after SEARCH_TIME.
        tell(BleCallbacks::onDeviceSearching);
        main.postDelayed(searchTimeout, SEARCH_TIME);
        // Filtering on SERVICE makes the scanner report only devices advertising the reader's
        // service.
        List<ScanFilter> filters = Collections.singletonList(
                new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SERVICE)).build());
        leScanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scan);
    }

    /** Ends the search; false if none was running. */
    private synchronized boolean stopSearch() {
        // Synchronized, so checking and clearing scan happen as one step even when a result, a
        // failure and the timeout race.
        if (scan == null)
            return false;
        main.removeCallbacks(searchTimeout);
        scanner.stopScan(scan);
        scan = null;
        return true;
    }

    private void onSearchTimeout() {
        if (stopSearch())
            tell(BleCallbacks::onDeviceStopSearching);
    }

    private void connect(BluetoothDevice found) {
        synchronized (this) {
            // Set under the lock, so a concurrent searchDevice already sees the connection as
            // begun.
            device = found;
            connectionState = BluetoothGatt.STATE_CONNECTING;
        }
        tell(c -> c.onDeviceConnecting(found));
        // autoConnect false makes this a direct connection attempt; all of its results come to
        // gattCallback on a Bluetooth thread.
        gatt = found.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /** Ends in onMtuChanged. */
    public void requestMaxMtu() {
        // The volatile field is read once, so a disconnection in between cannot null it after the
        // check.
        BluetoothGatt connection = gatt;
        if (connection != null)
            connection.requestMtu(MAX_MTU);
    }

    /** Ends in onBatteryValueReceived. */
    public void readBatteryLevel() {
        send(BATTERY);
    }

    /** A card found while polling ends in onParametersResponse. */
    public void startPolling() {
        send(START_POLLING);
    }

    public void stopPolling() {
        send(STOP_POLLING);
    }

    /** Powers the card on; ends in onReceivedATRResponse. */
    public void powerOn() {
        send(POWER_ON);
    }

    public void powerOff() {
        send(POWER_OFF);
    }

    /** The UV, UV, white sequence: onStartFlashing, then onStopFlashingWithDelay (or onStopBeforeFinishFlashing). */
    public void requestFlashing() {
        // Sends [0x40, 0x00]; the status of the FLASH answer then sets flashing.
        send(FLASH, FLASH_UV_WHITE);
    }

    public void requestFlashingFullIR() {
        send(FLASH, FLASH_FULL_IR);
    }

    public void requestFlashingLeftIR() {
        send(FLASH, FLASH_LEFT_IR);
    }

    public void requestFlashingRightIR() {
        send(FLASH, FLASH_RIGHT_IR);
    }

    public void requestTurnOffAll() {
        send(LIGHTS_OFF);
    }

    /**
     * Sends an APDU to the powered card and waits (on the caller's thread, never the main one) for its answer; null
     * when the card did not answer in timeoutMs, refused it, or the device is gone.
     */
    public synchronized byte[] transceive(byte[] apdu, int timeoutMs) {
        // Without a ready connection nothing is queued, and null comes back at once.
        if (!isConnected())
            return null;
        apduAnswer = null;
        // Armed before the send. onNotified can take the monitor only once wait releases it, so an
        // answer that arrives during the wait is always caught.
        apduAwaited = true;
        send(APDU, apdu);
        // A fixed deadline, so each wake (a notifyAll for another reason or a spurious one) waits
        // only for the time left. With timeoutMs 0 or less the loop never runs, and the call gives
        // up at once with null.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            // The loop ends on an answer or failed write (apduAwaited cleared), on a disconnection
            // (closeConnection notifies and isConnected turns false), or at the deadline.
            for (long left = timeoutMs; apduAwaited && isConnected() && left > 0; left = end - System.currentTimeMillis())
                wait(left);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the call then ends as
            // unanswered.
            Thread.currentThread().interrupt();
        }
        if (apduAwaited) {
            // Unanswered: the next command need not wait for this one any longer.
            apduAwaited = false;
            writing = null;
            writeNext();
        }
        // Null unless onNotified stored a status-0 payload.
        return apduAnswer;
    }

    private void send(int code, int... payload) {
        // Each int is cut to its low byte: 2 becomes 0x02, and 0x140 would become 0x40.
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++)
            bytes[i] = (byte) payload[i];
        send(code, bytes);
    }

    private synchronized void send(int code, byte[] payload) {
        // Before connectGatt or after a disconnection the command is dropped, not queued.
        if (gatt == null)
            return;
        // The frame is laid out as [code][payload], so a 5-byte APDU gives a 6-byte frame.
        byte[] frame = new byte[payload.length + 1];
        frame[0] = (byte) code;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        queue.add(frame);
        writeNext();
    }

    private synchronized void writeNext() {
        // Only one frame is in flight at a time, and nothing goes out before onDescriptorWrite has
        // set command.
        if (writing != null || command == null || queue.isEmpty())
            return;
        writing = queue.poll();
        command.setValue(writing);
        command.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // A false return means the stack did not take the write, so the frame is failed at once
        // and the next one is tried.
        if (!gatt.writeCharacteristic(command))
            failWrite();
    }

    /** The command being written did not reach the device: it goes unanswered, and the next one is written. */
    private synchronized void failWrite() {
        // Wakes a transceive waiting for this very APDU; its answer stays null.
        if (writing != null && writing[0] == APDU && apduAwaited) {
            apduAwaited = false;
            notifyAll();
        }
        writing = null;
        writeNext();
    }

    /** What the device sent: an answer to the command being written, or an event of its own. */
    private void onNotified(byte[] frame) {
        if (frame == null || frame.length == 0)
            return;
        // For an answer [0xB0, 0x00, 0x90, 0x00] the code is 0xB0 and the payload [0x90, 0x00]
        // follows the status byte. For an event [0xE1, 0x01] the payload is [0x01], with no status
        // byte.
        int code = frame[0] & 0xFF;
        // Math.min keeps the start in range, so a one-byte frame gives an empty payload rather
        // than an exception.
        byte[] payload = Arrays.copyOfRange(frame, Math.min(frame.length, code >= CARD_FOUND ? 1 : 2), frame.length);
        if (code >= CARD_FOUND) {
            onEvent(code, payload);
            return;
        }
        // A frame without a status byte gets -1 and counts as not done.
        int status = frame.length > 1 ? frame[1] & 0xFF : -1;
        boolean done = status == 0;
        synchronized (this) {
            // Any answer frees the slot, whichever command it names, so the next frame can go.
            writing = null;
            // The 0x80 bit is masked off, so 0xB0 matches APDU (0x30).
            if ((code & ~ANSWERED) == APDU && apduAwaited) {
                apduAnswer = done ? payload : null;
                apduAwaited = false;
                notifyAll();
            }
        }
        // Decoded outside the lock; the listeners run later on the main thread in any case.
        onAnswer(code & ~ANSWERED, status, payload);
        writeNext();
    }

    private void onAnswer(int command, int status, byte[] payload) {
        boolean done = status == 0;
        switch (command) {
            case HARDWARE_ID:
                // Assembled big-endian: the bytes 00 00 00 00 00 00 01 02 give 0x0102 = 258. A
                // failed status leaves 0 and still completes the setup below.
                long id = 0;
                for (int i = 0; done && i < payload.length; i++)
                    id = id << 8 | (payload[i] & 0xFF);
                hardwareId = id;
                // This is the only place where the connection becomes ready.
                connectionState = BluetoothGatt.STATE_CONNECTED;
                // Copied to a local so the posted lambda reports the device of this connection.
                BluetoothDevice connected = device;
                tell(BleCallbacks::onDeviceReady);
                tell(c -> c.onDeviceConnected(connected));
                // Written at once, because writing was cleared before onAnswer ran.
                readBatteryLevel();
                break;
            case BATTERY:
                if (done && payload.length > 0) {
                    // The byte is read signed, which leaves 0..100 unchanged.
                    int level = payload[0];
                    batteryValue = level;
                    tell(c -> c.onBatteryValueReceived(level));
                }
                break;
            case POWER_ON:
                if (done)
                    tell(c -> c.onReceivedATRResponse(payload));
                else
                    tell(c -> c.onError(device, "The card did not power on", status));
                break;
            case FLASH:
                // A refused FLASH leaves flashing false and tells no listener.
                flashing = done;
                if (done)
                    tell(BleCallbacks::onStartFlashing);
                break;
            // Answers to polling, power off, lights off, APDU and any unknown code need nothing
            // here; the APDU answer was taken in onNotified.
            default:
                break;
        }
    }

    private void onEvent(int code, byte[] payload) {
        // on is true when the first payload byte is non-zero: [1] means a card put on or a flash
        // cut short, while [0] or an empty payload means off or finished.
        boolean on = payload.length > 0 && payload[0] != 0;
        if (code == CARD_FOUND) {
            tell(c -> c.onParametersResponse(payload));
        } else if (code == CARD_STATUS) {
            tell(c -> c.onCardStatusChanged(payload, on));
        } else if (code == FLASH_ENDED) {
            flashing = false;
            tell(on ? BleCallbacks::onStopBeforeFinishFlashing : BleCallbacks::onStopFlashingWithDelay);
        }
    }

    /** Forgets the connection: unanswered commands and a waiting transceive end. */
    private synchronized void closeConnection() {
        // The state is reset first, so a transceive woken by notifyAll below sees isConnected
        // false and leaves its loop.
        connectionState = BluetoothGatt.STATE_DISCONNECTED;
        if (gatt != null)
            gatt.close();
        gatt = null;
        command = null;
        writing = null;
        // Queued commands are dropped, not replayed on the next connection.
        queue.clear();
        // Battery, MTU and flashing return to their unknown or default values, while hardwareId
        // keeps its last value.
        batteryValue = -1;
        mtu = 23;
        flashing = false;
        notifyAll();
    }

    private void tell(Consumer<BleCallbacks> event) {
        // The listener list is read when the runnable runs on the main thread, not when tell was
        // called, and events arrive in post order.
        main.post(() -> {
            for (BleCallbacks callback : callbacks)
                event.accept(callback);
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt connection, int status, int newState) {
            // Setup goes on in onServicesDiscovered; the state stays CONNECTING until the hardware
            // id answer.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                connection.discoverServices();
                return;
            }
            // Only the disconnection of the current connection counts; a callback from an older,
            // already closed one is ignored.
            if (newState != BluetoothGatt.STATE_DISCONNECTED || gatt != connection)
                return;
            // Read before closeConnection, which resets the state.
            boolean wasSetUp = isConnected();
            BluetoothDevice lost = device;
            closeConnection();
            // A failure during setup, including the disconnect of a device that is not a reader,
            // is reported as an error with the GATT status.
            if (!wasSetUp)
                tell(c -> c.onError(lost, "Could not connect", status));
            else if (status == BluetoothGatt.GATT_SUCCESS || status == REMOTE_USER_TERMINATED)
                tell(c -> c.onDeviceDisconnected(lost));
            else
                tell(c -> c.onLinkLossOccurred(lost));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt connection, int status) {
            // SERVICE, ANSWER with its configuration descriptor, and COMMAND must all be present.
            BluetoothGattService service = connection.getService(SERVICE);
            BluetoothGattCharacteristic answer = service != null ? service.getCharacteristic(ANSWER) : null;
            BluetoothGattDescriptor config = answer != null ? answer.getDescriptor(NOTIFY_CONFIG) : null;
            if (config == null || service.getCharacteristic(COMMAND) == null) {
                tell(c -> c.onError(device, "Not a chip reader", ERROR_NOT_A_READER));
                // The disconnection then reaches onConnectionStateChange, which closes the
                // connection and adds a Could not connect error.
                connection.disconnect();
                return;
            }
            // Notifications need both the local switch and the descriptor write to the device; the
            // write ends in onDescriptorWrite.
            connection.setCharacteristicNotification(answer, true);
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            connection.writeDescriptor(config);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt connection, BluetoothGattDescriptor descriptor, int status) {
            synchronized (BleWrapper.this) {
                // Set only now, so no command is written before its answer can be received.
                command = connection.getService(SERVICE).getCharacteristic(COMMAND);
            }
            // The hardware id is the first command sent, and its answer completes the setup in
            // onAnswer.
            send(HARDWARE_ID);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt connection, BluetoothGattCharacteristic characteristic, int status) {
            // Success changes nothing: the slot stays taken until the answer notification, so each
            // command follows the previous answer, not the previous write acknowledgement.
            if (status != BluetoothGatt.GATT_SUCCESS)
                failWrite();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt connection, BluetoothGattCharacteristic characteristic, byte[] value) {
            onNotified(value);
        }

        /** Before Android 13. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt connection, BluetoothGattCharacteristic characteristic) {
            onNotified(characteristic.getValue());
        }

        @Override
        public void onMtuChanged(BluetoothGatt connection, int newMtu, int status) {
            // A failed request keeps the old MTU, and listeners are still told the current value.
            int now = status == BluetoothGatt.GATT_SUCCESS ? newMtu : mtu;
            mtu = now;
            tell(c -> c.onMtuChanged(now));
        }
    };
}
