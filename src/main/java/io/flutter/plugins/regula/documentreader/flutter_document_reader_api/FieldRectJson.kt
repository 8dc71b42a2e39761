package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.DocReaderFieldRect
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object FieldRectJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDocReaderFieldRect", "generateDocReaderFieldRect(Lcom/ralnevio/documentreader/api/results/DocReaderFieldRect;)Lorg/json/JSONObject;", 1),
    (DocReaderFieldRect) -> Any? {
    /**
     * The descriptor uses DocReaderFieldRect, not a DocumentReader prefix. It must match the
     * generator's actual parameter type.
     */
    override operator fun invoke(rect: DocReaderFieldRect): JSONObject {
        return generateDocReaderFieldRect(rect)
    }
}
