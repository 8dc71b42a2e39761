/*
 * Callers set the frame size, and optionally swapDimensions and the listener, before the first
 * frame, because the encoder is created lazily from them when the first frame is encoded.
 * encodeFrame rotates and copies each frame on the caller's thread, then queues the encoding on a
 * single-thread executor. complete queues finish behind all pending frames and shuts the executor
 * down, so every frame given before it is written first. Codec and muxer state is touched only by
 * that executor; a failure there just sets failed, which drops later frames while finish still
 * closes the file and reports.
 */
package video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import recording.Recorder;

/**
 * Encodes NV21 camera frames into an H.264 video in an MPEG-4 file (MediaCodec and MediaMuxer). Each frame is turned
 * upright and copied when it is given, so the camera may reuse its buffer; the codec and the file are worked on a
 * thread of their own.
 */
public class FlowController {
    /**
     * Each wait for a codec buffer lasts 10 ms; drain's limit of 100 such waits bounds the end of
     * the video to about 1 s.
     */
    private static final long TIMEOUT_US = 10_000;
    private final File file;
    /**
     * These go into the encoder format only; frame timestamps come from the durations passed to
     * encodeFrame.
     */
    private final int bitRate, frameRate;
    /**
     * A single thread keeps frames in order and runs finish after the last of them.
     */
    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    private Recorder.OnFinishedListener listener;
    private int width, height;
    /**
     * completed is set and read on the caller's side, before tasks are queued.
     */
    private boolean swapDimensions, completed;
    // Used on the encoding thread only.
    private MediaCodec codec;
    private MediaMuxer muxer;
    /**
     * track stays -1 until the encoder reports its output format. samples counts the encoded
     * samples written to the file.
     */
    private int track = -1, samples;
    /**
     * Sum of the durations so far: frames of 33 ms each are stamped 33000, 66000, and so on in µs,
     * so the first frame is not at 0.
     */
    private long presentationUs;
    private boolean failed;

    public FlowController(File file, int bitRate, int frameRate) {
        this.file = file;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    /** The size of the frames to encode: the camera's frame size. */
    public void setFrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The frames are turned a quarter into the video, which is then height x width (a portrait screen). */
    public void setSwapDimensions(boolean swapDimensions) {
        this.swapDimensions = swapDimensions;
    }

    /** Gets the file's path once it is closed, with complete's status, or Recorder.NO_VIDEO when no frame was written. */
    public void setOnFinishedListener(Recorder.OnFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Takes one frame of the set size, shown durationMs after the previous one, in the screen's orientation bucket
     * (rotation.RotationMapper) from a camera facing the user or not. The turn that makes it upright is the one of a
     * back camera mounted at 90° and a front camera at 270°: a quarter (clockwise, or back for the front camera) when
     * the dimensions swap, half a turn in bucket 1, none in bucket 2.
     */
    public void encodeFrame(byte[] frame, long durationMs, int rotation, boolean front) {
        // Drops frames that arrive after complete, before setFrameSize, or shorter than one NV21
        // frame; 640x480 needs 460800 bytes.
        if (completed || frame == null || width <= 0 || height <= 0 || frame.length < width * height * 3 / 2)
            return;
        // Example: swapped with the front camera gives 270, and swapped with the back camera gives
        // 90. Unswapped, bucket 1 gives 180 and any other bucket gives 0.
        int turn = swapDimensions ? (front ? 270 : 90) : rotation == 1 ? 180 : 0;
        // The frame is converted into a new array here, before the hand-off, so the caller's
        // buffer is never read later.
        byte[] upright = turnToNv12(frame, width, height, turn);
        thread.execute(() -> encode(upright, durationMs));
    }

    /** Ends the video and closes the file; the listener is told then. Later frames are ignored. */
    public void complete(int status) {
        if (completed)
            return;
        completed = true;
        thread.execute(() -> finish(status));
        // shutdown still lets queued tasks run. Later execute calls would be rejected, which the
        // completed check prevents.
        thread.shutdown();
    }

    /**
     * The frame turned clockwise by turn degrees, as YUV420 semi-planar (NV12: U before V; NV21 has V first), the
     * layout the encoder is configured for.
     */
    static byte[] turnToNv12(byte[] nv21, int width, int height, int turn) {
        boolean quarter = turn == 90 || turn == 270;
        // Quarter turns swap the output sides, while the total size stays width*height*3/2.
        int outWidth = quarter ? height : width, outHeight = quarter ? width : height;
        byte[] out = new byte[width * height * 3 / 2];
        // Luma plane: each output pixel takes its value from the position source gives for it.
        for (int y = 0; y < outHeight; y++)
            for (int x = 0; x < outWidth; x++)
                out[y * outWidth + x] = nv21[source(x, y, width, height, turn)];
        int planeOut = outWidth * outHeight, planeIn = width * height;
        // Each chroma pair covers 2x2 pixels, so the half-size plane is turned with the same
        // mapping and the pair index is doubled to a byte offset. NV21 stores V then U, so the two
        // bytes are swapped on copy.
        for (int y = 0; y < outHeight / 2; y++)
            for (int x = 0; x < outWidth / 2; x++) {
                int from = planeIn + source(x, y, width / 2, height / 2, turn) * 2, to = planeOut + (y * outWidth / 2 + x) * 2;
                out[to] = nv21[from + 1];
                out[to + 1] = nv21[from];
            }
        return out;
    }

    /** The index, in a width x height plane, of the pixel that lands at (x, y) after turning it. */
    private static int source(int x, int y, int width, int height, int turn) {
        // Example: with width 4, height 2 and turn 90, output (0, 0) reads index (2-1-0)*4+0 = 4.
        // That is the source's bottom-left pixel, which a clockwise quarter turn brings to the top
        // left.
        switch (turn) {
            case 90:
                return (height - 1 - x) * width + y;
            case 180:
                return (height - 1 - y) * width + width - 1 - x;
            case 270:
                return x * width + width - 1 - y;
            default:
                return y * width + x;
        }
    }

    private void encode(byte[] frame, long durationMs) {
        // After any failure, frames are dropped for good.
        if (failed)
            return;
        try {
            // The encoder starts with the first frame, using the size and swap setting in force at
            // that moment.
            if (codec == null)
                start();
            presentationUs += durationMs * 1000;
            // If no input buffer frees within 10 ms, the frame is lost. Its duration has still
            // moved the clock, so the next frame keeps its spacing.
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                input.put(frame);
                codec.queueInputBuffer(index, 0, frame.length, presentationUs, 0);
            }
            // Collects any ready output without waiting, so the encoding queue keeps moving.
            drain(false);
        } catch (IOException | RuntimeException e) {
            failed = true;
        }
    }

    private void start() throws IOException {
        // Swapped dimensions make the video height x width, matching the turned frames.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                swapDimensions ? height : width, swapDimensions ? width : height);
        // Semi-planar YUV420, the NV12 layout that turnToNv12 produces.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Requests a key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        file.getParentFile().mkdirs();
        // The muxer cannot start until the codec gives its output format, which happens in drain.
        muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /** Writes what the codec has encoded; at the end, until the codec marks the end of the stream (1 s at most). */
    private void drain(boolean end) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // waits counts only empty polls while ending; mid-stream, an empty poll returns at once.
        for (int waits = 0; waits < 100; ) {
            int index = codec.dequeueOutputBuffer(info, end ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track must be added and the muxer started before any sample is written.
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                // Codec config buffers are left out, since the output format carries them. Samples
                // that arrive before a track exists are dropped.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    muxer.writeSampleData(track, codec.getOutputBuffer(index), info);
                    samples++;
                }
                // Every dequeued buffer is released, whether written or not, so the codec gets its
                // output buffers back.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    return;
            } else if (!end) {
                return;
            } else {
                waits++;
            }
        }
    }

    private void finish(int status) {
        try {
            if (codec != null && !failed) {
                // An empty input buffer flagged as end of stream, at the last timestamp, tells the
                // codec to flush what it holds.
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0)
                    codec.queueInputBuffer(index, 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            }
        } catch (RuntimeException e) {
            failed = true;
        }
        // The video counts as written only if at least one sample reached the file.
        boolean written = samples > 0;
        try {
            if (muxer != null) {
                // stop is called only on a started muxer. If stopping or releasing throws, the
                // file is treated as unwritten.
                if (track >= 0)
                    muxer.stop();
                muxer.release();
            }
        } catch (RuntimeException e) {
            written = false;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException ignored) {
                // A failed codec may refuse to stop; it is released all the same.
            }
            codec.release();
        }
        // A file with no video is removed.
        if (!written)
            file.delete();
        // Called on the encoding thread. The path is passed even when the file was deleted, with
        // NO_VIDEO as the status then.
        if (listener != null)
            listener.onFinished(written ? status : Recorder.NO_VIDEO, file.getPath());
    }
}
