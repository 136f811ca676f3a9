/*
 * Describes a kind of controllable device by id, with a display name, a drawable name resolved to
 * a resource id on demand, and the asset file listing that kind's brands. The constructor fills
 * name and icon from the matching nested holder class and turns any unknown id into the TV kind.
 * getAssetsFileName branches on the same ids with the same fallback. Setters change single fields
 * and do not keep the others in step.
 */
package com.bratebex.yaokongqi.data.model;

import com.bratebex.yaokongqi.MyApp;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.utils.Utils;

public class DeviceType {

    private int id;
    private String typeName;
    private String typeIcon;

    public DeviceType(int id) {
        this.id = id;
        if (this.id == TV.ID) {
            this.typeName = TV.NAME;
            this.typeIcon = TV.ICON;
        } else if (this.id == Box.ID) {
            this.typeName = Box.NAME;
            this.typeIcon = Box.ICON;
        } else if (this.id == Air.ID) {
            this.typeName = Air.NAME;
            this.typeIcon = Air.ICON;
        }  else if (this.id == Pro.ID) {
            this.typeName = Pro.NAME;
            this.typeIcon = Pro.ICON;
        } else if (this.id == STB.ID) {
            this.typeName = STB.NAME;
            this.typeIcon = STB.ICON;
        } else {
            this.id = TV.ID;
            this.typeName = TV.NAME;
            this.typeIcon = TV.ICON;
        }
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeIcon() {
        return Utils.getDrawableIdFromString(MyApp.getContext(), typeIcon, R.drawable.dianshi);
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getAssetsFileName() {
        if (this.id == TV.ID) {
            return "brand/tv_brand.json";
        } else if (this.id == Box.ID) {
            return "brand/box_brand.json";
        } else if (this.id == Air.ID) {
            return "brand/ac_brand.json";
        } else if (this.id == Pro.ID) {
            return "brand/projection_brand.json";
        } else if (this.id == STB.ID) {
            return "brand/stb_brand.json";
        } else {
            return "brand/tv_brand.json";
        }
    }

    public static class TV {
        public static int ID = 1;
        public static String NAME = "电视机";
        public static String ICON = "dianshi";
    }

    public static class Box {
        public static int ID = 2;
        public static String NAME = "盒子";
        public static String ICON = "hezi";
    }

    public static class Air {
        public static int ID = 3;
        public static String NAME = "空调";
        public static String ICON = "kongtiao";
    }

    public static class Pro {
        public static int ID = 4;
        public static String NAME = "投影仪";
        public static String ICON = "touyingyi";
    }

    /**
     * Shares the box's drawable name, so both kinds show the same icon.
     */
    public static class STB {
        public static int ID = 5;
        public static String NAME = "机顶盒";
        public static String ICON = "hezi";
    }
}
