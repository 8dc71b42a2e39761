package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.params.ImageInputData
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object ImageInputDataJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateImageInputData", "generateImageInputData(Lcom/ralnevio/documentreader/api/params/ImageInputData;)Lorg/json/JSONObject;", 1),
    (ImageInputData) -> Any? {
    /**
     * The parameter type comes from params, not results. The descriptor path must follow that
     * package.
     */
    override operator fun invoke(data: ImageInputData): JSONObject {
        return generateImageInputData(data)
    }
}
