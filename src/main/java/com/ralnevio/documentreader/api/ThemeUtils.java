/*
 * Resolves how the chip reading and scanner screens look and frame the document: typefaces, text
 * sizes, colors, drawables, matrices, scale types, alphas, widths, and the aspect and scale of the
 * document area. Every getter goes to DocumentReaderImpl.getInstance().getTccParams() on each
 * call, with no caching, so each result follows whatever the params hold at that moment. Color
 * strings all pass through getColor, stored color longs through getColorValue and
 * resolveResourceColor, and icon ids through getDrawableResource, which getPrimaryDrawable,
 * getSecondaryDrawable and getPlaceholderDrawable share. Methods that take a Context use it only
 * for resources and display metrics.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import res.ColorResources;
import app.camera.DimenResources;
import app.camera.DrawableResources;

import org.json.JSONObject;

import util.CameraUtils;

import scenario.ScenarioConfig;

import app.messages.RfidProcessingScreenImage;
import app.messages.RfidProcessingScreenLabel;
import app.messages.RfidProcessingScreenResource;

/**
 * Each getter reads an optional override from the shared reader's parameters and falls back to a
 * built-in default when the override is null, empty or out of range.
 */
class ThemeUtils {
    /**
     * Returns Typeface.DEFAULT unless the params hold a title typeface; getBodyTypeface below
     * follows the same rule for body text.
     */
    static Typeface getTitleTypeface(){

        Typeface typeface = Typeface.DEFAULT;
        if(DocumentReaderImpl.getInstance().getTccParams().getTitleTypeface() != null) {
            typeface = DocumentReaderImpl.getInstance().getTccParams().getTitleTypeface();
        }
        return typeface;
    }

    static Typeface getBodyTypeface(){

        Typeface typeface = Typeface.DEFAULT;
        if(DocumentReaderImpl.getInstance().getTccParams().getBodyTypeface() != null) {
            typeface = DocumentReaderImpl.getInstance().getTccParams().getBodyTypeface();
        }
        return typeface;
    }

    /**
     * An explicit Typeface for the label wins over a font resource id. When neither is set, the
     * view keeps its current typeface.
     */
    static void applyTypeface(RfidProcessingScreenLabel label, Context context, TextView textView){

        // A null view or context makes the call a no-op. A label with no entry in the typeface map
        // gives null and falls through to the font id lookup.
        if (textView != null && context != null) {

            Typeface typeface = DocumentReaderImpl.getInstance().getTccParams().getTypefaces().get(label);
            if(typeface != null){

                textView.setTypeface(typeface);
            }
            else{

                // A label absent from the font id map gives null and is skipped just as 0 is.
                Integer fontId = DocumentReaderImpl.getInstance().getTccParams().getFontIds().get(label);
                // A font id of 0 means no font was set. Failures from loading the font are
                // swallowed, so a bad id leaves the typeface unchanged.
                if (fontId != null && fontId != 0) {
                    try {

                        textView.setTypeface(ResourcesCompat.getFont(context, fontId));
                    } catch (Exception e) { }
                }
            }
        }
    }
    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp). Null, zero and negative
     * sizes leave the view unchanged.
     */
    static void applyTextSize(RfidProcessingScreenLabel label, Context context, TextView textView){

        if (textView != null && context != null) {

            // A label absent from the map gives null and is skipped. For example, a stored 18
            // becomes 18 sp, which is 36 px at a scaled density of 2.0.
            Integer textSize = DocumentReaderImpl.getInstance().getTccParams().getTextSizes().get(label);
            if (textSize != null && textSize > 0) {
                textView.setTextSize(textSize);
            }
        }
    }

    /**
     * The default comes from a dimension resource that is already in pixels. Only the override is
     * given in dp and converted.
     */
    static int getPaddingPx(Context context)
    {
        // The resource default is read on every call, even when the override replaces it;
        // getDimension returns pixels as a float and the cast drops the fraction.
        int paddingPx = (int) context.getResources().getDimension(DimenResources.PADDING);

        Integer padding = DocumentReaderImpl.getInstance().getTccParams().getPadding();
        // For example, an override of 8 at density 2.0 gives 16 px, while 0 keeps the resource
        // value.
        if(padding != null && padding > 0)
        {
            // The int cast truncates. For example, 3 dp at density 1.5 gives 4.5, which becomes 4
            // px.
            paddingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics());
        }
        return paddingPx;
    }
    /**
     * Unlike padding, both the default and the override are in dp and are converted at the end.
     * For example, the default 25 dp at density 2.0 gives 50 px.
     */
    static int getMarginPx(Context context)
    {
        int marginDp = 25;
        // An override of 0 or a negative value keeps 25 dp rather than giving no margin.
        Integer margin = DocumentReaderImpl.getInstance().getTccParams().getMargin();
        if(margin != null && margin > 0)
        {
            marginDp = margin;
        }
        // The cast truncates here too: 25 dp at density 1.5 gives 37.5, returned as 37 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, context.getResources().getDisplayMetrics());
    }
    /**
     * Lookup order is the override string, then the color resource. A string that fails to parse
     * is logged, and the resource color is kept.
     */
    static int getDefaultColor(Context context){
        // An override such as "#80FF0000" replaces the resource color entirely, alpha included; an
        // empty string skips parsing and keeps the resource color without logging.
        int defaultColor = context.getResources().getColor(ColorResources.DEFAULT);
        defaultColor = getColor(defaultColor, DocumentReaderImpl.getInstance().getTccParams().getDefaultColor());
        return defaultColor;
    }
    /**
     * Green is the default; an unparseable override is logged by getColor and green is kept.
     */
    static int getAccentColor(){
        int defaultColor = Color.GREEN;
        defaultColor = getColor(defaultColor, DocumentReaderImpl.getInstance().getTccParams().getAccentColor());
        return defaultColor;
    }
    /**
     * Its default is black, while getShadowColor further down defaults to white; the two read
     * different params fields.
     */
    static int getShadowColorDefault(){
        int defaultColor = Color.BLACK;
        defaultColor = getColor(defaultColor, DocumentReaderImpl.getInstance().getTccParams().getShadowColorDefault());
        return defaultColor;
    }

    /**
     * This falls back through the default color override and then the color resource, so changing
     * getDefaultColor also changes text, title and background colors.
     */
    static int getTextColor(Context context){
        int defaultColor = getDefaultColor(context);
        // For example, a default override of "#000000" with no text override gives black, while a
        // text override of "#FFFFFF" gives white whatever the default is.
        defaultColor = getColor(defaultColor, DocumentReaderImpl.getInstance().getTccParams().getTextColor());
        return defaultColor;
    }

    /**
     * Returned as stored, with no parsing and no default applied.
     */
    static String getTextColorName(){
        return DocumentReaderImpl.getInstance().getTccParams().getTextColorName();
    }

    /**
     * Uses the same chain as getTextColor but with the title override, so a text color override
     * does not reach titles; with no overrides both equal getDefaultColor.
     */
    static int getTitleColor(Context context){
        int defaultColor = getDefaultColor(context);
        defaultColor = getColor(defaultColor, DocumentReaderImpl.getInstance().getTccParams().getTitleColor());
        return defaultColor;
    }

    /**
     * Returns -1 as an "unset" marker when the override is missing or negative. Zero is accepted.
     */
    static double getTitleAlpha()
    {
        double alpha = -1;
        if(DocumentReaderImpl.getInstance().getTccParams().getTitleAlpha() != null && DocumentReaderImpl.getInstance().getTccParams().getTitleAlpha() >= 0)
        {
            // Values above 1 are not clamped, so 1.5 is returned as 1.5.
            return DocumentReaderImpl.getInstance().getTccParams().getTitleAlpha();
        }
        return alpha;
    }

    /**
     * White is the default for both subtitle and hint colors, independent of getDefaultColor, so
     * changing the default color does not reach them.
     */
    static int getSubtitleColor(){
        int defaultColor = Color.WHITE;
        defaultColor = getColor(defaultColor, DocumentReaderImpl.getInstance().getTccParams().getSubtitleColor());
        return defaultColor;
    }
    static int getHintColor(){
        int defaultColor = Color.WHITE;
        defaultColor = getColor(defaultColor, DocumentReaderImpl.getInstance().getTccParams().getHintColor());
        return defaultColor;
    }

    /**
     * Sizes below 8 are ignored and 14 is used instead. For example, an override of 6 gives 14.
     */
    static int getTitleTextSize(){
        int defaultSize = 14;
        if(DocumentReaderImpl.getInstance().getTccParams().getTitleTextSize() != null && DocumentReaderImpl.getInstance().getTccParams().getTitleTextSize() >= 8)
        {
            defaultSize = DocumentReaderImpl.getInstance().getTccParams().getTitleTextSize();
        }
        return defaultSize;
    }
    /**
     * Same rule as getTitleTextSize with its own override: 8 is accepted as is, while null or 7
     * gives 14.
     */
    static int getBodyTextSize(){
        int defaultSize = 14;
        if(DocumentReaderImpl.getInstance().getTccParams().getBodyTextSize() != null && DocumentReaderImpl.getInstance().getTccParams().getBodyTextSize() >= 8)
        {
            defaultSize = DocumentReaderImpl.getInstance().getTccParams().getBodyTextSize();
        }
        return defaultSize;
    }

    /**
     * The title text and the spannable title are passed through without defaults; no choice
     * between them is made here.
     */
    static String getTitleText(){
        return DocumentReaderImpl.getInstance().getTccParams().getTitleText();
    }

    static SpannableString getSpannableTitle(){
        return DocumentReaderImpl.getInstance().getTccParams().getSpannableTitle();
    }

    /**
     * The configured skip flag is forced to false for the "Capture" and "FullAuth" scenarios when
     * the screen size is supported and the camera offers high or full resolution. The scenario and
     * its name must be non-null.
     */
    static boolean isSkipped(ScenarioConfig scenarioConfig, int screenWidth, int screenHeight)
    {
        boolean flag = DocumentReaderImpl.getInstance().getTccParams().isSkipped();

        // All three conditions must hold, and the name test is case-sensitive. Evaluation
        // short-circuits, so the camera resolution checks run only for those two scenarios on a
        // supported screen size. For example, "Capture" on a supported size with high resolution
        // available gives false even when the params say true.
        if((scenarioConfig.name.equals("Capture") || scenarioConfig.name.equals("FullAuth")) && ScenarioSettings.isSizeSupported(screenWidth, screenHeight) && (CameraUtils.isHighResolutionAvailable() || CameraUtils.isFullResolutionAvailable()))
        {
            flag = false;
        }
        return flag;
    }
    /**
     * Any non-negative override is returned as given, including values above 1. Only null and
     * negative values fall back to 1.
     */
    static double getMaxAlpha()
    {
        double alpha = 1;
        if(DocumentReaderImpl.getInstance().getTccParams().getMaxAlpha() != null && DocumentReaderImpl.getInstance().getTccParams().getMaxAlpha() >= 0)
        {
            return DocumentReaderImpl.getInstance().getTccParams().getMaxAlpha();
        }
        return alpha;
    }

    /**
     * Returns -1 as an "unset" marker unless a non-negative override exists.
     */
    static double getMinAlpha()
    {
        double alpha = -1;
        // No check against getMaxAlpha is made, so a minimum above the maximum is returned as is.
        if(DocumentReaderImpl.getInstance().getTccParams().getMinAlpha() != null && DocumentReaderImpl.getInstance().getTccParams().getMinAlpha() >= 0)
        {
            return DocumentReaderImpl.getInstance().getTccParams().getMinAlpha();
        }
        return alpha;
    }

    /**
     * The override must be strictly positive, so 0 falls back to 10.
     */
    static float getCornerSize()
    {
        // No unit conversion happens here; the value is returned as given. For example, an
        // override of 0.5 is kept, and 0 or null gives 10.
        float cornersSize = 10f;
        if(DocumentReaderImpl.getInstance().getTccParams().getCornerSize() != null && DocumentReaderImpl.getInstance().getTccParams().getCornerSize() > 0)
        {
            return DocumentReaderImpl.getInstance().getTccParams().getCornerSize();
        }
        return cornersSize;
    }
    /**
     * Both bounds of [0, 1] are inclusive. Values outside that range keep 0.3.
     */
    static float getOverlayAlpha()
    {
        float alpha = 0.3f;
        // For example, 1.0 and 0 are kept, while 1.2 or -0.1 leave 0.3.
        if(DocumentReaderImpl.getInstance().getTccParams().getOverlayAlpha() != null && DocumentReaderImpl.getInstance().getTccParams().getOverlayAlpha() >= 0 && DocumentReaderImpl.getInstance().getTccParams().getOverlayAlpha() <= 1)
        {
            alpha = DocumentReaderImpl.getInstance().getTccParams().getOverlayAlpha();
        }
        return alpha;
    }
    static int getShadowColor()
    {
            int defaultColor = Color.WHITE;
            defaultColor = getColor(defaultColor, DocumentReaderImpl.getInstance().getTccParams().getShadowColor());
            return defaultColor;
    }

    static Drawable getBackgroundDrawable(Context context)
    {
        // Every drawable getter here loads its resource default first and only then checks the
        // override, so the resource is read even when an override is set. This one defaults to the
        // platform's transparent color.
        Drawable defaultDrawable = context.getResources().getDrawable(android.R.color.transparent);

        if(DocumentReaderImpl.getInstance().getTccParams().getBackgroundDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getBackgroundDrawable();
        }
        return defaultDrawable;
    }

    static Drawable getSpinnerDrawable(Context context)
    {
        Drawable defaultDrawable = context.getResources().getDrawable(DrawableResources.SPINNER);

        if(DocumentReaderImpl.getInstance().getTccParams().getSpinnerDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getSpinnerDrawable();
        }
        return defaultDrawable;
    }

    static Drawable getLoadingDrawable(Context context)
    {
        Drawable defaultDrawable = context.getResources().getDrawable(DrawableResources.PROCESSING);

        if(DocumentReaderImpl.getInstance().getTccParams().getLoadingDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getLoadingDrawable();
        }
        return defaultDrawable;
    }
    static Drawable getErrorDrawable(Context context)
    {
        Drawable defaultDrawable = context.getResources().getDrawable(DrawableResources.ERROR);

        if(DocumentReaderImpl.getInstance().getTccParams().getErrorDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getErrorDrawable();
        }
        return defaultDrawable;
    }
    static Drawable getSuccessDrawable(Context context)
    {
        Drawable defaultDrawable = context.getResources().getDrawable(DrawableResources.SUCCESS);

        if(DocumentReaderImpl.getInstance().getTccParams().getSuccessDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getSuccessDrawable();
        }
        return defaultDrawable;
    }

    static Drawable getWarningDrawable(Context context)
    {
        Drawable defaultDrawable = context.getResources().getDrawable(DrawableResources.WARNING);

        if(DocumentReaderImpl.getInstance().getTccParams().getWarningDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getWarningDrawable();
        }
        return defaultDrawable;
    }
    static Drawable getBackDrawable(Context context)
    {
        Drawable defaultDrawable = context.getResources().getDrawable(DrawableResources.ARROW_BACK);

        if(DocumentReaderImpl.getInstance().getTccParams().getBackDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getBackDrawable();
        }
        return defaultDrawable;
    }

    static Drawable getCloseDrawable(Context context)
    {
        Drawable defaultDrawable = context.getResources().getDrawable(DrawableResources.CLOSE);

        if(DocumentReaderImpl.getInstance().getTccParams().getCloseDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getCloseDrawable();
        }
        return defaultDrawable;
    }

    /**
     * Matrices get no default: whatever the params hold is returned unchanged, and the same goes
     * for the primary, secondary, image and placeholder matrices below.
     */
    static Matrix getOverlayMatrix()
    {
        return DocumentReaderImpl.getInstance().getTccParams().getOverlayMatrix();
    }
    static ImageView.ScaleType getOverlayScaleType()
    {

        // CENTER_INSIDE is the default for the overlay, primary, secondary, image and placeholder
        // scale types alike.
        ImageView.ScaleType defaultValue = ImageView.ScaleType.CENTER_INSIDE;
        if(DocumentReaderImpl.getInstance().getTccParams().getOverlayScaleType() != null)
        {
            defaultValue = DocumentReaderImpl.getInstance().getTccParams().getOverlayScaleType();
        }
        return defaultValue;
    }
    /**
     * The first id in the array picks the icon. A null or empty array uses DEFAULT_ICON. The
     * resource drawable is loaded even when the override replaces it.
     */
    static Drawable getPrimaryDrawable(Context context, int[] resultIdsArray)
    {
        Drawable defaultDrawable = null;

        if(resultIdsArray != null && resultIdsArray.length > 0) {
            // The first id goes through getDrawableResource, so [9, 2] gives CREDIT_CARD_ICON and
            // [3] gives DEFAULT_ICON.
            defaultDrawable = ResourcesCompat.getDrawable(context.getResources(), getDrawableResource(resultIdsArray[0]), null);
        }
        else{
            defaultDrawable = ResourcesCompat.getDrawable(context.getResources(), ResourceIndexes.DEFAULT_ICON, null);
        }

        if(DocumentReaderImpl.getInstance().getTccParams().getPrimaryDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getPrimaryDrawable();
        }
        return defaultDrawable;
    }
    static Matrix getPrimaryMatrix()
    {
        return DocumentReaderImpl.getInstance().getTccParams().getPrimaryMatrix();
    }
    static ImageView.ScaleType getPrimaryScaleType()
    {
        ImageView.ScaleType defaultValue = ImageView.ScaleType.CENTER_INSIDE;
        if(DocumentReaderImpl.getInstance().getTccParams().getPrimaryScaleType() != null)
        {
            defaultValue = DocumentReaderImpl.getInstance().getTccParams().getPrimaryScaleType();
        }
        return defaultValue;
    }
    /**
     * This needs at least two ids and uses the second. Otherwise it falls back to TYPE_SIX_ICON,
     * not DEFAULT_ICON.
     */
    static Drawable getSecondaryDrawable(Context context, int[] resultIdsArray)
    {
        Drawable defaultDrawable = null;

        if(resultIdsArray != null && resultIdsArray.length > 1) {
            // Only the second id counts: [9, 2] gives TYPE_TWO_ICON, while [9] alone falls back to
            // TYPE_SIX_ICON.
            defaultDrawable = ResourcesCompat.getDrawable(context.getResources(), getDrawableResource(resultIdsArray[1]), null);
        }
        else{
            defaultDrawable = ResourcesCompat.getDrawable(context.getResources(), ResourceIndexes.TYPE_SIX_ICON, null);
        }

        if(DocumentReaderImpl.getInstance().getTccParams().getSecondaryDrawable() != null)
        {
            defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getSecondaryDrawable();
        }
        return defaultDrawable;
    }
    static Matrix getSecondaryMatrix()
    {
        return DocumentReaderImpl.getInstance().getTccParams().getSecondaryMatrix();
    }
    static ImageView.ScaleType getSecondaryScaleType()
    {
        ImageView.ScaleType defaultValue = ImageView.ScaleType.CENTER_INSIDE;
        if(DocumentReaderImpl.getInstance().getTccParams().getSecondaryScaleType() != null)
        {
            defaultValue = DocumentReaderImpl.getInstance().getTccParams().getSecondaryScaleType();
        }
        return defaultValue;
    }

    /**
     * If the images map has no entry for the key, the given default is returned, and that default
     * may itself be null.
     */
    static Drawable getPageDrawable(RfidProcessingScreenImage pageResource,Drawable defaultDrawable)
    {
        // The lookup is by the RfidProcessingScreenImage key, and a stored null counts the same as
        // no entry.
        Drawable drawable = DocumentReaderImpl.getInstance().getTccParams().getImages().get(pageResource);
        if(drawable == null)
        {
            drawable = defaultDrawable;
        }
        return drawable;
    }

    static Matrix getImageMatrix()
    {
        return DocumentReaderImpl.getInstance().getTccParams().getImageMatrix();
    }

    static ImageView.ScaleType getImageScaleType()
    {
        ImageView.ScaleType defaultValue = ImageView.ScaleType.CENTER_INSIDE;

        // The override is read once into a local, so the value checked is the value returned.
        ImageView.ScaleType scaleType = DocumentReaderImpl.getInstance().getTccParams().getImageScaleType();
        if(scaleType != null)
        {
            defaultValue = scaleType;
        }
        return defaultValue;
    }

    /**
     * The override placeholder wins for every id. The id is only used when no override is set.
     */
    static Drawable getPlaceholderDrawable(Context context, int id)
    {
        Drawable defaultDrawable = DocumentReaderImpl.getInstance().getTccParams().getPlaceholderDrawable();

        if(defaultDrawable == null)
        {
            // For example, id 5 gives TYPE_FIVE_ICON, and id 3 or 0 gives DEFAULT_ICON.
            defaultDrawable = ResourcesCompat.getDrawable(context.getResources(), getDrawableResource(id), null);
        }
        return defaultDrawable;
    }

    /**
     * Ids 1, 2 and 4 through 10 have their own icons. Id 3, zero, negatives and values above 10
     * map to DEFAULT_ICON.
     */
    static int getDrawableResource(int id)
    {
        int resourceDrawableId = ResourceIndexes.DEFAULT_ICON;
        // Each case ends in break, so the out-of-order case labels do not change the result; id 9
        // maps to CREDIT_CARD_ICON, which getScenarioIcon also uses for the credit card scenario.
        switch (id)
        {
            case 1:
                resourceDrawableId = ResourceIndexes.TYPE_ONE_ICON;
                break;
            case 2:
                resourceDrawableId = ResourceIndexes.TYPE_TWO_ICON;
                break;
            case 8:
                resourceDrawableId = ResourceIndexes.TYPE_EIGHT_ICON;
                break;
            case 4:
                resourceDrawableId = ResourceIndexes.TYPE_FOUR_ICON;
                break;
            case 6:
                resourceDrawableId = ResourceIndexes.TYPE_SIX_ICON;
                break;
            case 5:
                resourceDrawableId = ResourceIndexes.TYPE_FIVE_ICON;
                break;
            case 7:
                resourceDrawableId = ResourceIndexes.TYPE_SEVEN_ICON;
                break;
            case 10:
               resourceDrawableId = ResourceIndexes.TYPE_TEN_ICON;
               break;
            case 9:
               resourceDrawableId = ResourceIndexes.CREDIT_CARD_ICON;
               break;
            default:
                break;
        }
        return resourceDrawableId;
    }

    static Matrix getPlaceholderMatrix()
    {
        return DocumentReaderImpl.getInstance().getTccParams().getPlaceholderMatrix();
    }

    static ImageView.ScaleType getPlaceholderScaleType()
    {
        ImageView.ScaleType defaultValue = ImageView.ScaleType.CENTER_INSIDE;

        ImageView.ScaleType scaleType = DocumentReaderImpl.getInstance().getTccParams().getPlaceholderScaleType();
        if(scaleType != null)
        {
            defaultValue = scaleType;
        }
        return defaultValue;
    }

    static int getCaptionColor(Context context)
    {
        getDefaultColor(context);
        // falls back to 0, not to the default color
        return getColor(0, DocumentReaderImpl.getInstance().getTccParams().getCaptionColor());
    }

    /**
     * Only the exact, case-sensitive name "CreditCard" selects the credit card icon, and every
     * other scenario gets DEFAULT_ICON. A non-null scenario icon override wins for every scenario.
     * The scenario and its name must be non-null.
     */
    static Drawable getScenarioIcon(Context context, ScenarioConfig scenarioConfig)
    {
        boolean isCreditCard = scenarioConfig.name.equals("CreditCard");
        Drawable defaultDrawable = ResourcesCompat.getDrawable(context.getResources(), isCreditCard ? ResourceIndexes.CREDIT_CARD_ICON : ResourceIndexes.DEFAULT_ICON, null);

        Drawable scenarioDrawable = DocumentReaderImpl.getInstance().getTccParams().getScenarioIcon();
        if(scenarioDrawable != null)
        {
            defaultDrawable = scenarioDrawable;
        }
        return defaultDrawable;
    }

    /**
     * The JSON object is returned as held, with no parsing or default.
     */
    static JSONObject getExtraJson(){
        return DocumentReaderImpl.getInstance().getTccParams().getExtraJson();
    }

    /**
     * Returns -1 when the override is unset or negative. Zero is a valid width.
     */
    static double getBorderWidth()
    {
        double borderWidth = -1;
        // For example, 0 and 2.5 are kept, and null or -3 give -1.
        if(DocumentReaderImpl.getInstance().getTccParams().getBorderWidth() != null && DocumentReaderImpl.getInstance().getTccParams().getBorderWidth() >= 0)
        {
            borderWidth = DocumentReaderImpl.getInstance().getTccParams().getBorderWidth();
        }
        return borderWidth;
    }

    /**
     * With no background override this equals getDefaultColor, so the background matches the text
     * and title colors unless one of them is overridden.
     */
    static int getBackgroundColor(Context context)
    {
        int defaultColor = getDefaultColor(context);
        defaultColor = getColor(defaultColor, DocumentReaderImpl.getInstance().getTccParams().getBackgroundColor());
        return defaultColor;
    }

    /**
     * The override is in dp. Zero is returned when it is unset or non-positive, and callers get 0
     * px rather than a resource default.
     */
    static int getStrokeWidthPx(Context context){
        int strokeWidth = 0;
        Integer strokeWidthDp = DocumentReaderImpl.getInstance().getTccParams().getStrokeWidth();
        if(strokeWidthDp != null && strokeWidthDp > 0)
        {
            // The cast truncates: 1 dp at density 0.75 gives 0.75, which becomes 0 px, so a small
            // positive override can still give 0.
            strokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidthDp, context.getResources().getDisplayMetrics());
        }
        return strokeWidth;
    }

    /**
     * The default comes from a dimension resource in pixels. The dp override is converted as a
     * float, so it is not truncated the way padding is.
     */
    static float getLineWidthPx(Context context){
        float lineWidth = context.getResources().getDimension(DimenResources.LINE_WIDTH);
        if(DocumentReaderImpl.getInstance().getTccParams().getLineWidth() != null && DocumentReaderImpl.getInstance().getTccParams().getLineWidth() > 0)
        {
            // For example, 1 dp at density 2.625 gives 2.625 px, kept as a float.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DocumentReaderImpl.getInstance().getTccParams().getLineWidth(), context.getResources().getDisplayMetrics());
        }
        return lineWidth;
    }

    /**
     * Returns 0 when no entry exists for the resource. Otherwise the stored long is resolved as a
     * resource id or a raw color.
     */
    static long getColorValue(RfidProcessingScreenResource screenResource, Resources resources)
    {
        Long colorId = DocumentReaderImpl.getInstance().getTccParams().getColors().get(screenResource);
        if(colorId == null)
        {
            // 0 doubles as "no entry", so a stored value that resolves to 0 cannot be told apart
            // from a missing one.
            return 0L;
        }

        // For example, a stored color resource id returns that resource's color, while a stored
        // raw value that matches no resource id is returned unchanged.
        return resolveResourceColor(resources, colorId);
    }

    // The stored value is either a color resource id or a raw color value
    private static long resolveResourceColor(Resources resources, long colorIdOrValue) {
        try {
            // The long is narrowed to int for the resource lookup. If no resource has that id,
            // NotFoundException is thrown and the value is returned as stored.
            int resId = (int) colorIdOrValue;
            // A value that is a resource id of another type, such as a drawable, passes the lookup
            // but fails the "color" test and is returned as stored.
            String resourceType = resources.getResourceTypeName(resId);
            // getColor yields an int, which the ternary widens to long with sign extension, so an
            // opaque resource color comes back negative, while raw values keep the sign they were
            // stored with.
            return resourceType.equals("color") ?
                    resources.getColor(resId) : colorIdOrValue;
        } catch (Resources.NotFoundException ignored) {
            return colorIdOrValue;
        }
    }

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a fixed set of color names. Anything
     * else throws, is logged, and leaves the default in place.
     */
    private static int getColor(int defaultValue, String colorValue)
    {
        int newColor = defaultValue;
        // Null and empty strings skip parsing and are not logged; only a failed parse is logged.
        // For example, "#FF0000" gives opaque red, while "red!" is logged and the default is kept.
        if(colorValue != null && !colorValue.isEmpty())
        {
            try
            {
                newColor = Color.parseColor(colorValue);
            }
            catch (Exception e)
            {
                // The exception goes to the reader's logger instead of being thrown, so the caller
                // still gets the default.
                DocumentReaderImpl.getInstance().logger.log(e);
            }
        }
        return newColor;
    }

    /**
     * Only positive overrides apply. Zero and negatives both give 0.
     */
    static int getRotation(){
        int rotation = 0;
        // No wrapping or clamping is done, so 450 is returned as 450 and -90 becomes 0.
        if(DocumentReaderImpl.getInstance().getTccParams().getRotation() != null && DocumentReaderImpl.getInstance().getTccParams().getRotation() > 0)
        {
           rotation = DocumentReaderImpl.getInstance().getTccParams().getRotation();
        }
        return rotation;
    }

    /**
     * Priority order is: "max" gives 0.0, then a positive override, then the scenario's text
     * aspect when requested, then 1.42 for "document", then the scenario aspect, then 1.42. The
     * area type must be non-null.
     */
    static double getAspectForDocument(String processingAreaType, boolean useAspectTextTypes, ScenarioConfig scenarioConfig)
    {
        // Equality is case-sensitive, so "MAX" does not take this branch. The area type is checked
        // before any override, so "max" always gives 0.0.
        if(processingAreaType.equals("max"))
        {
            return 0.0;
        }

        // A positive params aspect wins over every scenario value, for any area type except "max".
        if(DocumentReaderImpl.getInstance().getTccParams().getAspect() != null && DocumentReaderImpl.getInstance().getTccParams().getAspect() > 0)
        {
            return DocumentReaderImpl.getInstance().getTccParams().getAspect();
        }

        // The scenario is only read from here on, so a null scenario works when the type is "max",
        // when a positive override exists, or when the type is "document" with useAspectTextTypes
        // false. For example, with no override, useAspectTextTypes true and textAspect 1.5, this
        // returns 1.5 even for "document".
        if(useAspectTextTypes && scenarioConfig.textAspect > 0)
        {
            return scenarioConfig.textAspect;
        }

        // For "document", the scenario's own aspect is never used. Other area types prefer it when
        // positive and fall back to 1.42 otherwise.
        if(processingAreaType.equals("document")){
            return 1.42;
        }
        else {
            if(scenarioConfig.aspect > 0)
            {
                return scenarioConfig.aspect;
            }
            else {
                return 1.42;
            }
        }
    }

    /**
     * This uses the same priority order as getAspectForDocument, with 1.59 as the fallback scale.
     */
    static double getScaleForDocument(String processingAreaType, boolean useScaleTextType, ScenarioConfig scenarioConfig)
    {
        // This 0.0 is returned only for "max". Every other path returns a value from an override,
        // from the scenario, or 1.59.
        double scale = 0.0;

        if(processingAreaType.equals("max"))
        {
            return scale;
        }

        if(DocumentReaderImpl.getInstance().getTccParams().getScale() != null && DocumentReaderImpl.getInstance().getTccParams().getScale() > 0)
        {
           return DocumentReaderImpl.getInstance().getTccParams().getScale();
        }

        // As in getAspectForDocument, the text scale beats the "document" default, so
        // useScaleTextType true with textScale 1.2 gives 1.2 for any type other than "max" when no
        // override is set.
        if(useScaleTextType && scenarioConfig.textScale > 0)
        {
            return scenarioConfig.textScale;
        }

        if(processingAreaType.equals("document")){
            return 1.59;
        }
        else
        {
            // Only types other than "document" read scenarioConfig.scale, and 0 or a negative
            // value there gives 1.59.
            if(scenarioConfig.scale > 0)
            {
                return scenarioConfig.scale;
            }
            else {
                return 1.59;
            }
        }
    }

    /**
     * The inclusive range [0, 2] is accepted. Values outside it use 1.
     */
    static double getScaleFactor(){
        double scaleFactor = 1;
        // For example, 0 and 2 are kept, while 2.5 or -1 give 1.
        if(DocumentReaderImpl.getInstance().getTccParams().getScaleFactor() != null && DocumentReaderImpl.getInstance().getTccParams().getScaleFactor() >= 0 && DocumentReaderImpl.getInstance().getTccParams().getScaleFactor() <= 2 )
        {
            scaleFactor = DocumentReaderImpl.getInstance().getTccParams().getScaleFactor();
        }
        return scaleFactor;
    }

    /**
     * These four flags are passed straight through from the params, with no fallback or scenario
     * check, unlike isSkipped.
     */
    static boolean isVisibleFlag(){
        return DocumentReaderImpl.getInstance().getTccParams().isVisibleFlag();
    }

    static boolean isFlagSetA(){
        return DocumentReaderImpl.getInstance().getTccParams().isFlagSetA();
    }

    static boolean isFlagSetB(){
        return DocumentReaderImpl.getInstance().getTccParams().isFlagSetB();
    }

    static boolean isTorchEnabled(){
        return DocumentReaderImpl.getInstance().getTccParams().isTorchEnabled();
    }

    /**
     * Only 0 and 1 are accepted. Any other value gives 0.
     */
    static int getGravity(){
        int gravity = 0;
        Integer cameraLayoutGravity = DocumentReaderImpl.getInstance().getTccParams().getGravity();
        // For example, 1 is kept, while 2 or -1 give 0.
        if(cameraLayoutGravity != null && cameraLayoutGravity >= 0 && cameraLayoutGravity <= 1)
        {
            gravity = cameraLayoutGravity;
        }
        return gravity;
    }

    static Paint.Cap getStrokeCap(){
        // Round caps are the default when the params hold no cap.
        Paint.Cap strokeCap = Paint.Cap.ROUND;
        Paint.Cap strokeCapTemp = DocumentReaderImpl.getInstance().getTccParams().getStrokeCap();
        if(strokeCapTemp != null)
        {
            strokeCap = strokeCapTemp;
        }
        return strokeCap;
    }
}
