/*
 * Adapts BleWrapper to the document reader library's tag interface: each APDU blocks in transceive
 * for up to the timeout last set through setTransceiveTimeout.
 */
package bletag;

import ble.BleWrapper;

import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

/**
 * The card in an external BLE reader, powered on by the reader (its ATR came): APDUs go to it through the reader's
 * APDU command. A card that does not answer in the transceive timeout (or a reader that went away) gives no answer
 * (null), and a read through it fails as a chip that does not answer.
 */
public class BleTag implements IUniversalNfcTag {
    private final BleWrapper bleWrapper;
    /**
     * Milliseconds, handed straight to transceive. It starts at 0, with which transceive returns
     * null at once, so a positive value must be set before the first APDU.
     */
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
        return bleWrapper.transceive(command, timeout);
    }
}
