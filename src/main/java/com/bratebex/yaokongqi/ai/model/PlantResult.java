package com.bratebex.yaokongqi.ai.model;

/**
 * 植物识别结果
 */
public class PlantResult extends ScoredResult {
}
