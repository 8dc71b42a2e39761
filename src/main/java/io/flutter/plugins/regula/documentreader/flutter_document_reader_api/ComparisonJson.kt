package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.DocumentReaderComparison
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object ComparisonJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderComparison", "generateDocumentReaderComparison(Lcom/ralnevio/documentreader/api/results/DocumentReaderComparison;)Lorg/json/JSONObject;", 1),
    (DocumentReaderComparison) -> Any? {
    /**
     * The name string must match the generator's name exactly, because reflection looks it up by
     * name together with the descriptor.
     */
    override operator fun invoke(comparison: DocumentReaderComparison): JSONObject {
        return generateDocumentReaderComparison(comparison)
    }
}
