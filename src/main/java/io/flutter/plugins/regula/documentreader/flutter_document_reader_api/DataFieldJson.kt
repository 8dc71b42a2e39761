package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import com.ralnevio.documentreader.api.results.rfid.DataField
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

// The owner is the file class of JSONConstructor.kt, which Kotlin code can only reach by name.
private object DataFieldJson :
    FunctionReferenceImpl(1, Class.forName("io.flutter.plugins.regula.documentreader.flutter_document_reader_api.JSONConstructorKt"), "generateDataField", "generateDataField(Lcom/ralnevio/documentreader/api/results/rfid/DataField;)Lorg/json/JSONObject;", 1),
    (DataField) -> Any? {
    /**
     * Because it is private, this object is visible only inside this file. invoke hands the field
     * straight to the generator.
     */
    override operator fun invoke(dataField: DataField): JSONObject {
        return generateDataField(dataField)
    }
}
