/*
 * Gathers style values behind getters for the screens. Most are plain package fields that start
 * null or false and are returned as they stand. The RFID screen and scanner overlay getters hold
 * nothing of their own. They ask the ProcessingScreenConfig passed to the constructor again on
 * every call, so they always follow its current state. fontIds is the one map owned here, and its
 * getter returns that same map.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView;

import org.json.JSONObject;

import java.util.HashMap;

import app.messages.RfidProcessingScreenImage;
import app.messages.RfidProcessingScreenLabel;
import app.messages.RfidProcessingScreenResource;
import app.ui.config.ProcessingScreenConfig;

/**
 * The style overrides the screens read through ThemeUtils. Null (or false) means "not set", and ThemeUtils then
 * uses its default. The RFID screen's colours, fonts, sizes and images are the reader's ProcessingScreenConfig's
 * own maps, read when asked, so what an app applies there shows on the next screen.
 */
class CustomizationParams {
    /**
     * Set once and never replaced. If it is null, the constructor still succeeds and the first
     * delegating getter throws a NullPointerException.
     */
    private final ProcessingScreenConfig screenConfig;

    // Nothing in the library sets these yet; each stays unset, so ThemeUtils uses its default.
    final HashMap<RfidProcessingScreenLabel, Integer> fontIds = new HashMap<>();
    Typeface titleTypeface, bodyTypeface;
    /**
     * Boxed types let null mean "unset" apart from a real 0.
     */
    Integer padding, margin, titleTextSize, bodyTextSize, strokeWidth, rotation, gravity;
    String defaultColor, accentColor, shadowColorDefault, textColor, textColorName, titleColor, subtitleColor,
            hintColor, shadowColor, captionColor, backgroundColor, titleText;
    Double titleAlpha, maxAlpha, minAlpha, borderWidth, aspect, scale, scaleFactor;
    Float cornerSize, overlayAlpha, lineWidth;
    SpannableString spannableTitle;
    /**
     * Primitive booleans have no unset state: false is both the default and the "not set" value.
     */
    boolean skipped, visibleFlag, flagSetA, flagSetB, torchEnabled;
    Drawable backgroundDrawable, spinnerDrawable, loadingDrawable, errorDrawable, successDrawable,
            warningDrawable, backDrawable, closeDrawable, primaryDrawable, secondaryDrawable, placeholderDrawable,
            scenarioIcon;
    Matrix overlayMatrix, primaryMatrix, secondaryMatrix, imageMatrix, placeholderMatrix;
    ImageView.ScaleType overlayScaleType, primaryScaleType, secondaryScaleType, imageScaleType,
            placeholderScaleType;
    JSONObject extraJson;
    Paint.Cap strokeCap;

    CustomizationParams(ProcessingScreenConfig screenConfig) {
        this.screenConfig = screenConfig;
    }

    /**
     * These four return the config's maps as that config hands them out, so each call reflects
     * whatever the app has applied there by then.
     */
    HashMap<RfidProcessingScreenResource, Long> getColors() { return screenConfig.getColorResources(); }
    HashMap<RfidProcessingScreenLabel, Typeface> getTypefaces() { return screenConfig.getTextFonts(); }
    HashMap<RfidProcessingScreenLabel, Integer> getTextSizes() { return screenConfig.getTextSizes(); }
    HashMap<RfidProcessingScreenImage, Drawable> getImages() { return screenConfig.getDrawableMap(); }
    /**
     * Unlike the four above, this map lives in this object rather than in the config.
     */
    HashMap<RfidProcessingScreenLabel, Integer> getFontIds() { return fontIds; }

    /**
     * Each plain getter returns its field unchanged; null (or false) until package code assigns
     * it.
     */
    Typeface getTitleTypeface() { return titleTypeface; }
    Typeface getBodyTypeface() { return bodyTypeface; }
    Integer getPadding() { return padding; }
    Integer getMargin() { return margin; }
    Integer getTitleTextSize() { return titleTextSize; }
    Integer getBodyTextSize() { return bodyTextSize; }
    Integer getStrokeWidth() { return strokeWidth; }
    Integer getRotation() { return rotation; }
    Integer getGravity() { return gravity; }
    String getDefaultColor() { return defaultColor; }
    String getAccentColor() { return accentColor; }
    String getShadowColorDefault() { return shadowColorDefault; }
    String getTextColor() { return textColor; }
    String getTextColorName() { return textColorName; }
    String getTitleColor() { return titleColor; }
    String getSubtitleColor() { return subtitleColor; }
    String getHintColor() { return hintColor; }
    String getShadowColor() { return shadowColor; }
    String getCaptionColor() { return captionColor; }
    String getBackgroundColor() { return backgroundColor; }
    String getTitleText() { return titleText; }
    Double getTitleAlpha() { return titleAlpha; }
    Double getMaxAlpha() { return maxAlpha; }
    Double getMinAlpha() { return minAlpha; }
    Double getBorderWidth() { return borderWidth; }
    Double getAspect() { return aspect; }
    Double getScale() { return scale; }
    Double getScaleFactor() { return scaleFactor; }
    Float getCornerSize() { return cornerSize; }
    Float getOverlayAlpha() { return overlayAlpha; }
    Float getLineWidth() { return lineWidth; }
    SpannableString getSpannableTitle() { return spannableTitle; }
    /**
     * These report false unless a flag was set, since there is no null for primitives.
     */
    boolean isSkipped() { return skipped; }
    boolean isVisibleFlag() { return visibleFlag; }
    boolean isFlagSetA() { return flagSetA; }
    boolean isFlagSetB() { return flagSetB; }
    boolean isTorchEnabled() { return torchEnabled; }
    Drawable getBackgroundDrawable() { return backgroundDrawable; }
    Drawable getSpinnerDrawable() { return spinnerDrawable; }
    Drawable getLoadingDrawable() { return loadingDrawable; }
    Drawable getErrorDrawable() { return errorDrawable; }
    Drawable getSuccessDrawable() { return successDrawable; }
    Drawable getWarningDrawable() { return warningDrawable; }
    Drawable getBackDrawable() { return backDrawable; }
    Drawable getCloseDrawable() { return closeDrawable; }
    Drawable getPrimaryDrawable() { return primaryDrawable; }
    Drawable getSecondaryDrawable() { return secondaryDrawable; }
    Drawable getPlaceholderDrawable() { return placeholderDrawable; }
    Drawable getScenarioIcon() { return scenarioIcon; }
    Matrix getOverlayMatrix() { return overlayMatrix; }
    Matrix getPrimaryMatrix() { return primaryMatrix; }
    Matrix getSecondaryMatrix() { return secondaryMatrix; }
    Matrix getImageMatrix() { return imageMatrix; }
    Matrix getPlaceholderMatrix() { return placeholderMatrix; }
    ImageView.ScaleType getOverlayScaleType() { return overlayScaleType; }
    ImageView.ScaleType getPrimaryScaleType() { return primaryScaleType; }
    ImageView.ScaleType getSecondaryScaleType() { return secondaryScaleType; }
    ImageView.ScaleType getImageScaleType() { return imageScaleType; }
    ImageView.ScaleType getPlaceholderScaleType() { return placeholderScaleType; }
    JSONObject getExtraJson() { return extraJson; }
    Paint.Cap getStrokeCap() { return strokeCap; }

    // The scanner's overlay (UiCustomization). Its status text, text size and colour, the frame's colour, image and
    // overlay and the status background are the ProcessingScreenConfig's, read when asked, so what an app applies there
    // shows on the next scan. The button icons stay unset until set here.
    Drawable flashOnIcon, flashOffIcon, captureIcon, helpIcon, switchCameraIcon, skipIcon, maxFrameIcon, defaultFrameIcon;

    /**
     * Each call reads the config afresh, so a changed status text or size shows on the next scan
     * without rebuilding this object.
     */
    String getStatusText() { return screenConfig.getStatusText(); }
    Float getStatusTextSize() { return screenConfig.getTextSize(); }
    /**
     * The status text colour comes from the config's hint colour, and the frame colour below from
     * its corner colour.
     */
    Integer getStatusTextColor() { return screenConfig.getHintColor(); }
    Drawable getStatusBackground() { return screenConfig.getHintBackground(); }
    Integer getFrameColor() { return screenConfig.getCornerColor(); }
    Drawable getFrameDrawable() { return screenConfig.getFrameDrawable(); }
    Drawable getFrameOverlay() { return screenConfig.getOverlayDrawable(); }
    /**
     * Unlike the status and frame getters, the button icons are this object's own fields and stay
     * null until set here.
     */
    Drawable getFlashOnIcon() { return flashOnIcon; }
    Drawable getFlashOffIcon() { return flashOffIcon; }
    Drawable getCaptureIcon() { return captureIcon; }
    Drawable getHelpIcon() { return helpIcon; }
    Drawable getSwitchCameraIcon() { return switchCameraIcon; }
    Drawable getSkipIcon() { return skipIcon; }
    Drawable getMaxFrameIcon() { return maxFrameIcon; }
    Drawable getDefaultFrameIcon() { return defaultFrameIcon; }
}
