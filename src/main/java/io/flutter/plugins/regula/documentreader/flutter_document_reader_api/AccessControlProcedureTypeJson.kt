package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.rfid.AccessControlProcedureType
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object AccessControlProcedureTypeJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateAccessControlProcedureType", "generateAccessControlProcedureType(Lcom/ralnevio/documentreader/api/results/rfid/AccessControlProcedureType;)Lorg/json/JSONObject;", 1),
    (AccessControlProcedureType) -> Any? {
    /**
     * The descriptor path includes results/rfid. Moving the parameter type to another package
     * breaks reflection on this reference without any compile error.
     */
    override operator fun invoke(type: AccessControlProcedureType): JSONObject {
        return generateAccessControlProcedureType(type)
    }
}
