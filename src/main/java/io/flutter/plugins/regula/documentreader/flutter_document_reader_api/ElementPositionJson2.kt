package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.ElementPosition
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object ElementPositionJson2 :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateElementPosition", "generateElementPosition(Lcom/ralnevio/documentreader/api/results/ElementPosition;)Lorg/json/JSONObject;", 1),
    (ElementPosition) -> Any? {
    /**
     * This shares its target and descriptor with ElementPositionJson1 and 3. Changing only one
     * copy makes them stop comparing equal.
     */
    override operator fun invoke(position: ElementPosition): JSONObject {
        return generateElementPosition(position)
    }
}
