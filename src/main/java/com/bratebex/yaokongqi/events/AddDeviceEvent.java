/*
 * Holds the type id, code file name and two names for a device to add; the constructor stores its
 * four arguments in public, mutable fields.
 */
package com.bratebex.yaokongqi.events;

public class AddDeviceEvent {

    public String cnName;
    public String enName;
    public String codeFileName;
    public int typeId;

    public AddDeviceEvent(int typeId,
                          String codeFileName,
                          String cnName,
                          String enName) {
        this.cnName = cnName;
        this.enName = enName;
        this.codeFileName = codeFileName;
        this.typeId = typeId;
    }
}
