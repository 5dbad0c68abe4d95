// Stand-in for the maker's ssy.dmp.cruiser HBase object mapper: the @HTable/@Column layout of one class, and the
// conversion between its fields and HBase cells (Encode.String = UTF-8 text, Encode.None = raw bytes of the type).
package ssy.dmp.cruiser.session;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.encode.DecodeException;
import ssy.dmp.cruiser.enumeration.Encode;

final class EntityMapping<T> {

    private static final Map<Class<?>, EntityMapping<?>> CACHE = new ConcurrentHashMap<>();

    private final Class<T> type;
    private final String tableName;
    private final List<Field> fields = new ArrayList<>();

    private EntityMapping(Class<T> type) {
        HTable table = type.getAnnotation(HTable.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @HTable");
        }
        this.type = type;
        this.tableName = table.tableName();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> EntityMapping<T> of(Class<T> type) {
        return (EntityMapping<T>) CACHE.computeIfAbsent(type, EntityMapping::new);
    }

    String tableName() {
        return tableName;
    }

    /** A new instance with every mapped cell of the result set on it; absent cells leave the field as it is. */
    T toObject(Result result) throws DecodeException, InstantiationException, IllegalAccessException,
            InvocationTargetException {
        T object = newInstance();
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            byte[] value = result.getValue(Bytes.toBytes(column.columnFamily()), Bytes.toBytes(column.qualifier()));
            if (value != null) {
                try {
                    field.set(object, decode(value, column.encode(), field.getType()));
                } catch (IllegalArgumentException e) {
                    throw new DecodeException("cannot decode " + tableName + " " + column.columnFamily() + ":"
                            + column.qualifier() + " of row " + Bytes.toStringBinary(result.getRow()) + " into "
                            + field.getType().getSimpleName() + " " + field.getName(), e);
                }
            }
        }
        return object;
    }

    Put toPut(byte[] rowKey, T object) {
        Put put = new Put(rowKey);
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value != null) {
                put.addColumn(Bytes.toBytes(column.columnFamily()), Bytes.toBytes(column.qualifier()),
                        encode(value, column.encode()));
            }
        }
        return put;
    }

    private T newInstance() throws InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new InstantiationException(type.getName() + " has no no-arg constructor");
        }
    }

    /** Throws IllegalArgumentException (NumberFormatException included) when the bytes do not fit the type. */
    static Object decode(byte[] value, Encode encode, Class<?> fieldType) {
        if (fieldType == byte[].class) {
            return value;
        }
        if (encode == Encode.String || fieldType == String.class) {
            String text = Bytes.toString(value);
            if (fieldType == String.class) {
                return text;
            }
            text = text.trim();
            if (fieldType == long.class || fieldType == Long.class) return Long.valueOf(text);
            if (fieldType == int.class || fieldType == Integer.class) return Integer.valueOf(text);
            if (fieldType == short.class || fieldType == Short.class) return Short.valueOf(text);
            if (fieldType == double.class || fieldType == Double.class) return Double.valueOf(text);
            if (fieldType == float.class || fieldType == Float.class) return Float.valueOf(text);
            if (fieldType == boolean.class || fieldType == Boolean.class) return Boolean.valueOf(text);
            if (fieldType == BigDecimal.class) return new BigDecimal(text);
        } else {
            if (fieldType == long.class || fieldType == Long.class) return Bytes.toLong(value);
            if (fieldType == int.class || fieldType == Integer.class) return Bytes.toInt(value);
            if (fieldType == short.class || fieldType == Short.class) return Bytes.toShort(value);
            if (fieldType == double.class || fieldType == Double.class) return Bytes.toDouble(value);
            if (fieldType == float.class || fieldType == Float.class) return Bytes.toFloat(value);
            if (fieldType == boolean.class || fieldType == Boolean.class) return Bytes.toBoolean(value);
            if (fieldType == BigDecimal.class) return Bytes.toBigDecimal(value);
        }
        throw new IllegalArgumentException("unsupported field type " + fieldType.getName());
    }

    /** The reverse of decode. */
    static byte[] encode(Object value, Encode encode) {
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (encode == Encode.String || value instanceof String) {
            return Bytes.toBytes(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
        }
        if (value instanceof Long) return Bytes.toBytes((Long) value);
        if (value instanceof Integer) return Bytes.toBytes((Integer) value);
        if (value instanceof Short) return Bytes.toBytes((Short) value);
        if (value instanceof Double) return Bytes.toBytes((Double) value);
        if (value instanceof Float) return Bytes.toBytes((Float) value);
        if (value instanceof Boolean) return Bytes.toBytes((Boolean) value);
        if (value instanceof BigDecimal) return Bytes.toBytes((BigDecimal) value);
        throw new IllegalArgumentException("unsupported field type " + value.getClass().getName());
    }
}
