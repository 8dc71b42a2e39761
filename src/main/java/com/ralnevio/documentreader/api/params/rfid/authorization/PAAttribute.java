/*
 * Two public strings, both null until the caller sets them.
 */
package com.ralnevio.documentreader.api.params.rfid.authorization;

/**
 * One attribute (type and value) used in passive authentication.
 */
public class PAAttribute {
    public String type;
    public String value;
}
