package com.bratebex.yaokongqi.data.model;

/**
 * The shown state of one air conditioner, kept as JSON per device. The lists are static, so Gson
 * leaves them out of the stored JSON.
 */
public class AirState {

    public static final int[] coolingList = {16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    public static final int[] heatingList = {16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    public static final int[] revCoolingList = {30, 29, 28, 27, 26, 25, 24, 23, 22, 21, 20, 19, 18, 17, 16};
    public static final int[] revHeatingList = {30, 29, 28, 27, 26, 25, 24, 23, 22, 21, 20, 19, 18, 17, 16};
    // 0 cooling, 1 heating
    public static final int[] modelList = {0, 1};
    // 0 auto, 1 low, 2 medium, 3 high
    public static final int[] windSpeedList = {0, 1, 2, 3};
    public static final int[] windLRList = {0, 1};
    public static final int[] windUDList = {0, 1};

    public int power;
    public int model;
    public int cooling;
    public int heating;
    public int windSpeed;
    public int windLR;
    public int windUD;

    /**
     * Starts in cooling mode at 26, heating at 20, auto wind and no swing.
     */
    public AirState(int power) {
        this.power = power;
        this.model = modelList[0];
        this.cooling = 26;
        this.heating = 20;
        this.windSpeed = windSpeedList[0];
        this.windLR = windLRList[0];
        this.windUD = windUDList[0];
    }
}
