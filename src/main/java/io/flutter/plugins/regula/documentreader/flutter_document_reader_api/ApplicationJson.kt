package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import android.content.Context
import com.ralnevio.documentreader.api.results.rfid.Application
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object ApplicationJson :
    FunctionReferenceImpl(2, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateApplication", "generateApplication(Lcom/ralnevio/documentreader/api/results/rfid/Application;Landroid/content/Context;)Lorg/json/JSONObject;", 1),
    (Application, Context) -> Any? {
    /**
     * The Context argument is part of the signature, so the descriptor lists both types before the
     * JSONObject return type.
     */
    override operator fun invoke(application: Application, context: Context): JSONObject {
        return generateApplication(application, context)
    }
}
