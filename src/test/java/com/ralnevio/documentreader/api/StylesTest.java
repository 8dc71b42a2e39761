/*
 * Checks how the processing screen's styles are resolved. With nothing set, ThemeUtils falls back
 * to resource defaults; once a builder is applied, it takes colours, text sizes, fonts and
 * drawables from the ProcessingScreenConfig. A builder changes nothing until apply or
 * applyAndBroadcast runs, and a label with no setting keeps the typeface and size it already had.
 * keep and restore take a builder from the config before each test and apply it again afterwards.
 */
package com.ralnevio.documentreader.api;

import static app.messages.RfidProcessingScreenImage.RFID_PROCESSING_SCREEN_FAILURE_IMAGE;
import static app.messages.RfidProcessingScreenLabel.RFID_PROCESSING_SCREEN_HINT_LABEL;
import static app.messages.RfidProcessingScreenLabel.RFID_PROCESSING_SCREEN_PROGRESS_LABEL;
import static app.messages.RfidProcessingScreenResource.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messages.RfidProcessingScreenResource;
import app.ui.config.ProcessingScreenConfig;

@RunWith(RobolectricTestRunner.class)
public class StylesTest {
    final Context context = RuntimeEnvironment.getApplication();
    final Resources res = context.getResources();
    final ProcessingScreenConfig config = DocumentReaderImpl.getInstance().getProcessingScreenConfig();
    /** The reader is one object for all tests: a builder taken first puts its whole config back afterwards. */
    ProcessingScreenConfig.Builder original;

    @Before
    public void keep() {
        original = config.toBuilder();
    }

    @After
    public void restore() {
        original.apply();
    }

    int color(RfidProcessingScreenResource key) {
        // getColorValue returns a long; the cast gives the int form that Context.getColor and the
        // Color constants use.
        return (int) ThemeUtils.getColorValue(key, res);
    }

    float sp(float size) {
        // Converts an sp size to pixels, the unit TextView.getTextSize reports, so sizes set in sp
        // can be compared.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, res.getDisplayMetrics());
    }

    @Test
    public void withNothingSetEachStyleIsItsResourceDefault() {
        // Nothing set: the background comes from colorDefault and the stroke width is 0.
        assertEquals(context.getColor(R.color.document_reader_colorDefault), ThemeUtils.getBackgroundColor(context));
        assertEquals(0, ThemeUtils.getStrokeWidthPx(context));
        assertEquals(context.getColor(R.color.b), color(RFID_PROCESSING_SCREEN_BACKGROUND));
        assertEquals(Color.WHITE, color(RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND));
        assertEquals(Color.BLACK, color(RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT));
        assertEquals(context.getColor(R.color.a), color(RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT));
        assertEquals(context.getColor(R.color.a), color(RFID_PROCESSING_SCREEN_PROGRESS_BAR));
        assertEquals(Color.TRANSPARENT, color(RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND));
        assertEquals(context.getColor(R.color.c), color(RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT));
        Drawable failure = context.getDrawable(R.drawable.rdw_error);
        // With no drawable configured, getPageDrawable returns the given default object itself.
        assertSame(failure, ThemeUtils.getPageDrawable(RFID_PROCESSING_SCREEN_FAILURE_IMAGE, failure));
    }

    @Test
    public void anAppliedConfigShowsAndAnUnappliedOneChangesNothing() {
        Drawable image = new ColorDrawable(Color.RED);
        ProcessingScreenConfig.Builder builder = config.toBuilder()
                .withColorResource(RFID_PROCESSING_SCREEN_BACKGROUND, 0xFF112233L)
                .withTextSize(RFID_PROCESSING_SCREEN_HINT_LABEL, 21)
                .withDrawable(RFID_PROCESSING_SCREEN_FAILURE_IMAGE, image);
        // The builder is not applied yet, so the background still comes from R.color.b and the
        // null default comes back for the failure image.
        assertEquals(context.getColor(R.color.b), color(RFID_PROCESSING_SCREEN_BACKGROUND));
        assertNull(ThemeUtils.getPageDrawable(RFID_PROCESSING_SCREEN_FAILURE_IMAGE, null));

        // After apply, the long colour comes back exactly and the drawable is the same object;
        // size 21 reads back as 21 sp in pixels.
        builder.apply();
        assertEquals(0xFF112233L, ThemeUtils.getColorValue(RFID_PROCESSING_SCREEN_BACKGROUND, res));
        assertSame(image, ThemeUtils.getPageDrawable(RFID_PROCESSING_SCREEN_FAILURE_IMAGE, null));
        TextView hint = new TextView(context);
        ThemeUtils.applyTextSize(RFID_PROCESSING_SCREEN_HINT_LABEL, context, hint);
        assertEquals(sp(21), hint.getTextSize(), 0.01);
    }

    @Test
    public void labelsTakeTheBroadcastConfigAndKeepTheirOwnWhenNothingIsSet() {
        TextView hint = new TextView(context), progress = new TextView(context);
        // The progress label gets its own monospace font and size 30 first, to show that both
        // survive when the config sets nothing for that label.
        progress.setTypeface(Typeface.MONOSPACE);
        progress.setTextSize(30);
        // applyAndBroadcast also applies the config; only the hint label gets a font and a size.
        config.toBuilder().withTextFont(RFID_PROCESSING_SCREEN_HINT_LABEL, Typeface.SERIF)
                .withTextSize(RFID_PROCESSING_SCREEN_HINT_LABEL, 17).applyAndBroadcast(context);

        ThemeUtils.applyTypeface(RFID_PROCESSING_SCREEN_HINT_LABEL, context, hint);
        ThemeUtils.applyTextSize(RFID_PROCESSING_SCREEN_HINT_LABEL, context, hint);
        ThemeUtils.applyTypeface(RFID_PROCESSING_SCREEN_PROGRESS_LABEL, context, progress);
        ThemeUtils.applyTextSize(RFID_PROCESSING_SCREEN_PROGRESS_LABEL, context, progress);
        // hint takes SERIF and 17 sp, while progress keeps MONOSPACE and 30 sp.
        assertSame(Typeface.SERIF, hint.getTypeface());
        assertEquals(sp(17), hint.getTextSize(), 0.01);
        assertSame(Typeface.MONOSPACE, progress.getTypeface());
        assertEquals(sp(30), progress.getTextSize(), 0.01);
    }
}
