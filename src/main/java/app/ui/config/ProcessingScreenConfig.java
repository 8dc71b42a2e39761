/*
 * Holds the appearance settings for a processing screen: visibility flags, numeric sizes and
 * factors, text strings, per-label maps of colors, sizes and fonts, and drawables with their
 * matrices and scale types. The constructor seeds the color-resource map with defaults, and every
 * other field starts at its declared value or null. Setters are package-private, so code outside
 * this package changes a config through toBuilder(), whose with-methods edit a separate copy that
 * apply() writes back field by field. applyAndBroadcast does the same write-back and then sends a
 * broadcast limited to the app's own package.
 */
package app.ui.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView;

import app.messages.RfidProcessingScreenImage;
import app.messages.RfidProcessingScreenLabel;
import app.messages.RfidProcessingScreenResource;

import com.ralnevio.documentreader.api.y2_2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Instances are mutable. Drawables, matrices, spans, typefaces and the JSON object are held by
 * reference, so two configs filled by copyFrom share those objects while each keeps its own map
 * instances.
 */
public class ProcessingScreenConfig {

    // Display/flags
    private boolean showHelp = true;
    /**
     * This is the only show-flag that starts false; the other four default to true.
     */
    private boolean showProgress;
    private boolean showResult = true;
    private boolean showHint = true;
    private boolean showCancel = true;

    // Progress and misc numeric
    private Integer progressMax = 25;
    /**
     * Boxed numbers with an initializer start at a value: dimAmount 0.3, blurRadius 10,
     * scaleFactor and alphaFactor 1, progressMax 25. Those without one, such as strokeWidth, stay
     * null until set, and copyFrom carries a null across unchanged.
     */
    private Float dimAmount = 0.3f;
    private Float strokeWidth;
    private Float blurRadius = 10f;
    private Paint.Cap strokeCap = Paint.Cap.ROUND;
    private Float textSize;
    private Float progressHeight;
    private Float lineSpacing;
    private Float scaleFactor = 1f;
    private Float alphaFactor = 1f;

    /**
     * Starts at 0 rather than null, so getGravityFlags returns null only if a caller passes null
     * through withGravityFlags.
     */
    private Integer gravityFlags = 0;
    private Integer iconResId;
    private Integer titleColor;

    // Text content
    private String errorText;
    /**
     * Kept apart from titleText: the builder sets each one independently, and neither is derived
     * from the other here.
     */
    private SpannableString styledTitle;
    private String statusText;
    private String titleText;
    private String descriptionText;
    private String resultText;
    private String progressLabel;
    private String hintText;
    private String okLabel;
    private String helpText;
    private String cancelLabel;
    private String doneLabel;
    private String subtitleText;

    // UI data map
    private HashMap<RfidProcessingScreenResource, Long> colorResources = new HashMap<>();
    /**
     * Per-label overrides keyed by enum. Unlike colorResources, the constructor puts nothing into
     * textColors, textSizes, textFonts or drawableMap, so these start empty.
     */
    private HashMap<RfidProcessingScreenLabel, Integer> textColors = new HashMap<>();
    private HashMap<RfidProcessingScreenLabel, Integer> textSizes = new HashMap<>();
    private HashMap<RfidProcessingScreenLabel, Typeface> textFonts = new HashMap<>();
    /**
     * Keyed by image enum. Entries are added one at a time through putDrawable, or replaced
     * wholesale by setDrawableMap during copyFrom.
     */
    private HashMap<RfidProcessingScreenImage, Drawable> drawableMap = new HashMap<>();

    // Drawables & Matrices
    private Drawable leftIcon;
    private Drawable rightIcon;
    private Drawable backgroundDrawable;
    private Drawable hintDrawable;
    private Drawable hintBackground;
    private Drawable progressDrawable;
    private Drawable progressBackground;
    private Drawable frameDrawable;
    private Drawable topStripe;
    private Drawable bottomStripe;
    private Drawable sideStripe;
    private Drawable overlayDrawable;
    /**
     * Matrices and scale types come in pairs for background, icon, hint, progress and overlay. All
     * of them start null.
     */
    private Matrix backgroundMatrix;
    private Matrix iconMatrix;
    private Matrix hintMatrix;
    private Matrix progressMatrix;
    private Matrix overlayMatrix;
    private ImageView.ScaleType backgroundScaleType;
    private ImageView.ScaleType iconScaleType;
    private ImageView.ScaleType hintScaleType;
    private ImageView.ScaleType progressScaleType;
    private ImageView.ScaleType overlayScaleType;

    // Colors & Typefaces
    private Integer cornerColor;
    private Integer subtitleColor;
    private Integer hintColor;
    private Typeface titleTypeface;
    private Typeface subtitleTypeface;

    // Insets and spacing
    private Float padding;
    private Float margin;

    /**
     * Stored and copied as a single reference; nothing in this class reads its contents.
     */
    private JSONObject configJson;

    /**
     * Every instance, including the scratch copy each Builder creates, starts with the seven
     * default color entries.
     */
    public ProcessingScreenConfig() {
        initDefaults();
    }

    /**
     * Writes one entry for each resource key listed. The values come either from y2_2 fields or
     * from Android's built-in color resource ids, cast to long to match the map's value type. A
     * later putColorResource on the same key overwrites its entry, because a HashMap keeps one
     * value per key.
     */
    private void initDefaults() {
        colorResources.put(RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_BACKGROUND, (long) y2_2.b);
        // android.R.color constants are resource identifiers rather than packed ARGB values, so
        // this entry and the two other android.R.color entries hold ids.
        colorResources.put(RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, (long) android.R.color.white);
        colorResources.put(RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT, (long) android.R.color.black);
        // The progress label text and the progress bar below get the same default value.
        colorResources.put(RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, (long) y2_2.a);
        colorResources.put(RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_PROGRESS_BAR, (long) y2_2.a);
        colorResources.put(RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND, (long) android.R.color.transparent);
        colorResources.put(RfidProcessingScreenResource.RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT, (long) y2_2.c);
    }

    // Builder
    public Builder toBuilder() {
        // Returns a builder bound to this instance. Nothing in this instance changes until apply()
        // or applyAndBroadcast() is called on that builder.
        return new Builder(this);
    }

    /**
     * Edits a private copy (target) and writes it back to the bound config (source) only on apply,
     * so partial edits never show through the source's getters. Each with-method returns the same
     * builder so calls can be chained.
     */
    public static class Builder {
        /**
         * The config that apply() writes into. The builder holds it for its whole life.
         */
        private ProcessingScreenConfig source;
        /**
         * Scratch copy that every with-method mutates. It survives apply(), so one builder can
         * apply several times.
         */
        private ProcessingScreenConfig target;

        Builder(ProcessingScreenConfig source) {
            this.source = source;
            // The new instance runs initDefaults, but copyFrom on the next line replaces every
            // field, including the default color map, with the source's values.
            this.target = new ProcessingScreenConfig();

            // From here on, target matches source field for field, with its own copies of the five
            // maps.
            copyFrom(target, source);
        }

        /**
         * Copies every field from source into target through the setters. Scalars and references
         * are assigned, while the five maps go through setters that build new HashMaps, so the two
         * configs end up with distinct map objects holding the same entries. It runs in both
         * directions: source to target when a builder is created, and target to source in apply. A
         * field that is not listed here keeps its default in target and is never written back to
         * the source.
         */
        private static void copyFrom(ProcessingScreenConfig target, ProcessingScreenConfig source) {
            target.setStyledTitle(source.getStyledTitle());
            target.setOkLabel(source.getOkLabel());
            target.setHintColor(source.getHintColor());
            target.setDimAmount(source.getDimAmount());
            target.setRightIcon(source.getRightIcon());
            target.setOverlayMatrix(source.getOverlayMatrix());
            target.setOverlayScaleType(source.getOverlayScaleType());
            target.setDescriptionText(source.getDescriptionText());
            target.setCornerColor(source.getCornerColor());
            target.setBlurRadius(source.getBlurRadius());
            target.setHintText(source.getHintText());
            target.setLineSpacing(source.getLineSpacing());
            target.setStrokeCap(source.getStrokeCap());
            target.setProgressMax(source.getProgressMax());
            target.setPadding(source.getPadding());
            target.setGravityFlags(source.getGravityFlags());
            target.setMargin(source.getMargin());
            target.setSubtitleColor(source.getSubtitleColor());
            target.setAlphaFactor(source.getAlphaFactor());
            target.setBackgroundDrawable(source.getBackgroundDrawable());
            target.setBackgroundMatrix(source.getBackgroundMatrix());
            target.setBackgroundScaleType(source.getBackgroundScaleType());
            target.setLeftIcon(source.getLeftIcon());
            target.setHintMatrix(source.getHintMatrix());
            target.setHintScaleType(source.getHintScaleType());
            target.setProgressBackground(source.getProgressBackground());
            target.setIconMatrix(source.getIconMatrix());
            target.setIconScaleType(source.getIconScaleType());
            target.setHelpText(source.getHelpText());
            target.setSubtitleText(source.getSubtitleText());
            target.setCancelLabel(source.getCancelLabel());
            // Booleans are copied by value; the isShow getters return primitives, so no null can
            // reach these setters.
            target.setShowCancel(source.isShowCancel());
            target.setTextSize(source.getTextSize());
            target.setErrorText(source.getErrorText());
            target.setSubtitleTypeface(source.getSubtitleTypeface());
            target.setTitleColor(source.getTitleColor());
            target.setTitleText(source.getTitleText());
            target.setShowHelp(source.isShowHelp());
            target.setShowProgress(source.isShowProgress());
            target.setShowResult(source.isShowResult());
            target.setShowHint(source.isShowHint());
            target.setStrokeWidth(source.getStrokeWidth());
            target.setResultText(source.getResultText());
            target.setProgressLabel(source.getProgressLabel());
            target.setTitleTypeface(source.getTitleTypeface());
            target.setIconResId(source.getIconResId());
            target.setDoneLabel(source.getDoneLabel());
            target.setHintBackground(source.getHintBackground());
            target.setScaleFactor(source.getScaleFactor());
            target.setProgressScaleType(source.getProgressScaleType());
            target.setProgressMatrix(source.getProgressMatrix());
            target.setHintDrawable(source.getHintDrawable());
            target.setProgressDrawable(source.getProgressDrawable());
            target.setFrameDrawable(source.getFrameDrawable());
            target.setTopStripe(source.getTopStripe());
            target.setBottomStripe(source.getBottomStripe());
            target.setSideStripe(source.getSideStripe());
            target.setOverlayDrawable(source.getOverlayDrawable());
            target.setProgressHeight(source.getProgressHeight());
            target.setConfigJson(source.getConfigJson());
            target.setStatusText(source.getStatusText());
            // These five map setters copy their argument. A later putColorResource on target
            // therefore does not reach the source's map until apply runs.
            target.setColorResources(source.getColorResources());
            target.setTextColors(source.getTextColors());
            target.setTextFonts(source.getTextFonts());
            target.setDrawableMap(source.getDrawableMap());
            target.setTextSizes(source.getTextSizes());
        }

        /**
         * Adds or replaces one entry in target's copy of the color map and keeps all other keys,
         * including the defaults. Passing a default key such as the background key overrides only
         * that entry.
         */
        public Builder withColorResource(RfidProcessingScreenResource key, long colorValue) {
            target.putColorResource(key, colorValue);
            return this;
        }

        /**
         * Sets only styledTitle; titleText keeps whatever value was copied from the source.
         */
        public Builder withStyledTitle(SpannableString styledTitle) {
            target.setStyledTitle(styledTitle);
            return this;
        }

        public Builder withAlphaFactor(Float alphaFactor) {
            target.setAlphaFactor(alphaFactor);
            return this;
        }

        /**
         * Adds or replaces one font for a label in target's textFonts map. Other labels are kept.
         */
        public Builder withTextFont(RfidProcessingScreenLabel id, Typeface typeface) {
            target.putTextFont(id, typeface);
            return this;
        }

        /**
         * This overload is keyed by label and writes into the textSizes map, with the int boxed to
         * Integer. withTextSize(Float) sets the single textSize field instead, and neither call
         * affects the other.
         */
        public Builder withTextSize(RfidProcessingScreenLabel label, int size) {
            target.putTextSize(label, size);
            return this;
        }

        public Builder withBackgroundDrawable(Drawable drawable) {
            target.setBackgroundDrawable(drawable);
            return this;
        }

        public Builder withBackgroundMatrix(Matrix matrix) {
            target.setBackgroundMatrix(matrix);
            return this;
        }

        public Builder withBackgroundScaleType(ImageView.ScaleType scaleType) {
            target.setBackgroundScaleType(scaleType);
            return this;
        }

        /**
         * Adds or replaces one drawable in target's drawableMap. It does not touch the named
         * drawable fields such as backgroundDrawable.
         */
        public Builder withDrawable(RfidProcessingScreenImage key, Drawable drawable) {
            target.putDrawable(key, drawable);
            return this;
        }

        public Builder withHintBackground(Drawable drawable) {
            target.setHintBackground(drawable);
            return this;
        }

        public Builder withProgressMatrix(Matrix matrix) {
            target.setProgressMatrix(matrix);
            return this;
        }

        public Builder withProgressScaleType(ImageView.ScaleType scaleType) {
            target.setProgressScaleType(scaleType);
            return this;
        }

        /**
         * Accepts null, which replaces the starting value of 1 on apply.
         */
        public Builder withScaleFactor(Float scaleFactor) {
            target.setScaleFactor(scaleFactor);
            return this;
        }

        public Builder withLeftIcon(Drawable drawable) {
            target.setLeftIcon(drawable);
            return this;
        }

        public Builder withHintMatrix(Matrix matrix) {
            target.setHintMatrix(matrix);
            return this;
        }

        public Builder withHintScaleType(ImageView.ScaleType scaleType) {
            target.setHintScaleType(scaleType);
            return this;
        }

        public Builder withProgressBackground(Drawable drawable) {
            target.setProgressBackground(drawable);
            return this;
        }

        public Builder withIconMatrix(Matrix matrix) {
            target.setIconMatrix(matrix);
            return this;
        }

        public Builder withIconScaleType(ImageView.ScaleType scaleType) {
            target.setIconScaleType(scaleType);
            return this;
        }

        public Builder withHelpText(String text) {
            target.setHelpText(text);
            return this;
        }

        public Builder withSubtitleText(String subtitle) {
            target.setSubtitleText(subtitle);
            return this;
        }

        public Builder withCancelLabel(String text) {
            target.setCancelLabel(text);
            return this;
        }

        /**
         * Sets the single textSize field, which starts null. The per-label sizes in textSizes are
         * separate.
         */
        public Builder withTextSize(Float size) {
            target.setTextSize(size);
            return this;
        }

        public Builder withErrorText(String error) {
            target.setErrorText(error);
            return this;
        }

        public Builder withSubtitleTypeface(Typeface typeface) {
            target.setSubtitleTypeface(typeface);
            return this;
        }

        /**
         * A null here clears titleColor on the source when apply runs, because copyFrom assigns
         * every field, null or not.
         */
        public Builder withTitleColor(Integer titleColor) {
            target.setTitleColor(titleColor);
            return this;
        }

        /**
         * Writes every field of target back into source. Because the map setters copy, the source
         * holds new map objects after each apply, and a map previously obtained from a source
         * getter no longer reflects the config. Edits made to the builder after apply reach the
         * source only on the next apply.
         */
        public void apply() {
            copyFrom(source, target);
        }

        public Builder withShowHelp(boolean show) {
            target.setShowHelp(show);
            return this;
        }

        /**
         * Applies first, so the source already holds the new values when the broadcast goes out.
         * The intent carries no extras; only its action identifies it.
         */
        public void applyAndBroadcast(Context context) {
            apply();
            // The action string is the canonical class name, app.ui.config.ProcessingScreenConfig,
            // and a receiver's filter has to match exactly this action.
            Intent intent = new Intent(ProcessingScreenConfig.class.getCanonicalName());
            // Restricts delivery to components in the calling app's own package.
            intent.setPackage(context.getPackageName());
            // sendBroadcast is asynchronous and returns without waiting for any receiver to run.
            context.sendBroadcast(intent);
        }

        public Builder withShowProgress(boolean show) {
            target.setShowProgress(show);
            return this;
        }

        public Builder withShowResult(boolean show) {
            target.setShowResult(show);
            return this;
        }

        public Builder withOkLabel(String text) {
            target.setOkLabel(text);
            return this;
        }

        public Builder withShowCancel(boolean show) {
            target.setShowCancel(show);
            return this;
        }

        public Builder withHintColor(Integer color) {
            target.setHintColor(color);
            return this;
        }

        public Builder withShowHint(boolean show) {
            target.setShowHint(show);
            return this;
        }

        /**
         * Accepts null, which replaces the default of 0.3 on apply.
         */
        public Builder withDimAmount(Float amount) {
            target.setDimAmount(amount);
            return this;
        }

        public Builder withTitleText(String title) {
            target.setTitleText(title);
            return this;
        }

        public Builder withRightIcon(Drawable drawable) {
            target.setRightIcon(drawable);
            return this;
        }

        public Builder withProgressLabel(String text) {
            target.setProgressLabel(text);
            return this;
        }

        public Builder withOverlayMatrix(Matrix matrix) {
            target.setOverlayMatrix(matrix);
            return this;
        }

        public Builder withStrokeWidth(Float width) {
            target.setStrokeWidth(width);
            return this;
        }

        public Builder withOverlayScaleType(ImageView.ScaleType scaleType) {
            target.setOverlayScaleType(scaleType);
            return this;
        }

        public Builder withResultText(String text) {
            target.setResultText(text);
            return this;
        }

        public Builder withDescriptionText(String description) {
            target.setDescriptionText(description);
            return this;
        }

        public Builder withTitleTypeface(Typeface typeface) {
            target.setTitleTypeface(typeface);
            return this;
        }

        public Builder withCornerColor(Integer color) {
            target.setCornerColor(color);
            return this;
        }

        public Builder withIconResId(Integer resId) {
            target.setIconResId(resId);
            return this;
        }

        /**
         * Accepts null, which replaces the default of 10 on apply.
         */
        public Builder withBlurRadius(Float radius) {
            target.setBlurRadius(radius);
            return this;
        }

        public Builder withDoneLabel(String text) {
            target.setDoneLabel(text);
            return this;
        }

        public Builder withHintText(String text) {
            target.setHintText(text);
            return this;
        }

        public Builder withProgressHeight(Float height) {
            target.setProgressHeight(height);
            return this;
        }

        public Builder withLineSpacing(Float spacing) {
            target.setLineSpacing(spacing);
            return this;
        }

        public Builder withProgressDrawable(Drawable drawable) {
            target.setProgressDrawable(drawable);
            return this;
        }

        /**
         * The default cap is Paint.Cap.ROUND. A null passed here is stored as is.
         */
        public Builder withStrokeCap(Paint.Cap cap) {
            target.setStrokeCap(cap);
            return this;
        }

        public Builder withHintDrawable(Drawable drawable) {
            target.setHintDrawable(drawable);
            return this;
        }

        /**
         * Accepts null, which replaces the default of 25 on apply.
         */
        public Builder withProgressMax(Integer max) {
            target.setProgressMax(max);
            return this;
        }

        /**
         * Stores the JSONObject reference as given. Later changes to that object show through
         * getConfigJson on both target and source after apply.
         */
        public Builder withConfigJson(JSONObject json) {
            target.setConfigJson(json);
            return this;
        }

        public Builder withSubtitleColor(Integer color) {
            target.setSubtitleColor(color);
            return this;
        }

        public Builder withPadding(Float padding) {
            target.setPadding(padding);
            return this;
        }

        /**
         * A null here makes getGravityFlags return null instead of 0 after apply.
         */
        public Builder withGravityFlags(Integer flags) {
            target.setGravityFlags(flags);
            return this;
        }

        public Builder withMargin(Float margin) {
            target.setMargin(margin);
            return this;
        }

        public Builder withStatusText(String statusText) {
            target.setStatusText(statusText);
            return this;
        }

        public Builder withOverlayDrawable(Drawable overlay) {
            target.setOverlayDrawable(overlay);
            return this;
        }

        public Builder withTopStripe(Drawable stripe) {
            target.setTopStripe(stripe);
            return this;
        }

        public Builder withBottomStripe(Drawable stripe) {
            target.setBottomStripe(stripe);
            return this;
        }

        public Builder withSideStripe(Drawable stripe) {
            target.setSideStripe(stripe);
            return this;
        }

        /**
         * Sets only frameDrawable. It is independent of the three stripe drawables and the
         * overlay.
         */
        public Builder withFrameDrawable(Drawable frame) {
            target.setFrameDrawable(frame);
            return this;
        }
    }

    // Getters
    public SpannableString getStyledTitle() {
        // Getters return fields directly. For reference types the caller receives the same object
        // this config holds.
        return styledTitle;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getResultText() {
        return resultText;
    }

    public String getProgressLabel() {
        return progressLabel;
    }

    public String getHintText() {
        return hintText;
    }

    public String getOkLabel() {
        return okLabel;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getCancelLabel() {
        return cancelLabel;
    }

    public String getDoneLabel() {
        return doneLabel;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getStatusText() {
        return statusText;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public Drawable getHintDrawable() {
        return hintDrawable;
    }

    public Drawable getHintBackground() {
        return hintBackground;
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    public Drawable getProgressBackground() {
        return progressBackground;
    }

    public Drawable getFrameDrawable() {
        return frameDrawable;
    }

    public Drawable getTopStripe() {
        return topStripe;
    }

    public Drawable getBottomStripe() {
        return bottomStripe;
    }

    public Drawable getSideStripe() {
        return sideStripe;
    }

    public Drawable getOverlayDrawable() {
        return overlayDrawable;
    }

    public Matrix getBackgroundMatrix() {
        return backgroundMatrix;
    }

    public Matrix getIconMatrix() {
        return iconMatrix;
    }

    public Matrix getHintMatrix() {
        return hintMatrix;
    }

    public Matrix getProgressMatrix() {
        return progressMatrix;
    }

    public Matrix getOverlayMatrix() {
        return overlayMatrix;
    }

    public ImageView.ScaleType getBackgroundScaleType() {
        return backgroundScaleType;
    }

    public ImageView.ScaleType getIconScaleType() {
        return iconScaleType;
    }

    public ImageView.ScaleType getHintScaleType() {
        return hintScaleType;
    }

    public ImageView.ScaleType getProgressScaleType() {
        return progressScaleType;
    }

    public ImageView.ScaleType getOverlayScaleType() {
        return overlayScaleType;
    }

    public Integer getCornerColor() {
        return cornerColor;
    }

    public Integer getSubtitleColor() {
        return subtitleColor;
    }

    public Integer getHintColor() {
        return hintColor;
    }

    public Typeface getTitleTypeface() {
        return titleTypeface;
    }

    public Typeface getSubtitleTypeface() {
        return subtitleTypeface;
    }

    public Float getPadding() {
        return padding;
    }

    public Float getMargin() {
        return margin;
    }

    public Float getScaleFactor() {
        return scaleFactor;
    }

    public Float getAlphaFactor() {
        return alphaFactor;
    }

    public Integer getGravityFlags() {
        return gravityFlags;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public Integer getTitleColor() {
        return titleColor;
    }

    public String getErrorText() {
        return errorText;
    }

    /**
     * Returns the live map, not a copy, so a put on it changes this config at once without a
     * builder. After the next apply on a builder, this config holds a new map and the returned one
     * is detached.
     */
    public HashMap<RfidProcessingScreenResource, Long> getColorResources() {
        return colorResources;
    }

    public HashMap<RfidProcessingScreenLabel, Integer> getTextColors() {
        return textColors;
    }

    public HashMap<RfidProcessingScreenLabel, Typeface> getTextFonts() {
        return textFonts;
    }

    /**
     * Same live-map behavior as getColorResources: the caller and this config share one HashMap
     * until the next setDrawableMap replaces it.
     */
    public HashMap<RfidProcessingScreenImage, Drawable> getDrawableMap() {
        return drawableMap;
    }

    public Float getDimAmount() {
        return dimAmount;
    }

    public Float getStrokeWidth() {
        return strokeWidth;
    }

    public Paint.Cap getStrokeCap() {
        return strokeCap;
    }

    public Float getBlurRadius() {
        return blurRadius;
    }

    public Float getTextSize() {
        return textSize;
    }

    public Float getProgressHeight() {
        return progressHeight;
    }

    public Float getLineSpacing() {
        return lineSpacing;
    }

    public Integer getProgressMax() {
        return progressMax;
    }

    /**
     * Returns the stored reference, which may be null, since no default is assigned.
     */
    public JSONObject getConfigJson() {
        return configJson;
    }

    /**
     * The flags are primitives, so these getters never return null, unlike the boxed numeric
     * getters.
     */
    public boolean isShowHelp() {
        return showHelp;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    /**
     * Values are boxed Integers. A label with no entry yields null from get, not 0.
     */
    public HashMap<RfidProcessingScreenLabel, Integer> getTextSizes() {
        return textSizes;
    }

    // Setters
    void setStyledTitle(SpannableString styledTitle) {
        // Setters are package-private, so code outside app.ui.config changes values only through
        // Builder's with-methods.
        this.styledTitle = styledTitle;
    }

    void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    void setResultText(String resultText) {
        this.resultText = resultText;
    }

    void setProgressLabel(String progressLabel) {
        this.progressLabel = progressLabel;
    }

    void setHintText(String hintText) {
        this.hintText = hintText;
    }

    void setOkLabel(String okLabel) {
        this.okLabel = okLabel;
    }

    void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    void setCancelLabel(String cancelLabel) {
        this.cancelLabel = cancelLabel;
    }

    void setDoneLabel(String doneLabel) {
        this.doneLabel = doneLabel;
    }

    void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    void setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
    }

    void setRightIcon(Drawable rightIcon) {
        this.rightIcon = rightIcon;
    }

    void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    void setHintDrawable(Drawable hintDrawable) {
        this.hintDrawable = hintDrawable;
    }

    void setHintBackground(Drawable hintBackground) {
        this.hintBackground = hintBackground;
    }

    void setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
    }

    void setProgressBackground(Drawable progressBackground) {
        this.progressBackground = progressBackground;
    }

    void setFrameDrawable(Drawable frameDrawable) {
        this.frameDrawable = frameDrawable;
    }

    void setTopStripe(Drawable topStripe) {
        this.topStripe = topStripe;
    }

    void setBottomStripe(Drawable bottomStripe) {
        this.bottomStripe = bottomStripe;
    }

    void setSideStripe(Drawable sideStripe) {
        this.sideStripe = sideStripe;
    }

    void setOverlayDrawable(Drawable overlayDrawable) {
        this.overlayDrawable = overlayDrawable;
    }

    void setBackgroundMatrix(Matrix backgroundMatrix) {
        this.backgroundMatrix = backgroundMatrix;
    }

    void setIconMatrix(Matrix iconMatrix) {
        this.iconMatrix = iconMatrix;
    }

    void setHintMatrix(Matrix hintMatrix) {
        this.hintMatrix = hintMatrix;
    }

    void setProgressMatrix(Matrix progressMatrix) {
        this.progressMatrix = progressMatrix;
    }

    void setOverlayMatrix(Matrix overlayMatrix) {
        this.overlayMatrix = overlayMatrix;
    }

    void setBackgroundScaleType(ImageView.ScaleType backgroundScaleType) {
        this.backgroundScaleType = backgroundScaleType;
    }

    void setIconScaleType(ImageView.ScaleType iconScaleType) {
        this.iconScaleType = iconScaleType;
    }

    void setHintScaleType(ImageView.ScaleType hintScaleType) {
        this.hintScaleType = hintScaleType;
    }

    void setProgressScaleType(ImageView.ScaleType progressScaleType) {
        this.progressScaleType = progressScaleType;
    }

    void setOverlayScaleType(ImageView.ScaleType overlayScaleType) {
        this.overlayScaleType = overlayScaleType;
    }

    void setCornerColor(Integer cornerColor) {
        this.cornerColor = cornerColor;
    }

    void setSubtitleColor(Integer subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    void setHintColor(Integer hintColor) {
        this.hintColor = hintColor;
    }

    void setTitleTypeface(Typeface titleTypeface) {
        this.titleTypeface = titleTypeface;
    }

    void setSubtitleTypeface(Typeface subtitleTypeface) {
        this.subtitleTypeface = subtitleTypeface;
    }

    void setPadding(Float padding) {
        this.padding = padding;
    }

    void setMargin(Float margin) {
        this.margin = margin;
    }

    void setScaleFactor(Float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    void setAlphaFactor(Float alphaFactor) {
        this.alphaFactor = alphaFactor;
    }

    void setGravityFlags(Integer gravityFlags) {
        this.gravityFlags = gravityFlags;
    }

    void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }

    void setTitleColor(Integer titleColor) {
        this.titleColor = titleColor;
    }

    void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    void setColorResources(HashMap<RfidProcessingScreenResource, Long> colorResources) {
        // Copies the entries into a fresh HashMap, while the key and value objects themselves stay
        // shared. A null argument throws NullPointerException from the HashMap copy constructor,
        // but copyFrom never passes null because every config's maps are non-null from
        // construction on.
        this.colorResources = new HashMap<>(colorResources);
    }

    void setTextColors(HashMap<RfidProcessingScreenLabel, Integer> textColors) {
        // Reached only through copyFrom, so textColors always mirrors the other config's map at
        // the time of the copy.
        this.textColors = new HashMap<>(textColors);
    }

    void setTextSizes(HashMap<RfidProcessingScreenLabel, Integer> textSizes) {
        this.textSizes = new HashMap<>(textSizes);
    }

    void setTextFonts(HashMap<RfidProcessingScreenLabel, Typeface> textFonts) {
        this.textFonts = new HashMap<>(textFonts);
    }

    void setDrawableMap(HashMap<RfidProcessingScreenImage, Drawable> drawableMap) {
        // Replaces the map rather than merging, so entries put into the old map are dropped along
        // with it.
        this.drawableMap = new HashMap<>(drawableMap);
    }

    /**
     * Sets the single size value; putTextSize below writes per-label sizes into a separate map.
     */
    void setTextSize(Float textSize) {
        this.textSize = textSize;
    }

    void setDimAmount(Float dimAmount) {
        this.dimAmount = dimAmount;
    }

    void setStrokeWidth(Float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    void setStrokeCap(Paint.Cap strokeCap) {
        this.strokeCap = strokeCap;
    }

    void setBlurRadius(Float blurRadius) {
        this.blurRadius = blurRadius;
    }

    void setProgressHeight(Float progressHeight) {
        this.progressHeight = progressHeight;
    }

    void setLineSpacing(Float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    void setProgressMax(Integer progressMax) {
        this.progressMax = progressMax;
    }

    /**
     * Assigns the reference as given; no defensive copy is made.
     */
    void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
    }

    void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    /**
     * Mutates the current map in place, with the int boxed to Integer. Putting the same label
     * twice keeps only the last size.
     */
    void putTextSize(RfidProcessingScreenLabel id, int textSize) {
        this.textSizes.put(id, textSize);
    }

    void putTextFont(RfidProcessingScreenLabel id, Typeface typeface) {
        this.textFonts.put(id, typeface);
    }

    /**
     * Overwrites any default seeded by initDefaults for the same key. For example, putting the
     * background key replaces the y2_2.b value while the other six defaults stay.
     */
    void putColorResource(RfidProcessingScreenResource id, long color) {
        this.colorResources.put(id, color);
    }

    /**
     * A null drawable is stored as a value because HashMap allows null values, and containsKey
     * then reports the key as present.
     */
    void putDrawable(RfidProcessingScreenImage image, Drawable drawable) {
        this.drawableMap.put(image, drawable);
    }
}
