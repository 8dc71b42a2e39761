package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.DocumentReaderTextSource
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object TextSourceJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderTextSource", "generateDocumentReaderTextSource(Lcom/ralnevio/documentreader/api/results/DocumentReaderTextSource;)Lorg/json/JSONObject;", 1),
    (DocumentReaderTextSource) -> Any? {
    /**
     * Flag value 1 tells the reference that its owner is a file class. Without that bit,
     * JSONConstructorKt would be treated as a class.
     */
    override operator fun invoke(source: DocumentReaderTextSource): JSONObject {
        return generateDocumentReaderTextSource(source)
    }
}
