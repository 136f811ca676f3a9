package com.bratebex.yaokongqi.ai.model;

/**
 * 果蔬识别结果
 */
public class IngredientResult extends ScoredResult {
}
