// A plain stand-in of the device's infrared emitter. Robolectric publishes no consumer_ir
// service, so the real ConsumerIrManager would find none; this is the system service behind it,
// reporting an emitter and recording each transmit instead of sending light.
package com.bratebex.yaokongqi.standin;

import android.content.Context;
import android.hardware.IConsumerIrService;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

public class IrEmitterStandIn extends IConsumerIrService.Default {
    /** The carrier frequency range the emitter reports, in Hz: {min, max}. */
    public static final int[] CARRIER_FREQUENCIES = {30000, 60000};

    private static final IrEmitterStandIn INSTANCE = new IrEmitterStandIn();

    /** One transmit call: the carrier frequency in Hz and the on/off pattern in µs. */
    public static class Transmission {
        public final int carrierFrequency;
        public final int[] pattern;

        Transmission(int carrierFrequency, int[] pattern) {
            this.carrierFrequency = carrierFrequency;
            this.pattern = pattern;
        }
    }

    private final List<Transmission> transmissions = new ArrayList<>();

    private IrEmitterStandIn() {
    }

    /**
     * Publishes the stand-in as Context.CONSUMER_IR_SERVICE and returns it; every call returns the
     * same instance (one per class loader). Call it before ConsumerIrManagerApi is first used: that
     * singleton looks the service up once, and with nothing registered it keeps no emitter.
     */
    public static IrEmitterStandIn register() {
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE,
                IConsumerIrService.class, INSTANCE);
        return INSTANCE;
    }

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public synchronized void transmit(String packageName, int carrierFrequency, int[] pattern) {
        transmissions.add(new Transmission(carrierFrequency, pattern.clone()));
    }

    @Override
    public int[] getCarrierFrequencies() {
        return CARRIER_FREQUENCIES.clone();
    }

    /** The transmissions recorded so far, oldest first. */
    public synchronized List<Transmission> getTransmissions() {
        return new ArrayList<>(transmissions);
    }

    public synchronized void clearTransmissions() {
        transmissions.clear();
    }
}
