/*
 * Picks the FunctionStrategy for a watch from the inner model string of its WatchAccount. The
 * static getModelStrategy gets the single ModelControl from a lazy holder class, switches on the
 * model string and calls one getter per model family. Each getter creates its strategy on the
 * first request and keeps it in a field, so later lookups for that family return the stored
 * object. A null account, a null model or any string the switch does not list gets the UnKnow
 * strategy, so callers always receive a non-null strategy.
 */
package com.brirevan.common.funsupport;

import com.brirevan.common.funsupport.function.FunctionStrategy;
import com.brirevan.common.funsupport.function.UnKnowFunctionStrategy;
import com.brirevan.common.funsupport.function.global.F1FunctionStrategy;
import com.brirevan.common.funsupport.function.global.F2FunctionStrategy;
import com.brirevan.common.funsupport.function.global.F3FunctionStrategy;
import com.brirevan.common.funsupport.function.global.F4FunctionStrategy;
import com.brirevan.common.funsupport.function.global.GLI17FunctionStrategy;
import com.brirevan.common.funsupport.function.global.HKI17FunctionStategy;
import com.brirevan.common.funsupport.function.global.I13_HKFunctionStrategy;
import com.brirevan.common.funsupport.function.global.IDI13FunctionStrategy;
import com.brirevan.common.funsupport.function.global.IDI6CFunctionStrategy;
import com.brirevan.common.funsupport.function.internal.DI01FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I11FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I12FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I13CFunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I13FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I16FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I17FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I18FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I2CFunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I8FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.Y01FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.Y02FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.Y03FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.Y1AFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * description :型号控制功能
 * <p/>
 *
 */
public class ModelControl {
    /**
     * One field per strategy class, each null until its getter first runs; they live on the single
     * instance, so every caller of getModelStrategy shares this cache.
     */
    private FunctionStrategy modelStrategyDI01;
    private FunctionStrategy modelStrategyI11;
    private FunctionStrategy modelStrategyI12;
    private FunctionStrategy modelStrategyI13;
    private FunctionStrategy modelStrategyI13C;
    private FunctionStrategy modelStrategyI16;
    private FunctionStrategy modelStrategyI17;
    private FunctionStrategy modelStrategyI2C;
    private FunctionStrategy modelStrategyI8;
    private FunctionStrategy modelStrategyUnKnow;
    private FunctionStrategy modelStrategyY01;
    private FunctionStrategy modelStrategyY02;
    private FunctionStrategy modelStrategyY03;
    private FunctionStrategy modelStrategyY1A;
    private FunctionStrategy modelStrategyF1;
    private FunctionStrategy modelStrategyF2;
    private FunctionStrategy modelStrategyF3;
    private FunctionStrategy modelStrategyF4;
    private FunctionStrategy modelStrategyIDI6C;
    private FunctionStrategy modelStrategyIDI13;
    private FunctionStrategy modelStrategyGLI17;
    private FunctionStrategy modelStrategyI13_HK;
    private FunctionStrategy modelStrategyI18;
    private FunctionStrategy modelStrategyHKI17;


    /**
     * Private so that the only instance is the one built in InnerClassLazy.
     */
    private ModelControl(){}

    /**
     * Each getter below follows the same pattern: when the field is null it creates the strategy,
     * and on every later call it returns the stored object without creating another.
     */
    private FunctionStrategy getModelStrategyY01() {
        if (modelStrategyY01 == null) {
            modelStrategyY01 = new Y01FunctionStrategy();
        }
        return modelStrategyY01;
    }

    private FunctionStrategy getModelStrategyY02() {
        if (modelStrategyY02 == null) {
            modelStrategyY02 = new Y02FunctionStrategy();
        }
        return modelStrategyY02;
    }

    private FunctionStrategy getModelStrategyY03() {
        if (modelStrategyY03 == null) {
            modelStrategyY03 = new Y03FunctionStrategy();
        }
        return modelStrategyY03;
    }

    private FunctionStrategy getModelStrategyI2C() {
        if (modelStrategyI2C == null) {
            modelStrategyI2C = new I2CFunctionStrategy();
        }
        return modelStrategyI2C;
    }

    private FunctionStrategy getModelStrategyY1A() {
        if (modelStrategyY1A == null) {
            modelStrategyY1A = new Y1AFunctionStrategy();
        }
        return modelStrategyY1A;
    }

    private FunctionStrategy getModelStrategyI11() {
        if (modelStrategyI11 == null) {
            modelStrategyI11 = new I11FunctionStrategy();
        }
        return modelStrategyI11;
    }

    private FunctionStrategy getModelStrategyI8() {
        if (modelStrategyI8 == null) {
            modelStrategyI8 = new I8FunctionStrategy();
        }
        return modelStrategyI8;
    }

    private FunctionStrategy getModelStrategyI12() {
        if (modelStrategyI12 == null) {
            modelStrategyI12 = new I12FunctionStrategy();
        }
        return modelStrategyI12;
    }

    private FunctionStrategy getModelStrategyI13() {
        if (modelStrategyI13 == null) {
            modelStrategyI13 = new I13FunctionStrategy();
        }
        return modelStrategyI13;
    }

    private FunctionStrategy getModelStrategyI13C() {
        if (modelStrategyI13C == null) {
            modelStrategyI13C = new I13CFunctionStrategy();
        }
        return modelStrategyI13C;
    }

    private FunctionStrategy getModelStrategyI16() {
        if (modelStrategyI16 == null) {
            modelStrategyI16 = new I16FunctionStrategy();
        }
        return modelStrategyI16;
    }

    private FunctionStrategy getModelStrategyDI01() {
        if (modelStrategyDI01 == null) {
            modelStrategyDI01 = new DI01FunctionStrategy();
        }
        return modelStrategyDI01;
    }

    private FunctionStrategy getModelStrategyI17() {
        if (modelStrategyI17 == null) {
            modelStrategyI17 = new I17FunctionStrategy();
        }
        return modelStrategyI17;
    }

    /**
     * Public, unlike the other per-model getters, so code outside this class can fetch the I18
     * strategy through getInstance without passing an account.
     */
    public FunctionStrategy getModelStrategyI18(){
        if(modelStrategyI18 == null){
            modelStrategyI18 = new I18FunctionStrategy();
        }
        return modelStrategyI18;
    }

    /**
     * Fallback for null accounts, null models and unlisted model strings; one shared object serves
     * all of these cases.
     */
    private FunctionStrategy getModelStrategyUnKnow() {
        if (modelStrategyUnKnow == null) {
            modelStrategyUnKnow = new UnKnowFunctionStrategy();
        }
        return modelStrategyUnKnow;
    }


    private FunctionStrategy getModelStrategyF1() {
        if (modelStrategyF1 == null) {
            modelStrategyF1 = new F1FunctionStrategy();
        }
        return modelStrategyF1;
    }

    private FunctionStrategy getModelStrategyF2() {
        if (modelStrategyF2 == null) {
            modelStrategyF2 = new F2FunctionStrategy();
        }
        return modelStrategyF2;
    }

    private FunctionStrategy getModelStrategyF3() {
        if (modelStrategyF3 == null) {
            modelStrategyF3 = new F3FunctionStrategy();
        }
        return modelStrategyF3;
    }

    private FunctionStrategy getModelStrategyF4() {
        if (modelStrategyF4 == null) {
            modelStrategyF4 = new F4FunctionStrategy();
        }
        return modelStrategyF4;
    }

    private FunctionStrategy getModelStrategyIDI6C() {
        if (modelStrategyIDI6C == null) {
            modelStrategyIDI6C = new IDI6CFunctionStrategy();
        }
        return modelStrategyIDI6C;
    }

    private FunctionStrategy getModelStrategyIDI13() {
        if (modelStrategyIDI13 == null) {
            modelStrategyIDI13 = new IDI13FunctionStrategy();
        }
        return modelStrategyIDI13;
    }
    /**
     * Serves the exact string "I13-HK", which gets a separate strategy from the one for "I13".
     */
    private FunctionStrategy getModelStrategyI13_HK() {
        if (modelStrategyI13_HK == null) {
            modelStrategyI13_HK = new I13_HKFunctionStrategy();
        }
        return modelStrategyI13_HK;
    }


    /**
     * Never returns null: every path ends in one of the getters, and each of them creates its
     * object when the field is empty.
     */
    public static FunctionStrategy getModelStrategy(WatchAccount watchAccount) {
        ModelControl modelControl = ModelControl.getInstance();
        if (null == watchAccount) {
            return modelControl.getModelStrategyUnKnow();
        }
        String model = watchAccount.getInnerModel();
        // This check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (null == model) {
            return modelControl.getModelStrategyUnKnow();
        }
        // A String switch compares with equals, so matching is exact and case-sensitive: "I13"
        // selects the I13 strategy, while "i13" or "I13 " with a trailing space falls to default
        // and gets the UnKnow strategy.
        switch (model) {
            case "Y01":
                return modelControl.getModelStrategyY01();
            case "Y02":
                return modelControl.getModelStrategyY02();
            // Both "I6" and "Y03" return the same Y03 strategy object.
            case "I6":
            case "Y03":
                return modelControl.getModelStrategyY03();
            case "I2C":
                return modelControl.getModelStrategyI2C();
            case "Y1A":
                return modelControl.getModelStrategyY1A();
            case "I8":
                return modelControl.getModelStrategyI8();
            // The string "IB" is served by the I11 strategy class; no case lists "I11" itself, so
            // that string falls to default.
            case "IB":
                return modelControl.getModelStrategyI11();
            case "I12":
                return modelControl.getModelStrategyI12();
            case "I13":
                return modelControl.getModelStrategyI13();
            case "I13-HK":
                return modelControl.getModelStrategyI13_HK();
            case "I13C":
                return modelControl.getModelStrategyI13C();
            case "I16":
                return modelControl.getModelStrategyI16();
            case "DI01":
                return modelControl.getModelStrategyDI01();
            case "I17":
                return modelControl.getModelStrategyI17();
            case "I18":
                return modelControl.getModelStrategyI18();

            case "F1":
                return modelControl.getModelStrategyF1();
            case "F2":
                return modelControl.getModelStrategyF2();
            case "F3":
                return modelControl.getModelStrategyF3();
            case "F4":
                return modelControl.getModelStrategyF4();
            case "IDI6C":
                return modelControl.getModelStrategyIDI6C();
            case "IDI13":
                return modelControl.getModelStrategyIDI13();
            case "GLI17":
                return modelControl.getModelStrategyGLI17();
            case "HKI17":
                return modelControl.getModelStrategyHKI17();
            default:
                return modelControl.getModelStrategyUnKnow();
        }
    }

    private FunctionStrategy getModelStrategyGLI17() {
        if(modelStrategyGLI17 == null){
            modelStrategyGLI17 = new GLI17FunctionStrategy();
        }
        return modelStrategyGLI17;
    }

    /**
     * Returns the object created when InnerClassLazy is first initialised; the JVM runs that
     * initialisation once under its own class-init lock, so concurrent first calls still get one
     * instance.
     */
    public static ModelControl getInstance(){
        return InnerClassLazy.single;
    }

    /**
     * The holder class is not initialised until getInstance touches it, so the ModelControl is
     * built on first use rather than when ModelControl itself loads.
     */
    private static  class InnerClassLazy{
        private static ModelControl single = new ModelControl();
    }

    /**
     * Private, so it is reached only from the "HKI17" case in getModelStrategy.
     */
    private FunctionStrategy getModelStrategyHKI17() {
        if(modelStrategyHKI17 == null){
            modelStrategyHKI17 = new HKI17FunctionStategy();
        }
        return modelStrategyHKI17;

    }
}
