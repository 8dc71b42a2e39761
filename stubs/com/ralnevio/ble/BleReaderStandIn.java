package com.ralnevio.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import ble.BleWrapper;

/**
 * STAND-IN (tests only): an external BLE chip reader with a UV/IR torch, a plain device of our own (no vendor's), on
 * Robolectric's Bluetooth shadows. Switched on, it advertises ble.BleWrapper's service (a scan finds it), and it
 * speaks the protocol written in BleWrapper's comment: it answers each command from its state (its hardware id and
 * battery level, the MTU it allows, whether a chip lies on it and is powered, the card's answers to the APDUs, its
 * light sequence). The card is a chip's tag (the chip stand-in, chip.StandInChip), reached as IsoDep; the ATR is made
 * from its historical bytes.
 * Its answers reach the app's GATT callback on the thread that wrote the command; its events on the caller's thread,
 * the light steps on the main looper (STEP_MS each).
 */
public class BleReaderStandIn {
    /** Light tags of the steps: UV, white, left IR, right IR (full IR: both). */
    public static final int UV = 128, WHITE = 6, LEFT_IR = 8, RIGHT_IR = 16;
    public static final long STEP_MS = 100;
    /** Answer statuses: done, no (powered) card, the card gave no answer, unknown command. */
    static final int DONE = 0, NO_CARD = 1, CARD_SILENT = 2, UNKNOWN = 0x7F;
    /** Disconnection statuses: switched off by its user, out of range (supervision timeout), never answered. */
    static final int SWITCHED_OFF = 0x13, OUT_OF_RANGE = 0x08, NO_ANSWER = 0x85;

    public final BluetoothDevice device;
    private final long hardwareId;
    private final int maxMtu;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service = new BluetoothGattService(BleWrapper.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(BleWrapper.COMMAND,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(BleWrapper.ANSWER,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final int battery;
    private volatile boolean on;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile IsoDep card;
    private volatile byte[] uid;
    private volatile boolean polling, powered;
    /** APDUs it still passes on before it goes out of range; -1: it stays. */
    private volatile int apdusInRange = -1;
    /** The light steps left of the running sequence (the first is lit now). */
    private int[] steps = new int[0];
    private final Runnable nextStep = this::nextStep;

    public BleReaderStandIn(String address, long hardwareId, int battery, int maxMtu) {
        this.hardwareId = hardwareId;
        this.battery = battery;
        this.maxMtu = maxMtu;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::onConnection);
        answer.addDescriptor(new BluetoothGattDescriptor(BleWrapper.NOTIFY_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        service.addCharacteristic(answer);
    }

    /** Switched on near the phone: it advertises; searches running now and later find it. */
    public void switchOn() {
        on = true;
        ScanResult found = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(found);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            // Results go straight to each active scan's callback on the thread that switched the
            // reader on, always as CALLBACK_TYPE_ALL_MATCHES and with only the filters checked.
            // Android's BluetoothLeScanner delivers them on the main looper and honours the
            // callback type and report delay in the app's ScanSettings.
            if (callback != null && (scan.scanFilters() == null || scan.scanFilters().stream().anyMatch(f -> f.matches(found))))
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, found);
        }
    }

    /** Its user switched it off: the connection ends as asked for. */
    public void switchOff() {
        drop(SWITCHED_OFF);
    }

    /** Taken out of range: the link is lost. */
    private void goOutOfRange() {
        drop(OUT_OF_RANGE);
    }

    /** Passes on this many APDUs, then goes out of range instead of passing on the next. */
    public void goOutOfRangeAfter(int apdus) {
        apdusInRange = apdus;
    }

    /** A chip (its tag) put on the reader: found at once while polling, otherwise reported as inserted. */
    public void putCard(Tag tag) {
        uid = tag.getId();
        card = IsoDep.get(tag);
        if (polling)
            cardFound();
        else
            event(BleWrapper.CARD_STATUS, 1);
    }

    public boolean isPolling() {
        return polling;
    }

    /** The light lit now: UV, WHITE, LEFT_IR, RIGHT_IR, both IR, or 0. */
    public synchronized int light() {
        return steps.length > 0 ? steps[0] : 0;
    }

    /** Flags, then the complete list of 128-bit service UUIDs (least significant byte first). */
    private static byte[] advertisement() {
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(BleWrapper.SERVICE.getLeastSignificantBits()).putLong(BleWrapper.SERVICE.getMostSignificantBits());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(ScanRecord.DATA_TYPE_FLAGS);
        out.write(0x06);
        out.write(17);
        out.write(ScanRecord.DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE);
        out.write(uuid.array(), 0, 16);
        return out.toByteArray();
    }

    /** The app connects (BluetoothDevice.connectGatt): the device answers on the main looper, if switched on. */
    private void onConnection(BluetoothGatt connection) {
        ShadowBluetoothGatt shadow = shadowOf(connection);
        BluetoothGattCallback callback = shadow.getGattCallback();
        shadow.setGattCallback(new Listening(callback));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(answer);
        main.post(() -> {
            if (!on) {
                callback.onConnectionStateChange(connection, NO_ANSWER, BluetoothGatt.STATE_DISCONNECTED);
                return;
            }
            gatt = connection;
            app = callback;
            connection.connect();
        });
    }

    private void drop(int status) {
        on = false;
        polling = powered = false;
        endSteps(false);
        if (gatt != null)
            app.onConnectionStateChange(gatt, status, BluetoothGatt.STATE_DISCONNECTED);
        gatt = null;
        app = null;
    }

    private void cardFound() {
        polling = false;
        byte[] parameters = new byte[uid.length + 1];
        parameters[0] = 0x01; // ISO 14443-4
        System.arraycopy(uid, 0, parameters, 1, uid.length);
        event(BleWrapper.CARD_FOUND, parameters);
    }

    /** A contactless card's ATR: 3B 8n 80 01, its n historical bytes, and the check byte (XOR from T0 on). */
    private static byte[] atr(byte[] historical) {
        if (historical == null)
            historical = new byte[0];
        byte[] atr = new byte[historical.length + 5];
        atr[0] = 0x3B;
        atr[1] = (byte) (0x80 | historical.length);
        atr[2] = (byte) 0x80;
        atr[3] = 0x01;
        System.arraycopy(historical, 0, atr, 4, historical.length);
        byte check = 0;
        for (int i = 1; i < atr.length - 1; i++)
            check ^= atr[i];
        atr[atr.length - 1] = check;
        return atr;
    }

    private void onCommand(byte[] frame) {
        int code = frame[0] & 0xFF;
        byte[] in = Arrays.copyOfRange(frame, 1, frame.length);
        IsoDep now = card;
        switch (code) {
            case BleWrapper.HARDWARE_ID:
                answer(code, DONE, ByteBuffer.allocate(8).putLong(hardwareId).array());
                break;
            case BleWrapper.BATTERY:
                answer(code, DONE, (byte) battery);
                break;
            case BleWrapper.START_POLLING:
                polling = true;
                answer(code, DONE);
                if (now != null)
                    cardFound();
                break;
            case BleWrapper.STOP_POLLING:
                polling = false;
                answer(code, DONE);
                break;
            case BleWrapper.POWER_ON:
                powered = now != null;
                answer(code, powered ? DONE : NO_CARD, powered ? atr(now.getHistoricalBytes()) : new byte[0]);
                break;
            case BleWrapper.POWER_OFF:
                powered = false;
                answer(code, DONE);
                break;
            case BleWrapper.APDU:
                if (apdusInRange == 0) {
                    apdusInRange = -1;
                    goOutOfRange();
                    return;
                }
                if (apdusInRange > 0)
                    apdusInRange--;
                byte[] response = powered && now != null ? transceive(now, in) : null;
                answer(code, response != null ? DONE : powered ? CARD_SILENT : NO_CARD, response != null ? response : new byte[0]);
                break;
            case BleWrapper.FLASH:
                answer(code, DONE);
                startSteps(in.length > 0 ? in[0] : 0);
                break;
            case BleWrapper.LIGHTS_OFF:
                answer(code, DONE);
                endSteps(true);
                break;
            default:
                answer(code, UNKNOWN);
        }
    }

    /** The chip's answer; none when it is lost or mute. */
    private static byte[] transceive(IsoDep chip, byte[] apdu) {
        try {
            return chip.transceive(apdu);
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized void startSteps(int sequence) {
        main.removeCallbacks(nextStep);
        switch (sequence) {
            case BleWrapper.FLASH_UV_WHITE:
                steps = new int[]{UV, UV, WHITE};
                break;
            case BleWrapper.FLASH_LEFT_IR:
                steps = new int[]{LEFT_IR};
                break;
            case BleWrapper.FLASH_RIGHT_IR:
                steps = new int[]{RIGHT_IR};
                break;
            default:
                steps = new int[]{LEFT_IR | RIGHT_IR};
        }
        main.postDelayed(nextStep, STEP_MS);
    }

    private synchronized void nextStep() {
        steps = Arrays.copyOfRange(steps, 1, steps.length);
        if (steps.length > 0)
            main.postDelayed(nextStep, STEP_MS);
        else
            event(BleWrapper.FLASH_ENDED, 0);
    }

    /** Lights off; a running sequence ends cut short (told when asked to). */
    private synchronized void endSteps(boolean tell) {
        main.removeCallbacks(nextStep);
        boolean running = steps.length > 0;
        steps = new int[0];
        if (running && tell)
            event(BleWrapper.FLASH_ENDED, 1);
    }

    private void answer(int code, int status, byte... payload) {
        byte[] frame = new byte[payload.length + 2];
        frame[0] = (byte) (code | BleWrapper.ANSWERED);
        frame[1] = (byte) status;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        notifyApp(frame);
    }

    private void event(int code, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++)
            bytes[i] = (byte) payload[i];
        event(code, bytes);
    }

    private void event(int code, byte[] payload) {
        byte[] frame = new byte[payload.length + 1];
        frame[0] = (byte) code;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        notifyApp(frame);
    }

    /** A notification on ANSWER, when connected. */
    private void notifyApp(byte[] frame) {
        BluetoothGatt connection = gatt;
        BluetoothGattCallback callback = app;
        if (connection == null || callback == null)
            return;
        answer.setValue(frame);
        // The notification is sent whether or not the app enabled notifications on ANSWER, since
        // nothing here waits for a write of the NOTIFY_CONFIG descriptor. A BLE peripheral sends
        // notifications only after the client has enabled them in that descriptor.
        callback.onCharacteristicChanged(connection, answer, frame);
    }

    /** Between the shadow and the app's callback: hears the app's writes and caps the MTU. */
    private class Listening extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Listening(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt connection, int status, int newState) {
            app.onConnectionStateChange(connection, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt connection, int status) {
            app.onServicesDiscovered(connection, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt connection, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(connection, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt connection, int mtu, int status) {
            app.onMtuChanged(connection, Math.min(mtu, maxMtu), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt connection, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue();
            app.onCharacteristicWrite(connection, characteristic, status);
            // The command is handled right after the app's write callback returns, and on the same
            // thread, so the write acknowledgement and the answer notification reach the app back
            // to back. On a device they come as separate events on a Bluetooth binder thread.
            if (gatt == connection && frame != null && frame.length > 0)
                onCommand(frame);
        }
    }
}
