/*
 * Drives the chip-reading screen. It gets a tag from the phone's NFC adapter or from a BLE reader
 * through bleWrapper, hands it to RfidViewModel, and shows the view model's LiveData (processing
 * state, status text, progress, result, status, timeout) on labels, the progress bar and the
 * result panel. The idle screen loops two image animations on shared AnimatorSets, and the reading
 * flag decides whether animation-end callbacks restart that loop. A finished read either finishes
 * through DocumentReaderImpl or, for retryable codes, posts pendingRetry, which a new read
 * cancels. needToStopPolling decides whether completeScan stops BLE polling. The adapter receiver
 * and NFC foreground dispatch are set up from onResume and removed in onPause.
 */
package com.ralnevio.documentreader.api;

import static android.view.View.ALPHA;
import static android.view.View.TRANSLATION_X;
import static android.view.View.TRANSLATION_Y;
import static app.messages.RfidProcessingScreenImage.RFID_PROCESSING_SCREEN_FAILURE_IMAGE;
import static app.messages.RfidProcessingScreenLabel.RFID_PROCESSING_SCREEN_HINT_LABEL;
import static app.messages.RfidProcessingScreenLabel.RFID_PROCESSING_SCREEN_PROGRESS_LABEL;
import static app.messages.RfidProcessingScreenLabel.RFID_PROCESSING_SCREEN_RESULT_LABEL;
import static app.messages.RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_BACKGROUND;
import static app.messages.RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND;
import static app.messages.RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT;
import static app.messages.RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_PROGRESS_BAR;
import static app.messages.RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND;
import static app.messages.RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT;
import static app.messages.RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.internal.utils.NfcUtils;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;

import viewmodel.RfidViewModel;
import viewmodel.RfidViewModelFactory;
import viewmodel.StatusResult;

import app.messages.FieldNameLabels;

import scenario.ScenarioUtils;

import ble.BleWrapper;
import bletag.BleTag;

import util.CameraUtils;
import util.PermissionUtils;

import results.DocumentReaderResults;
import results.ProgressData;

import bleevents.BleEventListener;

import blecallbacks.BleCallbacks;

import completion.CompletionListener;

import rfidcallbacks.RfidListener;

import errors.CaptureError;
import errors.RetryAttempt;

public class RfidActivity extends BaseReaderActivity {

    /**
     * True while a chip read is in progress. AnimationEndCallback reads it to hold back idle
     * animations. setProcessingMode sets it, retryRead clears it, and onCreate restores it from
     * the view model.
     */
    boolean reading;
    private RfidViewModel viewModel;

    /**
     * Set in onCreate only when the completion callback is an RfidListener. It is set to null when
     * the activity finishes with a result or error, which stops later chip and progress
     * notifications to it.
     */
    RfidListener callback;
    private NfcAdapter nfcAdapter;
    /**
     * When true, completeScan stops BLE polling. BLE connection, MTU change, new intents and the
     * start of a read set it false; skip, back, failed prerequisites and final results set it
     * true.
     */
    public boolean needToStopPolling = true;

    private ImageView topImage, bottomImage, statusIcon, resultImage, infoImage;

    private Button settingsButton;
    private ImageButton skipButton;
    private ProgressBar progressBar;
    private TextView resultLabel, progressLabel, hintLabel;
    /**
     * Shared sets reused by the idle loop. A listener on bottomAnimations restarts both when it
     * ends, and setProcessingMode and onPause remove that listener before cancelling.
     */
    AnimatorSet topAnimations = new AnimatorSet(), bottomAnimations = new AnimatorSet();
    private View resultPanel, overlay;
    /** The retry that onProcessingFinished posts, so that a new read can cancel it. */
    private final Runnable pendingRetry = this::retryRead;

    /**
     * Reacts to the NFC adapter being switched on or off while the screen is shown; registered in
     * onResume and unregistered in onPause.
     */
    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                    // With RFID enabled, turning NFC on stops polling on a connected BLE reader.
                    // Turning it off while the BLE device is ready calls requestMtu, which starts
                    // polling either directly or through an MTU request.
                    if (isRfidEnabled()) {
                        if (isNfcEnabled()) {
                            if (bleWrapper != null && bleWrapper.isConnected()) {
                                bleWrapper.stopPolling();
                            }
                        } else if (isBleDeviceReady()) {
                            requestMtu();
                        }
                    }
                    // Runs on every adapter state change, whatever the RFID setting, to refresh
                    // the overlay and foreground dispatch.
                    updateNfcState();
                }
            }
        }
    };

    /**
     * Slides the top image in. createTopAnimator fades it in while it moves from five offsets down
     * to rest. With a 500 px frame, offsetTop is 50, so the image starts 250 px low. While reading
     * it stops there. Otherwise it waits 700 ms and then eases over 800 ms to offsetTop / 4, here
     * 12.5 px.
     */
    private void animateTopImage(int animateDuration) {
        float offsetTop = getFrameHeight() / 10;
        ObjectAnimator topBackAnimation = createTopAnimator(offsetTop);
        topBackAnimation.setDuration(animateDuration);
        if (reading) {
            topBackAnimation.start();
            return;
        }
        ObjectAnimator topForwardAnimation = ObjectAnimator.ofFloat(topImage, TRANSLATION_Y, offsetTop / 4);
        topForwardAnimation.setStartDelay(700);
        topForwardAnimation.setDuration(800);

        AnimatorSet topAnimationSet = new AnimatorSet();
        topAnimationSet.playSequentially(topBackAnimation, topForwardAnimation);
        topAnimationSet.start();
    }

    /**
     * Brings the bottom image in from the side. The runnable goes to AnimationEndCallback, so it
     * fires only if reading is still false when the whole set ends, and it is never attached on
     * the reading path.
     */
    private void animateBottomImage(int animateDuration, Runnable runnable) {
        float offsetLeft = getImageWidth() / 4;
        // While reading, the image only fades in and shifts left by a quarter of its width, with
        // no vertical travel and no end callback.
        if (reading) {
            ObjectAnimator bottomForwardAnimation = createBottomAnimator(0, offsetLeft);

            bottomForwardAnimation.setDuration(animateDuration);
            bottomForwardAnimation.start();
            return;
        }
        int docType = ScenarioUtils.getScenarioType(DocumentReaderImpl.getInstance().currentResult);
        float offsetBottom = getImageHeight() / 6;
        // multiplier is 2 for scenario type 2 with country USA, 1 for other type 2 documents and 0
        // otherwise. With a 600 px image, offsetBottom is 100, so the vertical offset becomes 200,
        // 100 or 70 px.
        int multiplier;
        String documentCountry = getCountryCode();
        if (documentCountry != null && docType == 2 && documentCountry.equals("USA")) {
            multiplier = 2;
        } else {
            multiplier = docType == 2 ? 1 : 0;
        }

        float offsetBottomDouble;
        switch (multiplier) {
            case 0:
                offsetBottomDouble = offsetBottom * 0.7f;
                break;

            case 1:
                offsetBottomDouble = offsetBottom;
                break;

            case 2:
                offsetBottomDouble = offsetBottom * 2;
                break;

            default:
                offsetBottomDouble = 0f;
        }
        // The image enters from three times the offset down to the offset, then after 700 ms
        // returns to 0 over 800 ms. For an offset of 100 that is 300, then 100, then 0 px.
        ObjectAnimator bottomForwardAnimation = createBottomAnimator(offsetBottomDouble, offsetLeft);
        bottomForwardAnimation.setDuration(animateDuration);
        ObjectAnimator bottomBackAnimation = ObjectAnimator.ofFloat(bottomImage, TRANSLATION_Y, offsetBottomDouble, 0);
        bottomBackAnimation.setStartDelay(700);
        bottomBackAnimation.setDuration(800);

        AnimatorSet bottomAnimationSet = new AnimatorSet();
        bottomAnimationSet.playSequentially(bottomForwardAnimation, bottomBackAnimation);
        bottomAnimationSet.addListener(new AnimationEndCallback(this, runnable));
        bottomAnimationSet.start();
    }

    /**
     * Skipped whenever phone NFC is on. If the wrapper already reports the maximum MTU,
     * onMtuChanged is called directly with MAX_MTU, which clears needToStopPolling and starts
     * polling. Otherwise the wrapper is asked for the maximum MTU.
     */
    private void requestMtu() {
        if (isNfcEnabled()) {
            return;
        }
        if (bleWrapper.isMtuValueMax())
            bleCallback.onMtuChanged(BleWrapper.MAX_MTU);
        else bleWrapper.requestMaxMtu();
    }

    /**
     * Runs the intro animations with 250 ms legs while reading and 500 ms otherwise. Both are
     * posted to their views, so the bottomImage sizes they use are read when the queued work runs,
     * not when this is called.
     */
    private void startAnimations(Runnable phoneEndRunnable) {
        final int duration = reading ? 250 : 500;
        topImage.post(() -> animateTopImage(duration));
        bottomImage.post(() -> animateBottomImage(duration, phoneEndRunnable));
    }

    //Loop animations
    private void startLoopAnimations() {
        // The end-of-intro Runnable builds the repeating idle loop; it runs only when
        // AnimationEndCallback sees reading as false.
        startAnimations(new Runnable() {
            // Top cycle: after 1000 ms it moves from offsetTop/4 to offsetTop/8, after 2500 ms
            // back to 0, and after 300 ms out to offsetTop/4 again, each leg taking 800 ms, 6200
            // ms in all. A 500 px frame gives 12.5, 6.25, 0 and 12.5 px.
            private void animateTop() {
                float offsetTop = getFrameHeight() / 10;
                ObjectAnimator topForwardAnimation = ObjectAnimator.ofFloat(topImage, TRANSLATION_Y, offsetTop / 4, offsetTop / 8);
                topForwardAnimation.setStartDelay(1000);
                topForwardAnimation.setDuration(800);

                ObjectAnimator topBackAnimation = ObjectAnimator.ofFloat(topImage, TRANSLATION_Y, offsetTop / 8, 0);
                topBackAnimation.setStartDelay(2500);
                topBackAnimation.setDuration(800);

                ObjectAnimator topForward2Animation = ObjectAnimator.ofFloat(topImage, TRANSLATION_Y, +0, offsetTop / 4);
                topForward2Animation.setStartDelay(300);
                topForward2Animation.setDuration(800);

                topAnimations.playSequentially(topForwardAnimation, topBackAnimation, topForward2Animation);
                topAnimations.start();
            }

            // Bottom cycle, 6400 ms in all. offsetBottom starts at a fifth of the image height.
            // USA type 2 doubles it and sets multiplier to 1.2; scenarios other than type 2 scale
            // it by 0.7. With 600 px, type 2 outside USA goes 0 to 20, then 60, then 0; USA goes
            // to about 33.3, then 144; others go to 14, then 42.
            private void animateBottom() {
                int docType = ScenarioUtils.getScenarioType(DocumentReaderImpl.getInstance().currentResult);

                float offsetBottom = getImageHeight() / 5;
                float multiplier = 1;
                String documentCountry = getCountryCode();
                if (documentCountry != null && docType == 2 && documentCountry.equals("USA")) {
                    offsetBottom *= 2;
                    multiplier = 1.2f;
                } else if(docType != 2)
                    offsetBottom *= 0.7f;
                ObjectAnimator bottomForwardAnimation = ObjectAnimator.ofFloat(bottomImage, TRANSLATION_Y, 0, offsetBottom / (6 * multiplier));
                bottomForwardAnimation.setStartDelay(1000);
                bottomForwardAnimation.setDuration(800);

                // An animator given a single value starts from the image's current position, so
                // this leg and the next continue from where the previous leg ended.
                ObjectAnimator bottomBackAnimation = ObjectAnimator.ofFloat(bottomImage, TRANSLATION_Y, offsetBottom * multiplier / 2);
                bottomBackAnimation.setStartDelay(2500);
                bottomBackAnimation.setDuration(800);

                ObjectAnimator bottomForward2Animation = ObjectAnimator.ofFloat(bottomImage, TRANSLATION_Y, +0);
                bottomForward2Animation.setStartDelay(500);
                bottomForward2Animation.setDuration(800);

                bottomAnimations.playSequentially(bottomForwardAnimation, bottomBackAnimation, bottomForward2Animation);
                bottomAnimations.start();
            }

            @Override
            public void run() {
                topImage.post(this::animateTop);
                bottomImage.post(this::animateBottom);
                // The listener is added at once, while the posted animateBottom runs later. When
                // the bottom cycle ends it restarts both sets, so the top set, 200 ms shorter,
                // lines up with the bottom one again each round. The loop runs until
                // setProcessingMode or onPause removes listeners and cancels.
                bottomAnimations.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomAnimations.start();
                        topAnimations.start();
                    }
                });
            }
        });
    }

    /**
     * Switches between the reading screen and the idle screen and records the mode in reading.
     */
    private void setProcessingMode(boolean started) {
        reading = started;
        if (started) {
            needToStopPolling = false;
            // A new read cancels any retry still waiting from onProcessingFinished, so that retry
            // cannot reset the screen mid-read.
            handler.removeCallbacks(pendingRetry);

            progressLabel.setText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.RFID_PROGRESS_LABEL_TEXT));
            skipButton.setVisibility(View.INVISIBLE);
            resultPanel.setVisibility(View.GONE);

            // Listeners are removed before cancelling because AnimatorSet.cancel also reports
            // onAnimationEnd, which would otherwise restart the idle loop.
            bottomAnimations.removeAllListeners();
            topAnimations.cancel();
            bottomAnimations.cancel();

            // The processing drawable is started only if it is Animatable; a static drawable is
            // just shown.
            bottomImage.setImageResource(R.drawable.rfid_bottom_image);

            if (bottomImage.getDrawable() instanceof Animatable) {
                ((Animatable) bottomImage.getDrawable()).start();
            }

            hintLabel.setText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.RFID_PROCESSING_HINT));
        } else {
            // Leaving reading mode only shows skip and restarts the idle loop. Labels and the
            // bottom image keep their reading-mode content.
            if (ScenarioSettings.isSkipEnabled()) {
                skipButton.setVisibility(View.VISIBLE);
            }
            startLoopAnimations();
        }
    }

    /**
     * Paints the screen from theme values. One background color goes to the root, result panel and
     * overlay, followed by progress colors, label colors, typefaces and text sizes.
     */
    private void applyColors() {
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setBackgroundColor((int) ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_BACKGROUND, getResources()));
        resultPanel.setBackgroundColor((int) ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_BACKGROUND, getResources()));
        overlay.setBackgroundColor((int) ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_BACKGROUND, getResources()));
        // Expects the progress drawable to be a LayerDrawable with at least three layers. Layer 2
        // takes the progress color and layer 0 the track color; any other drawable type makes the
        // cast throw.
        LayerDrawable shape = (LayerDrawable) progressBar.getProgressDrawable();
        shape.getDrawable(2).setColorFilter((int) ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_PROGRESS_BAR, getResources()), PorterDuff.Mode.SRC);
        shape.getDrawable(0).setColorFilter((int) ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND, getResources()), PorterDuff.Mode.SRC_OVER);
        hintLabel.getBackground().setTint((int) ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, getResources()));
        hintLabel.setTextColor((int) ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT, getResources()));
        progressLabel.setTextColor((int) ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, getResources()));
        resultLabel.setTextColor((int) ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT, getResources()));

        ThemeUtils.applyTypeface(RFID_PROCESSING_SCREEN_HINT_LABEL, this, hintLabel);
        ThemeUtils.applyTypeface(RFID_PROCESSING_SCREEN_PROGRESS_LABEL, this, progressLabel);
        ThemeUtils.applyTypeface(RFID_PROCESSING_SCREEN_RESULT_LABEL, this, resultLabel);

        ThemeUtils.applyTextSize(RFID_PROCESSING_SCREEN_HINT_LABEL, this, hintLabel);
        ThemeUtils.applyTextSize(RFID_PROCESSING_SCREEN_PROGRESS_LABEL, this, progressLabel);
        ThemeUtils.applyTextSize(RFID_PROCESSING_SCREEN_RESULT_LABEL, this, resultLabel);
    }

    /**
     * Decides whether the blocking overlay is shown. With an external BLE device active, NFC off
     * hides it and NFC on falls through to show it with the close icon. Otherwise, RFID enabled
     * leaves it untouched, NFC on hides it and enables foreground dispatch, and NFC off shows it
     * with the retry icon.
     */
    private void updateNfcState() {
        final boolean usingExternalDevice = ScenarioSettings.isExternalDeviceActive(bleWrapper);
        if (usingExternalDevice) {
            if (!isNfcEnabled()) {
                overlay.setVisibility(View.GONE);
                return;
            }
        } else {
            if (isRfidEnabled()) {
                return;
            }
            if (isNfcEnabled()) {
                overlay.setVisibility(View.GONE);
                // Foreground dispatch is enabled only once the reader is ready and the NFC
                // permission is granted; onPause disables it again.
                if (DocumentReaderImpl.getInstance().isReady() && PermissionUtils.hasPermission(getApplicationContext(), android.Manifest.permission.NFC))
                    NfcUtils.enableForegroundDispatch(this, nfcAdapter);
                return;
            }
        }

        setupActionButtons(!usingExternalDevice);
    }

    /**
     * Fills the result panel with the header and drawable, starts the drawable if it is
     * Animatable, and brings the panel in front of the animated images.
     */
    private void showResult(Drawable resultDrawable, String resultHeader) {
        resultLabel.setText(resultHeader);
        resultImage.setImageDrawable(resultDrawable);
        if (resultImage.getDrawable() instanceof Animatable) {
            ((Animatable) resultImage.getDrawable()).start();
        }
        resultPanel.setVisibility(View.VISIBLE);
        resultPanel.bringToFront();
    }

    /**
     * Shows the overlay and fills its icon, title, subtitle and button. isFailure chooses the
     * retry icon with one string set; otherwise the close icon gets the other set. The icon's
     * drawable id is also stored in its tag.
     */
    private void setupActionButtons(boolean isFailure) {
        overlay.setVisibility(View.VISIBLE);
        ImageView iconView = findViewById(R.id.iconView);
        TextView title = findViewById(R.id.titleView);
        TextView subtitle = findViewById(R.id.subtitleView);

        if (isFailure) {
            iconView.setImageResource(R.drawable.ic_retry);
            iconView.setTag(R.drawable.ic_retry);
            subtitle.setText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.SUCCESS_SUBTITLE));
            title.setText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.SUCCESS_TITLE));
            settingsButton.setText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.SUCCESS_BUTTON));
        } else {
            iconView.setImageResource(R.drawable.ic_close);
            iconView.setTag(R.drawable.ic_close);
            subtitle.setText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.FAILURE_SUBTITLE));
            title.setText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.FAILURE_TITLE));
            settingsButton.setText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.FAILURE_BUTTON));
        }

        settingsButton.findViewById(R.id.actionButton)
                .setOnClickListener(this::openNfcSettings);

        // Replaces the skip listener set in onCreate with one that also drops callback after
        // finishing with code 3.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentReaderImpl.getInstance().logger.info("Clicked on skip button");
                needToStopPolling = true;
                completeScan();
                DocumentReaderImpl.getInstance().finishWithError(RfidActivity.this, 3, null);
                callback = null;
            }
        });
    }

    /**
     * Frame and image sizes both come from bottomImage, so every animation offset scales with that
     * view's laid-out size and is 0 before layout.
     */
    private float getFrameHeight() {
        return bottomImage.getHeight();
    }

    private float getFrameWidth() {
        return bottomImage.getWidth();
    }

    private float getImageHeight() {
        return bottomImage.getHeight();
    }

    private float getImageWidth() {
        return bottomImage.getWidth();
    }

    /**
     * Top intro: fades in while moving right by a fifth of the frame width and rising from
     * offsetTop * 5 to its resting position.
     */
    private ObjectAnimator createTopAnimator(float offsetTop) {
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat(TRANSLATION_X, 0f, getFrameWidth() / 5);
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat(TRANSLATION_Y, offsetTop * 5, 0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(ALPHA, 0f, 1f);
        return ObjectAnimator.ofPropertyValuesHolder(topImage, alpha, translateX, translateY);
    }

    /**
     * Bottom intro: fades in, slides from its current X to -offsetLeft, and rises from three times
     * offsetBottom to offsetBottom.
     */
    private ObjectAnimator createBottomAnimator(float offsetBottom, float offsetLeft) {
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat(TRANSLATION_X, -offsetLeft);
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat(TRANSLATION_Y, offsetBottom * 3, offsetBottom);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(ALPHA, 0f, 1f);
        return ObjectAnimator.ofPropertyValuesHolder(bottomImage, alpha, translateX, translateY);
    }

    /**
     * Returns field 1 of the current result, or null when there is none; callers compare it with
     * USA to pick image variants.
     */
    private String getCountryCode() {
        return DocumentReaderImpl.getInstance().currentResult != null ?
                DocumentReaderImpl.getInstance().currentResult.getField(1) : null;
    }

    /**
     * Starts a read from an NFC intent or from the BLE tag. The listener gets onChipDetected
     * before the intent is checked, so it fires even for intents that are then dropped. On the NFC
     * path, only ACTION_TECH_DISCOVERED carrying a Tag that supports IsoDep goes on; anything else
     * returns without reading.
     */
    private void processNfcIntent(Intent intent, boolean useNfc) {
        DocumentReaderImpl.getInstance().logger.info("Intent received");
        if (callback != null)
            callback.onChipDetected();

        IUniversalNfcTag tag;

        if (useNfc) {
            final String action = intent.getAction();
            DocumentReaderImpl.getInstance().logger.info("NfcAdapter.ACTION: " + action);
            if (action != null) {
                if (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
                    DocumentReaderImpl.getInstance().logger.info("Chip reading started!");
                    final Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    DocumentReaderImpl.getInstance().logger.info("nfcTag extracted from NfcAdapter.EXTRA_TAG");
                    if (nfcTag == null) {
                        return;
                    }
                    final IsoDep isoDep = IsoDep.get(nfcTag);
                    DocumentReaderImpl.getInstance().logger.info("IsoDep.get(nfcTag) successful");
                    if (isoDep == null) {
                        return;
                    }
                    DocumentReaderImpl.getInstance().logger.info("Passing to fragment");
                    tag = new IsoDepTag(isoDep);
                } else return;
            } else return;
        } else {
            // BLE path: onReceivedATRResponse attached a BleTag to the view model before
            // relaunching this activity, so the tag is taken from there.
            tag = viewModel.getTag();
        }
        // The view model performs the read and reports back through the LiveData observed in
        // onCreate.
        viewModel.startReading(tag, DocumentReaderImpl.getInstance().processParams());
    }

    /**
     * Gives the base class the scenario's RFID setting; the adapter receiver and updateNfcState
     * branch on it too.
     */
    @Override
    protected boolean isRfidEnabled() {
        return ScenarioSettings.isRfidEnabled();
    }

    /**
     * Handles the view model's final result and ignores null. A retryable code, or any code while
     * RfidState.isActive, notifies onRetryReadChip, shows the failure panel and posts pendingRetry
     * after the configured delay without finishing. Otherwise code 1 finishes at once with action
     * code 0, and any other code shows the failure panel and finishes with code 4 two seconds
     * later.
     */
    public void onProcessingFinished(DocumentReaderResults results) {
        if (results == null)
            return;

        progressLabel.setText(null);
        progressBar.setVisibility(View.INVISIBLE);

        final int actionCode;
        final int code = results.resultCode;

        boolean finishWithError = true;
        if (NfcUtils.isRetryableCode(code) || RfidState.isActive) {
            DocumentReaderImpl.getInstance().logger.info("Processing finished: failed with retry attempt");
            if (callback != null)
                callback.onRetryReadChip(new RetryAttempt(code));
            handler.postDelayed(pendingRetry, getResources().getInteger(RfidConfig.RETRY_DELAY));
            actionCode = 4;
            finishWithError = false;
        } else {
            DocumentReaderImpl.getInstance().logger.info("Processing finished: closing RFIDActivity, code: " + code);
            // Example: resultCode 1 gives actionCode 0 and an immediate finish, while a
            // non-retryable resultCode of 5 gives 4 and the delayed error path.
            actionCode = code != 1 ? 4 : 0;
            needToStopPolling = true;
        }

        if (actionCode == 4) {
            // The message is the localized error prefix plus a description of the code; it is
            // shown on screen and also carried by the CaptureError.
            String msg = DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.ERROR_PREFIX) + "\n" + FieldNameLabels.describeField(this, code);
            CaptureError exception = new CaptureError(msg);
            showResult(ThemeUtils.getPageDrawable(RFID_PROCESSING_SCREEN_FAILURE_IMAGE, getDrawable(R.drawable.ic_failure)), msg);

            // The two-second delay keeps the failure panel on screen before finishing; onDestroy
            // drops this post if the activity goes away first.
            if (finishWithError)
                handler.postDelayed(() -> finishWithError(actionCode, exception), 2000);
            return;
        }

        DocumentReaderImpl.getInstance().logger.info("Processing finished: finished with " + actionCode);
        DocumentReaderImpl.getInstance().finishWithError(this, actionCode, null);
    }

    /**
     * Returns the screen to idle: the default hint for BLE or NFC, the skip button if enabled,
     * cleared progress, a hidden result panel, the default bottom icon with its id in the tag, and
     * a fresh idle animation loop.
     */
    void resetUi() {
        String defaultHint = DocumentReaderImpl.getInstance().getLocalizedString(this,resolver,
                ScenarioSettings.isExternalDeviceActive(bleWrapper) ? StringIds.HINT_BLE : StringIds.HINT_NFC);

        if (CameraUtils.isLegacyDevice() && ScenarioSettings.isExternalDeviceActive(bleWrapper)) {
            defaultHint = defaultHint.replace("1120", "1110");
        }

        if (ScenarioSettings.isSkipEnabled()) {
            skipButton.setVisibility(View.VISIBLE);
        }

        progressLabel.setText(null);
        hintLabel.setText(defaultHint);
        resultPanel.setVisibility(View.GONE);

        bottomImage.setImageResource(R.drawable.rfid_default_icon);
        bottomImage.setTag(R.drawable.rfid_default_icon);

        startLoopAnimations();
    }

    /**
     * BLE event handlers, handed out through getBleCallback and removed from the wrapper in
     * onPause.
     */
    private final BleCallbacks bleCallback = new BleEventListener() {

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            DocumentReaderImpl.getInstance().logger.info("BLE has connected");
            // A connection means polling must survive completeScan, and any open dialog is
            // dismissed.
            needToStopPolling = false;
            if(dialogFragment != null && dialogFragment.isVisible()) dialogFragment.dismiss();
            statusIcon.setImageResource(R.drawable.rfid_animation_top_connected);
            if (ScenarioSettings.supportsBatteryLevel(bleWrapper)) {
                showBatteryLevel(bleWrapper.getBatteryValue(), statusIcon);
            }
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            statusIcon.setImageResource(R.drawable.rfid_animation_top_phone);
            onDeviceLost();
        }

        @Override
        public void onBatteryValueReceived(int batteryValue) {
            DocumentReaderImpl.getInstance().logger.info("onCharacteristicNotified battery level: " + batteryValue);
            // Once the battery level arrives, requestMtu moves on to polling, and
            // onDeviceConnected is replayed to redraw the status icon with the new level.
            requestMtu();
            bleCallback.onDeviceConnected(null);
        }

        @Override
        public void onParametersResponse(byte[] response) {
            bleWrapper.powerOn();
        }

        @Override
        public void onReceivedATRResponse(byte[] response) {
            // Attaches a BleTag to the view model and relaunches this activity with
            // FLAG_ACTIVITY_SINGLE_TOP. While this instance is on top it receives onNewIntent with
            // no NFC action, and processNfcIntent then reads the BleTag.
            viewModel.attachTag(new BleTag(bleWrapper));
            Intent rfidIntent = new Intent(RfidActivity.this, RfidActivity.class);
            rfidIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(rfidIntent);
        }

        @Override
        public void onDeviceStopSearching() {
            DocumentReaderImpl.getInstance().logger.info("onDeviceStopSearching");
            // Stopping the search counts as a lost device only when no connection was made.
            if (!bleWrapper.isConnected())
                onDeviceLost();
        }

        @Override
        public void onCardStatusChanged(byte[] response, boolean inserted) {
            // The true branch powers the wrapper off. The false branch powers on through the view
            // model's tag, which must be a BleTag here or the cast throws.
            if (inserted) {
                bleWrapper.powerOff();
            } else {
                ((BleTag) viewModel.getTag()).powerOn();
            }
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
            DocumentReaderImpl.getInstance().logger.info("Connection loss");
            // A link loss is handled exactly as a disconnect.
            onDeviceDisconnected(device);
        }

        @Override
        public void onMtuChanged(int newValue) {
            // Polling starts when the MTU changes; clearing needToStopPolling keeps completeScan
            // from stopping it.
            needToStopPolling = false;
            bleWrapper.startPolling();
        }
    };

    @Override
    protected BleCallbacks getBleCallback() {
        return bleCallback;
    }

    @Override
    public void onRequestFinished(RequestResponseData responseData, boolean isSuccessful, String error) {

    }

    /**
     * Stops BLE polling only when needToStopPolling is set, then lets the base class complete.
     */
    @Override
    protected void completeScan() {
        DocumentReaderImpl.getInstance().logger.info("completeUsingBleDevice: isNeedToStopPolling=" + needToStopPolling);
        if (bleWrapper != null && needToStopPolling) {
            DocumentReaderImpl.getInstance().logger.info("Stop polling");
            bleWrapper.stopPolling();
        }
        super.completeScan();
    }

    @Override
    public void onBackPressed() {
        // Back marks polling to be stopped, clears the completion callback and stops the session
        // before the default back handling runs.
        needToStopPolling = true;
        DocumentReaderImpl.getInstance().completionCallback = null;
        SessionManager.getInstance().stop();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any override the base calls during its onCreate
        // already sees the adapter. It is null on devices without NFC.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        super.onCreate(savedInstanceState);
        // initFailed comes from the base onCreate; when it is true, nothing else here is set up.
        if (initFailed)
            return;

        CompletionListener listener = DocumentReaderImpl.getInstance().completionCallback;

        if (listener instanceof RfidListener)
            callback = (RfidListener) listener;

        setContentView(R.layout.rdw_rfid_fragment);

        // Orientation modes 2, 3 and 4 lock to sensor landscape and mode 1 to portrait; other
        // modes leave the requested orientation as it is.
        if (ScenarioSettings.getOrientationMode() == 2
                || ScenarioSettings.getOrientationMode() == 3
                || ScenarioSettings.getOrientationMode() == 4) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (ScenarioSettings.getOrientationMode() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        overlay = findViewById(R.id.overlayView);
        skipButton = findViewById(R.id.skipButton);
        settingsButton = findViewById(R.id.actionButton);
        progressBar = findViewById(R.id.progressBar);
        statusIcon = findViewById(R.id.statusIcon);
        if(!ScenarioSettings.isSkipEnabled())
            skipButton.setVisibility(View.INVISIBLE);
        resultPanel = findViewById(R.id.result_panel);
        resultLabel = findViewById(R.id.resultLabel);
        progressLabel = findViewById(R.id.progressLabel);
        hintLabel = findViewById(R.id.hintLabel);
        hintLabel.setText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.HINT_NFC));
        topImage = findViewById(R.id.topImage);
        bottomImage = findViewById(R.id.bottomImage);
        resultImage = findViewById(R.id.resultImage);
        infoImage = findViewById(R.id.infoPanel);

        viewModel = new ViewModelProvider(this, new RfidViewModelFactory(getApplication()))
                .get(RfidViewModel.class);
        // Restoring reading from the view model lets a recreated activity show the reading screen
        // for a read still in progress.
        reading = Boolean.TRUE.equals(viewModel.getProcessingState().getValue());

        // updateDocumentImage ends in resetUi, which starts the idle loop; setProcessingMode(true)
        // below cancels it when a read is running.
        updateDocumentImage();

        if (reading) {
            setProcessingMode(true);
        }

        // Skip runs completeScan with polling marked to stop, then finishes with code 3;
        // setupActionButtons later swaps in a listener that also drops callback.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentReaderImpl.getInstance().logger.info("Clicked on skip button");
                needToStopPolling = true;
                completeScan();
                DocumentReaderImpl.getInstance().finishWithError(RfidActivity.this, 3, null);
            }
        });

        // LiveData delivers the current value to a new observer. onProcessingChanged ignores
        // values that equal reading, so re-delivery is harmless there.
        viewModel.getProcessingState().observe(this, this::onProcessingChanged);
        viewModel.getStatusText().observe(this, this::showProgressText);
        viewModel.getProgress().observe(this, this::onProgressUpdate);
        // The result observer can receive null, which onProcessingFinished ignores. Timeouts
        // finish with code 6 through onTimeout.
        viewModel.getResult().observe(this, this::onProcessingFinished);
        viewModel.getStatus().observe(this, RfidActivity::onStatusResult);
        viewModel.getTimeout().observe(this, this::onTimeout);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending post on the handler, including pendingRetry and the delayed finish
        // from onProcessingFinished, so none of them runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DocumentReaderImpl.getInstance().logger.info("onNewIntent");
        String action = intent.getAction();
        processNfcIntent(intent, action != null && action.equals(NfcAdapter.ACTION_TECH_DISCOVERED));
        // Set after the read is started, so completeScan leaves BLE polling running.
        needToStopPolling = false;
    }

    /**
     * Picks the top image from scenario and country and stores its drawable id in the tag, then
     * refreshes the status icon and resets the idle UI. Scenario type 2 from USA gets the USA
     * image, other type 2 the standard one, and anything else the right-page image.
     */
    private void updateDocumentImage() {
        if (DocumentReaderImpl.getInstance().getProcessingScreenConfig().isShowHelp())
            infoImage.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.INVISIBLE);

        int docType = ScenarioUtils.getScenarioType(DocumentReaderImpl.getInstance().currentResult);
        String documentCountry = getCountryCode();
        int topImageResource;
        if (documentCountry != null && docType == 2 && documentCountry.equals("USA")) {
            topImageResource = R.drawable.top_image_usa;
        } else if (docType == 2) {
            topImageResource = R.drawable.top_image;
        } else {
            topImageResource = R.drawable.top_image_right_page;
        }
        this.topImage.setImageResource(topImageResource);
        this.topImage.setTag(topImageResource);

        updateBatteryIcon();
        resetUi();
    }

    /**
     * Leaves statusIcon hidden when a BLE reader is connected but is not the active external
     * device; otherwise shows it whenever RFID is enabled.
     */
    private void updateBatteryIcon() {
        if (bleWrapper != null && bleWrapper.isConnected() && !ScenarioSettings.isExternalDeviceActive(bleWrapper)) {
            return;
        }
        if (ScenarioSettings.isRfidEnabled()) {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes what onResume and updateNfcState set up. unregisterReceiver throws if the receiver is
     * not registered, so that failure is logged instead.
     */
    protected void onPause() {
        super.onPause();
        DocumentReaderImpl.getInstance().logger.info("onPause");
        if (isNfcEnabled() && PermissionUtils.hasPermission(getApplicationContext(), android.Manifest.permission.NFC))
            NfcUtils.disableForegroundDispatch(this, nfcAdapter);
        try {
            unregisterReceiver(adapterStateReceiver);
        } catch (Exception ex) {
            DocumentReaderImpl.getInstance().logger.error(ex);
        }
        if (bleWrapper != null) {
            bleWrapper.removeCallback(bleCallback);
        }

        // Listeners are removed first so cancelling does not restart the idle loop; topAnimations
        // is not cancelled here.
        bottomAnimations.removeAllListeners();
        bottomAnimations.cancel();

        DocumentReaderImpl.getInstance().logger.info("OnPause: all reg_done");
    }

    /**
     * On every resume the styles are reapplied, the adapter receiver is registered and the overlay
     * is recomputed, since NFC may have been toggled in settings while the activity was paused.
     */
    protected void onResume() {
        super.onResume();
        DocumentReaderImpl.getInstance().logger.info("onResume");

        applyStyles();
        try {
            registerReceiver(adapterStateReceiver, new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED));
        } catch (Exception ex) {
            DocumentReaderImpl.getInstance().logger.error(ex);
        }

        updateNfcState();
    }

    private boolean isNfcEnabled() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    private void openNfcSettings(View view) {
        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    /**
     * Adds reader checks to the base ones. An external device needs the BT device API, phone NFC
     * needs the NFC permission, and having neither an NFC adapter nor an external device fails.
     * Any failure finishes with code 4 and a CaptureError of code 600, marks polling to stop and
     * drops callback.
     */
    @Override
    protected boolean checkPrerequisites() {
        if (!super.checkPrerequisites())
            return false;

        String errorMessage = null;
        boolean error = false;
        if (nfcAdapter != null || ScenarioSettings.isExternalDeviceEnabled()) {
            if (ScenarioSettings.isExternalDeviceEnabled()) {
                if (!ScenarioSettings.isBtDeviceApiAvailable()) {
                    error = true;
                    errorMessage = "BTDevice API is absent. You should include BTDevice API to your project for working with external Rfid device.";
                }
            } else if(!PermissionUtils.hasPermission(getApplicationContext(), android.Manifest.permission.NFC)){
                error = true;
                errorMessage = "android.permission.NFC permission is missing in the AndroidManifest.xml";
            }
        } else {
            error = true;
            errorMessage = "Please, turn on parameter uvTorchEnable from functionality to read RFID with torch";
        }

        if (error) {
            needToStopPolling = true;
            DocumentReaderImpl.getInstance().logger.info(errorMessage);
            DocumentReaderImpl.getInstance().finishWithError(this, 4, new CaptureError(600, errorMessage));
            callback = null;
            return false;
        }

        return true;
    }

    /**
     * Sets progress layer 2 to the default color, then applyColors recolors it from the theme
     * along with everything else.
     */
    @Override
    public void applyStyles() {
        LayerDrawable shape = (LayerDrawable) progressBar.getProgressDrawable();
        shape.getDrawable(2).setColorFilter(getResources().getColor(ColorIds.DEFAULT_COLOR), PorterDuff.Mode.SRC);
        applyColors();
    }

    /**
     * Ignores null and any value equal to reading, so LiveData re-delivery and the reading value
     * restored in onCreate do not run setProcessingMode again.
     */
    private void onProcessingChanged(Boolean isProcessing) {
        if (isProcessing == null || isProcessing == reading) {
            return;
        }
        setProcessingMode(isProcessing);
    }

    private void showProgressText(String statusText) {
        if (statusText == null) return;
        progressLabel.setText(statusText);
    }

    /**
     * Percentages outside 0 to 100 leave the bar unchanged but are still passed to the listener,
     * each update on a new thread.
     */
    private void onProgressUpdate(ProgressData progressData) {
        if (progressData == null) {
            return;
        }

        final int percent = progressData.getPercent();
        if (percent >= 0 && percent <= 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(percent);
        }
        new Thread(() -> this.notifyProgress(progressData)).start();
    }

    private void notifyProgress(ProgressData progressData) {
        // Copied to a local so the null check and the call use the same reference, even if
        // callback is cleared on the UI thread in between.
        RfidListener listener = callback;
        if (listener == null) return;
        listener.onProgress(progressData);
    }

    /**
     * Status codes 0 and 3 stop the session; all other codes are ignored.
     */
    private static void onStatusResult(StatusResult status) {
        if (status == null) return;
        switch (status.getCode()) {
            case 0:
            case 3:
                SessionManager.getInstance().stop();
                break;
        }
    }

    /**
     * A timeout finishes with code 6, passing the current result along with a CaptureError, and
     * drops callback.
     */
    private void onTimeout(Void aVoid) {
        final int errorCode = 6;
        DocumentReaderImpl.getInstance().finishWithResult(this, errorCode, DocumentReaderImpl.getInstance().currentResult, new CaptureError("Rfid reader timeout"));
        callback = null;
    }

    /**
     * Logs, finishes through DocumentReaderImpl, then drops callback so no further events reach
     * the listener.
     */
    private void finishWithError(int errorCode, CaptureError exception) {
        DocumentReaderImpl.getInstance().logger.info("Processing finished: finished with "
                + errorCode + " action" + ", exception: " + exception);
        DocumentReaderImpl.getInstance().finishWithError(this, errorCode, exception);
        callback = null;
    }

    /**
     * Posted by onProcessingFinished after a retryable failure. It returns the screen to idle and
     * asks the view model to stop the current read.
     */
    private void retryRead() {
        // reading is cleared before resetUi, so AnimationEndCallback lets the new idle loop run.
        reading = false;
        resetUi();
        viewModel.stopReading();
    }

    /**
     * If the view model holds a BleTag, this defers to the base refresh. Otherwise a connected BLE
     * reader shows the connected icon and, when bleReady, onDeviceConnected is replayed. If it is
     * not yet ready, the battery is read when supported (its callback then calls requestMtu);
     * otherwise requestMtu is called directly.
     */
    @Override
    protected void refreshDeviceState() {
        updateBatteryIcon();
        updateNfcState();
        if (viewModel.getTag() instanceof BleTag) {
            super.refreshDeviceState();
        } else if(bleWrapper != null && bleWrapper.isConnected()) {
            statusIcon.setImageResource(R.drawable.rfid_animation_top_connected);
            if (bleReady) {
                bleCallback.onDeviceConnected(null);
            } else {
                if (ScenarioSettings.supportsBatteryLevel(bleWrapper)) {
                    DocumentReaderImpl.getInstance().logger.info("Read battery level");
                    bleWrapper.readBatteryLevel();
                } else {
                    DocumentReaderImpl.getInstance().logger.info("Request new mtu");
                    requestMtu();
                }
            }
        }
    }

}
