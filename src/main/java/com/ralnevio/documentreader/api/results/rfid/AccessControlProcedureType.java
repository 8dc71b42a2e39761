/*
 * Public fields; notifications is a list of boxed long codes and is null until set.
 */
package com.ralnevio.documentreader.api.results.rfid;

import java.util.List;

/**
 * One access control procedure run on the chip, with its status and notifications.
 */
public class AccessControlProcedureType {
    public int type;
    public int status;
    public int activeOptionIdx;
    public List<Long> notifications;
}
