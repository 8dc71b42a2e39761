package com.ralnevio.documentreader.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import scenario.ScenarioConfig;

/**
 * The scanner overlay's look as an app customised it. Nothing is customised yet, so each getter gives the answer
 * for "not set": null (or 0) for texts, sizes, fonts and images, which the overlay then takes from its layout; the
 * frame and background colours have plain defaults.
 */
class UiCustomization {
    static int getFrameColor() {
        return Color.WHITE;
    }

    static int getDetectedFrameColor() {
        return 0xFF00C853;
    }

    static int getBackgroundColor() {
        return Color.BLACK;
    }

    static boolean isHelpAnimationEnabled() {
        return false;
    }

    static Drawable getHelpAnimationImage(Context context, ScenarioConfig scenario) {
        return null;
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
        return null;
    }

    static Drawable getPageBackImage(Context context, int[] pageIndicators) {
        return null;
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
        return null;
    }

    static Drawable getDefaultFrameIcon(Context context) {
        return null;
    }

    static Drawable getFlashOnIcon(Context context) {
        return null;
    }

    static Drawable getFlashOffIcon(Context context) {
        return null;
    }

    static Drawable getCloseIcon(Context context) {
        return null;
    }

    static Drawable getCaptureIcon(Context context) {
        return null;
    }

    static Drawable getHelpIcon(Context context) {
        return null;
    }

    static Drawable getSwitchCameraIcon(Context context) {
        return null;
    }

    static Drawable getSkipIcon(Context context) {
        return null;
    }

    static Drawable getHintBackground(Context context) {
        return null;
    }

    static Drawable getFrameCornerIcon(Context context) {
        return null;
    }

    static Drawable getFrameOverlay(Context context) {
        return null;
    }

    static Drawable getFrameDrawable(Context context) {
        return null;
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
        return null;
    }

    static boolean isStatusVisible() {
        return true;
    }

    static Integer getStatusTextColor() {
        return null;
    }

    static Float getStatusTextSize() {
        return null;
    }

    static Typeface getStatusTextFont() {
        return null;
    }

    static Drawable getStatusBackground(Context context) {
        return null;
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
        return null;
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
        return null;
    }

    static int getFrameOffsetWidth() {
        return 0;
    }

    static float getFrameCornerRadius() {
        return 0;
    }

    static boolean useFrameAspectRatio(ScenarioConfig scenario, int cameraId, int authCameraId) {
        return false;
    }

    static float getFrameAspectRatio() {
        return 0;
    }

    static int getFrameBorderWidth() {
        return 0;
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
