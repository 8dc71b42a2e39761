/*
 * Converts the reader's result, image-input and RFID objects into org.json trees, one top-level
 * function per type, each building a fresh JSONObject through chained put calls. Nested types
 * reuse the matching function, so an authenticity check's elements become graphic-field objects
 * and a security object's signers become signer-info objects. The private array helper maps every
 * list element through the given function into a JSONArray and returns null for a null list, while
 * an empty list stays as an empty array.
 */
package io.flutter.plugins.regula.documentreader.flutter_document_reader_api

import android.content.Context
import android.util.Base64
import com.ralnevio.documentreader.api.params.ImageInputData
import com.ralnevio.documentreader.api.params.rfid.authorization.PAAttribute
import com.ralnevio.documentreader.api.results.DocReaderFieldRect
import com.ralnevio.documentreader.api.results.DocumentReaderBarcodeField
import com.ralnevio.documentreader.api.results.DocumentReaderComparison
import com.ralnevio.documentreader.api.results.DocumentReaderDocumentType
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField
import com.ralnevio.documentreader.api.results.DocumentReaderSymbol
import com.ralnevio.documentreader.api.results.DocumentReaderTextField
import com.ralnevio.documentreader.api.results.DocumentReaderTextSource
import com.ralnevio.documentreader.api.results.DocumentReaderValidity
import com.ralnevio.documentreader.api.results.DocumentReaderValue
import com.ralnevio.documentreader.api.results.ElementPosition
import com.ralnevio.documentreader.api.results.ImageQuality
import com.ralnevio.documentreader.api.results.ImageQualityGroup
import com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityCheck
import com.ralnevio.documentreader.api.results.rfid.AccessControlProcedureType
import com.ralnevio.documentreader.api.results.rfid.Application
import com.ralnevio.documentreader.api.results.rfid.DataField
import com.ralnevio.documentreader.api.results.rfid.SecurityObject
import com.ralnevio.documentreader.api.results.rfid.SignerInfo
import org.json.JSONArray
import org.json.JSONObject

// Each generator writes the fields of its argument under their own names. JSONObject.put drops a key whose
// value is null, so a null string, byte array, list or nested object is left out. Bytes are Base64 text.

private fun <T> array(list: List<T>?, item: (T) -> Any?): JSONArray? = list?.let { JSONArray(it.map(item)) }

/**
 * NO_WRAP keeps the text on one line with no trailing newline; every 3 bytes become 4 characters,
 * so 6 bytes give 8 characters and 7 bytes give 12 with padding.
 */
private fun base64(bytes: ByteArray?): String? = bytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) }

/**
 * Edges go out as the rect holds them; width and height are not computed, so a reader derives them
 * as right minus left and bottom minus top.
 */
fun generateDocReaderFieldRect(rect: DocReaderFieldRect): JSONObject = JSONObject()
    .put("left", rect.left).put("top", rect.top).put("right", rect.right).put("bottom", rect.bottom)

/**
 * Code and probability are always written; a symbol without a rect has no "rect" key.
 */
fun generateDocumentReaderSymbol(symbol: DocumentReaderSymbol): JSONObject = JSONObject()
    .put("code", symbol.code).put("probability", symbol.probability)
    .put("rect", symbol.rect?.let { generateDocReaderFieldRect(it) })

/**
 * Each original symbol goes through generateDocumentReaderSymbol, so a value with two recognised
 * characters gives a two-element "originalSymbols" array, each with its own rect.
 */
fun generateDocumentReaderValue(value: DocumentReaderValue): JSONObject = JSONObject()
    .put("sourceType", value.sourceType).put("value", value.value).put("originalValue", value.originalValue)
    .put("pageIndex", value.pageIndex).put("probability", value.probability)
    .put("boundRect", value.boundRect?.let { generateDocReaderFieldRect(it) })
    .put("originalSymbols", array(value.originalSymbols) { generateDocumentReaderSymbol(it) })

/**
 * Pairs a source type with its status; the text field's validityList entries are built here.
 */
fun generateDocumentReaderValidity(validity: DocumentReaderValidity): JSONObject = JSONObject()
    .put("sourceType", validity.sourceType).put("status", validity.status)

/**
 * One entry of a text field's comparisonList: the two source types compared and the status of that
 * comparison.
 */
fun generateDocumentReaderComparison(comparison: DocumentReaderComparison): JSONObject = JSONObject()
    .put("sourceTypeLeft", comparison.sourceTypeLeft).put("sourceTypeRight", comparison.sourceTypeRight)
    .put("status", comparison.status)

/**
 * Three flat values with no nesting; a null source string has no "source" key.
 */
fun generateDocumentReaderTextSource(source: DocumentReaderTextSource): JSONObject = JSONObject()
    .put("sourceType", source.sourceType).put("source", source.source).put("validityStatus", source.validityStatus)

// None of a text field's parts takes a Context, so the context is not used here.
fun generateDocumentReaderTextField(field: DocumentReaderTextField, context: Context): JSONObject = JSONObject()
    .put("fieldType", field.fieldType).put("lcid", field.lcid).put("status", field.status).put("value", field.value)
    .put("values", array(field.values) { generateDocumentReaderValue(it) })
    .put("validityList", array(field.validityList) { generateDocumentReaderValidity(it) })
    .put("comparisonList", array(field.comparisonList) { generateDocumentReaderComparison(it) })

// The context is not used here; it is part of the signature the bridge calls.
fun generateDocumentReaderGraphicField(field: DocumentReaderGraphicField, context: Context): JSONObject = JSONObject()
    .put("sourceType", field.sourceType).put("fieldType", field.fieldType).put("light", field.light)
    .put("pageIndex", field.pageIndex).put("image", base64(field.image))
    .put("boundRect", field.boundRect?.let { generateDocReaderFieldRect(it) })

/**
 * The context is handed down to each element, and each element goes through
 * generateDocumentReaderGraphicField, so the "elements" array holds objects with Base64 images.
 */
fun generateDocumentReaderAuthenticityCheck(check: DocumentReaderAuthenticityCheck, context: Context): JSONObject =
    JSONObject().put("type", check.type).put("status", check.status).put("pageIndex", check.pageIndex)
        .put("elements", array(check.elements) { generateDocumentReaderGraphicField(it, context) })

/**
 * The barcode's bytes go out as Base64 under "data"; a field without bytes has no "data" key.
 */
fun generateDocumentReaderBarcodeField(field: DocumentReaderBarcodeField): JSONObject = JSONObject()
    .put("barcodeType", field.barcodeType).put("status", field.status).put("pageIndex", field.pageIndex)
    .put("data", base64(field.data))

/**
 * All six values are flat; a null string such as a missing ICAO code drops its key.
 */
fun generateDocumentReaderDocumentType(type: DocumentReaderDocumentType): JSONObject = JSONObject()
    .put("name", type.name).put("documentId", type.documentId).put("icaoCode", type.icaoCode)
    .put("dType", type.dType).put("dFormat", type.dFormat).put("pageIndex", type.pageIndex)

/**
 * Only format, size, angle and page are written, all flat.
 */
fun generateElementPosition(position: ElementPosition): JSONObject = JSONObject()
    .put("docFormat", position.docFormat).put("width", position.width).put("height", position.height)
    .put("angle", position.angle).put("pageIndex", position.pageIndex)

/**
 * One quality check: its feature type, result and type, flat.
 */
fun generateImageQuality(quality: ImageQuality): JSONObject = JSONObject()
    .put("featureType", quality.featureType).put("result", quality.result).put("type", quality.type)

/**
 * "count" is written as the group holds it, not taken from the size of imageQualityList.
 */
fun generateImageQualityGroup(group: ImageQualityGroup): JSONObject = JSONObject()
    .put("count", group.count).put("result", group.result).put("pageIndex", group.pageIndex)
    .put("imageQualityList", array(group.imageQualityList) { generateImageQuality(it) })

// A bitmap-only input has no bytes, so its image is left out.
fun generateImageInputData(data: ImageInputData): JSONObject = JSONObject()
    .put("width", data.width).put("height", data.height).put("type", data.type).put("light", data.light)
    .put("pageIndex", data.pageIndex).put("imgBytes", base64(data.imgBytes))

/**
 * Notifications are mapped through the identity function, so the array holds the list's values
 * unchanged.
 */
fun generateAccessControlProcedureType(type: AccessControlProcedureType): JSONObject = JSONObject()
    .put("type", type.type).put("status", type.status).put("activeOptionIdx", type.activeOptionIdx)
    .put("notifications", array(type.notifications) { it })

/**
 * One file of an RFID application: its type, and its bytes as Base64.
 */
fun generateDataField(field: DataField): JSONObject = JSONObject()
    .put("fieldType", field.fieldType).put("data", base64(field.data))

// None of an application's parts takes a Context, so the context is not used here.
fun generateApplication(application: Application, context: Context): JSONObject = JSONObject()
    .put("type", application.type).put("status", application.status)
    .put("applicationId", application.applicationId).put("version", application.version)
    .put("files", array(application.files) { generateDataField(it) })

/**
 * Six flat values; nothing else a signer holds is written.
 */
fun generateSignerInfo(info: SignerInfo): JSONObject = JSONObject()
    .put("version", info.version).put("paStatus", info.paStatus).put("issuer", info.issuer)
    .put("serialNumber", info.serialNumber).put("signatureAlgorithm", info.signatureAlgorithm)
    .put("digestAlgorithm", info.digestAlgorithm)

/**
 * Each signer goes through generateSignerInfo; notifications are copied into the array unchanged.
 */
fun generateSecurityObject(securityObject: SecurityObject): JSONObject = JSONObject()
    .put("fileReference", securityObject.fileReference).put("version", securityObject.version)
    .put("objectType", securityObject.objectType)
    .put("signerInfos", array(securityObject.signerInfos) { generateSignerInfo(it) })
    .put("notifications", array(securityObject.notifications) { it })

/**
 * The attribute's type and value, flat.
 */
fun generatePAAttribute(attribute: PAAttribute): JSONObject = JSONObject()
    .put("type", attribute.type).put("value", attribute.value)
