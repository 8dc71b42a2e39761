/*
 * Answers the scanner overlay's questions about colours, icons, texts, sizes and frame geometry,
 * with one static getter for each. Getters backed by the CustomizationParams holder read it again
 * through params() on every call, so a change made there shows on the overlay's next read. Getters
 * backed by ThemeUtils take the theme's values instead. Icon getters go through icon(), which
 * prefers the holder's drawable and otherwise loads one from resources. The remaining getters
 * return fixed values, which keep that overlay feature off or leave the layout's own value in
 * place.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import scenario.ScenarioConfig;

/**
 * The scanner overlay's look: what an app customised in the reader's customisation holder (the one ThemeUtils reads,
 * DocumentReaderImpl.getTccParams()), else the library's default from its resources. Null (or 0) for a text, size,
 * font or position means none is set, and the overlay keeps what its layout gives.
 */
class UiCustomization {
    /**
     * Looked up on every call rather than cached, so the holder that DocumentReaderImpl returns
     * right now is the one consulted.
     */
    private static CustomizationParams params() {
        return DocumentReaderImpl.getInstance().getTccParams();
    }

    /** The icon set, else the library's drawable. */
    private static Drawable icon(Context context, Drawable set, int defaultId) {
        // A null theme loads the default drawable without a theme, so any themed attributes in it
        // are not resolved.
        return set != null ? set : ResourcesCompat.getDrawable(context.getResources(), defaultId, null);
    }

    static int getFrameColor() {
        // The holder gives a boxed colour, which is null when the app set none; white is used
        // then. An app colour of 0 (fully transparent) is kept, because only null falls back.
        Integer color = params().getFrameColor();
        return color != null ? color : Color.WHITE;
    }

    /** The accent colour. */
    static int getDetectedFrameColor() {
        return ThemeUtils.getAccentColor();
    }

    static int getBackgroundColor() {
        return Color.BLACK;
    }

    /**
     * Fixed at false, whatever the app customised in the holder or the theme.
     */
    static boolean isHelpAnimationEnabled() {
        return false;
    }

    static Drawable getHelpAnimationImage(Context context, ScenarioConfig scenario) {
        // The help image is the scenario's icon from ThemeUtils, so it follows the scenario passed
        // in rather than any holder setting.
        return ThemeUtils.getScenarioIcon(context, scenario);
    }

    static int getHelpAnimationWidth() {
        return 0;
    }

    static int getHelpAnimationHeight() {
        return 0;
    }

    static boolean isNextPageAnimationEnabled() {
        return false;
    }

    static Drawable getPageFrontImage(Context context, int[] pageIndicators) {
        // The front and back images come from ThemeUtils' primary and secondary drawables for the
        // same pageIndicators array.
        return ThemeUtils.getPrimaryDrawable(context, pageIndicators);
    }

    static Drawable getPageBackImage(Context context, int[] pageIndicators) {
        return ThemeUtils.getSecondaryDrawable(context, pageIndicators);
    }

    static int getPageFrontWidth() {
        return 0;
    }

    static int getPageFrontHeight() {
        return 0;
    }

    static int getPageBackWidth() {
        return 0;
    }

    static int getPageBackHeight() {
        return 0;
    }

    static Drawable getMaxFrameIcon(Context context) {
        // The frame and flash icons fall back to the library's own drawables, while the capture,
        // help, switch-camera and skip icons below fall back to platform android.R icons.
        return icon(context, params().getMaxFrameIcon(), R.drawable.scanner_frame_max);
    }

    static Drawable getDefaultFrameIcon(Context context) {
        return icon(context, params().getDefaultFrameIcon(), R.drawable.scanner_frame_document);
    }

    static Drawable getFlashOnIcon(Context context) {
        return icon(context, params().getFlashOnIcon(), R.drawable.scanner_flash_on);
    }

    static Drawable getFlashOffIcon(Context context) {
        return icon(context, params().getFlashOffIcon(), R.drawable.scanner_flash_off);
    }

    static Drawable getCloseIcon(Context context) {
        // The close icon ignores the holder and comes from ThemeUtils alone.
        return ThemeUtils.getCloseDrawable(context);
    }

    static Drawable getCaptureIcon(Context context) {
        return icon(context, params().getCaptureIcon(), android.R.drawable.ic_menu_camera);
    }

    static Drawable getHelpIcon(Context context) {
        return icon(context, params().getHelpIcon(), android.R.drawable.ic_menu_help);
    }

    static Drawable getSwitchCameraIcon(Context context) {
        return icon(context, params().getSwitchCameraIcon(), android.R.drawable.ic_menu_rotate);
    }

    static Drawable getSkipIcon(Context context) {
        return icon(context, params().getSkipIcon(), android.R.drawable.ic_media_next);
    }

    static Drawable getHintBackground(Context context) {
        return null;
    }

    static Drawable getFrameCornerIcon(Context context) {
        return null;
    }

    static Drawable getFrameOverlay(Context context) {
        // Returned as the holder has it, with no resource fallback, so null reaches the overlay
        // when the app set nothing.
        return params().getFrameOverlay();
    }

    static Drawable getFrameDrawable(Context context) {
        return params().getFrameDrawable();
    }

    static Drawable getStatusIcon(Context context, int statusType) {
        return null;
    }

    static int getStatusIconWidth() {
        return 0;
    }

    static int getStatusIconHeight() {
        return 0;
    }

    static int getStatusIconOffset() {
        return 0;
    }

    static String getStatusText() {
        return params().getStatusText();
    }

    static boolean isStatusVisible() {
        return true;
    }

    /**
     * Boxed so that null, meaning unset, can be told apart from a real colour value of 0.
     */
    static Integer getStatusTextColor() {
        return params().getStatusTextColor();
    }

    /** Scaled pixels (sp). */
    static Float getStatusTextSize() {
        return params().getStatusTextSize();
    }

    static Typeface getStatusTextFont() {
        // The status line uses the holder's title typeface, while getResultStatusTextFont uses its
        // body typeface.
        return params().getTitleTypeface();
    }

    static Drawable getStatusBackground(Context context) {
        return params().getStatusBackground();
    }

    static Float getStatusPosition() {
        return null;
    }

    static String getResultStatusText() {
        return null;
    }

    static boolean isResultStatusVisible() {
        return true;
    }

    static Integer getResultStatusTextColor() {
        return null;
    }

    static Float getResultStatusTextSize() {
        return null;
    }

    static Typeface getResultStatusTextFont() {
        return params().getBodyTypeface();
    }

    static Drawable getResultStatusBackground(Context context) {
        return null;
    }

    static Float getResultStatusPosition() {
        return null;
    }

    static boolean isStatusAnimationEnabled() {
        return false;
    }

    static float getStatusOffset(Context context) {
        return 0;
    }

    static int getFrameLineLength() {
        return 0;
    }

    static Paint.Cap getFrameLineCap() {
        return ThemeUtils.getStrokeCap();
    }

    static int getFrameOffsetWidth() {
        return 0;
    }

    static float getFrameCornerRadius() {
        return ThemeUtils.getCornerSize();
    }

    /**
     * Ignores the scenario and both camera ids and always answers false.
     */
    static boolean useFrameAspectRatio(ScenarioConfig scenario, int cameraId, int authCameraId) {
        return false;
    }

    static float getFrameAspectRatio() {
        return 0;
    }

    /** Pixels; 0 when none is set. */
    static int getFrameBorderWidth() {
        // If ThemeUtils gives a fractional width, the cast drops the fraction, so 2.7 gives 2. A
        // negative width such as -3 gives 0.
        return (int) Math.max(0, ThemeUtils.getBorderWidth());
    }

    static int getFrameVerticalOffset() {
        return 0;
    }

    static int getFrameHorizontalOffset() {
        return 0;
    }

    static int getFrameShape() {
        return 0;
    }

    static int getFrameCornerSize() {
        return 0;
    }
}
