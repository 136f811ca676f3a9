package com.bratebex.yaokongqi.ai.model;

/**
 * 动物识别结果
 */
public class AnimalResult extends ScoredResult {
}
