// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no package registry
// serves: maps objects to stored fields and back as Firestore does. Properties are the public
// getters (getX/isX) the class and its superclasses declare and the public fields; they are set
// back through public setters or fields. A property is left out when its field, getter or setter
// carries @Exclude. Numbers are stored as Long/Double, Dates as Timestamps.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PojoMapper {

    private PojoMapper() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toDocument(Object data) {
        Object value = serialize(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map or a suitable POJO object, but it was of type " + data.getClass().getName());
        }
        return (Map<String, Object>) value;
    }

    private static Object serialize(Object o) {
        // Only Timestamp is kept as a stored value here; GeoPoint, DocumentReference and Blob fall
        // through to the getter mapping below, where Firestore's mapper keeps them as values.
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long
                || o instanceof Double || o instanceof Timestamp) {
            return o;
        }
        // Short and Byte are widened to Long here, where Firestore's mapper rejects numbers other
        // than int, long, float and double.
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Float) {
            return ((Float) o).doubleValue();
        }
        if (o instanceof Date) {
            return new Timestamp((Date) o);
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // A key that is not a String fails this cast with ClassCastException, where
                // Firestore's mapper throws an IllegalArgumentException saying that only string
                // map keys are supported.
                map.put((String) e.getKey(), serialize(e.getValue()));
            }
            return map;
        }
        // Arrays become lists here, where Firestore's mapper rejects arrays and asks for Lists
        // instead.
        if (o instanceof Collection || o.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (o instanceof Collection) {
                for (Object item : (Collection<?>) o) {
                    list.add(serialize(item));
                }
            } else {
                for (int i = 0; i < Array.getLength(o); i++) {
                    list.add(serialize(Array.get(o, i)));
                }
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    // Names come only from getter, setter and field names; Firestore's
                    // @PropertyName renaming is not read by this stub.
                    String property = getterProperty(m);
                    if (property != null && !map.containsKey(property) && !excluded(o.getClass(), property)) {
                        map.put(property, serialize(m.invoke(o)));
                    }
                }
            }
            for (Field f : o.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                        && !map.containsKey(f.getName()) && !excluded(o.getClass(), f.getName())) {
                    map.put(f.getName(), serialize(f.get(o)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of type " + o.getClass().getName(), e);
        }
        return map;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String property = e.getKey();
                Method setter = setter(type, property);
                Field field = setter == null ? publicField(type, property) : null;
                if ((setter == null && field == null) || excluded(type, property)) {
                    if (!type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                        Log.w("Firestore", "No setter/field for " + property + " found on class " + type.getName());
                    }
                    continue;
                }
                Type target = setter != null ? setter.getGenericParameterTypes()[0] : field.getGenericType();
                Object value = convert(e.getValue(), target);
                if (value == null && rawClass(target).isPrimitive()) {
                    continue;
                }
                if (setter != null) {
                    setter.invoke(object, value);
                } else {
                    field.set(object, value);
                }
            }
            return object;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type) {
        Class<?> c = rawClass(type);
        if (value == null || c == Object.class) {
            return value;
        }
        if (c == String.class && value instanceof String) {
            return value;
        }
        if ((c == boolean.class || c == Boolean.class) && value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            // A long or double outside the int range is silently cut by intValue here, where
            // Firestore's mapper throws.
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
            if (c == short.class || c == Short.class) return n.shortValue();
        }
        if (value instanceof Timestamp) {
            if (c == Timestamp.class) return value;
            if (c == Date.class) return ((Timestamp) value).toDate();
        }
        if (c.isEnum() && value instanceof String) {
            return Enum.valueOf((Class<Enum>) c, (String) value);
        }
        if (value instanceof List && (c == List.class || c == Collection.class || c == ArrayList.class)) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(convert(o, item));
            }
            return list;
        }
        if (value instanceof Map) {
            if (Map.class.isAssignableFrom(c)) {
                Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    map.put(e.getKey(), convert(e.getValue(), item));
                }
                return map;
            }
            return toObject((Map<String, Object>) value, c);
        }
        throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to " + c.getName());
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    private static String getterProperty(Method m) {
        if (!Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers())
                || m.isBridge() || m.getParameterTypes().length != 0) {
            return null;
        }
        String name = m.getName();
        if (name.startsWith("get") && name.length() > 3 && m.getReturnType() != void.class) {
            return decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static Method setter(Class<?> type, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }

    private static Field publicField(Class<?> type, String property) {
        try {
            Field f = type.getField(property);
            return Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) ? null : f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /** True when a field of that name (any visibility) or the property's getter or setter has @Exclude. */
    private static boolean excluded(Class<?> type, String property) {
        String cap = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(property) && f.isAnnotationPresent(Exclude.class)) {
                    return true;
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                String name = m.getName();
                if ((name.equals("get" + cap) || name.equals("is" + cap) || name.equals("set" + cap))
                        && m.isAnnotationPresent(Exclude.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
