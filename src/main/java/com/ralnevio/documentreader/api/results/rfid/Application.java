/*
 * files holds the chip's DataField entries read under this application.
 */
package com.ralnevio.documentreader.api.results.rfid;

import java.util.List;

/**
 * An application on the chip and the files read from it.
 */
public class Application {
    public int type;
    public int status;
    public String applicationId;
    public String version;
    public List<DataField> files;
}
