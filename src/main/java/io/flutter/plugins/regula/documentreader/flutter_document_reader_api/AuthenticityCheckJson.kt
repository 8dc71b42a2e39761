/*
 * Exposes generateDocumentReaderAuthenticityCheck as a singleton two-argument function object. The
 * base class gets arity 2, the owner class, the method name and its JVM signature, and these must
 * match the target method. Class.forName runs once, when the object is first used, and a missing
 * owner class makes that first use fail.
 */
package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import android.content.Context
import com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityCheck
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object AuthenticityCheckJson :
    FunctionReferenceImpl(2, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderAuthenticityCheck", "generateDocumentReaderAuthenticityCheck(Lcom/ralnevio/documentreader/api/results/authenticity/DocumentReaderAuthenticityCheck;Landroid/content/Context;)Lorg/json/JSONObject;", 1),
    (DocumentReaderAuthenticityCheck, Context) -> Any? {
    /**
     * Returns the check's JSONObject in place of the declared Any?, passing check and context in
     * signature order.
     */
    override operator fun invoke(check: DocumentReaderAuthenticityCheck, context: Context): JSONObject {
        return generateDocumentReaderAuthenticityCheck(check, context)
    }
}
