package chip;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a travel document's chip: a Robolectric shadow of IsoDep (a test adds it with
 * {@code @Config(shadows = StandInChip.class)}). The tag of present(files) answers, as ISO 7816-4 says, SELECT of the
 * travel document application (by AID) and of a file (by id), and READ BINARY from the files it was given. It can be
 * made to be lost once after some answers, never to answer, or to answer slowly.
 */
@Implements(IsoDep.class)
public class StandInChip extends ShadowIsoDep {
    public static final byte[] AID = {(byte) 0xA0, 0, 0, 2, 0x47, 0x10, 1};
    /** The chips in the field by their tag's id. */
    private static final Map<String, Chip> CHIPS = new ConcurrentHashMap<>();
    private Tag tag;
    private boolean applicationSelected;
    private byte[] file;

    /** A chip in the phone's field holding these files (id → content). */
    public static Chip present(Map<Integer, byte[]> files) {
        byte[] id = {4, 1, 2, (byte) CHIPS.size()};
        Tag tag = Tag.createMockTag(id, new int[]{3 /* ISO-DEP */}, new Bundle[]{new Bundle()}, 0);
        Chip chip = new Chip(tag, files);
        CHIPS.put(Arrays.toString(id), chip);
        return chip;
    }

    @Implementation
    protected void __constructor__(Tag tag) {
        this.tag = tag;
    }

    /**
     * Unlike IsoDep on a device, which throws IllegalStateException when transceive comes before
     * connect(), this shadow answers whether or not the tag was connected. Its delay sleeps
     * without regard to the IsoDep timeout, whereas on a device an answer slower than that timeout
     * fails with an IOException. After its one TagLostException the same IsoDep answers again,
     * whereas a lost tag on a device stays unusable until it is discovered anew.
     */
    @Implementation
    protected byte[] transceive(byte[] apdu) throws IOException {
        Chip chip = tag != null ? CHIPS.get(Arrays.toString(tag.getId())) : null;
        if (chip == null || chip.mute)
            throw new IOException("No answer");
        if (chip.answersBeforeLoss == 0) {
            chip.answersBeforeLoss = -1;
            throw new TagLostException("Tag was lost");
        }
        if (chip.answersBeforeLoss > 0)
            chip.answersBeforeLoss--;
        try {
            Thread.sleep(chip.delayMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return answer(chip, apdu);
    }

    private byte[] answer(Chip chip, byte[] apdu) {
        if (apdu.length < 4 || apdu[0] != 0)
            return sw(0x6E00);
        int p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        switch (apdu[1] & 0xFF) {
            case 0xA4:
                byte[] id = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
                if (p1 == 4) {
                    applicationSelected = Arrays.equals(id, AID);
                    file = null;
                    return sw(applicationSelected ? 0x9000 : 0x6A82);
                }
                if (p1 != 2 || id.length != 2)
                    return sw(0x6A86);
                if (!applicationSelected)
                    return sw(0x6982);
                file = chip.files.get((id[0] & 0xFF) << 8 | id[1] & 0xFF);
                return sw(file != null ? 0x9000 : 0x6A82);
            case 0xB0:
                if (file == null)
                    return sw(0x6986);
                int offset = (p1 & 0x7F) << 8 | p2, wanted = apdu.length > 4 && apdu[4] != 0 ? apdu[4] & 0xFF : 256;
                if (offset >= file.length)
                    return sw(0x6B00);
                int end = Math.min(file.length, offset + wanted);
                byte[] out = Arrays.copyOf(Arrays.copyOfRange(file, offset, end), end - offset + 2);
                int status = end - offset < wanted ? 0x6282 : 0x9000;
                out[out.length - 2] = (byte) (status >> 8);
                out[out.length - 1] = (byte) status;
                return out;
            default:
                return sw(0x6D00);
        }
    }

    private static byte[] sw(int status) {
        return new byte[]{(byte) (status >> 8), (byte) status};
    }

    /** A chip in the field; its tag goes in the ACTION_TECH_DISCOVERED intent. */
    public static class Chip {
        public final Tag tag;
        final Map<Integer, byte[]> files;
        volatile int answersBeforeLoss = -1;
        volatile boolean mute;
        volatile long delayMs;

        Chip(Tag tag, Map<Integer, byte[]> files) {
            this.tag = tag;
            this.files = files;
        }

        /** After this many answers the chip is lost once (TagLostException); held again, it answers. */
        public Chip loseAfter(int answers) {
            answersBeforeLoss = answers;
            return this;
        }

        /** The chip answers nothing. */
        public Chip mute() {
            mute = true;
            return this;
        }

        /** Each answer takes this long. */
        public Chip slow(long delayMs) {
            this.delayMs = delayMs;
            return this;
        }
    }
}
