/*
 * A device the user has added: a generated uuid, the chosen brand, an optional custom name and the
 * time it was added. Changing the brand gives it a new uuid and clears the custom name, so it then
 * appears as a new device under the brand's name.
 */
package com.bratebex.yaokongqi.data.model;

import android.text.TextUtils;

import com.bratebex.yaokongqi.utils.UUIDUtils;

public class DeviceAdded {
    private String uuid;
    private DeviceBrand deviceBrand;

    private String customName;
    private long addTs;

    public DeviceAdded(DeviceBrand deviceBrand, long addTs) {
        this.uuid = UUIDUtils.gen();
        this.deviceBrand = deviceBrand;
        this.addTs = addTs;
    }

    public String getUUID() {
        return uuid;
    }

    public DeviceBrand getDeviceBrand() {
        return deviceBrand;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public long getAddTs() {
        return addTs;
    }

    public void setAddTs(long addTs) {
        this.addTs = addTs;
    }

    public String getDisplayName() {
        // A null or empty custom name falls back to the brand name, which itself falls back to the
        // English name.
        return !TextUtils.isEmpty(this.customName) ? this.customName : getDeviceName();
    }

    public void setDeviceBrand(DeviceBrand deviceBrand) {
        this.customName = null;

        this.deviceBrand = deviceBrand;
        this.uuid = UUIDUtils.gen();
    }

    public String getDeviceName() {
        return this.deviceBrand.getCnName();
    }

    public int getTypeIcon() {
        return this.deviceBrand.getDeviceType().getTypeIcon();
    }

    public int getTypeId() {
        return this.deviceBrand.getDeviceType().getId();
    }
}
