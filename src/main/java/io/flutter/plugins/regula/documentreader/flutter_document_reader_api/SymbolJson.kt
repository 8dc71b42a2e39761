package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.DocumentReaderSymbol
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object SymbolJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocumentReaderSymbol", "generateDocumentReaderSymbol(Lcom/ralnevio/documentreader/api/results/DocumentReaderSymbol;)Lorg/json/JSONObject;", 1),
    (DocumentReaderSymbol) -> Any? {
    /**
     * Kotlin sources cannot name a file class as a type, so the lookup is by string. A typo there
     * shows up only at runtime.
     */
    override operator fun invoke(symbol: DocumentReaderSymbol): JSONObject {
        return generateDocumentReaderSymbol(symbol)
    }
}
