package bletag;

import ble.BleWrapper;

import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

/**
 * The card in an external BLE reader. Only its surface is written yet: the reader has no APDU transport, so the
 * card gives no answer (null) and a read through it fails as a chip that does not answer.
 */
public class BleTag implements IUniversalNfcTag {
    private final BleWrapper bleWrapper;
    private int timeout;

    public BleTag(BleWrapper bleWrapper) {
        this.bleWrapper = bleWrapper;
    }

    public void powerOn() {
        bleWrapper.powerOn();
    }

    @Override
    public void connect() {
    }

    @Override
    public int getTransceiveTimeout() {
        return timeout;
    }

    @Override
    public void setTransceiveTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public byte[] sendApduCommand(byte[] command) {
        return null;
    }
}
