package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.rfid.SignerInfo
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object SignerInfoJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateSignerInfo", "generateSignerInfo(Lcom/ralnevio/documentreader/api/results/rfid/SignerInfo;)Lorg/json/JSONObject;", 1),
    (SignerInfo) -> Any? {
    /**
     * Initialising this object loads the JSONConstructorKt class. That happens on first access to
     * the object, not earlier.
     */
    override operator fun invoke(signerInfo: SignerInfo): JSONObject {
        return generateSignerInfo(signerInfo)
    }
}
