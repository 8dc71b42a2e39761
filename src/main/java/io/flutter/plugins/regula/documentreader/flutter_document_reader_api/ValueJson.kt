package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.DocumentReaderValue
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object ValueJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderValue", "generateDocumentReaderValue(Lcom/ralnevio/documentreader/api/results/DocumentReaderValue;)Lorg/json/JSONObject;", 1),
    (DocumentReaderValue) -> Any? {
    /**
     * The owner string must name the compiled file class. Class.forName fails during
     * initialisation if that class does not exist.
     */
    override operator fun invoke(value: DocumentReaderValue): JSONObject {
        return generateDocumentReaderValue(value)
    }
}
