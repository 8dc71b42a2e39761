/*
 * Adapts generateDocumentReaderTextField into a two-argument function object taking a text field
 * and a Context. The base-class arguments give arity 2, the owner class and the method's name and
 * descriptor, and these have to match that method. A failed owner lookup surfaces when the object
 * first initializes.
 */
package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import android.content.Context
import com.ralnevio.documentreader.api.results.DocumentReaderTextField
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object TextFieldJson :
    FunctionReferenceImpl(2, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderTextField", "generateDocumentReaderTextField(Lcom/ralnevio/documentreader/api/results/DocumentReaderTextField;Landroid/content/Context;)Lorg/json/JSONObject;", 1),
    (DocumentReaderTextField, Context) -> Any? {
    /**
     * Forwards both arguments unchanged and returns the generated JSONObject.
     */
    override operator fun invoke(field: DocumentReaderTextField, context: Context): JSONObject {
        return generateDocumentReaderTextField(field, context)
    }
}
