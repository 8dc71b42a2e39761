package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.params.rfid.authorization.PAAttribute
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object AttributeJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generatePAAttribute", "generatePAAttribute(Lcom/ralnevio/documentreader/api/params/rfid/authorization/PAAttribute;)Lorg/json/JSONObject;", 1),
    (PAAttribute) -> Any? {
    /**
     * The parameter type lives under params.rfid.authorization, not results. The descriptor's
     * package path must match that import.
     */
    override operator fun invoke(attribute: PAAttribute): JSONObject {
        return generatePAAttribute(attribute)
    }
}
