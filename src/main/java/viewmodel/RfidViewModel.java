/*
 * Keeps one chip read's state for the chip screen in LiveData, so it survives the screen being
 * recreated. startReading hands the tag to the reader singleton with two callbacks: progress,
 * which may come from any thread and so is posted, and onReadEnded, which sets values directly.
 * Every read ends by clearing processingState and publishing the action as a StatusResult. A
 * timeout (action 6) then fires only the timeout signal; any other ending publishes results. The
 * last tag is kept in a field that attachTag or startReading replaces.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import app.ui.config.ProcessParam;
import errors.CaptureError;
import results.DocumentReaderResults;
import results.ProgressData;

/**
 * The chip screen's reading, kept across the screen's recreation. A read (startReading) goes through the reader to the
 * core; it is processing until it ends. Its end comes as the status (the action) and then as the result, or as the
 * timeout when the core gave up on time (action 6).
 */
public class RfidViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> processingState = new MutableLiveData<>(false);
    private final MutableLiveData<String> statusText = new MutableLiveData<>();
    private final MutableLiveData<ProgressData> progress = new MutableLiveData<>();
    private final MutableLiveData<DocumentReaderResults> result = new MutableLiveData<>();
    private final MutableLiveData<StatusResult> status = new MutableLiveData<>();
    /**
     * A value-less signal: observers get null, and each setValue notifies them again.
     */
    private final MutableLiveData<Void> timeout = new MutableLiveData<>();
    /**
     * Read by getTag; overwritten by both attachTag and startReading, so it is whichever tag came
     * last.
     */
    private IUniversalNfcTag tag;

    public RfidViewModel(Application application) {
        super(application);
    }

    public LiveData<Boolean> getProcessingState() {
        return processingState;
    }

    /** The read's progress as text ("40%"). */
    public LiveData<String> getStatusText() {
        return statusText;
    }

    public LiveData<ProgressData> getProgress() {
        return progress;
    }

    /** Each read's results; resultCode 1 means the chip was read. */
    public LiveData<DocumentReaderResults> getResult() {
        return result;
    }

    public LiveData<StatusResult> getStatus() {
        return status;
    }

    public LiveData<Void> getTimeout() {
        return timeout;
    }

    /** The tag an external reader attached (attachTag), or the last tag read. */
    public IUniversalNfcTag getTag() {
        return tag;
    }

    public void attachTag(IUniversalNfcTag tag) {
        this.tag = tag;
    }

    /**
     * Reads the chip on the tag. The reader sends its process params (the same object as params) to the core, which
     * reads the files they name within their timeout.
     */
    public void startReading(IUniversalNfcTag tag, ProcessParam params) {
        this.tag = tag;
        // Set before the read starts, so the screen sees processing even if the first callback
        // comes at once.
        processingState.setValue(true);
        DocumentReaderImpl.getInstance().startNfcReading(tag, this::onReadEnded, percent -> {
            // postValue rather than setValue because this callback may run off the main thread;
            // under rapid updates only the latest posted value may reach observers.
            progress.postValue(new ProgressData(percent));
            statusText.postValue(percent + "%");
        });
    }

    /** Back to waiting for a chip (a read that ended is no longer processing). */
    public void stopReading() {
        // Only clears the flag; it does not cancel a read under way in the reader.
        processingState.setValue(false);
    }

    /** On the main thread. A read that ended without results gets results whose code is the error's. */
    private void onReadEnded(int action, DocumentReaderResults results, CaptureError error) {
        // Cleared first, so an observer of status or result already sees the read as finished.
        processingState.setValue(false);
        status.setValue(new StatusResult(action));
        // A timeout publishes no result at all, so result observers keep the previous read's
        // value.
        if (action == 6) {
            timeout.setValue(null);
            return;
        }
        if (results == null) {
            results = new DocumentReaderResults();
            // An error of code 500 gives resultCode 500; with no error either, the code is 0,
            // which is distinct from 1 (chip read).
            results.resultCode = error != null ? error.getCode() : 0;
        }
        result.setValue(results);
    }
}
