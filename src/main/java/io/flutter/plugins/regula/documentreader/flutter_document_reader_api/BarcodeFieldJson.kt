package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.DocumentReaderBarcodeField
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object BarcodeFieldJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderBarcodeField", "generateDocumentReaderBarcodeField(Lcom/ralnevio/documentreader/api/results/DocumentReaderBarcodeField;)Lorg/json/JSONObject;", 1),
    (DocumentReaderBarcodeField) -> Any? {
    /**
     * Class.forName runs when this object is initialised, so a wrong owner name fails on first
     * access, before any call reaches here.
     */
    override operator fun invoke(field: DocumentReaderBarcodeField): JSONObject {
        return generateDocumentReaderBarcodeField(field)
    }
}
