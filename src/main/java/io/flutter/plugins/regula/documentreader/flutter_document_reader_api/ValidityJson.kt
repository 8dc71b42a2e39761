package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.DocumentReaderValidity
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object ValidityJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderValidity", "generateDocumentReaderValidity(Lcom/ralnevio/documentreader/api/results/DocumentReaderValidity;)Lorg/json/JSONObject;", 1),
    (DocumentReaderValidity) -> Any? {
    /**
     * Nothing is cached here. Each invocation calls the generator again with the argument it is
     * given.
     */
    override operator fun invoke(validity: DocumentReaderValidity): JSONObject {
        return generateDocumentReaderValidity(validity)
    }
}
