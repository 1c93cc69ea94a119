/*
 * Converts property values between their stored objects and text. parse turns any input into the
 * type's stored form; a null result makes PropertyContainer.applyValue keep the raw input. toText
 * gives the text form, and the base version falls back to toString for anything a subclass cannot
 * convert. Shared singleton instances serve as the types of ordinary defs, while enum types are
 * built per set of constants.
 */
package app.property;

import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.ColorUtils;
import com.syrovia.common.DzArrays;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.FloatValue;
import com.syrovia.common.ValueHolder;

/**
 * 属性值转换器
 *
 */
public abstract class PropertyType {
    /**
     * Identity parse, so values are stored exactly as given.
     */
    public static class ObjectType extends PropertyType {
        @Override
        public Object parse(Object value) {
            return value;
        }
    }

    /**
     * Writes a constant as its ValueEnum value when it implements ValueEnum, otherwise as its
     * ordinal, so the third constant gives "2". Values outside the set fall back to toString.
     * Parsing is inherited from EnumType.
     */
    public static class EnumOrdinalType extends EnumType {
        public EnumOrdinalType(Enum values[]) {
            super(values);
        }

        @Override
        public String toText(Object value) {
            Enum val = EnumUtils.findEnumIn(values, value);
            if (val != null) {
                if (val instanceof EnumUtils.ValueEnum) {
                    return Integer.toString(((EnumUtils.ValueEnum) val).value());
                }
                return Integer.toString(val.ordinal());
            }
            return super.toText(value);
        }
    }

    public static class EnumType extends PropertyType {
        protected final Enum[] values;
        /**
         * Taken from the first constant, or null when the array is null or empty.
         */
        protected final Class<? extends Enum> enumClass;

        public EnumType(Enum values[]) {
            this.values = values;
            if (values == null || values.length <= 0) {
                enumClass = null;
            } else {
                enumClass = values[0].getDeclaringClass();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object parse(Object value) {
            // A value matching a constant is returned directly. Otherwise, with at least two
            // constants, a value that CacheUsedFlag.from reads gives values[1] for true and
            // values[0] for false; anything else gives null.
            Enum[] values = this.values;
            if (values == null) {
                Enum val = EnumUtils.findEnum(enumClass, value);
                if (val != null) {
                    return val;
                }
                if (enumClass == null) {
                    return val;
                }
                values = enumClass.getEnumConstants();
            } else {
                Enum val = EnumUtils.findEnumIn(values, value);
                if (val != null) {
                    return val;
                }
            }
            if (values != null && values.length >= 2) {
                CacheUsedFlag v = CacheUsedFlag.from(value);
                if (v != null) {
                    return values[v.value ? 1 : 0];
                }
            }
            return null;
        }
    }

    /**
     * Parses like IntType but writes through ValueHolder.format with the WithOx separator option;
     * values ValueHolder cannot read fall back to toString.
     */
    public static class HexIntType extends IntType {
        @Override
        public String toText(Object value) {
            ValueHolder v = ValueHolder.from(value);
            if (v != null) {
                return ValueHolder.format(v.value, true, DzArrays.HexSeperator.WithOx);
            }
            return super.toText(value);
        }
    }

    public static class IntType extends PropertyType {
        @Override
        public Object parse(Object value) {
            // Stores values as ValueHolder; text output uses the base toString.
            return ValueHolder.from(value);
        }
    }

    public static class FloatType extends PropertyType {
        @Override
        public String toText(Object value) {
            // Writes through FloatValue.format(3); parse stores a FloatValue.
            FloatValue v = FloatValue.from(value);
            if (v != null) {
                return v.format(3);
            }
            return super.toText(value);
        }

        @Override
        public Object parse(Object value) {
            return FloatValue.from(value);
        }
    }

    public static class IntArrayType extends PropertyType {
        @Override
        public String toText(Object value) {
            // Stores and reads int arrays through the ColorUtils wrapper, writing its toString.
            ColorUtils v = ColorUtils.from(value);
            if (v != null) {
                return v.toString();
            }
            return super.toText(value);
        }

        @Override
        public Object parse(Object value) {
            return ColorUtils.from(value);
        }
    }

    public static class IntValueType extends PropertyType {
        @Override
        public String toText(Object value) {
            // Same ValueHolder parse as IntType, with text taken from the ValueHolder's toString.
            ValueHolder v = ValueHolder.from(value);
            if (v != null) {
                return v.toString();
            }
            return super.toText(value);
        }

        @Override
        public Object parse(Object value) {
            return ValueHolder.from(value);
        }
    }

    public static class BoolType extends PropertyType {
        @Override
        public String toText(Object value) {
            // Stores CacheUsedFlag values and writes their toString.
            CacheUsedFlag v = CacheUsedFlag.from(value);
            if (v != null) {
                return v.toString();
            }
            return super.toText(value);
        }

        @Override
        public Object parse(Object value) {
            return CacheUsedFlag.from(value);
        }
    }

    public static class StringType extends PropertyType {
        @Override
        public Object parse(Object value) {
            // Any non-null value becomes its toString, and null stays null.
            return (value == null ? null : value.toString());
        }
    }

    public String toText(Object value) {
        return (value == null ? null : value.toString());
    }

    /**
     * Returns the stored form of the value, or null when it cannot be converted.
     */
    public abstract Object parse(Object value);

    public static final IntType INT = new IntType();
    /**
     * Declared as IntType, so it can stand wherever INT is expected.
     */
    public static final IntType HEX_INT = new HexIntType();
    public static final FloatType FLOAT = new FloatType();
    public static final StringType STRING = new StringType();
    public static final ObjectType OBJECT = new ObjectType();
    public static final IntArrayType INT_ARRAY = new IntArrayType();
    public static final IntValueType INT_VALUE = new IntValueType();
    public static final BoolType BOOLEAN = new BoolType();
}
