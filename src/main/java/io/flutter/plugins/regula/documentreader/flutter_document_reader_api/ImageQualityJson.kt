package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.ImageQuality
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object ImageQualityJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateImageQuality", "generateImageQuality(Lcom/ralnevio/documentreader/api/results/ImageQuality;)Lorg/json/JSONObject;", 1),
    (ImageQuality) -> Any? {
    /**
     * This is distinct from ImageQualityGroupJson. The target and descriptor here name
     * generateImageQuality and take ImageQuality, not ImageQualityGroup.
     */
    override operator fun invoke(quality: ImageQuality): JSONObject {
        return generateImageQuality(quality)
    }
}
