/*
 * Describes one recognition category by id, with a display name and a drawable name resolved to a
 * resource id on demand. The constructor fills name and icon from the matching nested holder class
 * and maps any unknown id to the animal category, so a freshly built instance holds one of the
 * holder ids. The setters change fields one at a time and do not keep them in step.
 */
package com.bratebex.yaokongqi.data.model;

import com.bratebex.yaokongqi.MyApp;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.utils.Utils;

public class AiType {

    private int id;
    private String typeName;
    private String typeIcon;

    public AiType(int id) {
        this.id = id;
        if (this.id == Animal.ID) {
            this.typeName = Animal.NAME;
            this.typeIcon = Animal.ICON;
        } else if (this.id == Dish.ID) {
            this.typeName = Dish.NAME;
            this.typeIcon = Dish.ICON;
        } else if (this.id == Ingredient.ID) {
            this.typeName = Ingredient.NAME;
            this.typeIcon = Ingredient.ICON;
        }  else if (this.id == Plant.ID) {
            this.typeName = Plant.NAME;
            this.typeIcon = Plant.ICON;
        } else if (this.id == Redwine.ID) {
            this.typeName = Redwine.NAME;
            this.typeIcon = Redwine.ICON;
        } else {
            this.id = Animal.ID;
            this.typeName = Animal.NAME;
            this.typeIcon = Animal.ICON;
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

    /**
     * Resolves the stored name through the app Context on each call, so a name changed by
     * setTypeIcon takes effect at once.
     */
    public int getTypeIcon() {
        return Utils.getDrawableIdFromString(MyApp.getContext(), typeIcon, R.drawable.dongwu);
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    /**
     * Each holder groups a category's id, display name and drawable name; the constructor compares
     * the requested id against ID.
     */
    public static class Animal {
        public static int ID = 1;
        public static String NAME = "动物识别";
        public static String ICON = "dongwu";
    }

    public static class Dish {
        public static int ID = 2;
        public static String NAME = "菜品识别";
        public static String ICON = "caipin";
    }

    public static class Ingredient {
        public static int ID = 3;
        public static String NAME = "果蔬识别";
        public static String ICON = "guoshu";
    }

    public static class Plant {
        public static int ID = 4;
        public static String NAME = "植物识别";
        public static String ICON = "zhiwu";
    }

    public static class Redwine {
        public static int ID = 5;
        public static String NAME = "红酒识别";
        public static String ICON = "hongjiu";
    }
}
