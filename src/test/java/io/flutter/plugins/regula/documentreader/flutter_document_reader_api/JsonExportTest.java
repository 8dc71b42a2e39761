/*
 * Checks the JSON each result type is turned into, by calling each generator's INSTANCE.invoke
 * with a filled object and comparing the whole text. Because whole strings are compared, key
 * order, keys left out and defaults written are all part of what is checked. Unset numbers appear
 * as 0, while a null rect, image, symbol list or original value leaves its key out. Byte arrays
 * come out as Base64 text. Some generators also take a Context.
 */
package io.flutter.plugins.regula.documentreader.flutter_document_reader_api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.rfid.authorization.PAAttribute;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;
import com.ralnevio.documentreader.api.results.DocumentReaderBarcodeField;
import com.ralnevio.documentreader.api.results.DocumentReaderComparison;
import com.ralnevio.documentreader.api.results.DocumentReaderDocumentType;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField;
import com.ralnevio.documentreader.api.results.DocumentReaderSymbol;
import com.ralnevio.documentreader.api.results.DocumentReaderTextField;
import com.ralnevio.documentreader.api.results.DocumentReaderTextSource;
import com.ralnevio.documentreader.api.results.DocumentReaderValidity;
import com.ralnevio.documentreader.api.results.DocumentReaderValue;
import com.ralnevio.documentreader.api.results.ElementPosition;
import com.ralnevio.documentreader.api.results.ImageQuality;
import com.ralnevio.documentreader.api.results.ImageQualityGroup;
import com.ralnevio.documentreader.api.results.authenticity.DocumentReaderAuthenticityCheck;
import com.ralnevio.documentreader.api.results.rfid.AccessControlProcedureType;
import com.ralnevio.documentreader.api.results.rfid.Application;
import com.ralnevio.documentreader.api.results.rfid.DataField;
import com.ralnevio.documentreader.api.results.rfid.SecurityObject;
import com.ralnevio.documentreader.api.results.rfid.SignerInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * Calls the generators through the Kotlin function objects, as the bridge does. Expected texts use single quotes;
 * a parent's text is built from its children's, each of which is checked on its own first.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonExportTest {
    /**
     * Passed to the generators that take one: text field, graphic field, authenticity check and
     * application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaces every single quote, so expected values must not contain one; the returned
     * double-quoted text is ready to splice into a parent's expected text.
     */
    private static String assertJson(String expected, JSONObject actual) {
        String json = expected.replace('\'', '"');
        assertEquals(json, actual.toString());
        return json;
    }

    private static DocReaderFieldRect rect(int left, int top, int right, int bottom) {
        // The JSON keeps the order left, top, right, bottom, whatever order the sides are set in.
        DocReaderFieldRect rect = new DocReaderFieldRect();
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        return rect;
    }

    @Test
    public void textFieldWritesItsValuesWithRectsSymbolsValidityAndComparison() {
        DocumentReaderSymbol symbol = new DocumentReaderSymbol();
        symbol.code = 83;
        symbol.probability = 97;
        symbol.rect = rect(10, 20, 18, 40);
        // The mrz value has every part set, including a bound rect and one symbol.
        DocumentReaderValue mrz = new DocumentReaderValue();
        mrz.sourceType = 3;
        mrz.value = "SMITH";
        mrz.probability = 99;
        mrz.boundRect = rect(10, 20, 110, 40);
        mrz.originalSymbols = Collections.singletonList(symbol);
        DocumentReaderValue visual = new DocumentReaderValue();
        visual.sourceType = 17;
        visual.value = "SMITH";
        // Only visual sets originalValue, and only its text has that key, so the key is written
        // just when set.
        visual.originalValue = "SMlTH";
        visual.pageIndex = 1;
        visual.probability = 80;
        DocumentReaderValidity validity = new DocumentReaderValidity();
        validity.sourceType = 3;
        validity.status = 1;
        DocumentReaderComparison comparison = new DocumentReaderComparison();
        comparison.sourceTypeLeft = 3;
        comparison.sourceTypeRight = 17;
        comparison.status = 1;
        DocumentReaderTextField field = new DocumentReaderTextField();
        field.fieldType = 8;
        field.lcid = 1033;
        field.status = 1;
        field.value = "SMITH";
        field.values = Arrays.asList(mrz, visual);
        field.validityList = Collections.singletonList(validity);
        field.comparisonList = Collections.singletonList(comparison);

        String rectText = assertJson("{'left':10,'top':20,'right':110,'bottom':40}",
                FieldRectJson.INSTANCE.invoke(mrz.boundRect));
        String symbolText = assertJson("{'code':83,'probability':97,'rect':{'left':10,'top':20,'right':18,'bottom':40}}",
                SymbolJson.INSTANCE.invoke(symbol));
        // pageIndex 0 is written although never set for mrz.
        String mrzText = assertJson("{'sourceType':3,'value':'SMITH','pageIndex':0,'probability':99,'boundRect':"
                + rectText + ",'originalSymbols':[" + symbolText + "]}", ValueJson.INSTANCE.invoke(mrz));
        // No rect and no symbols: both keys are left out.
        String visualText = assertJson("{'sourceType':17,'value':'SMITH','originalValue':'SMlTH','pageIndex':1,"
                + "'probability':80}", ValueJson.INSTANCE.invoke(visual));
        String validityText = assertJson("{'sourceType':3,'status':1}", ValidityJson.INSTANCE.invoke(validity));
        String comparisonText = assertJson("{'sourceTypeLeft':3,'sourceTypeRight':17,'status':1}",
                ComparisonJson.INSTANCE.invoke(comparison));
        // values, validityList and comparisonList hold the children's texts in list order.
        assertJson("{'fieldType':8,'lcid':1033,'status':1,'value':'SMITH','values':[" + mrzText + "," + visualText
                + "],'validityList':[" + validityText + "],'comparisonList':[" + comparisonText + "]}",
                TextFieldJson.INSTANCE.invoke(field, context));

        DocumentReaderTextSource source = new DocumentReaderTextSource();
        source.sourceType = 3;
        source.source = "MRZ";
        source.validityStatus = 1;
        assertJson("{'sourceType':3,'source':'MRZ','validityStatus':1}", TextSourceJson.INSTANCE.invoke(source));
    }

    @Test
    public void authenticityCheckWritesItsGraphicElementsAndBarcodeItsData() {
        DocumentReaderGraphicField uv = new DocumentReaderGraphicField();
        uv.sourceType = 4;
        uv.fieldType = 201;
        uv.light = 128;
        uv.image = new byte[] {1, 2, 3};
        uv.boundRect = rect(0, 0, 50, 60);
        DocumentReaderGraphicField ir = new DocumentReaderGraphicField();
        ir.fieldType = 202;
        ir.light = 24;
        ir.pageIndex = 1;
        DocumentReaderAuthenticityCheck check = new DocumentReaderAuthenticityCheck();
        check.type = 1;
        check.status = 2;
        check.elements = Arrays.asList(uv, ir);

        // The image bytes {1, 2, 3} are written as the Base64 text AQID.
        String uvText = assertJson("{'sourceType':4,'fieldType':201,'light':128,'pageIndex':0,'image':'AQID',"
                + "'boundRect':{'left':0,'top':0,'right':50,'bottom':60}}", GraphicFieldJson.INSTANCE.invoke(uv, context));
        // No image and no rect: both keys are left out.
        String irText = assertJson("{'sourceType':0,'fieldType':202,'light':24,'pageIndex':1}",
                GraphicFieldJson.INSTANCE.invoke(ir, context));
        // The check's unset pageIndex is written as 0.
        assertJson("{'type':1,'status':2,'pageIndex':0,'elements':[" + uvText + "," + irText + "]}",
                AuthenticityCheckJson.INSTANCE.invoke(check, context));

        DocumentReaderBarcodeField barcode = new DocumentReaderBarcodeField();
        barcode.barcodeType = 5;
        barcode.status = 1;
        barcode.data = new byte[] {4, 5};
        // The data {4, 5} is written as the Base64 text BAU=, padding included.
        assertJson("{'barcodeType':5,'status':1,'pageIndex':0,'data':'BAU='}", BarcodeFieldJson.INSTANCE.invoke(barcode));
    }

    @Test
    public void documentTypePositionQualityAndInputImage() {
        DocumentReaderDocumentType type = new DocumentReaderDocumentType();
        type.name = "Passport";
        type.documentId = 42;
        type.icaoCode = "UTO";
        type.dType = 11;
        type.dFormat = 3;
        // The unset pageIndex is written as 0 after dFormat.
        assertJson("{'name':'Passport','documentId':42,'icaoCode':'UTO','dType':11,'dFormat':3,'pageIndex':0}",
                DocumentTypeJson.INSTANCE.invoke(type));

        ElementPosition position = new ElementPosition();
        position.docFormat = 3;
        position.width = 1250;
        position.height = 880;
        position.angle = 12.5;
        position.pageIndex = 1;
        String positionText = "{'docFormat':3,'width':1250,'height':880,'angle':12.5,'pageIndex':1}";
        // The three ElementPosition generators write the same text, compare equal and share a hash
        // code.
        assertJson(positionText, ElementPositionJson1.INSTANCE.invoke(position));
        assertJson(positionText, ElementPositionJson2.INSTANCE.invoke(position));
        assertJson(positionText, ElementPositionJson3.INSTANCE.invoke(position));
        assertEquals(ElementPositionJson1.INSTANCE, ElementPositionJson2.INSTANCE);
        assertEquals(ElementPositionJson2.INSTANCE, ElementPositionJson3.INSTANCE);
        assertEquals(ElementPositionJson1.INSTANCE.hashCode(), ElementPositionJson3.INSTANCE.hashCode());

        ImageQuality glare = new ImageQuality();
        glare.featureType = 1;
        glare.result = 1;
        ImageQuality focus = new ImageQuality();
        focus.featureType = 2;
        focus.type = 1;
        ImageQualityGroup group = new ImageQualityGroup();
        group.count = 2;
        group.pageIndex = 1;
        group.imageQualityList = Arrays.asList(glare, focus);
        // result and type are always written, as 0 when unset.
        String glareText = assertJson("{'featureType':1,'result':1,'type':0}", ImageQualityJson.INSTANCE.invoke(glare));
        String focusText = assertJson("{'featureType':2,'result':0,'type':1}", ImageQualityJson.INSTANCE.invoke(focus));
        // The group's unset result is written as 0, between count and pageIndex.
        assertJson("{'count':2,'result':0,'pageIndex':1,'imageQualityList':[" + glareText + "," + focusText + "]}",
                ImageQualityGroupJson.INSTANCE.invoke(group));

        ImageInputData input = new ImageInputData(new byte[] {1, 2, 3}, 640, 480, 2, 6, 1);
        // The constructor arguments after the bytes land as width 640, height 480, type 2, light 6
        // and pageIndex 1, and the bytes come last as Base64.
        assertJson("{'width':640,'height':480,'type':2,'light':6,'pageIndex':1,'imgBytes':'AQID'}",
                ImageInputDataJson.INSTANCE.invoke(input));
    }

    @Test
    public void rfidApplicationFilesSecurityObjectSignersAndAccessControl() {
        DataField com = new DataField();
        com.fieldType = 1;
        com.data = new byte[] {1, 2, 3};
        DataField dg1 = new DataField();
        dg1.fieldType = 2;
        dg1.data = new byte[] {4, 5};
        Application application = new Application();
        application.type = 1;
        application.status = 1;
        application.applicationId = "A0000002471001";
        application.version = "0107";
        application.files = Arrays.asList(com, dg1);
        // Each DataField writes its fieldType and its data as Base64.
        String comText = assertJson("{'fieldType':1,'data':'AQID'}", DataFieldJson.INSTANCE.invoke(com));
        String dg1Text = assertJson("{'fieldType':2,'data':'BAU='}", DataFieldJson.INSTANCE.invoke(dg1));
        // The files keep their list order inside the application's text.
        assertJson("{'type':1,'status':1,'applicationId':'A0000002471001','version':'0107','files':[" + comText + ","
                + dg1Text + "]}", ApplicationJson.INSTANCE.invoke(application, context));

        SignerInfo signer = new SignerInfo();
        signer.version = 1;
        signer.paStatus = 1;
        signer.issuer = "CN=CSCA";
        signer.serialNumber = "0A1B";
        signer.signatureAlgorithm = "sha256WithRSA";
        signer.digestAlgorithm = "sha256";
        SecurityObject securityObject = new SecurityObject();
        securityObject.fileReference = 29;
        securityObject.objectType = "SOD";
        securityObject.signerInfos = Collections.singletonList(signer);
        securityObject.notifications = Arrays.asList(7L, 9L);
        String signerText = assertJson("{'version':1,'paStatus':1,'issuer':'CN=CSCA','serialNumber':'0A1B',"
                + "'signatureAlgorithm':'sha256WithRSA','digestAlgorithm':'sha256'}", SignerInfoJson.INSTANCE.invoke(signer));
        // The unset version is written as 0, and notifications become a plain number array.
        assertJson("{'fileReference':29,'version':0,'objectType':'SOD','signerInfos':[" + signerText
                + "],'notifications':[7,9]}", SecurityObjectJson.INSTANCE.invoke(securityObject));

        AccessControlProcedureType bac = new AccessControlProcedureType();
        bac.type = 1;
        bac.status = 1;
        bac.activeOptionIdx = 2;
        // Access control writes type, status and activeOptionIdx as set.
        assertJson("{'type':1,'status':1,'activeOptionIdx':2}", AccessControlProcedureTypeJson.INSTANCE.invoke(bac));

        PAAttribute attribute = new PAAttribute();
        attribute.type = "C";
        attribute.value = "UTO";
        // A PAAttribute writes both its type and value as strings.
        assertJson("{'type':'C','value':'UTO'}", AttributeJson.INSTANCE.invoke(attribute));
    }
}
