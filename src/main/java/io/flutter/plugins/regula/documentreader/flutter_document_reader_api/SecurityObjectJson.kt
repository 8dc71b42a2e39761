package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.rfid.SecurityObject
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object SecurityObjectJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateSecurityObject", "generateSecurityObject(Lcom/ralnevio/documentreader/api/results/rfid/SecurityObject;)Lorg/json/JSONObject;", 1),
    (SecurityObject) -> Any? {
    /**
     * This is a single-argument reference. The descriptor's parameter and return types must match
     * generateSecurityObject exactly for reflection to find it.
     */
    override operator fun invoke(securityObject: SecurityObject): JSONObject {
        return generateSecurityObject(securityObject)
    }
}
