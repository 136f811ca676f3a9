/*
 * Static entry points for image recognition, one per category. Each builds a BaiduAiResult typed
 * to that category's result model and passes it the image, the Context and an endpoint formed by
 * appending a fixed path to Config.BAIDU_ADDRESS. BaiduAiResult loads, uploads and parses the
 * image, so each method returns null when any of those steps fails. The work runs on the calling
 * thread, since the request underneath hands back its Response directly.
 */
package com.bratebex.yaokongqi.ai;

import android.content.Context;

import com.bratebex.yaokongqi.Config;
import com.bratebex.yaokongqi.ai.model.AiResult;
import com.bratebex.yaokongqi.ai.model.AnimalResult;
import com.bratebex.yaokongqi.ai.model.DishResult;
import com.bratebex.yaokongqi.ai.model.IngredientResult;
import com.bratebex.yaokongqi.ai.model.PlantResult;
import com.bratebex.yaokongqi.ai.model.RedwineResult;
import com.bratebex.yaokongqi.ai.utils.BaiduAiResult;

public class BaiduAiUtils {
    /**
     * 获取动物识别结果
     */
    public static AiResult<AnimalResult> animalIdentify(Context context, String imageUri) {
        // A fresh BaiduAiResult is made per call; it holds no instance state, so nothing is shared
        // between requests.
        BaiduAiResult<AnimalResult> baiduAiResult = new BaiduAiResult<>();
        // The class literal must match the type argument, because Gson needs it at runtime to
        // build the parsed object.
        return baiduAiResult.identify(AnimalResult.class, context, imageUri,
                Config.BAIDU_ADDRESS + "/rest/2.0/image-classify/v1/animal");
    }

    /**
     * 获取菜品识别结果
     */
    public static AiResult<DishResult> dishIdentify(Context context, String imageUri) {
        BaiduAiResult<DishResult> baiduAiResult = new BaiduAiResult<>();
        return baiduAiResult.identify(DishResult.class, context, imageUri,
                Config.BAIDU_ADDRESS + "/rest/2.0/image-classify/v2/dish");
    }

    /**
     * 获取果蔬识别结果
     */
    public static AiResult<IngredientResult> ingredientIdentify(Context context, String imageUri) {
        BaiduAiResult<IngredientResult> baiduAiResult = new BaiduAiResult<>();
        return baiduAiResult.identify(IngredientResult.class, context, imageUri,
                Config.BAIDU_ADDRESS + "/rest/2.0/image-classify/v1/classify/ingredient");
    }

    /**
     * 获取植物识别结果
     */
    public static AiResult<PlantResult> plantIdentify(Context context, String imageUri) {
        BaiduAiResult<PlantResult> baiduAiResult = new BaiduAiResult<>();
        return baiduAiResult.identify(PlantResult.class, context, imageUri,
                Config.BAIDU_ADDRESS + "/rest/2.0/image-classify/v1/plant");
    }

    /**
     * 获取红酒识别结果
     */
    public static AiResult<RedwineResult> redwineIdentify(Context context, String imageUri) {
        BaiduAiResult<RedwineResult> baiduAiResult = new BaiduAiResult<>();
        return baiduAiResult.identify(RedwineResult.class, context, imageUri,
                Config.BAIDU_ADDRESS + "/rest/2.0/image-classify/v1/redwine");
    }
}
