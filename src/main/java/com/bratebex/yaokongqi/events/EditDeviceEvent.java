/*
 * Holds a deviceAddedUUID plus the same type id, code file name and two names as the add event;
 * the constructor copies all five arguments into public fields.
 */
package com.bratebex.yaokongqi.events;

public class EditDeviceEvent {

    public String deviceAddedUUID;
    public String cnName;
    public String enName;
    public String codeFileName;
    public int typeId;

    public EditDeviceEvent(String deviceAddedUUID, int typeId,
                           String codeFileName,
                           String cnName,
                           String enName) {
        this.deviceAddedUUID = deviceAddedUUID;
        this.cnName = cnName;
        this.enName = enName;
        this.codeFileName = codeFileName;
        this.typeId = typeId;
    }
}
