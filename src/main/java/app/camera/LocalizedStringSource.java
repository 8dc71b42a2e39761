/*
 * Turns a string resource id into text. localize asks the given StringResolver with the resource's
 * entry name, and falls back to the context's own string when there is no resolver or it answers
 * null. The resolver saved through setStringResolver is held weakly and is not read by localize;
 * callers fetch it and pass it in.
 */
package app.camera;

import android.content.Context;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import logging.CaptureLogger;

/**
 * Looks up the library's strings. An app's StringResolver, asked with the string resource's entry name, overrides
 * the text; otherwise the resource's own text is used.
 */
public abstract class LocalizedStringSource {
    protected final CaptureLogger log = new CaptureLogger();
    private WeakReference<StringResolver> stringResolver;

    /** The app's resolver, held weakly; null when none is set. */
    public Reference<StringResolver> getStringResolverReference() {
        return stringResolver;
    }

    public void setStringResolver(StringResolver resolver) {
        // A null resolver clears the field, so the getter returns null rather than an empty
        // reference.
        stringResolver = resolver != null ? new WeakReference<>(resolver) : null;
    }

    public String localize(Context context, StringResolver resolver, int stringId) {
        if (resolver != null) {
            String text = resolver.resolve(context.getResources().getResourceEntryName(stringId));
            if (text != null)
                return text;
        }
        return context.getString(stringId);
    }

    public String getLocalizedString(Context context, StringResolver resolver, int stringId) {
        return localize(context, resolver, stringId);
    }
}
