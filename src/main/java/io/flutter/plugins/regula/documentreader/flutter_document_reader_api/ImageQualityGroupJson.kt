package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.ImageQualityGroup
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object ImageQualityGroupJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateImageQualityGroup", "generateImageQualityGroup(Lcom/ralnevio/documentreader/api/results/ImageQualityGroup;)Lorg/json/JSONObject;", 1),
    (ImageQualityGroup) -> Any? {
    /**
     * Arity 1 must stay equal to this single parameter. The compiler does not check the
     * constructor value against the override.
     */
    override operator fun invoke(group: ImageQualityGroup): JSONObject {
        return generateImageQualityGroup(group)
    }
}
