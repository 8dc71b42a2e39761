package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.DocumentReaderDocumentType
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object DocumentTypeJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderDocumentType", "generateDocumentReaderDocumentType(Lcom/ralnevio/documentreader/api/results/DocumentReaderDocumentType;)Lorg/json/JSONObject;", 1),
    (DocumentReaderDocumentType) -> Any? {
    /**
     * The descriptor gives the parameter and return types in JVM form. Renaming or retyping the
     * generator means editing this string by hand.
     */
    override operator fun invoke(type: DocumentReaderDocumentType): JSONObject {
        return generateDocumentReaderDocumentType(type)
    }
}
