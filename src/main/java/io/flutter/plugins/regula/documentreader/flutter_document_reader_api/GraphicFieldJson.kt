/*
 * Wraps generateDocumentReaderGraphicField as a private singleton function that maps a graphic
 * field and a Context to a JSONObject. The reflective metadata must agree with that method: arity
 * 2 and a descriptor listing the field before the Context. The owner class is looked up by name
 * when the object first initializes.
 */
package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import android.content.Context
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object GraphicFieldJson :
    FunctionReferenceImpl(2, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderGraphicField", "generateDocumentReaderGraphicField(Lcom/ralnevio/documentreader/api/results/DocumentReaderGraphicField;Landroid/content/Context;)Lorg/json/JSONObject;", 1),
    (DocumentReaderGraphicField, Context) -> Any? {
    /**
     * The narrower JSONObject return still satisfies the Any? result of the function type.
     */
    override operator fun invoke(field: DocumentReaderGraphicField, context: Context): JSONObject {
        return generateDocumentReaderGraphicField(field, context)
    }
}
