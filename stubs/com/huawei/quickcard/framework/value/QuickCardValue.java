// Stand-in for the quick-card renderer's QuickCardValue (outside library, not served).
package com.huawei.quickcard.framework.value;

/**
 * A parsed attribute value. The bare value (EMPTY, or new QuickCardValue()) holds nothing; each
 * nested kind answers its own getter and is-check, the others give null, false or 0.
 */
public class QuickCardValue {
    public static final QuickCardValue EMPTY = new QuickCardValue();

    public String getString() {
        return null;
    }

    public boolean getBoolean() {
        return false;
    }

    public Number getNumber() {
        return null;
    }

    public float getDp() {
        return 0f;
    }

    public float getPx() {
        return 0f;
    }

    /**
     * A fraction: 50% is 0.5.
     */
    public float getPercent() {
        return 0f;
    }

    public boolean isNumber() {
        return false;
    }

    public boolean isDp() {
        return false;
    }

    public boolean isPx() {
        return false;
    }

    public boolean isPercent() {
        return false;
    }

    public static class NumberValue extends QuickCardValue {
        private final Number number;

        public NumberValue(Number number) {
            this.number = number;
        }

        @Override
        public Number getNumber() {
            return number;
        }

        @Override
        public boolean isNumber() {
            return true;
        }
    }

    public static class DpValue extends QuickCardValue {
        private final float dp;

        public DpValue(float dp) {
            this.dp = dp;
        }

        @Override
        public float getDp() {
            return dp;
        }

        @Override
        public boolean isDp() {
            return true;
        }
    }

    public static class PxValue extends QuickCardValue {
        private final float px;

        public PxValue(float px) {
            this.px = px;
        }

        @Override
        public float getPx() {
            return px;
        }

        @Override
        public boolean isPx() {
            return true;
        }
    }

    public static class Percent extends QuickCardValue {
        private final float percent;

        public Percent(float percent) {
            this.percent = percent;
        }

        @Override
        public float getPercent() {
            return percent;
        }

        @Override
        public boolean isPercent() {
            return true;
        }
    }

    public static class StringValue extends QuickCardValue {
        private final String string;

        public StringValue(String string) {
            this.string = string;
        }

        @Override
        public String getString() {
            return string;
        }
    }

    public static class BooleanValue extends QuickCardValue {
        private final boolean bool;

        public BooleanValue(boolean bool) {
            this.bool = bool;
        }

        @Override
        public boolean getBoolean() {
            return bool;
        }
    }
}
